/*
 * A city's id, name and province id, filled by deserialization or from a Parcel, with no setters.
 * It is written to and rebuilt from a Parcel field by field, and Province rebuilds its city list
 * through CREATOR.
 */
package com.bravelix.app.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class City implements Parcelable {

    @Expose
    private int cityId;
    @Expose
    private String cityName;
    @Expose
    private int provinceId;

    /**
     * Primitive on purpose: callers compare it with == against an Integer.
     */
    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getProvinceId() {
        return provinceId;
    }

    /**
     * The list adapters show this text.
     */
    @Override
    public String toString() {
        return cityName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (int, String, int) must match the read order in City(Parcel), or values
        // come back in the wrong fields.
        dest.writeInt(this.cityId);
        dest.writeString(this.cityName);
        dest.writeInt(this.provinceId);
    }

    /**
     * Leaves both ids at 0 and cityName null, so toString returns null until the fields are
     * filled.
     */
    public City() {
    }

    protected City(Parcel in) {
        this.cityId = in.readInt();
        this.cityName = in.readString();
        this.provinceId = in.readInt();
    }

    /**
     * Province passes this CREATOR to createTypedArrayList, so a change here changes how each
     * nested city is rebuilt.
     */
    public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
