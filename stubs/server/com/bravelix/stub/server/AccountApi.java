// Stand-in for the app's server: accounts, sessions, SMS codes, profiles, provinces.
package com.bravelix.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** Users, sessions, SMS codes (logged, never sent), profile, provinces, version, feedback. */
final class AccountApi {

    private final Store s;

    AccountApi(Store s) {
        this.s = s;
    }

    void routes(Http h) {
        h.open("POST", "moble/login", this::login);
        h.open("POST", "moble/login/3if", this::login3f);
        h.open("*", "moble/phoneVerCode", this::verCode);
        h.open("POST", "moble/user", this::register);
        h.open("POST", "moble/fpwd/phone", this::resetPass);
        h.post("moble/fpwd/passwd/{userId}", this::modifyPass);
        h.put("moble/user/{userId}/mphone", this::bindPhone);
        h.get("moble/user/{userId}", r -> user(r.v("userId")));
        h.put("moble/user/{userId}", this::update);
        h.open("PUT", "moble/user/{userId}/headPicUrl", this::headPic);
        h.open("GET", "moble/province", r -> s.seed.get("provinces"));
        h.open("GET", "moble/logout", this::logout);
        h.open("GET", "getLastVersion", r -> s.seed.get("version"));
        h.open("POST", "moble/feedback", this::feedback);
    }

    private Store.User user(String userId) {
        Store.User u = s.users.get(userId);
        if (u == null) {
            throw Http.fail("用户不存在");
        }
        return u;
    }

    private Map<String, Object> account(Store.User u) {
        return Http.map("userId", u.userId, "userName", u.userName, "headPicUrl", u.headPicUrl,
                "telephone", u.telephone, "sid", s.newSession(u.userId));
    }

    private Object login(Http.Req r) {
        Store.User u = s.userByPhone(r.s("loginName"));
        if (u == null || u.password == null || !u.password.equals(r.s("passwd"))) {
            throw Http.fail("手机号或密码错误");
        }
        return account(u);
    }

    /** A third-party account is found or made by (type, openId); no token can be checked here. */
    private Object login3f(Http.Req r) {
        String key = r.s("type") + ":" + r.s("openId");
        for (Store.User u : s.users.values()) {
            if (key.equals(u.thirdKey)) {
                return account(u);
            }
        }
        Store.User u = newUser();
        u.thirdKey = key;
        return account(u);
    }

    private Store.User newUser() {
        long id = 1;
        for (String k : s.users.keySet()) {
            id = Math.max(id, Long.parseLong(k) + 1);
        }
        Store.User u = new Store.User();
        u.userId = String.valueOf(id);
        u.userName = "用户" + id;
        s.users.put(u.userId, u);
        return u;
    }

    /** Body {telephone, type: register | resetPass | bindPhone}. */
    private Object verCode(Http.Req r) {
        String phone = r.s("telephone") != null ? r.s("telephone") : r.q("telephone");
        String type = r.s("type") != null ? r.s("type") : r.q("type");
        if (phone == null || phone.trim().isEmpty()) {
            throw Http.fail("手机号不能为空");
        }
        phone = phone.trim();
        Store.User owner = s.userByPhone(phone);
        if (owner != null && !"resetPass".equals(type)) {
            throw Http.fail("register".equals(type) ? "该手机号已注册" : "该手机号已被绑定");
        }
        if (owner == null && "resetPass".equals(type)) {
            throw Http.fail("该手机号未注册");
        }
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.codes.put(phone + "|" + type, code);
        System.out.println("[sms] " + phone + " " + type + " code " + code);
        return null;
    }

    private void useCode(String phone, String type, String code) {
        String key = phone + "|" + type;
        if (code == null || !code.trim().equals(s.codes.get(key))) {
            throw Http.fail("验证码错误");
        }
        s.codes.remove(key);
    }

    private Object register(Http.Req r) {
        String phone = r.s("telephone") == null ? "" : r.s("telephone").trim();
        String password = r.s("password");
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw Http.fail("密码长度为6-20位");
        }
        if (s.userByPhone(phone) != null) {
            throw Http.fail("该手机号已注册");
        }
        useCode(phone, "register", r.s("telephoneVerCode"));
        Store.User u = newUser();
        u.telephone = phone;
        u.userName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.password = password;
        return account(u);
    }

    private Object resetPass(Http.Req r) {
        Store.User u = s.userByPhone(r.s("telephone"));
        if (u == null) {
            throw Http.fail("该手机号未注册");
        }
        useCode(u.telephone, "resetPass", r.s("telephoneVerCode"));
        u.password = r.s("newPasswd");
        return null;
    }

    private Object modifyPass(Http.Req r) {
        Store.User u = user(r.self("userId"));
        if (u.password != null && !u.password.equals(r.s("passwd"))) {
            throw Http.fail("原密码错误");
        }
        u.password = r.s("newPasswd");
        return null;
    }

    private Object bindPhone(Http.Req r) {
        Store.User u = user(r.self("userId"));
        String phone = r.s("newphone") == null ? "" : r.s("newphone").trim();
        Store.User owner = s.userByPhone(phone);
        if (owner != null && owner != u) {
            throw Http.fail("该手机号已被绑定");
        }
        useCode(phone, "bindPhone", r.s("phoneVerCode"));
        u.telephone = phone;
        return u;
    }

    /** Merges the sent fields into the profile; the phone changes only through a code (mphone). */
    private Object update(Http.Req r) {
        Store.User u = user(r.self("userId"));
        JsonObject merged = s.gson.toJsonTree(u).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            if (!e.getValue().isJsonNull() && !e.getKey().equals("userId") && !e.getKey().equals("telephone")) {
                merged.add(e.getKey(), e.getValue());
            }
        }
        Store.User n = s.gson.fromJson(merged, Store.User.class);
        n.headPicUrl = Store.local(n.headPicUrl);
        n.password = u.password;
        n.thirdKey = u.thirdKey;
        s.users.put(n.userId, n);
        return n;
    }

    /** Sent without sid: the path names the user. */
    private Object headPic(Http.Req r) {
        Store.User u = user(r.v("userId"));
        u.headPicUrl = s.saveFile("head_" + u.userId, r.s("headPic"), r.s("picName"));
        return u.headPicUrl;
    }

    /** Succeeds even when the session is already gone. */
    private Object logout(Http.Req r) {
        if (r.sid != null) {
            s.sessions.remove(r.sid);
        }
        return null;
    }

    private Object feedback(Http.Req r) {
        JsonObject f = r.body.deepCopy();
        f.addProperty("userId", r.uid);
        f.addProperty("createTime", System.currentTimeMillis());
        s.feedbacks.add(f);
        return null;
    }
}
