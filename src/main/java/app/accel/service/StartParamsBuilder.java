/*
 * Builds the JSON start parameters that AccelManager passes to the SDK, combining the app version,
 * the stored user id and token, and fixed app and game identifiers.
 */
package app.accel.service;

import android.content.Context;

import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;

import app.util3.AppUtils;
import app.util3.Logger;

import org.json.JSONObject;

public class StartParamsBuilder {

    private static String TAG = "b";

    public static JSONObject buildStartParams(Context context) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("version_name", AppUtils.getVersionName(context));
            obj.put("pkg_name", "lfsyd-http/android");
            obj.put("app_id", "YOUR_APP_ID");
            obj.put("peerid", "YOUR_PEER_ID");

            // A missing stored user id gives username "0", and a missing token gives an empty
            // access_token.
            int userID = SharedPreferencesUtils.getInstance().getIntWithDefault("userId", 0);
            obj.put("username", "" + userID);
            obj.put("access_token", SharedPreferencesUtils.getInstance().getStringValue("Token", ""));
            obj.put("game_id", "d5q30k6glfab");
            obj.put("game_area", "10");
            obj.put("speed_id", "1730359782498");
        } catch (Exception e) {
            Logger.getInstance().error(TAG, e.toString());
        }
        return obj;
    }
}
