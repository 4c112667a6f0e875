/*
 * Describes an activity's map image: its picture address and id, the activity id, and the latitude
 * and longitude of two corners named left-top and right-bottom. Gson fills the @Expose fields,
 * setters allow building one by hand, and Parcelable lets it pass between Android components.
 * writeToParcel and the Parcel constructor handle the seven fields in one fixed order that differs
 * from declaration order, and both must stay in step.
 */
package com.bravelix.app.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class SportMap implements Parcelable {
    /**
     * With the three coordinate fields below it, this gives two corner points; nothing here checks
     * that left-top and right-bottom are consistent with each other.
     */
    @Expose
    private double latitudeRightBottom;
    @Expose
    private int activityId;
    @Expose
    private double longitudeRightBottom;
    @Expose
    private double latitudeLeftTop;
    @Expose
    private double longitudeLeftTop;
    /**
     * May be null when the JSON omits it; writeString and readString carry null through the
     * parcel.
     */
    @Expose
    private String smapPicUrl;
    @Expose
    private int smapId;

    public void setLatitudeRightBottom(double latitudeRightBottom) {
        this.latitudeRightBottom = latitudeRightBottom;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setLongitudeRightBottom(double longitudeRightBottom) {
        this.longitudeRightBottom = longitudeRightBottom;
    }

    public void setLatitudeLeftTop(double latitudeLeftTop) {
        this.latitudeLeftTop = latitudeLeftTop;
    }

    public void setLongitudeLeftTop(double longitudeLeftTop) {
        this.longitudeLeftTop = longitudeLeftTop;
    }

    public void setSmapPicUrl(String smapPicUrl) {
        this.smapPicUrl = smapPicUrl;
    }

    public void setSmapId(int smapId) {
        this.smapId = smapId;
    }

    public double getLatitudeRightBottom() {
        return latitudeRightBottom;
    }

    public int getActivityId() {
        return activityId;
    }

    public double getLongitudeRightBottom() {
        return longitudeRightBottom;
    }

    public double getLatitudeLeftTop() {
        return latitudeLeftTop;
    }

    public double getLongitudeLeftTop() {
        return longitudeLeftTop;
    }

    public String getSmapPicUrl() {
        return smapPicUrl;
    }

    public int getSmapId() {
        return smapId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitudeRightBottom);
        dest.writeInt(this.activityId);
        dest.writeDouble(this.longitudeRightBottom);
        dest.writeDouble(this.latitudeLeftTop);
        dest.writeDouble(this.longitudeLeftTop);
        dest.writeString(this.smapPicUrl);
        dest.writeInt(this.smapId);
    }

    /**
     * Declared explicitly because the Parcel constructor would otherwise remove the implicit
     * no-argument constructor that callers and setters rely on.
     */
    public SportMap() {
    }

    protected SportMap(Parcel in) {
        // Must read double, int, double, double, double, String, int, matching the writes;
        // swapping two reads would put one corner's value into another field without any error.
        this.latitudeRightBottom = in.readDouble();
        this.activityId = in.readInt();
        this.longitudeRightBottom = in.readDouble();
        this.latitudeLeftTop = in.readDouble();
        this.longitudeLeftTop = in.readDouble();
        this.smapPicUrl = in.readString();
        this.smapId = in.readInt();
    }

    /**
     * The Parcelable framework finds this public static field by name to recreate single objects
     * and arrays.
     */
    public static final Parcelable.Creator<SportMap> CREATOR = new Parcelable.Creator<SportMap>() {
        @Override
        public SportMap createFromParcel(Parcel source) {
            return new SportMap(source);
        }

        @Override
        public SportMap[] newArray(int size) {
            return new SportMap[size];
        }
    };
}
