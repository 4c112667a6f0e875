/*
 * Carries one exploration entry (user, activity, club, ranking, time, score and thumb data),
 * filled by Gson from its @Expose fields and passed between components as a Parcelable. Parceling
 * is positional: writeToParcel writes the fields in a fixed order with fixed types, and the Parcel
 * constructor reads them back in exactly that order. Any field that is added or retyped has to
 * change in both places at the same position, or every later field is read from the wrong bytes.
 */
package com.bravelix.app.sport.v2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class ActivityExploreInfo  implements Parcelable {

    @Expose
    private long id;
    @Expose
    private int userId;
    @Expose
    private String userName;
    @Expose
    private String userHeadPic;
    @Expose
    private long activityId;
    @Expose
    private String activityName;
    @Expose
    private String activityType;
    @Expose
    private long clubId;
    @Expose
    private String clubPicUrl;
    @Expose
    private int register;
    @Expose
    private long registerId;
    @Expose
    private int ranking;
    @Expose
    private long timeUse;
    @Expose
    private long score;
    @Expose
    private long thumbCount;
    @Expose
    private String thumbUp;

    public long getId() {
        return id;
    }

    /**
     * The int argument is widened to the long field.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadPic() {
        return userHeadPic;
    }

    public void setUserHeadPic(String userHeadPic) {
        this.userHeadPic = userHeadPic;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public String getClubPicUrl() {
        return clubPicUrl;
    }

    public void setClubPicUrl(String clubPicUrl) {
        this.clubPicUrl = clubPicUrl;
    }

    public int getRegister() {
        return register;
    }

    public void setRegister(int register) {
        this.register = register;
    }

    public long getRegisterId() {
        return registerId;
    }

    public void setRegisterId(long registerId) {
        this.registerId = registerId;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public long getTimeUse() {
        return timeUse;
    }

    public void setTimeUse(long timeUse) {
        this.timeUse = timeUse;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public long getThumbCount() {
        return thumbCount;
    }

    public void setThumbCount(long thumbCount) {
        this.thumbCount = thumbCount;
    }

    public String getThumbUp() {
        return thumbUp;
    }

    public void setThumbUp(String thumbUp) {
        this.thumbUp = thumbUp;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and types here are the parcel layout: long id, int userId, two strings, long
        // activityId, and so on. The constructor below must mirror them exactly.
        dest.writeLong(this.id);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userHeadPic);
        dest.writeLong(this.activityId);
        dest.writeString(this.activityName);
        dest.writeString(this.activityType);
        dest.writeLong(this.clubId);
        dest.writeString(this.clubPicUrl);
        dest.writeInt(this.register);
        dest.writeLong(this.registerId);
        dest.writeInt(this.ranking);
        dest.writeLong(this.timeUse);
        dest.writeLong(this.score);
        dest.writeLong(this.thumbCount);
        dest.writeString(this.thumbUp);
    }

    /**
     * No-argument constructor for Gson and for building an instance in code before the setters
     * run.
     */
    public ActivityExploreInfo() {
    }

    protected ActivityExploreInfo(Parcel in) {
        // Reads in the same order writeToParcel wrote. A read of the wrong width, such as readInt
        // for the long id, would shift every later field.
        this.id = in.readLong();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.userHeadPic = in.readString();
        this.activityId = in.readLong();
        this.activityName = in.readString();
        this.activityType = in.readString();
        this.clubId = in.readLong();
        this.clubPicUrl = in.readString();
        this.register = in.readInt();
        this.registerId = in.readLong();
        this.ranking = in.readInt();
        this.timeUse = in.readLong();
        this.score = in.readLong();
        this.thumbCount = in.readLong();
        this.thumbUp = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel; it delegates
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator<ActivityExploreInfo> CREATOR = new Parcelable.Creator<ActivityExploreInfo>() {
        @Override
        public ActivityExploreInfo createFromParcel(Parcel source) {
            return new ActivityExploreInfo(source);
        }

        @Override
        public ActivityExploreInfo[] newArray(int size) {
            return new ActivityExploreInfo[size];
        }
    };
}
