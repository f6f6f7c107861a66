/*
 * Exposes Java methods to a WebView page's script and routes each call either to a swappable
 * BridgeHandler or to SDK services such as config, network checks, login and tracking.
 * Script-supplied JSON is parsed here before it reaches the handler. Answers go back either as
 * return values or later through bridgeManager.callJs. gameInfoMap is filled only by
 * getGameListStatus and is read by the id and package lookups.
 */
package app.bridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.netease.cg.center.sdk.gamemanager.NCGGameInfo;
import com.netease.cg.center.sdk.gamemanager.NCGGameStatusInfo;
import com.netease.cg.center.sdk.gamemanager.NCGJSBridgeManager;
import com.netease.cg.center.sdk.utils.NetworkUtil;

import app.auth.LoginProvider;
import app.callback2.ResultCallback;
import app.util4.DeviceUtils;
import app.util4.JsonUtils;
import app.util4.Logger;

import app.share.ShareContent;
import app.share.ShareResult;

import ncg.sdk.core.GameCenterConfig;
import ncg.sdk.core.HubbleTracker;
import ncg.sdk.core.SdkInitializer;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    /**
     * Kept in its own field so resetHandler can return to it; its methods do nothing and answer
     * null or false, so the bridge can be called before a host handler is set.
     */
    private final BridgeHandler defaultHandler = new DefaultBridgeHandler();
    private BridgeHandler handler = defaultHandler;
    /**
     * Supplies shared state values, the WebView reference used for UI login, and the callJs
     * channel for asynchronous replies.
     */
    private NCGJSBridgeManager bridgeManager;

    public JsBridge(NCGJSBridgeManager bridgeManager) {
        this.bridgeManager = bridgeManager;
    }

    /**
     * Cache of games keyed by gameId, written only by getGameListStatus; a repeated id overwrites
     * the earlier entry.
     */
    private final HashMap<String, NCGGameInfo> gameInfoMap = new HashMap<>();

    /**
     * Scans the cache linearly and returns the key of a game whose package name matches, or an
     * empty string when nothing matches or the cache is empty. TextUtils.equals treats two nulls
     * as equal, so a null packageName matches a cached game that has no package name.
     */
    public String findGameIdByPackage(String packageName) {
        Set<String> keySet = gameInfoMap.keySet();
        for (String key : keySet) {
            NCGGameInfo gameinfo = gameInfoMap.get(key);
            if (TextUtils.equals(packageName, gameinfo.getPackageName())) {
                return key;// 返回对应的id
            }
        }
        return "";
    }

    public NCGGameInfo getGameInfo(String gameId) {
        return gameInfoMap.get(gameId);
    }


    /**
     * Closing the page from script only reaches the handler's onDestroy, so with the default
     * handler nothing happens.
     */
    @JavascriptInterface
    public void finishActivity() {
        Logger.log("js call finishActivity method");
        handler.onDestroy();
    }

    public void setHandler(BridgeHandler handler) {
        this.handler = handler;
    }

    /**
     * Returns a JSON object with appId, imei and hubbleId, or an empty string if building it
     * throws.
     */
    @JavascriptInterface
    public String getAppInfo() {
        Logger.log("js call getAppInfo method");
        JSONObject object = new JSONObject();
        try {
            object.put("appId", GameCenterConfig.getAppId());
            object.put("imei", DeviceUtils.getDeviceId(GameCenterConfig.getApplication()));
            object.put("hubbleId", GameCenterConfig.getHubId());
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return object.toString();
    }

    /**
     * Only a "freeTraffic" value that Boolean.valueOf reads as true, such as "true" or "TRUE",
     * gives true; "1", "yes" or a missing key give false.
     */
    @JavascriptInterface
    public boolean getFreeTrafficState() {
        Logger.log("js call getFreeTrafficState method");
        HashMap<String, String> hashMap = bridgeManager.getStateValues();
        String freeTraffic = hashMap.get("freeTraffic");
        return freeTraffic != null && Boolean.valueOf(freeTraffic);
    }

    /**
     * Returns a JSON array of {gameId, localStatus, progress} for each game the handler reports
     * on, and caches every non-null game along the way. An empty or unparsable list returns an
     * empty string. A list whose statuses are all null returns "[]"; with the default handler, for
     * example, two games give "[]" but both are still cached.
     */
    @JavascriptInterface
    public String getGameListStatus(String gameInfoList) {
        Logger.log("js call getGameListStatus method, params [gameInfoList:" + gameInfoList + "]");
        NCGGameInfo[] gameinfoArray = NCGGameInfo.fromJsonArray(gameInfoList);
        if (gameinfoArray == null || gameinfoArray.length == 0) {
            return "";
        }
        JSONArray result = new JSONArray();
        try {
            for (NCGGameInfo gameinfo : gameinfoArray) {
                if (gameinfo == null) {
                    continue;
                }
                // Cached before the status check, so the lookups also find games whose status is
                // unknown.
                gameInfoMap.put(gameinfo.getGameId(), gameinfo);
                NCGGameStatusInfo statusinfo = handler.getGameStatus(gameinfo);
                if (statusinfo == null) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put("gameId", gameinfo.getGameId());
                item.put("localStatus", statusinfo.getStatus().getCode());
                item.put("progress", statusinfo.getProgress());
                result.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return result.toString();
    }

    /**
     * Returns "wifi", "mobile" or "offline"; a connection that is neither Wi-Fi nor mobile is also
     * reported as "offline".
     */
    @JavascriptInterface
    public String getNetworkStatus() {
        Logger.log("js call getNetworkStatus method");

        String netType = "offline";
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(GameCenterConfig.getApplication());
        if (networkAvailable) {
            boolean isWifi = NetworkUtil.isWifi(GameCenterConfig.getApplication());
            if (isWifi) {
                netType = "wifi";
            } else {
                boolean isNet2g3g = NetworkUtil.isMobile(GameCenterConfig.getApplication());
                if (isNet2g3g) {
                    netType = "mobile";
                }
            }
        }
        return netType;
    }

    /**
     * Restores the no-op handler, so later script calls no longer reach the handler set before.
     */
    public void resetHandler() {
        handler = defaultHandler;
    }

    @JavascriptInterface
    public void installGame(String gameInfo) {
        Logger.log("js call installGame method, params [gameInfo:" + gameInfo + "]");
        NCGGameInfo gameinfo = NCGGameInfo.fromJson(gameInfo);
        // When NCGGameInfo.fromJson gives null, the call is dropped without any reply to script.
        if (gameinfo == null) {
            return;
        }
        handler.install(gameinfo);
    }


    @JavascriptInterface
    public void openGame(String gameInfo) {
        Logger.log("js call openGame method, params [gameInfo:" + gameInfo + "]");
        NCGGameInfo gameinfo = NCGGameInfo.fromJson(gameInfo);
        if (gameinfo == null) {
            return;
        }
        handler.uninstall(gameinfo);
    }

    /**
     * Expects {"urls":[...],"current":n}. A missing key or bad JSON returns false; otherwise the
     * handler's answer is returned, with the index passed on as given.
     */
    @JavascriptInterface
    public boolean openImage(String info) {
        Logger.log("js call openImage method, params [urls:" + info + "]");
        try {
            JSONObject jsonObject = new JSONObject(info);
            JSONArray urlArr = jsonObject.getJSONArray("urls");
            int position = jsonObject.getInt("current");
            return handler.handlePermissions(JsonUtils.toStringList(urlArr).toArray(new String[urlArr.length()]), position);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The handler is skipped when isIn is true, and when it returns false the URL is opened by an
     * external app instead. The default handler's openWebPage returns false, so with it every URL
     * goes external.
     */
    @JavascriptInterface
    public void openURL(String url, boolean isIn) {
        Logger.log("js call openURL method, params [[url:" + url + ",isBrowser:+" + isIn + "]");
        if (isIn || !handler.openWebPage(url)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // Needed because the activity is started from the Application context, which has no
            // task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PackageManager paltMgr = GameCenterConfig.getApplication().getPackageManager();
            // If some app can handle the URL, a chooser is shown. Otherwise the stock browser
            // component is targeted directly, and if it is absent the exception is only logged.
            if (intent.resolveActivity(paltMgr) != null) {
                Intent chooser = Intent.createChooser(intent, "请选择浏览器");
                GameCenterConfig.getApplication().startActivity(chooser);
            } else {
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                try {
                    GameCenterConfig.getApplication().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @JavascriptInterface
    public boolean openVideo(String url, String title) {
        Logger.log("js call openVideo method, params [url:" + url + ",title:+" + title + "]");
        return handler.openLiveActivity(url, title);
    }

    @JavascriptInterface
    public void pauseDownloadGame(String gameInfo) {
        Logger.log("js call pauseDownloadGame method, params [gameInfo:" + gameInfo + "]");
        NCGGameInfo gameinfo = NCGGameInfo.fromJson(gameInfo);
        if (gameinfo == null) {
            return;
        }
        handler.pauseDownload(gameinfo);
        // Tracked after the handler call whether or not the handler acted on it.
        HubbleTracker.getInstance().track("downloadPause", gameinfo.getGameId(), gameinfo.getGameName());
    }

    /**
     * Needs a login provider and a non-empty web id; otherwise it returns without replying. If the
     * SDK already reports a login, the web id is exchanged through loginWithToken. Otherwise UI
     * login runs in the WebView's context and, on success, the same exchange follows. If the
     * WebView is gone, no reply is sent.
     */
    @JavascriptInterface
    public void requestLogin() {
        Logger.log("js call requestLogin method");
        final LoginProvider loginProvider = SdkInitializer.getSdk().getLoginConfig();
        final String token = GameCenterConfig.getWebId();
        if (loginProvider == null || TextUtils.isEmpty(token)) {
            return;
        }
        loginProvider.isLoggedIn(new ResultCallback<Boolean>() {
            @Override
            public void callback(Boolean islogin) {
                if (islogin) {
                    //SDK已登录
                    loginProvider.loginWithToken(token, new ResultCallback<String>() {
                        @Override
                        public void callback(String s) {
                            // Success means the token login returned a non-empty string, which is
                            // also sent as the code.
                            sendLoginResult(!TextUtils.isEmpty(s), s);
                        }
                    });
                } else {
                    WebView webView = bridgeManager.getWebViewReference().get();
                    if (webView != null) {
                        Context context = webView.getContext();
                        loginProvider.loginWithUi(context, new ResultCallback<Boolean>() {
                            @Override
                            public void callback(Boolean result) {
                                if (result) {
                                    loginProvider.loginWithToken(token, new ResultCallback<String>() {
                                        @Override
                                        public void callback(String s) {
                                            sendLoginResult(!TextUtils.isEmpty(s), s);
                                        }
                                    });
                                } else {
                                    // A failed or cancelled UI login reports failure with an empty
                                    // code.
                                    sendLoginResult(false, "");
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sends {"code": userId, "success": flag} to the page's clientLoginCallback function.
     */
    private void sendLoginResult(boolean success, String userId) {
        JSONObject resultForJs = new JSONObject();
        try {
            resultForJs.put("code", userId);
            resultForJs.put("success", success);
            bridgeManager.callJs("clientLoginCallback", resultForJs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setPageTitle(final String title) {
        Logger.log("js call setPageTitle method, params [title:" + title + "]");
        // Interface methods run on a WebView background thread, so the title change is posted to
        // the main thread.
        NCGJSBridgeManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                handler.setTitle2(title);
            }
        });
    }

    /**
     * Requires a string "userId"; without it the JSONException is only logged and setUserId is not
     * called.
     */
    @JavascriptInterface
    public void setUserInfo(String userInfo) {
        Logger.log("js call setUserInfo method, params [userInfo:" + userInfo + "]");
        try {
            JSONObject jsonObject = new JSONObject(userInfo);
            String userId = jsonObject.getString("userId");
            HubbleTracker.getInstance().setUserId(userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A reply reaches clientShareCallback only if the handler calls back with a non-null result;
     * the default handler never calls back.
     */
    @JavascriptInterface
    public void share(String params) {
        Logger.log("js call share method, params [content:" + params + "]");
        ShareContent shareContent = ShareContent.fromJson(params);
        handler.requestData(shareContent, new ResultCallback<ShareResult>() {
            @Override
            public void callback(ShareResult result) {
                if (result == null) {
                    return;
                }
                JSONObject object = new JSONObject();
                try {
                    object.put("source", result.getSource());
                    object.put("success", result.isSuccess());
                    bridgeManager.callJs("clientShareCallback", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void startDownloadGame(String gameInfo) {
        Logger.log("js call startDownloadGame method, params [gameInfo:" + gameInfo + "]");
        NCGGameInfo gameinfo = NCGGameInfo.fromJson(gameInfo);
        if (gameinfo == null) {
            return;
        }
        handler.startDownload(gameinfo);
        HubbleTracker.getInstance().track("downloadStart", gameinfo.getGameId(), gameinfo.getGameName());
    }


    /**
     * No-op handler used until setHandler replaces it; every action is ignored and every query
     * answers null or false.
     */
    public class DefaultBridgeHandler implements BridgeHandler {

        @Override
        public void install(NCGGameInfo gameinfo) {

        }

        @Override
        public void uninstall(NCGGameInfo gameinfo) {

        }

        @Override
        public void startDownload(NCGGameInfo gameinfo) {

        }

        @Override
        public void pauseDownload(NCGGameInfo gameinfo) {

        }

        @Override
        public NCGGameStatusInfo getGameStatus(NCGGameInfo gameinfo) {
            return null;
        }

        @Override
        public boolean openWebPage(String url) {
            return false;
        }

        @Override
        public boolean openLiveActivity(String url, String title) {
            return false;
        }

        @Override
        public boolean handlePermissions(String[] urls, int item) {
            return false;
        }

        @Override
        public void setTitle2(String title) {

        }

        @Override
        public void requestData(ShareContent shareContent, ResultCallback<ShareResult> callback) {

        }

        @Override
        public void onDestroy() {

        }
    }

}
