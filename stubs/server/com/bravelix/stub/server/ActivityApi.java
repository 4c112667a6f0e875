// Stand-in for the app's server: event lists, detail, groups, registration, my events and calendar.
package com.bravelix.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Activities: list, detail, hot, news, groups, registration, ranking, my events, calendar, history. */
final class ActivityApi {

    private final Store s;

    ActivityApi(Store s) {
        this.s = s;
    }

    void routes(Http h) {
        h.get("moble/activitySec", this::list);
        h.get("moble/activity", this::list);
        h.get("moble/activitySec/{activityId}", r -> s.view(s.activity(r.v("activityId")), r.uid));
        h.get("moble/hotActivitySec", this::hot);
        h.get("moble/events", r -> s.seed.get("news"));
        h.get("moble/activitySec/{activityId}/getGroups", r -> s.groups.get(Store.str(s.activity(r.v("activityId")), "activityId")));
        h.post("moble/activitySec/{activityId}/register/{userId}", this::register);
        h.post("moble/activity/{activityId}/register/{userId}", r -> {
            register(r);
            return null;
        });
        h.post("moble/activitySec/{activityId}/unregister/{userId}", this::unregister);
        h.get("moble/activitySec/{activityCode}/activityRanking", this::ranking);
        h.get("moble/userSec/{userId}/registedActivity", this::registered);
        h.get("moble/user/{userId}/registeractivity", this::registered);
        h.get("moble/userSec/{userId}/registedActivities", this::mine);
        h.post("moble/userSec/{userId}/activityCalendar", this::calendar);
        h.get("moble/userSec/{userId}/historyActivities", this::history);
    }

    private static boolean named(JsonObject a, String name) {
        return name == null || Store.str(a, "activityName").contains(name);
    }

    private static long time(JsonObject a) {
        return a.get("startTime").getAsLong();
    }

    /** Filters activityType, activityName, clubCode; orderType 0 distance, 1 time, 2 popularity. */
    private Object list(Http.Req r) {
        String type = r.q("activityType"), name = r.q("activityName"), club = r.q("clubCode"), order = r.q("orderType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : s.activities.values()) {
            if ((type == null || type.equals(Store.str(a, "activityType"))) && named(a, name)
                    && (club == null || club.equals(Store.str(a, "clubId")))) {
                out.add(a);
            }
        }
        if ("0".equals(order)) {
            out.sort(Comparator.comparingDouble(a -> a.get("distance").getAsDouble()));
        } else if ("1".equals(order)) {
            out.sort(Comparator.comparingLong(a -> -time(a)));
        } else if ("2".equals(order)) {
            out.sort(Comparator.comparingInt(a -> -s.regsOf(null, Store.str(a, "activityId")).size()));
        }
        return Http.pageOrNone(s.views(out, r.uid), r, 10);
    }

    private Object hot(Http.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : s.seed.getAsJsonArray("hot")) {
            out.add(s.activity(id.getAsString()));
        }
        return s.views(out, r.uid);
    }

    /** Body {activityCode, groupName, id (group)}; without a group the first one is taken. */
    private Object register(Http.Req r) {
        String uid = r.self("userId");
        JsonObject a = s.activity(r.v("activityId"));
        String aid = Store.str(a, "activityId");
        if (Store.num(a, "activityStatus") == 2) {
            throw Http.fail("活动已结束，不能报名");
        }
        if (s.reg(uid, aid) != null) {
            throw Http.fail("您已报名该活动");
        }
        int max = Store.num(a, "peopleNumMax");
        if (max > 0 && s.regsOf(null, aid).size() >= max) {
            throw Http.fail("报名人数已满");
        }
        String gid = r.s("id");
        List<JsonObject> groups = s.groups.get(aid);
        JsonObject g = gid != null ? s.group(aid, gid) : groups.isEmpty() ? null : groups.get(0);
        if (g == null) {
            throw Http.fail("分组不存在");
        }
        long now = System.currentTimeMillis();
        Store.Reg reg = s.newReg(uid, aid, Store.str(g, "id"), now);
        s.addFeed(reg, 0, now);
        return String.valueOf(reg.id);
    }

    private Object unregister(Http.Req r) {
        String uid = r.self("userId");
        Store.Reg g = s.reg(uid, Store.str(s.activity(r.v("activityId")), "activityId"));
        if (g == null) {
            throw Http.fail("您未报名该活动");
        }
        if (g.startTime != null || g.state >= Store.FINISHED) {
            throw Http.fail("比赛已开始，不能退出");
        }
        s.regs.remove(g);
        s.feed.removeIf(f -> f.reg == g);
        return null;
    }

    /** The path names the activity by code (or id): its finishers, all groups. */
    private Object ranking(Http.Req r) {
        List<Store.Res> list = s.ranking(Store.str(s.activity(r.v("activityCode")), "activityId"), null, true);
        List<Object> rows = new ArrayList<>();
        for (Store.Res x : list) {
            rows.add(s.sortRow(x, rows.size() + 1, null, x.timeUse, x.totalTimeUse));
        }
        return Http.pageOrNone(rows, r, 10);
    }

    private List<JsonObject> myActivities(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (Store.Reg g : s.regsOf(userId, null)) {
            out.add(s.activities.get(g.activityId));
        }
        return out;
    }

    /** Registrations still to be run: not ended, activity not over. */
    private Object registered(Http.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (Store.Reg g : s.regsOf(r.v("userId"), null)) {
            JsonObject a = s.activities.get(g.activityId);
            if (g.state < Store.FINISHED && Store.num(a, "activityStatus") != 2) {
                out.add(a);
            }
        }
        return s.views(out, r.v("userId"));
    }

    private Object mine(Http.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : myActivities(r.v("userId"))) {
            if (named(a, r.q("activityName"))) {
                out.add(a);
            }
        }
        Collections.reverse(out);
        return Http.page(s.views(out, r.v("userId")), r, 10);
    }

    /** Body {beginDate, endDate} (ms, both optional) bounds the start time. */
    private Object calendar(Http.Req r) {
        long from = (long) r.d("beginDate", Long.MIN_VALUE), to = (long) r.d("endDate", Long.MAX_VALUE);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : myActivities(r.v("userId"))) {
            if (time(a) >= from && time(a) <= to) {
                out.add(a);
            }
        }
        return s.views(out, r.v("userId"));
    }

    /** Activities the user ran, or registered in and that are over; newest first. */
    private Object history(Http.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (Store.Reg g : s.regsOf(r.v("userId"), null)) {
            JsonObject a = s.activities.get(g.activityId);
            if ((g.startTime != null || Store.num(a, "activityStatus") == 2) && named(a, r.q("activityName"))) {
                out.add(a);
            }
        }
        out.sort(Comparator.comparingLong(a -> -time(a)));
        return Http.pageOrNone(s.views(out, r.v("userId")), r, 10);
    }
}
