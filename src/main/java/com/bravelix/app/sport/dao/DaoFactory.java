/*
 * Lazily opens the database file named by DB_NAME once per process and hands out a single shared
 * DaoSession that wraps it. Every other method gets that session through getSession, so whichever
 * caller comes first opens the database. deleteActivityRecordsAll empties both tables, and
 * dumpInfos builds a text summary of them.
 */
package com.bravelix.app.sport.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

public class DaoFactory {
    private static final String DB_NAME = "sprot-db";
    private static DaoSession mDaoSession;

    private DaoFactory() {
    }

    public static DaoSession getSession(Context context) {
        if (mDaoSession == null) {
            // The null check is repeated inside the lock so that two threads that both saw null do
            // not each open the database and build a session.
            synchronized (DaoSession.class) {
                if (mDaoSession == null) {
                    // Using the application context keeps the helper from holding on to the
                    // calling activity or fragment.
                    DaoMaster.OpenHelper helper =new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME, null) {
                        @Override
                        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                            // Keeps the stored rows; only missing tables are created.
                            DaoMaster.createAllTables(db, true);
                        }
                    };
                    DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
                    mDaoSession = daoMaster.newSession();
                }
            }
        }
        return mDaoSession;
    }

    public static void deleteActivityRecordsAll(Context applicationContext) {
         DaoSession session= DaoFactory.getSession(applicationContext);
        session.getActivitySportPlayRecordDao().deleteAll();
        session.getUserPositionDao().deleteAll();
    }
    public static String dumpInfos(Context applicationContext){
        String info="";
        DaoSession session= DaoFactory.getSession(applicationContext);
        AbstractDao dao=session.getActivitySportPlayRecordDao();
        // Only the play record table lists its rows, through each entity's toString; the position
        // table gets a count line only.
        info+=dao.getTablename()+" count :"+dao.count()+"\n";
        List dataList=dao.loadAll();
        if(dataList!=null){
            for (int i = 0; i <dataList.size() ; i++) {
                info+=dataList.get(i)+"\n";
            }
        }
        dao=session.getUserPositionDao();
        info+=dao.getTablename()+" count :"+dao.count()+"\n";
        return info;
    }
}
