/*
 * Shows a shop item's detail page in a WebView and links the page to the native screen in both
 * directions. onCreateView sets up the WebView, then initData loads a detail URL built from the
 * "shopId" argument and the night-mode preference, and creates the presenter and the like handler.
 * shouldOverrideUrlLoading routes links from the page by their query "type" to video players, deck
 * details, other deep links or the host's ShopActionListener. The two JavaScript bridges open
 * images and videos. A floating like icon follows page scroll; when tapped, or after
 * setLiked(true), it plays a grow-then-slide animation, and a tap by a logged-in user also reports
 * the like and bumps the page counter.
 */
package com.evvirel.iplaymtg.shop.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.Article_My_Video_Activity;
import com.evvirel.iplaymtg.news.Article_Vedio_Activity;
import com.evvirel.iplaymtg.view.ShopDetailWebView;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.preview2.DeepLinkRouter;
import app.constants.AppConstants;
import app.database.DownloadTaskDao;
import app.radio.download.DownloadTask;
import app.link.route.LinkRouter;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.AppUtils;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.UpdateManager;
import app.util3.UserManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Listens to scrolling of its own WebView and to clicks on the like icon, and serves as the
 * DataErrorView given to UserPresenter; showData and showError are empty, so presenter replies
 * change nothing on screen.
 */
public class ShopDetailFragment extends Fragment implements ShopDetailWebView.OnScrollChangeListener, View.OnClickListener, DataErrorView {
    private ShopDetailWebView webView;
    private Context context;
    private WebSettings webSettings;
    private DownloadTaskDao helper;
    /**
     * Set only by "video" links, parsed from their "id" parameter, with 0 when the parameter is
     * missing.
     */
    private int videoId;
    /**
     * Last task returned by LinkRouter.saveAndGetVideoTask, passed back into it on the next
     * "video" link.
     */
    private DownloadTask videoInfo;
    private boolean launchingVideo = false;  //  是否正在开启视频页
    private SharedPreferences prefs;
    private boolean nightMode;
    private String shopId;
    private String token;
    private ShopActionListener listener;
    private ImageView likeIcon;
    private int screenWidth;
    private View rootView;
    /**
     * Guards onClick so a tap only acts while this is false; only setLiked changes it.
     */
    private boolean liked = false; //  是否已经喜欢了
    private UserPresenter presenter;
    /**
     * Message code of the delayed message that LikeHandler turns into the liked icon plus
     * animation.
     */
    private static final int LIKE_MSG = 827;
    private LikeHandler handler;
    /**
     * Mobile-data warning built by VideoBridge; kept in a field so the listener created inside the
     * posted lambda can dismiss it.
     */
    private YDialog dialog;

    /**
     * 初始化数据
     */
    private void initData() {
        // Must run after initWebView, because this method loads the URL into webView.
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            shopId = bundle.getString("shopId", "");
        }
        // Example: shopId "12" in night mode gives ShopDetailUrl + "id=12&skin=night"; without
        // arguments shopId stays null and the URL carries "id=null".
        String url = AppConstants.ShopDetailUrl + "id=" + shopId + (nightMode ? "&skin=night" : "");
        // Empty string when no token is stored; it is passed unchanged to updateShopPrice.
        token = prefs.getString("Token", "");
        webView.loadUrl(url);
        screenWidth = ScreenUtils.getWindowWidth(context);
        presenter = new UserPresenter(this, context);
        // Created last, so a setLiked(true) call before this point updates liked but schedules no
        // animation.
        handler = new LikeHandler(this);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initWebView() {
        // Needs rootView to be inflated already; onCreateView inflates it first.
        webView = rootView.findViewById(R.id.shop_detail_webview);
        likeIcon = rootView.findViewById(R.id.like_icon);
        likeIcon.setOnClickListener(this);
        likeIcon.setVisibility(View.GONE);
        webSettings = webView.getSettings();
        helper = new DownloadTaskDao();
        webSettings.setJavaScriptEnabled(true); // 支持js
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(5 * 1024 * 1024);
        webSettings.setDisplayZoomControls(false);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Pages are always fetched from the network, even though app cache, database and DOM
        // storage stay enabled.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Page scripts call these objects by the exact names "imagelistner" and "videolistner";
        // renaming them breaks those calls.
        webView.addJavascriptInterface(new ImageBridge(context), "imagelistner");
        webView.addJavascriptInterface(new VideoBridge(context), "videolistner");
        webView.requestFocus();
        // Sends ShopDetailWebView scroll callbacks to onScrollChanged, which moves the like icon.
        webView.setListener(this);
        webView.setWebViewClient(new WebViewClient() {
            //判断是否过滤重定向跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Inner links are always consumed by returning true, even when no branch below
                // matches them.
                if (LinkRouter.isInnerLink(url)) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    if (url.contains("?")) {
                        // Example: "...?type=video&id=7&src=a.mp4" gives {type=video, id=7,
                        // src=a.mp4}; a pair without "=" maps its key to "", and in "a=b=c" only
                        // "b" is kept as the value.
                        String urls[] = url.split("\\?")[1].split("&");
                        for (String parameter : urls) {
                            String keyvalue[] = parameter.split("=");
                            if (keyvalue.length > 1) {
                                hashMap.put(keyvalue[0], TextUtils.isEmpty(keyvalue[1]) ? "" : keyvalue[1]);
                            } else {
                                hashMap.put(keyvalue[0], "");
                            }
                        }
                        // Two or more parameters are routed by "type"; exactly one parameter is
                        // handled as a share or choose request.
                        if (hashMap.size() >= 2) {
                            if ("media".equals(hashMap.get("type"))) {
                                LinkRouter.playVideo(context, hashMap.get("id"), hashMap.get("screenDirection"));
                            } else if ("deck_detail".equals(hashMap.get("type"))) {
                                String deckId = hashMap.get("id");
                                if (deckId != null) {
                                    // Integer.parseInt throws NumberFormatException on a
                                    // non-numeric deck id.
                                    DeepLinkRouter.openDeckDetails(context, hashMap.get("game"), Integer.parseInt(deckId));
                                }
                            } else if ("video".equals(hashMap.get("type"))) {
                                String id = hashMap.get("id");
                                // A missing id parses as 0 and is still passed to
                                // saveAndGetVideoTask.
                                videoId = Integer.parseInt(id == null ? "0" : id);
                                videoInfo = LinkRouter.saveAndGetVideoTask(helper, videoId, hashMap.get("screenDirection"), videoInfo, hashMap, prefs);
                                // Plays only when a task came back and "src" is longer than five
                                // characters; otherwise the link is swallowed silently.
                                if (videoInfo != null && !TextUtils.isEmpty(hashMap.get("src")) && hashMap.get("src").length() > 5) {
                                    // Offline, the video can still proceed when the task's
                                    // download state is 160. With no Wi-Fi that path then shows
                                    // the mobile-data warning below.
                                    if (NetworkUtils.isNetworkConnected(context) || videoInfo.getDownState() == 160) {
                                        if (NetworkUtils.isWifiConnected(context)) {
                                            Intent intent = new Intent(context, Article_My_Video_Activity.class);
                                            launchingVideo = true;
                                            intent.putExtra("src", hashMap.get("src"));
                                            intent.putExtra("videoId", videoInfo.getId());
                                            intent.putExtra("screenDirection", videoInfo.getExtraInfo());
                                            context.startActivity(intent);
                                        } else {
                                            // The first button continues with the same extras as
                                            // the Wi-Fi path; the second button and cancel only
                                            // close the dialog.
                                            YDialog dialog = new YDialog(context, context.getString(R.string.you_are_usering_4g_to_play_video), "", context.getString(R.string.continue_), context.getString(R.string.cancel), R.drawable.nav_error, 3);
                                            dialog.show();
                                            dialog.setListener(new YDialog.ClickListenerInterface() {
                                                @Override
                                                public void onFirstButtonClick() {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(context, Article_My_Video_Activity.class);
                                                    intent.putExtra("src", hashMap.get("src"));
                                                    launchingVideo = true;
                                                    intent.putExtra("videoId", videoInfo.getId());
                                                    intent.putExtra("screenDirection", videoInfo.getExtraInfo());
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
                                        }
                                    } else {
                                        ToastUtils.showToastWithAppContext(context.getString(R.string.network_error_2));
                                    }
                                }
                            } else {
                                // Types not matched above, with at least two parameters, go to the
                                // generic deep link starter with "notify" and 0.
                                app.util3.DeepLinkRouter.startIntent(context, hashMap, "notify", 0);
                            }
                        } else if (hashMap.size() == 1) {
                            // Single-parameter types match case-insensitively, unlike the
                            // case-sensitive type checks in the branch above.
                            if ("share".equalsIgnoreCase(hashMap.get("type"))) {
                                if (listener != null) {
                                    listener.onShare();
                                }
                            } else if ("choose".equalsIgnoreCase(hashMap.get("type"))) {
                                if (listener != null) {
                                    listener.onChoose();
                                }
                            }
                        }
                    }
                    return true;
                } else {
                    // Outside links are tested on their last four characters; a URL ending in
                    // ".apk" opens the update prompt instead of loading.
                    String temp = url.substring(url.length() - 4);
                    if (".apk".equals(temp)) {
                        UpdateManager updateManager = new UpdateManager(context);
                        updateManager.showUpdatePrompt(url, url);
                        return true;
                    }
                }
                // Returning false lets the WebView load the URL itself.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate fails, so such pages
                // never show.
                handler.cancel();
            }
        });
    }

    /**
     * Page script calls openImageTitle through "imagelistner"; the call forwards the tapped index
     * and the page's image and title arrays to AppUtils.openArticleImages.
     */
    public static class ImageBridge {
        private Context context;

        public ImageBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImageTitle(int index, String[] images, String[] titles) {
            AppUtils.openArticleImages(context, null, index, images, 1, titles);
        }

    }

    /**
     * Has a side effect: when the stored login flag is false it opens the default login screen
     * before returning false.
     */
    public boolean isLoggedIn() {
        if (!prefs.getBoolean("user_login_state", false)) {
            UserManager.getInstance().openLoginDefault(context);
            return false;
        }
        return true;
    }

    /**
     * Holds the fragment through a WeakReference so the one-second delayed message does not keep
     * it reachable; on LIKE_MSG it shows the liked drawable and starts the animation.
     */
    public static class LikeHandler extends Handler {
        private Reference<ShopDetailFragment> fragmentRef;

        public LikeHandler(ShopDetailFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == LIKE_MSG) {
                if (fragmentRef.get().likeIcon != null) {
                    fragmentRef.get().likeIcon.setImageResource(R.drawable.shop_like_icon);
                }
                fragmentRef.get().startLikeAnimation();
            }
        }
    }

    /**
     * True shows the liked icon and animation after 1000 ms through the handler; false switches to
     * the other drawable at once. A pending delayed message is not removed.
     */
    public void setLiked(boolean liked) {
        this.liked = liked;
        if (liked) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(LIKE_MSG, 1000);
            }
        } else {
            if (likeIcon != null) {
                likeIcon.setImageResource(R.drawable.shop_hate_icon);
            }
        }
    }

    public void setListener(ShopActionListener listener) {
        this.listener = listener;
    }

    /**
     * 点赞动画
     */
    private void startLikeAnimation() {
        // Scales both axes 0 → 1 → 1.4 → 1 → 1.2 → 1 over 1000 ms with deceleration, then slides
        // right by half the screen width over 1500 ms. For example, a 1080 px screen moves the
        // icon 540 px; the translation stays after the animation ends.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator anim = ObjectAnimator.ofFloat(likeIcon, "scaleX", 0.0f, 1.0f, 1.4f, 1.0f, 1.2f, 1.0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(likeIcon, "scaleY", 0.0f, 1.0f, 1.4f, 1.0f, 1.2f, 1.0f);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(likeIcon, "translationX", 0f, screenWidth * 1.0f / 2);
        anim2.setInterpolator(new DecelerateInterpolator());
        anim.setInterpolator(new DecelerateInterpolator());
        anim3.setInterpolator(new LinearInterpolator());
        anim2.setDuration(1000);
        anim.setDuration(1000);
        anim3.setDuration(1500);
        animatorSet.play(anim).with(anim2).before(anim3);
        animatorSet.start();
    }

    /**
     * Non-static, so it can reach webView and the dialog field of the fragment.
     */
    public class VideoBridge {
        private Context context;

        public VideoBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openVideo(String src) {
            // A null, empty or five-character-or-shorter src does nothing.
            if (!TextUtils.isEmpty(src) && src.length() > 5) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    if (NetworkUtils.isWifiConnected(context)) {
                        Intent intent = new Intent(context, Article_Vedio_Activity.class);
                        intent.putExtra("src", src);
                        context.startActivity(intent);
                    } else {
                        // JavaScript interface methods run off the UI thread, so the dialog is
                        // built through webView.post; the Wi-Fi branch starts the activity
                        // directly.
                        webView.post(() -> {
                        dialog = new YDialog(context, context.getString(R.string.you_are_usering_4g_to_play_video), "", context.getString(R.string.continue_), context.getString(R.string.cancel), R.drawable.nav_error, 3);
                        dialog.show();
                        dialog.setListener(new YDialog.ClickListenerInterface() {
                            @Override
                            public void onFirstButtonClick() {
                                dialog.dismiss();
                                Intent intent = new Intent(context, Article_Vedio_Activity.class);
                                intent.putExtra("src", src);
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
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initWebView creates webView and likeIcon, and initData then uses
        // webView and sets nightMode and screenWidth, which the lines below read.
        context = getActivity();
        rootView = inflater.inflate(R.layout.shop_detail_web_layout, null);
        initWebView();
        initData();
        if (nightMode) {
            rootView.setBackgroundColor(context.getResources().getColor(R.color.color_4a));
            webView.setBackgroundColor(context.getResources().getColor(R.color.color_4a));
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) likeIcon.getLayoutParams();
        // Places the icon half a screen width from the top; a 1080 px wide screen gives a margin
        // of 540.
        params.topMargin = screenWidth / 2;
        likeIcon.setLayoutParams(params);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScrollChanged() {
        // Vertical scroll of the page in pixels; it is reported to the host before the icon is
        // moved.
        int offset = webView.getScrollY();
        if (listener != null) {
            listener.onScroll(offset);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) likeIcon.getLayoutParams();
        // Keeps the icon fixed to the content. With a 1080 px screen scrolled by 600, the margin
        // becomes 540 − 600 = −60, so the icon moves above the top edge.
        params.topMargin = screenWidth / 2 - offset;
        likeIcon.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.like_icon) {
            // liked is not set here, so each tap repeats the icon change and animation until
            // setLiked(true) is called.
            if (!liked) {
                likeIcon.setImageResource(R.drawable.shop_like_icon);
                startLikeAnimation();
                // The icon and animation change even for logged-out users; only the server update
                // and the page counter wait for a login.
                if (isLoggedIn()) {
                    presenter.updateShopPrice(token, shopId);
                    callPlusOne();
                }
            }
        }
    }

    public void updateView2(String shopId, int num) {
        // Counts of zero or below are sent as 1; ("12", 0) runs javascript:updateView('12',1) in
        // the current page.
        String views = String.valueOf(num > 0 ? num : 1);
        if (webView != null) {
            webView.loadUrl("javascript:updateView('" + shopId + "'," + views + ")");
        }
    }

    /**
     * 调用页面的 plusOne() 计数 +1
     */
    public void callPlusOne() {
        if (webView != null) {
            // Runs the page's own plusOne function in the loaded document; nothing happens before
            // the WebView exists.
            webView.loadUrl("javascript:plusOne()");
        }
    }

    @Override
    public void showData(Object data) {

    }

    @Override
    public void showError(String msg) {

    }

    /**
     * onShare and onChoose come from single-parameter inner links; onScroll receives the WebView's
     * vertical offset on every scroll change.
     */
    public interface ShopActionListener {
        void onShare();

        void onScroll(int offset);

        void onChoose();
    }
}
