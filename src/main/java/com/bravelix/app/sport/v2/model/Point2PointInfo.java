/*
 * Carries a result between two points of an activity: the activity and group ids, the point, a
 * ranking and the time used. It is filled from JSON through @Expose fields and passed between
 * Android components as a Parcelable. activityId and groupId can also be set in a chain.
 */
package com.bravelix.app.sport.v2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Point2PointInfo implements Parcelable{
    @Expose
    private String activityId;
    @Expose
    private String groupId;
    @Expose
    private long ranking;
    @Expose
    private String pointId;
    @Expose
    private String pointName;
    @Expose
    private long   timeUse;

    /**
     * Returns this so the two id setters can be chained on one instance.
     */
    public Point2PointInfo activityId(String activityId) {
        this.activityId = activityId;
        return this;
    }

    public Point2PointInfo groupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * Reads in the same order writeToParcel writes: activityId, groupId, ranking, pointId,
     * pointName, timeUse. Changing one side without the other shifts every later field.
     */
    protected Point2PointInfo(Parcel in) {
        activityId = in.readString();
        groupId = in.readString();
        ranking = in.readLong();
        pointId = in.readString();
        pointName = in.readString();
        timeUse = in.readLong();
    }

    public static final Creator<Point2PointInfo> CREATOR = new Creator<Point2PointInfo>() {
        @Override
        public Point2PointInfo createFromParcel(Parcel in) {
            return new Point2PointInfo(in);
        }

        @Override
        public Point2PointInfo[] newArray(int size) {
            return new Point2PointInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityId);
        dest.writeString(groupId);
        dest.writeLong(ranking);
        dest.writeString(pointId);
        dest.writeString(pointName);
        dest.writeLong(timeUse);
    }

    public String getActivityId() {
        return activityId;
    }

    public String getGroupId() {
        return groupId;
    }

    public long getRanking() {
        return ranking;
    }

    public String getPointId() {
        return pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public long getTimeUse() {
        return timeUse;
    }
}
