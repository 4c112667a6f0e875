// Stand-in for the app's server: the game (sign, start, point check-ins, red packets, quit, uploads, questions, live rankings).
package com.bravelix.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The run: sign in, start, point check-ins with red packets, quit, tracks, questions, live rankings. */
final class GameApi {

    private final Store s;

    GameApi(Store s) {
        this.s = s;
    }

    void routes(Http h) {
        h.post("moble/activitySec/{activityId}/sign/{userId}", this::sign);
        h.post("moble/activitySec/{activityId}/activitybegin/{userId}", this::start);
        h.post("moble/activitySecScorePoint/nbSign", this::pointSign);
        h.post("moble/activitySec/{activityId}/activityQuit/{userId}", this::quit);
        h.get("moble/user/{userId}/quitactivity/{activityId}", this::quit);
        h.post("moble/userSec/{userId}/{activityId}/positionbatch", r -> batch(r, s.tracks, "createtime"));
        h.post("moble/userSec/{userId}/{activityId}/speedbatch", r -> batch(r, s.speeds, "createTime"));
        h.get("moble/question/getById/{questionId}", this::question);
        h.post("moble/question/questionAnswer", this::answer);
        h.post("moble/question/upload", r -> s.saveFile("qa_" + r.uid, r.s("picStr"), r.s("picName")));
        h.get("userActivityRanking/{activityId}/{userId}/running", this::runningPS);
        h.get("userActivityRanking/{activityId}/{userId}/JFRunning", this::runningJF);
        h.get("moble/user/{userId}/runningactivity", this::runningActivity);
        h.get("moble/user/{userId}/activitystatus/{activityId}", this::runningStatus);
    }

    private Store.Reg reg(String userId, String activityId) {
        Store.Reg g = s.reg(userId, Store.str(s.activity(activityId), "activityId"));
        if (g == null) {
            throw Http.fail("您未报名该活动");
        }
        return g;
    }

    /** A registration that may still run. */
    private Store.Reg runnable(Http.Req r) {
        Store.Reg g = reg(r.self("userId"), r.v("activityId"));
        if (Store.num(s.activities.get(g.activityId), "activityStatus") == 2) {
            throw Http.fail("活动已结束");
        }
        if (g.state >= Store.FINISHED) {
            throw Http.fail("比赛已结束");
        }
        return g;
    }

    private Object sign(Http.Req r) {
        Store.Reg g = runnable(r);
        if (g.state == Store.REGISTERED) {
            g.state = Store.SIGNED;
            g.signTime = System.currentTimeMillis();
            g.signLat = r.d("latitude", 0);
            g.signLng = r.d("longitude", 0);
        }
        return null;
    }

    /** The start point (the first) is signed at the start, with time 0. */
    private Object start(Http.Req r) {
        Store.Reg g = runnable(r);
        if (g.state != Store.RUNNING) {
            g.state = Store.RUNNING;
            g.startTime = System.currentTimeMillis();
            JsonObject first = s.points.get(g.activityId).get(0);
            s.addCheck(g, first, g.startTime, r.d("latitude", first.get("latitude").getAsDouble()),
                    r.d("longitude", first.get("longitude").getAsDouble()), 0);
        }
        return null;
    }

    /** scorePointUrl: a point id, a QR text ending "id=DXYD_<id>", or a BT/NFC device id. */
    private JsonObject point(String code, String activityId) {
        String id = code.trim();
        int k = id.indexOf("DXYD_");
        if (k >= 0) {
            id = id.substring(k + 5).split("&")[0];
        }
        JsonObject p = s.pointById.get(id);
        for (JsonObject q : s.pointById.values()) {
            if (p == null && id.equals(Store.str(q, "deviceId")) && (activityId == null || activityId.equals(Store.str(q, "activityId")))) {
                p = q;
            }
        }
        return p == null || activityId != null && !activityId.equals(Store.str(p, "activityId")) ? null : p;
    }

    /**
     * Records the check-in once (time, position, distance walked since the last one, sign way);
     * complete when every point is in or, but in a points game, the last one. The answer carries the
     * point's own fields too (v1 reads them).
     */
    private Object pointSign(Http.Req r) {
        JsonObject p = r.s("scorePointUrl") == null ? null : point(r.s("scorePointUrl"), r.s("activityId"));
        if (p == null) {
            throw Http.fail("打卡失败，未知的打卡地点");
        }
        Store.Reg g = reg(r.uid, Store.str(p, "activityId"));
        String pid = Store.str(p, "id");
        if (s.check(g, pid) == null) {
            if (g.state != Store.RUNNING) {
                throw Http.fail(g.state < Store.RUNNING ? "比赛尚未开始" : "比赛已结束");
            }
            Store.Check c = s.addCheck(g, p, System.currentTimeMillis(), r.d("latitude", 0), r.d("longitude", 0), r.d("distance", 0));
            if (r.s("signWay") != null) {
                c.signWay = (int) r.d("signWay", c.signWay);
            }
            List<JsonObject> all = s.points.get(g.activityId);
            if (g.checks.size() == all.size() || !s.jf(g.activityId) && pid.equals(Store.str(all.get(all.size() - 1), "id"))) {
                s.finish(g, c.time);
            }
        }
        JsonObject out = p.deepCopy();
        out.add("scorePoint", p);
        out.addProperty("isComplete", g.state == Store.FINISHED ? "Y" : "N");
        Object red = redPackage(pid, r.uid);
        if (red != null) {
            out.add("redPackageBean", s.gson.toJsonTree(red));
        }
        return out;
    }

    /** One packet per user from the point's pool while any is left; null when none or already won. */
    private Object redPackage(String pointId, String userId) {
        Store.Pool pool = s.pools.get(pointId);
        if (pool == null || pool.winners.contains(userId)) {
            return null;
        }
        double money = 0;
        if (pool.size > 0) {
            money = pool.size == 1 ? pool.money
                    : Math.max(0.01, Math.min(pool.money - 0.01 * (pool.size - 1), s.random.nextDouble() * 2 * pool.money / pool.size));
            money = Math.round(money * 100) / 100.0;
            pool.size--;
            pool.money = Math.round((pool.money - money) * 100) / 100.0;
            pool.winners.add(userId);
            s.balance.merge(userId, money, Double::sum);
        }
        return Http.map("scorePointId", pointId, "money", money, "remainSize", pool.size, "remainMoney", pool.money);
    }

    private Object quit(Http.Req r) {
        Store.Reg g = reg(r.self("userId"), r.v("activityId"));
        if (g.state < Store.FINISHED) {
            g.state = Store.QUIT;
            g.endTime = System.currentTimeMillis();
        }
        return null;
    }

    /** Body {data: [...]}: samples appended, deduplicated by their time; speeds stamped insertTime. */
    private Object batch(Http.Req r, Map<String, List<JsonObject>> store, String timeKey) {
        List<JsonObject> list = store.computeIfAbsent(r.self("userId") + "|" + r.v("activityId"), k -> new ArrayList<>());
        JsonElement data = r.body.get("data");
        for (JsonElement e : data != null && data.isJsonArray() ? data.getAsJsonArray() : new JsonArray()) {
            JsonObject item = e.getAsJsonObject();
            boolean seen = false;
            for (JsonObject x : list) {
                seen |= String.valueOf(x.get(timeKey)).equals(String.valueOf(item.get(timeKey)));
            }
            if (!seen) {
                if (store == s.speeds) {
                    item.addProperty("insertTime", System.currentTimeMillis());
                }
                list.add(item);
            }
        }
        return null;
    }

    private Object question(Http.Req r) {
        JsonObject q = s.questions.get(r.v("questionId"));
        if (q == null) {
            throw Http.fail("题目不存在");
        }
        return q;
    }

    /** One answer per user, point and question: right adds its score, wrong adds the penalties. */
    private Object answer(Http.Req r) {
        Store.Reg g = reg(r.uid, r.s("activityId"));
        String pid = r.s("scorePointId"), qid = r.s("questionId");
        for (Store.Answer x : g.answers) {
            if (x.pointId.equals(pid) && x.questionId.equals(qid)) {
                return null;
            }
        }
        Store.Answer x = new Store.Answer();
        x.pointId = pid;
        x.questionId = qid;
        x.right = r.body.has("answerResult") && r.body.get("answerResult").getAsBoolean();
        x.score = r.s("questionScore") != null ? (int) r.d("questionScore", 0) : Store.num(s.questions.get(qid), "score");
        x.userAnswer = Store.local(r.s("userAnswer"));
        g.answers.add(x);
        return null;
    }

    /** The user's overall place in the group and, per point, the time from the start and its place there. */
    private Object runningPS(Http.Req r) {
        Store.Reg me = reg(r.v("userId"), r.v("activityId"));
        List<Object> rows = new ArrayList<>();
        for (JsonObject p : s.points.get(me.activityId)) {
            String pid = Store.str(p, "id");
            Store.Check c = s.check(me, pid);
            long t = c == null ? 0 : c.time - me.startTime;
            int ranking = 0;
            if (c != null) {
                ranking = 1;
                for (Store.Reg o : s.regsOf(null, me.activityId)) {
                    Store.Check oc = o.groupId.equals(me.groupId) ? s.check(o, pid) : null;
                    ranking += oc != null && oc.time - o.startTime < t ? 1 : 0;
                }
            }
            rows.add(Http.map("index", Store.num(p, "index"), "scorePointId", pid, "hasRegister", c == null ? "N" : "Y",
                    "timeUse", t, "ranking", ranking));
        }
        return Http.map("useTimeTotalRanking", s.rank(me), "pointsRanking", Http.page(rows, r, 10));
    }

    private Object runningJF(Http.Req r) {
        Store.Reg me = reg(r.v("userId"), r.v("activityId"));
        List<Object> rows = new ArrayList<>();
        for (Store.Res x : s.ranking(me.activityId, me.groupId, false)) {
            Store.User u = s.users.get(x.reg.userId);
            rows.add(Http.map("ranking", rows.size() + 1, "score", x.totalScore, "totalTimeUse", x.totalTimeUse,
                    "userId", Long.parseLong(u.userId), "userName", u.userName));
        }
        Store.Res mine = s.res(me);
        return Http.map("scoreTotalRanking", s.rank(me), "totalScore", mine.totalScore, "totalTimeUse", mine.totalTimeUse,
                "totalScoreRanking", Http.page(rows, r, 10));
    }

    /** v1: the id of the activity the user is signed in to or running, else "". */
    private Object runningActivity(Http.Req r) {
        for (Store.Reg g : s.regsOf(r.v("userId"), null)) {
            if (g.state == Store.SIGNED || g.state == Store.RUNNING) {
                return g.activityId;
            }
        }
        return "";
    }

    /** v1: status 1 signed, 2 running, with the points passed so far. */
    private Object runningStatus(Http.Req r) {
        Store.Reg g = reg(r.v("userId"), r.v("activityId"));
        List<JsonObject> passed = new ArrayList<>();
        for (Store.Check c : g.checks) {
            passed.add(s.pointById.get(c.pointId));
        }
        return Http.map("activityId", g.activityId, "status", g.state == Store.SIGNED ? 1 : g.state == Store.RUNNING ? 2 : 0,
                "scorePoints", passed);
    }
}
