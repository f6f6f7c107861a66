/*
 * Fetches the current ad with the stored token and, on success, saves its id, image URL, link and
 * status to the "iplaymtg" preferences and downloads the image into the app's "ad" image
 * directory. On failure it starts LoginSevise and removes those ad keys. onHandleIntent sets the
 * context and preferences fields before calling paserJson, which depends on both. isInsideDir
 * guards the download path.
 */
package com.evvirel.iplaymtg.Service;

import com.evvirel.iplaymtg.config.Config;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.tool.NetworkTool;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * 获取广告图片
 */
public class GetaddSevise extends IntentService {
    /**
     * Set in onHandleIntent and used by paserJson to resolve the image directory and to start
     * LoginSevise.
     */
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor pEdit;

    private int aid;

    public GetaddSevise() {
        super("iplaymtg");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        context = this;
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        String token = preferences.getString("Token", "");
        aid = preferences.getInt("Aid", -1);

        try {
            String addURL = Config.host("http://www.cardsite.example/") + "ad/bytags?token=" + token;
            String content = NetworkTool.getContent(addURL);
            // A null or empty response skips parsing, so whatever ad keys were stored earlier stay
            // as they are.
            if (!TextUtils.isEmpty(content)) {
                paserJson(content);
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void paserJson(String content) {
        try {
            JSONObject json = new JSONObject(content);
            boolean bool = json.optBoolean("success");
            if (bool) {
                // If "ad" is missing, jso is null and the next call throws. The catch below
                // handles it and nothing is committed.
                JSONObject jso = json.optJSONObject("ad");
                pEdit = preferences.edit();
                pEdit.putInt("Aid", jso.optInt("id"));
                pEdit.putString("ADSOURCE", jso.optString("w640H1136"));
                pEdit.putString("ADurl", jso.optString("url"));
                pEdit.putInt("ADstatus", jso.optInt("status"));

                String ad_dir = String.valueOf(FileManager.getImgDir(context, "ad"));
                // The file name comes from FileManager.getFileName applied to the image URL, so
                // the path is the ad directory, a slash, then that name.
                String ad_file = ad_dir + "/" + FileManager.getFileName(jso.optString("w640H1136"));
                // If canonicalizing a path throws IOException, control jumps to the catch and
                // skips the commit, so none of the ad keys set above are stored.
                if (isInsideDir(ad_dir, ad_file)) {
                    FileManager.saveHttpImg(ad_file,jso.optString("w640H1136"), false);
                }
                pEdit.commit();
            } else {
                // 请求失败时重新登录并清除广告缓存
                Intent intent = new Intent(context, LoginSevise.class);
                context.startService(intent);
                pEdit = preferences.edit();
                pEdit.remove("Aid");
                pEdit.remove("ADSOURCE");
                pEdit.remove("ADurl");
                pEdit.remove("ADstatus");
                pEdit.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks before comparing. The separator is appended so
     * that a sibling such as /x/adv/a.jpg does not pass for base /x/ad. The base directory itself
     * also returns false, because "/x/ad" does not start with "/x/ad/".
     */
    private static boolean isInsideDir(String dir, String path) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

}
