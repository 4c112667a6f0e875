/*
 * Holds a user id and that user's red package amount, both kept as strings as read from JSON.
 */
package com.bravelix.app.sport.v2.model;

import com.google.gson.annotations.Expose;

public class UserRedPackage {
    @Expose
    String userId;

    @Expose
    String redPackageMoney;

    public String getUserId() {
        return userId;
    }
    public String getRedPackageMoney() {
        return redPackageMoney;
    }
}
