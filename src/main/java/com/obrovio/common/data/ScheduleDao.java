/*
 * Stores calendar entries in a one-table SQLite database and answers which days of a month have
 * entries. A shared instance per application context wraps a SQLiteOpenHelper that creates the
 * table on first open. addSchedule writes one row per Schedule, removeAllSchedule empties the
 * table, and getTaskHintByMonth reads the distinct day numbers for a year and month.
 */
package com.obrovio.common.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obrovio.common.bean.Schedule;

import java.util.ArrayList;
import java.util.List;

/**
 * The calendar's local store of schedules. The month view reads it back to mark the days that have
 * one.
 */
public class ScheduleDao {

    private static final String DB_NAME = "calendar.db";
    private static final String TABLE = "schedule";

    private static ScheduleDao instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private ScheduleDao(Context context) {
        this.context = context;
        // onCreate runs only when calendar.db does not exist yet; with version 1 and an empty
        // onUpgrade, an existing table keeps the columns it was created with.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // _id comes from AUTOINCREMENT; the other columns mirror Schedule's fields, with
                // eventSetId stored as event_set_id.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                        + " state INTEGER, color INTEGER, event_set_id INTEGER, time INTEGER,"
                        + " year INTEGER, month INTEGER, day INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * One instance per application context (a new one when the application is recreated, as in
     * tests).
     */
    public static synchronized ScheduleDao getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Contexts are compared by identity, so a different application context replaces the
        // instance and its helper.
        if (instance == null || instance.context != appContext) {
            instance = new ScheduleDao(appContext);
        }
        return instance;
    }

    /**
     * Returns the new row id.
     */
    public int addSchedule(Schedule schedule) {
        ContentValues values = new ContentValues();
        values.put("title", schedule.getTitle());
        values.put("state", schedule.getState());
        values.put("color", schedule.getColor());
        values.put("event_set_id", schedule.getEventSetId());
        values.put("time", schedule.getTime());
        values.put("year", schedule.getYear());
        values.put("month", schedule.getMonth());
        values.put("day", schedule.getDay());
        // insert returns the row id as a long, or -1 on failure, and it is narrowed to int here.
        return (int) helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public void removeAllSchedule() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }

    /**
     * The days of the month (month 0-based) that have at least one schedule.
     */
    public List<Integer> getTaskHintByMonth(int year, int month) {
        List<Integer> days = new ArrayList<>();
        // distinct true collapses several schedules on one day into one row, so two entries on 5
        // March give a single 5; month must be the 0-based value, 2 for March, and the days come
        // back in no set order.
        Cursor cursor = helper.getReadableDatabase().query(true, TABLE, new String[]{"day"}, "year = ? AND month = ?",
                new String[]{String.valueOf(year), String.valueOf(month)}, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                days.add(cursor.getInt(0));
            }
        } finally {
            // Closing in finally releases the cursor even when reading throws.
            cursor.close();
        }
        return days;
    }
}
