/*
 * Signs the user in again with credentials kept in the "iplaymtg" preferences, choosing the
 * request by the stored "SignState". Values 1, 2 and 200 send user name, password and a signature.
 * Values 3 and 4 send the QQ openid, and 6 sends the Sina openid, both to the social endpoint. Any
 * other value sends nothing. A successful response stores the token, credits and login time, and
 * GetaddSevise reads that token.
 */
package com.evvirel.iplaymtg.Service;

import com.evvirel.iplaymtg.config.Config;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.tool.md5;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 登陆服务
 */
public class LoginSevise extends IntentService {
    /**
     * Parallel lists passed to NetworkTool.post: the key at index i pairs with the value at index
     * i. Both are recreated on each intent.
     */
    private List<String> keys;
    private List<String> values;
    private SharedPreferences preferences;
    private SharedPreferences.Editor pEdit;
    private Context context;



    public LoginSevise() {
        super("iplaymtg");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String username, userpwd, QQopenId, SINAopenId;
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        keys = new ArrayList<String>();
        values = new ArrayList<String>();
        // Defaults to -1 when no sign-in was ever saved, which matches no case, so no request is
        // made.
        int code = preferences.getInt("SignState", -1);

        switch (code) {
            case 1:
            case 2:
            case 200:
                keys.add("username");
                // Absent credentials come through as null and are posted as they are.
                username = preferences.getString("userName", null);
                values.add(username);
                keys.add("password");
                userpwd = preferences.getString("userPwd", null);
                values.add(userpwd);
                keys.add("signature");
                md5 md = new md5();
                // The signature is the md5 helper's mmd5 over the stored user name placed between
                // two fixed strings.
                String mmd5 = md.mmd5("<SIGNATURE_PREFIX>" + preferences.getString("userName", null) + "<SIGNATURE_SUFFIX>");
                values.add(mmd5);
                try {
                    // Parse failures, including an unusable response, are caught inside paserJson.
                    String re = (NetworkTool.post(Config.host("http://www.cardsite.example/") + "user/signin", keys, values));
                    paserJson(re);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // QQ sign-in sends only the openid, with no signature.
            case 3:
            case 4:
                keys.add("openid");
                QQopenId = preferences.getString("QQopenId", null);
                values.add(QQopenId);

                try {
                    String re2 = (NetworkTool.post(Config.host("http://www.cardsite.example/") + "user/signin/social", keys, values));
                    paserJson(re2);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 6:
                keys.add("openid");
                SINAopenId = preferences.getString("SINAopenId", null);
                values.add(SINAopenId);

                try {
                    String re3 = (NetworkTool.post(Config.host("http://www.cardsite.example/") + "user/signin/social", keys, values));
                    paserJson(re3);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    protected void paserJson(String content) {
        int crdt;
        String Token;
        long time;
        try {
            JSONObject json = new JSONObject(content);
            boolean bool = json.optBoolean("success");
            if (bool) {
                // The token is read from top-level "access", not from "user". A missing field
                // throws before the editor is created, so nothing is stored.
                JSONObject jso = json.getJSONObject("user");
                crdt = jso.getInt("credits");
                Token = json.getString("access");
                pEdit = preferences.edit();
                pEdit.putString("Token", Token);
                pEdit.putInt("credits", crdt);
                time = System.currentTimeMillis();
                // Stored as milliseconds since the epoch under "lastLiginTime"; readers must use
                // this exact key.
                pEdit.putLong("lastLiginTime", time);
                pEdit.commit();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
