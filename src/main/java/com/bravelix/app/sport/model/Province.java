/*
 * A province with its id, name and list of City objects, filled by deserialization or from a
 * Parcel, with no setters. Parcelling writes the two scalars and then the whole city list, so a
 * Province and its cities travel together.
 */
package com.bravelix.app.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Province implements Parcelable {

    @Expose
    private int provinceId;
    @Expose
    private String provinceName;
    @Expose
    private List<City> cityList;

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * Returns the held list itself, so a change through it changes this province's cities.
     */
    public List<City> getCityList() {
        return cityList;
    }

    /**
     * The list adapters show this text.
     */
    @Override
    public String toString() {
        return provinceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.provinceId);
        dest.writeString(this.provinceName);
        // writeTypedList flattens each City with its own writeToParcel and writes a null list as a
        // marker that createTypedArrayList reads back as null.
        dest.writeTypedList(this.cityList);
    }

    public Province() {
    }

    protected Province(Parcel in) {
        this.provinceId = in.readInt();
        this.provinceName = in.readString();
        // Read third because the list was written third, after the int and the String.
        this.cityList = in.createTypedArrayList(City.CREATOR);
    }

    public static final Parcelable.Creator<Province> CREATOR = new Parcelable.Creator<Province>() {
        @Override
        public Province createFromParcel(Parcel source) {
            return new Province(source);
        }

        @Override
        public Province[] newArray(int size) {
            return new Province[size];
        }
    };
}
