/*
 * Gathers shared string constants: URL schemes and prefixes, a base URL, the APK suffix, manifest
 * meta-data keys, an intent action, an object name and event names.
 */
package ncg.sdk.core;

import com.evvirel.iplaymtg.config.Config;

public interface SdkConstants {

    String SCHEME_HTTP = "http";

    String SCHEME_HTTPS = "https";

    String SCHEME_NCG = "ncg";

    String HTTPS_PREFIX = "https://";

    /**
     * Resolved through Config.host when the interface is first initialised, so it stays fixed for
     * the process.
     */
    String OPEN_BASE_URL = Config.host("https://open.example/");

    /**
     * 安装包后缀名
     */
    String APK_SUFFIX = ".apk";

    /**
     * AndroidManifest中常量
     */
    String KEY_NCG_APP_ID = "ncg_app_id";

    /**
     * Like the app id key, this key and the next two are meta-data names read by
     * GameCenterConfig.init. Only the app id must be non-empty.
     */
    String KEY_NCG_WEB_ID = "ncg_web_id";

    String KEY_NCG_HUB_ID = "ncg_hub_id";

    String KEY_NCG_OPEN_ID = "ncg_open_id";

    String LAUNCH_ACTION = "com.netease.cloud.gamecenter.intent.action.LAUNCH";

    String NCG_OBJECT_NAME = "NCGObject";

    String EVENT_VISIBLE_STATE_CHANGE = "gameCenterVisibleStateChange";

    String EVENT_FREE_TRAFFIC_STATE_CHANGE = "gameCenterFreeTrafficStateChange";

    String EVENT_DOWNLOADING_NOTIFY = "gameDownloadingNotify";

    String EVENT_LOGIN_CALLBACK = "clientLoginCallback";

    String EVENT_SHARE_CALLBACK = "clientShareCallback";

}
