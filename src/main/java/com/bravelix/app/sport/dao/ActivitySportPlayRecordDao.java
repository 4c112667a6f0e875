/*
 * Maps ActivitySportPlayRecord entities to rows of one SQLite table through the greenDAO
 * AbstractDao base class. The Properties ordinals, the column order in createTable, the bind
 * indexes in bindValues and the cursor offsets in both readEntity methods all describe the same
 * seven columns in the same order. A column added or moved must therefore be changed in all four
 * places. On insert the base class binds the entity and then passes SQLite's new row id to
 * updateKeyAfterInsert, which writes it back as the entity's key.
 */
package com.bravelix.app.sport.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.bravelix.app.sport.model.ActivitySportPlayRecord;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ACTIVITY_SPORT_PLAY_RECORD".
 */
public class ActivitySportPlayRecordDao extends AbstractDao<ActivitySportPlayRecord, Long> {

    public static final String TABLENAME = "ACTIVITY_SPORT_PLAY_RECORD";

    /**
     * Properties of entity ActivitySportPlayRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column "_id". Each ordinal equals the zero-based cursor
         * offset used in readEntity and is one less than the bind index used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ActivityId = new Property(1, String.class, "activityId", false, "ACTIVITY_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Distance = new Property(3, long.class, "distance", false, "DISTANCE");
        public final static Property StartTime = new Property(4, long.class, "startTime", false, "START_TIME");
        /**
         * LastLat and LastLon are boxed Doubles because their columns allow NULL, unlike the
         * primitive long columns above.
         */
        public final static Property LastLat = new Property(5, Double.class, "lastLat", false, "LAST_LAT");
        public final static Property LastLon = new Property(6, Double.class, "lastLon", false, "LAST_LON");
    }


    public ActivitySportPlayRecordDao(DaoConfig config) {
        super(config);
    }
    
    public ActivitySportPlayRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table leaves the table and its rows unchanged.
        db.execSQL("CREATE TABLE " + constraint + "\"ACTIVITY_SPORT_PLAY_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACTIVITY_ID\" TEXT NOT NULL ," + // 1: activityId
                "\"USER_ID\" TEXT NOT NULL ," + // 2: userId
                "\"DISTANCE\" INTEGER NOT NULL ," + // 3: distance
                "\"START_TIME\" INTEGER NOT NULL ," + // 4: startTime
                "\"LAST_LAT\" REAL," + // 5: lastLat
                "\"LAST_LON\" REAL);"); // 6: lastLon
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVITY_SPORT_PLAY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ActivitySportPlayRecord entity) {
        // A compiled statement keeps its bindings between executions. Without this clear, a value
        // bound for an earlier entity would stay at index 1, 6 or 7 whenever this entity's id,
        // latitude or longitude is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves index 1 as NULL, so SQLite assigns the INTEGER PRIMARY KEY itself and
        // updateKeyAfterInsert later stores that value on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Android's bindString rejects null, so an entity without an activity id or user id fails
        // here, in line with the NOT NULL columns.
        stmt.bindString(2, entity.getActivityId());
        stmt.bindString(3, entity.getUserId());
        stmt.bindLong(4, entity.getDistance());
        stmt.bindLong(5, entity.getStartTime());
 
        Double lastLat = entity.getLastLat();
        if (lastLat != null) {
            stmt.bindDouble(6, lastLat);
        }
 
        Double lastLon = entity.getLastLon();
        if (lastLon != null) {
            stmt.bindDouble(7, lastLon);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor; with offset 0 the id is
        // read from column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ActivitySportPlayRecord readEntity(Cursor cursor, int offset) {
        ActivitySportPlayRecord entity = new ActivitySportPlayRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // activityId
            cursor.getString(offset + 2), // userId
            cursor.getLong(offset + 3), // distance
            cursor.getLong(offset + 4), // startTime
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // lastLat
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6) // lastLon
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ActivitySportPlayRecord entity, int offset) {
        // Fills an existing entity in place, using the same column layout as the constructor-based
        // readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActivityId(cursor.getString(offset + 1));
        entity.setUserId(cursor.getString(offset + 2));
        entity.setDistance(cursor.getLong(offset + 3));
        entity.setStartTime(cursor.getLong(offset + 4));
        entity.setLastLat(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setLastLon(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
     }
    
    @Override
    protected Long updateKeyAfterInsert(ActivitySportPlayRecord entity, long rowId) {
        // Receives SQLite's row id after an insert. For a table with an INTEGER PRIMARY KEY this
        // equals the _id value, so the in-memory entity gets the key it was stored under.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ActivitySportPlayRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
