/*
 * Holds one Gson-filled speed sample with two timestamps; its natural order sorts samples by
 * createTime ascending and ignores insertTime and speed.
 */
package com.bravelix.app.sport.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;

public class TimeSpeed  implements Comparable<TimeSpeed> {
   @Expose private long insertTime;
   @Expose private long createTime;
   @Expose private  float speed;

    public long getInsertTime() {
        return insertTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    public int compareTo(@NonNull TimeSpeed o) {
        // Compares instead of subtracting, because a long difference cast to int can overflow; for
        // example, times 5 and 9 give -1 and equal times give 0.
        return  this.createTime <o.createTime?-1:(this.createTime ==o.createTime?0:1);
    }
}
