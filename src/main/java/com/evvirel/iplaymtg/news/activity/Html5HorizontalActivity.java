/*
 * Runs an HTML5 mini-game in a full-screen WebView, turned to landscape or portrait by a launch
 * extra. The WebView lives in a static field, so a game launched with the live flag survives the
 * activity closing and is re-attached when the same URL is opened again. onCreate runs initData,
 * findViews and bindListeners in that order, because the views need the URL and flags read first,
 * and the listeners need the views. The page calls native code through two JavaScript bridges. One
 * returns the login token and display settings. The other reports the game version, which decides
 * whether "resource" requests are served from a local file cache or the cache is wiped through
 * GameUpdateHandler. Share data is pulled from the page to fill the share dialogs, and the page's
 * file chooser requests come back through onActivityResult.
 */
package com.evvirel.iplaymtg.news.activity;

import com.evvirel.iplaymtg.config.Config;
import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.WebGameUrlBean;
import com.evvirel.iplaymtg.chat.activity.ChatActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.GlobalBean;
import com.evvirel.iplaymtg.common.bean.KefuUserBean;
import com.evvirel.iplaymtg.common.bean.ShareBean;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.view.CustomShareDialog;
import com.evvirel.iplaymtg.view.H5WebView;
import com.evvirel.iplaymtg.view.ImageShareDialog;
import com.google.gson.Gson;
import com.mob.MobSDK;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.EmptyUtils;
import app.util3.ToastUtils;
import app.util3.StatusBarHelper;
import app.util3.FeedViewHelper;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.JsonUtils;
import app.util3.DeepLinkRouter;
import app.common.core.util.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.jetbrains.annotations.NotNull;

/**
 * Implements DataErrorView so that UserPresenter can be built with this activity as its view; the
 * presenter is detached in onDestroy.
 */
public class Html5HorizontalActivity extends BaseActivity implements DataErrorView {

    private SharedPreferences prefs;
    private Context context;
    private RelativeLayout topLayout;
    private ImageView moreView;
    private ImageView backView;

    /**
     * Static, so one WebView is shared by every instance of this activity; closeGame and onDestroy
     * set it to null unless the game is live.
     */
    private static H5WebView webView;
    private FrameLayout webContainer;
    private int userId;
    private CustomShareDialog shareDialog;
    private String shareTitle;
    private String shareContent;
    private String shareImage;
    private String shareUrl;
    /**
     * URL currently loaded in the static WebView; findViews compares it with the launch URL to
     * decide whether the retained WebView can be reused.
     */
    private static String gameUrl;

    private LoginStateReceiver loginStateReceiver;
    private UserPresenter presenter;
    private GlobalBean globalBean;
    private GameUpdateHandler gameHandler;
    private ImageShareDialog imageShareDialog;
    private String gameName;
    private String gameVersion;
    /**
     * Version reported by the page through fetchGameVersion; cached resources are served only
     * while gameVersion equals it, ignoring case.
     */
    private String remoteGameVersion;

    private LinearLayout netErrorLayout;
    private ImageView netErrorIcon;
    private TextView netErrorText;
    /**
     * "horizontal" in any letter case selects landscape; any other value, including empty, selects
     * portrait.
     */
    private String direction;
    private boolean isNight = false;
    /**
     * True only when the HTML5_WEB_LIVE extra is exactly "on"; a live game keeps its WebView alive
     * after the activity closes.
     */
    private boolean isLive;
    private String origin;
    private RelativeLayout rightsLayout;
    private TextView rightsTitle;
    private TextView rightsDesc;
    private String webUrl;

    private final static int FILE_CHOOSER_REQUEST_CODE = 10000;
    /**
     * Two callback forms: the single-Uri one filled by the older chooser hooks, and the array one
     * from onShowFileChooser; each is reset to null once a result is delivered.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathsCallback;


    @SuppressLint("SourceLockedOrientationActivity")
    public void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        userId = prefs.getInt("userId", 0);
        token = prefs.getString("Token", "");
        isNight = prefs.getBoolean("isNight", false);
        presenter = new UserPresenter(this, this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            webUrl = bundle.getString("HTML5_WEB_URL", "");
            gameName = bundle.getString("HTML5_WEB_GANME_NAME", "");
            isLive = bundle.getString("HTML5_WEB_LIVE", "").equals("on");
            direction = bundle.getString("HTML5_WEB_DIRECTION", "");
            gameVersion = prefs.getString(gameName, "");

            shareTitle = gameName;
        }
        // gameUrl is reset to the new URL only if it is empty or no WebView is retained; otherwise
        // it keeps the retained game's URL so findViews can tell whether the launch matches.
        if (TextUtils.isEmpty(gameUrl) || webView == null) {
            gameUrl = webUrl;
        }
        if ("horizontal".equalsIgnoreCase(direction)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //设置屏幕的方向为横屏
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //设置屏幕的方向为纵向
        }

        // Parsed global settings supply the WebView domain list used by shouldOverrideUrlLoading;
        // globalBean stays null when nothing is stored.
        String globalJson = prefs.getString("global_json", "");
        if (!EmptyUtils.isEmptyString(globalJson)) {
            globalBean = new Gson().fromJson(globalJson, GlobalBean.class);
        }
        // Created here on the main thread, so posts to it, such as pausing the WebView, run on the
        // UI thread.
        gameHandler = new GameUpdateHandler(this);
        Uri uri = Uri.parse(webUrl);
        origin = uri.getScheme() + "://" + uri.getHost();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_html5_horizontal_layout);
        MobSDK.init(this);
        initialize();
        StatusBarHelper.Companion.setStatusBarTransparent(this);
    }

    public void initialize() {
        initData();
        findViews();
        bindListeners();
    }

    /**
     * The receiver is registered on LocalBroadcastManager, so only in-app broadcasts reach it;
     * onDestroy unregisters it. A background thread then deletes each entry directly under the
     * share cache directory. A non-empty subdirectory survives, because File.delete fails on it.
     */
    public void bindListeners() {
        backView.setOnClickListener((View v) -> {
            onBackClick(v);
        });

        moreView.setOnClickListener((View v) -> {
            onMoreClick(v);
        });

        loginStateReceiver = new LoginStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // All three actions are registered, but LoginStateReceiver only acts on the login and
        // registration ones.
        intentFilter.addAction("Change_JIAZAI_State");
        intentFilter.addAction("Change_Login_State");
        intentFilter.addAction("user_regist_success");
        LocalBroadcastManager.getInstance(context).registerReceiver(loginStateReceiver, intentFilter);
        //清理分享图片缓存目录
        new Thread() {
            @Override
            public void run() {
                super.run();
                String path = context.getExternalFilesDir(null).getAbsolutePath() + File.separator +
                        "iplaymtg" + File.separator + "share" + File.separator;
                File f = new File(path);
                if (f.isDirectory()) {
                    File[] files = f.listFiles();
                    if (files != null && files.length != 0) {
                        for (File file : files) {
                            file.delete();
                        }
                    }
                }
            }
        }.start();
    }

    @SuppressLint("JavascriptInterface")
    public void findViews() {
        backView = findViewById(R.id.back_iv);
        webContainer = findViewById(R.id.web_fl);
        netErrorLayout = findViewById(R.id.netErrorLlay);
        netErrorIcon = findViewById(R.id.netErrorIv);
        netErrorText = findViewById(R.id.netErrorTv);
        rightsLayout = findViewById(R.id.rl_rights);
        rightsTitle = findViewById(R.id.tv_rights_title);
        rightsDesc = findViewById(R.id.tv_rights_desc);
        if (isNight) {
            netErrorLayout.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        }
        FeedViewHelper.showEmptyOrError(false,
               R.drawable.net_error_n,
                R.drawable.net_error,
                isNight,
                false,
                netErrorLayout,
                netErrorIcon,
                netErrorText);

        if (!NetWorkUtilss.isNetworkAvailable(context)) {//没联网
            netErrorLayout.setVisibility(View.VISIBLE);
        } else {
            netErrorLayout.setVisibility(View.GONE);
        }

        AppUtils.subscribeThrottledClick(netErrorLayout, o -> {
            onNetworkRetry(o);
        });

        if (webView != null && gameUrl.equalsIgnoreCase(webUrl)) {
            webContainer.removeAllViews();
            if (null != webView.getParent())
                ((ViewGroup) webView.getParent()).removeView(webView);
            webContainer.addView(webView);
        } else {
            webView = findViewById(R.id.h5_web_view);
            gameUrl = webUrl;
            loadGameUrl();
        }
        //js与原生互调代码开始
        webView.addJavascriptInterface(new ParametersBridge(context), "parametersListener");
        webView.addJavascriptInterface(new CheckVersionBridge(context), "checkVersionListener");

        // File and content URL access is turned off, the HTTP and app caches are disabled, and
        // from Lollipop mixed HTTP/HTTPS content is allowed in compatibility mode.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        topLayout = findViewById(R.id.top_rl);
        moreView = findViewById(R.id.more_iv);

        // Every chooser hook stores its callback in the activity fields and opens the same system
        // picker; onActivityResult later delivers the result.
        webView.setWebChromeClient(new WebChromeClient() {

            public void chooseFile(ValueCallback<Uri> valueCallback) {
                filePathCallback = valueCallback;
                Html5HorizontalActivity.this.openFileChooser();
            }

            public void chooseFileWithType(ValueCallback valueCallback, String acceptType) {
                filePathCallback = valueCallback;
                Html5HorizontalActivity.this.openFileChooser();
            }

            public void chooseFileWithCapture(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                filePathCallback = valueCallback;
                Html5HorizontalActivity.this.openFileChooser();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                filePathsCallback = filePathCallback;
                Html5HorizontalActivity.this.openFileChooser();
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            // Acts on the fields AppUtils.handleWebUrl parsed from an intercepted URL. Type
            // webshareimg stores the share data and checks storage permission before the image
            // dialog. Type webshareurl stores it and opens the link share dialog. Any other type
            // goes to DeepLinkRouter, and an empty map does nothing.
            private void handleUrlData(HashMap<String, String> data, String fromType) {
                if (data.size() >= 1) {
                    if ("webshareimg".equalsIgnoreCase(data.get("type"))) {
                        applyShareInfo(data.get("parameters"));
                        checkStoragePermission();
                    } else if ("webshareurl".equalsIgnoreCase(data.get("type"))) {
                        applyShareInfo(data.get("parameters"));
                        showShareDialog();
                    } else {
                        //其他情况走拦截逻辑
                        DeepLinkRouter.startIntent(context, data, "other", 0);
                    }
                }
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                fetchShareInfo(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The default implementation forwards to the String overload below, so the cache
                // logic also runs on API 21 and above.
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return AppUtils.handleWebUrl(
                        context,
                        url,
                        view,
                        0,
                        globalBean != null ? globalBean.getWebview_domain_json() : null,
                        (data, fromType) -> {
                            handleUrlData(data, fromType);
                        });
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                try {
                    if (!TextUtils.isEmpty(url)) {
                        boolean isLegal = url.contains("resource") && url.contains(gameName) && gameVersion.equalsIgnoreCase(remoteGameVersion);
                        if (isLegal) {
                            File cachedFile = ImageLoader.findCachedFile(context, url, gameName);
                            if (cachedFile != null) {
                                Log.e("WebResourceResponse222", "===" + url + "   version==" + gameVersion + "  game_version== " + remoteGameVersion + "  " + cachedFile);
                                WebResourceResponse response = new WebResourceResponse(
                                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)),
                                        "UTF-8",
                                        new FileInputStream(cachedFile));
                                // setResponseHeaders and setStatusCodeAndReasonPhrase exist only
                                // from API 21. The CORS headers let the page's scripts read a
                                // locally served file as if it came from its own origin.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    Map<String, String> responseHeaders = new HashMap<>();
                                    responseHeaders.put("Access-Control-Allow-Origin", origin);
                                    responseHeaders.put("Access-Control-Allow-Headers", "X-Requested-With");
                                    responseHeaders.put("Access-Control-Allow-Methods", "POST, GET, OPTIONS, DELETE");
                                    responseHeaders.put("Access-Control-Allow-Credentials", "true");
                                    response.setResponseHeaders(responseHeaders);
                                    response.setStatusCodeAndReasonPhrase(200, "OK");
                                }
                                return response;
                            } else {
                                ImageLoader.downloadFileAsync(context, url, gameName);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return super.shouldInterceptRequest(view, url);

            }
        });
    }

    /**
     * PermissionGen calls this when request 200 from checkStoragePermission is denied; the
     * explanation banner is hidden and a toast is shown.
     */
    @PermissionFail(requestCode = 200)
    public void doFailStorage() {
        rightsLayout.setVisibility(View.GONE);
        ToastUtils.showToastMessage(context, getString(R.string.no_read_write_limits));
    }

    /**
     * Called when request 200 is granted; hides the banner and opens the image share dialog.
     */
    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
        rightsLayout.setVisibility(View.GONE);
        showImageShareDialog();
    }

    private void onMoreClick(View v) {
        AnalyticsTracker.getInstance().trackSimpleEvent(context, "click_set_little_game");
        // Passes true so the share dialog opens only after the page has returned fresh share data.
        fetchShareInfo(true);
    }

    private void onBackClick(View v) {
        // The toolbar back button passes false, so closeGame finishes the activity itself.
        closeGame(false);
    }

    @Override
    public void onBackPressed() {
        // Passes true because super.onBackPressed already finishes the activity; finishing again
        // is not needed.
        closeGame(true);
        super.onBackPressed();
    }

    /**
     * Records the quit event. A non-live game's WebView is destroyed and the static field cleared,
     * so the next launch builds a fresh one; a live game's WebView stays in memory for reuse.
     */
    private void closeGame(boolean fromBackPress) {
        AnalyticsTracker.getInstance().trackSimpleEvent(context, "click_quit_little_game");
        if (!isLive && webView != null) {
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        if (!fromBackPress) finish();
    }


    private void onNetworkRetry(Object o) {
        // The error layout stays visible if the device is still offline, so the user can tap
        // again.
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            loadGameUrl();
            netErrorLayout.setVisibility(View.GONE);
        }
    }

    private void fetchShareInfo(boolean showDialog) {
        // evaluateJavascript returns the page function's result as a JSON-encoded string on the UI
        // thread; that string goes to applyShareInfo before the dialog opens.
        webView.evaluateJavascript("javascript:appGetShareInfo()", (String value) -> {
            applyShareInfo(value);
            if (showDialog) {
                showShareDialog();
            }
        });
    }

    /**
     * Static with a weak reference, so queued messages never keep a closed activity in memory.
     * This handler is passed to ImageLoader.deleteCacheAsync. A message with what 200 makes the
     * remote version current, resumes the WebView paused in fetchGameVersion, and stores the
     * version under the game's name. Any other message, or a collected activity, does nothing.
     */
    public static class GameUpdateHandler extends Handler {
        public Reference<Html5HorizontalActivity> activityRef;

        public GameUpdateHandler(Html5HorizontalActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull @NotNull Message msg) {
            super.handleMessage(msg);
            Html5HorizontalActivity activity = activityRef.get();

            if (msg.what == 200 && activity != null) {
                activity.gameVersion = activity.remoteGameVersion;
                if (webView != null) webView.onResume();
                activityRef.get().prefs.edit().putString(activityRef.get().gameName, activityRef.get().gameVersion).apply();
            }
        }
    }

    public class CheckVersionBridge {
        private Context context;

        public CheckVersionBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void fetchGameVersion(String version, String callback) {
            remoteGameVersion = version;
            if (TextUtils.isEmpty(gameVersion)) {
                gameVersion = remoteGameVersion;
                prefs.edit().putString(gameName, gameVersion).apply();
            }
            if (!gameVersion.equalsIgnoreCase(remoteGameVersion)) {
                gameHandler.post(() -> {
                    webView.onPause();
                });
                ImageLoader.deleteCacheAsync(context, gameHandler, gameName);
            }
        }
    }

    public class ParametersBridge {
        private Context context;

        public ParametersBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void getClientParameters() {
            // Called from a bridge thread, but WebView methods must run on its UI thread, so the
            // reply is posted to the view.
            webView.post(() -> {
                sendClientParameters();
            });
        }

        /**
         * Reads fresh values rather than the activity fields. A missing user id defaults to -100,
         * and any id of -1 or below is sent as 0. The night flag is sent as the text "true" or
         * "false".
         */
        private void sendClientParameters() {
            SharedPreferences prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
            int userId = prefs.getInt("userId", -100);
            String token = prefs.getString("Token", "");
            AppUtils.callJsSetParameters(
                    webView,
                    token,
                    userId <= -1 ? 0 : userId,
                    prefs.getBoolean("ComplexFont", false),
                    new WebGameUrlBean(String.valueOf(prefs.getBoolean("isNight", false))));
        }

    }

    private void showImageShareDialog() {
        // shareImage must hold the image path from the page's webshareimg data; the dialog reads
        // from that source path.
        imageShareDialog = new ImageShareDialog(this);
        imageShareDialog.setSourcePath(shareImage);
        imageShareDialog.show();
    }

    private void checkStoragePermission() {
        // While the system prompt is up, an in-page banner explains why storage is needed;
        // PermissionGen reports the answer to doStorage or doFailStorage through request code 200.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            rightsLayout.setVisibility(View.VISIBLE);
            rightsTitle.setText(context.getString(R.string.storage_rights));
            rightsDesc.setText(context.getString(R.string.storage_rights_desc));
            PermissionGen.needPermission(this, 200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } else {
            rightsLayout.setVisibility(View.GONE);
            showImageShareDialog();
        }
    }

    /**
     * A null parse result leaves every share field unchanged. The URL parameter is appended only
     * once: gameUrl "g?id=5" becomes "g?id=5&shareFrom=Android", and a URL already containing it
     * is kept as is. A non-empty URL from the page replaces both.
     */
    private void applyShareInfo(String data) {
        ShareBean shareBean = AppUtils.parseShareBean(data);
        if (shareBean != null) {
            shareTitle = shareBean.getTitle();
            shareContent = shareBean.getContent();
            shareImage = shareBean.getImage();
            shareUrl = gameUrl.contains("&shareFrom=Android") ? gameUrl : gameUrl + "&shareFrom=Android";
            if (!EmptyUtils.isEmptyString(shareBean.getUrl())) {
                shareUrl = shareBean.getUrl();
            }
        }
    }

    private void showShareDialog() {
        // An empty description falls back to the title, and an empty image to a default hosted
        // picture. Feedback opens a chat from the stored user JSON only if it parses to an object.
        // Reload reloads the game. While the dialog is shown, the page is told it is hidden.
        shareDialog = new CustomShareDialog(context, 6);
        shareDialog.setShareContent(shareTitle,
                EmptyUtils.isEmptyString(shareContent) ? shareTitle : shareContent,
                EmptyUtils.isEmptyString(shareImage) ? Config.host("http://static.example/") + "install/app_topic_share.png" : shareImage,
                shareUrl,
                shareUrl);
        shareDialog.withClickListener(new CustomShareDialog.OnClickListener() {
            @Override
            public void onFeedbackClick() {

                SharedPreferences prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
                String kefuJson = prefs.getString("kefu_user", "");
                KefuUserBean kefuUser = JsonUtils.getInstance().getGson().fromJson(kefuJson, KefuUserBean.class);
                if (kefuUser != null) {
                    ChatActivity.start(Html5HorizontalActivity.this, kefuUser.getFeedback(), 1, "feedback", context.getString(R.string.iplaymtg_feedback));
                    AnalyticsTracker.getInstance().trackSimpleEvent(context, "click_feedback_little_game");
                }

            }

            @Override
            public void onReloadClick() {
                loadGameUrl();
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "click_reload_little_game");
            }
        });

        shareDialog.withDisplayStateListener(new CustomShareDialog.OnDisplayStateListener() {
            @Override
            public void onShown() {
                sendPlatformHide();
            }

            @Override
            public void onDismissed() {
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "click_cancle_set_little_game");
                sendPlatformShow();
            }
        });

        shareDialog.showFeedbackDialog();
    }

    private void loadGameUrl() {
        // An empty gameUrl is skipped, so nothing is loaded until a URL is known.
        if (!TextUtils.isEmpty(gameUrl)) {
            webView.loadUrl(gameUrl);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        sendPlatformShow();

    }

    @Override
    public void onPause() {
        super.onPause();
        sendPlatformHide();
        if (webView != null) webView.onPause();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            int uiOptions =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        if (!isLive && webView != null) {
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        presenter.detachView();
        super.onDestroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(loginStateReceiver);
    }

    @Override
    public void showData(Object data) {

    }

    @Override
    public void showError(String error) {

    }


    public class LoginStateReceiver extends BroadcastReceiver {
        /**
         * On login or registration, updates the cached id and token and reloads the game, so the
         * page starts again with the new account. Other actions, and a missing WebView or prefs,
         * are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_Login_State".equals(action) || "user_regist_success".equals(action)) {
                if (webView != null) {
                    if (prefs != null) {
                        userId = prefs.getInt("userId", -100);
                        token = prefs.getString("Token", "");
                        loadGameUrl();
                    }
                }
            }
        }

    }

    /**
     * Calls the page's platform.onHide by loading a javascript: URL; nothing happens once the
     * WebView has been destroyed.
     */
    private void sendPlatformHide() {
        if (webView != null) {
            webView.loadUrl("javascript:platform.onHide()");
        }
    }

    private void sendPlatformShow() {
        if (webView != null) {
            webView.loadUrl("javascript:platform.onShow()");
        }
    }

    /**
     * Builds the launch extras from the parsed link parameters: gname, share, alive and direction
     * are copied only when present and non-empty. For example, alive "on" with direction
     * "horizontal" starts a live landscape game.
     */
    public static void startGame(Context context, String url, Map<String, String> paramMap) {
        Intent intent = new Intent();
        intent.setClass(context, Html5HorizontalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("HTML5_WEB_URL", url);
        if (paramMap.containsKey("gname")) {
            String gameName = paramMap.get("gname");
            if (!TextUtils.isEmpty(gameName)) {
                bundle.putString("HTML5_WEB_GANME_NAME", gameName);
            }
        }
        if (paramMap.containsKey("share")) {
            String shareName = paramMap.get("share");
            if (!TextUtils.isEmpty(shareName)) {
                bundle.putString("HTML5_WEB_SHARE", shareName);
            }
        }
        if (paramMap.containsKey("alive")) {
            String aliveName = paramMap.get("alive");
            if (!TextUtils.isEmpty(aliveName)) {
                bundle.putString("HTML5_WEB_LIVE", aliveName);
            }
        }
        if (paramMap.containsKey("direction")) {
            String aliveName = paramMap.get("direction");
            if (!TextUtils.isEmpty(aliveName)) {
                bundle.putString("HTML5_WEB_DIRECTION", aliveName);
            }
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || filePathsCallback == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        filePathsCallback.onReceiveValue(results);
        filePathsCallback = null;
    }

    private void openFileChooser() {
        // Lets the user pick any openable file of any MIME type; the result returns with
        // FILE_CHOOSER_REQUEST_CODE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (filePathCallback == null && filePathsCallback == null)
                return;
            Uri result = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }

            if (filePathsCallback != null) {
                handleFileChooserResult(requestCode, resultCode, data);
                return;
            }

            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }

        } else {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            } else if (filePathsCallback != null) {
                filePathsCallback.onReceiveValue(null);
                filePathsCallback = null;
            }
        }
    }
}
