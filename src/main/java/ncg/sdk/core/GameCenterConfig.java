/*
 * Holds process-wide SDK settings in static fields: the application and four ids read from
 * manifest meta-data. init() must run before getApplication(), which otherwise throws. Until then,
 * the id getters return null.
 */
package ncg.sdk.core;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.game.center.sdk.core.util.ManifestUtils;

import java.util.Objects;

/**
 * 初始化管理
 */
public class GameCenterConfig {

    @SuppressLint("StaticFieldLeak")
    private static Application application;

    private static String appId;

    private static String webId;

    /**
     * 数据接口标识，上报数据时使用
     */
    private static String hubId;

    private static String openId;

    private GameCenterConfig() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static Application getApplication() {
        // Throws NullPointerException with a message when init() has not run.
        return Objects.requireNonNull(application, "u should init first");
    }

    public static String getAppId() {
        return appId;
    }

    public static String getWebId() {
        return webId;
    }

    public static String getHubId() {
        return hubId;
    }

    public static String getOpenId() {
        return openId;
    }

    public static void init(@NonNull Context context) {
        // Keeps the application context rather than the passed one, so the static field does not
        // hold a short-lived context such as an Activity.
        application = (Application) context.getApplicationContext();
        final Bundle appMetaData = ManifestUtils.getAppMetaData(context);
        appId = ManifestUtils.getMetaString(appMetaData, SdkConstants.KEY_NCG_APP_ID);
        webId = ManifestUtils.getMetaString(appMetaData, SdkConstants.KEY_NCG_WEB_ID);
        hubId = ManifestUtils.getMetaString(appMetaData, SdkConstants.KEY_NCG_HUB_ID);
        openId = ManifestUtils.getMetaString(appMetaData, SdkConstants.KEY_NCG_OPEN_ID);
        // Only the app id is required. The other three ids are already assigned when this throws,
        // and they may be empty.
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("请在AndroidManifest中配置" + SdkConstants.KEY_NCG_APP_ID);
        }
    }

}
