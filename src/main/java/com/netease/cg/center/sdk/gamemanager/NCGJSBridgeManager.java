/*
 * Links a game center WebView page to native code. attach turns on JavaScript, exposes the
 * JsBridge to the page as NCGObject, hands it the BridgeHandler and starts listening for package
 * broadcasts; destroy undoes those steps. Native events reach the page through callJs, which wraps
 * an event name and JSON text in a call to window.jsonRPC.nativeEvent.trigger and runs it on the
 * main thread. Status updates go to the page as gameDownloadingNotify, and pause,
 * download-complete and installed states are also tracked through HubbleTracker. The constructor
 * sets an ncg_app_info cookie carrying app and device identifiers.
 */
package com.netease.cg.center.sdk.gamemanager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import ncg.sdk.core.GameCenterConfig;
import ncg.sdk.core.HubbleTracker;
import app.bridge.BridgeHandler;
import app.bridge.JsBridge;
import app.util4.DeviceUtils;
import app.util4.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class NCGJSBridgeManager {

    private static final String TAG = "NCGJSBridgeManager";

    /**
     * Shared by all instances. WebView calls must run on the UI thread, so callJs posts its work
     * here rather than running it on the caller's thread.
     */
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only setFreeTraffic writes here. getStateValues hands out this same live map.
     */
    private final HashMap<String, String> stateValues = new HashMap<>();
    private final JsBridge jsBridge;
    /**
     * Held weakly so the manager does not keep the WebView alive. When the reference is null or
     * cleared, callJs drops the event silently.
     */
    private WeakReference<WebView> webViewRef;

    private GameInstallReceiver installReceiver;
    /**
     * Kept so that destroy unregisters the receiver on the same context it was registered with.
     */
    private Context receiverContext;

    public NCGJSBridgeManager() {
        jsBridge = new JsBridge(this);
        initCookies();
    }

    JsBridge getJsBridge() {
        return this.jsBridge;
    }

    /**
     * The event name is placed inside single quotes, but the parameter is inserted as is, so it
     * must be valid JavaScript such as JSON text. The leading checks make the script evaluate to
     * false without an error when the page has not defined window.jsonRPC.nativeEvent.
     */
    private String buildTriggerScript(String eventName, String eventParam) {
        Logger.log(eventName);
        return "window.jsonRPC && window.jsonRPC.nativeEvent && window.jsonRPC.nativeEvent.trigger('" + eventName + "'," + eventParam + ")";
    }

    private void registerInstallReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: data URI, so the filter matches them only when this
        // scheme is declared.
        filter.addDataScheme("package");
        this.installReceiver = new GameInstallReceiver();
        this.receiverContext = context;
        context.registerReceiver(installReceiver, filter);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Looks up the game through JsBridge; without game info nothing is tracked. Only the three
     * statuses that updateGameStatusWithProgress forwards are mapped to event names.
     */
    private void dispatchStatusEvent(String gameId, NCGGameStatusInfo.GameStatus gameStatus) {
        NCGGameInfo gameInfo = getJsBridge().getGameInfo(gameId);
        // 没有游戏信息，无法上报
        if (gameInfo == null) return;

        // 映射标准事件
        String eventType = null;
        switch (gameStatus) {
            case GameInstalledStatus:
                eventType = "installComplete";
                break;
            case GameDownloadPauseStatus:
                eventType = "downloadPause";
                break;
            case GameDownloadedStatus:
                eventType = "downloadComplete";
                break;
        }
        HubbleTracker.getInstance()
                .track(eventType, gameInfo.getGameId(), gameInfo.getGameName());
    }



    private void initCookies() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appId", GameCenterConfig.getAppId());
            jsonObject.put("imei", DeviceUtils.getDeviceId(GameCenterConfig.getApplication()));
            jsonObject.put("hubbleId", GameCenterConfig.getHubId());

            CookieManager cookieManager = CookieManager.getInstance();
            // The JSON is Base64-encoded with NO_WRAP so that the cookie value contains no line
            // breaks.
            String cookie = "ncg_app_info=" + Base64.encodeToString(jsonObject.toString()
                    .getBytes(), Base64.NO_WRAP);
            List<String> domains = new ArrayList<>();
            domains.add("http://open.gamecenter.example");
            domains.add("https://open.gamecenter.example");
            for (String item : domains) {
                // getHost drops the scheme, so both entries set the cookie on the same host name.
                cookieManager.setCookie(Uri.parse(item).getHost(), cookie);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void notifyVisibleState(boolean visible) {
        JSONObject jsonArg = new JSONObject();
        try {
            jsonArg.put("visible", visible);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs("gameCenterVisibleStateChange", jsonArg.toString());
    }

    /**
     * 给游戏中心hybird页面发通知
     *
     * @param jsFunc 事件名
     * @param jsArgments json字符串
     */
    public void callJs(String jsFunc, String jsArgments) {
        // The WebView and script are captured now, but the script runs later on the main looper.
        if (this.webViewRef != null && this.webViewRef.get() != null) {
            final WebView webView = this.webViewRef.get();
            final String script = this.buildTriggerScript(jsFunc, jsArgments);
            getMainHandler().post(new Runnable() {
                @Override public void run() {
                    // Loading a javascript: URL evaluates the script inside the current page.
                    webView.loadUrl("javascript:" + script);
                }
            });
        }
    }

    public HashMap<String, String> getStateValues() {
        return this.stateValues;
    }

    /**
     * Never returns null: when nothing is attached, it creates and keeps an empty reference.
     */
    public WeakReference<WebView> getWebViewReference() {
        if (this.webViewRef == null) {
            this.webViewRef = new WeakReference<>(null);
        }
        return this.webViewRef;
    }

    public void setFreeTraffic(boolean freeTraffic) {
        JSONObject jsonArg = new JSONObject();
        try {
            jsonArg.put("freeTraffic", freeTraffic);
            // The stored value is the text "true" or "false".
            stateValues.put("freeTraffic", String.valueOf(freeTraffic));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs("gameCenterFreeTrafficStateChange", jsonArg.toString());
    }

    public void destroy() {
        if (this.installReceiver != null && this.receiverContext != null) {
            this.receiverContext.unregisterReceiver(installReceiver);
            this.installReceiver = null;
            this.receiverContext = null;
        }
        if (this.webViewRef != null && this.webViewRef.get() != null) {
            WebView webView = this.webViewRef.get();
            // Uses the same interface name that attach registered. The handler is reset only when
            // a WebView is still reachable.
            webView.removeJavascriptInterface("NCGObject");
            this.webViewRef = new WeakReference<>(null);
            getJsBridge().resetHandler();
        }
    }

    public void onGameCenterHidden() {
        notifyVisibleState(false);
    }

    public void onGameCenterShown() {
        notifyVisibleState(true);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void attach(BridgeHandler handler, WebView webView) {
        if (webView == null) {
            return;
        }
        // The reference is set first so that callJs works as soon as attach returns.
        this.webViewRef = new WeakReference<>(webView);

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        webView.requestFocusFromTouch();
        webView.addJavascriptInterface(this.jsBridge, "NCGObject");
        getJsBridge().setHandler(handler);

        // Registered on the WebView's context; destroy later unregisters it on that same context.
        registerInstallReceiver(webView.getContext());
    }

    public void reset() {
    }

    public void updateGameStatus(String gameId, NCGGameStatusInfo.GameStatus status) {
        // Sends -1 as the progress value for updates that carry no progress.
        updateGameStatusWithProgress(gameId, status, -1f);
    }

    /**
     * An empty or null gameId is ignored. For example, gameId "g1" with GameDownloadingStatus and
     * progress 0.5 sends gameDownloadingNotify with
     * {"gameId":"g1","localStatus":2,"progress":0.5}.
     */
    public void updateGameStatusWithProgress(String gameId, NCGGameStatusInfo.GameStatus status, float progress) {
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("gameId", gameId);
            object.put("localStatus", status.getCode());
            object.put("progress", progress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs("gameDownloadingNotify", object.toString());

        // These are exactly the three statuses that dispatchStatusEvent maps to tracker events.
        if (status == NCGGameStatusInfo.GameStatus.GameDownloadPauseStatus || status == NCGGameStatusInfo.GameStatus.GameDownloadedStatus || status == NCGGameStatusInfo.GameStatus.GameInstalledStatus) {
            dispatchStatusEvent(gameId, status);
        }
    }

    /**
     * An inner class, so it can reach the enclosing manager's JsBridge and updateGameStatus.
     */
    public class GameInstallReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            Uri packageUri = intent.getData();
            if (packageUri == null) return;

            // For a URI such as package:com.example.game, this yields com.example.game.
            String packageName = packageUri.getSchemeSpecificPart();
            // Packages that JsBridge cannot map to a game id are ignored.
            String gameId = getJsBridge().findGameIdByPackage(packageName);
            if (TextUtils.isEmpty(gameId)) {
                return;
            }

            // Only an added package produces an update, and it reports the game as installed.
            if (TextUtils.equals(intentAction, Intent.ACTION_PACKAGE_ADDED)) {
                NCGJSBridgeManager.this.updateGameStatus(gameId, NCGGameStatusInfo.GameStatus.GameInstalledStatus);
            }

            if (TextUtils.equals(intentAction, Intent.ACTION_PACKAGE_REMOVED)) {
            }

            if (TextUtils.equals(intentAction, Intent.ACTION_PACKAGE_REPLACED)) {
            }
        }
    }
}
