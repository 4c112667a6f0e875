/*
 * Holds a red package for one score point: the amount, plus what is left as a count and as money.
 * It is read from JSON and passed between components as a Parcelable. got tells whether any of the
 * amounts is above zero.
 */
package com.bravelix.app.sport.v2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class RedPackage implements Parcelable {
    @Expose
    private String scorePointId;
    @Expose
    private double money;
    @Expose
    private int remainSize;
    @Expose
    private double remainMoney;

    /**
     * Must read in the order writeToParcel writes: string, double, int, double. Otherwise every
     * later field is misread.
     */
    protected RedPackage(Parcel in) {
        scorePointId =in.readString();
        money = in.readDouble();
        remainSize = in.readInt();
        remainMoney = in.readDouble();
    }

    public String getScorePointId() {
        return scorePointId;
    }
    public double getMoney() {
        return money;
    }
    public int getRemainSize() {
        return remainSize;
    }
    public double getRemainMoney() {
        return remainMoney;
    }

    public static final Creator<RedPackage> CREATOR = new Creator<RedPackage>() {
        @Override
        public RedPackage createFromParcel(Parcel in) {
            return new RedPackage(in);
        }

        @Override
        public RedPackage[] newArray(int size) {
            return new RedPackage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scorePointId);
        dest.writeDouble(money);
        dest.writeInt(remainSize);
        dest.writeDouble(remainMoney);
    }
    /**
     * True when any of money, remainSize or remainMoney is above zero. For example, 0, 0, 0.5
     * gives true, and all zeros gives false.
     */
    public boolean got() {
        return (money > 0 || remainSize>0 || remainMoney>0);
    }
}
