/*
 * Declares string constants used as parameter keys. Each value is the exact, case-sensitive key
 * text, and all twenty values are distinct, so changing one changes the key that every user of
 * that constant reads or writes.
 */
package ncg.sdk.core;

public interface ParamKeys {

    String GAME_ID_KEY = "gameId";

    String GAME_NAME_KEY = "gameName";

    String ANDROID_PACKAGE_NAME_KEY = "androidPackageName";

    String ANDROID_VERSION_KEY = "androidVersion";

    String DOWNLOAD_URL_KEY = "downloadURL";

    String MD5_KEY = "md5";

    String FILE_SIZE_KEY = "fileSize";

    String LOCAL_STATUS_KEY = "localStatus";

    String PROGRESS_KEY = "progress";

    String DOWNLOAD_SIZE_KEY = "downloadSize";

    String URI_KEY = "uri";

    String APP_ID_KEY = "appId";

    String IMEI_KEY = "imei";

    String HUBBLE_ID_KEY = "hubbleId";

    String TITLE_KEY = "title";

    String CONTENT_KEY = "content";

    String THUMB_URL_KEY = "thumburl";

    String URL_KEY = "url";

    String VISIBLE_KEY = "visible";

    String FREE_TRAFFIC_KEY = "freeTraffic";
}
