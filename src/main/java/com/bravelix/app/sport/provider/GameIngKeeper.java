/*
 * Keeps the state of the game in progress as a single JSON string under the key "ing" in the
 * private preferences file "game_info". saveIngInfo serializes an IngInfo with Gson, getIngInfo
 * turns it back into one or returns null when nothing is stored, and clear wipes the whole file.
 * All three are synchronized on the single shared instance, and writes use commit, so they finish
 * before the call returns.
 */
package com.bravelix.app.sport.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.MApplication;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.ScorePoint;

import java.util.ArrayList;
import java.util.List;

public class GameIngKeeper {


    private static final String TAG = "GameIngKeeper";
    /**
     * Created eagerly when the class loads, so MApplication.getInstance() must already return the
     * application at that point.
     */
    private static GameIngKeeper instance = new GameIngKeeper();

    public static GameIngKeeper getInstance() {
        return instance;
    }

    private SharedPreferences sharedPreferences = null;
    private Gson gson = null;

    private GameIngKeeper() {
        sharedPreferences = MApplication.getInstance().getSharedPreferences("game_info", Context.MODE_PRIVATE);
        gson = new GsonBuilder().create();

    }


    @SuppressLint("ApplySharedPref")
    public synchronized void clear() {
        // Removes every key in "game_info", not only "ing".
        sharedPreferences.edit().clear().commit();
    }


    @SuppressLint("ApplySharedPref")
    public synchronized void saveIngInfo(IngInfo ingInfo) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String str = gson.toJson(ingInfo);

        Log.i(TAG, "SAVE ING -->");
        Log.i(TAG, str);

        editor.putString("ing", str);
        editor.commit();
    }


    public synchronized IngInfo getIngInfo() {
        String str = sharedPreferences.getString("ing", null);
        Log.i(TAG, "GET ING -->");
        Log.i(TAG, "" + str);
        if (!TextUtils.isEmpty(str)) {
            // Returns null for a missing or empty string.
            return gson.fromJson(str, IngInfo.class);
        } else {
            return null;
        }
    }


    public static class IngInfo {
        @Expose
        private ActivitySport activitySport;
        @Expose
        private long mActivitySportStartTime;
        @Expose
        private List<ScorePoint> mPassedScorePointList = new ArrayList<>();
        @Expose
        private double[] mTraceLonLat = null;

        private long createTime = System.currentTimeMillis();

        public boolean isValid() {
            // True for two hours after createTime, that is 2*60*60*1000 = 7,200,000 ms. A restored
            // object carries the saved createTime, so its age counts from when it was first built.
            return (System.currentTimeMillis() - createTime) <= 2 * 60 * 60 * 1000;
        }

        public double[] getmTraceLonLat() {
            return mTraceLonLat;
        }

        public void setmTraceLonLat(double[] mTraceLonLat) {
            this.mTraceLonLat = mTraceLonLat;
        }

        public ActivitySport getActivitySport() {
            return activitySport;
        }

        public void setActivitySport(ActivitySport activitySport) {
            this.activitySport = activitySport;
        }

        public long getmActivitySportStartTime() {
            return mActivitySportStartTime;
        }

        public void setmActivitySportStartTime(long mActivitySportStartTime) {
            this.mActivitySportStartTime = mActivitySportStartTime;
        }

        public List<ScorePoint> getmPassedScorePointList() {
            return mPassedScorePointList;
        }

        public void setmPassedScorePointList(List<ScorePoint> mPassedScorePointList) {
            this.mPassedScorePointList = mPassedScorePointList;
        }
    }

}
