/*
 * Shows one video article in an H5WebView with a bottom bar for liking, hating, sharing,
 * favoriting and commenting, and fetches the article's metadata through UserPresenter.
 * onCreateView reads preferences and arguments, builds the views and the page URL, loads the page,
 * requests data using postParams and subscribes to the event bus, in that order. Results come back
 * through showData and showError, which update the shared counters (likesCount, hatesCount,
 * replyCount, liked, hated) and the host ArticleVideoActivity's loading and error views. Reading
 * time is measured through startTime across visibility and lifecycle changes, and the scroll
 * offset is saved so reopening the same article restores it. Three JavaScript bridges let the page
 * open images, play videos and copy text.
 */
package com.evvirel.iplaymtg.news.fragment;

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
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.thinkingdata.analytics.TDAnalytics;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.common.bean.RefreshTokenBean;
import com.evvirel.iplaymtg.news.ArticleActivity;
import com.evvirel.iplaymtg.news.Article_Vedio_Activity;
import com.evvirel.iplaymtg.news.activity.ArticleVideoActivity;
import com.evvirel.iplaymtg.news.bean.ReplayRxBusBean;
import com.evvirel.iplaymtg.news.bean.TagDataBean;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.view.CustomShareDialog;
import com.evvirel.iplaymtg.view.H5WebView;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.likeAnimation.APngImageView;

import app.constants.AppConstants;
import app.database.LocalDataStore;
import app.link.route.LinkRouter;
import app.presenter.UserPresenter;
import app.util3.DateUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.AppUtils;
import app.util3.Logger;
import app.util3.LoadingDialogs;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ToastUtils;
import app.util3.UpdateManager;
import app.util3.UserManager;
import app.view.DataErrorView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoArticleFragment extends BaseFragment implements View.OnClickListener, DataErrorView {
    private Context context;
    private ImageButton collectButton;
    private H5WebView webView;
    private TextView reviewCountText;
    private TextView shareInfoView;
    private TextView reviewNumberView;
    private RelativeLayout reviewInfoLayout;
    private RelativeLayout contentLayout;
    private ImageView errorImage;
    /**
     * Login state from the "user_login_state" preference. It is refreshed in onResume and on the
     * collect click, and it decides whether tapping the comment box opens the editor or the login
     * screen.
     */
    private boolean loggedIn = false;
    private RelativeLayout topBarLayout;
    private RelativeLayout topMenuLayout;
    private View topPlaceholderView;
    private SharedPreferences preferences;
    private boolean complexFont;
    private boolean showImageFlag = true;
    private String pageUrl;
    private boolean statisticsSent;
    private String seedIds;
    private boolean nightMode;
    private String token;
    private int articleId;
    private String statistics;
    private String fontSize;
    private int replyCount;
    private boolean favorite;
    private int userId;
    private CommentBeanJson articleData;
    /**
     * Chooses what the collect button does: false collects at once, true asks for confirmation in
     * a YDialog and then uncollects.
     */
    private boolean cancelConfirmNeeded = false;
    private View reviewCover;
    private LinearLayout shareNumberLayout;
    private RelativeLayout likeLayout;
    private ImageView likeImage;
    private TextView likeText;
    private ImageView hateImage;
    private TextView hateText;
    private APngImageView likeAnimView;
    private boolean liked;
    private boolean hated;
    private int likesCount;
    private int hatesCount;
    private String title;
    private String description;
    private String imageUrl;
    private int postId;
    private String originUrl;
    private int fromType = 0;
    /**
     * Set by onReceivedError. While it is true, onPageStarted and onPageFinished keep the web view
     * hidden and the error image shown. Only a tap on the error image clears it.
     */
    private boolean pageErrorFlag = false;
    /**
     * Set once shouldOverrideUrlLoading hands an ordinary URL to the web view. After that,
     * onReceivedError no longer switches to the error state, and image taps coming from the page
     * are ignored.
     */
    private boolean loadErrorFlag = false;

    private ArticleListener articleListener;
    private CustomShareDialog shareDialog;
    private UserPresenter presenter;
    private LocalDataStore dataManager;
    private TextView diffText;
    private Dialog loadingDialog;
    private ImageView orderImage;
    private ImageView editIcon;
    private TextView titleText;
    private ImageView cancelImage;
    private LinearLayout reviewLayout;
    /**
     * Navigation depth taken from the "level" argument. Related articles opened from a data_id
     * link receive level + 1.
     */
    private int level = 1;
    /**
     * Id of the article opened last, stored under "articleName". It is compared with articleId to
     * decide whether the saved scroll offset applies to this page.
     */
    private int lastArticleId;
    /**
     * Vertical offset restored in onPageFinished when it is positive. It stays 0 unless the same
     * article is being reopened.
     */
    private int scrollY;
    /**
     * App-private "webview" directory whose files are removed after a page load error.
     */
    private File webCacheDir;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.view_article, null);
        context = getActivity();
        // Must run before initViews, because initViews reads nightMode, complexFont, token and
        // articleId to build pageUrl and to theme the views.
        initFromArguments();
        initViews(view);
        if (!TextUtils.isEmpty(pageUrl)) webView.loadUrl(pageUrl);
        // Runs after the page load starts, so the page and the metadata request proceed in
        // parallel.
        loadData();
        registerBus();
        return view;
    }

    private void initFromArguments() {
        presenter = new UserPresenter(VideoArticleFragment.this, context);
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = preferences.getBoolean("isNight", false);
        complexFont = preferences.getBoolean("ComplexFont", false);
        // -100 is the fallback when no user id is stored. The value is re-read in onResume so a
        // login made elsewhere is picked up.
        userId = preferences.getInt("userId", -100);
        token = preferences.getString("Token", "");
        lastArticleId = preferences.getInt("articleName", 0);
        showImageFlag = preferences.getBoolean("ShowArticleImg", true);
        fontSize = preferences.getString("fontSize", getString(R.string.middle));
        webCacheDir = context.getDir("webview", Context.MODE_PRIVATE);
        Bundle args = getArguments();
        statistics = args != null ? args.getString("statistics") : "";
        level = args != null ? args.getInt("level", 1) : 1;
        articleId = args != null ? args.getInt("aid", -1) : -1;
        seedIds = args != null ? args.getString("seedIDs", "") : "";
        title = args != null ? args.getString("title", "") : "";
        description = args != null ? args.getString("description", "") : "";
        imageUrl = args != null ? args.getString("img", "") : "";
        replyCount = args != null ? args.getInt("replies", 0) : 0;
        postId = args != null ? args.getInt("id", 0) : 0;
        originUrl = args != null ? args.getString("url", "") : "";
        fromType = args != null ? args.getInt("from", 2) : 2;
        // Example: the last opened article was 42 and this one is 42, so the saved "needScrollY"
        // (say 800) is reused. For article 43, scrollY stays 0 and 43 becomes the new
        // "articleName".
        if (articleId == lastArticleId) {
            scrollY = preferences.getInt("needScrollY", 0);
        } else {
            preferences.edit().putInt("articleName", articleId).apply();
        }

        // The database is opened once here and closed in onDestroy. The retry path in onClick
        // repeats this only if dataManager is still null.
        if (dataManager == null) {
            dataManager = LocalDataStore.getInstance();
            dataManager.openDatabase();
            // favorite stores what isArticleRead reports for this user and article.
            favorite = dataManager.isArticleRead(userId, articleId);
        }
        // postParams is a field initializer, so it already exists when this runs. post_id must be
        // set before loadData sends postParams to submitProfileChange.
        postParams.put("post_id", articleId);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews(View view) {
        diffText = (TextView) view.findViewById(R.id.worst_tv);
        likeAnimView = view.findViewById(R.id.apngIv);
        // Created up front. onPageStarted creates it again only if it has become null.
        loadingDialog = LoadingDialogs.createLoadingDialog(context);
        titleText = view.findViewById(R.id.news_title);
        contentLayout = view.findViewById(R.id.content_layout);
        webView = view.findViewById(R.id.news_view);
        topBarLayout = view.findViewById(R.id.header_layout);
        topMenuLayout = view.findViewById(R.id.topmenu1);
        topPlaceholderView = view.findViewById(R.id.top_placeholder_view);
        topBarLayout.setVisibility(View.GONE);
        topMenuLayout.setVisibility(View.GONE);
        errorImage = view.findViewById(R.id.news_error_iv);
        errorImage.setOnClickListener(this);
        orderImage = view.findViewById(R.id.order_iv);
        editIcon = view.findViewById(R.id.edit_image_icon);
        likeLayout = view.findViewById(R.id.articleLikeRlay);
        likeImage = view.findViewById(R.id.likeIv);
        likeText = view.findViewById(R.id.likeTv);
        hateImage = view.findViewById(R.id.hateIv);
        hateText = view.findViewById(R.id.hateTv);
        shareDialog = new CustomShareDialog(context, 1);
        view.findViewById(R.id.right_total).setVisibility(View.GONE);
        if (nightMode) {
            contentLayout.setBackgroundColor(context.getResources().getColor(R.color.color_4a));
            if (webView != null) {
                webView.setBackgroundColor(context.getResources().getColor(R.color.color_4a));
            }
        }
        // The like area is disabled as soon as it is tapped. It is re-enabled by showData's like
        // and cancel events, by showError, or right away when the user is logged out or the
        // presenter is missing. The same updateUserRank(articleId, 1) call is sent whether the
        // article is already liked or not. Which outcome happened is decided by the HandleEvent
        // type that showData receives later.
        AppUtils.setOneSecondClickThrottle(likeLayout, o -> {
            likeLayout.setEnabled(false);
            if (preferences.getBoolean("user_login_state", false) && !EmptyUtils.isEmptyString(token)) {
                if (presenter != null) {
                    EventTracker.getInstance().trackLikeClick(context, String.valueOf(articleId), true, true,
                            liked, statsParams);
                    if (liked) {
                        presenter.updateUserRank(articleId, 1);
                    } else {
                        // For a new like, the request goes out only after the like animation
                        // finishes, so the counter change follows the animation.
                        likeAnimView.setLikeAnimationFinish(() -> likeArticle());
                        likeAnimView.play();
                    }
                } else {
                    likeLayout.setEnabled(true);
                }
            } else {
                UserManager.getInstance().openLoginDefault(context);
                likeLayout.setEnabled(true);
            }
        });

        setupWebView();

        shareNumberLayout = view.findViewById(R.id.article_share_number_layout);
        shareNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeated share taps. ClickEnableTimer restores clickability after 1000
                // ms.
                shareNumberLayout.setClickable(false);
                new ClickEnableTimer(1000, 1000).start();
                try {
                    showShareDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        TextView reviewText = view.findViewById(R.id.article_review);
        reviewText.setText(R.string.write_comment_2);
        reviewCover = view.findViewById(R.id.review_cover);
        reviewCover.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
        reviewCountText = view.findViewById(R.id.article_review_number);
        shareInfoView = view.findViewById(R.id.article_share_info);
        reviewNumberView = view.findViewById(R.id.review_number_tv);
        // Shows the reply count passed in the arguments until showData replaces it with the
        // server's number.
        reviewCountText.setText(Integer.toString(replyCount));
        reviewNumberView.setText(Integer.toString(replyCount) + getString(R.string.strio_reply));
        reviewLayout = view.findViewById(R.id.review_layout);
        reviewLayout.setVisibility(View.GONE);
        cancelImage = view.findViewById(R.id.article_page_cancel_iv);
        cancelImage.setOnClickListener(this);
        collectButton = view.findViewById(R.id.collect_btn);
        collectButton.setOnClickListener(this);
        RelativeLayout reviewNumLayout = view.findViewById(R.id.article_review_number_layout);
        reviewNumLayout.setOnClickListener(this);
        reviewNumberView.setOnClickListener(this);
        reviewInfoLayout = view.findViewById(R.id.review_info);
        reviewInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comments are refused before the login check whenever the article data is missing
                // or comments are closed, as isCommentDisabled decides.
                if (isCommentDisabled()) return;
                if (loggedIn) {
                    if (articleListener != null) {
                        // The arguments mean a top-level comment on this article: not a reply,
                        // parent articleId, and -1 or "" for the reply target and position.
                        articleListener.onCommentSubmit(false, articleId, -1, -1, "", -1);
                        EventTracker.getInstance().trackCommentEditClick(context, true);
                    }
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }

            }
        });
        // Example: article 42, token "abc", night mode gives VideoArticleUrlPrefixAlt +
        // "42&token=abc&skin=night&lang=" + the language parameter for complexFont. Only the skin
        // differs from day mode.
        if (nightMode) {
            pageUrl = AppConstants.VideoArticleUrlPrefixAlt + articleId + "&token=" + token + "&skin=night&lang="
                    + (AppUtils.getLanguageParam(complexFont));
        } else {
            pageUrl = AppConstants.VideoArticleUrlPrefixAlt + articleId + "&token=" + token + "&skin=day&lang="
                    + (AppUtils.getLanguageParam(complexFont));
        }
        if (nightMode) {
            diffText.setTextColor(context.getResources().getColor(R.color.color_A5A5A5));
            titleText.setTextColor(context.getResources().getColor(R.color.new_app_back_color));
            diffText.setTextColor(context.getResources().getColor(R.color.color_A5A5A5));
            cancelImage.setImageResource(R.drawable.new_night_back);
            reviewText.setTextColor(context.getResources().getColor(R.color.new_app_back_color));
            shareInfoView.setTextColor(context.getResources().getColor(R.color.new_app_back_color));
            orderImage.setImageResource(R.drawable.topic_detail_share_night);
            editIcon.setImageResource(R.drawable.replay_comment_night_icon);
            reviewLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.write_review_night_bg));
            reviewCover.setVisibility(View.VISIBLE);
            reviewCountText.setTextColor(context.getResources().getColor(R.color.color_A5A5A5));
            likeText.setTextColor(context.getResources().getColor(R.color.color_A5A5A5));
            hateText.setTextColor(context.getResources().getColor(R.color.color_A5A5A5));
            // The comment box background follows the theme: a dark rounded drawable at night, a
            // selector by day.
            reviewInfoLayout.setBackground(getResources().getDrawable(R.drawable.bg_525252_r180));
            contentLayout.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        } else {
            reviewCountText.setTextColor(context.getResources().getColor(R.color.color_A5A5A5));
            likeText.setTextColor(context.getResources().getColor(R.color.color_A5A5A5));
            hateText.setTextColor(context.getResources().getColor(R.color.color_A5A5A5));
            cancelImage.setImageResource(R.drawable.nav_600_back_icon);
            reviewInfoLayout.setBackground(getResources().getDrawable(R.drawable.selector_seed_search));
        }
    }

    private void setupWebView() {
        // Only warns when there is no network. The web view is still configured and the page is
        // still requested.
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.showToastMessage(context, getString(R.string.network_not_cool));
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, which is 8 MB of application cache.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setPluginState(WebSettings.PluginState.ON);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setOnScrollChangeListener(new H5WebView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onScrollToBottom(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onScrollToTop(int l, int t, int oldl, int oldt) {
            }
        });
        // The second argument is the global object name the page's JavaScript calls, for example
        // imagelistner.openImageTitle(...). Renaming it breaks the page's calls.
        webView.addJavascriptInterface(new ImageJsInterface(context), "imagelistner");
        webView.addJavascriptInterface(new VideoJsInterface(context), "videolistner");
        webView.addJavascriptInterface(new CopyJsInterface(context), "copylistner");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler h, SslError e) {
                // Any certificate error cancels the request instead of continuing with the load.
                h.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Links the app routes itself are always consumed. Example:
                    // "...?type=article_comment&id=5" becomes {type=article_comment, id=5}. That
                    // map has two entries, so the comment tab opens. Any other type goes to
                    // DeepLinkRouter with the "related" source. With fewer than two parameters
                    // nothing happens. A map without "type" throws inside the try and is caught,
                    // and the link is still consumed.
                    if (LinkRouter.isInnerLink(url)) {
                        HashMap<String, String> params_map = new HashMap<>();
                        if (url.contains("?")) {
                            String params = url.substring(url.indexOf("?") + 1);
                            String param[] = params.split("&");
                            for (String p : param) {
                                // Example: "a=b=c" stores a -> b, and anything after the second
                                // "=" is dropped. "flag" with no "=" stores flag -> "".
                                String par[] = p.split("=");
                                if (par.length > 1)
                                    params_map.put(par[0], TextUtils.isEmpty(par[1]) ? "" : par[1]);
                                else
                                    params_map.put(par[0], "");
                            }
                            if (params_map.size() >= 2) {
                                if (params_map.get("type").equals("article_comment")) {
                                    if (articleListener != null) articleListener.showReviewTab();
                                } else {
                                    DeepLinkRouter.startIntent(context, params_map, "related", 0);
                                }
                            }
                        }
                        return true;
                    }
                    if (".apk".equals(url.substring(url.length() - 4))) {
                        new UpdateManager(context).showUpdatePrompt(url, url);
                    } else {
                        // Finds the first "data_id=" followed by a positive integer without
                        // leading zeros. "…&data_id=123&x=1" opens ArticleActivity for article
                        // 123, while "data_id=0" does not match. A number too large for an int
                        // fails in parseInt and the exception is caught.
                        Pattern p = Pattern.compile("data_id=([1-9]\\d*)");
                        Matcher m = p.matcher(url);
                        if (m.find()) {
                            String articleIdArr[] = m.group().split("=");
                            String key = "data_id";
                            if (key.equals(articleIdArr[0])) {
                                int aId = Integer.parseInt(articleIdArr[1]);
                                Intent intent = new Intent(context, ArticleActivity.class);
                                Bundle b = new Bundle();
                                b.putInt("aid", aId);
                                b.putString("title", "");
                                b.putString("img", "");
                                b.putInt("replies", 0);
                                // A related article opened from a link sits one level deeper than
                                // this page.
                                b.putInt("level", level + 1);
                                b.putString("statistics", "related");
                                intent.putExtras(b);
                                context.startActivity(intent);
                            }
                            return true;
                        } else {
                            // Only http and https URLs are loaded in this web view. Other schemes
                            // are dropped. loadErrorFlag is set for every URL that reaches this
                            // branch.
                            Uri uri = Uri.parse(url);
                            if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                                view.loadUrl(url);
                            }
                            loadErrorFlag = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every path returns true, so the WebView never navigates on its own. Only the
                // explicit loadUrl above changes the page.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // Wrapped in try so that a failed dismissal does not skip the visibility
                    // updates below.
                    if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!pageErrorFlag) {
                    view.getSettings().setJavaScriptEnabled(true);
                    if (!webView.isShown()) webView.setVisibility(View.VISIBLE);
                    errorImage.setVisibility(View.GONE);
                    // Restores the offset saved in onPause when the same article is reopened.
                    if (scrollY > 0) webView.scrollTo(0, scrollY);
                    // 500 ms after a successful load, handler receives messageWhat and hides
                    // reviewCover.
                    handler.sendEmptyMessageDelayed(messageWhat, 500);
                } else {
                    // The page finished while in the error state, so the web view and reviewCover
                    // are hidden and the error image stays in front.
                    view.stopLoading();
                    view.setVisibility(View.GONE);
                    errorImage.setVisibility(View.VISIBLE);
                    reviewCover.setVisibility(View.GONE);
                    if (webView.isShown()) webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Ignored once loadErrorFlag is set. Otherwise it enters the error state, and the
                // next onPageStarted and onPageFinished keep the page hidden until the user taps
                // the error image.
                if (!loadErrorFlag) {
                    pageErrorFlag = true;
                    webView.stopLoading();
                    webView.clearView();
                    webView.setVisibility(View.INVISIBLE);
                    errorImage.setVisibility(View.VISIBLE);
                    try {
                        // Removes the WebView's database files and then the files under
                        // webCacheDir, so a retry does not reuse stored data.
                        context.deleteDatabase("webview.db");
                        context.deleteDatabase("webviewCache.db");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (webCacheDir.exists()) {
                        deleteFiles(webCacheDir);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                try {
                    // The loading dialog is shown only while the activity is alive and finishing
                    // has not begun. The activity is checked again just before show() because the
                    // dialog may have been created in between.
                    if (!pageErrorFlag) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (loadingDialog == null) {
                                loadingDialog = LoadingDialogs.createLoadingDialog(context);
                            }
                            if (getActivity() != null && !getActivity().isFinishing() && loadingDialog != null)
                                loadingDialog.show();
                        }
                        if (!webView.isShown()) {
                            webView.setVisibility(View.VISIBLE);
                        }
                        errorImage.setVisibility(View.GONE);
                        view.getSettings().setJavaScriptEnabled(true);
                        super.onPageStarted(view, url, favicon);
                    } else {
                        view.stopLoading();
                        view.setVisibility(View.GONE);
                        reviewCover.setVisibility(View.GONE);
                        errorImage.setVisibility(View.VISIBLE);
                        if (webView.isShown()) {
                            webView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a follow request for this article with true. Its pair uncollectArticle sends false.
     */
    public void collectArticle() {
        presenter.setFollowOption(articleId, true);
    }

    public void loadData() {
        // Re-reads the token first, because a login or a RefreshTokenBean may have changed it
        // since the fragment was created. No request is sent while offline.
        if (preferences != null) token = preferences.getString("Token", "");
        if (presenter != null && NetworkUtils.isNetworkConnected(getContext()))
            presenter.submitProfileChange(postParams);
    }


    public void setArticleListener(ArticleListener l) {
        articleListener = l;
    }

    public void uncollectArticle() {
        presenter.setFollowOption(articleId, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.article_page_cancel_iv:
                if (articleListener != null) articleListener.onSwipeEnd();
                break;
            case R.id.article_review_number_layout:
            case R.id.review_number_tv:
                if (articleListener != null) articleListener.showReviewTab();
                break;
            case R.id.collect_btn:
                // The login state is read fresh on each tap, because the user may have logged in
                // since onResume.
                loggedIn = preferences.getBoolean("user_login_state", false);
                if (!loggedIn) {
                    UserManager.getInstance().openLoginDefault(context);
                    break;
                }
                // Stays unclickable until the dialog is declined or cancelled, or until showError
                // re-enables it.
                collectButton.setClickable(false);
                if (!cancelConfirmNeeded) {
                    collectArticle();
                } else {
                    final YDialog dialog = new YDialog(
                            context,
                            getString(R.string.besure_cancel_collect),
                            "",
                            getString(R.string.submit),
                            getString(R.string.cancel),
                            R.drawable.nav_isexchange, 3);
                    // The listener is attached even when the dialog is not shown because the
                    // activity is finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) dialog.show();
                    dialog.setListener(new YDialog.ClickListenerInterface() {

                        @Override
                        public void onFirstButtonClick() {
                            dialog.dismiss();
                            uncollectArticle();
                        }

                        @Override
                        public void onSecondButtonClick() {
                            collectButton.setClickable(true);
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancelClick() {
                            collectButton.setClickable(true);
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.news_error_iv:
                // Retry path: clears the error state and rebuilds pageUrl with the current token.
                // If a title is known, the page is reloaded. Otherwise only the metadata is
                // requested again, and the page stays hidden.
                pageErrorFlag = false;
                errorImage.setVisibility(View.GONE);
                if (dataManager == null) {
                    dataManager = LocalDataStore.getInstance();
                    dataManager.openDatabase();
                    favorite = dataManager.isArticleRead(userId, articleId);
                }
                if (nightMode)
                    pageUrl = AppConstants.VideoArticleUrlPrefixAlt + articleId + "&token=" + token + "&skin=night&lang="
                            + (AppUtils.getLanguageParam(complexFont));
                else
                    pageUrl = AppConstants.VideoArticleUrlPrefixAlt + articleId + "&token=" + token + "&skin=day&lang="
                            + (AppUtils.getLanguageParam(complexFont));
                if (title != null && title.length() > 0) {
                    webView.loadUrl(pageUrl);
                } else {
                    loadData();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what onCreateView set up: pauses the web view, closes the database opened in
        // initFromArguments, detaches the presenter and dismisses any open dialog.
        if (webView != null) webView.onPause();
        if (dataManager != null) dataManager.close();
        if (presenter != null) presenter.detachView();
        if (shareDialog != null && shareDialog.isShowing()) shareDialog.dismiss();
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports reading time before pausing. A later onResume or visibility change starts a new
        // interval.
        reportReadTime();
        try {
            if (webView != null) {
                // onPause is looked up and called by name, so any failure is caught and logged.
                // The scroll offset is saved only when that call succeeds, because the save comes
                // after it in the same try.
                Method pause = webView.getClass().getMethod("onPause");
                pause.invoke(webView, (Object[]) null);
                preferences.edit().putInt("needScrollY", webView.getScrollY()).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer restarts only when the fragment is visible to the user. A pageview is tracked
        // again only after showData has sent the first one, which also guarantees articleData is
        // set.
        if (userVisible) {
            markStartTime();
            if (statisticsSent) {
                EventTracker.getInstance().trackPagePageviewDefault(context, String.valueOf(articleId), true, String.valueOf(22), tagIds,
                        articleData.getAuthor() != null ? String.valueOf(articleData.getAuthor().getUser_id()) : "", new HashMap<String, Object>());
            }
        }
        loggedIn = preferences.getBoolean("user_login_state", false);
        try {
            if (webView != null) {
                Method resume = webView.getClass().getMethod("onResume");
                resume.invoke(webView, (Object[]) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Re-read because the user may have logged in or switched accounts while the fragment was
        // paused.
        userId = preferences.getInt("userId", -100);
    }

    /**
     * Identifies the delayed message posted in onPageFinished that hides reviewCover.
     */
    private final int messageWhat = 9876;
    /**
     * Starts false and is updated by setUserVisibleHint. Until the hint arrives, onResume does not
     * start the reading timer.
     */
    private boolean userVisible = false;
    /**
     * Extra properties passed to the like-click and page-close tracking calls.
     */
    private HashMap<String, Object> statsParams = new HashMap<>();
    /**
     * Request body for submitProfileChange. initFromArguments puts post_id into it.
     */
    private Map<String, Object> postParams = new HashMap<>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Becoming visible starts the timer and, if the first pageview was already sent, tracks
        // another one. Becoming hidden reports the time read.
        if (isVisibleToUser) {
            markStartTime();
            if (statisticsSent) {
                EventTracker.getInstance().trackPagePageviewDefault(context, String.valueOf(articleId), true, String.valueOf(22), tagIds,
                        articleData.getAuthor() != null ? String.valueOf(articleData.getAuthor().getUser_id()) : "", new HashMap<String, Object>());
            }
        } else {
            reportReadTime();
        }
    }

    @Override
    public void showData(Object data) {
        // Assumes the host is ArticleVideoActivity, and clears its loading placeholder and network
        // error view on any result.
        ArticleVideoActivity videoActivity = (ArticleVideoActivity) getActivity();
        if (videoActivity.loadingHolder != null) {
            videoActivity.loadingHolder.fadeOutAndRemove();
        }
        if (videoActivity.netErrorView != null) videoActivity.netErrorView.hide();
        // Article metadata. It is stored and handed to the host first. Processing stops if there
        // is no post. Otherwise the user's like or hate state is applied, and the counters, title,
        // description, cover, tag ids and score difference are updated.
        if (data instanceof CommentBeanJson) {
            articleData = (CommentBeanJson) data;
            if (getActivity() != null)
                ((ArticleVideoActivity) getActivity()).showCommentData(articleData);
            try {
                markStartTime();
                if (articleData.getPost() == null) return;
                applyUserAction(articleData.getUser());
                replyCount = articleData.getPost().getReply_number();
                // Runs only for the first successful result. It posts a ReplayRxBusBean when
                // replies exist and tracks the pageview once.
                if (!statisticsSent) {
                    if (replyCount > 0) {
                        EventBus.getInstance().post(new ReplayRxBusBean(100, true, String.valueOf(articleId)));
                    }
                    EventTracker.getInstance().trackPagePageviewDefault(context, String.valueOf(articleId), true, String.valueOf(22), tagIds,
                            articleData.getAuthor() != null ? String.valueOf(articleData.getAuthor().getUser_id()) : "", new HashMap<String, Object>());
                    statisticsSent = true;
                }

                // Server values replace the argument values only when they are non-empty, so a
                // blank title from the server keeps the one passed in.
                if (!EmptyUtils.isEmptyString(articleData.getPost().getTitle()))
                    title = articleData.getPost().getTitle();
                if (!EmptyUtils.isEmptyString(articleData.getPost().getDescription()))
                    description = articleData.getPost().getDescription();
                if (!EmptyUtils.isEmptyString(articleData.getPost().getCover()))
                    imageUrl = articleData.getPost().getCover();

                likesCount = articleData.getPost() != null ? articleData.getPost().getLikes_number() : 0;
                hatesCount = articleData.getPost() != null ? articleData.getPost().getHates_number() : 0;
                // Negative counts are shown as 0, but the stored counters keep the raw values.
                likeText.setText(AppUtils.formatCount(likesCount < 0 ? 0 :
                        likesCount));
                hateText.setText(AppUtils.formatCount(hatesCount < 0 ? 0 :
                        hatesCount));
                // postId from the arguments takes precedence. The server's id is used only when
                // the argument was missing (0).
                if (postId == 0) {
                    postId = articleData.getPost().getPost_id();
                }
                reviewCountText.setText(AppUtils.formatCount(replyCount));
                updateScoreDiff();
                try {
                    if (articleData.getPost() != null && !EmptyUtils.isEmptyList(articleData.getPost().getTags_data())) {
                        List<TagDataBean> tagData;
                        tagData = articleData.getPost().getTags_data();
                        if (!EmptyUtils.isEmptyList(tagData)) {
                            // One slot per tag. A null TagDataBean leaves a null entry at that
                            // index.
                            tagIds = new String[tagData.size()];
                            for (int i = 0; i < tagData.size(); i++) {
                                if (tagData.get(i) != null)
                                    tagIds[i] = String.valueOf(tagData.get(i).getTag_id());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Result of a like, hate or cancel request. The Chinese comments name each branch.
        if (data instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) data;
            if (HandleEvent.EventType.MAIN_POST_LIKE_OR_HATE == event.getEventType()) {
                // 点赞
                likeLayout.setEnabled(true);
                ToastUtils.showToastMessage(context, getString(R.string.praise_success));
                liked = true;
                likeImage.setImageResource(R.drawable.article_review_liked);
                // Example: likes 10, hates 3, and the user had hated. After the like, likes are
                // 11, hates 2, and the difference shows 9. The hate is undone only if hatesCount
                // is above 0.
                likesCount++;
                likeText.setText(AppUtils.formatCount(likesCount));
                if (hated && hatesCount > 0) {
                    hated = false;
                    hatesCount--;
                    hateText.setText(AppUtils.formatCount(hatesCount));
                    hateImage.setImageResource(R.drawable.article_review_hate_hated);
                }
                updateScoreDiff();
                try {
                    JSONObject properties = new JSONObject();
                    // Adds 1 to the user's "total_like_num" property in ThinkingData analytics.
                    properties.put("total_like_num", 1);
                    TDAnalytics.userAdd(properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (HandleEvent.EventType.ARTICLE_HATE == event.getEventType()) {
                // 踩
                ToastUtils.showToastMessage(context, getString(R.string.unlike_success));
                hated = true;
                hateImage.setImageResource(R.drawable.article_review_hate);
                // Mirror of the like branch: hates go up by one, and an earlier like is undone
                // when likesCount is above 0.
                hatesCount++;
                hateText.setText(AppUtils.formatCount(hatesCount));
                if (liked && likesCount > 0) {
                    liked = false;
                    likesCount--;
                    likeText.setText(AppUtils.formatCount(likesCount));
                    likeImage.setImageResource(R.drawable.article_review_like);
                }
                updateScoreDiff();
            } else if (HandleEvent.EventType.CANCEL_LIKE_OR_HATE == event.getEventType()) {
                // 取消点赞或踩
                likeLayout.setEnabled(true);
                ToastUtils.showToastMessage(context, getString(R.string.cancel_success));
                likeImage.setImageResource(R.drawable.article_review_like);
                hateImage.setImageResource(R.drawable.article_review_hate_hated);
                // Only one of liked and hated can be set, so only the matching counter goes down
                // by one. Both icons go back to their neutral images.
                if (liked) {
                    liked = false;
                    likesCount--;
                } else if (hated) {
                    hated = false;
                    hatesCount--;
                }
                updateScoreDiff();
            }
        }

    }

    @Override
    public void showError(String msg) {
        ArticleVideoActivity videoActivity = (ArticleVideoActivity) getActivity();
        if (videoActivity.loadingHolder != null) {
            videoActivity.loadingHolder.fadeOutAndRemove();
        }
        // The full-screen error view appears only if no article data has arrived yet. Later
        // failures leave the content visible. In every case the collect and like controls are
        // re-enabled.
        if (articleData == null && videoActivity.netErrorView != null) {
            videoActivity.netErrorView.updateTheme(nightMode, false);
            videoActivity.netErrorView.setErrorTv(msg);
            videoActivity.netErrorView.show();
        }
        collectButton.setClickable(true);
        likeLayout.setEnabled(true);
    }

    /**
     * One-shot timer used as a delay. After millisInFuture it makes the share area clickable
     * again, but only if the area is still shown at that moment.
     */
    public class ClickEnableTimer extends CountDownTimer {
        public ClickEnableTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (shareNumberLayout != null && shareNumberLayout.isShown()) {
                shareNumberLayout.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * Receives the delayed messageWhat from onPageFinished and hides reviewCover. Other message
     * codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == messageWhat) {
                reviewCover.setVisibility(View.GONE);
            }
        }
    };

    public class ImageJsInterface {
        private Context context;

        public ImageJsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImageTitle(int positionType, String[] urlArray, String[] imgInfo) {
            // Ignored once the page has left for an external URL. Otherwise the image viewer opens
            // for the given URLs and captions, with a new View passed as the anchor.
            if (!loadErrorFlag)
                AppUtils.openArticleImages(context, new View(context), positionType, urlArray, 1, imgInfo);
        }
    }

    /**
     * Bridge exposed as "videolistner". It opens the in-app player with the video URL in the "src"
     * extra.
     */
    public class VideoJsInterface {
        private Context context;

        public VideoJsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openVideo(final String url) {
            Logger.getInstance().error("video", "" + url);
            // URLs of five characters or fewer are ignored. Offline, only a toast is shown.
            if (!TextUtils.isEmpty(url) && url.length() > 5) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    // On Wi-Fi the player opens at once. On other networks the user must confirm
                    // first.
                    if (NetworkUtils.isWifiConnected(context)) {
                        Intent intent = new Intent(context, Article_Vedio_Activity.class);
                        intent.putExtra("src", url);
                        startActivity(intent);
                    } else {
                        // The dialog is built on the UI thread through webView.post, because this
                        // bridge method runs on the WebView's background thread.
                        webView.post(() -> {
                        final YDialog dialog = new YDialog(
                                context,
                                getString(R.string.you_are_usering_4g_to_play_video),
                                "",
                                getString(R.string.continue_),
                                getString(R.string.cancel),
                                R.drawable.nav_error, 3);
                        if (getActivity() != null && !getActivity().isFinishing()) dialog.show();
                        dialog.setListener(new YDialog.ClickListenerInterface() {

                            @Override
                            public void onFirstButtonClick() {
                                dialog.dismiss();
                                Intent intent = new Intent(context, Article_Vedio_Activity.class);
                                intent.putExtra("src", url);
                                startActivity(intent);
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
                    ToastUtils.showToastMessage(context, getString(R.string.network_not_connect));
                }
            }
        }
    }

    /**
     * Bridge exposed as "copylistner". It copies page text to the clipboard and confirms with a
     * toast shown through the application context.
     */
    public class CopyJsInterface {
        private Context context;

        public CopyJsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void copyText(String s) {
            if (TextUtils.isEmpty(s)) {
                ToastUtils.showToastWithAppContext(getString(R.string.need_copy_empty));
            } else {
                AppUtils.copyToClipboardLegacy(context, s);
                ToastUtils.showToastWithAppContext(getString(R.string.had_copy));
            }
        }

    }

    /**
     * Callbacks to the host: closing the page, switching to the review tab, delivering comment
     * data, and opening the comment editor. Clicks are forwarded only when a listener is set.
     */
    public interface ArticleListener {
        void onSwipeEnd();

        void showReviewTab();

        void onCommentLoaded(CommentBeanJson bean);

        void onCommentSubmit(boolean isCommentOrReply, int parentId, int replayId, int replayUserId, String
                replayUsername, int position);
    }

    private String[] tagIds;
    private long startTime;


    /**
     * Example: is_comment 0 or close_comment 1 disables commenting. So does missing data, which
     * covers taps made before showData has run.
     */
    private boolean isCommentDisabled() {
        return articleData == null || articleData.getPost() == null
                || articleData.getPost().getIs_comment() == 0 || articleData.getPost().getClose_comment() == 1;
    }

    /**
     * Sets the start time only when none is running, so repeated calls from onResume,
     * setUserVisibleHint and showData keep the earliest start.
     */
    private void markStartTime() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Sends the elapsed time only when a timer is running and the post has loaded. startTime is
     * reset to 0 in either case, so the next markStartTime begins a fresh interval.
     */
    private void reportReadTime() {
        if (startTime > 0 && articleData != null && articleData.getPost() != null) {
            long readTime = DateUtils.getAbsDifference(startTime, System.currentTimeMillis());
            EventTracker.getInstance().trackPageClose(context, String.valueOf(articleId), true,
                    readTime, true, "", statsParams);
        }
        if (startTime > 0) startTime = 0;
    }


    /**
     * The sign is added outside formatCount, which always receives the absolute value. Example: 3
     * likes and 7 hates give "-" + formatCount(4).
     */
    private void updateScoreDiff() {
        if (likesCount - hatesCount < 0) {
            diffText.setText("-" + AppUtils.formatCount(Math.abs(likesCount - hatesCount)));
        } else {
            diffText.setText(AppUtils.formatCount(likesCount - hatesCount));
        }
    }

    /**
     * Called when the like animation finishes. The result arrives in showData as a HandleEvent.
     */
    private void likeArticle() {
        presenter.updateUserRank(articleId, 1);
    }

    /**
     * Returns the text up to and including the first comma at index 1 or later: "12,34,56" gives
     * "12,". Without a comma, indexOf returns -1 and the result is empty. A null argument throws,
     * the exception is caught, and "-" is returned.
     */
    private String extractPrefix(String s) {
        String res = "-";
        try {
            res = s.substring(0, s.indexOf(",", 1) + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Sets the like state from the user's action: 1 means liked, 2 means hated, anything else
     * means neither. The else branch clears the flags but leaves the icons unchanged.
     */
    private void applyUserAction(UserBean bean) {
        if (bean == null)
            return;
        if (bean.getAction() == 1) {
            liked = true;
            hated = false;
            likeImage.setImageResource(R.drawable.article_review_liked);
            hateImage.setImageResource(R.drawable.article_review_hate_hated);
        } else if (bean.getAction() == 2) {
            hated = true;
            liked = false;
            likeImage.setImageResource(R.drawable.article_review_like);
            hateImage.setImageResource(R.drawable.article_review_hate);
        } else {
            liked = false;
            hated = false;
        }
    }

    /**
     * Builds the share link from ArticleUrlFormat and articleId. The description falls back to the
     * title, and the text gets a trailing space. CustomShareDialog receives the same content and
     * is shown only while the activity is alive.
     */
    private void showShareDialog() throws Exception {
        OnekeyShare shareOld = new OnekeyShare();
        shareOld.disableSSOWhenAuthorize();
        String urlShare = String.format(AppConstants.ArticleUrlFormat, articleId);
        shareOld.setTitle(title);
        shareOld.setTitleUrl(urlShare);
        if (!TextUtils.isEmpty(description)) {
            shareOld.setText(description + " ");
        } else {
            shareOld.setText(title + " ");
        }
        shareOld.setImageUrl(imageUrl);
        shareOld.setUrl(urlShare);
        shareOld.setComment(getString(R.string.share));
        shareOld.setSite(getString(R.string.app_name));
        shareOld.setSiteUrl(urlShare);
        shareOld.setSilent(false);
        shareOld.setCallback(new ShareCallback());

        shareDialog.setShareContent(title, TextUtils.isEmpty(description)?title:description, imageUrl, urlShare, urlShare);
        if (getActivity() != null && !getActivity().isFinishing()) {
            shareDialog.showBaseDialog();
            shareDialog.setCallback(new ShareCallback());
        }

    }

    public class ShareCallback implements PlatformActionListener {

        @Override
        public void onCancel(Platform arg0, int arg1) {

        }

        @Override
        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        }

        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {

        }
    }

    /**
     * Deletes regular files under the directory and descends into subdirectories whose parent path
     * starts with webCacheDir followed by a separator. Directories themselves are left in place. A
     * failure on one entry stops the loop for that directory, and a null listFiles result is
     * caught by the outer try. The return value counts files deleted by this call's own loop.
     */
    private int deleteFiles(File file) {
        int files = 0;
        try {
            if (file != null && file.isDirectory()) {
                File[] fs = file.listFiles();
                for (File f : fs) {
                    try {
                        if (f.isDirectory()) {
                            if ((file.toString() + File.separator).startsWith(webCacheDir.toString() + File.separator)) {
                                deleteFiles(f);
                            }
                        } else {
                            if (f.delete()) files++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return files;
    }

    /**
     * Subscribes to every event type on the bus and ties the subscription to this fragment through
     * addDisposable. Errors from the stream are ignored.
     */
    private void registerBus() {
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class,
                o -> handleRxEvent(o), error -> {
                }));
    }

    /**
     * A RefreshTokenBean replaces the token used when pageUrl is rebuilt on retry. An
     * OPEN_NOTIFICATION event shows the notification dialog with the current theme.
     */
    private void handleRxEvent(Object o) throws Throwable {
        if (o instanceof RefreshTokenBean) {
            token = ((RefreshTokenBean) o).token;
        } else if (o instanceof HandleEvent) {
            HandleEvent handleEvent = (HandleEvent) o;
            if (HandleEvent.EventType.OPEN_NOTIFICATION == handleEvent.getEventType()) {
                AppUtils.showNotificationDialog(context, preferences, nightMode, false);
            }
        }
    }

}
