/*
 * Stores ActivitySportPlayRecord rows in a local database through the DAO from DaoFactory. update
 * saves one record, the lookup and the delete match on activity id plus user id, and clearAll
 * empties the table.
 */
package com.bravelix.app.sport.provider;

import android.content.Context;

import com.bravelix.app.sport.dao.ActivitySportPlayRecordDao;
import com.bravelix.app.sport.dao.DaoFactory;
import com.bravelix.app.sport.model.ActivitySportPlayRecord;

public class ActivitySportRecorder {

	private Context mContext;
	private ActivitySportPlayRecordDao mDao;

	public ActivitySportRecorder(Context context) {
		this.mContext = context.getApplicationContext();
		this.mDao = DaoFactory.getSession(context).getActivitySportPlayRecordDao();
	}

	public void update(ActivitySportPlayRecord playRecord) {
		// A record with a null id is treated as new and inserted; any other record updates its
		// existing row.
		if (playRecord.getId() == null) {
			mDao.insert(playRecord);
		} else {
			mDao.update(playRecord);
		}
	}

	public ActivitySportPlayRecord getByActivityIdAndUserId(String activityId, String userId) {
		// unique returns null when no row matches and throws when more than one row does.
		return (ActivitySportPlayRecord) mDao.queryBuilder()
				.where(ActivitySportPlayRecordDao.Properties.ActivityId.eq(activityId), ActivitySportPlayRecordDao.Properties.UserId.eq(userId))
				.unique();
	}

	public void deleteActivity(String activityId, String useId) {
		mDao.queryBuilder().where(ActivitySportPlayRecordDao.Properties.ActivityId.eq(activityId), ActivitySportPlayRecordDao.Properties.UserId.eq(useId))
				.buildDelete().executeDeleteWithoutDetachingEntities();
	}

	public void clearAll() {
		mDao.deleteAll();
	}
}
