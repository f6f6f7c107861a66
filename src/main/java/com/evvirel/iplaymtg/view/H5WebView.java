/*
 * Builds an article WebView with the same setup as H5RichWebView, plus a sixth bridge object that
 * saves images and touch handling for horizontally scrolling ancestors. onOverScrolled records in
 * atEdge whether the last horizontal scroll hit a bound. onTouchEvent resets that flag on each
 * press and reads it on each single-finger move to decide whether the grandparent may intercept.
 * Scroll positions are sorted into bottom, top or middle for one optional listener. Bridge calls
 * that build UI are posted to the view's thread.
 */
package com.evvirel.iplaymtg.view;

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
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.Article_Vedio_Activity;

import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.Logger;
import app.util3.NetworkUtils;
import app.util3.ToastUtils;

public class H5WebView extends WebView {

    /**
     * Holds the caller's own Context rather than the wrapped one given to super. Constructors set
     * it before initSettings reads it.
     */
    private Context context;
    // 是否已滚动到水平边缘，为 true 时允许父容器拦截滑动
    private boolean atEdge = false;
    /**
     * Null until setOnScrollChangeListener is called; onScrollChanged reports nothing while it is
     * null.
     */
    public OnScrollChangeListener scrollChangeListener;

    public H5WebView(@NonNull Context context,  AttributeSet attrs, int defStyleAttr) {
        super(wrapContext(context), attrs, defStyleAttr);
        this.context = context;
        initSettings();
    }

    // Android 5.x 上使用空配置的 Context 创建 WebView
    private static Context wrapContext(Context context) {
        // Matches API 21 and 22 only. There super gets a context made from an empty default
        // Configuration; on other levels the caller's Context passes through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Configuration configuration = new Configuration();
            return context.createConfigurationContext(configuration);
        }
        return context;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initSettings() {
        // Runs once per constructor. The six names registered below are what page script calls, so
        // they must stay in step with the page.
        WebSettings settings = getSettings();
        //允许js代码
        settings.setJavaScriptEnabled(true);
        //设置渲染优先级为高
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        //开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        //设置缓存目录
        String cacheDirPath = context.getFilesDir().getAbsolutePath() + "/webcache";
        settings.setAppCacheMaxSize(8388608L);
        settings.setAllowFileAccess(true);
        // Databases and the app cache share one webcache folder under the app's private files
        // directory.
        settings.setDatabasePath(cacheDirPath);
        settings.setAppCachePath(cacheDirPath);
        //开启 Application Caches 功能
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);
        //设置是否应该放大或缩小页面的WebView以适应屏幕
        settings.setLoadWithOverviewMode(true);
        //使用默认缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //禁用缩放
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        //隐藏原生的缩放控件
        settings.setDisplayZoomControls(false);
        //开启插件支持
        settings.setPluginState(WebSettings.PluginState.ON);
        // Mixed-content mode is an API 21 setting and is skipped on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 以兼容模式加载混合内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //隐藏多余滑动项
        this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        //设置图片点击事件
        this.addJavascriptInterface(new JsInterface(this.context), "imagelistner");
        //设置视频监听事件
        this.addJavascriptInterface(new JsvInterface(this.context), "videolistner");
        //设置长按复制
        this.addJavascriptInterface(new JsCopyInterface(this.context), "copylistner");
        //设置提示信息
        this.addJavascriptInterface(new JsToastInterface(this.context), "toastlistener");
        //设置标签信息监听
        this.addJavascriptInterface(new JsPostTagsInterface(this.context), "richtextmsglistener");
        //长按保存图片
        this.addJavascriptInterface(new DownImgInterface(this.context), "downloadimglistener");
        requestFocus();
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // clampedX is true when the horizontal scroll was held at the left or right bound, for
        // example when swiping past the right edge of wide content. The next single-finger move
        // then lets the ancestor intercept.
        atEdge = clampedX;
        Logger.getInstance().error("=====", "");
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scaling the CSS-pixel content height gives view pixels, which can be compared with
        // height plus scrollY.
        float webContent = getContentHeight() * getScale();//网页内容的实际高度
        float webNow = getHeight() + getScrollY();//当前可见区域底部位置
        if (scrollChangeListener != null) {
            // Bottom is checked before top, within 1 px. At scale 2, content 1500 becomes 3000,
            // and height 1000 plus scrollY 2000 matches it, so onScrollToBottom fires. A page that
            // exactly fills the view at scrollY 0 counts as bottom, not top.
            if (Math.abs(webContent - webNow) < 1) {
                //当前到达页面底端
                scrollChangeListener.onScrollToBottom(l, t, oldl, oldt);
            } else if (getScrollY() == 0) {
                //当前到达页面顶端
                scrollChangeListener.onScrollToTop(l, t, oldl, oldt);
            } else {
                //当前处于页面的中间
                scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The disallow requests go to the grandparent, so with fewer than two ancestors the event
        // is handled normally without them.
        if(getParent() == null || getParent().getParent() == null) {
            return super.onTouchEvent(event);
        }
        // With two or more fingers the else branch always blocks interception, leaving multi-touch
        // gestures to the WebView.
        if(MotionEventCompat.getPointerCount(event) == 1) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //按下时重置边缘状态
                    atEdge = false;
                    // A new press clears any edge state from the previous gesture and claims the
                    // gesture until a move reaches an edge.
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // While not at an edge the ancestor stays blocked. Once onOverScrolled reports
                    // a horizontal clamp, passing false lets the ancestor intercept the swipe.
                    getParent().getParent().requestDisallowInterceptTouchEvent(!atEdge);
                    break;
                default:
                    // Up, cancel and any other single-pointer action release the block at the end
                    // of the gesture.
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }else {
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener){
        this.scrollChangeListener = onScrollChangeListener;
    }

    /**
     * One of these is called per scroll change, with the new and previous offsets received by
     * onScrollChanged.
     */
    public interface OnScrollChangeListener {
        void onScrollToTop(int l, int t, int oldl, int oldt);
        void onScrollToBottom(int l, int t, int oldl, int oldt);
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Throwables whose stack trace text names a missing WebView package or provider are printed
     * and ignored; every other throwable propagates.
     */
    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable t) {
            String exceptionStr = Log.getStackTraceString(t);
            if (exceptionStr.contains("android.content.pm.PackageManager$NameNotFoundException")
                    || exceptionStr.contains("java.lang.RuntimeException: Cannot load WebView")
                    || exceptionStr.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")
                    || exceptionStr.contains("java.lang.RuntimeException: Package not found: com.android.webview")) {
                t.printStackTrace();
            } else {
                throw t;
            }
        }
    }

    public class JsInterface {

        private Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImageTitle(int pos, String[] imagesUrl, String[] imagesTitle) {
            // Hands page script's index and URL and title arrays straight to
            // AppUtils.openArticleImages, with null and 1 as fixed arguments.
            AppUtils.openArticleImages(context, null, pos, imagesUrl, 1,  imagesTitle);
        }
    }

    public class JsvInterface {

        private Context context;

        public JsvInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openVideo(final String videoUrl) {
            // The empty-string concatenation logs a null URL as the text null.
            Logger.getInstance().error("video", videoUrl + "");
            try {
                // URLs that are null, empty or at most five characters long do nothing. Offline
                // shows a network toast. On Wi-Fi the video activity starts immediately with the
                // src extra. On a non-Wi-Fi connection the user must confirm in a dialog first.
                // Exceptions are printed and swallowed.
                if (!TextUtils.isEmpty(videoUrl) && videoUrl.length() > 5) {
                    if (NetworkUtils.isNetworkConnected(context)) {
                        if (NetworkUtils.isWifiConnected(context)) {
                            Intent intent = new Intent(context, Article_Vedio_Activity.class);
                            intent.putExtra("src", videoUrl);
                            context.startActivity(intent);
                        } else {
                            // The dialog is built on the view's thread through post, not on the
                            // bridge thread. All three buttons dismiss it, and only the first
                            // launches playback.
                            H5WebView.this.post(() -> {
                            YDialog dialog = new YDialog(context, context.getResources().getString(R.string.you_are_usering_4g_to_play_video),
                                    "", context.getResources().getString(R.string.continue_),
                                    context.getResources().getString(R.string.cancel),
                                    R.drawable.nav_error, 3);
                            dialog.show();
                            dialog.setListener(new YDialog.ClickListenerInterface() {
                                @Override
                                public void onFirstButtonClick() {
                                    dialog.dismiss();
                                    Intent intent = new Intent(context, Article_Vedio_Activity.class);
                                    intent.putExtra("src", videoUrl);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onSecondButtonClick() {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancelClick() {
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

        /**
         * Empty input shows the need-copy-empty message instead of copying. Only
         * Resources.NotFoundException is caught here.
         */
        @JavascriptInterface
        public void copyText(String codeString) {
            try {
                if (TextUtils.isEmpty(codeString)) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.need_copy_empty));
                } else {
                    AppUtils.copyToClipboardLegacy(context, codeString);
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
                }
            } catch (Resources.NotFoundException e) {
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
        public void postTagIds(String postTags) {

        }
    }

    public class JsToastInterface {

        private Context context;

        public JsToastInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void toastText(String toast) {
            try {
                // Posting moves the toast from the bridge thread to the view's thread; the try
                // guards only the post call.
                H5WebView.this.post(() -> showToast(toast));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void showToast(String toast) {
            // Null or empty text is skipped. Text containing the literal below or the
            // R.string.attention string also triggers AppUtils.postOpenNotificationEvent after the
            // toast.
            if (!EmptyUtils.isEmptyString(toast)){
                ToastUtils.showToastWithAppContext(toast);
                if (toast.contains("\u5173\u6ce8")
                        || toast.contains(context.getString(R.string.attention))) {
                    AppUtils.postOpenNotificationEvent();
                }
            }
        }
    }

    public class DownImgInterface {

        private Context context;

        public DownImgInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void downLoadImg(String imgUrl) {
            // Null or empty input does nothing. A value containing http anywhere is saved through
            // GlideUtils as a remote image. Anything else goes to AppUtils.saveBase64Image as
            // base64 data. This runs on the bridge thread without posting.
            if (!EmptyUtils.isEmptyString(imgUrl)){
                if (!imgUrl.contains("http")){
                    AppUtils.saveBase64Image(context, imgUrl);
                }else {
                    GlideUtils.saveImage(context, imgUrl);
                }
            }
        }
    }

    /**
     * Constructors keep one order: wrapped Context to super, caller's Context into the field, then
     * initSettings, which depends on that field.
     */
    public H5WebView(@NonNull Context context) {
        super(wrapContext(context));
        this.context = context;
        initSettings();
    }

    public H5WebView(@NonNull Context context,  AttributeSet attrs) {
        super(wrapContext(context), attrs);
        this.context = context;
        initSettings();
    }

    /**
     * The four-argument super constructor is available only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public H5WebView(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(wrapContext(context), attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initSettings();
    }


}
