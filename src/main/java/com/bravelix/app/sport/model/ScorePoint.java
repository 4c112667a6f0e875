/*
 * Holds one scoring checkpoint of an activity. Its @Expose fields come from JSON: place, points,
 * distance, ordering index and linked device and question. Its other fields hold local progress
 * (passed flag, times, sign distance, notify flag), and a Gson built to require @Expose leaves
 * them out. Instances pass between Android components as a Parcelable, so writeToParcel and the
 * Parcel constructor must list fields in the same order. latLng() builds a map LatLng from the
 * coordinates and caches it, and invalidLatLng() clears that cache. Identity in equals and
 * hashCode rests on id alone, while the picker view shows the name and uses index as the value.
 */
package com.bravelix.app.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.view.dialog.PickerItem;

public class ScorePoint implements PickerItem, Parcelable {


    /**
     * Values meant for type; type is a plain int set through setType and carried in the parcel,
     * and nothing in this class checks it against these three constants.
     */
    public static final int TYPE_VIA = 0;
    public static final int TYPE_START = 1;
    public static final int TYPE_END = 2;

    @Expose
    private String activityId;
    @Expose
    private String name;
    @Expose
    private String desc;
    @Expose
    private int distance;
    @Expose
    private int score;

    @Expose
    private double longitude;

    @Expose
    private double latitude;

    @Expose
    private String id = "";

    @Expose
    private int index;
    @Expose
    private String deviceId;
    @Expose
    private String questionId;
    @Expose
    private String questionName;

    /**
     * Boxed so it can be null when no position was assigned; it is parceled with writeValue so
     * that null survives the round trip.
     */
    private Double markerPosition;

    private boolean isBindPS;
    private boolean isPassed = false;
    private long useTime = 0;
    private long signTime = 0;
    private double singDistance = 0;
    private boolean hasNotifyFast = false;

    private int type;

    public ScorePoint() {
    }


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Double getMarkerPosition() {
        return markerPosition;
    }

    public void setMarkerPosition(Double markerPosition) {
        this.markerPosition = markerPosition;
    }

    public boolean isBindPS() {
        return isBindPS;
    }

    /**
     * Setters that return this can be chained, e.g. new ScorePoint().setId(x).setScore(5); the
     * void setters cannot.
     */
    public ScorePoint setBindPS(boolean bindPS) {
        isBindPS = bindPS;
        return this;
    }

    public int getIndex() {
        return index;
    }


    public double getSingDistance() {
        return singDistance;
    }

    public void setSingDistance(double singDistance) {
        this.singDistance = singDistance;
    }

    public long getSignTime() {
        return signTime;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public boolean isHasNotifyFast() {
        return hasNotifyFast;
    }

    public void setHasNotifyFast(boolean hasNotifyFast) {
        this.hasNotifyFast = hasNotifyFast;
    }

    public boolean isPassed() {
        return isPassed;
    }

    public void setPassed(boolean passed) {
        isPassed = passed;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getActivityId() {
        return activityId;
    }

    public int getType() {
        return type;
    }

    public ScorePoint setActivityId(String activityId) {
        this.activityId = activityId;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public ScorePoint setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public int getDistance() {
        return distance;
    }

    public ScorePoint setDistance(int distance) {
        this.distance = distance;
        return this;
    }

    public String getId() {
        return id;
    }

    public ScorePoint setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Boxes the primitive field on each call; the cached LatLng is built from these two getters.
     */
    public Double getLatitude() {
        return latitude;
    }

    /**
     * Does not clear the cached LatLng, so callers who move a point must also call
     * invalidLatLng().
     */
    public ScorePoint setLatitude(Double latitude) {
        this.latitude = latitude;
        return this;
    }

    public Double getLongitude() {
        return longitude;
    }

    public ScorePoint setLongitude(Double longitude) {
        this.longitude = longitude;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }

    public ScorePoint setScore(int score) {
        this.score = score;
        return this;
    }

    /**
     * Lazily built cache for latLng(); it is not parceled or exposed, so a copy read from a Parcel
     * starts with null and rebuilds on first use.
     */
    private LatLng mLatLng = null;

    /**
     * Drops the cached LatLng so the next latLng() call rebuilds it from the current latitude and
     * longitude; returns this for chaining after the coordinate setters.
     */
    public ScorePoint invalidLatLng() {
        mLatLng = null;
        return this;
    }

    /**
     * Builds the LatLng once and then returns the same object: if setLatitude changes the latitude
     * after a first call, this still returns the old position until invalidLatLng() runs.
     */
    public LatLng latLng() {

        if (mLatLng == null) {
            mLatLng = new LatLng(getLatitude(), getLongitude());
        }
        return mLatLng;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScorePoint that = (ScorePoint) o;

        // Only id decides equality, so two points with the same id but different names or
        // coordinates are equal, and a HashSet keeps just the first one added.
        return id.equals(that.id);

    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String getPickName() {
        // Passed points get a completed marker appended to the name shown in the picker; other
        // points show the bare name.
        return isPassed() ? name + "[已完成]" : name;
    }

    @Override
    public long getPickValue() {
        // The picker value is the index widened to long, so selecting an entry gives back the
        // point's position.
        return index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * method without the other shifts every later read.
     */
    protected ScorePoint(Parcel in) {
        activityId = in.readString();
        name = in.readString();
        desc = in.readString();
        distance = in.readInt();
        score = in.readInt();
        longitude = in.readDouble();
        latitude = in.readDouble();
        id = in.readString();
        index = in.readInt();
        // readValue pairs with writeValue and can restore either a boxed Double or null.
        markerPosition = (Double) in.readValue(Double.class.getClassLoader());
        // Booleans travel as one byte each, where 1 means true and 0 means false.
        isBindPS = in.readByte() != 0;
        isPassed = in.readByte() != 0;
        useTime = in.readLong();
        signTime = in.readLong();
        singDistance = in.readDouble();
        hasNotifyFast = in.readByte() != 0;
        type = in.readInt();
        deviceId = in.readString();
        questionId = in.readString();
        questionName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityId);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeInt(distance);
        dest.writeInt(score);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(id);
        dest.writeInt(index);
        dest.writeValue(markerPosition);
        dest.writeByte((byte) (isBindPS ? 1 : 0));
        dest.writeByte((byte) (isPassed ? 1 : 0));
        dest.writeLong(useTime);
        dest.writeLong(signTime);
        dest.writeDouble(singDistance);
        dest.writeByte((byte) (hasNotifyFast ? 1 : 0));
        dest.writeInt(type);
        dest.writeString(deviceId);
        dest.writeString(questionId);
        dest.writeString(questionName);
    }

    /**
     * The Parcelable framework looks up this public static field by name to rebuild instances and
     * arrays.
     */
    public static final Parcelable.Creator<ScorePoint> CREATOR = new Parcelable.Creator<ScorePoint>() {
        @Override
        public ScorePoint createFromParcel(Parcel source) {
            return new ScorePoint(source);
        }

        @Override
        public ScorePoint[] newArray(int size) {
            return new ScorePoint[size];
        }
    };

    @Override
    public String toString() {
        // mLatLng prints as null unless latLng() has been called since the last invalidation.
        return "ScorePoint{" +
                "activityId='" + activityId + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", distance=" + distance +
                ", score=" + score +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", id='" + id + '\'' +
                ", index=" + index +
                ", deviceId='" + deviceId + '\'' +
                ", questionId='" + questionId + '\'' +
                ", questionName='" + questionName + '\'' +
                ", markerPosition=" + markerPosition +
                ", isBindPS=" + isBindPS +
                ", isPassed=" + isPassed +
                ", useTime=" + useTime +
                ", signTime=" + signTime +
                ", singDistance=" + singDistance +
                ", hasNotifyFast=" + hasNotifyFast +
                ", type=" + type +
                ", mLatLng=" + mLatLng +
                '}';
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }
}
