/*
 * Shows a product detail page in a WebView and acts as one page of a snapping page layout. The
 * constructor looks up the views, creates the loading dialog and configures the WebView.
 * loadGoodsPage then shows the dialog and loads the product URL, and the page-finished callback
 * hides it again. Every navigation the page attempts is intercepted and turned into an in-app
 * action: inner links are split into query parameters and routed by their type, .apk links open an
 * update prompt, data_id links open an article, and any other URL opens an ad screen. Two
 * JavaScript bridges let page script open image galleries and videos, with a confirmation dialog
 * before video on a non-Wi-Fi network.
 */
package app.shop.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.AdActivity;
import com.evvirel.iplaymtg.news.ArticleActivity;
import com.evvirel.iplaymtg.news.Article_My_Video_Activity;
import com.evvirel.iplaymtg.news.Article_Vedio_Activity;
import com.evvirel.iplaymtg.view.ShopDetailPageLayout;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.preview2.DeepLinkRouter;
import app.constants.AppConstants;
import app.database.DownloadTaskDao;
import app.link.route.LinkRouter;
import app.radio.download.DownloadTask;
import app.util3.AppUtils;
import app.util3.LoadingDialogs;
import app.util3.NetworkUtils;
import app.util3.ToastUtils;
import app.util3.UpdateManager;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopDetailView implements ShopDetailPageLayout.McoySnapPage {

    private Context context;
    private View rootView = null;

    private WebView webView;
    private ScrollView scrollView;
    private TextView titleView;
    public Dialog loadingDialog;
    /**
     * Static, so every instance shares it; it is set to true whenever this class launches the
     * video activity, and isPlayingVideo reads it.
     */
    public static boolean playingVideo; // 标记是否全屏播放视频

    /**
     * 离线部分
     */
    private DownloadTaskDao dataHelper;
    /**
     * The private iplaymtg preferences, passed with dataHelper to LinkRouter when a video link is
     * handled.
     */
    private SharedPreferences prefs;
    private int videoId;
    /**
     * Holds the last task LinkRouter returned. It is passed back in on the next video link and
     * read by the confirm-dialog callback at click time.
     */
    private DownloadTask videoInfo;

    /**
     * rootView must contain shop_detail_title, shop_detail_context and my_scroll. initWebView runs
     * after context is set because it uses context for the dialog and the bridges.
     */
    public ShopDetailView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        dataHelper = new DownloadTaskDao();
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        initWebView(rootView);
    }

    private YDialog videoDialog;

    /**
     * 生成商品详情页面的WebView
     *
     * @param rootView 页面根视图
     */
    private void initWebView(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.shop_detail_title);
        webView = (WebView) rootView.findViewById(R.id.shop_detail_context);
        scrollView = (ScrollView) rootView.findViewById(R.id.my_scroll);
        // Created once here; loadGoodsPage shows it and onPageFinished dismisses it.
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, context.getString(R.string.loading_data));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        // 设置可以支持缩放
        settings.setSupportZoom(true);
        // 设置是否开启多窗口
        settings.setSupportMultipleWindows(true);
        // 设置适应默认缩放
        settings.setLoadWithOverviewMode(true);
        // 开启DOM storage API 功能
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        // 5 * 1024 * 1024 = 5,242,880 bytes.
        settings.setAppCacheMaxSize(5 * 1024 * 1024);
        // 设置不显示缩放控件
        settings.setDisplayZoomControls(false);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Pages are always fetched from the network, never from the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists only from API 21 on, so older versions keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //与JS交互桥 为javascript提供java接口
        webView.addJavascriptInterface(new ImageJsBridge(context), "imagelistner");
        webView.addJavascriptInterface(new VideoJsBridge(context), "videolistner");
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request, so a page with a bad certificate is
                // not shown.
                handler.cancel();
            }

            /*页面开始加载页面时被调用*/
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            }

            /*页面完成加载时调用*/
            @Override
            public void onPageFinished(WebView view, String url) {
                // Guarded so that finish callbacks arriving after the dialog has closed do
                // nothing.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                super.onPageFinished(view, url);
            }

            // Returns true on every path, so the WebView never loads a clicked URL itself; each
            // link becomes an in-app action or is dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (LinkRouter.isInnerLink(url)) {
                    HashMap<String, String> infoMap = new HashMap<>();
                    if (url.contains("?")) {
                        // Only the text between the first and second ? is parsed. For example,
                        // ...?type=mall&id=42 gives {type=mall, id=42}. A key with no value, as in
                        // flag or flag=, maps to an empty string because split drops trailing
                        // empty parts.
                        String[] dataString = url.split("\\?");
                        String[] paramsList = dataString[1].split("&");
                        for (String params : paramsList) {
                            String[] param = params.split("=");
                            if (param.length > 1) {
                                infoMap.put(param[0], TextUtils.isEmpty(param[1]) ? "" : param[1]);
                            } else {
                                infoMap.put(param[0], "");
                            }
                        }

                        // At least two parameters are required. type then chooses the action, and
                        // an unmatched type does nothing but still returns true.
                        if (infoMap.size() >= 2) {
                            if (infoMap.get("type").equals("media")) {
                                LinkRouter.playVideo(context, infoMap.get("id"), infoMap.get("screenDirection"));
                            } else if (infoMap.get("type").equals("deck_detail")) {
                                // id is parsed as an int here and in the video branch, so it must
                                // be numeric.
                                DeepLinkRouter.openDeckDetails(context, infoMap.get("game"), Integer.parseInt(infoMap.get("id")));
                            } else if (infoMap.get("type").equals("video")) {
                                videoId = Integer.parseInt(infoMap.get("id"));

                                // The previous videoInfo is passed in and replaced by the result;
                                // a null result ends handling with no playback.
                                videoInfo = LinkRouter.saveAndGetVideoTask(dataHelper, videoId,
                                        infoMap.get("screenDirection"), videoInfo, infoMap, prefs);
                                if (videoInfo != null) {
                                    // A src of five characters or fewer is treated as unusable,
                                    // and the link is consumed with no feedback.
                                    if (TextUtils.isEmpty(infoMap.get("src")) || infoMap.get("src").length() <= 5) {
                                        return true;
                                    }
                                    // 无网络时仅可播放状态为160的离线视频
                                    if (NetworkUtils.isNetworkConnected(context) || videoInfo.getDownState() == 160) {
                                        if (NetworkUtils.isWifiConnected(context)) {
                                            Intent intent = new Intent(context, Article_My_Video_Activity.class);
                                            playingVideo = true;
                                            intent.putExtra("src", infoMap.get("src"));
                                            intent.putExtra("videoId", videoInfo.getId());
                                            intent.putExtra("screenDirection", videoInfo.getExtraInfo());
                                            context.startActivity(intent);
                                        } else { // 使用移动网络
                                            // On a non-Wi-Fi connection the user must confirm
                                            // first; only the first button starts playback, and
                                            // the other two just dismiss.
                                            final YDialog dialog = new YDialog(context, context.getString(R.string.you_are_usering_4g_to_play_video),
                                                    "", context.getString(R.string.continue_), context.getString(R.string.cancel), R.drawable.nav_error,
                                                    3);
                                            dialog.show();
                                            dialog.setListener(new YDialog.ClickListenerInterface() {
                                                @Override
                                                public void onFirstButtonClick() {
                                                    dialog.dismiss();
                                                    // Builds the same intent as the Wi-Fi branch, but
                                                    // reads videoInfo when the button is clicked, so a
                                                    // video link followed in between would change which
                                                    // task is played.
                                                    Intent intent = new Intent(context, Article_My_Video_Activity.class);
                                                    intent.putExtra("src", infoMap.get("src"));
                                                    playingVideo = true;
                                                    intent.putExtra("videoId", videoInfo.getId());
                                                    intent.putExtra("screenDirection", videoInfo.getExtraInfo());
                                                    context.startActivity(intent);
                                                }

                                                @Override
                                                public void onCancelClick() {
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onSecondButtonClick() {
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    } else {
                                        ToastUtils.showToastWithAppContext(context.getString(R.string.network_error_2));
                                    }
                                }
                            } else if (infoMap.get("type").equals("mall")) {
                                LinkRouter.openShopDetail(context, infoMap.get("id"), 2);
                            } else if (infoMap.get("type").equals("forum_link")) {
                                LinkRouter.startPostList(context, infoMap.get("id"), 2, 0);
                            } else if (infoMap.get("type").equals("rewardlist")) {
                                LinkRouter.openRewardList(context, infoMap.get("id"));
                            }
                        }
                    }
                    return true;
                }
                Matcher matcherID;
                // Compares the last four characters, so a URL that ends exactly in .apk opens
                // UpdateManager's prompt; the URL is passed as both arguments.
                if (".apk".equals(url.substring(url.length() - 4))) {
                    UpdateManager updateManager = new UpdateManager(context);
                    updateManager.showUpdatePrompt(url, url);
                    return true;
                } else if ((matcherID = Pattern.compile("data_id=([1-9]\\d*)").matcher(url)).find()) {
                    String[] keyValue = matcherID.group().split("=");
                    // Always true given the regex, because group() begins with data_id=.
                    if ("data_id".equals(keyValue[0])) {
                        int id = Integer.parseInt(keyValue[1]);
                        Intent i = new Intent(context, ArticleActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("aid", id);
                        bundle.putString("title", "");
                        bundle.putString("img", "");
                        bundle.putInt("replies", 0);
                        bundle.putInt("level", 1); // 普通帖子
                        bundle.putString("statistics", "other");
                        i.putExtras(bundle);
                        context.startActivity(i);
                    }
                    return true;
                } else if (!TextUtils.isEmpty(url)) { // 广告页
                    Intent intent = new Intent(context, AdActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putInt("from", 2);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                return true;
            }
        });

    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public boolean isPlayingVideo() {
        return playingVideo;
    }

    @Override
    public boolean isAtTop() {
        // Counts as the top only when the ScrollView has not scrolled at all.
        return (scrollView.getScrollY() == 0);
    }

    @Override
    public boolean isAtBottom() {
        // Always false, so the layout never treats this page as scrolled to its bottom.
        return false;
    }

    /**
     * 加载积分商品的页面
     *
     * @param id 商品id
     */
    public void loadGoodsPage(String id, boolean isWardrobe) {
        // The dialog is shown before the request so that it covers the whole load. isWardrobe only
        // sets the root background to color_4a, and this method never restores it.
        loadingDialog.show();
        // id is appended to goodsHttps.html under the tertiary API base with no encoding.
        webView.loadUrl(AppConstants.ApiBaseUrlTertiary + "goodsHttps.html?id=" + id);
        if (isWardrobe)
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
    }

    /**
     * 图片点击事件的JS交互桥
     */
    public class ImageJsBridge {

        private Context context;

        public ImageJsBridge(Context context) {
            this.context = context;
        }

        /**
         * Bridge methods are called from page script on a WebView background thread, not the UI
         * thread. position indexes the tapped image in images, and names pairs with images by
         * index.
         */
        @JavascriptInterface
        public void openImageTitle(int position, String[] images, String[] names) {//第几张图片,所有图片,所有图片名称
            AppUtils.openArticleImages(context, null, position, images, 1, names);
        }

    }

    public class VideoJsBridge {

        private Context context;

        public VideoJsBridge(Context context) {
            this.context = context;
        }

        /**
         * Plays the URL directly on Wi-Fi; on any other connection it asks the user first, and
         * with no connection it shows a toast.
         */
        @JavascriptInterface
        public void openVideo(final String url) {
            // A null or empty URL, or one of five characters or fewer, is ignored with no
            // feedback.
            if (!TextUtils.isEmpty(url)) { // 初步验证url是否可用
                if (url.length() > 5) {
                    if (NetworkUtils.isNetworkConnected(context)) {
                        if (NetworkUtils.isWifiConnected(context)) {
                            Intent intent = new Intent(context, Article_Vedio_Activity.class);
                            intent.putExtra("src", url);
                            context.startActivity(intent);
                        } else { // 使用移动网络
                            // The dialog has to be built on the UI thread, while bridge calls
                            // arrive on another thread, so the work is posted to the WebView.
                            webView.post(() -> {
                            // Stored in the outer field, and the listener dismisses whatever
                            // dialog the field holds at click time; a second call before any click
                            // replaces the first dialog.
                            videoDialog = new YDialog(context, context.getString(R.string.you_are_usering_4g_to_play_video),
                                    "", context.getString(R.string.continue_), context.getString(R.string.cancel), R.drawable.nav_error,
                                    3);
                            videoDialog.show();

                            videoDialog.setListener(new YDialog.ClickListenerInterface() {
                                @Override
                                public void onFirstButtonClick() {
                                    videoDialog.dismiss();
                                    Intent intent = new Intent(context, Article_Vedio_Activity.class);
                                    intent.putExtra("src", url);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onCancelClick() {
                                    videoDialog.dismiss();
                                }

                                @Override
                                public void onSecondButtonClick() {
                                    videoDialog.dismiss();
                                }
                            });
                            });
                        }
                    } else {
                        // Shows a toast when no network is connected, and no video activity is
                        // started.
                        ToastUtils.showToastMessage(context, context.getString(R.string.network_not_connect));
                    }
                }
            }
        }


    }

}
