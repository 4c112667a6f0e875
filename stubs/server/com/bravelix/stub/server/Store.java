// Stand-in for the app's server: the in-memory state, seeded from seed.json, and the results computed from it.
package com.bravelix.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/** The server's whole state, in memory, seeded from /seed.json. */
final class Store {

    static final int REGISTERED = 0, SIGNED = 1, RUNNING = 2, FINISHED = 3, QUIT = 4;
    static final String[] STATUS = {"报名中", "进行中", "已结束"};
    static final String[] REG_STATUS = {"已报名", "已签到", "比赛中", "已完成", "已退出"};
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** Gson names are the UserInfo JSON names. */
    static final class User {
        String userId, userName, headPicUrl, telephone, email;
        Integer sex, provinceId, cityId;
        Long birthDate;
        Double height, weight;
        transient String password, thirdKey;
    }

    /** A point signed by a user (the start point is signed when the run begins). */
    static final class Check {
        String pointId;
        long time;
        double lat, lng, distance;
        int signWay;
    }

    static final class Answer {
        String pointId, questionId, userAnswer;
        boolean right;
        int score;
    }

    /** A user's registration in an activity and everything recorded during the run. */
    static final class Reg {
        long id;
        String userId, activityId, groupId;
        long regTime;
        int state;
        Long signTime, startTime, endTime;
        Double signLat, signLng;
        final List<Check> checks = new ArrayList<>();
        final List<Answer> answers = new ArrayList<>();
    }

    /** A registration's result, derived on demand. */
    static final class Res {
        Reg reg;
        long timeUse, totalTimeUse, score, totalScore;
        double distance;
    }

    /** A discover entry: register 0 = joined, 3 = finished. */
    static final class Feed {
        long id, time;
        int register;
        Reg reg;
    }

    static final class Pool {
        int size;
        double money;
        final Set<String> winners = new HashSet<>();
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Random random = new Random(7);
    final JsonObject seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, JsonObject> activities = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> groups = new HashMap<>();
    final Map<String, List<JsonObject>> points = new HashMap<>();
    final Map<String, JsonObject> pointById = new HashMap<>();
    final Map<String, JsonObject> questions = new HashMap<>();
    final Map<String, JsonObject> clubs = new HashMap<>();
    final Map<String, Pool> pools = new HashMap<>();
    final Map<String, Double> balance = new HashMap<>();
    final List<Reg> regs = new ArrayList<>();
    final List<Feed> feed = new ArrayList<>();
    final Map<Long, Map<String, Long>> likes = new HashMap<>();
    /** Keyed userId|activityId. */
    final Map<String, List<JsonObject>> tracks = new HashMap<>();
    final Map<String, List<JsonObject>> speeds = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<JsonObject> feedbacks = new ArrayList<>();
    long nextId = 100;

    Store(String resource) throws IOException {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(in).getAsJsonObject();
        }
        long now = System.currentTimeMillis();
        seedFiles(seed);
        for (JsonElement e : seed.getAsJsonArray("provinces")) {
            JsonObject p = e.getAsJsonObject();
            for (JsonElement c : p.getAsJsonArray("cityList")) {
                c.getAsJsonObject().add("provinceId", p.get("provinceId"));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("clubs")) {
            clubs.put(str(e.getAsJsonObject(), "clubId"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("questions")) {
            questions.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = gson.fromJson(e, User.class);
            u.password = str(e.getAsJsonObject(), "password");
            users.put(u.userId, u);
        }
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            loadActivity(e.getAsJsonObject().deepCopy(), now);
        }
        for (JsonElement e : seed.getAsJsonArray("registrations")) {
            loadRegistration(e.getAsJsonObject(), now);
        }
    }

    private void loadActivity(JsonObject a, long now) {
        String id = str(a, "activityId");
        long start = now + (long) (a.remove("startOffsetHours").getAsDouble() * 3600000L);
        a.addProperty("startTime", start);
        a.addProperty("endTime", start + (long) (a.remove("hours").getAsDouble() * 3600000L));
        List<JsonObject> gs = new ArrayList<>();
        for (JsonElement e : a.remove("groups").getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            g.addProperty("activityId", id);
            g.add("activityCode", a.get("activityCode"));
            gs.add(g);
        }
        List<JsonObject> ps = new ArrayList<>();
        JsonObject prev = null;
        for (JsonElement e : a.remove("scorePoints").getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("activityId", id);
            p.addProperty("index", ps.size() + 1);
            p.addProperty("distance", prev == null ? 0 : (int) meters(prev, p));
            JsonObject q = questions.get(str(p, "questionId"));
            if (q != null) {
                p.add("questionName", q.get("name"));
            }
            JsonElement red = p.remove("redPackage");
            if (red != null) {
                Pool pool = new Pool();
                pool.size = red.getAsJsonObject().get("size").getAsInt();
                pool.money = red.getAsJsonObject().get("money").getAsDouble();
                pools.put(str(p, "id"), pool);
            }
            pointById.put(str(p, "id"), p);
            ps.add(p);
            prev = p;
        }
        groups.put(id, gs);
        points.put(id, ps);
        activities.put(id, a);
    }

    /** A seeded registration; with "splits" (seconds from the start to each point) it is a run. */
    void loadRegistration(JsonObject o, long now) {
        JsonElement days = o.get("daysAgo");
        long start = now - (long) ((days == null ? 0 : days.getAsDouble()) * 86400000L);
        Reg g = newReg(str(o, "userId"), str(o, "activityId"), str(o, "groupId"), start - 86400000L);
        addFeed(g, 0, g.regTime);
        if (o.has("splits")) {
            g.signTime = start - 600000L;
            g.startTime = start;
            g.state = RUNNING;
            List<JsonObject> ps = points.get(g.activityId);
            JsonArray splits = o.getAsJsonArray("splits");
            for (int i = 0; i < splits.size(); i++) {
                JsonObject p = ps.get(i);
                addCheck(g, p, start + splits.get(i).getAsLong() * 1000L, p.get("latitude").getAsDouble(),
                        p.get("longitude").getAsDouble(), p.get("distance").getAsDouble() * 1.2);
            }
            long last = g.checks.get(g.checks.size() - 1).time;
            if (g.checks.size() == ps.size()) {
                finish(g, last);
            } else {
                g.state = QUIT;
                g.endTime = last;
            }
        }
    }

    /** Every "/files/..." string of the seed is served as a placeholder. */
    private void seedFiles(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                seedFiles(x.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                seedFiles(x);
            }
        } else if (e.isJsonPrimitive()) {
            for (String s : e.getAsString().split("\\|")) {
                if (s.startsWith("/files/")) {
                    files.put(s, s.endsWith(".html")
                            ? "<html><head><meta charset=\"utf-8\"></head><body></body></html>".getBytes(StandardCharsets.UTF_8) : PNG);
                }
            }
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double meters(JsonObject a, JsonObject b) {
        return meters(a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble(),
                b.get("latitude").getAsDouble(), b.get("longitude").getAsDouble());
    }

    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** A stored URL as its "/files/..." path (URLs are built per request from the Host header). */
    static String local(String url) {
        int i = url == null ? -1 : url.indexOf("/files/");
        return i < 0 ? url : url.substring(i);
    }

    String newSession(String userId) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, userId);
        return sid;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.telephone)) {
                return u;
            }
        }
        return null;
    }

    /** By id, or by activityCode. */
    JsonObject activity(String idOrCode) {
        JsonObject a = activities.get(idOrCode);
        for (JsonObject x : activities.values()) {
            if (a == null && idOrCode != null && idOrCode.equals(str(x, "activityCode"))) {
                a = x;
            }
        }
        if (a == null) {
            throw Http.fail("活动不存在");
        }
        return a;
    }

    boolean jf(String activityId) {
        return "积分".equals(str(activities.get(activityId), "activityType"));
    }

    JsonObject group(String activityId, String groupId) {
        for (JsonObject g : groups.getOrDefault(activityId, new ArrayList<>())) {
            if (str(g, "id").equals(groupId)) {
                return g;
            }
        }
        return null;
    }

    Reg reg(String userId, String activityId) {
        for (Reg g : regs) {
            if (g.userId.equals(userId) && g.activityId.equals(activityId)) {
                return g;
            }
        }
        return null;
    }

    List<Reg> regsOf(String userId, String activityId) {
        List<Reg> out = new ArrayList<>();
        for (Reg g : regs) {
            if ((userId == null || g.userId.equals(userId)) && (activityId == null || g.activityId.equals(activityId))) {
                out.add(g);
            }
        }
        return out;
    }

    Reg newReg(String userId, String activityId, String groupId, long time) {
        Reg g = new Reg();
        g.id = nextId++;
        g.userId = userId;
        g.activityId = activityId;
        g.groupId = groupId;
        g.regTime = time;
        regs.add(g);
        return g;
    }

    Check addCheck(Reg g, JsonObject point, long time, double lat, double lng, double distance) {
        Check c = new Check();
        c.pointId = str(point, "id");
        c.time = time;
        c.lat = lat;
        c.lng = lng;
        c.distance = distance;
        c.signWay = num(activities.get(g.activityId), "signWay");
        g.checks.add(c);
        return c;
    }

    Check check(Reg g, String pointId) {
        for (Check c : g.checks) {
            if (c.pointId.equals(pointId)) {
                return c;
            }
        }
        return null;
    }

    void finish(Reg g, long time) {
        g.state = FINISHED;
        g.endTime = time;
        addFeed(g, 3, time);
    }

    void addFeed(Reg g, int register, long time) {
        Feed f = new Feed();
        f.id = nextId++;
        f.reg = g;
        f.register = register;
        f.time = time;
        feed.add(f);
    }

    /** A points game whose group time limit has run out is over (the app reports nothing then). */
    void tick() {
        long now = System.currentTimeMillis();
        for (Reg g : new ArrayList<>(regs)) {
            long limit = g.state == RUNNING && jf(g.activityId) ? num(group(g.activityId, g.groupId), "timeLimit") : 0;
            if (limit > 0 && now >= g.startTime + limit) {
                finish(g, g.startTime + limit);
            }
        }
    }

    /** Time to the last signed point, score of the points and right answers (points games); wrong answers add penalties. */
    Res res(Reg g) {
        Res r = new Res();
        r.reg = g;
        JsonObject a = activities.get(g.activityId);
        for (Check c : g.checks) {
            r.score += num(pointById.get(c.pointId), "score");
            r.distance += c.distance;
        }
        if (g.startTime != null && !g.checks.isEmpty()) {
            r.timeUse = g.checks.get(g.checks.size() - 1).time - g.startTime;
        }
        long penaltySeconds = 0, penaltyPoints = 0;
        for (Answer x : g.answers) {
            if (x.right) {
                r.score += jf(g.activityId) ? x.score : 0;
            } else {
                penaltySeconds += (long) num(a, "penaltyTime") * x.score;
                penaltyPoints += (long) num(a, "penaltyPoint") * x.score;
            }
        }
        r.totalTimeUse = r.timeUse + penaltySeconds * 1000L;
        r.totalScore = r.score - penaltyPoints;
        return r;
    }

    /**
     * Everyone who started in the activity (and group, when given): points games by score then time,
     * the others finishers first by time with penalties, then by points signed.
     */
    List<Res> ranking(String activityId, String groupId, boolean endedOnly) {
        List<Res> out = new ArrayList<>();
        for (Reg g : regsOf(null, activityId)) {
            if (g.startTime != null && (groupId == null || groupId.equals(g.groupId)) && (!endedOnly || g.state >= FINISHED)) {
                out.add(res(g));
            }
        }
        out.sort(order(activityId));
        return out;
    }

    Comparator<Res> order(String activityId) {
        Comparator<Res> byTime = Comparator.comparingLong(x -> x.totalTimeUse);
        if (jf(activityId)) {
            return Comparator.<Res>comparingLong(x -> -x.totalScore).thenComparing(byTime);
        }
        return Comparator.<Res>comparingInt(x -> x.reg.state == FINISHED ? 0 : 1)
                .thenComparingInt(x -> -x.reg.checks.size()).thenComparing(byTime);
    }

    /** Place of the i-th of a ranking: equal results share the place of the first of them. */
    int place(List<Res> list, int i) {
        Comparator<Res> order = order(list.get(i).reg.activityId);
        int first = i;
        while (first > 0 && order.compare(list.get(first - 1), list.get(i)) == 0) {
            first--;
        }
        return first + 1;
    }

    /** Place in the user's group, 0 when the user never started. */
    int rank(Reg g) {
        List<Res> list = ranking(g.activityId, g.groupId, false);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).reg == g) {
                return place(list, i);
            }
        }
        return 0;
    }

    /** An ActivitySortItem row. */
    Map<String, Object> sortRow(Res x, int ranking, String pointName, long timeUse, long totalTimeUse) {
        User u = users.get(x.reg.userId);
        return Http.map("activityId", x.reg.activityId, "pointName", pointName, "ranking", ranking, "userId", u.userId,
                "userName", u.userName, "headPicUrl", u.headPicUrl, "timeUse", timeUse, "score", x.score,
                "totalTimeUse", totalTimeUse, "totalScore", x.totalScore);
    }

    /** The activity as the given user sees it: registration, group, status texts, points, club. */
    JsonObject view(JsonObject a, String userId) {
        JsonObject v = a.deepCopy();
        String id = str(a, "activityId");
        v.addProperty("peopleNum", regsOf(null, id).size());
        v.addProperty("activityStatusDisplay", STATUS[num(a, "activityStatus")]);
        Reg g = userId == null ? null : reg(userId, id);
        v.addProperty("register", g != null ? "Y" : "N");
        v.addProperty("started", g != null && g.startTime != null ? "Y" : "N");
        v.addProperty("registerStatusDisplay", g == null ? "未报名" : REG_STATUS[g.state]);
        if (g != null) {
            JsonObject group = group(id, g.groupId);
            v.add("group", group);
            v.addProperty("groupId", g.groupId);
            v.add("groupName", group.get("groupName"));
        }
        JsonArray ps = new JsonArray();
        for (JsonObject p : points.get(id)) {
            ps.add(p);
        }
        v.add("scorePoints", ps);
        JsonObject club = clubs.get(str(a, "clubId"));
        if (club != null) {
            v.add("club", club);
        }
        return v;
    }

    List<JsonObject> views(List<JsonObject> list, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list) {
            out.add(view(a, userId));
        }
        return out;
    }

    /** Start of the period: "week"/"Week" (Monday), "month", anything else all time. */
    static long since(String period) {
        LocalDate today = LocalDate.now();
        LocalDate from = "week".equalsIgnoreCase(period) ? today.with(DayOfWeek.MONDAY)
                : "month".equalsIgnoreCase(period) ? today.withDayOfMonth(1) : null;
        return from == null ? 0 : from.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    String saveFile(String prefix, String base64, String name) {
        if (base64 == null) {
            throw Http.fail("图片不能为空");
        }
        String ext = name != null && name.matches(".*\\.[A-Za-z0-9]{1,5}") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
        String path = "/files/" + prefix + "_" + (nextId++) + ext;
        int comma = base64.startsWith("data:") ? base64.indexOf(',') : -1;
        files.put(path, Base64.getMimeDecoder().decode(base64.substring(comma + 1)));
        return path;
    }
}
