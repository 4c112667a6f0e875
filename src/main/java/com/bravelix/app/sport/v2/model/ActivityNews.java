/*
 * Read-only Gson model for a feed entry that is either an activity or an ad. The two display
 * getters choose which set of fields to show.
 */
package com.bravelix.app.sport.v2.model;

import com.google.gson.annotations.Expose;

public class ActivityNews {

    @Expose
    private String id;
    @Expose
    private String activityId;
    @Expose
    private String type;
    @Expose
    private String activityName;
    @Expose
    private String adName;
    @Expose
    private String adUrl;
    @Expose
    private String activityPicUrl;
    @Expose
    private String adPicUrl;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityPicUrl() {
        return activityPicUrl;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getAdPicUrl() {
        return adPicUrl;
    }

    /**
     * type "1" selects the activity picture; any other type, including null, selects the ad
     * picture. Because "1".equals is used, a null type is safe here.
     */
    public String getDisplayPicUrl() {
        return "1".equals(type) ? activityPicUrl : adPicUrl;

    }

    /**
     * The same rule for the title: type "1" gives activityName, anything else gives adName.
     */
    public String getDisplayTitle() {
        return "1".equals(type) ? activityName : adName;
    }
}
