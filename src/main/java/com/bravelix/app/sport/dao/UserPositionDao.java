/*
 * Converts between UserPosition entities and rows of USER_POSITION. bindValues writes the eight
 * fields into an insert or update statement, and both readEntity methods read them back from a
 * cursor, all in the order given by Properties. Nullable wrapper fields map to SQL NULL in both
 * directions, so a missing value never turns into 0 or false. The key is the _id column, which is
 * copied into the entity after an insert.
 */
package com.bravelix.app.sport.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.bravelix.app.sport.model.UserPosition;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_POSITION".
 */
public class UserPositionDao extends AbstractDao<UserPosition, Long> {

    public static final String TABLENAME = "USER_POSITION";

    /**
     * Properties of entity UserPosition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: readEntity reads offset plus that number, and
         * bindValues binds that number plus one. An "_id" declared INTEGER PRIMARY KEY stands for
         * the SQLite rowid, so inserting with a null id lets SQLite choose one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property ActivityId = new Property(2, String.class, "activityId", false, "ACTIVITY_ID");
        public final static Property Lat = new Property(3, Double.class, "lat", false, "LAT");
        public final static Property Lon = new Property(4, Double.class, "lon", false, "LON");
        public final static Property CreateTime = new Property(5, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property SourceType = new Property(6, String.class, "sourceType", false, "SOURCE_TYPE");
        public final static Property IsUpload = new Property(7, Boolean.class, "isUpload", false, "IS_UPLOAD");
    }


    public UserPositionDao(DaoConfig config) {
        super(config);
    }

    public UserPositionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, createTable can run on a database that already has the table
        // without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CREATE_TIME holds epoch millis; IS_UPLOAD holds 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_POSITION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"ACTIVITY_ID\" TEXT," + // 2: activityId
                "\"LAT\" REAL," + // 3: lat
                "\"LON\" REAL," + // 4: lon
                "\"CREATE_TIME\" INTEGER," + // 5: createTime
                "\"SOURCE_TYPE\" TEXT," + // 6: sourceType
                "\"IS_UPLOAD\" INTEGER);"); // 7: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists set, dropping a table that is not there does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_POSITION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserPosition entity) {
        // Null values are skipped rather than bound, so old bindings must be cleared first.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQLiteStatement counts bindings from 1, so each index is the property position plus
            // one; for example, sourceType at position 6 binds at 7.
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String activityId = entity.getActivityId();
        if (activityId != null) {
            stmt.bindString(3, activityId);
        }

        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(4, lat);
        }

        Double lon = entity.getLon();
        if (lon != null) {
            stmt.bindDouble(5, lon);
        }

        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime.getTime());
        }

        String sourceType = entity.getSourceType();
        if (sourceType != null) {
            stmt.bindString(7, sourceType);
        }

        Boolean isUpload = entity.getIsUpload();
        if (isUpload != null) {
            // true is stored as 1 and false as 0. readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(8, isUpload ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, which is not 0 when other
        // columns come first. The key is always the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserPosition readEntity(Cursor cursor, int offset) {
        // The arguments follow UserPosition's constructor order, and a NULL column becomes a null
        // field.
        UserPosition entity = new UserPosition(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // activityId
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // lat
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // lon
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // createTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sourceType
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // isUpload
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserPosition entity, int offset) {
        // This overload refills an existing entity, using the same column mapping as the one that
        // builds a new entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setActivityId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLat(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setLon(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setSourceType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsUpload(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }

    @Override
    protected Long updateKeyAfterInsert(UserPosition entity, long rowId) {
        // The row id returned by the insert becomes the entity's id, so later updates and deletes
        // can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserPosition entity) {
        // A null entity gives a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets existing rows be updated by their key.
        return true;
    }

}
