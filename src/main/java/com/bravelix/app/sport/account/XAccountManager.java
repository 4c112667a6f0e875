package com.bravelix.app.sport.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravelix.app.sport.MApplication;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.Login3fRequest;
import com.bravelix.app.sport.netv2.request.LoginRequest;
import com.google.gson.Gson;

/**
 * Keeps the logged-in account (with its session id) and the cache account (the last account that
 * logged in, with its phone and password, kept after logout to prefill the login form). Both live
 * in memory and in SharedPreferences, except the password, which stays in memory only. Every method
 * is synchronized, since requests call it from io threads.
 */
public class XAccountManager {

    private static final String PREF_NAME = "x_account";
    private static final String KEY_LOGIN_ACCOUNT = "login_account";
    private static final String KEY_CACHE_ACCOUNT = "cache_account";

    private static XAccountManager instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private XAccount loginAccount;
    private XAccount cacheAccount;

    private XAccountManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        loginAccount = read(KEY_LOGIN_ACCOUNT);
        cacheAccount = read(KEY_CACHE_ACCOUNT);
    }

    public static synchronized XAccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new XAccountManager(context);
        }
        return instance;
    }

    /**
     * MApplication creates the instance at startup; this falls back to it otherwise.
     */
    public static XAccountManager getInstance() {
        return getInstance(MApplication.getInstance());
    }

    /**
     * Blocking. On success the account is stored, and kept in memory with the password typed in the
     * request.
     */
    public XResponse<XAccount> login(LoginRequest request) {
        XResponse<XAccount> response = WebApi.createApi().login(request);
        if (response != null && response.isSuccess() && response.getData() != null) {
            XAccount account = response.getData();
            account.setPassword(request.getPasswd());
            saveLogin(account);
        }
        return response;
    }

    /**
     * Blocking third-party login; the account has no password and may have no telephone.
     */
    public XResponse<XAccount> login3f(Login3fRequest request) {
        XResponse<XAccount> response = WebApi.createApi().login3f(request);
        if (response != null && response.isSuccess() && response.getData() != null) {
            saveLogin(response.getData());
        }
        return response;
    }

    /**
     * Clears the session and the login account; the cache account stays.
     */
    public synchronized void logout() {
        loginAccount = null;
        preferences.edit().remove(KEY_LOGIN_ACCOUNT).apply();
    }

    public synchronized XAccount getLoginAccount() {
        return loginAccount;
    }

    public synchronized String getLoginAccountId() {
        return loginAccount == null ? null : loginAccount.getUserId();
    }

    public synchronized XAccount getCacheAccount() {
        return cacheAccount;
    }

    public synchronized String peekSession() {
        return loginAccount == null ? null : loginAccount.getSid();
    }

    /**
     * Copies only the fields set on the builder into the login account (and the cache account).
     */
    public synchronized void updateLoginAccount(UpdateBuilder builder) {
        if (loginAccount == null) {
            return;
        }
        if (builder.userName != null) {
            loginAccount.setUserName(builder.userName);
        }
        if (builder.headPicUrl != null) {
            loginAccount.setHeadPicUrl(builder.headPicUrl);
        }
        if (builder.telephone != null) {
            loginAccount.setTelephone(builder.telephone);
        }
        saveLogin(loginAccount);
    }

    /**
     * Keeps a new password in memory after a successful change. The stored accounts have no
     * password, so nothing is written.
     */
    public synchronized void resetPass(String newPassword) {
        if (loginAccount != null) {
            loginAccount.setPassword(newPassword);
        }
        if (cacheAccount != null) {
            cacheAccount.setPassword(newPassword);
        }
    }

    private synchronized void saveLogin(XAccount account) {
        loginAccount = account;
        cacheAccount = account;
        String json = gson.toJson(account);
        preferences.edit().putString(KEY_LOGIN_ACCOUNT, json).putString(KEY_CACHE_ACCOUNT, json).apply();
    }

    private XAccount read(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, XAccount.class);
    }

    public static class UpdateBuilder {
        private String userName;
        private String headPicUrl;
        private String telephone;

        public UpdateBuilder() {
        }

        public static UpdateBuilder create() {
            return new UpdateBuilder();
        }

        public UpdateBuilder userName(String userName) {
            this.userName = userName;
            return this;
        }

        public UpdateBuilder headPicUrl(String headPicUrl) {
            this.headPicUrl = headPicUrl;
            return this;
        }

        public UpdateBuilder bindPhone(String telephone) {
            this.telephone = telephone;
            return this;
        }
    }
}
