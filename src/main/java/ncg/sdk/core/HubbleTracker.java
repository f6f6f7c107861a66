/*
 * Sends analytics events to a tracking endpoint from a lazily created singleton. Fixed device and
 * app fields are built into one JSON object on the first track() call and reused afterwards. Each
 * call overwrites the per-event fields, Base64-encodes the JSON and posts it on a five-thread pool
 * with headers set up in the constructor. track() is synchronized, so the shared JSON is changed
 * by one caller at a time. GameCenterConfig.init must have run first, since the app key and
 * application come from it.
 */
package ncg.sdk.core;

import com.evvirel.iplaymtg.config.Config;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.netease.cg.center.sdk.utils.NetworkUtil;

import app.util3.AppUtils;
import app.game.center.sdk.core.util.CryptoUtils;
import app.util4.DeviceUtils;
import app.game.center.sdk.core.util.HttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hubble数据平台上报
 */
public class HubbleTracker {

    /**
     * Resolved once at class load through Config.host, with the track path appended.
     */
    private static final String HUBBLE_TRACK_URL = Config.host("https://tracker.example/") + "track/s/";

    private JSONObject eventJson;

    private final HashMap<String, String> headers = new HashMap<>();

    private String lastEventId;

    private static volatile HubbleTracker instance;

    private String userId = "";

    /**
     * Read once, when the singleton is created. If the hub id is empty then, track() returns early
     * for the rest of the process.
     */
    private String appKey = GameCenterConfig.getHubId();

    private ExecutorService executor;

    private HubbleTracker() {
        buildHeaders();
        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * Returns the live map, not a copy.
     */
    public static HashMap getHeaders(HubbleTracker tracker) {
        return tracker.headers;
    }

    /**
     * Uses double-checked locking. The volatile field makes the constructed instance visible to
     * other threads.
     */
    public static HubbleTracker getInstance() {
        if (instance == null) {
            synchronized (HubbleTracker.class) {
                if (instance == null) {
                    instance = new HubbleTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 构建上报数据中不变的部分
     *
     * @throws JSONException
     */
    private void buildEventJson() throws JSONException {
        eventJson = new JSONObject();
        // The attributes object starts empty and is reused, so gameId, gameName and appId written
        // later persist between calls until overwritten.
        eventJson.put("attributes", new JSONObject());
        eventJson.put("dataType", "e");
        eventJson.put("sdkType", "Android");
        eventJson.put("appKey", appKey);
        DisplayMetrics dm = GameCenterConfig.getApplication().getResources().getDisplayMetrics();
        eventJson.put("screenWidth", String.valueOf(dm.widthPixels));
        eventJson.put("screenHeight", String.valueOf(dm.heightPixels));
        eventJson.put("ip", NetworkUtil.getIpAddress(true));
        eventJson.put("localeLanguage", DeviceUtils.getLanguage2());
        eventJson.put("deviceOs", "Android");
        eventJson.put("deviceOsVersion", DeviceUtils.getReleaseVersion());
        eventJson.put("deviceManufacturer", DeviceUtils.getBrand());
        eventJson.put("deviceModel", DeviceUtils.getModel());
        eventJson.getJSONObject("attributes").put("appName", AppUtils.getAppName(GameCenterConfig.getApplication()));
        eventJson.getJSONObject("attributes").put("appVersion", AppUtils.getAppVersion(GameCenterConfig.getApplication()));
    }

    /**
     * 构建Headers
     */
    private void buildHeaders() {
        headers.put("X-SHA1-APPKEY", CryptoUtils.digest("SHA1", appKey));
        // The IP is captured once, when the singleton is constructed.
        headers.put("X-CLIENT-IP", NetworkUtil.getIpAddress(true));
    }

    public void setUserId(String userId) {
        // Null becomes an empty string, so the userId field is always a string.
        this.userId = userId == null ? "" : userId;
    }

    /**
     * @param eventId 事件Id，取值见 TrackEvent
     * @param gameId  游戏Id
     * @param gameName    游戏名字
     */
    public synchronized void track(String eventId, String gameId, String gameName) {
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(gameId)
                || TextUtils.isEmpty(gameName) || TextUtils.isEmpty(appKey)) return;
        // Only consecutive repeats are dropped, whatever the game: downloadStart for game 1
        // followed by downloadStart for game 2 sends only the first. lastEventId is set before the
        // JSON work, so a call that fails with JSONException still blocks an immediate repeat.
        if (TextUtils.equals(lastEventId, eventId)) return;
        lastEventId = eventId;
        try {
            if (eventJson == null) buildEventJson();
            eventJson.put("userId", userId);
            eventJson.put("networkType", NetworkUtil.getNetworkType(GameCenterConfig.getApplication()).getName());
            eventJson.put("userWifi", NetworkUtil.getWifiState(GameCenterConfig.getApplication()));
            eventJson.put("eventId", eventId);
            eventJson.put("time", String.valueOf(System.currentTimeMillis()));
            JSONObject attributes = eventJson.getJSONObject("attributes");
            attributes.put("gameId", gameId);
            attributes.put("gameName", gameName);
            attributes.put("appId", GameCenterConfig.getAppId());
            final HashMap<String, String> params = new HashMap<>();
            // The JSON is serialised and encoded here, under the lock, so later calls that change
            // eventJson cannot alter a queued post. NO_WRAP keeps the Base64 on one line, and
            // getBytes uses the platform default charset.
            params.put("data", Base64.encodeToString(eventJson.toString().getBytes(), Base64.NO_WRAP));
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An IOException is only printed, and the event is not retried.
                        HttpClient.getInstance().post(HUBBLE_TRACK_URL, params, getHeaders(HubbleTracker.this), "UTF-8");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * These values are the eventId arguments passed to track().
     */
    public interface TrackEvent {

        /**
         * 下载开始
         */
        String DOWNLOAD_START = "downloadStart";

        /**
         * 下载暂停
         */
        String DOWNLOAD_PAUSE = "downloadPause";

        /**
         * 下载完成
         */
        String DOWNLOAD_COMPLETE = "downloadComplete";

        /**
         * 安装完成
         */
        String INSTALL_COMPLETE = "installComplete";

    }
}
