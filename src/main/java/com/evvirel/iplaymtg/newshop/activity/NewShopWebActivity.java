/*
 * Hosts the shop's web pages in an H5WebView and links them to native screens. The flow runs
 * initData, then initViews, then registerLoginReceiver: it reads the user state from the
 * "iplaymtg" preferences, builds the page URL with token and display flags, wires the title-bar
 * buttons and loads the page. Pages call back into the app in two ways: through the
 * "functionsListener" JavaScript bridge, and through special URLs that shouldOverrideUrlLoading
 * turns into a map for handleUrlAction. Results from the file chooser, the address picker and the
 * storage permission come back through onActivityResult and PermissionGen. They are returned to
 * the page by calling its JavaScript functions.
 */
package com.evvirel.iplaymtg.newshop.activity;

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
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.WebGameUrlBean;
import com.evvirel.iplaymtg.chat.activity.ChatActivity;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.GlobalBean;
import com.evvirel.iplaymtg.common.bean.KefuUserBean;
import com.evvirel.iplaymtg.common.bean.ShareBean;
import com.evvirel.iplaymtg.newchat.activity.NewChatActivity;
import com.evvirel.iplaymtg.newshop.bean.NewAddressBean;
import com.evvirel.iplaymtg.shop.activity.AddressListActivity;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.view.CustomShareDialog;
import com.evvirel.iplaymtg.view.H5WebView;
import com.evvirel.iplaymtg.view.ImageShareDialog;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.lifecycle.ActivityTracker;
import app.constants.AppConstants;
import app.util3.EmptyUtils;
import app.util3.ToastUtils;
import app.util3.StatusBarHelper;
import app.util3.FeedViewHelper;
import app.util3.AnalyticsTracker;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.JsonUtils;
import app.util3.DeepLinkRouter;
import app.util3.UserManager;
import ad.utils.AdManager;

import java.io.File;
import java.util.HashMap;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONException;
import org.json.JSONObject;

public class NewShopWebActivity extends BaseActivity {
    /**
     * Request code for the file picker; onActivityResult uses it to decide which pending upload
     * callback to complete.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 10000;
    /**
     * Compared against the result code, not the request code, in onActivityResult when the address
     * list returns.
     */
    private static final int ADDRESS_REQUEST_CODE = 10002;
    private Context context;
    private SharedPreferences prefs;
    /**
     * Stays at -100 when no user id is stored; before it is sent to the page, values below zero
     * are mapped to 0.
     */
    private int userId;

    /**
     * shopUrl is the raw URL passed in by launch; webUrl is that URL with the token, user and
     * display parameters appended, and it is what loadCurrentUrl loads.
     */
    private String shopUrl, webUrl, shareUrl, miniUrl, itemName;
    private H5WebView webView;
    private LinearLayout netErrorLayout;
    private ImageView netErrorIcon;
    private TextView netErrorText;

    private CustomShareDialog shareDialog;
    private ImageShareDialog shareImageDialog;
    private RelativeLayout permissionLayout;
    private String shareTitle, shareContent, shareImage;

    /**
     * Single-URI callback stored by the openFileChooser overloads; fileCallback holds the
     * multi-URI callback from onShowFileChooser. Each is set back to null once it has been
     * answered.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> fileCallback;

    private boolean nightMode = false;

    private LoginStateReceiver loginReceiver;

    private Gson gson;
    private GlobalBean globalBean;

    private ImageView backIcon;
    private TextView titleText;
    private ImageView cartIcon, orderIcon;
    /**
     * Default to false when the activity starts without extras, so both icons are hidden then.
     */
    private boolean showCart, showOrder;
    private static final String SHOW_CART_KEY = "SHOW_CART";
    private static final String SHOW_ORDER_KEY = "SHOW_ORDER";

    private void onBackClick(Object t) throws Throwable {
        finish();
    }

    private void onCartClick(Object t) throws Throwable {
        // The cart page opens with its own cart icon hidden and only the order icon shown.
        if (checkLogin()) {
            launch(context, AppConstants.SHOP_CART_URL, false, true);
        }
    }

    private void onOrderClick(Object t) throws Throwable {
        if (checkLogin()) {
            launch(context, AppConstants.SHOP_ORDER_URL, false, false);
        }
    }

    /**
     * Does nothing while offline, so the error layout stays up until a tap made with the network
     * back.
     */
    private void onRetryClick(Object t) throws Throwable {
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            loadCurrentUrl();
            netErrorLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Exposed to page scripts as "functionsListener". WebView runs these methods off the UI
     * thread, which is why view changes go through runOnUiThread or webView.post.
     */
    public class FunctionsBridge {
        private Context context;

        public FunctionsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void playRewardAd() {
            // The user id here falls back to 0, not the -100 used elsewhere. The ad result is
            // handed to the page's playRewardAdEnd, posted to the WebView so the load runs on its
            // thread.
            AdManager.getInstance().showReward((Activity) context, prefs.getInt("userId", 0), new AdManager.AdCallback() {
                @Override
                public void onResult(final int result) {
                    if (null != webView) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:playRewardAdEnd(" + result + ")");
                            }
                        });
                    }
                }

                @Override
                public void failed() {

                }

                @Override
                public void onClick2(Object arg0) {

                }

                @Override
                public void onClose2() {

                }

                @Override
                public void onShow2(Object arg0) {

                }
            });
        }

        /**
         * Expects JSON with a "title" key; a missing key throws JSONException and the title stays
         * unchanged.
         */
        @JavascriptInterface
        public void setTitle(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String title = jsonObject.getString("title");
                final String shortTitle;
                // Titles longer than 12 characters are cut and marked: a 16-character title
                // becomes its first 12 characters plus "...", 15 in all.
                if (title.length() > 12) {
                    shortTitle = title.substring(0, 12) + "...";
                } else {
                    shortTitle = title;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleText.setText(shortTitle);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showIcon(final String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                final boolean cartVisible = jsonObject.getBoolean("showCart");
                final boolean orderVisible = jsonObject.getBoolean("showOrder");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cartVisible) {
                            cartIcon.setVisibility(View.VISIBLE);
                        } else {
                            cartIcon.setVisibility(View.GONE);
                        }
                        if (orderVisible) {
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
        public void backHomePage() {
            // Finishes every activity in the tracker's stack. MainActivity is then started with a
            // flag that asks it to show the shop home, and this activity is finished as well.
            for (int i = 0; i < ActivityTracker.activityStack.size(); i++) {
                ActivityTracker.activityStack.get(i).finish();
            }
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("BACK_SHOP_HOME_PAGE", true);
            context.startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void closePage() {
            finish();
        }

        @JavascriptInterface
        public void open(String url) {
            try {
                JSONObject jsonObject = new JSONObject(url);
                String urlValue = jsonObject.getString("url");
                String openUrl = AppConstants.BASE_URL + urlValue;
                NewShopWebActivity.launch(context, openUrl, true, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public boolean isOpenNotification() {
            return AppUtils.areNotificationsEnabled(context);
        }

        @JavascriptInterface
        public void openNotification() {
            AppUtils.openNotificationSettings(context);
        }

        @JavascriptInterface
        public void openChat(String urlParams) {
            try {
                JSONObject jsonObject = new JSONObject(urlParams);
                String dialogID = jsonObject.getString("dialog_id");
                int userid = jsonObject.getInt("userid");
                String orderId = jsonObject.optString("order_id");
                String nickname = jsonObject.getString("nickname");
                NewChatActivity.launch(context, 0, dialogID, userid, orderId, nickname);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void getClientParameters() {
            // The page asks for its parameters; the reply is posted to the WebView so it runs on
            // that view's thread.
            webView.post(() -> pushClientParams());
        }

        private void pushClientParams() {
            SharedPreferences prefs = context.getSharedPreferences("iplaymtg", MODE_PRIVATE);
            int userId = prefs.getInt("userId", -100);
            String token = prefs.getString("Token", "");
            int user;
            // A stored id of -100 (none) becomes 0 and a real id such as 42 is passed as is; 0
            // itself also passes unchanged.
            if (userId > -1) {
                user = userId;
            } else {
                user = 0;
            }
            boolean complexFont = prefs.getBoolean("ComplexFont", false);
            boolean nightMode = prefs.getBoolean("isNight", false);
            WebGameUrlBean webGameUrlBean = new WebGameUrlBean(String.valueOf(nightMode));
            AppUtils.callJsSetParameters(webView, token, user, complexFont, webGameUrlBean);
        }

        @JavascriptInterface
        public void openWechatPay(String url) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(url);
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                if (!api.isWXAppInstalled()) {
                    ToastUtils.showToastWithAppContext(getString(R.string.no_weixin));
                    return;
                }

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = AppConstants.WX_MINI_PROGRAM_ID; // 填小程序原始id
                req.path = jsonObject.getString("path");   //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = AppConstants.WX_MINI_PROGRAM_TYPE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when no shop URL was passed in, since webUrl is then never built.
     */
    private void loadCurrentUrl() {
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The address branch is chosen by matching the result code. An address bean present in the
        // extras is serialized with Gson and passed to the page's selectAddressBack.
        if (resultCode == ADDRESS_REQUEST_CODE) {
            if (intent.getExtras() == null) {
                return;
            }
            NewAddressBean addressBean = (NewAddressBean) intent.getExtras().getSerializable("address");
            if (addressBean != null) {
                if (null != webView) {
                    webView.loadUrl("javascript:selectAddressBack('" + gson.toJson(addressBean) + "')");
                }
            }
        } else if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (fileCallback == null && uploadCallback == null) {
                return;
            }
            // For the single-URI callback, a cancel or an empty intent yields null, so the page
            // still gets its answer and its file input is released.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (fileCallback != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }
        } else {
            // For any other request, a pending upload callback is answered with null so it is not
            // left open.
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            } else if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, final Intent intent) {
        // The multi-URI callback must be answered exactly once. Both paths here call it, then
        // clear it, passing null when the result is not RESULT_OK.
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || fileCallback == null) return;
        Uri[] results = null;
        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select returns its picks in ClipData; three chosen files give an array
                // of three URIs.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // When the intent also carries a data URI, it replaces the ClipData array with a
                // one-element array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        fileCallback.onReceiveValue(results);
        fileCallback = null;
    }

    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(
                Intent.createChooser(intent, "Image Chooser"),
                FILE_CHOOSER_REQUEST_CODE);
    }

    public boolean checkLogin() {
        // Re-reads the preference on every call so that a login made after this screen opened is
        // seen. When logged out it opens the login screen and returns false.
        loginState = prefs.getBoolean("user_login_state", false);
        if (!loginState) {
            UserManager.getInstance().openLoginDefault(context);
            return false;
        }
        return true;
    }

    private void showImageShareDialog() {
        shareImageDialog = new ImageShareDialog(context);
        shareImageDialog.setSourcePath(shareImage);
        shareImageDialog.show();
    }

    /**
     * Called by PermissionGen for request code 200 when storage access is refused; it hides the
     * permission notice shown while the request was pending.
     */
    @PermissionFail(requestCode = 200)
    public void doFailStorage() {
        permissionLayout.setVisibility(View.GONE);
        ToastUtils.showToastMessage(context, getString(R.string.no_read_write_limits));
    }

    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
        permissionLayout.setVisibility(View.GONE);
        showImageShareDialog();
    }

    public void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        // Read once here for the initial URL; later parameter pushes re-read the preferences
        // instead of using these fields.
        userId = prefs.getInt("userId", -100);
        token = prefs.getString("Token", "");
        nightMode = prefs.getBoolean("isNight", false);
        loginState = prefs.getBoolean("user_login_state", false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shopUrl = bundle.getString("NEW_SHOP_WEB_URL", "");
            // Missing keys default to true, so a launch that sets only the URL shows both icons.
            showCart = bundle.getBoolean(SHOW_CART_KEY, true);
            showOrder = bundle.getBoolean(SHOW_ORDER_KEY, true);
        }
        shareTitle = context.getString(R.string.app_name);
        // The token, user id, font and night flags are encoded into the URL so the first page load
        // already has the user's state.
        if (!TextUtils.isEmpty(shopUrl)) {
            boolean complexFont = prefs.getBoolean("ComplexFont", false);
            WebGameUrlBean webGameUrlBean = new WebGameUrlBean(String.valueOf(nightMode));
            webUrl = AppUtils.buildWebUrl(shopUrl, token, userId, complexFont, AppConstants.WEB_URL_EXTRA_PARAM, webGameUrlBean);
        }
        // The global config supplies the WebView domain list that shouldOverrideUrlLoading passes
        // to AppUtils.handleWebUrl; without it, null is passed.
        String globalString = prefs.getString("global_json", "");
        if (!EmptyUtils.isEmptyString(globalString)) {
            Gson gson1 = new Gson();
            globalBean = gson1.fromJson(globalString, GlobalBean.class);
        }
        gson = new Gson();
    }

    public void setUp() {
        // initData must run first because initViews reads the icon flags and webUrl, and
        // registerLoginReceiver uses the context it sets.
        initData();
        initViews();
        registerLoginReceiver();
    }

    public void registerLoginReceiver() {
        loginReceiver = new LoginStateReceiver();
        IntentFilter loginFilter = new IntentFilter();
        // "Change_JIAZAI_State" is registered, but onReceive reacts only to the other two actions.
        loginFilter.addAction("Change_JIAZAI_State");
        loginFilter.addAction("Change_Login_State");
        loginFilter.addAction("user_regist_success");
        LocalBroadcastManager.getInstance(context).registerReceiver(loginReceiver, loginFilter);
        //清理分享时缓存的图片
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Deletes the cached share images, which only sit directly inside this folder;
                // subfolders are not recursed into.
                String downloadPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "iplaymtg" + File.separator + "share" + File.separator;
                File dirElectronCard = new File(downloadPath);
                if (dirElectronCard.isDirectory()) {
                    File[] files = dirElectronCard.listFiles();
                    if (null == files || files.length == 0) {
                        return;
                    }
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        }.start();
    }

    @SuppressLint("JavascriptInterface")
    public void initViews() {
        backIcon = findViewById(R.id.back_icon_iv);
        titleText = findViewById(R.id.title_tv);
        cartIcon = findViewById(R.id.shopping_cart_iv);
        orderIcon = findViewById(R.id.order_iv);
        if (showCart) {
            cartIcon.setVisibility(View.VISIBLE);
        } else {
            cartIcon.setVisibility(View.GONE);
        }
        // With the order icon hidden, the cart icon's right margin is set to 5dp, converted to
        // pixels for the screen density.
        if (showOrder) {
            orderIcon.setVisibility(View.VISIBLE);
        } else {
            orderIcon.setVisibility(View.GONE);
            RelativeLayout.LayoutParams cartParams = (RelativeLayout.LayoutParams) cartIcon.getLayoutParams();
            cartParams.rightMargin = ScreenUtils.dip2px(context, 5.0F);
            cartIcon.setLayoutParams(cartParams);
        }
        AppUtils.subscribeThrottledClick(backIcon, this::onBackClick);
        AppUtils.subscribeThrottledClick(cartIcon, this::onCartClick);
        AppUtils.subscribeThrottledClick(orderIcon, this::onOrderClick);
        webView = findViewById(R.id.h5_web_view);
        netErrorLayout = findViewById(R.id.netErrorLlay);
        netErrorIcon = findViewById(R.id.netErrorIv);
        netErrorText = findViewById(R.id.netErrorTv);
        permissionLayout = findViewById(R.id.no_permission_rlay);
        if (nightMode) {
            netErrorLayout.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        }
        // The error layout is filled with the day or night network-error image. It is shown only
        // when the device is offline at start, but the page load is started either way.
        FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, nightMode, false, netErrorLayout, netErrorIcon, netErrorText);
        if (!NetWorkUtilss.isNetworkAvailable(context)) {
            netErrorLayout.setVisibility(View.VISIBLE);
        } else {
            netErrorLayout.setVisibility(View.GONE);
        }
        AppUtils.subscribeThrottledClick(netErrorLayout, this::onRetryClick);
        loadCurrentUrl();
        webView.addJavascriptInterface(new FunctionsBridge(context), "functionsListener");
        webView.setWebChromeClient(new WebChromeClient() {
            // These three overloads have no @Override. Each stores the single-URI callback and
            // opens the same chooser that onActivityResult later completes.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadCallback = valueCallback;
                NewShopWebActivity.this.openFileChooser();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadCallback = valueCallback;
                NewShopWebActivity.this.openFileChooser();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadCallback = valueCallback;
                NewShopWebActivity.this.openFileChooser();
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                fileCallback = filePathCallback;
                NewShopWebActivity.this.openFileChooser();
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            private void handleUrlAction(HashMap map, String url) {
                // The map comes from AppUtils.handleWebUrl; its "type" value, matched without
                // regard to case, selects the action, and an empty map does nothing.
                if (map.size() >= 1) {
                    if ("webshareimg".equalsIgnoreCase((String) map.get("type"))) {
                        //图片分享
                        String shareJson = (String) map.get("parameters");
                        parseShareInfo(shareJson);
                        shareImageWithPermission();
                    } else if ("webshareurl".equalsIgnoreCase((String) map.get("type"))) {
                        //链接分享
                        String shareJson = (String) map.get("parameters");
                        parseShareInfo(shareJson);
                        showShareDialog();
                    } else if ("h5_aKeyToLogin".equalsIgnoreCase((String) map.get("type"))) {
                        //检测登录状态
                        if (checkLogin()) {
                            refreshWebParams();
                        }
                    } else if ("address".equalsIgnoreCase((String) map.get("type"))) {
                        //选择地址
                        Intent intent = new Intent(context, AddressListActivity.class);
                        Bundle bundle = new Bundle();
                        // The "from" value 2 is read by AddressListActivity; the chosen address
                        // returns through onActivityResult.
                        bundle.putInt("from", 2);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, ADDRESS_REQUEST_CODE);
                    } else {
                        // Any other type is handed to the app-wide deep-link router.
                        DeepLinkRouter.startIntent(context, map, "other", 0);
                    }
                }

            }

            private void refreshNotification() {
                boolean b = AppUtils.areNotificationsEnabled(context);
                String status = b ? "1" : "0";
                webView.loadUrl("javascript:refreshNotification(" + status + ")");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Asks the loaded page for its share data after every page load, so the share
                // fields follow whichever page is current.
                webView.evaluateJavascript("javascript:appGetShareInfo()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        parseShareInfo(value);
                    }
                });
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    final String shortTitle;
                    if (title.length() > 12) {
                        shortTitle = title.substring(0, 12) + "...";
                    } else {
                        shortTitle = title;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            titleText.setText(shortTitle);
                        }
                    });
                }
                // Auction detail pages are told whether notifications are on: "1" when enabled,
                // "0" when not.
                if (url.contains("/auction/detail")) {
                    webView.post(() -> refreshNotification());
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so such pages are not shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The default implementation forwards to the String overload below, so both
                // overloads route through handleWebUrl.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return AppUtils.handleWebUrl(context, url, view, 0, globalBean != null ? globalBean.getWebview_domain_json() : null, (map, u) -> handleUrlAction(map, u));
            }
        });
    }

    private void shareImageWithPermission() {
        // Request code 200 ties this request to doStorage and doFailStorage. The permission notice
        // stays visible until one of them hides it.
        int permissionStorageState = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionStorageState == PackageManager.PERMISSION_GRANTED) {
            permissionLayout.setVisibility(View.GONE);
            showImageShareDialog();
        } else {
            permissionLayout.setVisibility(View.VISIBLE);
            PermissionGen.needPermission(this, 200, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            });
        }
    }

    private void refreshWebParams() {
        if (null != webView) {
            // Runs on the WebView's thread so it can be called from the broadcast receiver and
            // from URL handling alike.
            webView.post(() -> injectUserInfo());
        }
    }

    private void parseShareInfo(String shareJson) {
        ShareBean shareBean = AppUtils.parseShareBean(shareJson);
        if (null != shareBean) {
            shareTitle = shareBean.getTitle();
            shareContent = shareBean.getContent();
            shareImage = shareBean.getImage();
            // shareUrl starts as shopUrl with "&shareFrom=Android" appended once: "…?id=5" becomes
            // "…?id=5&shareFrom=Android", and a URL already carrying it stays the same. A URL in
            // the bean replaces it.
            shareUrl = shopUrl.contains("&shareFrom=Android") ? shopUrl : shopUrl + "&shareFrom=Android";
            if (!EmptyUtils.isEmptyString(shareBean.getUrl())) {
                shareUrl = shareBean.getUrl();
            }
            // Mini program path and item name are overwritten only when non-empty, so the values
            // from an earlier page stay in place otherwise.
            if (!EmptyUtils.isEmptyString(shareBean.getMini_url())) {
                miniUrl = shareBean.getMini_url();
            }
            if (!EmptyUtils.isEmptyString(shareBean.getItem_name())) {
                itemName = shareBean.getItem_name();
            }
        }
    }

    private void showShareDialog() {
        shareDialog = new CustomShareDialog(context, 6);
        String title = shareTitle;
        // The content falls back to the title when the page gave none; a default image is used
        // when none was given.
        String content = shareTitle;
        if (!EmptyUtils.isEmptyString(shareContent)) {
            content = shareContent;
        }
        String image = shareImage;
        if (EmptyUtils.isEmptyString(shareImage)) {
            image = Config.host("http://images.example/") + "install/app_topic_share.png";
        }
        shareDialog.setShareContent(title, content, image, shareUrl, shareUrl);
        // The WeChat mini program option is added only when the page supplied a mini program path.
        if (!EmptyUtils.isEmptyString(miniUrl)) {
            shareDialog.setWxMini(true).setWxMiniPath(miniUrl).setItemName(itemName);
        }
        shareDialog.withClickListener(new CustomShareDialog.OnClickListener() {
            @Override
            public void onFeedbackClick() {
                SharedPreferences prefs = context.getSharedPreferences("iplaymtg", MODE_PRIVATE);
                String kefuJson = prefs.getString("kefu_user", "");
                // The feedback chat needs the stored customer-service user; if that JSON yields no
                // bean, the tap does nothing.
                KefuUserBean kefuUserBean = JsonUtils.getInstance().getGson().fromJson(kefuJson, KefuUserBean.class);
                if (null != kefuUserBean) {
                    ChatActivity.start(NewShopWebActivity.this, kefuUserBean.getFeedback(), 1, "feedback", context.getString(R.string.iplaymtg_feedback));
                    AnalyticsTracker.getInstance().onEvent(context, "click_feedback_little_game");
                }
            }

            @Override
            public void onReloadClick() {
                loadCurrentUrl();
                AnalyticsTracker.getInstance().onEvent(context, "click_reload_little_game");
            }
        });
        shareDialog.withDisplayStateListener(new CustomShareDialog.OnDisplayStateListener() {
            @Override
            public void onShown() {
                // Showing and dismissing the dialog calls the page's onHide and onShow hooks, as
                // pausing and resuming the activity does.
                pageHide();
            }

            @Override
            public void onDismissed() {
                AnalyticsTracker.getInstance().onEvent(context, "click_cancle_set_little_game");
                pageShow();
            }
        });
        shareDialog.showFeedbackDialog();
    }

    private void injectUserInfo() {
        SharedPreferences prefs = context.getSharedPreferences("iplaymtg", MODE_PRIVATE);
        int userId = prefs.getInt("userId", -100);
        String token = prefs.getString("Token", "");
        boolean complexFont = prefs.getBoolean("ComplexFont", false);
        boolean nightMode = prefs.getBoolean("isNight", false);
        // Unlike pushClientParams, this passes night mode as a plain boolean rather than a
        // WebGameUrlBean; both read fresh preferences and map negative ids to 0.
        AppUtils.callJsSetParameters(webView, token, userId > -1 ? userId : 0, complexFont, nightMode);
    }

    /**
     * The three extras written here are the ones initData reads back.
     */
    public static void launch(Context context, String url, boolean showCart, boolean showOrder) {
        Intent intent = new Intent();
        intent.setClass(context, NewShopWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("NEW_SHOP_WEB_URL", url);
        bundle.putBoolean(SHOW_CART_KEY, showCart);
        bundle.putBoolean(SHOW_ORDER_KEY, showOrder);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setUp because initViews looks its views up by id; the
        // status bar is styled after setUp, once nightMode has been read.
        setContentView(R.layout.new_shop_activity_layout);
        MobSDK.init(this);
        setUp();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards to PermissionGen, which calls the method annotated with the matching request
        // code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page's onHide hook is queued before the WebView itself is paused.
        pageHide();
        webView.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();


        pageShow();
    }

    private void pageHide() {
        if (null != webView) {
            webView.loadUrl("javascript:platform.onHide()");
        }

    }

    private void pageShow() {
        if (null != webView) {
            webView.loadUrl("javascript:platform.onShow()");
            // Re-checking on resume lets an auction page show a change the user made in system
            // notification settings, opened by openNotification.
            if (webUrl.contains("/auction/detail")) {
                webView.post(() -> refreshNotificationState());
            }
        }
    }

    private void refreshNotificationState() {
        boolean b = AppUtils.areNotificationsEnabled(context);
        String status = b ? "1" : "0";
        webView.loadUrl("javascript:refreshNotification(" + status + ")");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in setUp so broadcasts stop reaching a destroyed
        // activity.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(loginReceiver);
    }

    public class LoginStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Login changes and new registrations push the current user state to the loaded page
            // without reloading it.
            if ("Change_Login_State".equals(action) || "user_regist_success".equals(action)) {
                refreshWebParams();
            }
        }
    }
}
