/*
 * Stores recorded user positions through a greenDAO UserPositionDao and queries them per user and
 * activity, always oldest first. Callers fetch the rows not yet uploaded, mark them, and write
 * them back with the update methods. countDistanceBy is a static helper that splits a time-ordered
 * list of positions into fixed-length time buckets and sums the straight-line distance between
 * consecutive points into those buckets. The remaining methods delete positions per activity or
 * entirely.
 */
package com.bravelix.app.sport.provider;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bravelix.app.sport.dao.DaoFactory;
import com.bravelix.app.sport.dao.UserPositionDao;
import com.bravelix.app.sport.model.UserPosition;
import com.bravelix.base.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PositionRecorder {

    private Context mContext = null;
    private UserPositionDao mUserPositionDao = null;

    public PositionRecorder(Context applicationContext) {
        mContext = applicationContext.getApplicationContext();
        mUserPositionDao = DaoFactory.getSession(applicationContext).getUserPositionDao();
    }

    /**
     * Returns the positions for one user and activity that are not yet uploaded, oldest first, so
     * uploads follow the order in which they were recorded.
     */
    public List<UserPosition> needUploadByUserIdAndActivityId(String userId, String sportId) {
        return mUserPositionDao
                .queryBuilder()
                .where(UserPositionDao.Properties.UserId.eq(userId),
                        UserPositionDao.Properties.ActivityId.eq(sportId),
                        UserPositionDao.Properties.IsUpload.eq(false)
                )
                .orderAsc(UserPositionDao.Properties.CreateTime)
                .list();
    }

    public void updateUpload(UserPosition userPosition) {
        mUserPositionDao.update(userPosition);
    }

    /**
     * Writes all the changed entities in one transaction instead of one update per row.
     */
    public void updateUploadInTx(Iterable<UserPosition> entities) {
        mUserPositionDao.updateInTx(entities);
    }


    public void save(UserPosition obj) {
        mUserPositionDao.insert(obj);
    }


    public List<UserPosition> listBySportIdAndUserId(String sportId, String userId) {
        return mUserPositionDao
                .queryBuilder()
                .where(UserPositionDao.Properties.UserId.eq(userId),
                        UserPositionDao.Properties.ActivityId.eq(sportId)
                )
                .orderAsc(UserPositionDao.Properties.CreateTime)
                .list();
    }


    /**
     * Expects the list sorted by createTime. Null bounds default to the first and last createTime.
     * It returns one SplitResult per full period, stamped at start, start+period, and so on, each
     * holding the summed preDistance of the positions assigned to it. Returns null when the span
     * holds no full period.
     */
    public static List<SplitResult> countDistanceBy(List<UserPosition> userPositionList, long splitMils, Long setStartTimeMils, Long setEndTimeMils) {
        List<UserPosition> remainingPositionList = new ArrayList<>(userPositionList);
        // Periods of one minute or less are raised to exactly one minute, so 30,000 becomes
        // 60,000.
        if (splitMils <= 60 * 1000) {
            splitMils = 60 * 1000;
        }
        List<SplitResult> splitResultList = null;
        int inputSize = remainingPositionList.size();
        long startTagTime = -1, endTagTime = -1;
        if (setStartTimeMils != null) {
            startTagTime = setStartTimeMils.longValue();
        } else {
            // With an empty list and no bounds, both tags stay at -1, splitSize is 0, and the
            // method returns null.
            if (inputSize > 0) {
                startTagTime = remainingPositionList.get(0).getCreateTime().getTime();
            }
        }
        if (setEndTimeMils != null) {
            endTagTime = setEndTimeMils.longValue();
        } else {
            if (inputSize > 0) {
                endTagTime = remainingPositionList.get(remainingPositionList.size() - 1).getCreateTime().getTime();
            }
        }
        long totalDurationMils = endTagTime - startTagTime;
        // Integer division drops a trailing partial period. For example, 250,000 ms split by
        // 60,000 gives 4 buckets stamped at start, +60,000, +120,000 and +180,000.
        long splitSize = (endTagTime - startTagTime) / splitMils;

        if (splitSize > 0) {
            splitResultList = new ArrayList<>();
            long timeTag = startTagTime;
            UserPosition preUserPosition = null;
            for (int i = 0; i < splitSize; i++) {
                long tagTime = timeTag;
                SplitResult splitResult = new SplitResult();
                splitResult.setTimeStamp(timeTag);
                splitResultList.add(splitResult);
                while (CollectionUtils.isNotEmpty(remainingPositionList)) {
                    UserPosition curPosition = remainingPositionList.remove(0);
                    // Only positions strictly between the start and end tags are summed; positions
                    // outside that range only become the previous point for the next distance.
                    if (curPosition.getCreateTime().getTime() > startTagTime && curPosition.getCreateTime().getTime() < endTagTime) {
                        if (preUserPosition != null) {
                            // Sets preDistance in meters on the caller's own UserPosition objects,
                            // because the copied list shares the same elements.
                            curPosition.setPreDistance(AMapUtils.calculateLineDistance(
                                    new LatLng(curPosition.getLat(), curPosition.getLon()),
                                    new LatLng(preUserPosition.getLat(), preUserPosition.getLon())));

                        }
                        // A position counts toward the current bucket while its time is at most
                        // that bucket's timestamp. A later position is put back at the head of the
                        // list, and the next bucket starts from it.
                        if (curPosition.getCreateTime().getTime() <= tagTime) {
                            splitResult.setDistance(splitResult.getDistance() + curPosition.getPreDistance());
                            preUserPosition = curPosition;
                        } else {
                            remainingPositionList.add(0, curPosition);
                            break;
                        }
                    } else {
                        preUserPosition = curPosition;
                    }
                }
                timeTag += splitMils;
            }
        }
        return splitResultList;
    }


    /**
     * Issues an SQL delete directly, so entity objects already loaded stay in memory.
     */
    public void deleteActivity(String sportId, String userId) {

        mUserPositionDao
                .queryBuilder()
                .where(UserPositionDao.Properties.ActivityId.eq(sportId),
                        UserPositionDao.Properties.UserId.eq(userId)
                )
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

    }


    /**
     * One time bucket: its timestamp in milliseconds and its summed distance in meters.
     */
    public static class SplitResult {
        public long timeStamp;
        public float distance;

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public float getDistance() {
            return distance;
        }

        public void setDistance(float distance) {
            this.distance = distance;
        }
    }

    public void clearAll() {
        mUserPositionDao.deleteAll();
    }
}
