/*
 * A WebView for shop pages that enables JavaScript, DOM storage, database and app cache at
 * construction, turns zoom off, and registers six JavaScript bridge objects so page scripts can
 * open an image gallery, play a video, copy text, show a toast and save an image. As the page
 * scrolls it tells an optional listener whether it is at the top, at the bottom or in between. Its
 * touch handling keeps the grandparent view from taking a one-finger drag, but lets go once the
 * page reports a horizontal over-scroll. The wrapped context goes only to the superclass; the
 * caller's own context is kept for the settings and the bridges.
 */
package com.evvirel.iplaymtg.newshop.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.Article_Vedio_Activity;
import com.evvirel.iplaymtg.view.YDialog;

import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.Logger;
import app.util3.NetworkUtils;
import app.util3.ToastUtils;
import app.util3.AppUtils;

public class ShopWebView extends WebView {
    /**
     * Null means no scroll callbacks are sent; set directly or through setOnScrollChangeListener.
     */
    public OnScrollChangeListener scrollListener;
    /**
     * The unwrapped context from the constructor; initSettings reads it for the cache path and
     * hands it to every bridge object.
     */
    private Context context;
    /**
     * Written by onOverScrolled, cleared on each ACTION_DOWN and read on ACTION_MOVE, so it only
     * holds for the current gesture.
     */
    private boolean isOverScrolled = false;

    public ShopWebView(Context context) {
        // Every constructor follows the same order: the wrapped context goes to super, then the
        // field is set, then initSettings runs. initSettings reads context, so it must come after
        // the assignment.
        super(wrapContext(context));
        this.context = context;
        initSettings();
    }

    public ShopWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
        this.context = context;
        initSettings();
    }

    public ShopWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(wrapContext(context), attrs, defStyleAttr);
        this.context = context;
        initSettings();
    }

    /**
     * Only usable from API 21, where the four-argument WebView constructor exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShopWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(wrapContext(context), attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initSettings();
    }

    /**
     * On API 21 and 22 only, returns a context made by createConfigurationContext with a new,
     * empty Configuration; on every other level the input is returned unchanged.
     */
    private static Context wrapContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Configuration configuration = new Configuration();
            return context.createConfigurationContext(configuration);
        }
        return context;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Database and app cache share one directory, e.g. "<filesDir>/webcache".
        final String cacheDirPath = context.getFilesDir().getAbsolutePath() + "/webcache";
        // 8 * 1024 * 1024 = 8,388,608 bytes.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAllowFileAccess(true);
        settings.setDatabasePath(cacheDirPath);
        settings.setAppCachePath(cacheDirPath);
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        // setMixedContentMode exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // The second argument is the global object name page scripts must use, spelled exactly as
        // written here. Only methods marked @JavascriptInterface are visible to the page, and
        // WebView calls them on its own bridge thread, not the UI thread.
        addJavascriptInterface(new ImageListener(context), "imagelistner");
        addJavascriptInterface(new VideoListener(context), "videolistner");
        addJavascriptInterface(new CopyListener(context), "copylistner");
        addJavascriptInterface(new ToastListener(context), "toastlistener");
        addJavascriptInterface(new RichTextMsgListener(context), "richtextmsglistener");
        addJavascriptInterface(new DownloadImageListener(context), "downloadimglistener");

        requestFocus();
    }

    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable t) {
            String st = Log.getStackTraceString(t);
            // Stack-trace text that matches one of these four WebView-provider failures is printed
            // and swallowed. Any other Throwable is rethrown unchanged.
            if (st.contains("android.content.pm.PackageManager$NameNotFoundException")
                    || st.contains("java.lang.RuntimeException: Cannot load WebView")
                    || st.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")
                    || st.contains("java.lang.RuntimeException: Package not found: com.android.webview")) {
                t.printStackTrace();
            } else {
                throw t;
            }
        }
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Only horizontal clamping counts; clampedY is ignored. The flag stays true until the next
        // ACTION_DOWN.
        isOverScrolled = clampedX;
        Logger.getInstance().error("=====", "");

    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // Content height is scaled to screen pixels. E.g. contentHeight 1000 × scale 2.0 = 2000;
        // with view height 800 and scrollY 1200 the visible bottom is also 2000, so the difference
        // is 0 and onScrollBottom fires.
        float webcontent = getContentHeight() * getScale();//WEBView的高度
        float webnow = getHeight() + getScrollY();//WEBView当前位置高度
        if (scrollListener != null) {
            // Bottom is checked before top, so a page exactly as tall as the view at scrollY 0
            // reports bottom, not top. Each change triggers exactly one of the three callbacks.
            if (Math.abs(webcontent - webnow) < 1) {
                scrollListener.onScrollBottom(x, y, oldX, oldY);
            } else if (getScrollY() == 0) {
                scrollListener.onScrollTop(x, y, oldX, oldY);
            } else {
                scrollListener.onScrollChanged(x, y, oldX, oldY);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both parent and grandparent must exist; without them the event goes straight to super
        // with no intercept changes.
        if (getParent() != null && getParent().getParent() != null) {
            // With one finger, DOWN claims the gesture, MOVE keeps it unless a horizontal clamp
            // happened, and UP, CANCEL and other actions release it. With two or more fingers the
            // gesture is always claimed.
            if (MotionEventCompat.getPointerCount(event) == 1) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isOverScrolled = false;
                        getParent().getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        getParent().getParent()
                                .requestDisallowInterceptTouchEvent(!isOverScrolled);
                        break;

                    default:
                        getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
            } else {
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
            }
            return super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        scrollListener = listener;
    }

    /**
     * Callers implement this to learn whether the page is at its top, at its bottom or elsewhere.
     */
    public interface OnScrollChangeListener {
        void onScrollTop(int x, int y, int oldX, int oldY);

        void onScrollBottom(int x, int y, int oldX, int oldY);

        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    /**
     * 通过此接口，js可调用放大查看图片
     */
    public class ImageListener {

        private Context context;

        public ImageListener(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImageTitle(int currentIndex, String[] urlList, String[] imgList) {
            AppUtils.openArticleImages(context, null, currentIndex, urlList,
                    1, imgList);
        }
    }

    public class VideoListener {
        private Context context;

        public VideoListener(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openVideo(String src) {
            Logger.getInstance().error("video", "" + src);
            try {
                // Null, empty or short sources are ignored; e.g. "abc.m" has length 5 and returns
                // early.
                if (TextUtils.isEmpty(src) || src.length() <= 5) {
                    return;
                }

                // With no connection only a toast appears. On Wi-Fi the player starts at once. On
                // any other connection a confirm dialog is shown first.
                if (NetworkUtils.isNetworkConnected(context)) {
                    if (NetworkUtils
                            .isWifiConnected(context)) {
                        Intent intent = new Intent(context, Article_Vedio_Activity.class);
                        intent.putExtra("src", src);
                        context.startActivity(intent);
                    } else {
                        // The dialog is built on the view's UI thread because this method is
                        // called on the JavaScript bridge thread.
                        ShopWebView.this.post(() -> {
                        YDialog normalDialog = new YDialog(context,
                                context.getResources().getString(R.string.you_are_usering_4g_to_play_video),
                                "", context.getResources().getString(R.string.continue_),
                                context.getResources().getString(R.string.cancel), R.drawable.nav_error,
                                3);
                        normalDialog.show();
                        // Only the first (continue) button starts the player with the same "src"
                        // extra; the second button and cancel just dismiss.
                        normalDialog.setListener(new YDialog.ClickListenerInterface() {
                            @Override
                            public void onSecondButtonClick() {
                                normalDialog.dismiss();
                            }

                            @Override
                            public void onFirstButtonClick() {
                                normalDialog.dismiss();
                                Intent intent = new Intent(context, Article_Vedio_Activity.class);
                                intent.putExtra("src", src);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onCancelClick() {
                                normalDialog.dismiss();
                            }
                        });
                        });
                    }
                } else {
                    ToastUtils.showToastMessage(context, context.getString(R.string.network_not_connect));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class CopyListener {
        private Context context;

        public CopyListener(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void copyText(String text) {
            try {
                // An empty string only shows the "nothing to copy" toast; otherwise the text is
                // copied and a confirmation toast follows.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(
                            R.string.need_copy_empty));
                } else {
                    AppUtils.copyToClipboardLegacy(context, text);
                    ToastUtils.showToastWithAppContext(context.getResources().getString(
                            R.string.had_copy));
                }

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public class ToastListener {

        private Context context;

        public ToastListener(Context context) {
            this.context = context;
        }

        /**
         * Null or empty text shows nothing. A message containing the literal 关注 or the
         * R.string.attention text also posts the open-notification event after the toast.
         */
        private void showToast(String tv) {
            if (!EmptyUtils.isEmptyString(tv)) {
                ToastUtils.showToastWithAppContext(tv);
                if (tv.contains("关注") || tv.contains(context.getString(R.string.attention))) {
                    AppUtils.postOpenNotificationEvent();
                }
            }
        }

        @JavascriptInterface
        public void toastText(String tv) {
            try {
                // Posted to the UI thread because bridge calls arrive on a background thread.
                ShopWebView.this.post(() -> showToast(tv));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class RichTextMsgListener {
        private Context context;

        public RichTextMsgListener(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void postTagIds(String tags) {
        }
    }

    public class DownloadImageListener {

        private Context context;

        public DownloadImageListener(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void downLoadImg(String url) {
            if (!EmptyUtils.isEmptyString(url)) {
                if (!url.contains("http")) {
                    AppUtils.saveBase64Image(context, url);
                } else {
                    GlideUtils.saveImage(context, url);
                }
            }
        }
    }


}
