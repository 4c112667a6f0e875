/*
 * Holds one DAO per entity for a single database connection and registers each DAO with the
 * greenDAO session base class. This lets the base class's generic entity methods find the right
 * DAO by entity class. Each DAO gets its own copy of the shared configuration, with an identity
 * scope of the requested type, so cached entities belong to this session alone.
 */
package com.bravelix.app.sport.dao;

import android.database.sqlite.SQLiteDatabase;

import com.bravelix.app.sport.model.ActivitySportPlayRecord;
import com.bravelix.app.sport.model.UserPosition;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userPositionDaoConfig;
    private final DaoConfig activitySportPlayRecordDaoConfig;

    private final UserPositionDao userPositionDao;
    private final ActivitySportPlayRecordDao activitySportPlayRecordDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope created on the next line out of the config map that
        // other sessions share. If the map has no UserPositionDao entry, get returns null and the
        // clone call throws a NullPointerException.
        userPositionDaoConfig = daoConfigMap.get(UserPositionDao.class).clone();
        userPositionDaoConfig.initIdentityScope(type);

        activitySportPlayRecordDaoConfig = daoConfigMap.get(ActivitySportPlayRecordDao.class).clone();
        activitySportPlayRecordDaoConfig.initIdentityScope(type);

        userPositionDao = new UserPositionDao(userPositionDaoConfig, this);
        activitySportPlayRecordDao = new ActivitySportPlayRecordDao(activitySportPlayRecordDaoConfig, this);

        registerDao(UserPosition.class, userPositionDao);
        registerDao(ActivitySportPlayRecord.class, activitySportPlayRecordDao);
    }
    
    public void clear() {
        // Empties only the in-memory entity caches of both DAOs; no rows are deleted.
        userPositionDaoConfig.getIdentityScope().clear();
        activitySportPlayRecordDaoConfig.getIdentityScope().clear();
    }

    public UserPositionDao getUserPositionDao() {
        return userPositionDao;
    }

    public ActivitySportPlayRecordDao getActivitySportPlayRecordDao() {
        return activitySportPlayRecordDao;
    }

}
