/*
 * Turns a growing cumulative distance into an average speed per second over each interval between
 * compute calls. reset sets the reference time to now and clears both distances. compute takes the
 * difference from the stored baseline distance and reference time, then moves both references
 * forward. All three methods share the three fields below.
 */
package com.bravelix.app.sport.v2.model;

import com.google.gson.annotations.Expose;

/**
 * Derives speed from cumulative distances. collect only stores the latest total, and compute
 * measures from the previous compute or from the first total collected after a reset.
 */
public class SpeedCollector {
    /**
     * -1 means no value yet: a negative mRecordDistance tells collect that no baseline has been
     * taken since reset.
     */
    private long mTotalDistance = -1;
    private long mRecordDistance = -1;
    private long mRecordTime = -1;

    public SpeedCollector() {
        reset();
    }

    public void reset() {
        //数据清除
        mTotalDistance = -1;
        mRecordDistance = -1;
        mRecordTime = -1;
        mRecordTime = System.currentTimeMillis();
    }

    public void collect(long nowDistance) {
        //记录当前总距离
        mTotalDistance = nowDistance;
        // The first total after a reset is the baseline that compute measures from.
        if (mRecordDistance < 0) {
            mRecordDistance = nowDistance;
        }
    }


    public SpeedItem compute() {
        // Example: reset, collect(100), collect(350), then compute 2500 ms after reset gives
        // (350-100)*1000/2500 = 100 distance units per second.
        long nowTime = System.currentTimeMillis();
        long distanceDelta = mTotalDistance - mRecordDistance;
        long timeDetal = nowTime - mRecordTime;
        float speed = 0;//速度,每秒距离
        // A zero or negative gap gives speed 0 instead of a negative value or a division by zero.
        // Examples are a total that went down, no collect since the last compute, or a clock that
        // did not advance.
        if (timeDetal > 0 && distanceDelta > 0) {
            speed = (distanceDelta * 1000f / timeDetal);
        }
        //renew
        mRecordTime = nowTime;
        mRecordDistance = mTotalDistance;

        return new SpeedItem(speed, nowTime);
    }

    /**
     * A speed sample and the time it was made. equals and hashCode both use the two fields.
     */
    public static class SpeedItem {

        @Expose
        private float speed;
        @Expose
        private long createTime;

        public SpeedItem(float speed, long createTime) {
            this.speed = speed;
            this.createTime = createTime;
        }

        @Override
        public String toString() {
            return "SpeedItem{" +
                    "speed=" + speed +
                    ", createTime=" + createTime +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SpeedItem speedItem = (SpeedItem) o;

            if (createTime != speedItem.createTime) return false;
            return Float.compare(speedItem.speed, speed) == 0;

        }

        @Override
        public int hashCode() {
            int result = (speed != +0.0f ? Float.floatToIntBits(speed) : 0);
            result = 31 * result + (int) (createTime ^ (createTime >>> 32));
            return result;
        }

    }
}
