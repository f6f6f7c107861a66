/*
 * Configures a WebView for JavaScript pages with DOM storage, database and app caching, a wide
 * viewport and no zoom. It registers five Java objects that page scripts call to open images, play
 * video, copy text and show toasts, plus one under richtextmsglistener. Every constructor passes a
 * possibly wrapped context to super, stores the caller's original context in the field, and then
 * calls initSettings, which reads that field. Bridge methods run off the UI thread, so the video
 * dialog and the toast are handed to post. Scroll changes are sorted into bottom, top or other and
 * forwarded to an optional listener.
 */
package com.evvirel.iplaymtg.view;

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
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.Article_Vedio_Activity;

import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.NetworkUtils;
import app.util3.ToastUtils;
import app.util3.Logger;

public class MyWebView extends WebView {

    /**
     * When null, scrolling still works but nothing is reported; it is public, so it can be
     * assigned directly as well as through setOnScrollChangeListener.
     */
    public OnScrollChangeListener scrollChangeListener;
    /**
     * The caller's own context, not the wrapped one given to WebView; initSettings uses it for the
     * cache directory and passes it to every bridge object.
     */
    private Context context;

    public MyWebView(Context context) {
        // The field is assigned only after super returns, and initSettings must run after that
        // assignment because it dereferences context.
        super(createSafeContext(context));
        this.context = context;
        initSettings();
    }

    public MyWebView(Context context, AttributeSet attrs){
        super(createSafeContext(context), attrs);
        this.context = context;
        initSettings();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createSafeContext(context), attrs, defStyleAttr);
        this.context=context;
        initSettings();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(createSafeContext(context), attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initSettings();
    }

    // 在 API 21~22 上改用以新 Configuration 创建的上下文
    private static Context createSafeContext(Context context) {
        // The range covers API 21 and 22 only: below 21, or from 23 up, the caller's context
        // reaches WebView unchanged, while inside the range WebView gets a new context derived
        // from it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Configuration config = new Configuration();
            return context.createConfigurationContext(config);
        }
        return context;
    }

    public void initSettings() {
        WebSettings settings = this.getSettings();

        settings.setJavaScriptEnabled(true);

        // 设置渲染等级高
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        settings.setDomStorageEnabled(true);

        // 设置缓存相关
        settings.setDatabaseEnabled(true);
        // The same directory serves as both the database path and the app cache path, e.g.
        // <filesDir>/webcache; the app cache is capped at 8 * 1024 * 1024 = 8,388,608 bytes.
        String cacheDirPath = context.getFilesDir().getAbsolutePath() + "/webcache";

        // 设置缓存大小
        settings.setAppCacheMaxSize((long) (8 * 1024 * 1024));
        settings.setAllowFileAccess(true);
        settings.setDatabasePath(cacheDirPath);
        settings.setAppCachePath(cacheDirPath);
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 设置是否支持缩放
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);

        // 设置插件状态
        settings.setPluginState(WebSettings.PluginState.ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Guarded because setMixedContentMode and its constants exist only from API 21.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // 设置交互使用的js对象名，这里为“imagelistner”
        addJavascriptInterface(new JsInterface(context), "imagelistner");
        // Page scripts reach each object by the exact string it is registered under, e.g.
        // videolistner.openVideo(src), so these names must match the page's scripts character for
        // character.
        addJavascriptInterface(new JsvInterface(context), "videolistner");
        addJavascriptInterface(new JsCopyInterface(context), "copylistner");
        addJavascriptInterface(new JsToastInterface(context), "toastlistener");
        addJavascriptInterface(new JsPostTagsInterface(context),"richtextmsglistener");
    }


    @Override
    public void onScrollChanged(int l, int t, int oldL, int oldT) {
        super.onScrollChanged(l, t, oldL, oldT);

        // For example, content height 1000 at scale 2.0 gives 2000 px; a view 800 px tall scrolled
        // to 1200 also sums to 2000, so that position counts as the bottom.
        float webContentHeight = getContentHeight() * getScale();//注意乘上scale，把像素密度考虑进去
        float webViewHeight = getHeight() + getScrollY();
        if (scrollChangeListener != null) {
            // Bottom is tested before top, so a page exactly as tall as the view (scrollY 0, sums
            // equal) reports onScrollBottom and never onScrollTop; the 1 px tolerance absorbs
            // float rounding.
            if (Math.abs(webContentHeight - webViewHeight) < 1) {
                scrollChangeListener.onScrollBottom(l, t, oldL, oldT);
            } else if (getScrollY() == 0) {
                scrollChangeListener.onScrollTop(l, t, oldL, oldT);
            } else {
                scrollChangeListener.onScrollChanged(l, t, oldL, oldT);
            }
        }
    }


    /**
     * JsInterface reads this field through the outer instance, so it follows the new context at
     * once, while the other bridge objects keep the context they were built with.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    public interface OnScrollChangeListener {
        void onScrollTop(int l, int t, int oldL, int oldT);

        void onScrollBottom(int l, int t, int oldL, int oldT);

        void onScrollChanged(int l, int t, int oldL, int oldT);
    }

    // WebView 未安装或无法加载时忽略该异常
    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable e) {
            // The test runs on the whole stack-trace text, including any Caused by chain, so a
            // wrapped cause carrying one of the four messages is also printed and swallowed; any
            // other throwable is rethrown at the end.
            String logstr = Log.getStackTraceString(e);
            if (logstr.contains("android.content.pm.PackageManager$NameNotFoundException")) {
                e.printStackTrace();
                return;
            } else if (logstr.contains("java.lang.RuntimeException: Cannot load WebView")) {
                e.printStackTrace();
                return;
            } else if (logstr.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                e.printStackTrace();
                return;
            } else if (logstr.contains("java.lang.RuntimeException: Package not found: com.android.webview")) {
                e.printStackTrace();
                return;
            }
            throw e;
        }
    }

    public class JsInterface {

        public JsInterface(Context context) {
        }

        @JavascriptInterface
        public void openImageTitle(int pos, String[] imageUrls, String[] titles) {
            // Uses the outer view's context field rather than the constructor argument, which is
            // ignored; pos, imageUrls and titles are passed on as given.
            AppUtils.openArticleImages(MyWebView.this.context, null, pos, imageUrls, 1, titles);

        }
    }

    public class JsvInterface {
        private Context context;

        public JsvInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openVideo(final String videoSrc) {
            Logger.getInstance().error("video", videoSrc + "");
            try {
                // A null or empty src, or one of at most 5 characters, does nothing. Otherwise, no
                // connection shows a toast, Wi-Fi starts the player activity directly, and any
                // other connection asks for confirmation first.
                if (!TextUtils.isEmpty(videoSrc) && videoSrc.length() > 5) {
                    if (NetworkUtils.isNetworkConnected(context)) {
                        if (NetworkUtils.isWifiConnected(context)) {
                            Intent intent = new Intent(context, Article_Vedio_Activity.class);
                            intent.putExtra("src", videoSrc);
                            context.startActivity(intent);
                        } else {
                            // Built inside post because bridge methods run on a WebView background
                            // thread and the dialog must be created on the UI thread.
                            MyWebView.this.post(() -> {
                            final YDialog dialog = new YDialog(context, context.getResources().getString(R.string.you_are_usering_4g_to_play_video),
                                    "", context.getResources().getString(R.string.continue_), context.getResources().getString(R.string.cancel), R.drawable.nav_error, 3);
                            dialog.show();
                            dialog.setListener(new YDialog.ClickListenerInterface() {

                                @Override
                                public void onCancelClick() {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onFirstButtonClick() {
                                    // Only this button starts playback, with the same src extra as
                                    // the Wi-Fi path; cancel and the second button just dismiss.
                                    dialog.dismiss();
                                    Intent intent = new Intent(JsvInterface.this.context, Article_Vedio_Activity.class);
                                    intent.putExtra("src", videoSrc);
                                    JsvInterface.this.context.startActivity(intent);
                                }

                                @Override
                                public void onSecondButtonClick() {
                                    dialog.dismiss();
                                }
                            });
                            });
                        }
                    } else {
                        ToastUtils.showToastMessage(context, context.getString(R.string.network_not_connect));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public class JsCopyInterface {
        private Context context;

        public JsCopyInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void copyText(String copytext) {
            try {
                // Null and empty both count as empty and show the need_copy_empty toast without
                // touching the clipboard; only a missing resource is caught.
                if (TextUtils.isEmpty(copytext)) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.need_copy_empty));
                } else {
                    AppUtils.copyToClipboardLegacy(context, copytext);
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    public class JsToastInterface {
        private Context context;

        public JsToastInterface(Context context) {
            this.context = context;
        }

        private void showToast(String toastText) {
            if (!EmptyUtils.isEmptyString(toastText)) {
                ToastUtils.showToastWithAppContext(toastText);
                // Text containing the literal 关注, or the localized attention string, also fires
                // AppUtils.postOpenNotificationEvent after the toast; text that EmptyUtils treats
                // as empty does neither.
                if (toastText.contains("关注") || toastText.contains(context.getString(R.string.attention))) {
                    AppUtils.postOpenNotificationEvent();
                }
            }
        }

        @JavascriptInterface
        public void toastText(final String toastText) {
            try {
                MyWebView.this.post(() -> showToast(toastText));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public class JsPostTagsInterface {
        private Context context;

        public JsPostTagsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void postTagIds(final String tagIdString) {
        }
    }

}
