/*
 * Hosts the shop's home page in an H5WebView inside a fragment, with a top bar of user, cart and
 * order icons that open further web pages after a login check. onCreateView first loads the login
 * flag, token, user id, night mode and global config from the "iplaymtg" preferences and builds
 * the page URL, then wires the views and the WebViewClient, and last registers a local broadcast
 * receiver that keeps the login flag current. Page scripts reach the app through JsInterface,
 * bound as "functionsListener". App links the page navigates to are parsed by
 * AppUtils.handleWebUrl and routed to share dialogs, login, the address list or the deep-link
 * router. Pause and resume call the page's platform.onHide and platform.onShow hooks, and each
 * resume pushes fresh client parameters to the page.
 */
package com.evvirel.iplaymtg.newshop.fragment;

import com.evvirel.iplaymtg.config.Config;
import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.common.bean.GlobalBean;
import com.evvirel.iplaymtg.common.bean.KefuUserBean;
import com.evvirel.iplaymtg.common.bean.ShareBean;
import com.evvirel.iplaymtg.newshop.activity.NewShopWebActivity;
import com.evvirel.iplaymtg.shop.activity.AddressListActivity;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.view.CustomShareDialog;
import com.evvirel.iplaymtg.view.H5WebView;
import com.evvirel.iplaymtg.view.ImageShareDialog;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.lifecycle.ActivityTracker;
import app.constants.AppConstants;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.FeedViewHelper;
import app.util3.JsonUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.UserManager;
import ad.utils.AdManager;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONException;
import org.json.JSONObject;

public class NewShopFragment extends BaseFragment {
    private View rootView;
    private SharedPreferences prefs;
    private RelativeLayout topBar;
    private TextView titleText;
    private ImageView userIcon;
    private ImageView cartIcon;
    private ImageView orderIcon;
    private H5WebView webView;
    private LinearLayout netErrorLayout;
    private ImageView netErrorIcon;
    private TextView netErrorText;
    private Context context;
    /**
     * Cached login flag, set by loadPreferences, checkLogin, the broadcast receiver and
     * setLoggedIn.
     */
    private boolean loggedIn = false;
    private LoginStateReceiver stateReceiver;
    /**
     * Taken from the "home_url" argument, or SHOP_HOME_URL when that argument is empty; it is also
     * the base for the default share URL.
     */
    private String homeUrl;
    /**
     * homeUrl with the token, user id, font and night-mode values added by AppUtils.buildWebUrl;
     * this is what reloadPage loads.
     */
    private String webUrl;
    /**
     * Parsed from the stored "global_json"; its webview domain JSON is handed to handleWebUrl for
     * each navigation.
     */
    private GlobalBean globalBean;
    private String token;
    private int userId;
    private boolean nightMode = false;
    private RelativeLayout permissionLayout;
    private CustomShareDialog shareDialog;
    private ImageShareDialog imageShareDialog;
    /**
     * Share fields are filled by parseShareInfo and read by the two share dialogs; shareTitle
     * starts as the app name.
     */
    private String shareTitle;
    private String shareContent;
    private String shareImage;
    private String shareUrl;

    public NewShopFragment() {
    }

    /**
     * Registered in onCreateView for the two actions it checks, so each such broadcast re-reads
     * the stored login flag into loggedIn.
     */
    public class LoginStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_Login_State".equals(action) || "user_regist_success".equals(action)) {
                loggedIn = prefs.getBoolean("user_login_state", false);
            }
        }

    }

    /**
     * Re-reads the stored flag instead of trusting loggedIn, so a login finished on another screen
     * is seen. When not logged in it opens the default login screen and returns false, and callers
     * then do nothing.
     */
    public boolean checkLogin() {
        loggedIn = prefs.getBoolean("user_login_state", false);
        if (!loggedIn) {
            UserManager.getInstance().openLoginDefault(context);
            return false;
        }
        return true;
    }

    /**
     * The three icon handlers differ only in the URL and the two boolean flags they pass to
     * NewShopWebActivity.launch.
     */
    private void onAvatarClick(Object o) throws Throwable {
        if (checkLogin()) {
            NewShopWebActivity.launch(context, AppConstants.SHOP_USER_CENTER_URL, true, true);
        }
    }

    private void onCartClick(Object o) throws Throwable {
        if (checkLogin()) {
            NewShopWebActivity.launch(context, AppConstants.SHOP_CART_URL, false, true);
        }
    }

    private void onOrderClick(Object o) throws Throwable {
        if (checkLogin()) {
            NewShopWebActivity.launch(context, AppConstants.SHOP_ORDER_URL, false, false);
        }
    }

    /**
     * The page is reloaded and the error layout hidden only when the network is back; otherwise
     * the tap leaves the error view as it is.
     */
    private void onNetErrorClick(Object o) throws Throwable {
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            reloadPage();
            netErrorLayout.setVisibility(View.GONE);
        }
    }

    public class JsInterface {
        private Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void backHomePage(String mess) {
            // Finishes every activity held in ActivityTracker.activityStack, then starts
            // MainActivity with BACK_SHOP_HOME_PAGE set to true.
            for (int i = 0; i < ActivityTracker.activityStack.size(); i++) {
                ActivityTracker.activityStack.get(i).finish();
            }
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("BACK_SHOP_HOME_PAGE", true);
            context.startActivity(intent);
        }

        @JavascriptInterface
        public void setTitle(String mess) {
            try {
                JSONObject jsonObject = new JSONObject(mess);
                String title = jsonObject.getString("title");

                // Titles longer than 12 characters are cut to their first 12 plus "...", so a
                // 15-character title becomes 15 characters, 12 of them original.
                if (title.length() > 12) {
                    title = title.substring(0, 12) + "...";
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void closePage() {
        }

        @JavascriptInterface
        public void open(String mess) {
            try {
                JSONObject jsonObject = new JSONObject(mess);
                String url = jsonObject.getString("url");
                // The page's relative path is joined to SHOP_BASE_URL with no separator added, so
                // any slash must come from one of the two strings. A missing "url" key throws
                // JSONException, which is printed, and no page opens.
                String fUrl = AppConstants.SHOP_BASE_URL + url;
                NewShopWebActivity.launch(context, fUrl, true, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showIcon(String mess) {
            try {
                JSONObject jsonObject = new JSONObject(mess);
                // Both keys are required. If either is missing, getBoolean throws before the
                // runnable is posted and neither icon changes.
                boolean showCart = jsonObject.getBoolean("showCart");
                boolean showOrder = jsonObject.getBoolean("showOrder");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (showCart) {
                            cartIcon.setVisibility(View.VISIBLE);

                        } else {
                            cartIcon.setVisibility(View.GONE);
                        }

                        if (showOrder) {
                            orderIcon.setVisibility(View.VISIBLE);

                        } else {
                            orderIcon.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void getClientParameters() {
            // Posted to webView because callJsSetParameters talks to the WebView, which must not
            // be touched from this JavaScript thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    pushClientParameters();
                }
            });

        }

        private void pushClientParameters() {
            SharedPreferences prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
            // Preferences are read at call time so the page gets the current login. The default of
            // -100 and any stored id of -1 or lower are sent as 0. Night mode goes inside a
            // WebGameUrlBean as the string "true" or "false".
            int userId = prefs.getInt("userId", -100);
            String token = prefs.getString("Token", "");
            if (userId <= -1) {
                userId = 0;
            }
            AppUtils.callJsSetParameters(webView, token, userId, prefs.getBoolean("ComplexFont", false), new WebGameUrlBean(String.valueOf(prefs.getBoolean("isNight", false))));
        }

        @JavascriptInterface
        public void openWechatPay(String params) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                // If the WeChat app is not installed, a toast is shown and no request is sent.
                // Otherwise a mini-program launch request is built from the configured user name
                // and type plus the page's "path" value.
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                if (!api.isWXAppInstalled()) {
                    ToastUtils.showToastWithAppContext(getString(R.string.no_weixin));
                    return;
                }
                String appId = AppConstants.WX_MINI_PROGRAM_USER_NAME;
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = appId;
                req.path = jsonObject.getString("path");
                req.miniprogramType = AppConstants.WX_MINI_PROGRAM_TYPE;
                api.sendReq(req);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void playRewardAd() {
            // Casts the context given at construction to Activity, so this works only when
            // JsInterface was built with an Activity. Of the callbacks, only onResult has a body.
            AdManager.getInstance().showReward((Activity) context, getPrefs(NewShopFragment.this).getInt("userId",0), new AdManager.AdCallback() {
                @Override
                public void onShow2(Object data) {

                }

                @Override
                public void failed() {

                }

                @Override
                public void onClose2() {

                }

                @Override
                public void onClick2(Object data) {

                }

                @Override
                public void onResult(int num) {
                    if(webView!=null){
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Hands the reward count back to the page; for example onResult(3)
                                // runs "javascript:playRewardAdEnd(3)" on the WebView's thread.
                                webView.loadUrl("javascript:playRewardAdEnd("+num+")");
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Must run before initViews, which reads context, nightMode and webUrl. userId defaults to
     * -100 when nothing is stored.
     */
    private void loadPreferences() {
        context = getContext();
        if (context != null) {
            prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        }
        nightMode = prefs.getBoolean("isNight", false);
        loggedIn = prefs.getBoolean("user_login_state", false);
        userId = prefs.getInt("userId", -100);
        token = prefs.getString("Token", "");
        nightMode = prefs.getBoolean("isNight", false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String url = bundle.getString("home_url", "");
            if (!TextUtils.isEmpty(url)) {
                homeUrl = url;
            } else {
                homeUrl = AppConstants.SHOP_HOME_URL;
            }
        }
        // webUrl is built only when a home URL is known; otherwise it stays null and reloadPage
        // loads nothing.
        if (!TextUtils.isEmpty(homeUrl)) {
            webUrl = AppUtils.buildWebUrl(homeUrl, token, userId, prefs.getBoolean("ComplexFont", false),
                    AppConstants.WEB_URL_EXTRA,new WebGameUrlBean(String.valueOf(nightMode)));
        }

        String global_json = prefs.getString("global_json", "");
        // When no global JSON is stored, globalBean stays null and handleWebUrl receives a null
        // domain list.
        if (!EmptyUtils.isEmptyString(global_json)) {
            Gson gson = new Gson();
            globalBean = gson.fromJson(global_json, GlobalBean.class);
        }
        shareTitle = context.getString(R.string.app_name);
    }

    private void initViews() {

        topBar = (RelativeLayout) rootView.findViewById(R.id.top_lly);
        titleText = (TextView) rootView.findViewById(R.id.title_tv);

        userIcon = (ImageView) rootView.findViewById(R.id.user_icon);
        cartIcon = (ImageView) rootView.findViewById(R.id.shopping_cart_iv);
        orderIcon = (ImageView) rootView.findViewById(R.id.order_iv);

        // The user icon is shown only when a user center URL is configured.
        if (TextUtils.isEmpty(AppConstants.SHOP_USER_CENTER_URL)) {
            userIcon.setVisibility(View.GONE);
        } else {
            userIcon.setVisibility(View.VISIBLE);
        }
        // Each icon tap goes through AppUtils.subscribeThrottledClick to its handler, which checks
        // login first.
        AppUtils.subscribeThrottledClick(userIcon, o -> onAvatarClick(o));

        AppUtils.subscribeThrottledClick(cartIcon, o -> onCartClick(o));

        AppUtils.subscribeThrottledClick(orderIcon, o -> onOrderClick(o));

        webView = (H5WebView) rootView.findViewById(R.id.h5_web_view);
        netErrorLayout = (LinearLayout) rootView.findViewById(R.id.netErrorLlay);
        netErrorIcon = (ImageView) rootView.findViewById(R.id.netErrorIv);
        netErrorText = (TextView) rootView.findViewById(R.id.netErrorTv);
        permissionLayout = (RelativeLayout) rootView.findViewById(R.id.permission_lly);

        if (nightMode) {
            netErrorLayout.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        }
        // The error view is styled for the current night mode, then shown only if there is no
        // network when the view is created; the page load below is attempted either way.
        FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, nightMode, false, netErrorLayout, netErrorIcon, netErrorText);
        boolean netStatus = NetWorkUtilss.isNetworkAvailable(context);
        if (!netStatus) {
            netErrorLayout.setVisibility(View.VISIBLE);
        } else {
            netErrorLayout.setVisibility(View.GONE);
        }
        AppUtils.subscribeThrottledClick(netErrorLayout, o -> onNetErrorClick(o));


        // Page scripts reach the methods of JsInterface through the global name
        // "functionsListener".
        webView.addJavascriptInterface(new JsInterface(context), "functionsListener");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page load, the page's appGetShareInfo() result is parsed into the
                // share fields, so a later share dialog uses the latest page's data.
                webView.evaluateJavascript("javascript:appGetShareInfo()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        parseShareInfo(s);
                    }
                });
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    if (title.length() > 12) {
                        title = title.substring(0, 12) + "...";
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
                // On API 21 and above, the request is forwarded to the String overload so all URL
                // routing happens in one place; on older versions it returns false and the WebView
                // loads the URL itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return shouldOverrideUrlLoading(view, req.getUrl().toString());
                } else {
                    return false;
                }
            }

            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return shouldInterceptRequest(view, request.getUrl().toString());
                } else {
                    return super.shouldInterceptRequest(view, request);
                }
            }

            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so a page with a bad certificate is not shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // handleWebUrl decides whether the URL is consumed. For app links it passes the
                // parsed parameter map to this callback, which ignores an empty map and dispatches
                // on "type" without regard to case.
                return AppUtils.handleWebUrl(context, url, view, 0,
                        globalBean != null ? globalBean.getWebview_domain_json() : null, (parameterMap, url1) -> {
                            if (parameterMap.size() < 1) {
                                return;
                            }
                            // Image share first needs storage permission, so the image dialog
                            // opens from requestStoragePermission or from the permission success
                            // handler.
                            if ("webshareimg".equalsIgnoreCase(parameterMap.get("type"))) { //share img
                                parseShareInfo(parameterMap.get("parameters"));
                                requestStoragePermission();
                            } else if ("webshareurl".equalsIgnoreCase(parameterMap.get("type"))) { //share url
                                parseShareInfo(parameterMap.get("parameters"));
                                openLinkShareDialog();
                            }else if ("h5_aKeyToLogin".equalsIgnoreCase(parameterMap.get("type"))){
                                // Client parameters are pushed only when already logged in;
                                // otherwise checkLogin opens the login screen.
                                if (checkLogin())
                                    postClientParameters();
                            }else if ("address".equalsIgnoreCase(parameterMap.get("type"))){
                                AddressListActivity.launch(context, 2);
                            }else {
                                // Any type not matched above goes to the deep-link router with the
                                // "other" source tag.
                                DeepLinkRouter.startIntent(context, parameterMap, "other",0);
                            }
                        });
            }
        });

        if (topBar != null) {
            // The top bar's top margin is set to the status bar height, so the bar sits just below
            // the status bar.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
            params.topMargin = StatusBarHelper.Companion.getStatusBarHeight(getActivity());
            topBar.setLayoutParams(params);
        }

        reloadPage();

    }

    private void reloadPage() {
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: preferences, then views and the first page load, then the receiver.
        rootView = inflater.inflate(R.layout.new_shop_layout, null);
        loadPreferences();
        initViews();
        // Any receiver left from an earlier view is unregistered first, so recreating the view
        // does not leave two registered.
        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
        }
        stateReceiver = new LoginStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Change_Login_State");
        intentFilter.addAction("user_regist_success");
        LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, intentFilter);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the login receiver when the fragment is destroyed.
        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page is told it is hidden before the WebView is paused, so the script call is made
        // while the WebView is still running.
        hidePage();
        webView.onPause();
    }

    public static void callHidePage(NewShopFragment newShopFragment) {
        newShopFragment.hidePage();
    }

    private void hidePage() {
        if (webView != null) {
            webView.loadUrl("javascript:platform.onHide()");
        }
    }

    public static void callShowPage(NewShopFragment newShopFragment) {
        newShopFragment.showPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is resumed before platform.onShow runs, the reverse of the order in onPause.
        webView.onResume();
        showPage();
    }

    /**
     * Same read and the same rule for ids of -1 or lower as pushClientParameters, but night mode
     * is passed as a plain boolean.
     */
    private void setClientParameters() {
        SharedPreferences prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        int userId = prefs.getInt("userId", -100);
        String token = prefs.getString("Token", "");
        if (userId <= -1) {
            userId = 0;
        }
        AppUtils.callJsSetParameters(webView, token, userId, prefs.getBoolean("ComplexFont", false)
                , prefs.getBoolean("isNight", false));
    }

    /**
     * After onShow, fresh parameters are posted so a login or logout made elsewhere reaches the
     * page.
     */
    private void showPage() {
        if (webView != null) {
            webView.loadUrl("javascript:platform.onShow()");
        }
        postClientParameters();
    }

    private void postClientParameters() {
        if (webView != null) {
            webView.post(() -> setClientParameters());
        }
    }

    /**
     * Static accessors that return a given instance's private fields; the share dialog listeners
     * below use some of them.
     */
    public static H5WebView getWebView(NewShopFragment newShopFragment) {
        return newShopFragment.webView;
    }

    public static boolean setLoggedIn(NewShopFragment newShopFragment, boolean loggedIn) {
        // Returns the value just assigned.
        return newShopFragment.loggedIn = loggedIn;
    }

    public static SharedPreferences getPrefs(NewShopFragment newShopFragment) {
        return newShopFragment.prefs;
    }

    public static ImageView getCartIcon(NewShopFragment newShopFragment) {
        return newShopFragment.cartIcon;
    }

    public static ImageView getOrderIcon(NewShopFragment newShopFragment) {
        return newShopFragment.orderIcon;
    }

    public static Context getContext(NewShopFragment newShopFragment) {
        return newShopFragment.context;
    }

    public static GlobalBean getGlobalBean(NewShopFragment newShopFragment) {
        return newShopFragment.globalBean;
    }

    /**
     * Request code 200 ties this request to doStorage and doFailStorage. The permission layout is
     * shown while the system prompt is pending, and either outcome hides it.
     */
    private void requestStoragePermission() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            permissionLayout.setVisibility(View.GONE);
            openImageShareDialog();
        } else {
            permissionLayout.setVisibility(View.VISIBLE);
            PermissionGen.needPermission(this, 200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    public static void callRequestStoragePermission(NewShopFragment newShopFragment) {
        newShopFragment.requestStoragePermission();
    }

    private void parseShareInfo(String shareInfo) {
        // If the text cannot be parsed into a ShareBean, the earlier share values are kept.
        ShareBean shareBean = AppUtils.parseShareBean(shareInfo);
        if (shareBean != null) {
            shareTitle = shareBean.getTitle();
            shareContent = shareBean.getContent();
            shareImage = shareBean.getImage();
            // The default share URL is homeUrl with "&shareFrom=Android" added once; for example
            // "…?id=5" becomes "…?id=5&shareFrom=Android", while a URL that already contains it is
            // used as is. A non-empty URL from the page replaces it.
            shareUrl = homeUrl.contains("&shareFrom=Android") ? homeUrl : homeUrl + "&shareFrom=Android";;
            if (!EmptyUtils.isEmptyString(shareBean.getUrl())) {
                shareUrl = shareBean.getUrl();
            }
        }
    }

    public static void callParseShareInfo(NewShopFragment newShopFragment, String shareInfo) {
        newShopFragment.parseShareInfo(shareInfo);
    }

    private void openLinkShareDialog() {
        shareDialog = new CustomShareDialog(context, 6);
        String dialogUrl = shareUrl;
        String sTitle = shareTitle;
        String sContent;
        // Empty content falls back to the title, and an empty image falls back to the default
        // topic share image on the images host.
        sContent = !EmptyUtils.isEmptyString(shareContent) ? shareContent : shareTitle;
        String sImage;
        sImage = EmptyUtils.isEmptyString(shareImage) ?
                Config.host("http://images.shop.example/") + "install/app_topic_share.png" : shareImage;
        // The same share URL is passed for both URL arguments.
        shareDialog.setShareContent(sTitle, sContent, sImage, dialogUrl, dialogUrl);
        shareDialog.withClickListener(new CustomShareDialog.OnClickListener() {
            @Override
            public void onFeedbackClick() {
                // Reads the stored "kefu_user" JSON. Gson returns null for the empty default, so
                // nothing opens and no event is logged when none is stored.
                SharedPreferences prefs = getContext(NewShopFragment.this).getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
                String kefuJson = prefs.getString("kefu_user", "");
                KefuUserBean kefuBean = JsonUtils.getInstance().getGson().fromJson(kefuJson, KefuUserBean.class);
                if (kefuBean != null) {
                    ChatActivity.start(getContext(NewShopFragment.this), kefuBean.getFeedback(), 1, "feedback",getContext(NewShopFragment.this).getString(R.string.iplaymtg_feedback));
                    AnalyticsTracker.getInstance().trackSimpleEvent(getContext(NewShopFragment.this),"click_feedback_little_game");
                }
            }

            @Override
            public void onReloadClick() {
                // Reloads webUrl, the built home URL, not whatever page is currently shown.
                callReloadPage(NewShopFragment.this);
                AnalyticsTracker.getInstance().trackSimpleEvent(getContext(NewShopFragment.this),"click_reload_little_game");
            }

        });
        // The page is paused while the dialog is visible and resumed once it is dismissed
        shareDialog.withDisplayStateListener(new CustomShareDialog.OnDisplayStateListener() {
            @Override
            public void onShown() {
                callHidePage(NewShopFragment.this);
            }

            @Override
            public void onDismissed() {
                AnalyticsTracker.getInstance().trackSimpleEvent(getContext(NewShopFragment.this),"click_cancle_set_little_game");
                callShowPage(NewShopFragment.this);
            }
        });
        shareDialog.showFeedbackDialog();
    }

    public static void callOpenLinkShareDialog(NewShopFragment newShopFragment) {
        newShopFragment.openLinkShareDialog();
    }

    public static void callPostClientParameters(NewShopFragment newShopFragment) {
        newShopFragment.postClientParameters();
    }

    public static void callReloadPage(NewShopFragment newShopFragment) {
        newShopFragment.reloadPage();
    }

    private void openImageShareDialog() {
        imageShareDialog = new ImageShareDialog(context);
        // The image dialog takes shareImage, set by parseShareInfo just before the permission
        // request, as its source path.
        imageShareDialog.setSourcePath(shareImage);
        imageShareDialog.show();
    }

    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
        // Permission granted: the prompt layout is hidden and the image share dialog opens.
        permissionLayout.setVisibility(View.GONE);
        openImageShareDialog();
    }

    @PermissionFail(requestCode = 200)
    public void doFailStorage() {
        // Permission denied: the layout is hidden and a toast explains why nothing was shared.
        permissionLayout.setVisibility(View.GONE);
        ToastUtils.showToastMessage(context, getString(R.string.no_read_write_limits));
    }

}
