/*
 * Describes one user's completion entry (id, name, avatar URL, a finished value kept as a String,
 * ranking and a last-time value). It is filled by Gson from @Expose fields or by its setters, and
 * it travels between components as a Parcelable. writeToParcel and the Parcel constructor share
 * one positional layout, so the two have to change together.
 */
package com.bravelix.app.sport.v2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class DoneTimesInfo implements Parcelable {

    @Expose
    private long userId;

    @Expose
    private String userName;

    @Expose
    private String headPicUrl;

    @Expose
    private String finished;

    @Expose
    private long ranking;

    @Expose
    private long lastTime;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getFinished() {
        return finished;
    }

    public long getRanking() {
        return ranking;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setRanking(long ranking) {
        this.ranking = ranking;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public void setFinished(String finished) {
        this.finished = finished;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: long userId, three strings, then longs ranking and lastTime. Ranking is written
        // as a long, and readLong must match it.
        dest.writeLong(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.headPicUrl);
        dest.writeString(this.finished);
        dest.writeLong(this.ranking);
        dest.writeLong(this.lastTime);
    }

    /**
     * No-argument constructor for Gson and for building an entry through the setters.
     */
    public DoneTimesInfo() {
    }

    protected DoneTimesInfo(Parcel in) {
        // Reads back in the exact order and widths written above; a mismatch would corrupt every
        // field after it.
        this.userId = in.readLong();
        this.userName = in.readString();
        this.headPicUrl = in.readString();
        this.finished = in.readString();
        this.ranking = in.readLong();
        this.lastTime = in.readLong();
    }

    /**
     * Android's required factory: it rebuilds single entries through the Parcel constructor and
     * allocates typed arrays.
     */
    public static final Parcelable.Creator<DoneTimesInfo> CREATOR = new Parcelable.Creator<DoneTimesInfo>() {
        @Override
        public DoneTimesInfo createFromParcel(Parcel source) {
            return new DoneTimesInfo(source);
        }

        @Override
        public DoneTimesInfo[] newArray(int size) {
            return new DoneTimesInfo[size];
        }
    };
}
