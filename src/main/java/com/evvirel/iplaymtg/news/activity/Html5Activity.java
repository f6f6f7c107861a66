/*
 * Shows a web page inside H5WebView and connects that page to native features: JavaScript bridges,
 * URL interception, a file chooser, share dialogs, reward ads and payment. The page URL comes from
 * the launch extras, with the token, user id, font and night settings stored in the "iplaymtg"
 * preferences added to it. Payment works in stages: an intercepted "webpay" URL goes to
 * handlePayParams, which asks the presenter for the order. The presenter's answer arrives in
 * showData, which starts Alipay on a worker thread (its result is read back through payHandler) or
 * sends a WeChat request (its outcome arrives as the WechatPayState local broadcast). onCreate
 * runs initData, findViews and bindListeners in that order, because the later steps need the
 * fields that initData fills.
 */
package com.evvirel.iplaymtg.news.activity;

import com.evvirel.iplaymtg.config.Config;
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.HttpAuthHandler;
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
import androidx.webkit.ProxyConfig;
import androidx.webkit.ProxyController;
import androidx.webkit.WebViewFeature;

import com.alipay.sdk.app.PayTask;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.WebGameUrlBean;
import com.evvirel.iplaymtg.chat.activity.ChatActivity;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.GlobalBean;
import com.evvirel.iplaymtg.common.bean.KefuUserBean;
import com.evvirel.iplaymtg.common.bean.ShareBean;
import com.evvirel.iplaymtg.newchat.activity.NewChatActivity;
import com.evvirel.iplaymtg.newshop.activity.NewShopWebActivity;
import com.evvirel.iplaymtg.shop.bean.AliPayParams;
import com.evvirel.iplaymtg.shop.bean.WXPayParams;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.CustomShareDialog;
import com.evvirel.iplaymtg.view.H5WebView;
import com.evvirel.iplaymtg.view.ImageShareDialog;
import com.evvirel.iplaymtg.view.YDialog;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.constants.AppConstants;
import app.lifecycle.ActivityTracker;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.FeedViewHelper;
import app.util3.JsonUtils;
import app.util3.Logger;
import app.util3.PayResult;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.UserManager;
import ad.utils.AdManager;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Executor;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DataErrorView so that UserPresenter can hand payment parameters back through
 * showData.
 */
public class Html5Activity extends BaseActivity implements DataErrorView {

    /**
     * This request code ties launchFileChooser to onActivityResult. A result with any other code
     * cancels a pending upload callback.
     */
    private final static int FILE_CHOOSER_REQUEST_CODE = 10000;
    private Context context;
    private LoginStateReceiver loginReceiver;
    private H5WebView webView;
    private RelativeLayout topRl;//布局上面有个展位，需要随着状态的变化而变化
    private RelativeLayout rightsLayout;
    private TextView rightsTitle;
    private TextView rightsDesc;
    private ImageView backIv;
    private ImageView moreIv;
    private LinearLayout netErrorLayout;
    private ImageView netErrorIv;
    private TextView netErrorTv;
    private String initialUrl;//传过来的原始的 URL
    private String pageUrl;//作为加载页面的 URL
    /**
     * Holds the "from" extra. It is compared with "extactivity", "steamapp" and "tools". It is the
     * empty string when the extras lack it, and it stays null when there are no extras at all.
     */
    private String fromSource;
    private ImageShareDialog imageShareDialog;
    /**
     * The share fields are filled by handleShareInfo from what the page reports. shareTitle starts
     * as the app name, set in initData.
     */
    private String shareTitle;
    private String shareContent;
    private String shareImage;
    private String shareUrl;
    private SharedPreferences prefs;
    private GlobalBean globalBean;
    /**
     * Set to -100 when no user id is stored. Helpers that send this value to the page map any
     * negative id to 0.
     */
    private int userId;
    private boolean isNight = false;
    private CustomShareDialog shareDialog;
    /**
     * Holds the callback of the older single-Uri openFileChooser overloads. uploadCallbacks holds
     * the array callback of onShowFileChooser. Each is set to null once it has been answered.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadCallbacks;

    private IWXAPI wxApi;//微信Api
    private UserPresenter payPresenter;
    /**
     * Payment agreement flags, read once in initData. handlePayParams checks them before it asks
     * for an order.
     */
    private boolean hasAlipayPermission;
    private boolean hasWechatPermission;
    private YDialog paySuccessDialog;
    private YDialog payFailedDialog;
    /**
     * Created in initData on the activity's thread. It receives the raw Alipay result from the
     * worker thread that startAliPay starts.
     */
    private Handler payHandler;
    /**
     * Proxy extras from startWithProxy, or empty strings when the launch did not pass them.
     * proxyUser and proxyPassword answer HTTP auth requests in WebViewClientImpl.
     */
    private String proxyPort;
    private String proxyUser;
    private String proxyPassword;

    /**
     * Launches the page with only a URL. fromSource is then empty, so the default layout and URL
     * interception apply.
     */
    public static void start4(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, Html5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("HTML5_WEB_URL", url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same as start4, but also records the caller's "from" tag, which selects the layout, status
     * bar and URL handling.
     */
    public static void startWithFrom(Context context, String url, String from) {
        Intent intent = new Intent();
        intent.setClass(context, Html5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("HTML5_WEB_URL", url);
        bundle.putString("from", from);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Passes proxy settings along with the URL. The proxy rule is installed only when from is
     * "steamapp". The credentials answer HTTP auth whenever proxyUser is non-empty.
     */
    public static void startWithProxy(Context context, String from,String url, String proxyPort, String proxyUser,String proxyPassword) {
        Intent intent = new Intent();
        intent.setClass(context, Html5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("HTML5_WEB_URL", url);
        bundle.putString("HTML5_PROXY_PORT", proxyPort);
        bundle.putString("HTML5_PROXY_USER", proxyUser);
        bundle.putString("HTML5_PROXY_PASSWORD", proxyPassword);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * PayTask.pay blocks until the user finishes in the Alipay flow, so it runs on a new thread.
     * The raw result string is posted to payHandler and parsed on the activity's thread.
     */
    private void startAliPay(final AliPayParams payParams) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(Html5Activity.this);

                String result = alipay.pay(payParams.getParams(), true);
                Message message = Message.obtain();
                // This value must match the msg.what check in payHandler, or the result is
                // dropped.
                message.what = 2565;
                message.obj = result;
                payHandler.sendMessage(message);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void setProxyOverride() {
        if (WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE)) {
            ProxyConfig proxyConfig = new ProxyConfig.Builder()
                    .addProxyRule(AppUtils.getIpAddress(context)+":"+proxyPort)
                    .addDirect()
                    .build();
            ProxyController.getInstance().setProxyOverride(proxyConfig, new Executor() {
                @Override
                public void execute(Runnable runnable) {
                }
            }, new Runnable() {
                @Override
                public void run() {
                    Logger.getInstance().warn("Html5Activity", "WebView代理改变");
                }
            });
        }
    }

    /**
     * Removes the process-wide override set by setProxyOverride. onDestroy calls it when a proxy
     * port was passed.
     */
    private void clearProxyOverride() {
        if (WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE)) {
            ProxyController.getInstance().clearProxyOverride(new Executor() {
                @Override
                public void execute(Runnable runnable) {
                }
            }, new Runnable() {
                @Override
                public void run() {
                    Logger.getInstance().warn("Html5Activity", "WebView代理清除");
                }
            });
        }
    }

    /**
     * Needs the "pay_channel" key, or it returns at once. The channel is matched without regard to
     * case: "alipay" calls queryShopOrder and "wechat" calls queryShopByKeyword; any other channel
     * is ignored. For example, {pay_channel=WECHAT, order_id=42} with WeChat agreed calls
     * queryShopByKeyword("42"). A missing order_id is sent as "". The presenter's reply comes back
     * through showData.
     */
    private void handlePayParams(HashMap<String, String> params) {
        if (!params.containsKey("pay_channel")) {
            return;
        }
        String channel = params.get("pay_channel");
        String id = "";
        if (params.containsKey("order_id")) {
            id = params.get("order_id");
        }
        if ("alipay".equalsIgnoreCase(channel)) {
            if (!hasAlipayPermission) {
                ToastUtils.showToastWithAppContext(getString(R.string.can_not_use_for_no_permission_ALI_PAY));
            } else {
                payPresenter.queryShopOrder(id);
            }
        } else if ("wechat".equalsIgnoreCase(channel)) {
            if (!hasWechatPermission) {
                ToastUtils.showToastWithAppContext(getString(R.string.can_not_use_for_no_permission_WS_PAY));
            } else {
                payPresenter.queryShopByKeyword(id);
            }
        }
    }

    /**
     * Tells the page it has been hidden by calling platform.onHide through a javascript: URL. The
     * null check covers calls made before findViews has set webView.
     */
    private void notifyPlatformHide() {
        if (webView != null) {
            webView.loadUrl("javascript:platform.onHide()");
        }
    }

    /**
     * Counterpart of notifyPlatformHide. onResume calls it, and so does the share dialog when it
     * is dismissed.
     */
    private void notifyPlatformShow() {
        if (webView != null) {
            webView.loadUrl("javascript:platform.onShow()");
        }
    }

    /**
     * Records the quit click and closes the activity without stepping back through the web
     * history.
     */
    private void onQuitClick(View view) {
        AnalyticsTracker.getInstance().trackSimpleEvent(context, "click_quit_little_game");
        finish();
    }

    /**
     * The "more" button opens the share and feedback dialog instead of a menu.
     */
    private void onSetClick(View view) {
        AnalyticsTracker.getInstance().trackSimpleEvent(context, "click_set_little_game");
        showShareDialog();
    }

    /**
     * Reloads only when the network is back. Otherwise the error layout stays visible for another
     * tap.
     */
    private void onNetworkRetry(Object o) throws Throwable {
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            loadTargetUrl();
            netErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the preferences again on each call, so a login that happens later is picked up. A
     * missing id (-100) or any negative id is sent as 0. This has to run on the WebView's thread,
     * which is why postClientParameters wraps it in post.
     */
    private void sendClientParameters() {
        SharedPreferences mPrfes = context.getSharedPreferences("iplaymtg", MODE_PRIVATE);
        int userId = mPrfes.getInt("userId", -100);
        String token = mPrfes.getString("Token", "");
        AppUtils.callJsSetParameters(webView, token, userId > -1 ? userId : 0, mPrfes.getBoolean("ComplexFont", false),mPrfes.getBoolean("isNight", false));
    }

    /**
     * pageUrl is null when no URL was passed, and then nothing loads. For "steamapp" the proxy is
     * set again before every load, so reloads from the error layout or the dialog also reinstall
     * it.
     */
    private void loadTargetUrl() {
        if (!TextUtils.isEmpty(pageUrl)) {
            //steam 工具箱开启设置代理
            if (TextUtils.equals(fromSource,"steamapp")){
                setProxyOverride();
            }
            webView.loadUrl(pageUrl);
        }
    }

    /**
     * Handles only the chooser request while an array callback is pending. Any other case leaves
     * the callbacks alone.
     */
    @TargetApi(21)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || uploadCallbacks == null) return;
        Uri[] datas = null;
        if (resultCode == RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                // A multi-selection arrives as ClipData, and each item's Uri is copied in order.
                datas = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    datas[i] = item.getUri();
                }
            }
            // A single data URI replaces the ClipData array. So when both are present, the page
            // receives only that one Uri.
            if (dataString != null) {
                datas = new Uri[]{Uri.parse(dataString)};
            }
        }
        // A null array tells WebView the pick was cancelled. Clearing the field lets a later
        // chooser request start fresh.
        uploadCallbacks.onReceiveValue(datas);
        uploadCallbacks = null;
    }

    /**
     * Asks for any openable content of any MIME type. The result returns in onActivityResult under
     * FILE_CHOOSER_REQUEST_CODE.
     */
    private void launchFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Uses shareImage as the image source. That is whatever handleShareInfo last stored, and may
     * be null if the page never reported one.
     */
    private void showImageShareDialog() {
        imageShareDialog = new ImageShareDialog(this);
        imageShareDialog.setSourcePath(shareImage);
        imageShareDialog.show();
    }

    /**
     * Defers sendClientParameters to the WebView's message queue. The null check skips calls made
     * before findViews.
     */
    private void postClientParameters() {
        if (webView != null) {
            webView.post(() -> sendClientParameters());
        }
    }

    /**
     * 检查存储权限，已授权则显示图片分享弹窗
     */
    private void checkStoragePermission() {
        // Request code 200 links this prompt to doStorage and doFailStorage. rightsLayout explains
        // the request while the system dialog is open and is hidden again by either handler.
        if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            rightsLayout.setVisibility(View.VISIBLE);
            rightsTitle.setText(context.getString(R.string.storage_rights));
            rightsDesc.setText(context.getString(R.string.storage_rights_desc));
            PermissionGen.needPermission(this, 200, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        } else {
            rightsLayout.setVisibility(View.GONE);
            showImageShareDialog();
        }
    }

    public class FunctionsJsInterface {

        private Context context;

        public FunctionsJsInterface(Context context) {
            this.context = context;
        }

        /**
         * Sends the same values as sendClientParameters, but through the game variant. The night
         * flag is carried inside a WebGameUrlBean as the text "true" or "false".
         */
        private void sendGameClientParameters() {
            SharedPreferences mPrfes = context.getSharedPreferences("iplaymtg", MODE_PRIVATE);
            int userId = mPrfes.getInt("userId", -100);
            String token = mPrfes.getString("Token", "");
            AppUtils.callJsSetGameParameters(webView, token, userId > -1 ? userId : 0, mPrfes.getBoolean("ComplexFont", false),
                    new WebGameUrlBean(String.valueOf(mPrfes.getBoolean("isNight", false))));
        }

        @JavascriptInterface
        public void closePage() {
            finish();
        }

        /**
         * Finishes every activity in ActivityTracker's stack, then opens MainActivity with the
         * BACK_SHOP_HOME_PAGE flag so that it can show the shop home.
         */
        @JavascriptInterface
        public void backHomePage() {
            for (int i = 0; i < ActivityTracker.activityStack.size(); i++) {
                ActivityTracker.activityStack.get(i).finish();
            }
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("BACK_SHOP_HOME_PAGE", true);
            context.startActivity(intent);
            // 关闭当前页面
            finish();
        }

        /**
         * Passes the page's binding string through unchanged as a BIND_STEAM event on the app
         * EventBus, and lets subscribers act on it.
         */
        @JavascriptInterface
        public void bindSteam(String binding){
            HandleEvent handleEvent = new HandleEvent();
            handleEvent.setEventType(HandleEvent.EventType.BIND_STEAM);
            handleEvent.setObject(binding);
            EventBus.getInstance().post(handleEvent);
        }

        /**
         * Called from the page's bridge thread, so the reply is posted to the WebView before it
         * calls back into JavaScript.
         */
        @JavascriptInterface
        public void getClientParameters() {
            webView.post(() -> sendGameClientParameters());
        }

        /**
         * The return value goes straight back to the page's JavaScript call as a boolean.
         */
        @JavascriptInterface
        public boolean isOpenNotification(){
            return AppUtils.areNotificationsEnabled(context);
        }

        @JavascriptInterface
        public void openNotification(){
            AppUtils.openNotificationSettings(context);
        }

        /**
         * The cast works because findViews builds this interface with the activity itself as
         * context. The user id comes from prefs, with 0 as the default. Of the ad callbacks, only
         * onResult reports back.
         */
        @JavascriptInterface
        public void playRewardAd() {//播放奖励视频
            AdManager.getInstance().showReward((Activity) context, prefs.getInt("userId", 0), new AdManager.AdCallback() {
                @Override
                public void onShow2(Object o) {

                }

                @Override
                public void onClick2(Object o) {

                }

                @Override
                public void onClose2() {

                }

                @Override
                public void failed() {

                }

                @Override
                public void onResult(int code) {
                    if (webView != null) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Passes the ad result code to the page. For example, code 1
                                // produces "javascript:playRewardAdEnd(1)".
                                webView.loadUrl("javascript:playRewardAdEnd(" + code + ")");
                            }
                        });
                    }
                }
            });
        }

        /**
         * The page sends a path that is appended to SHOP_BASE_URL. For example, {"url":"/goods/7"}
         * opens SHOP_BASE_URL + "/goods/7". A missing "url" key throws JSONException, which is
         * only logged, so nothing opens.
         */
        @JavascriptInterface
        public void open(String jsonString){
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String url = jsonObject.getString("url");
                url = AppConstants.SHOP_BASE_URL+url;
                NewShopWebActivity.launch(context,url,true,true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * dialog_id, userid and nickname are required and order_id is optional (empty when
         * absent). Any parse failure is logged and no chat opens.
         */
        @JavascriptInterface
        public void openChat(String jsonString){
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String dialog_id = jsonObject.getString("dialog_id");
                int userid = jsonObject.getInt("userid");
                String order_id = jsonObject.optString("order_id");
                String nickname = jsonObject.getString("nickname");
                NewChatActivity.launch(context,0,dialog_id,userid,order_id,nickname);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Opens a WeChat mini program page whose path comes from the page's JSON, not a payment.
         * When WeChat is not installed, a toast is shown and nothing else happens.
         */
        @JavascriptInterface
        public void openWechatPay(String jsonString) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                if (!iwxapi.isWXAppInstalled()) {
                    ToastUtils.showToastWithAppContext(getString(R.string.no_weixin));
                    return;
                }
                // 1.初始化一个WXLaunchMiniProgramReq.Req，并将对应的参数赋值
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = AppConstants.MINI_PROGRAM_ID; // 填小程序原始id 请登录微信小程序查看已关联小程序
                req.path = jsonObject.getString("path");  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = AppConstants.MINI_PROGRAM_TYPE;// 可选0，1，2,0-正式版,1-测试版,2-体验版，不填默认正式版
                // 3.调用sendReq方法，发起请求。
                iwxapi.sendReq(req);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Exposed to the page as "parametersListener". It offers only the client-parameter request,
     * which is answered through sendGameClientParameters.
     */
    public class ParametersJsInterface {

        private Context context;

        public ParametersJsInterface(Context context) {
            this.context = context;
        }

        private void sendGameClientParameters() {
            SharedPreferences mPrfes = context.getSharedPreferences("iplaymtg", MODE_PRIVATE);
            int userId = mPrfes.getInt("userId", -100);
            String token = mPrfes.getString("Token", "");
            AppUtils.callJsSetGameParameters(webView, token, userId > -1 ? userId : 0, mPrfes.getBoolean("ComplexFont", false),
                    new WebGameUrlBean(String.valueOf(mPrfes.getBoolean("isNight", false))));
        }

        @JavascriptInterface
        public void getClientParameters() {
            webView.post(() -> sendGameClientParameters());
        }

    }


    /**
     * Registered in bindListeners through LocalBroadcastManager and removed in onDestroy. Login
     * and registration events resend the parameters so the page sees the new user.
     */
    public class LoginStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_Login_State".equals(action) || "user_regist_success".equals(action)) {
                postClientParameters();
            }else if ("WechatPayState".equals(action)) {
                // A missing errcode reads as -1 and shows the failure dialog. Code 0 is success,
                // -2 adds a cancel toast before the failure dialog, and any other code is treated
                // as failure.
                int code = intent.getIntExtra("errcode", -1);
                switch (code) {
                    case 0: {
                        ToastUtils.showToastWithAppContext(context.getString(R.string.pay_success));
                        showPaySuccessDialog();
                        break;
                    }
                    case -1:
                        showPayFailedDialog();
                        break;
                    case -2:
                        ToastUtils.showToastWithAppContext(context.getString(R.string.pay_cancel));
                        showPayFailedDialog();
                        break;
                    default:
                        showPayFailedDialog();
                        break;
                }
            }
        }

    }


    /**
     * 显示分享弹窗
     */
    private void showShareDialog() {
        // Content falls back to the title, and the image falls back to a default share picture on
        // the configured host. shareUrl is passed as both link arguments.
        shareDialog = new CustomShareDialog(context, 6);
        String infoTitle = shareTitle;
        String content = shareTitle;
        if (!EmptyUtils.isEmptyString(shareContent)) {
            content = shareContent;
        }
        String infoImage = shareImage;
        if (EmptyUtils.isEmptyString(shareImage)) {
            infoImage = Config.host("http://pic.example/") + "install/app_topic_share.png";
        }
        String infoLink = shareUrl;

        shareDialog.setShareContent(infoTitle, content, infoImage, infoLink, infoLink);
        shareDialog.withClickListener(new CustomShareDialog.OnClickListener() {

            // Reads the support contact from the cached "kefu_user" JSON. An empty string parses
            // to null in Gson, so no chat opens and no click is recorded.
            @Override
            public void onFeedbackClick() {
                Gson gson = JsonUtils.getInstance().getGson();
                SharedPreferences mPreferences = context.getSharedPreferences("iplaymtg", MODE_PRIVATE);
                String kefu_user = mPreferences.getString("kefu_user", "");
                KefuUserBean kefuUserBean = gson.fromJson(kefu_user, KefuUserBean.class);
                if (kefuUserBean != null) {
                    ChatActivity.start(Html5Activity.this, kefuUserBean.getFeedback(), 1, "feedback", context.getString(R.string.iplaymtg_feedback));
                    //埋点 “意见反馈”按钮点击数
                    AnalyticsTracker.getInstance().trackSimpleEvent(context, "click_feedback_little_game");
                }
            }

            @Override
            public void onReloadClick() {
                loadTargetUrl();
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "click_reload_little_game");
            }
        });
        // While the dialog is open the page is told it is hidden, so a running game can pause.
        // Dismissal records the cancel and resumes the page.
        shareDialog.withDisplayStateListener(new CustomShareDialog.OnDisplayStateListener() {

            @Override
            public void onShown() {
                notifyPlatformHide();
            }

            @Override
            public void onDismissed() {
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "click_cancle_set_little_game");
                notifyPlatformShow();
            }
        });
        shareDialog.showFeedbackDialog();
    }

    /**
     * The "retry" button only closes the dialog, the same as the other two buttons. A new YDialog
     * is built on each call.
     */
    private void showPayFailedDialog() {
        payFailedDialog = new YDialog(context, getString(R.string.pay_failed),
                "", getString(R.string.back), getString(R.string.retry), R.drawable.nav_error, 3);
        payFailedDialog.show();
        payFailedDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onFirstButtonClick() {
                payFailedDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                payFailedDialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                payFailedDialog.dismiss();
            }
        });
    }

    /**
     * Built and shown the same way as the failure dialog. Every button only dismisses it.
     */
    private void showPaySuccessDialog() {
        paySuccessDialog = new YDialog(context, getString(R.string.pay_success),
                "", getString(R.string.continue_stroll), getString(R.string.cancel), R.drawable.nav_success, 3);
        paySuccessDialog.show();
        paySuccessDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onFirstButtonClick() {
                paySuccessDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                paySuccessDialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                paySuccessDialog.dismiss();
            }
        });
    }

    /**
     * Copies the server-signed fields into a PayReq as they are. The app is registered with the
     * returned appid just before sending, because wxApi is created without one. This activity
     * learns the outcome only through the WechatPayState broadcast.
     */
    private void sendWechatPayRequest(WXPayParams wxPayParams) {
        PayReq req = new PayReq();
        req.appId = wxPayParams.getAppid();
        req.partnerId = wxPayParams.getPartnerid();
        req.prepayId = wxPayParams.getPrepayid();
        req.packageValue = wxPayParams.getPackagestr();
        req.nonceStr = wxPayParams.getNoncestr();
        req.timeStamp = wxPayParams.getTimestamp();
        req.sign = wxPayParams.getSign();
        wxApi.registerApp(wxPayParams.getAppid());
        wxApi.sendReq(req);
    }

    private class WebViewClientImpl extends WebViewClient {

        /**
         * The default WebViewClient passes the request's URL on to the String overload, so both
         * kinds of callback end up in the logic below.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For "extactivity" and "steamapp", returning false lets WebView load every URL
            // itself, with no interception.
            if (TextUtils.equals(fromSource,"extactivity")||TextUtils.equals(fromSource,"steamapp")){
                return false;
            }
            // AppUtils decides whether to intercept, using the domain list cached in globalBean
            // when one is present. Intercepted URLs reach the callback as a parameter map.
            return AppUtils.interceptWebUrl(context, url, view, 0,
                    globalBean != null ? globalBean.getWebview_domain_json() : null, (parameters, type) -> {
                        HashMap<String, String> map = parameters;
                        // Dispatches on the "type" entry. "webshareimg" stores the share info and
                        // then checks storage before the image dialog. "webshareurl" stores it and
                        // opens the link dialog. "weblogin" resends parameters, or opens login if
                        // the user is not logged in. A URL containing "webpay" starts payment.
                        // Anything else goes to DeepLinkRouter.
                        if (map.size() >= 1) {
                            if ("webshareimg".equalsIgnoreCase(map.get("type"))) {
                                handleShareInfo(map.get("parameters"));
                                checkStoragePermission();
                            } else if ("webshareurl".equalsIgnoreCase(map.get("type"))) {
                                handleShareInfo(map.get("parameters"));
                                showShareDialog();
                            } else if ("weblogin".equalsIgnoreCase(map.get("type"))) {
                                if (isUserLoggedIn()) {
                                    postClientParameters();
                                }
                            } else if (url.contains("webpay")) {
                                handlePayParams(parameters);
                            } else {
                                DeepLinkRouter.startIntent(context,parameters,"other",0);
                            }
                        }
                    });
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            //仅在代理模式下忽略证书错误
            if (!TextUtils.isEmpty(proxyPort)) {
                handler.proceed();
            } else {
                handler.cancel();
            }
        }

        /**
         * Answers any HTTP auth challenge with the proxy credentials when a proxy user was passed.
         * Otherwise the default handling applies, which cancels the request.
         */
        @Override
        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler, String host, String realm) {
            if (!TextUtils.isEmpty(proxyUser)){
                handler.proceed(proxyUser, proxyPassword);
            } else {
                super.onReceivedHttpAuthRequest(webView, handler, host, realm);
            }
        }

        /**
         * After each page load, asks the page for its share info. The JSON that evaluateJavascript
         * returns goes to handleShareInfo on the WebView's thread.
         */
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            //返回网页需要分享的内容
            webView.evaluateJavascript("javascript:appGetShareInfo()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String jsonValue) {
                    handleShareInfo(jsonValue);
                }
            });
        }

    }

    /**
     * 获取网页中分享的内容信息，使用内部的分享提供分享的信息
     */
    private void handleShareInfo(String value) {
        // When parsing yields no bean, the earlier share values are kept.
        ShareBean shareBean = AppUtils.parseShareBean(value);
        if (shareBean != null) {
            shareTitle = shareBean.getTitle();
            shareContent = shareBean.getContent();
            shareImage = shareBean.getImage();
            // Appends the Android marker only once. For example, "…?id=5" becomes
            // "…?id=5&shareFrom=Android". A URL the page supplies itself replaces this default.
            shareUrl = initialUrl.contains("&shareFrom=Android") ? initialUrl : initialUrl + "&shareFrom=Android";
            if (!EmptyUtils.isEmptyString(shareBean.getUrl())) {
                shareUrl = shareBean.getUrl();
            }
        }
    }

    /**
     * Hands the file choices of both file-upload paths to launchFileChooser. The older overloads
     * keep a single-Uri callback and onShowFileChooser keeps an array callback.
     */
    private class WebChromeClientImpl extends WebChromeClient {

        //The undocumented magic method override
        //Eclipse will swear at you if you try to put @Override here
        // For Android 3.0+(11)
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadCallback = uploadMsg;
            launchFileChooser();
        }

        // For Android 3.0+(12)
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            uploadCallback = uploadMsg;
            launchFileChooser();
        }

        //For Android 4.1+(14)
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadCallback = uploadMsg;
            launchFileChooser();
        }

        //For Android 5.0+
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
            uploadCallbacks = uploadMsg;
            launchFileChooser();
            // Returning true tells WebView the app will answer uploadCallbacks. onActivityResult
            // does that later.
            return true;
        }

    }

    /**
     * Reads the stored login flag on each call. When the user is logged out, it opens the default
     * login screen as a side effect and returns false.
     */
    public boolean isUserLoggedIn() {
        loginState = prefs.getBoolean("user_login_state", false);
        if (loginState) {
            return true;
        } else {
            UserManager.getInstance().openLoginDefault(context);
            return false;
        }
    }

    /**
     * Permission denied for request 200: hides the explanation banner and shows a toast, so no
     * image dialog appears.
     */
    @PermissionFail(requestCode = 200)
    public void doFailStorage() {
        rightsLayout.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_write_jurisdiction));
    }

    /**
     * Permission granted for request 200: hides the banner and continues to the image share dialog
     * that checkStoragePermission deferred.
     */
    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
        rightsLayout.setVisibility(View.GONE);
        showImageShareDialog();
    }

    /**
     * Must run before findViews, because findViews reads isNight, fromSource and pageUrl from
     * here. The preferences, the launch extras and the cached global config all feed the fields.
     */
    public void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        userId = prefs.getInt("userId", -100);
        token = prefs.getString("Token", "");
        isNight = prefs.getBoolean("isNight", false);
        payPresenter = new UserPresenter(Html5Activity.this, this);
        Bundle bundle = this.getIntent().getExtras();
        // When there are no extras, all the URL and proxy fields stay null. Then pageUrl is never
        // built and nothing loads.
        if (bundle != null) {
            initialUrl = bundle.getString("HTML5_WEB_URL", "");
            fromSource = bundle.getString("from", "");
            proxyPort = bundle.getString("HTML5_PROXY_PORT", "");
            proxyUser = bundle.getString("HTML5_PROXY_USER", "");
            proxyPassword = bundle.getString("HTML5_PROXY_PASSWORD", "");
        }
        shareTitle = context.getString(R.string.app_name);
        if (!TextUtils.isEmpty(initialUrl)) {
            // Adds the token, the user id (still -100 when none is stored), the font flag and the
            // night flag, carried in a WebGameUrlBean, to the page URL.
            pageUrl = AppUtils.buildWebUrl(initialUrl, token, userId, prefs.getBoolean("ComplexFont", false),
                    "", new WebGameUrlBean(String.valueOf(isNight)));
        }
        String global_json = prefs.getString("global_json", "");
        if (!EmptyUtils.isEmptyString(global_json)) {
            globalBean = new Gson().fromJson(global_json, GlobalBean.class);
        }
        hasAlipayPermission = SharedPreferencesUtils.getInstance().isAgreeAliPay();
        hasWechatPermission = SharedPreferencesUtils.getInstance().isAgreeWxPay();
        // Created without an app id. sendWechatPayRequest registers the id that comes with each
        // payment.
        wxApi = WXAPIFactory.createWXAPI(context, null);
        payHandler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Parses the Alipay result string. Status "9000" shows success, "8000" shows only
                // a verification toast, and any other status shows the failure toast and dialog.
                if (msg.what == 2565) {
                    String payResult = (String) msg.obj;
                    PayResult result = new PayResult(payResult);
                    String satus = result.getResultStatus();
                    if (TextUtils.equals(satus, "9000")) {
                        ToastUtils.showToastWithAppContext(context.getString(R.string.pay_success));
                        showPaySuccessDialog();
                    } else {
                        if (TextUtils.equals(satus, "8000")) {
                            //等待验证支付状态
                            ToastUtils.showToastWithAppContext(context.getString(R.string.verify_pay_result));
                        } else {
                            ToastUtils.showToastWithAppContext(context.getString(R.string.pay_failed));
                            showPayFailedDialog();
                        }
                    }
                }
            }
        };
    }

    /**
     * Wires the views to the fields set by initData, installs both JavaScript bridges and both
     * clients, and then starts the first load.
     */
    @SuppressLint("JavascriptInterface")
    public void findViews() {
        backIv = findViewById(R.id.back_iv);
        webView = findViewById(R.id.h5_web_view);
        netErrorLayout = findViewById(R.id.netErrorLlay);
        netErrorIv = findViewById(R.id.netErrorIv);
        netErrorTv = findViewById(R.id.netErrorTv);
        rightsLayout = findViewById(R.id.rights_layout);
        rightsTitle = findViewById(R.id.tv_rights_title);
        rightsDesc = findViewById(R.id.tv_rights_desc);

        if (isNight){
            netErrorLayout.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        }
        FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, isNight, false, netErrorLayout, netErrorIv, netErrorTv);
        // When the device is offline at start, the error layout covers the page. A throttled tap
        // on it retries through onNetworkRetry.
        if (!NetWorkUtilss.isNetworkAvailable(context)) {
            netErrorLayout.setVisibility(View.VISIBLE);
        } else {
            netErrorLayout.setVisibility(View.GONE);
        }

        AppUtils.subscribeThrottledClick(netErrorLayout, o -> onNetworkRetry(o));

        // These names are the global objects the page's JavaScript calls. They are added before
        // the first load so they are there when the page starts.
        webView.addJavascriptInterface(new ParametersJsInterface(context), "parametersListener");
        webView.addJavascriptInterface(new FunctionsJsInterface(context), "functionsListener");
        topRl = findViewById(R.id.top_rl);
        moreIv = findViewById(R.id.more_iv);
        webView.setWebChromeClient(new WebChromeClientImpl());
        webView.setWebViewClient(new WebViewClientImpl());
        // Pushes the top bar below the status bar. For "extactivity" and "steamapp", the margin
        // moves to the web view and the bar sits at the top edge.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) topRl.getLayoutParams();
        params1.topMargin = ScreenUtils.getStatusBarHeight(context);
        topRl.setLayoutParams(params1);
        if ( TextUtils.equals(fromSource,"extactivity")||TextUtils.equals(fromSource,"steamapp")){
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            params2.topMargin = ScreenUtils.getStatusBarHeight(context);
            webView.setLayoutParams(params2);
            params1.topMargin = 0;
            topRl.setLayoutParams(params1);
        }
        // Runs last, so the clients and bridges are in place before the first request.
        loadTargetUrl();
    }

    /**
     * Connects the back and more buttons, registers the local broadcast receiver, and clears old
     * share files.
     */
    public void bindListeners() {
        backIv.setOnClickListener(view -> onQuitClick(view));
        moreIv.setOnClickListener(view -> onSetClick(view));

        loginReceiver = new LoginStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Change_JIAZAI_State");
        intentFilter.addAction("Change_Login_State");
        intentFilter.addAction("user_regist_success");
        intentFilter.addAction("WechatPayState");
        LocalBroadcastManager.getInstance(context).registerReceiver(loginReceiver, intentFilter);
        //清除缓存的 share 目录
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Deletes the files directly inside the app's external share folder on a
                // background thread. Subfolders that are not empty stay, because File.delete does
                // not remove them.
                String sharePath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "iplaymtg" + File.separator + "share" + File.separator;
                File file = new File(sharePath);
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null && files.length != 0) {
                        for (File f : files) {
                            f.delete();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * The order matters: initData fills the fields, findViews uses them and loads, and
     * bindListeners needs the views.
     */
    public void initComponents() {
        initData();
        findViews();
        bindListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (uploadCallback == null && uploadCallbacks == null) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (uploadCallbacks != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }
        } else {
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            } else if (uploadCallbacks != null) {
                uploadCallbacks.onReceiveValue(null);
                uploadCallbacks = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html5_layout);
        MobSDK.init(this);
        initComponents();
        //对状态栏的设置
        if ( TextUtils.equals(fromSource,"extactivity")||TextUtils.equals(fromSource,"steamapp")){
            StatusBarHelper.Companion companion = StatusBarHelper.Companion;
            companion.setTransparentStatusBarWithTitle(this,topRl,isNight,true);
            companion.setTopNotificationVisible(this,true);
        }else {
            StatusBarHelper.Companion.setStatusBarTransparent(this);
        }
        if ( TextUtils.equals(fromSource,"tools")){
            AdManager.getInstance().showInterstitial(this,userId,null);
        }
    }

    @Override
    public void onDestroy() {
        payPresenter.detachView();
        super.onDestroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(loginReceiver);

        if (!TextUtils.isEmpty(proxyPort)){
            clearProxyOverride();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        notifyPlatformHide();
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
        notifyPlatformShow();
    }

    @Override
    public void showData(Object obj) {
        if (obj instanceof AliPayParams) {
            AliPayParams aliPayParams = (AliPayParams) obj;
            startAliPay(aliPayParams);
        } else if (obj instanceof WXPayParams) {
            WXPayParams wxPayParams = (WXPayParams) obj;
            sendWechatPayRequest(wxPayParams);
        }
    }

    @Override
    public void showError(String msg) {

    }

}
