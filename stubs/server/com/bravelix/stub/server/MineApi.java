// Stand-in for the app's server: totals, statistics, history, discover feed, likes, notices.
package com.bravelix.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Mine: totals, red-packet balance, time/count/distance series, discover feed, likes, notices (and v1 stats). */
final class MineApi {

    private final Store s;

    MineApi(Store s) {
        this.s = s;
    }

    void routes(Http h) {
        h.get("moble/userSec/{userId}/myBaseInfo", r -> totals(r.v("userId"), Store.since(r.q("statType"))));
        h.get("moble/analyse/{userId}/time", r -> days(r, true));
        h.get("moble/analyse/{userId}/activities", this::months);
        h.get("moble/analyse/{userId}/meter", r -> days(r, false));
        h.get("moble/userSec/{userId}/myRedPackage", r -> Http.map("userId", r.v("userId"),
                "redPackageMoney", String.format("%.2f", s.balance.getOrDefault(r.v("userId"), 0d))));
        h.get("moble/discover", this::discover);
        h.post("moble/discover/thumbsUp", r -> like(r, true));
        h.post("moble/discover/unThumbsUp", r -> like(r, false));
        h.get("moble/userSec/thumbsUp/{userId}", this::myLikes);
        h.get("moble/discover/notice", this::notices);
        h.get("moble/distancestat/{period}", this::distanceBoard);
        h.get("moble/user/{userId}/myhistoryscore", this::historyScore);
        h.get("moble/activity/{activityId}/userdatastat/{userId}", this::activityScore);
    }

    /** Runs started since the time. */
    private List<Store.Res> runs(String userId, long since) {
        List<Store.Res> out = new ArrayList<>();
        for (Store.Reg g : s.regsOf(userId, null)) {
            if (g.startTime != null && g.startTime >= since) {
                out.add(s.res(g));
            }
        }
        return out;
    }

    /** UserScore; ranking by distance among all users over the same period. */
    private Map<String, Object> totals(String userId, long since) {
        Store.User u = s.users.get(userId);
        if (u == null) {
            throw Http.fail("用户不存在");
        }
        double distance = 0;
        long time = 0, score = 0;
        List<Store.Res> runs = runs(userId, since);
        for (Store.Res x : runs) {
            distance += x.distance;
            time += x.timeUse;
            score += x.totalScore;
        }
        int ranking = 1;
        for (Store.User o : s.users.values()) {
            double d = 0;
            for (Store.Res x : runs(o.userId, since)) {
                d += x.distance;
            }
            ranking += d > distance ? 1 : 0;
        }
        return Http.map("userId", Integer.parseInt(userId), "userName", u.userName, "headPicUrl", u.headPicUrl,
                "activityNum", runs.size(), "distance", (int) distance, "timeTotal", time, "score", score,
                "speed", time > 0 ? distance / (time / 1000.0) : 0, "ranking", ranking);
    }

    private static long day(long time) {
        ZoneId zone = ZoneId.systemDefault();
        return Instant.ofEpochMilli(time).atZone(zone).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli();
    }

    /** Per day with a run: running time (ms) or distance (m); 5 days a page, newest page first. */
    private Object days(Http.Req r, boolean time) {
        TreeMap<Long, Long> byDay = new TreeMap<>(Comparator.reverseOrder());
        for (Store.Res x : runs(r.v("userId"), 0)) {
            byDay.merge(day(x.reg.startTime), time ? x.timeUse : (long) x.distance, Long::sum);
        }
        Map<String, Object> page = Http.page(new ArrayList<>(byDay.entrySet()), r, 5);
        @SuppressWarnings("unchecked")
        List<Map.Entry<Long, Long>> entries = (List<Map.Entry<Long, Long>>) page.get("rows");
        List<Object> rows = new ArrayList<>();
        long min = 0, max = 0, sum = 0;
        for (int i = entries.size() - 1; i >= 0; i--) {
            long v = entries.get(i).getValue();
            rows.add(Http.map("createDate", String.valueOf(entries.get(i).getKey()), time ? "timeUse" : "meter", v));
            min = rows.size() == 1 ? v : Math.min(min, v);
            max = Math.max(max, v);
            sum += v;
        }
        page.put("rows", rows);
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        String begin = entries.isEmpty() ? "" : f.format(Instant.ofEpochMilli(entries.get(entries.size() - 1).getKey()).atZone(ZoneId.systemDefault()));
        String end = entries.isEmpty() ? "" : f.format(Instant.ofEpochMilli(entries.get(0).getKey()).atZone(ZoneId.systemDefault()));
        long avg = rows.isEmpty() ? 0 : sum / rows.size();
        return time ? Http.map("minTimeUse", min, "maxTimeUse", max, "avgTimeUse", avg, "beginDate", begin, "endDate", end, "analyses", page)
                : Http.map("minMeter", min, "maxMeter", max, "avgMeter", avg, "beginDate", begin, "endDate", end, "analyses", page);
    }

    /** Runs per month of the current year, all 12 months in order. */
    private Object months(Http.Req r) {
        int year = LocalDate.now().getYear();
        long[] n = new long[12];
        for (Store.Res x : runs(r.v("userId"), 0)) {
            LocalDate d = Instant.ofEpochMilli(x.reg.startTime).atZone(ZoneId.systemDefault()).toLocalDate();
            n[d.getMonthValue() - 1] += d.getYear() == year ? 1 : 0;
        }
        List<Object> rows = new ArrayList<>();
        long min = Long.MAX_VALUE, max = 0, sum = 0;
        for (int m = 0; m < 12; m++) {
            rows.add(Http.map("date", String.format("%d-%02d", year, m + 1), "num", n[m]));
            min = Math.min(min, n[m]);
            max = Math.max(max, n[m]);
            sum += n[m];
        }
        return Http.map("min", min, "max", max, "avg", sum / 12, "beginDate", year + "-01", "endDate", year + "-12", "analyses", rows);
    }

    /** ActivityExploreInfo; a finish shows the run's place, time and score, thumbUp is the caller's. */
    private Map<String, Object> feedRow(Store.Feed f, String viewer) {
        Store.User u = s.users.get(f.reg.userId);
        JsonObject a = s.activities.get(f.reg.activityId);
        JsonObject club = s.clubs.get(Store.str(a, "clubId"));
        Store.Res x = f.register == 3 ? s.res(f.reg) : null;
        Map<String, Long> liked = s.likes.getOrDefault(f.id, new TreeMap<>());
        return Http.map("id", f.id, "userId", Integer.parseInt(u.userId), "userName", u.userName, "userHeadPic", u.headPicUrl,
                "activityId", Long.parseLong(f.reg.activityId), "activityName", Store.str(a, "activityName"),
                "activityType", Store.str(a, "activityType"), "clubId", club == null ? 0 : Long.parseLong(Store.str(club, "clubId")),
                "clubPicUrl", Store.str(club, "clubTempUrl"), "register", f.register, "registerId", f.reg.id,
                "ranking", x == null ? 0 : s.rank(f.reg), "timeUse", x == null ? 0 : x.totalTimeUse, "score", x == null ? 0 : x.totalScore,
                "thumbCount", (long) liked.size(), "thumbUp", liked.containsKey(viewer) ? "Y" : "N");
    }

    /** Newest first; userId narrows to one author. */
    private Object discover(Http.Req r) {
        String author = r.q("userId");
        List<Store.Feed> list = new ArrayList<>(s.feed);
        list.sort(Comparator.comparingLong(f -> -f.time));
        List<Object> rows = new ArrayList<>();
        for (Store.Feed f : list) {
            if (author == null || author.equals(f.reg.userId)) {
                rows.add(feedRow(f, r.uid));
            }
        }
        return Http.pageOrNone(rows, r, 10);
    }

    private Store.Feed entry(long id) {
        for (Store.Feed f : s.feed) {
            if (f.id == id) {
                return f;
            }
        }
        throw Http.fail("动态不存在");
    }

    /** Body {userId, discoverId}; once per user, undone by unThumbsUp. Answers the like count. */
    private Object like(Http.Req r, boolean up) {
        Store.Feed f = entry((long) r.d("discoverId", -1));
        Map<String, Long> liked = s.likes.computeIfAbsent(f.id, k -> new TreeMap<>());
        if (up) {
            liked.putIfAbsent(r.uid, System.currentTimeMillis());
        } else {
            liked.remove(r.uid);
        }
        return String.valueOf(liked.size());
    }

    /** UserThumbInfo: entries the user liked, newest like first. */
    private Object myLikes(Http.Req r) {
        String uid = r.v("userId");
        List<Store.Feed> list = new ArrayList<>();
        for (Store.Feed f : s.feed) {
            if (s.likes.getOrDefault(f.id, new TreeMap<>()).containsKey(uid)) {
                list.add(f);
            }
        }
        list.sort(Comparator.comparingLong(f -> -s.likes.get(f.id).get(uid)));
        List<Object> rows = new ArrayList<>();
        for (Store.Feed f : list) {
            Map<String, Object> e = feedRow(f, uid);
            rows.add(Http.map("activityId", f.reg.activityId, "myId", Long.parseLong(uid), "userId", (long) (Integer) e.get("userId"),
                    "userName", e.get("userName"), "activityName", e.get("activityName"), "headPicUrl", e.get("userHeadPic"),
                    "retisterType", f.register, "ranking", (long) (Integer) e.get("ranking"), "clubPicUrl", e.get("clubPicUrl"),
                    "createTime", s.likes.get(f.id).get(uid)));
        }
        return Http.pageOrNone(rows, r, 10);
    }

    private Object notices(Http.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("notices")) {
            list.add(e.getAsJsonObject());
        }
        list.sort(Comparator.comparingLong(n -> -n.get("createTime").getAsLong()));
        return Http.pageOrNone(list, r, 10);
    }

    /** v1: users by distance in the period. */
    private Object distanceBoard(Http.Req r) {
        long since = Store.since(r.v("period"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.User u : s.users.values()) {
            Map<String, Object> t = totals(u.userId, since);
            if ((Integer) t.get("distance") > 0) {
                rows.add(Http.map("distanceTotal", t.get("distance"), "headPicUrl", u.headPicUrl, "ranking", t.get("ranking"),
                        "score", (int) (long) (Long) t.get("score"), "userName", u.userName, "userId", t.get("userId")));
            }
        }
        rows.sort(Comparator.comparingInt(m -> (Integer) m.get("ranking")));
        return rows;
    }

    /** v1 ScoreHistory: totals with the top speed sample. */
    private Object historyScore(Http.Req r) {
        Map<String, Object> t = totals(r.v("userId"), 0);
        double top = 0;
        for (Map.Entry<String, List<JsonObject>> e : s.speeds.entrySet()) {
            for (JsonObject x : e.getKey().startsWith(r.v("userId") + "|") ? e.getValue() : new ArrayList<JsonObject>()) {
                top = Math.max(top, x.get("speed").getAsDouble());
            }
        }
        return Http.map("distance", (long) (int) (Integer) t.get("distance"), "speed", t.get("speed"), "timeTotal", t.get("timeTotal"),
                "topSpeed", top, "userId", t.get("userId"));
    }

    /** v1 ActivityScore of one run. */
    private Object activityScore(Http.Req r) {
        Store.Reg g = s.reg(r.v("userId"), r.v("activityId"));
        if (g == null) {
            throw Http.fail("您没有参加这个活动");
        }
        Store.Res x = s.res(g);
        return Http.map("distance", String.format("%.0f", x.distance),
                "speed", String.format("%.2f", x.timeUse > 0 ? x.distance / (x.timeUse / 1000.0) : 0), "timeTotal", x.timeUse, "userId", g.userId);
    }
}
