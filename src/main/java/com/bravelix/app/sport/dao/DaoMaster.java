/*
 * The static helpers create or drop both tables together. OpenHelper creates them on a new
 * database, and the constructor registers both DAO classes, so each session gets a config for each
 * DAO. newSession hands those configs to a DaoSession on the same database.
 */
package com.bravelix.app.sport.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserPositionDao.createTable(db, ifNotExists);
        ActivitySportPlayRecordDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserPositionDao.dropTable(db, ifExists);
        ActivitySportPlayRecordDao.dropTable(db, ifExists);
    }

    /**
     * Only onCreate is defined here; subclasses still have to supply onUpgrade, which
     * SQLiteOpenHelper declares abstract.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only on a database that has no tables yet, so a plain CREATE TABLE is
            // expected to succeed.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserPositionDao.class);
        registerDaoClass(ActivitySportPlayRecordDao.class);
    }

    public DaoSession newSession() {
        // Session scope means entities loaded through the same session share one instance per key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
