/*
 * Displays a web page named in the launching Intent inside a WebView, adding the saved token,
 * night flag, platform and language as query parameters. Navigation inside the page goes through
 * shouldOverrideUrlLoading. In-app links open native screens, APK links open an update prompt, and
 * other URLs load in place and are recorded in the history list. The back key uses that list to
 * return to the starting page or to finish. A share button opens OnekeyShare with a one-second
 * guard against repeated taps, the share image is downloaded to a local cache on a worker thread,
 * and a handler reruns System.gc every 30 seconds until onDestroy.
 */
package com.evvirel.iplaymtg.lab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.link.route.LinkRouter;
import app.util3.AppUtils;
import app.util3.DeepLinkRouter;
import app.util3.FileStorage;
import app.util3.Logger;
import app.util3.NetworkUtils;
import app.util3.ToastUtils;
import app.util3.UpdateManager;

import java.util.ArrayList;
import java.util.HashMap;

public class FactionActivity extends BaseActivity {

    private String title;
    private String url;
    private String imageUrl;
    private String pageUrl;
    private WebView webView;
    private Context context;
    private View pageView;
    private ImageView shareIv;
    private TextView titleTv;
    private SharedPreferences preferences;
    private String token;
    private String shareUrl;
    private boolean isNight;
    private int toolId;
    private String cachePath;
    public Handler handler = new Handler();
    /**
     * The runnable reposts itself before calling System.gc, so the single post from onCreate keeps
     * a 30-second cycle going until onDestroy removes the callback.
     */
    public Runnable gcRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                handler.postDelayed(this, 30000);
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * initData seeds this list with pageUrl and shouldOverrideUrlLoading appends followed links;
     * goBackOrFinish treats a size above one as having left the start page.
     */
    private ArrayList<String> history = new ArrayList();

    /**
     * These static accessors let the anonymous listeners and inner classes reach private state
     * through an explicit activity reference.
     */
    public static void callShare(FactionActivity activity) {
        activity.share();
    }

    public static ImageView getShareView(FactionActivity activity) {
        return activity.shareIv;
    }

    public static Context getContext(FactionActivity activity) {
        return activity.context;
    }

    public static ArrayList getHistory(FactionActivity activity) {
        return activity.history;
    }

    public static String getCachePath(FactionActivity activity) {
        return activity.cachePath;
    }
    public static String getImageUrl(FactionActivity activity) {
        return activity.imageUrl;
    }
    /**
     * Builds the cache file path from the available storage and the image's file name, then
     * downloads on a worker thread that reads cachePath and imageUrl through the static getters.
     */
    private void downloadImage() {
        cachePath = "/img/Cache/";

            // With external storage mounted the path becomes the external files dir plus
            // /iplaymtg/img/Cache/ plus the file name; otherwise it is the internal files dir plus
            // /img/Cache/ plus the file name.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                cachePath = context.getExternalFilesDir(null).getAbsolutePath() + "/iplaymtg" + cachePath;
            else {
                cachePath = this.getFilesDir().getPath() + cachePath;
            }
            cachePath += FileStorage.getFileName(imageUrl);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileStorage.downloadOrRecoverImage(getCachePath(FactionActivity.this), getImageUrl(FactionActivity.this), false);
                }
            }).start();


    }

    /**
     * Fills a OnekeyShare dialog with the page title, image and a share link, then shows it; the
     * result callbacks go to ShareActionListener.
     */
    private void share() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(this.title);
        // Same parameters as pageUrl except that the token is left out; for url U, night off and
        // simplified font this gives U?isNight=false&system=android&lang=SC, and TC replaces SC
        // when complex font is enabled.
        shareUrl = this.url + "?isNight=" + this.isNight + "&system=android&lang=" + (AppUtils.isComplexFontEnabled(this) ? "TC" : "SC");

        oks.setTitleUrl(shareUrl);
        oks.setText(this.title + "  ");
        oks.setImageUrl(imageUrl);
        oks.setUrl(shareUrl);
        oks.setComment(this.getString(R.string.share));
        oks.setSite(this.getString(R.string.app_name));
        oks.setSiteUrl(shareUrl);

        oks.setSilent(false);
        // Completion, error and cancel all make the share icon clickable again.
        oks.setCallback(new ShareActionListener());
        oks.show(this);
    }

    /**
     * The Intent must carry extras, because the bundle is read without a null check; token and
     * night flag come from the iplaymtg preferences.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        toolId = bundle.getInt("toolId");
        title = bundle.getString("title");
        imageUrl = bundle.getString("img");
        url = bundle.getString("url");
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = preferences.getString("Token", "");
        isNight = preferences.getBoolean("isNight", false);
        // A missing url or one shorter than five characters finishes the activity here, because
        // webView is still null; onCreate then sees isFinishing and stops before building views.
        if (url == null || url.length() < 5) {
            goBackOrFinish();
        }
        // With token T, night off and simplified font, url U becomes
        // U?token=T&isNight=false&system=android&lang=SC; this is the start page that
        // goBackOrFinish reloads.
        pageUrl = url + "?token=" + token + "&isNight=" + isNight + "&system=android&lang=" + (AppUtils.isComplexFontEnabled(this) ? "TC" : "SC");
        // History starts with only the start page, so it exceeds one entry only after a link is
        // followed.
        history.add(pageUrl);
    }

    private void initViews() {

        ImageView cancelIv = findViewById(R.id.ad_cancel);
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });

        titleTv = findViewById(R.id.moduleName);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        shareIv = findViewById(R.id.share_iv);
        shareIv.setVisibility(View.VISIBLE);
        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareEnabled works as a one-second debounce: the first tap clears it and starts
                // sharing, a worker thread sleeps 1000 ms and sets it again, and taps in between
                // are ignored.
                if(isShareEnabled(FactionActivity.this)) {
                    setShareEnabled(FactionActivity.this, false);
                    FactionActivity.callShare(FactionActivity.this);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                setShareEnabled(FactionActivity.this, true);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });

        // Night mode recolors the page background, the title text, and the share and back icons;
        // otherwise the layout's own look is kept.
        if (isNight) {
            pageView = findViewById(2131300710);
            pageView.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            shareIv.setImageResource(R.drawable.nav_share_gray_night);
            cancelIv.setImageResource(R.drawable.new_night_back);
            titleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
        }

        // webView is only looked up here; its settings and clients are set in onCreate after the
        // network check passes.
        webView = findViewById(R.id.web_view);

    }

    private boolean shareEnabled = true;

    public static boolean isShareEnabled(FactionActivity activity) {
        return activity.shareEnabled;
    }

    public static boolean setShareEnabled(FactionActivity activity, boolean enable) {
        activity.shareEnabled = enable;
        return activity.shareEnabled;
    }

    /**
     * Returns to the start page rather than stepping back one page: history is emptied, reseeded
     * with pageUrl, and that page is loaded, so [start, A, B] becomes [start]. With no WebView, no
     * back entry, or only the start page in history, the activity finishes.
     */
    public void goBackOrFinish() {
        // the web view is not set up yet when called from initData
        if (webView != null && webView.canGoBack() && history.size() > 1) {
            System.gc();
            history.removeAll(history);
            history.add(pageUrl);
            webView.loadUrl(pageUrl);
        } else {

            finish();
        }
    }

    @SuppressLint({"ShowToast", "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_ad);
        MyApplication.getInstance().addActivity(FactionActivity.this);
        // context must be set before initViews, which reads colors through it.
        context = FactionActivity.this;
        initData();
        if (isFinishing()) {
            return;
        }
        initViews();

        // When offline, goBackOrFinish finishes because the WebView has no back entry yet;
        // downloadImage and the GC timer after this block still run on this path.
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.net_error));
            goBackOrFinish();
        } else {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // Both branches leave network images unblocked; on Wi-Fi, automatic image loading is
            // also set explicitly.
            if (!NetworkUtils.isWifiConnected(context)) {
                webSettings.setBlockNetworkImage(false);
            } else {
                webSettings.setBlockNetworkImage(false);
                webSettings.setLoadsImagesAutomatically(true);
            }
            // The mixed-content setting exists only from Lollipop, hence the SDK check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webSettings.setSupportZoom(true);

            webSettings.setBuiltInZoomControls(true);
            // A wide viewport with a 30 percent initial scale opens the page zoomed out, and
            // built-in controls allow zooming in.
            webSettings.setUseWideViewPort(true);
            this.webView.setInitialScale(30);

            webView.requestFocus();
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Only timeouts stop the load; other errors keep the default handling.
                    if (errorCode == WebViewClient.ERROR_TIMEOUT) {
                        view.stopLoading();
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels the request, so such pages do not load.
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // In-app links never load in the WebView. The query is split into a key map,
                    // so a=1&b= gives {a:1, b:""}, and a native screen opens only when at least
                    // two keys are present.
                    if (LinkRouter.isInnerLink(url)) {
                        HashMap<String, String> linkMap = new HashMap<>();
                        if (url.contains("?")) {
                            int position = url.indexOf("?");
                            String segment = url.substring(position + 1);
                            String mapArr[] = segment.split("&");
                            for (String keyAndValue : mapArr) {
                                String part[] = keyAndValue.split("=");
                                if (part.length > 1) {
                                    linkMap.put(part[0], TextUtils.isEmpty(part[1]) ? "" : part[1]);
                                } else {
                                    linkMap.put(part[0], "");
                                }
                            }
                            if (linkMap.size() >= 2)
                                DeepLinkRouter.startIntent(getContext(FactionActivity.this), linkMap, "related", 0);
                        }
                        return true;
                    } else {
                        // The last four characters identify APK links; while finishing, no prompt
                        // is shown, and the final return true still blocks the load.
                        if (".apk".equals(url.substring(url.length() - 4))) {
                            if (!isFinishing()) {
                                UpdateManager updateManager = new UpdateManager(FactionActivity.getContext(FactionActivity.this));
                                updateManager.showUpdatePrompt(url, url);
                                return true;
                            }
                        } else if (url.contains("pandatv://")) {
                            return false;
                        } else {
                            // URLs containing the substring tested here load without a history
                            // entry, so they do not count toward the back-key check.
                            if (!url.contains("http://m."))
                                getHistory(FactionActivity.this).add(url);

                            // Loading the URL here and returning true keeps navigation inside this
                            // WebView.
                            view.loadUrl(url);
                        }
                    }
                    return true;
                }
            });

            webView.loadUrl(pageUrl);
        }

        downloadImage();

        // Starts the GC cycle; removeCallbacks in onDestroy ends it.
        handler.postDelayed(gcRunnable, 30000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(gcRunnable);
        if(webView != null) {
            // clearCache(true) also deletes the WebView's disk cache files.
            webView.clearCache(true);
        }
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to goBackOrFinish, which resets to the start page or
        // finishes.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty, so the default back handling, which would finish the activity, does not run;
     * back is handled in onKeyDown instead.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Share results are only logged, and each outcome restores the share icon's clickable state.
     */
    public class ShareActionListener implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Logger.getInstance().error("news", "onComplete");
            FactionActivity.getShareView(FactionActivity.this).setClickable(true);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Logger.getInstance().error("news", "onError");
            FactionActivity.getShareView(FactionActivity.this).setClickable(true);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Logger.getInstance().error("news", "onCancel");
            FactionActivity.getShareView(FactionActivity.this).setClickable(true);
        }
    }
}
