/*
 * Refreshes the locally stored level table at most once per calendar day. onHandleIntent checks
 * the saved "level_time", records the current time before fetching, downloads the level list with
 * a blocking GET, and passes the body to parseLevelJson, which replaces the stored levels. The
 * store is opened for each request and closed in onDestroy.
 */
package com.evvirel.iplaymtg.user.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evvirel.iplaymtg.user.bean.LevelBean;

import app.constants.AppConstants;
import app.database.LocalDataStore;
import app.util3.DateUtils;
import app.util3.HttpUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetLevelService extends IntentService {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private LocalDataStore database;

    public SetLevelService() {
        super("yyyyyyyyyyy");
    }

    /**
     * Old levels are cleared only when "success" is true and "levels" is not empty. A missing
     * field throws JSONException partway through, which keeps the entries already inserted and
     * drops the rest.
     */
    public void parseLevelJson(String jsonData) {
        JSONObject result;
        boolean success;
        try {
            result = new JSONObject(jsonData);
            success = result.optBoolean("success");
            if (success) {
                JSONArray tasks = result.getJSONArray("levels");
                if (tasks.length() > 0) {
                    database.clearUserGroups();
                    for (int i = 0; i < tasks.length(); i++) {
                        LevelBean levelBean = new LevelBean();
                        JSONObject jsonObject = tasks.getJSONObject(i);
                        levelBean.setId(jsonObject.getInt("id"));
                        levelBean.setLevel(jsonObject.getInt("level"));
                        levelBean.setMaxc(jsonObject.getInt("maxc"));
                        levelBean.setMinc(jsonObject.getInt("minc"));
                        levelBean.setTitle(jsonObject.getString("title"));
                        levelBean.setBgIcon(jsonObject.getString("bgIcon"));
                        database.insertLevel(levelBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the daily check returned early, so there is nothing to close.
        if (database != null) database.close();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // Returns when the saved time falls on today. The default of 0 lets the first run go
        // ahead.
        boolean isYesterday = DateUtils.isSameDay(prefs.getLong("level_time", 0L));
        if (isYesterday) return;
        editor = prefs.edit();
        // The time is saved before the download, so a failed download is not retried until the
        // next day.
        editor.putLong("level_time", System.currentTimeMillis());
        editor.apply();
        String levelUrl = AppConstants.LevelListUrl;
        try {
            database = LocalDataStore.getInstance();
            database.openDatabase();
            String response = HttpUtils2.httpGet(levelUrl);
            // An empty body leaves the stored levels unchanged.
            if (TextUtils.isEmpty(response)) return;
            parseLevelJson(response);
        } catch (Exception ae) {
            ae.printStackTrace();
        }
    }
}
