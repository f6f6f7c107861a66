package com.evvirel.iplaymtg.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;

import app.constants.AppConstants;

/**
 * The app's servers and shared display constants.
 * <p>
 * Every server base URL of the app (here and in AppConstants) is built by host(): when the system
 * property "iplaymtg.server" is set (for example "http://127.0.0.1:8080/") before these classes
 * load, all of them point at that one server; otherwise each keeps its own host.
 */
public class Config {

    /** The one setting for the servers: null keeps every base URL on its own host. */
    public static final String SERVER = System.getProperty("iplaymtg.server");

    public static String host(String defaultHost) {
        if (SERVER == null || SERVER.length() == 0) {
            return defaultHost;
        }
        return SERVER.endsWith("/") ? SERVER : SERVER + "/";
    }

    /** Base URL of the rest api (RestClient). */
    public static final String APP_URL2_S = host(Config.host("http://api.app-server.example/"));

    // 夜间模式的颜色
    public static final int NIGHT_BG_ACT = AppConstants.ColorDarkGray74;
    public static final int DAY_BG_ACT = AppConstants.ColorLightGray238;
    public static final int NIGHT_TXT_COLOR = AppConstants.ColorLightGray216;
    public static final int NIGHT_HINT_TXT_COLOR = AppConstants.ColorGray120;
    public static final int NIGHT_TOOLS_HINT_TXT_COLOR = AppConstants.ColorGray155;
    public static final int NIGHT_DIVIER_COLOR = AppConstants.ColorGray83;

    /** Decode options for the card and set images. */
    public static final BitmapFactory.Options options = AppConstants.BitmapDecodeOptions;

    public static int getVerCode(Context context) {
        return AppConstants.GetVersionCode(context);
    }

    public static String getVerName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
