/*
 * Pulls the list of comment likes for the token passed in the intent extras and copies any like
 * not yet stored into the local SupportDBManager. Each new row is stamped with the current time in
 * seconds. The manager is created on the first intent, reused by later ones, and closed in
 * onDestroy.
 */
package com.evvirel.iplaymtg.Service;

import com.evvirel.iplaymtg.config.Config;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evvirel.iplaymtg.db.SupportDBManager;
import com.evvirel.iplaymtg.tool.NetworkTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步用户的评论点赞记录
 */
public class MyService extends IntentService {
    private SupportDBManager dbManager;

    public MyService() {
        super("yyyyyyyyyyy");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent must carry extras, because this runs outside the try. A missing token is
        // formatted into the URL as the text null.
        Bundle b = intent.getExtras();
        String token = b.getString("token", null);
        // Created once per service instance and kept until onDestroy, so later intents reuse it.
        if (dbManager == null)
            dbManager = new SupportDBManager(this);
        String getSupport = Config.host("http://www.cardsite.example/") + "comment/likes/list?token=%s";
        String addURL = String.format(getSupport, token);
        String content = null;
        try {
            NetworkTool nk=new NetworkTool(getApplicationContext());
            content = nk.getContent(addURL);
            if (!TextUtils.isEmpty(content)) {

                paserJson(content);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void paserJson(String content) {
        int articleid, userid, replyid;
        try {
            JSONObject json = new JSONObject(content);
            boolean bool = json.optBoolean("success");
            if (bool) {
                JSONArray jsonArray = json.optJSONArray("likes");
                // A missing "likes" array makes jsonArray null. That exception is not a
                // JSONException, so it reaches the catch in onHandleIntent.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jso = jsonArray.optJSONObject(i);
                    // optInt returns 0 for absent fields. For example, a like with no "comment"
                    // key is checked and stored with replyid 0.
                    userid = jso.optInt("user");
                    articleid = jso.optInt("article");
                    replyid = jso.optInt("comment");

                    // Deduplicates on the user, article and comment triple, so re-syncing the same
                    // list adds no rows.
                    boolean flag = dbManager.queryIsCollect(userid, articleid, replyid);
                    if (!flag) {
                        dbManager.add(articleid,userid,replyid,System.currentTimeMillis() / 1000);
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
        if(dbManager!=null){
            dbManager.closeDB();
        }
    }
}
