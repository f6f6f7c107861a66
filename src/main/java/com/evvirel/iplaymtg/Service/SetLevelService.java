/*
 * Replaces the locally stored level table with the list from the server. A successful response
 * with at least one level clears the table, then each level becomes a LevelBean and is inserted in
 * response order. The database manager is closed in onDestroy.
 */
package com.evvirel.iplaymtg.Service;

import com.evvirel.iplaymtg.config.Config;
import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.evvirel.iplaymtg.db.LevelDBManager;
import com.evvirel.iplaymtg.user.bean.LevelBean;
import com.evvirel.iplaymtg.tool.NetworkTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等级服务
 */
public class SetLevelService extends IntentService {
    private LevelDBManager dbManager;

    public SetLevelService() {
        super("yyyyyyyyyyy");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String URL = Config.host("http://www.cardsite.example/") + "level/list";
            // Created before the network call, so onDestroy closes it even when the fetch fails.
            if (dbManager == null) {
                dbManager = new LevelDBManager(getApplicationContext());
            }
            String content = NetworkTool.getContent(URL);
            if (!TextUtils.isEmpty(content)) {
                paserJson(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void paserJson(String content) {
        LevelBean levelBean;
        try {
            JSONObject json = new JSONObject(content);
            boolean bool = json.optBoolean("success");
            if (bool) {
                JSONArray jsonArray = json.getJSONArray("levels");
                // An empty list keeps the existing levels instead of clearing them.
                if (jsonArray.length() > 0) {
                    // Rows are deleted before parsing. If a later entry lacks a field, getInt or
                    // getString throws mid-loop and only the levels inserted before it remain.
                    dbManager.deleteDB();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        levelBean = new LevelBean();
                        JSONObject jso = jsonArray.getJSONObject(i);
                        levelBean.setId(jso.getInt("id"));
                        levelBean.setLevel(jso.getInt("level"));
                        levelBean.setMaxc(jso.getInt("maxc"));
                        levelBean.setMinc(jso.getInt("minc"));
                        levelBean.setTitle(jso.getString("title"));
                        dbManager.add(levelBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dbManager != null) {
            dbManager.closeDB();
        }
    }
}
