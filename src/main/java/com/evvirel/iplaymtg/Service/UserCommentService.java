/*
 * Takes the user id from the intent extras and opens a UserCommentDBManager. paserJson turns a
 * comments response into UserComment records and stores them under that id. Entries of type 3 are
 * skipped. Type 2 entries take comment and user details from nested objects, and other types get
 * empty placeholders. userId must be set by onHandleIntent before paserJson runs.
 */
package com.evvirel.iplaymtg.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.evvirel.iplaymtg.db.UserCommentDBManager;
import com.evvirel.iplaymtg.model.UserComment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户评论
 */
public class UserCommentService extends IntentService {
    private UserCommentDBManager dbManager;

    public UserCommentService() {
        super("yyyyyyyyyyy");
    }

    private int userId;

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle b = intent.getExtras();
        b.getString("token", null);
        // Defaults to 0 when absent, so records are then stored under "0".
        userId = b.getInt("userId", 0);
        if (dbManager == null)
            dbManager = new UserCommentDBManager(this);
    }

    protected void paserJson(String content) {
        List<UserComment> newlist;

        try {
            JSONObject json = new JSONObject(content);
            boolean bool = json.optBoolean("success");
            if (bool) {
                JSONArray jsonArray = json.optJSONArray("comments");
                // An empty array stores nothing. A missing "comments" array makes jsonArray null,
                // and that exception escapes this method because only JSONException is caught.
                if (jsonArray.length() >= 1) {
                    newlist = new ArrayList<UserComment>();
                    UserComment t;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jso = jsonArray.getJSONObject(i);
                        if (jso.optInt("type") != 3) {
                            t = new UserComment(this);

                            t.setArticletitle(jso.optString("articleTitle"));
                            // Article content and time are fixed strings, not read from the entry.
                            t.setArticlecontent("content");
                            // Numeric ids are turned into strings by concatenation, so a missing
                            // id becomes "0".
                            t.setArticleid(jso.optLong("article") + "");
                            t.setArticletime("1");
                            if (jso.optInt("type") == 2) {
                                // getJSONObject throws if either nested object is missing, which
                                // abandons the whole batch before anything is saved. The user id
                                // comes from the top-level "someone" field, not from someoneExt.
                                JSONObject userext = jso.getJSONObject("someoneExt");
                                JSONObject com = jso.getJSONObject("commentExt");
                                t.setComcommentcontent(com.optString("content"));
                                t.setComcommentcreated(com.optLong("created") + "");
                                t.setCommentid(com.optInt("id"));

                                t.setUsericon(userext.optString("head"));
                                t.setUsername(userext.optString("username"));
                                t.setUsercreated(userext.optLong("created") + "");
                                t.setUserid(jso.optLong("someone") + "");

                            } else {
                                // Non-type-2 entries get empty strings and comment id 0, so no
                                // field is left null.
                                t.setComcommentcontent("");
                                t.setComcommentcreated("");
                                t.setCommentid(0);
                                t.setUsericon("");
                                t.setUsername("");
                                t.setUsercreated("");
                                t.setUserid("");
                            }

                            t.setCommenttype(jso.optInt("type"));
                            t.setCommentcontent(jso.optString("content"));
                              t.setCommentcreated(jso.optLong("created") + "");
                            newlist.add(t);
                        }
                    }
                    // If every entry was type 3, an empty list is still passed to add.
                    dbManager.add(newlist, String.valueOf(userId));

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
