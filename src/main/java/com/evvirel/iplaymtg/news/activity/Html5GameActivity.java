/*
 * Hosts a web page game full screen in a WebView and connects it to the app's sharing, login, file
 * picking and feedback features. The WebView and the last loaded URL are kept in static fields, so
 * opening the same game again moves the existing view into the new screen instead of loading it
 * again. Setup runs in a fixed order: initData reads preferences and builds the game URL,
 * findViews attaches and configures the WebView, and setupListeners wires the buttons and the
 * login broadcasts. The page reaches the app through a JavaScript bridge, custom URL schemes and
 * script calls made on page load and on pause, resume and dialog display.
 */
package com.evvirel.iplaymtg.news.activity;

import com.evvirel.iplaymtg.config.Config;
import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.FeedViewHelper;
import app.util3.JsonUtils;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;

import java.io.File;
import java.util.HashMap;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class Html5GameActivity extends BaseActivity implements DataErrorView {
    private static final int REQUEST_FILE_CHOOSER = 10000;
    private Context context;
    private SharedPreferences prefs;
    private UserPresenter presenter;

    private String gameUrl;

    /**
     * Opens this screen for the given game address, passed under the HTML5_WEB_URL extra that
     * initData reads back.
     */
    public static void g0(Context mContext, String url) {
        Intent intent = new Intent();
        intent.setClass(mContext, Html5GameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("HTML5_WEB_URL", url);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Static so the view and its loaded page outlive one activity instance; currentUrl records
     * which URL that retained view last loaded.
     */
    private static H5WebView webView;
    private static String currentUrl;
    private ImageView backButton;
    private FrameLayout webContainer;
    private LinearLayout netErrorLayout;
    private ImageView netErrorImage;
    private TextView netErrorText;

    private String loadedUrl;
    private int userId;

    /**
     * Exposed to page scripts as "parametersListener"; it reads the login and display settings
     * fresh from preferences on each call, not from the activity's fields.
     */
    public static class ParametersBridge {
        private Context context;

        public ParametersBridge(Context context) {
            this.context = context;
        }

        private void sendClientParameters() {
            SharedPreferences tempPrefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
            int tempUserId = tempPrefs.getInt("userId", -100);
            String token = tempPrefs.getString("Token", "");
            boolean complexFont = tempPrefs.getBoolean("ComplexFont", false);
            boolean isNight = tempPrefs.getBoolean("isNight", false);
            // The -100 preference default, or any other negative id, reaches the page as 0.
            if (tempUserId <= -1) {
                tempUserId = 0;
            }
            AppUtils.callJsSetParameters(webView, token, tempUserId, complexFont, new WebGameUrlBean(String.valueOf(isNight)));
        }

        @JavascriptInterface
        public void getClientParameters() {
            // Bridge methods run on a WebView background thread, so the reply is posted to the
            // view's own thread before the page is called back.
            webView.post(() -> sendClientParameters());
        }
    }

    private RelativeLayout topBar;
    private RelativeLayout rightsLayout;
    private TextView rightsTitle;
    private TextView rightsDesc;

    //share
    private ImageShareDialog imageShareDialog;

    private String shareTitle;
    private String shareContent;
    private String shareImage;
    private String shareUrl;
    private CustomShareDialog customShareDialog;
    private static final String REFRESH_ACTION = "refresh";
    private LoginStateReceiver loginStateReceiver;
    private boolean nightMode = false;

    private ImageView moreButton;

    /**
     * Only one of these two is set at a time: the first by the older single-file chooser calls,
     * the second by onShowFileChooser. Each is cleared once it has been answered.
     */
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> fileCallbackArray;

    /**
     * Calls the page's appGetShareInfo function and stores what it returns. With openDialog true
     * (the more button), the share dialog opens only after the reply arrives, so it shows the
     * fresh values. With false (page finished), the values are only stored.
     */
    private void evaluateShareInfo(final boolean openDialog) {
        if (null == webView) {
            return;
        }
        webView.evaluateJavascript("javascript:appGetShareInfo()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                parseShareInfo(s);
                if (openDialog) {
                    openCustomShareDialog();
                }
            }
        });
    }


    /**
     * Calls the page's platform.onHide hook, used when the screen pauses or the share dialog
     * covers the game.
     */
    private void callPlatformOnHide() {
        if (null != webView) {
            webView.loadUrl("javascript:platform.onHide()");
        }
    }

    private void callPlatformOnShow() {
        if (null != webView) {
            webView.loadUrl("javascript:platform.onShow()");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For the chooser request, the result goes to whichever callback is pending; a cancelled
        // pick or a missing intent gives null.
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (fileCallback == null && fileCallbackArray == null) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (fileCallbackArray != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (fileCallback != null) {
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        } else {
            // A result for any other request still answers a pending callback with null, so the
            // page's file input is not left waiting.
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            } else if (fileCallbackArray != null) {
                fileCallbackArray.onReceiveValue(null);
                fileCallbackArray = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_FILE_CHOOSER || fileCallbackArray == null) {
            return;
        }
        Uri[] results = null;
        // The single data URI, when present, replaces the clip list. Example: one picked file sets
        // both, and the result is a one-element array built from the data string.
        if (resultCode == RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null) results = new Uri[]{Uri.parse(dataString)};
        }
        fileCallbackArray.onReceiveValue(results);
        fileCallbackArray = null;
    }

    /**
     * Asks for any openable file of any type; the pick comes back through onActivityResult under
     * REQUEST_FILE_CHOOSER.
     */
    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        Intent chooser = Intent.createChooser(intent, "Image Chooser");
        startActivityForResult(chooser, REQUEST_FILE_CHOOSER);
    }

    private void onBackClick(View view) {
        AnalyticsTracker.getInstance().trackSimpleEvent(context, "click_quit_little_game");
        finish();
    }

    private void onMoreClick(View view) {
        AnalyticsTracker.getInstance().trackSimpleEvent(context, "click_set_little_game");
        evaluateShareInfo(true);
    }

    /**
     * Runs through the throttled click set up in findViews. Without a network, nothing happens and
     * the error layout stays visible.
     */
    private void onNetErrorClick(Object o) throws Throwable {
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            loadGameUrl();
            netErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Records the URL in the static currentUrl even when it is empty, because findViews' reuse
     * check and parseShareInfo's default share link both read it.
     */
    private void loadGameUrl() {
        currentUrl = loadedUrl;
        if (!TextUtils.isEmpty(currentUrl)) {
            webView.loadUrl(loadedUrl);
        }
    }

    private GlobalBean globalBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupActivity, because findViews looks up its views. The
        // transparent status bar is why findViews pushes the top bar down.
        setContentView(R.layout.activity_html5_game_layout);
        MobSDK.init(this);
        setupActivity();
        StatusBarHelper.Companion.setStatusBarTransparent(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver added in setupListeners. The static WebView is kept for reuse.
        presenter.detachView();
        super.onDestroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(loginStateReceiver);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * The order matters: findViews needs the context, night mode and loadedUrl from initData, and
     * setupListeners needs the buttons that findViews looks up.
     */
    public void setupActivity() {
        initData();
        findViews();
        setupListeners();
    }

    public void setupListeners() {
        backButton.setOnClickListener((view) -> onBackClick(view));
        moreButton.setOnClickListener(view -> onMoreClick(view));
        loginStateReceiver = new LoginStateReceiver();
        // All three actions are registered, but LoginStateReceiver only reloads for the login and
        // registration ones.
        IntentFilter filter = new IntentFilter();
        filter.addAction("Change_JIAZAI_State");
        filter.addAction("Change_Login_State");
        filter.addAction("user_regist_success");
        LocalBroadcastManager.getInstance(context).registerReceiver(loginStateReceiver, filter);
        // Clear previously cached share files in the background
        new Thread() {
            @Override
            public void run() {
                super.run();
                String iplaymtgShare = context.getExternalFilesDir(null).getAbsolutePath()
                        + File.separator + "iplaymtg" +
                        File.separator + "share" + File.separator;
                File f = new File(iplaymtgShare);
                // Deletes the files directly inside the share cache folder; a subfolder is removed
                // only if it is already empty, because File.delete does not remove non-empty
                // folders.
                if (f.isDirectory()) {
                    File[] array = f.listFiles();
                    if (array != null && array.length != 0) {
                        for (File file : array) {
                            file.delete();
                        }
                    }
                }
            }
        }.start();
    }

    @SuppressLint("JavascriptInterface")
    public void findViews() {
        backButton = findViewById(R.id.back_iv);
        webContainer = findViewById(R.id.web_fl);
        netErrorLayout = findViewById(R.id.netErrorLlay);
        netErrorImage = findViewById(R.id.netErrorIv);
        netErrorText = findViewById(R.id.netErrorTv);
        rightsLayout = findViewById(R.id.share_rights_layout);
        rightsTitle = findViewById(R.id.tv_rights_title);
        rightsDesc = findViewById(R.id.tv_rights_desc);
        if (nightMode) {
            netErrorLayout.setBackgroundColor(
                    context.getResources().getColor(R.color.night_background_color));
        }
        FeedViewHelper
                .showEmptyOrError(false
                        , R.drawable.net_error_n
                        , R.drawable.net_error
                        , nightMode
                        , false
                        , netErrorLayout
                        , netErrorImage
                        , netErrorText);
        // The error layout's first visibility follows the network state when the screen opens;
        // onNetErrorClick hides it after a successful retry.
        if (!NetWorkUtilss.isNetworkAvailable(context)) {
            netErrorLayout.setVisibility(View.VISIBLE);
        } else {
            netErrorLayout.setVisibility(View.GONE);
        }
        AppUtils.subscribeThrottledClick(netErrorLayout, this::onNetErrorClick);
        // Reuse the retained web view when the same game url is opened again
        if (webView == null || !currentUrl.equalsIgnoreCase(loadedUrl)) {
            webView = findViewById(R.id.h5_web_view);
            loadGameUrl();
        } else {
            webContainer.removeAllViews();
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webContainer.addView(webView);
        }
        // The bridge is added again on each open, including for a reused view.
        webView.addJavascriptInterface(new ParametersBridge(context), "parametersListener");
        topBar = findViewById(R.id.top_rl);
        moreButton = findViewById(R.id.more_iv);
        webView.setWebChromeClient(new WebChromeClient() {
            // These openFileChooser overloads are not overrides; older WebView releases call them
            // by name. Each stores the single-file callback and opens the picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                fileCallback = uploadMsg;
                Html5GameActivity.this.openFileChooser();
            }


            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                fileCallback = uploadMsg;
                Html5GameActivity.this.openFileChooser();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                fileCallback = uploadMsg;
                Html5GameActivity.this.openFileChooser();
            }

            // Returning true tells the WebView that the app will deliver the result, which it does
            // later through onActivityResult.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                fileCallbackArray = filePathCallback;
                Html5GameActivity.this.openFileChooser();
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Handles messages decoded from app-scheme links. An image share first needs storage
            // permission; a link share opens the share dialog at once; any other type goes to the
            // deep-link router.
            private void handleBridgeMessage(HashMap<String, String> message, String target) {
                if (message.size() < 1) {
                    return;
                }
                if ("webshareimg".equalsIgnoreCase(message.get("type"))) {
                    parseShareInfo(message.get("parameters"));
                    checkStoragePermissionAndShare();
                } else if ("webshareurl".equalsIgnoreCase(message.get("type"))) {
                    parseShareInfo(message.get("parameters"));
                    openCustomShareDialog();
                } else {
                    DeepLinkRouter.startIntent(context, message, "other", 0);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                evaluateShareInfo(false);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // Any certificate error stops the load; the page is not shown over an unverified
                // connection.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // AppUtils decides whether the app handles the link itself (true) or lets the
                // WebView load it (false), using the allowed-domain list from the cached global
                // config, or null when none is cached.
                return AppUtils.handleWebUrl(context, url, view, 0
                        , globalBean != null ? globalBean.getWebview_domain_json() : null
                        , (message, target) -> handleBridgeMessage(message, target));
            }
        });
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) topBar.getLayoutParams();
        // With a transparent status bar, the top bar would sit under it; the margin of exactly the
        // bar's height moves it below.
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(context);
        topBar.setLayoutParams(layoutParams);
    }

    /**
     * Request code 200 ties these callbacks to the request in checkStoragePermissionAndShare. On
     * either result, the explanation banner shown during the request is hidden.
     */
    @PermissionFail(requestCode = 200)
    public void doFailStorage() {
        rightsLayout.setVisibility(View.GONE);
        ToastUtils.showToastMessage(
                context, getString(R.string.no_read_write_limits));
    }

    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
        rightsLayout.setVisibility(View.GONE);
        showImageShareDialog();
    }

    /**
     * When storage permission is missing, the banner explains the request and the share waits for
     * doStorage. When it is already granted, the image share opens at once.
     */
    private void checkStoragePermissionAndShare() {
        if (PackageManager.PERMISSION_GRANTED !=
                ContextCompat.checkSelfPermission(
                        context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            rightsLayout.setVisibility(View.VISIBLE);
            rightsTitle.setText(context.getString(R.string.storage_rights));
            rightsDesc.setText(context.getString(R.string.storage_rights_desc));
            PermissionGen.needPermission(
                    this, 200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } else {
            rightsLayout.setVisibility(View.GONE);
            showImageShareDialog();
        }
    }

    public void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // Login values are read once here; LoginStateReceiver reads them again after a login
        // change.
        userId = prefs.getInt("userId", -100);
        token = prefs.getString("Token", "");
        nightMode = prefs.getBoolean("isNight", false);
        presenter = new UserPresenter(this, this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gameUrl = bundle.getString("HTML5_WEB_URL", "");
        }
        // With no address in the intent, loadedUrl stays null and loadGameUrl loads nothing.
        if (!TextUtils.isEmpty(gameUrl)) {
            loadedUrl = AppUtils.buildWebUrl(gameUrl, token, userId
                    , prefs.getBoolean("ComplexFont", false), ""
                    , new WebGameUrlBean(String.valueOf(nightMode)));
        }
        //share
        shareTitle = context.getString(R.string.game);

        // Set only when the static value is empty, so an earlier game's URL is kept for findViews
        // to compare against the new loadedUrl.
        if (TextUtils.isEmpty(currentUrl)) {
            currentUrl = loadedUrl;
        }
        String globalJson = prefs.getString("global_json", "");
        if (!EmptyUtils.isEmptyString(globalJson)) {
            globalBean = new Gson().fromJson(globalJson, GlobalBean.class);
        }
    }

    private void showImageShareDialog() {
        imageShareDialog = new ImageShareDialog(this);
        imageShareDialog.setSourcePath(shareImage);
        imageShareDialog.show();
    }

    /**
     * If the parameter parses to no bean, the previous share values stay. Otherwise the link
     * defaults to the current URL with the Android marker added once, for example g?uid=5 becomes
     * g?uid=5&shareFrom=Android. A non-empty url in the bean replaces that default.
     */
    private void parseShareInfo(String parameter) {
        ShareBean shareBean = AppUtils.parseShareBean(parameter);
        if (shareBean != null) {
            shareTitle = shareBean.getTitle();
            shareContent = shareBean.getContent();
            shareImage = shareBean.getImage();
            shareUrl = currentUrl.contains("&shareFrom=Android") ? currentUrl : currentUrl + "&shareFrom=Android";
            if (!EmptyUtils.isEmptyString(shareBean.getUrl())) {
                shareUrl = shareBean.getUrl();
            }
        }
    }

    private void openCustomShareDialog() {
        customShareDialog = new CustomShareDialog(context
                , 6);
        // An empty content falls back to the title, and an empty image falls back to the app's
        // default topic share picture on the configured host.
        customShareDialog.setShareContent(shareTitle
                , EmptyUtils.isEmptyString(shareContent) ? shareTitle : shareContent
                , EmptyUtils.isEmptyString(shareImage) ?
                        Config.host("http://pic.example/") + "install/app_topic_share.png"
                        : shareImage
                , shareUrl
                , shareUrl);
        customShareDialog.withClickListener(new CustomShareDialog.OnClickListener() {
            @Override
            public void onFeedbackClick() {
                SharedPreferences tempPrefs = context.getSharedPreferences("iplaymtg"
                        , Context.MODE_PRIVATE);
                // Gson returns null for an empty string, so with no cached support user the
                // feedback button does nothing.
                String kefuUserStr = tempPrefs.getString("kefu_user", "");
                KefuUserBean kefuUser = JsonUtils.getInstance().getGson()
                        .fromJson(kefuUserStr, KefuUserBean.class);
                if (kefuUser != null) {
                    int feedId = kefuUser.getFeedback();
                    ChatActivity.start(Html5GameActivity.this
                            , feedId, 1
                            , "feedback"
                            , context.getString(R.string.iplaymtg_feedback));
                    AnalyticsTracker.getInstance().trackSimpleEvent(context, "click_feedback_little_game");
                }
            }

            @Override
            public void onReloadClick() {
                loadGameUrl();
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "click_reload_little_game");
            }
        });
        // Pauses the game while the dialog covers it and resumes it when the dialog closes.
        customShareDialog.withDisplayStateListener(new CustomShareDialog.OnDisplayStateListener() {
            @Override
            public void onShown() {
                callPlatformOnHide();
            }

            @Override
            public void onDismissed() {
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "click_cancle_set_little_game");
                callPlatformOnShow();
            }
        });
        customShareDialog.showFeedbackDialog();
    }

    @Override
    public void showData(Object data) {

    }

    @Override
    public void showError(String error) {

    }

    /**
     * Only login and registration broadcasts act here: the URL is rebuilt with the new id and
     * token, and the page reloads. It is skipped while the WebView or preferences are not ready.
     */
    public class LoginStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_Login_State".equals(action)
                    || "user_regist_success".equals(action)) {
                if (webView != null && prefs != null) {
                    userId = prefs.getInt("userId", -100);
                    token = prefs.getString("Token", "");
                    if (!TextUtils.isEmpty(gameUrl)) {
                        loadedUrl = AppUtils.buildWebUrl(gameUrl, token, userId
                                , prefs.getBoolean("ComplexFont", false), ""
                                , new WebGameUrlBean(String.valueOf(nightMode)));
                    }
                    loadGameUrl();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page is told to hide before the WebView pauses. On resume, the WebView restarts
        // first, so the onShow call runs against an active page.
        callPlatformOnHide();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        callPlatformOnShow();
    }
}
