/*
 * Holds one user's result at a score point: its index, time used, a registration flag and a score.
 * Gson fills it through the no-arg constructor, so missing keys keep the defaults "N" and 0. It is
 * parcelled inside ScorePointsDoneInfo's list.
 */
package com.bravelix.app.sport.v2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class UserScorePoint implements Parcelable{

    @Expose
    private int scorePointIndex;
    @Expose
    private long timeUse;
    @Expose
    private String hasRegister = "N";

    @Expose
    private int score = 0;

    public UserScorePoint() {
        super();
    }

    /**
     * Reads int, long, string, int in the order writeToParcel writes them, so a change on one side
     * must be made on the other.
     */
    protected UserScorePoint(Parcel in) {
        this.scorePointIndex = in.readInt();
        this.timeUse = in.readLong();
        this.hasRegister = in.readString();
        this.score = in.readInt();
    }

    public static final Creator<UserScorePoint> CREATOR = new Creator<UserScorePoint>() {
        @Override
        public UserScorePoint createFromParcel(Parcel source) {
            return new UserScorePoint(source);
        }

        @Override
        public UserScorePoint[] newArray(int size) {
            return new UserScorePoint[size];
        }
    };

    public int getScorePointIndex() {
        return scorePointIndex;
    }

    public long getTimeUse() {
        return timeUse;
    }

    public String getHasRegister() {
        return hasRegister;
    }

    public int getScore() {
        return score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.scorePointIndex);
        dest.writeLong(this.timeUse);
        dest.writeString(this.hasRegister);
        dest.writeInt(this.score);
    }
}
