/*
 * Gson model for a user's standing in an activity: ids, name, picture and template URLs, a
 * registration flag kept as a String, and a rank. It also travels as a Parcelable. There are
 * getters and no setters, so values come only from Gson or from a Parcel.
 */
package com.bravelix.app.sport.v2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class ActivityStat implements Parcelable {

    @Expose
    private String activityId;
    @Expose
    private String activityName;
    @Expose
    private String activityPicUrl;
    @Expose
    private String activityTempUrl;
    @Expose
    private String userId;
    @Expose
    private String hasRegister;
    @Expose
    private int ranking;

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityPicUrl() {
        return activityPicUrl;
    }

    public String getActivityTempUrl() {
        return activityTempUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getHasRegister() {
        return hasRegister;
    }

    public int getRanking() {
        return ranking;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout: six strings in this order, then the int ranking. The Parcel constructor
        // must read them in the same sequence.
        dest.writeString(this.activityId);
        dest.writeString(this.activityName);
        dest.writeString(this.activityPicUrl);
        dest.writeString(this.activityTempUrl);
        dest.writeString(this.userId);
        dest.writeString(this.hasRegister);
        dest.writeInt(this.ranking);
    }

    public ActivityStat() {
    }

    /**
     * Mirrors writeToParcel field for field; reordering either side breaks every value after the
     * change.
     */
    protected ActivityStat(Parcel in) {
        this.activityId = in.readString();
        this.activityName = in.readString();
        this.activityPicUrl = in.readString();
        this.activityTempUrl = in.readString();
        this.userId = in.readString();
        this.hasRegister = in.readString();
        this.ranking = in.readInt();
    }

    /**
     * Rebuilds instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<ActivityStat> CREATOR = new Parcelable.Creator<ActivityStat>() {
        @Override
        public ActivityStat createFromParcel(Parcel source) {
            return new ActivityStat(source);
        }

        @Override
        public ActivityStat[] newArray(int size) {
            return new ActivityStat[size];
        }
    };
}
