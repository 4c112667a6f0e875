// Stand-in for the app's server: results of an event and the ranking boards.
package com.bravelix.stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Results: my points, rankings with penalties, legs and their rankings, pace, events board, finish boards. */
final class ResultApi {

    private final Store s;

    ResultApi(Store s) {
        this.s = s;
    }

    void routes(Http h) {
        h.get("userActivityRanking/{activityId}/{userId}", this::userPoints);
        h.get("userActivityRanking/{activityId}/{userId}/detailWithPenalty", this::rankingList);
        h.get("moble/activityStat/{activityId}/{groupId}/{userId}/pointtimeuse", r -> userLegs(r, true));
        h.get("moble/activityStat/{activityId}/{groupId}/{userId}/pointtotaltimeuse", r -> userLegs(r, false));
        h.get("moble/activityStat/{activityId}/{groupId}/{pointId}/usetimeranking", r -> legRanking(r, true));
        h.get("moble/activityStat/{activityId}/{groupId}/{pointId}/totalusetimeranking", r -> legRanking(r, false));
        h.get("moble/activityStat/{activityId}/{groupId}/userSpeedStat/{userId}", this::pace);
        h.get("moble/analyse/{userId}/{activityId}/{groupId}/userSpeedDetail",
                r -> s.speeds.getOrDefault(r.v("userId") + "|" + r.v("activityId"), new ArrayList<>()));
        h.get("moble/activityStat", this::board);
        h.get("moble/finishedStat/{period}", r -> Http.pageOrNone(doneBoard(Store.since(r.v("period"))), r, 10));
        h.get("moble/userStat/{userId}/stat/{period}", this::doneMine);
        h.get("moble/userStat/{userId}/finishactivity/{period}", this::doneList);
    }

    private Store.Reg reg(String userId, String activityId) {
        Store.Reg g = s.reg(userId, activityId);
        if (g == null) {
            throw Http.fail("您没有参加这个活动");
        }
        return g;
    }

    /** The path's group when the activity has it, else the whole activity. */
    private String group(Http.Req r) {
        return s.group(r.v("activityId"), r.v("groupId")) == null ? null : r.v("groupId");
    }

    /** Time of the leg that ends at the point (from the previous check, or from the start); -1 if not signed. */
    private static long leg(Store.Reg g, String pointId, boolean fromPrevious) {
        for (int i = 0; i < g.checks.size(); i++) {
            Store.Check c = g.checks.get(i);
            if (c.pointId.equals(pointId)) {
                return c.time - (fromPrevious && i > 0 ? g.checks.get(i - 1).time : g.startTime);
            }
        }
        return -1;
    }

    private Object userPoints(Http.Req r) {
        Store.Reg g = reg(r.v("userId"), r.v("activityId"));
        Store.Res x = s.res(g);
        List<Object> done = new ArrayList<>();
        for (Store.Check c : g.checks) {
            JsonObject p = s.pointById.get(c.pointId);
            done.add(Http.map("scorePointIndex", Store.num(p, "index"), "timeUse", leg(g, c.pointId, true),
                    "hasRegister", "Y", "score", Store.num(p, "score")));
        }
        return Http.map("score", x.totalScore, "userRank", s.rank(g), "activityType", Store.str(s.activities.get(g.activityId), "activityType"),
                "scorePoints", s.points.get(g.activityId), "userActivityPoints", done, "distanse", x.distance, "timeUse", x.totalTimeUse);
    }

    private Object rankingList(Http.Req r) {
        Store.Reg g = s.reg(r.v("userId"), r.v("activityId"));
        List<Store.Res> list = s.ranking(Store.str(s.activity(r.v("activityId")), "activityId"), g == null ? null : g.groupId, false);
        List<Object> rows = new ArrayList<>();
        for (Store.Res x : list) {
            rows.add(s.sortRow(x, s.place(list, rows.size()), null, x.timeUse, x.totalTimeUse));
        }
        return Http.pageOrNone(rows, r, 10);
    }

    /** Place of a leg time among the group's. */
    private int place(String activityId, String groupId, String pointId, long t, boolean fromPrevious) {
        int place = 1;
        for (Store.Reg o : s.regsOf(null, activityId)) {
            long ot = groupId == null || groupId.equals(o.groupId) ? leg(o, pointId, fromPrevious) : -1;
            place += ot >= 0 && ot < t ? 1 : 0;
        }
        return place;
    }

    /** One row per point signed after the start, in point order. */
    private Object userLegs(Http.Req r, boolean fromPrevious) {
        Store.Reg g = reg(r.v("userId"), r.v("activityId"));
        String gid = group(r);
        List<JsonObject> passed = new ArrayList<>();
        for (int i = 1; i < g.checks.size(); i++) {
            passed.add(s.pointById.get(g.checks.get(i).pointId));
        }
        passed.sort(Comparator.comparingInt(p -> Store.num(p, "index")));
        List<Object> rows = new ArrayList<>();
        for (JsonObject p : passed) {
            String pid = Store.str(p, "id");
            long t = leg(g, pid, fromPrevious);
            rows.add(Http.map("activityId", g.activityId, "groupId", gid, "pointId", pid, "pointName", Store.str(p, "name"),
                    "timeUse", t, "ranking", place(g.activityId, gid, pid, t, fromPrevious)));
        }
        return rows;
    }

    /** Everyone of the group who signed the point, by that leg's time. */
    private Object legRanking(Http.Req r, boolean fromPrevious) {
        String pid = r.v("pointId"), gid = group(r);
        JsonObject p = s.pointById.get(pid);
        List<Store.Res> list = new ArrayList<>();
        for (Store.Reg o : s.regsOf(null, r.v("activityId"))) {
            if ((gid == null || gid.equals(o.groupId)) && leg(o, pid, fromPrevious) >= 0) {
                list.add(s.res(o));
            }
        }
        list.sort(Comparator.comparingLong(x -> leg(x.reg, pid, fromPrevious)));
        List<Object> rows = new ArrayList<>();
        for (Store.Res x : list) {
            long t = leg(x.reg, pid, fromPrevious);
            x.totalScore = x.score;
            rows.add(s.sortRow(x, rows.size() + 1, Store.str(p, "name"), t, t));
        }
        return Http.pageOrNone(rows, r, 10);
    }

    /** Per leg: time, distance (walked as sent, else straight) and speed in m/s. */
    private Object pace(Http.Req r) {
        Store.Reg g = reg(r.v("userId"), r.v("activityId"));
        List<Object> rows = new ArrayList<>();
        for (int i = 1; i < g.checks.size(); i++) {
            Store.Check c = g.checks.get(i), prev = g.checks.get(i - 1);
            JsonObject p = s.pointById.get(c.pointId);
            double d = c.distance > 0 ? c.distance : Store.meters(s.pointById.get(prev.pointId), p);
            long t = c.time - prev.time;
            rows.add(Http.map("pointId", c.pointId, "pointName", Store.str(p, "name"), "timeUse", t,
                    "speed", t > 0 ? d / (t / 1000.0) : 0, "distance", d));
        }
        return rows;
    }

    /** An ActivityStat row; ranking 0 while the user's run is not over. */
    private Map<String, Object> statRow(JsonObject a, String userId, Store.Reg g) {
        return Http.map("activityId", Store.str(a, "activityId"), "activityName", Store.str(a, "activityName"),
                "activityPicUrl", Store.str(a, "backgroundPic"), "activityTempUrl", Store.str(a, "backgroundPic"), "userId", userId,
                "hasRegister", g == null ? "N" : "Y", "ranking", g != null && g.state >= Store.FINISHED ? s.rank(g) : 0);
    }

    /** order 1: mine only; 2: where I have a place, best first; else all, newest first. */
    private Object board(Http.Req r) {
        String uid = r.q("userId") != null ? r.q("userId") : r.uid, order = r.q("order"), name = r.q("activityName");
        List<Map<String, Object>> rows = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(s.activities.values());
        all.sort(Comparator.comparingLong(a -> -a.get("startTime").getAsLong()));
        for (JsonObject a : all) {
            Store.Reg g = s.reg(uid, Store.str(a, "activityId"));
            Map<String, Object> row = statRow(a, uid, g);
            if ((name == null || Store.str(a, "activityName").contains(name)) && !("1".equals(order) && g == null)
                    && !("2".equals(order) && (Integer) row.get("ranking") == 0)) {
                rows.add(row);
            }
        }
        if ("2".equals(order)) {
            rows.sort(Comparator.comparingInt(m -> (Integer) m.get("ranking")));
        }
        return Http.pageOrNone(rows, r, 10);
    }

    /** Users by activities finished since the time, then the latest finish. */
    private List<Map<String, Object>> doneBoard(long since) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.User u : s.users.values()) {
            int n = 0;
            long last = 0;
            for (Store.Reg g : s.regsOf(u.userId, null)) {
                if (g.state == Store.FINISHED && g.endTime >= since) {
                    n++;
                    last = Math.max(last, g.endTime);
                }
            }
            if (n > 0) {
                rows.add(Http.map("userId", Long.parseLong(u.userId), "userName", u.userName, "headPicUrl", u.headPicUrl,
                        "finished", String.valueOf(n), "ranking", 0L, "lastTime", last));
            }
        }
        rows.sort(Comparator.<Map<String, Object>>comparingInt(m -> -Integer.parseInt((String) m.get("finished")))
                .thenComparingLong(m -> -(Long) m.get("lastTime")));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("ranking", (long) i + 1);
        }
        return rows;
    }

    private Object doneMine(Http.Req r) {
        for (Map<String, Object> row : doneBoard(Store.since(r.v("period")))) {
            if (row.get("userId").toString().equals(r.v("userId"))) {
                return row;
            }
        }
        Store.User u = s.users.get(r.v("userId"));
        return Http.map("userId", Long.parseLong(r.v("userId")), "userName", u == null ? null : u.userName,
                "headPicUrl", u == null ? null : u.headPicUrl, "finished", "0", "ranking", 0L, "lastTime", 0L);
    }

    /** The path's user (any user of the board): activities finished since the period start, newest first. */
    private Object doneList(Http.Req r) {
        long since = Store.since(r.v("period"));
        List<Store.Reg> done = new ArrayList<>();
        for (Store.Reg g : s.regsOf(r.v("userId"), null)) {
            if (g.state == Store.FINISHED && g.endTime >= since) {
                done.add(g);
            }
        }
        done.sort(Comparator.comparingLong(g -> -g.endTime));
        List<Object> rows = new ArrayList<>();
        for (Store.Reg g : done) {
            rows.add(statRow(s.activities.get(g.activityId), g.userId, g));
        }
        return Http.pageOrNone(rows, r, 10);
    }
}
