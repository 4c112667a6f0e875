package com.bravelix.app.sport.account;

import com.google.gson.annotations.Expose;

public class XAccount {

    @Expose
    private String userId;
    @Expose
    private String userName;
    @Expose
    private String headPicUrl;
    @Expose
    private String telephone;
    /**
     * Not sent by the server: XAccountManager keeps the password typed at login here, so the
     * login form can be prefilled from the cache account. Transient, so it is held in memory only
     * and never written to the preferences.
     */
    private transient String password;
    /**
     * Session id, sent back as the "sid" header of personal requests.
     */
    @Expose
    private String sid;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSid() {
        return sid;
    }
}
