/*
 * Full-screen ad page that shows a URL in a WebView and intercepts its navigation. onCreate reads
 * the "from" and "url" extras, builds the views, configures the WebView and loads the URL.
 * shouldOverrideUrlLoading sends inner-link URLs to DeepLinkRouter, .apk URLs to an update prompt,
 * and URLs with a positive data_id to ArticleActivity; it loads other http or https URLs in place.
 * showData handles an AdJson result by closing the page, routing an inner link or loading the ad
 * URL. Both the back key and the cancel button go through closeAd, whose effect depends on the
 * "from" value.
 */
package com.evvirel.iplaymtg.news;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.news.bean.AdJson;

import app.link.route.LinkRouter;
import app.presenter.ExtraPresenter;
import app.radio.floating.FloatWindow;
import app.util3.DeepLinkRouter;
import app.util3.LoadingDialogs;
import app.util3.NetworkUtils;
import app.util3.ToastUtils;
import app.util3.UpdateManager;
import app.view.DataErrorView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdActivity extends BaseActivity implements DataErrorView {

    private WebView webView;
    private Context context;
    private String adUrl;
    private ExtraPresenter presenter;
    /**
     * 1 means closing returns to MainActivity, and 2 means closing only finishes this page. Any
     * other value makes closeAd do nothing.
     */
    private int fromType;
    private ImageView cancelButton;
    private TextView titleView;
    private Dialog loadingDialog;


    private boolean isNight;


    @SuppressLint({"ShowToast", "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_ad);
        MyApplication.getInstance().addActivity(this);
        context = this;

        // Views come first because initWebView's night styling and closeAd use cancelButton and
        // titleView. Data comes before the WebView because initWebView needs adUrl and isNight.
        initViews();
        initData();
        initWebView();

        if (!TextUtils.isEmpty(adUrl))
            webView.loadUrl(adUrl);
    }

    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        // Defaults are from=1 and an empty url, and an empty url is not loaded.
        fromType = bundle.getInt("from", 1);
        adUrl = bundle.getString("url", "");
        presenter = new ExtraPresenter(this, this);
        SharedPreferences sharedPreferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        isNight = sharedPreferences.getBoolean("isNight", false);
        loginState = sharedPreferences.getBoolean("user_login_state", false);
    }

    private void initViews() {
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.loading));
        cancelButton = (ImageView) this.findViewById(R.id.ad_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                closeAd();
            }
        });
        webView = (WebView) this.findViewById(R.id.web_view);
        titleView = this.findViewById(R.id.moduleName);
        titleView.setText(R.string.generalize);
    }

    public static Context getContext(AdActivity activity) {
        return activity.context;
    }

    private void closeAd() {

        if (fromType == 1) {
            Intent intent = new Intent(AdActivity.this, MainActivity.class);
            // CLEAR_TOP brings an existing MainActivity to the front and finishes the activities
            // above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        } else if (fromType == 2)
            this.finish();
    }

    // 关闭等待的对话框
    private void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    private void initWebView() {
        // With no connection it shows a toast and runs closeAd. The night-mode styling at the end
        // still runs either way.
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.net_error));
            closeAd();
        } else {
            webView = (WebView) this.findViewById(R.id.web_view);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            if (!NetworkUtils.isWifiConnected(context)) {
                webSettings.setBlockNetworkImage(false);
            } else {
                webSettings.setBlockNetworkImage(false);
                webSettings.setLoadsImagesAutomatically(true);
            }

            webSettings.setAppCacheEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // 支持缩放
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            // 30 means the page starts at 30 percent scale; together with the wide viewport this
            // makes a desktop-width page fit the screen.
            webView.setInitialScale(30);
            // 获得焦点，直接点击
            webView.requestFocus();
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    if (errorCode == WebViewClient.ERROR_TIMEOUT) {
                        // 超时
                        view.stopLoading(); // 停止加载
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Refuse pages with invalid certificates
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.contains("wanxiu://innerlink")) {
                        HashMap<String, String> params = new HashMap<>();
                        if (url.contains("?")) {
                            String paramsStr[] = url.split("\\?");
                            String params2[] = paramsStr[1].split("&");
                            for (String strings : params2) {
                                String kvs[] = strings.split("=");
                                if (kvs.length > 1) {
                                    params.put(kvs[0], TextUtils.isEmpty(kvs[1]) ? "" : kvs[1]);
                                } else {
                                    params.put(kvs[0], "");
                                }
                            }

                            if (params.size() >= 2) {
                                DeepLinkRouter.startIntent(AdActivity.this.getContext(AdActivity.this), params, "related", 0);
                            }
                        }
                        return true;
                    } else if (".apk".equals(url.substring(url.length() - 4))) {
                        if (!isFinishing()) {
                            UpdateManager util = new UpdateManager(getContext(AdActivity.this));
                            util.showUpdatePrompt(url,url);
                        }
                        return true;
                    } else {
                        // [1-9] rejects leading zeros, so "data_id=045" and "data_id=0" do not
                        // match and fall through to scheme handling, while "data_id=45" opens
                        // article 45.
                        Pattern pattern = Pattern.compile("data_id=([1-9]\\d*)");
                        Matcher matcher = pattern.matcher(url);
                        if (matcher.find()) {
                            String aid = matcher.group();
                            String[] parts = aid.split("=");
                            if ("data_id".equals(parts[0])) {
                                int articleId = Integer.parseInt(parts[1]);
                                Intent intent = new Intent(getContext(AdActivity.this), ArticleActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("aid", articleId);
                                bundle.putString("title", "");
                                bundle.putString("img", "");
                                bundle.putString("description", "");
                                bundle.putInt("replies", 0);
                                bundle.putString("statistics", "ad");
                                intent.putExtras(bundle);
                                (getContext(AdActivity.this)).startActivity(intent);
                            }
                            return true;
                        }
                    }

                    // Every path returns true, so the WebView never navigates by itself. Only http
                    // and https are loaded here, and other schemes are dropped.
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    if (scheme.equals("http") || scheme.equals("https")) {
                        view.loadUrl(url);
                    }
                    return true;
                }
            });
            webView.loadUrl(adUrl);
        }
        if (isNight) {
            cancelButton.setImageResource(R.drawable.new_night_back);
            findViewById(R.id.dv0).setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            findViewById(R.id.rl_title).setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            titleView.setTextColor(context.getResources().getColor(R.color.night_title_color));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeAd();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showData(Object result) {
        if (result instanceof AdJson) {
            // 获取等待框关闭掉
            dismissLoading();

            AdJson adJson = (AdJson) result;
            if (adJson.isSuccess()) {
                adUrl = adJson.getAd().getUrl();
                // A URL shorter than 5 characters counts as no ad, and the page closes.
                if (adUrl == null || adUrl.length() < 5) {
                    //无广告
                    closeAd();
                    return;
                }
                // 打开指定的地址
                if (adUrl.contains("wanxiu://innerlink")) {
                    HashMap<String, String> params = new HashMap<>();
                    if (adUrl.contains("?")) {
                        String paramsStr[] = adUrl.split("\\?");
                        String params2[] = paramsStr[1].split("&");
                        for (String strings : params2) {
                            String kvs[] = strings.split("=");
                            if (kvs.length > 1) {
                                params.put(kvs[0], TextUtils.isEmpty(kvs[1]) ? "" : kvs[1]);
                            } else {
                                params.put(kvs[0], "");
                            }
                        }
                        if (params.size() >= 2) {
                            // Only the "mall" and "forum_link" types are routed, and the page
                            // finishes after any inner link, routed or not.
                            if ("mall".equals(params.get("type"))) {
                                LinkRouter.openShopDetail(context, params.get("id"), 1);
                            }
                            if ("forum_link".equals(params.get("type"))) {
                                LinkRouter.startPostList(context, params.get("id"), 1, 0);
                            }
                        }
                    }
                    //关闭页面
                    finish();
                    return;
                }
                // Loaded from the response object again, not from the adUrl field set above.
                webView.loadUrl(adJson.getAd().getUrl());
            } else {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.page_cannot_find));
            }
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();

        // Dismisses the dialog if it is still showing so it is not left attached to the destroyed
        // window.
        dismissLoading();

        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs on every restart, so the presenter is detached whenever the user returns to this
        // page.
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the floating window again if FloatWindow reports that playback is still running.
        FloatWindow.showIfPlaying();
    }
}
