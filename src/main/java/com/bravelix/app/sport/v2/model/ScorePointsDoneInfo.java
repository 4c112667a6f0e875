/*
 * Holds an activity result: score, user rank, activity type, the activity's score points, the
 * user's per-point results, distance and time used. Gson fills it from JSON. It travels between
 * components as a Parcelable. Its two nested lists are written with writeTypedList and rebuilt
 * through each element type's CREATOR.
 */
package com.bravelix.app.sport.v2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.model.ScorePoint;

import java.util.List;

/**
 * writeToParcel and the Parcel constructor must stay in the same order: userRank, activityType,
 * scorePoints, userActivityPoints, score, distanse, timeUse.
 */
public class ScorePointsDoneInfo implements Parcelable{

    @Expose
    private long score;

    @Expose
    private long userRank;

    @Expose
    private String activityType;

    @Expose
    List<ScorePoint> scorePoints;

    @Expose
    List<UserScorePoint> userActivityPoints;

    public long getScore() {
        return score;
    }

    public long getUserRank() {
        return userRank;
    }

    public String getActivityType() {
        return activityType;
    }

    public List<ScorePoint> getScorePoints() {
        return scorePoints;
    }

    public List<UserScorePoint> getUserActivityPoints() {
        return userActivityPoints;
    }

    public double getDistanse() {
        return distanse;
    }

    public long getTimeUse() {
        return timeUse;
    }
    /**
     * A public no-arg constructor, so Gson or a caller can build an empty instance before the
     * fields are set.
     */
    public ScorePointsDoneInfo() {
        super();
    }

    public static final Parcelable.Creator<ScorePointsDoneInfo> CREATOR = new Parcelable.Creator<ScorePointsDoneInfo>() {
        @Override
        public ScorePointsDoneInfo createFromParcel(Parcel source) {
            return new ScorePointsDoneInfo(source);
        }

        @Override
        public ScorePointsDoneInfo[] newArray(int size) {
            return new ScorePointsDoneInfo[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userRank);
        dest.writeString(this.activityType);
        // Each list is written element by element, so ScorePoint and UserScorePoint must stay
        // Parcelable with CREATORs that read what they write.
        dest.writeTypedList(this.scorePoints);
        dest.writeTypedList(this.userActivityPoints);
        dest.writeLong(this.score);
        dest.writeDouble(this.distanse);
        dest.writeLong(this.timeUse);
    }

    protected ScorePointsDoneInfo(Parcel in) {
        this.userRank = in.readLong();
        this.activityType = in.readString();
        // createTypedArrayList builds new lists and elements, so the instance read back shares no
        // list objects with the one written.
        this.scorePoints = in.createTypedArrayList(ScorePoint.CREATOR);
        this.userActivityPoints = in.createTypedArrayList(UserScorePoint.CREATOR);
        this.score = in.readLong();
        this.distanse = in.readDouble();
        this.timeUse = in.readLong();
    }

    /**
     * Declared below the Parcel code, but written and read second to last and last. Their place in
     * the class does not affect the Parcel order.
     */
    @Expose
    private double distanse;

    @Expose
    private long timeUse;

}
