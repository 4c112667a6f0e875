/*
 * Gson model for an activity group: ids, activity code, group name and a time limit. It can also
 * travel between components as a Parcelable. Setters are fluent and return this for chaining.
 */
package com.bravelix.app.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class ActivityGroup implements Parcelable {

    @Expose
    private String id;
    @Expose
    private String activityId;
    @Expose
    private String activityCode;
    @Expose
    private String groupName;
    /**
     * There is no setter for this field, so only Gson fills it.
     */
    @Expose
    private long timeLimit;

    public long getTimeLimit() {
        return timeLimit;
    }

    public String getId() {
        return id;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public ActivityGroup id(String id) {
        this.id = id;
        return this;
    }

    public ActivityGroup activityId(String activityId) {
        this.activityId = activityId;
        return this;
    }

    public ActivityGroup activityCode(String activityCode) {
        this.activityCode = activityCode;
        return this;
    }

    public ActivityGroup groupName(String groupName) {
        this.groupName = groupName;
        return this;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes four strings in a fixed order; the Parcel constructor reads them back in the same
        // order, so any change must be made in both places.
        dest.writeString(this.id);
        dest.writeString(this.activityId);
        dest.writeString(this.activityCode);
        dest.writeString(this.groupName);
    }

    public ActivityGroup() {
    }

    protected ActivityGroup(Parcel in) {
        this.id = in.readString();
        this.activityId = in.readString();
        this.activityCode = in.readString();
        this.groupName = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<ActivityGroup> CREATOR = new Parcelable.Creator<ActivityGroup>() {
        @Override
        public ActivityGroup createFromParcel(Parcel source) {
            return new ActivityGroup(source);
        }

        @Override
        public ActivityGroup[] newArray(int size) {
            return new ActivityGroup[size];
        }
    };
}
