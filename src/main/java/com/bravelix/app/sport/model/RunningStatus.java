/*
 * Model of an activity's running state: activity id, a status code and score points. Sign (1) and
 * Being (2) are the status values. It can travel as a Parcelable.
 */
package com.bravelix.app.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;

public class RunningStatus implements Parcelable {

    /***
     * 签到阶段
     */
    public static final int Sign = 1;

    /***
     * 跑步中
     */
    public static final int Being = 2;

    @Expose
    private String activityId;
    @Expose
    private int status;
    @Expose
    private List<ScorePoint> scorePoints = null;

    public List<ScorePoint> getScorePoints() {
        return scorePoints;
    }

    public void setScorePoints(List<ScorePoint> scorePoints) {
        this.scorePoints = scorePoints;
    }

    /**
     * Static accessor that always returns the Sign constant, 1.
     */
    public static int getSign() {
        return Sign;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes activityId and then status; the Parcel constructor reads them in that same order,
        // so the two must change together.
        dest.writeString(this.activityId);
        dest.writeInt(this.status);
    }

    public RunningStatus() {
    }

    protected RunningStatus(Parcel in) {
        this.activityId = in.readString();
        this.status = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<RunningStatus> CREATOR = new Creator<RunningStatus>() {
        @Override
        public RunningStatus createFromParcel(Parcel source) {
            return new RunningStatus(source);
        }

        @Override
        public RunningStatus[] newArray(int size) {
            return new RunningStatus[size];
        }
    };
}
