/*
 * Shows a web page in a fragment, loads it lazily, and lets the page and the app talk to each
 * other. onCreateView runs initState, which reads the arguments, preferences and a broadcast
 * receiver, and then initViews, which sets up the WebView clients. loadIfReady loads the URL once
 * the view exists and the fragment is visible, and loadUrl2 adds the token, user id, font and
 * night flags to the URL. Navigations are routed through AppUtils.handleWebUrl to share, pay or
 * deep-link handlers. Alipay results come back through payHandler, WeChat results through
 * WebReceiver, and file-chooser results through onActivityResult.
 */
package com.evvirel.iplaymtg.news.fragment;

import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.WebFragmentUrlBean;
import com.evvirel.iplaymtg.bbs.bean.WebGameUrlBean;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.common.bean.GlobalBean;
import com.evvirel.iplaymtg.common.bean.ShareBean;
import com.evvirel.iplaymtg.newshop.activity.NewShopWebActivity;
import com.evvirel.iplaymtg.shop.bean.AliPayParams;
import com.evvirel.iplaymtg.shop.bean.WXPayParams;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.CustomShareDialog;
import com.evvirel.iplaymtg.view.H5WebView;
import com.evvirel.iplaymtg.view.Listener;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.lifecycle.ActivityTracker;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.callback.RefreshListener;
import app.callback.ScaleListener;
import app.constants.AppConstants;
import app.util3.AppUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.PayResult;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import ad.utils.AdManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DataErrorView so that payPresenter, built with this fragment in initState, can hand
 * payment parameters to showData.
 */
public class WebFragment extends BaseFragment implements DataErrorView {
    private View rootView;
    private int userId;
    private String token;
    private String webUrl;
    private H5WebView webView;
    private RelativeLayout loadingLayout;

    /**
     * Makes the first lazy load run once per created view; onCreateView resets it to false so a
     * recreated view loads again.
     */
    private boolean isLoaded;

    private String shareImg;
    private String shareDesc;
    private String shareTitle;
    private String currentUrl;
    private boolean isNight = false;

    private SharedPreferences prefs;
    private Context context;

    private View holderView;
    private String globalJson;
    private GlobalBean globalBean;
    private float scrollAlpha;

    private WebReceiver receiver;
    private CustomShareDialog shareDialog;
    private boolean isModule;
    private SmartRefreshLayout refreshLayout;

    /**
     * needsLoad is set when a view has been inflated and isVisible mirrors the visibility hint.
     * loadIfReady needs both to be true.
     */
    private boolean needsLoad = false;
    private boolean isVisible;

    /**
     * Clearing needsLoad before loading means later visibility changes never reload the page. For
     * example, if setUserVisibleHint(true) arrives before onCreateView, nothing loads because
     * needsLoad is still false. Once the view is built, initViews or onResume calls this method
     * again and the page loads.
     */
    private void loadIfReady() {
        if (needsLoad && isVisible) {
            needsLoad = false;
            if (!isLoaded) {
                isLoaded = true;
                loadUrl2(false);
            }
        }
    }

    private UserPresenter payPresenter;
    private YDialog failDialog;
    private YDialog successDialog;
    private IWXAPI wxApi;
    private boolean hasAlipayPermission;
    private boolean hasWechatPermission;

    /**
     * Reset by loadUrl2 and set by the first 100% progress event, so client parameters are pushed
     * into the page once per load rather than on every progress callback.
     */
    private boolean isPageLoaded = false;


    /**
     * Created in initState on the thread running onCreateView, so Alipay results posted from the
     * worker thread in payWithAlipay are handled on that thread.
     */
    private Handler payHandler;

    public static final String GAME_CENTER_KEY = "game_center";

    private boolean isGameCenter = false;

    private RefreshListener refreshListener;
    private ScaleListener scrollListener;
    public static final int FILE_CHOOSER_REQUEST_CODE = 10000;
    /**
     * Only one of the two callbacks is set at a time. The openFileChooser overloads fill the
     * single-Uri one and onShowFileChooser fills the array one; onActivityResult answers whichever
     * is pending.
     */
    private ValueCallback<Uri> uploadMessage;

    private ValueCallback<Uri[]> uploadMessageArray;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_webview, null);
        // Marks the new view as needing its first load and clears isLoaded, so a view recreated
        // after onDestroyView loads its page again.
        needsLoad = true;
        this.isLoaded = false;
        // initState must run first because initViews reads context, isNight and globalBean, which
        // it sets.
        initState();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroyView();
        // Pairs with the registration in initState, so each created view registers and unregisters
        // the receiver once.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        // Leaving a page whose title equals the topic-square string posts USER_SEED_CHANGE on the
        // app EventBus.
        if (context.getString(R.string.topic_square).equals(shareTitle)) {
            HandleEvent handleEvent = new HandleEvent();
            handleEvent.setEventType(HandleEvent.EventType.USER_SEED_CHANGE);
            EventBus.getInstance().post(handleEvent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        // A pager that resumes only its shown page gives no visibility hint: resuming means shown.
        if (!isVisible && getUserVisibleHint()) {
            isVisible = true;
            loadIfReady();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored on every call, including false, so a hidden fragment stays blocked in
        // loadIfReady until it becomes visible again.
        this.isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            loadIfReady();
        }
    }



    /**
     * Reads the page setup from the arguments (the share description key is "shareDecs" as
     * written) and the user state from the "iplaymtg" preferences. A missing userId reads as -100,
     * which later calls turn into 0 through the userId > -1 check.
     */
    private void initState() {
        context = getContext();
        if (getArguments() != null) {
            webUrl = getArguments().getString("webUrl");
            shareImg = getArguments().getString("shareImg");
            shareDesc = getArguments().getString("shareDecs");
            shareTitle = getArguments().getString("title");
            isModule = getArguments().getBoolean("module");
            isGameCenter = getArguments().getBoolean(GAME_CENTER_KEY);
        }

        if (context != null) {
            prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
            isNight = prefs.getBoolean("isNight", false);
            token = prefs.getString("Token", "");
            userId = prefs.getInt("userId", -100);
            globalJson = prefs.getString("global_json", "");
            // globalBean stays null when no global JSON is stored, and shouldOverrideUrlLoading
            // then passes null as the domain JSON.
            if (!EmptyUtils.isEmptyString(globalJson)) {
                globalBean = new Gson().fromJson(globalJson, GlobalBean.class);
            }
        }


        // The receiver listens for five local actions: night-mode change, the JIAZAI state, login
        // change, registration success and the WeChat pay result.
        receiver = new WebReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Change_Night_State");
        intentFilter.addAction("Change_JIAZAI_State");
        intentFilter.addAction("Change_Login_State");
        intentFilter.addAction("user_regist_success");
        intentFilter.addAction("WechatPayState");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
        payPresenter = new UserPresenter(this, context);
        // Both permission flags are read once per view, and handlePayMap uses them to refuse a
        // payment channel before any order query.
        hasAlipayPermission = SharedPreferencesUtils.getInstance().isAgreeAliPay();
        hasWechatPermission = SharedPreferencesUtils.getInstance().isAgreeWxPay();
        // Created without an app id; sendWechatPay registers the id that comes with each order
        // before it sends the request.
        wxApi = WXAPIFactory.createWXAPI(context, null);
        payHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // 2565 is the what-code that payWithAlipay puts on its message, so this branch
                // handles only Alipay results.
                if (msg.what == 2565) {
                    String res = (String) msg.obj;
                    PayResult payResult = new PayResult(res);
                    String resultStatus = payResult.getResultStatus();
                    //判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToastWithAppContext(context.getString(R.string.pay_success));
                        showPaySuccessDialogView();

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showToastWithAppContext(context.getString(R.string.verify_pay_result));
                    } else {
                        ToastUtils.showToastWithAppContext(context.getString(R.string.pay_failed));
                        showPayFailDialogView();
                    }
                }
            }
        };
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface",})
    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.swipe_container);
        webView = rootView.findViewById(R.id.web_view);
        loadingLayout = rootView.findViewById(R.id.loadingRlay);
        holderView = rootView.findViewById(R.id.holderView);

        if (isNight) {
            webView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            refreshLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.night_background_color));
            loadingLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
        }

        // The holder view only gets height when getFragmentType() returns 3, and then it is
        // width*7/50 in integer math, plus the toolbar height, plus twice the status bar. For
        // example, a width of 1080 gives 151, and with a 168px toolbar and a 72px status bar the
        // height is 151+168+144 = 463.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holderView.getLayoutParams();
        int height1 = ScreenUtils.getWindowWidth(context);
        float height2 = context.getResources().getDimension(R.dimen.main_toolbar_height);
        int height3 = ScreenUtils.getStatusBarHeight(context) * 2;
        int height = (int) (height1 * 7 / 50 + height2 + height3);
        params.height = getFragmentType() == 3 ? height : 0;

        holderView.setLayoutParams(params);
        // With a listener set, type-2 fragments report alpha = min(1, scrollY / (2*v)), where v is
        // the status bar plus toolbar height, and store it in scrollAlpha. With v = 240, a scrollY
        // of 240 gives 0.5 and any scrollY from 480 up gives 1. Other types always report 1 and
        // leave scrollAlpha unchanged.
        webView.setOnScrollChangeListener(new H5WebView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (scrollListener != null) {
                    float v = ScreenUtils.getStatusBarHeight(context) + context.getResources().getDimension(R.dimen.main_toolbar_height);
                    scrollListener.onItemScaleChanged(0, getFragmentType() == 2 ? scrollAlpha = Math.min(1, webView.getScrollY() / (v * 2)) : 1);
                }
            }

            @Override
            public void onScrollToTop(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onScrollToBottom(int l, int t, int oldl, int oldt) {

            }
        });
        // The pull gesture is turned off, but onRefresh stays wired as the listener, so any
        // refresh the layout still fires reloads the page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        webView.requestFocus();
        webView.setWebChromeClient(new WebChromeClient() {



            // These openFileChooser overloads carry no @Override; each one stores the single-Uri
            // callback and opens the same any-type chooser.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
               openFileChooserIntent();

            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                openFileChooserIntent();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
               uploadMessage = uploadMsg;
                openFileChooserIntent();

            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The first time progress reaches 100 in a load, a call after 500ms pushes the
                // token, the user id (negative ids become 0), the complex-font flag and the
                // current night flag into the page through AppUtils.callJsSetParameters.
                if(newProgress == 100 && !isPageLoaded){
                    isPageLoaded = true;
                    view.postDelayed(()-> {
                            AppUtils.callJsSetParameters(view, token, userId > -1 ? userId : 0, prefs.getBoolean("ComplexFont", false),
                                    new WebFragmentUrlBean(String.valueOf(prefs.getBoolean("isNight", false))));
                    }, 500);
                }
            }


            // 支持多张图片上传
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the app will answer filePathCallback,
                // which onFileChooserResult later does with the picked URIs or null.
                uploadMessageArray = filePathCallback;
                openFileChooserIntent();
                return true;
            }

        });
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // Every finished page load fades out the loading overlay; hideLoading does
                    // nothing once the overlay is no longer shown.
                    hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so pages with certificate problems are never
                // shown.
                handler.cancel();
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // AppUtils.handleWebUrl decides the return value and passes the parsed map to the
                // listener. The branches are checked in order: "webshare" with parameters, then
                // "share", then a URL containing "webpay", then any non-empty map as a deep link.
                // An empty map that matches none of them is ignored.
                return AppUtils.handleWebUrl(context, url, view, 0, globalBean != null ? globalBean.getWebview_domain_json() : null, new Listener() {
                    @Override
                    public void onResult(HashMap<String, String> map, String url) {
                        if ("webshare".equalsIgnoreCase(map.get("type")) && map.containsKey("parameters")) {

                            ShareBean bean = AppUtils.parseShareBean(map.get("parameters"));
                            if (bean != null) {
                                // Share fields from the page replace the ones from the fragment
                                // arguments, so later shares reuse them.
                                shareTitle = bean.getTitle();
                                shareDesc = bean.getContent();
                                shareImg = bean.getImage();
                                // Adds shareFrom=Android only when it is missing, so sharing the
                                // same page twice never repeats the parameter. A non-empty URL
                                // from the share bean takes priority over this one.
                                String tempUrl = currentUrl.contains("shareFrom=Android") ? currentUrl : (currentUrl + "&shareFrom=Android");
                                String targetUrl = !EmptyUtils.isEmptyString(bean.getUrl()) ? bean.getUrl() : tempUrl;
                                showShareDialog(targetUrl);
                            }

                        } else if ("share".equalsIgnoreCase(map.get("type"))) {
                            showShareDialog(currentUrl.contains("shareFrom=Android") ? currentUrl : (currentUrl + "&shareFrom=Android"));
                        } else if (url.contains("webpay")) {
                            handlePayMap(map);
                        } else if (map.size() >= 1) {
                            DeepLinkRouter.startIntent(context, map, "other", 0);
                        }
                    }
                });
            }


        });
        // Exposes JsBridge to page scripts under the name "functionsListener".
        webView.addJavascriptInterface(new JsBridge(context), "functionsListener");

        // Module fragments skip the load here and wait for setUserVisibleHint or onResume to
        // report them visible.
        if (!isModule) {
            loadIfReady();
        }
    }

    /**
     * The refresh indicator is finished at once rather than after the page loads. Every "http:" in
     * webUrl is replaced with "https:" and the change is kept for later loads. refreshListener is
     * notified even when there was no URL to reload.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        if (!EmptyUtils.isEmptyString(webUrl) && webView != null) {
            if (webUrl.contains("http:")) {
                webUrl = webUrl.replaceAll("http:", "https:");
            }
            loadUrl2(true);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * An empty webUrl loads nothing. Otherwise currentUrl is rebuilt from webUrl each time, so the
     * token, user id, font and night values are current, and isPageLoaded is reset so parameters
     * are injected again.
     */
    private void loadUrl2(boolean fresh) {
        if (EmptyUtils.isEmptyString(webUrl)) return;
        isPageLoaded = false;
        currentUrl = webUrl;
       currentUrl=  AppUtils.buildWebUrl(currentUrl, token, userId, prefs.getBoolean("ComplexFont", false),
                AppConstants.WEB_URL_PARAM, new WebFragmentUrlBean(String.valueOf(prefs.getBoolean("isNight", false))));
       webView.loadUrl(currentUrl);
        // On a pull refresh, the page is also forced to reload through JavaScript after the new
        // URL is loaded.
        if(fresh)webView.loadUrl("javascript:window.location.reload( true )");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
           if (null == uploadMessageArray)
               return;
           Uri[] results = null;
           if (resultCode == Activity.RESULT_OK) {
             if (data != null) {
                  String dataString = data.getDataString();
                  ClipData clipData = data.getClipData();
                  if (clipData != null) {
                      results = new Uri[clipData.getItemCount()];
                       for (int i = 0; i < clipData.getItemCount(); i++) {
                          android.content.ClipData.Item item = clipData.getItemAt(i);
                          results[i] = item.getUri();
                      }
                   }
                   if (dataString != null)
                      results = new Uri[]{Uri.parse(dataString)};
               }
           }
           uploadMessageArray.onReceiveValue(results);
          uploadMessageArray = null;
       }

   }

    /**
     * Offers every openable content type through a system chooser, and the result returns to
     * onActivityResult under FILE_CHOOSER_REQUEST_CODE.
     */
    private void openFileChooserIntent() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_REQUEST_CODE);

    }

    public class JsBridge {

        private Context appContext;

        public JsBridge(Context context) {
            super();
            appContext = context;
        }

        /**
         * Reads "path" from the JSON and opens that path in the WeChat mini program set by the
         * AppConstants values. It stops with a toast when WeChat is not installed, and JSON
         * without a path only logs the exception.
         */
        @JavascriptInterface
        public void openWechatPay(String json) {
            try {
                JSONObject object = new JSONObject(json);
                IWXAPI api = WXAPIFactory.createWXAPI(appContext, "YOUR_WECHAT_APP_ID");
                if (!api.isWXAppInstalled()) {
                    ToastUtils.showToastWithAppContext(getString(R.string.no_weixin));
                    return;
                }
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = AppConstants.MINI_PROGRAM_USER_NAME;
                req.path = object.getString("path");
                req.miniprogramType = AppConstants.MINI_PROGRAM_TYPE;
                api.sendReq(req);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * The JSON argument is not read. Each activity in ActivityTracker.activityStack is
         * finished, then MainActivity is started with BACK_SHOP_HOME_PAGE set to true.
         */
        @JavascriptInterface
        public void backHomePage(String json) {

            for (int i = 0; i < ActivityTracker.activityStack.size(); i++) {
                ActivityTracker.activityStack.get(i).finish();
            }

            Intent intent = new Intent(appContext, MainActivity.class);
            intent.putExtra("BACK_SHOP_HOME_PAGE", true);
            appContext.startActivity(intent);

        }

        /**
         * The "url" value is taken as a path relative to SHOP_BASE_URL and opened in
         * NewShopWebActivity.
         */
        @JavascriptInterface
        public void open(String json) {
            try {
                JSONObject object = new JSONObject(json);
                String url = object.getString("url");
                String newUrl = AppConstants.SHOP_BASE_URL + url;
                NewShopWebActivity.launch(appContext, newUrl, true, true);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void getClientParameters() {

            // Posted to the WebView's thread because pushClientParameters calls into the WebView.
            webView.post(() -> pushClientParameters());
        }

        @JavascriptInterface
        public void playRewardAd() {
            // The user id comes from preferences with a default of 0, and the result type is
            // passed back to the page as playRewardAdEnd(type), posted to the WebView's thread.
            AdManager.getInstance().showReward((Activity) appContext, prefs.getInt("userId", 0), new AdManager.AdCallback() {
                @Override
                public void onResult(int type) {
                    if (webView != null) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:playRewardAdEnd("+type +")");
                            }
                        });
                    }
                }

                @Override
                public void onShow2(Object data) {

                }

                @Override
                public void onClick2(Object data) {

                }

                @Override
                public void onClose2() {

                }

                @Override
                public void failed() {

                }
            });
        }

        @JavascriptInterface
        public void setTitle(String json) {
            try {
                JSONObject object = new JSONObject(json);
                // Titles longer than 12 characters are cut to their first 12 characters plus
                // "..."; a 15-character title becomes 12 characters and an ellipsis.
                String title = object.getString("title");
                if (title.length() > 12)
                    title = title.substring(0, 12) + "...";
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

        /**
         * Reads the user state fresh from preferences instead of the fragment fields, so a page
         * that asks after a login change gets the new values. It sends a WebGameUrlBean where the
         * progress callback sends a WebFragmentUrlBean.
         */
        private void pushClientParameters() {

            SharedPreferences prefs = appContext.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
            int userId = prefs.getInt("userId", -100);
            String token = prefs.getString("Token", "");
            AppUtils.callJsSetParameters(webView, token, userId > -1 ? userId : 0, prefs.getBoolean("ComplexFont", false),
                       new WebGameUrlBean(String.valueOf(prefs.getBoolean("isNight", false))));

        }
    }


    /**
     * The description falls back to the title and the image falls back to a default share picture
     * on the configured host. The URL is passed for both URL parameters of setShareContent.
     */
    private void showShareDialog(String url) {
        shareDialog = new CustomShareDialog(context, 2);
        shareDialog.setShareContent(shareTitle, !EmptyUtils.isEmptyString(shareDesc) ? shareDesc : shareTitle,
                EmptyUtils.isEmptyString(shareImg) ? Config.host("http://cdn.example/") + "install/app_topic_share.png" : shareImg, url,
                url);
        shareDialog.showBaseDialog();
    }


    /**
     * Every button and cancel on the fail dialog only dismisses it; nothing is retried here.
     */
    private void showPayFailDialogView() {
        failDialog = new YDialog(context, getString(R.string.pay_failed), "",
                getString(R.string.back), getString(R.string.retry), R.drawable.nav_error, 3);
        failDialog.show();
        failDialog.setListener(new YDialog.ClickListenerInterface() {

            @Override
            public void onFirstButtonClick() {
                failDialog.dismiss();

            }

            @Override
            public void onSecondButtonClick() {
                failDialog.dismiss();

            }

            @Override
            public void onCancelClick() {
                failDialog.dismiss();

            }
        });
    }

    /**
     * As with the fail dialog, every action only dismisses the dialog.
     */
    private void showPaySuccessDialogView() {
        successDialog = new YDialog(context, getString(R.string.pay_success), "",
                getString(R.string.continue_stroll), getString(R.string.cancel), R.drawable.nav_success, 3);
        successDialog.show();
        successDialog.setListener(new YDialog.ClickListenerInterface() {

            @Override
            public void onFirstButtonClick() {
                successDialog.dismiss();

            }

            @Override
            public void onSecondButtonClick() {
                successDialog.dismiss();

            }

            @Override
            public void onCancelClick() {
                successDialog.dismiss();

            }
        });
    }


    /**
     * Payment parameters from the presenter are routed by type to Alipay or WeChat; data of any
     * other type is ignored.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof AliPayParams) {
            payWithAlipay((AliPayParams) data);
        } else if (data instanceof WXPayParams) {
            sendWechatPay((WXPayParams) data);
        }
    }

    /**
     * PayTask.pay runs on a new thread, and its result string goes back to payHandler under
     * what-code 2565 for parsing and feedback.
     */
    private void payWithAlipay(AliPayParams aliPayParams) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                String result = alipay.pay(aliPayParams.getParams(), true);
                Message msg = Message.obtain();
                msg.what = 2565;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * A map without pay_channel does nothing, and a missing order_id becomes an empty string.
     * Alipay orders go to queryShopOrder and WeChat orders to queryShopByKeyword, each only when
     * its permission flag from initState is set. An unknown channel is ignored.
     */
    private void handlePayMap(HashMap<String, String> map) {
        if (map.containsKey("pay_channel")) {
            String payChannel = map.get("pay_channel");
            String orderId = map.containsKey("order_id") ? map.get("order_id") : "";
            if ("alipay".equalsIgnoreCase(payChannel)) {
                if (!hasAlipayPermission) {
                    ToastUtils.showToastWithAppContext(getString(R.string.can_not_use_for_no_permission_ALI_PAY));
                    return;
                }
                payPresenter.queryShopOrder(orderId);
            } else if ("wechat".equalsIgnoreCase(payChannel)) {
                if (!hasWechatPermission) {
                    ToastUtils.showToastWithAppContext(getString(R.string.can_not_use_for_no_permission_WS_PAY));
                    return;
                }
                payPresenter.queryShopByKeyword(orderId);
            }
        }
    }

    private void sendWechatPay(WXPayParams wxPayParams) {
        PayReq request = new PayReq();
        request.appId = wxPayParams.getAppid();
        request.partnerId = wxPayParams.getPartnerid();
        request.prepayId = wxPayParams.getPrepayid();
        request.packageValue = wxPayParams.getPackagestr();
        request.nonceStr = wxPayParams.getNoncestr();
        request.timeStamp = wxPayParams.getTimestamp();
        request.sign = wxPayParams.getSign();
        // The app id that comes with the order is registered on wxApi before the request is sent.
        wxApi.registerApp(wxPayParams.getAppid());
        wxApi.sendReq(request);
    }

    @Override
    public void showError(String errorMsg) {

    }

    /**
     * Returns the inflated root that onCreateView stores in rootView.
     */
    @Nullable
    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Login and registration broadcasts re-read the user id and token and reload the page with
     * them. The night-mode broadcast always updates isNight but only calls changeNight in the page
     * for game-center fragments. For WechatPayState, only ERR_OK counts as success; a user cancel
     * shows a cancel toast and then the fail dialog, and every other code shows the fail dialog.
     */
    public class WebReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_Login_State".equals(action) || "user_regist_success".equals(action)) {
                if (webView != null && prefs != null) {
                    userId = prefs.getInt("userId", -100);
                    token = prefs.getString("Token", "");
                    loadUrl2(false);
                }
            } else if ("Change_Night_State".equals(action)) {
                isNight = prefs.getBoolean("isNight", false);
                if (webView != null && isGameCenter) {
                    // The boolean is sent as the quoted string 'true' or 'false'.
                    webView.loadUrl("javascript:changeNight('" + isNight + "')");
                }
            } else if ("WechatPayState" == action) {
                // A broadcast without an errcode extra reads as -1 and is handled by the switch
                // below.
                int errCode = intent.getIntExtra("errcode", -1);
                switch (errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        ToastUtils.showToastWithAppContext(context.getString(R.string.pay_success));
                        showPaySuccessDialogView();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        ToastUtils.showToastWithAppContext(context.getString(R.string.pay_cancel));
                        showPayFailDialogView();
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                        showPayFailDialogView();
                        break;
                    default:
                        showPayFailDialogView();
                        break;
                }
            }
        }
    }

    /**
     * Fades the overlay to transparent over 600ms and then sets it to GONE. Once it is gone,
     * isShown is false and later calls do nothing.
     */
    public void hideLoading() {
        try {
            if (loadingLayout != null && loadingLayout.isShown())
                loadingLayout.animate().alpha(0).setDuration(600).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (loadingLayout != null)
                            loadingLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                    }
                }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * The listener set here receives the alpha values computed in the WebView scroll callback in
     * initViews.
     */
    public void setScrollListenerObj(ScaleListener scrollListenerObj) {
        this.scrollListener = scrollListenerObj;
    }


    /**
     * Returns the last alpha stored by the scroll callback, which stays 0 until a type-2 fragment
     * has scrolled with a listener set.
     */
    @Override
    public float getTopAlpha() {
        return scrollAlpha;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // A result with no pending callback is dropped. When both callbacks are set, the array
            // callback takes priority, and the single callback gets the intent's data URI, or null
            // on cancel.
            if (null == uploadMessage && null == uploadMessageArray) return;
            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }
            if (uploadMessageArray != null) {
                // 支持多选
                onFileChooserResult(requestCode, resultCode, intent);

            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else {
            // A result for any other request code answers whichever file callback is pending with
            // null and clears it.
            if(uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }else if(uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = null;
            }
        }

    }
}
