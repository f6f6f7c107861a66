/*
 * Shows one forum post: its body in a WebView and its comments in a list below it, plus a side
 * panel (rightRlay/rvRight) that shares the same comment adapter. onCreate reads preferences and
 * intent extras, builds the page URL and request maps, wires views and listeners, then calls
 * fetchReviews(true, 0), which requests the post detail. showData takes the resulting
 * CommentBeanJson: it fills both bottom bars, loads the web content, derives tag-based permissions
 * and requests the first comment page. BBSPostListJson pages then go to the adapter, and each next
 * page is keyed by the id of the last normal comment. Like, hate, collect, follow, block, report,
 * delete and moderation actions go through the presenter; their results come back to showData,
 * which updates the cached UserBean and post counters. Flags such as commentLoading, loadingMore,
 * likeInProgress and refreshing keep requests from overlapping and are cleared in showData or
 * showError.
 */
package com.evvirel.iplaymtg.bbs.activity;

import com.evvirel.iplaymtg.config.Config;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.thinkingdata.analytics.TDAnalytics;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.adapter.PostReviewAdapter;
import com.evvirel.iplaymtg.bbs.bean.BBSCommentBean;
import com.evvirel.iplaymtg.bbs.bean.BBSCommentSuccessJson;
import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;
import com.evvirel.iplaymtg.bbs.bean.BBSPostListJson;
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson;
import com.evvirel.iplaymtg.bbs.bean.ReplyBean;
import com.evvirel.iplaymtg.bbs.bean.SimpleBean;
import com.evvirel.iplaymtg.bbs.bean.SimpleImgBean;
import com.evvirel.iplaymtg.bbs.view.SendPostReviewBiz;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.BlackJsonBean;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;
import com.evvirel.iplaymtg.common.bean.GlobalBean;
import com.evvirel.iplaymtg.common.bean.RefreshTokenBean;
import com.evvirel.iplaymtg.news.All_Photos_Activity;
import com.evvirel.iplaymtg.news.bean.DeviceBean;
import com.evvirel.iplaymtg.news.bean.GuessFireBean;
import com.evvirel.iplaymtg.news.bean.ReplayRxBusBean;
import com.evvirel.iplaymtg.news.bean.RewardFireBean;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.news.bean.TagDataBean;
import com.evvirel.iplaymtg.news.radio.radio_service.GetPhotosService;
import com.evvirel.iplaymtg.user.bean.FollowJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.ReportBean;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.user.bean.UserTask;
import com.evvirel.iplaymtg.user.bean.UserTaskByUid;
import com.evvirel.iplaymtg.view.CommentShareDialog;
import com.evvirel.iplaymtg.view.CustomShareDialog;
import com.evvirel.iplaymtg.view.Listener;
import com.evvirel.iplaymtg.view.MyLinearLayoutManager;
import com.evvirel.iplaymtg.view.MyWebView;
import com.evvirel.iplaymtg.view.NetErrorView;
import com.evvirel.iplaymtg.view.ParentViewGroup;
import com.evvirel.iplaymtg.view.PostLoadingReplaceHolderView;
import com.evvirel.iplaymtg.view.YDInputDialog;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.YDialogEx;
import com.evvirel.iplaymtg.view.YdScollDialog;
import com.evvirel.iplaymtg.view.likeAnimation.APngImageView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.evvirel.iplaymtg.view.swipeBack.SwipeBackHelper;
import com.evvirel.iplaymtg.view.swipeBack.SwipeListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.mob.MobSDK;

import com.evvirel.iplaymtg.tool.ViewClicks;
import app.constants.AppConstants;
import app.database.ArticleDatabaseManager;
import app.radio.download.DownloadTaskDao;
import app.database.LocalDataStore;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.link.route.LinkRouter;
import app.radio.download.DownloadTask;
import app.radio.floating.FloatWindow;
import app.radio.floating.RadioPopWindow;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.FeedViewHelper;
import app.util3.FileStorage;
import app.util3.HostConfig;
import app.util3.JsonUtils;
import app.util3.Logger;
import app.util3.NetworkUtils;
import app.util3.ReportHelper;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.TagPermissionUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;
import app.util3.ActionConsumer;
import com.evvirel.iplaymtg.tool.ClickEvent;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the presenter's view (DataErrorView: showData, showError, onError), the
 * swipe-back listener (onScroll, onScrollToClose, onScrollToReset), the comment-send callback
 * (onResult) and the click handler for the comment "more" menu (onClick). Everything runs on the
 * UI thread, except the logo download that initLogo starts on its own thread.
 */
public class PostWebActivity extends BaseAppCompatActivity implements DataErrorView, SwipeListener,
        SendPostReviewBiz.CommentResultListener, View.OnClickListener {

    /**
     * The ButterKnife fields below are injected by ButterKnife.bind in onCreate. They stay null
     * until setContentView and bind have run, so no helper that touches them may be called
     * earlier. Several ids appear twice in the layout. These fields hold the main-page copies;
     * bindRightViews looks up the side-panel copies inside rightRlay.
     */
    @Bind(R.id.apngIv)
    public APngImageView apngIv;
    @Bind(R.id.appBarLayout)
    public AppBarLayout appBarLayout;
    @Bind(R.id.articleLikeRlay)
    public RelativeLayout articleLikeRlay;
    @Bind(R.id.article_review)
    public TextView articleReview;
    @Bind(R.id.article_review_input_layout)
    public RelativeLayout articleReviewInputLayout;
    @Bind(R.id.article_review_number_layout)
    public RelativeLayout articleReviewNumberLayout;
    @Bind(R.id.article_review_number)
    public TextView article_review_number;
    @Bind(R.id.article_share_number_layout)
    public LinearLayout article_share_number_layout;
    @Bind(R.id.back_iv)
    public ImageView back;
    @Bind(R.id.bottomRlay)
    public RelativeLayout bottomRlay;
    @Bind(R.id.bottom_ll)
    public LinearLayout bottom_ll;
    @Bind(R.id.cancel_tv)
    public TextView cancel_tv;
    @Bind(R.id.site_tv_one)
    public TextView centerTv;
    @Bind(R.id.collect_btn)
    public ImageButton collectBtn;
    @Bind(R.id.collectRlay)
    public RelativeLayout collectRlay;
    @Bind(R.id.collect_post_tv)
    public TextView collect_post_tv;
    @Bind(R.id.coordinatorLayout)
    public CoordinatorLayout coordinatorLayout;
    @Bind(R.id.copyClickTv)
    public TextView copyClickTv;
    @Bind(R.id.cutView)
    public View cutView;
    @Bind(R.id.delete_post_tv)
    public TextView delete_post_tv;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.dv10)
    public View dv10;
    @Bind(R.id.dv11)
    public View dv11;
    @Bind(R.id.dv2)
    public View dv2;
    @Bind(R.id.dv3)
    public View dv3;
    @Bind(R.id.dv4)
    public View dv4;
    @Bind(R.id.dv5)
    public View dv5;
    @Bind(R.id.dv6)
    public View dv6;
    @Bind(R.id.dv7)
    public View dv7;
    @Bind(R.id.dv8)
    public View dv8;
    @Bind(R.id.dv9)
    public View dv9;
    @Bind(R.id.edit_image_icon)
    public ImageView editImageIcon;
    @Bind(R.id.fl_web_video_container)
    public FrameLayout flWebVideoContainer;
    @Bind(R.id.follow_post_user_tv)
    public TextView follow_post_user_tv;
    @Bind(R.id.hateIv)
    public ImageView hateIv;
    @Bind(R.id.hate_post_user_tv)
    public TextView hate_post_user_tv;
    @Bind(R.id.hate_topic_tv)
    public TextView hate_topic_tv;
    @Bind(R.id.likeIv)
    public ImageView likeIv;
    @Bind(R.id.loadingIv)
    public ImageView loadingIv;
    @Bind(R.id.loadingRlay)
    public RelativeLayout loadingRlay;
    @Bind(R.id.more_layout)
    public LinearLayout more_layout;
    @Bind(R.id.no_hot_post_tv)
    public TextView no_hot_post_tv;
    /**
     * Bound to the no_topic_recover view. initViews pads it by a fifth of the stored screen width,
     * and showData makes it visible when the detail response has no post body.
     */
    @Bind(R.id.no_topic_recover)
    public ImageView no_review_iv;
    @Bind(R.id.order_iv)
    public ImageView order_iv;
    @Bind(R.id.page_cancel_iv_r)
    public ImageView pageCancleIvR;
    @Bind(R.id.page_title_tv)
    public TextView pageTitle;
    @Bind(R.id.page_view)
    public RelativeLayout pageView;
    @Bind(R.id.page_share_iv)
    public ImageView page_share_iv;
    @Bind(R.id.parentVg)
    public ParentViewGroup parentViewGroup;
    @Bind(R.id.post_filter_sort)
    public ImageView post_filter_sort;
    @Bind(R.id.page_right_iv_r)
    public ImageView post_filter_sort_r;
    @Bind(R.id.post_list_swipe)
    public SmartRefreshLayout refreshLayout;
    @Bind(R.id.release_ll)
    public LinearLayout release_ll;
    @Bind(R.id.report_post_tv)
    public TextView report_post_tv;
    @Bind(R.id.review_info)
    public RelativeLayout reviewInfo;
    @Bind(R.id.review_layout)
    public LinearLayout review_layout;
    @Bind(R.id.revise_post_tv)
    public TextView revise_post_tv;
    @Bind(R.id.rightRlay)
    public RelativeLayout rightRlay;
    @Bind(R.id.rl_rights)
    public RelativeLayout rl_rights;
    @Bind(R.id.post_list)
    public RecyclerView rv;
    @Bind(R.id.rvRight)
    public RecyclerView rvRight;
    @Bind(R.id.shareClickTv)
    public TextView shareClickTv;
    @Bind(R.id.page_title_tv_r)
    public TextView titleTvR;
    @Bind(R.id.toolbarR)
    public RelativeLayout toolbarR;
    @Bind(R.id.top_placeholder_view)
    public View top_placeholder_view;
    @Bind(R.id.top_placeholder_view_r)
    public View top_placeholder_view_r;
    @Bind(R.id.top_post_tv)
    public TextView top_post_tv;
    @Bind(R.id.top_view)
    public View top_view;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.tv_rights_desc)
    public TextView tv_rights_desc;
    @Bind(R.id.tv_rights_title)
    public TextView tv_rights_title;
    @Bind(R.id.webLlay)
    public LinearLayout webLlay;
    @Bind(R.id.webRly)
    public RelativeLayout webRly;
    /**
     * Drives the load-more behaviour of refreshLayout. updateCommentLimitUi swaps its handler
     * between onLoadMore, which fetches the next page, and finishRefresh, which only stops the
     * spinner while comments are closed.
     */
    public RefreshManager refreshManager;

    /**
     * Static, so every instance and any caller of getToken/setToken share it. It is reloaded from
     * the "Token" preference in initData, onStart, onNewIntent and the login receiver, and before
     * several presenter calls when it is empty. A RefreshTokenBean on the event bus overwrites it.
     */
    private static String token3;

    /**
     * Receives every network action of this screen. It is created with this activity as its view,
     * and onDestroy detaches it.
     */
    private UserPresenter postPresenter;
    private Context context;
    /**
     * The post page URL built at the end of initData. It is handed to the comment adapter, which
     * is why initReviewAdapter must run after initData.
     */
    private String webUrl;
    /**
     * Taken from the intent extra "level" (default 1) and passed to the adapter and to
     * AppUtils.handleWebUrl.
     */
    private int level = 1;
    /**
     * Post id used for every request, tracking call and cache lookup. initData reads it from the
     * extra "postId"; onNewIntent reads it from the extra "id".
     */
    private int postId = 0;
    /**
     * Set only in onNewIntent, from the extra "aid" (default -1). It is compared with articleName
     * and passed negated to markPostRead in rewardTask.
     */
    private int aid;
    private SharedPreferences prefs;
    private boolean isNight3;
    private boolean complexFont;
    private String fontSize;
    private boolean showArticleImg = true;
    private ArticleDatabaseManager cacheManager;
    private int userId;
    private int vipId;
    /**
     * Mirrors the "articleName" preference. onNewIntent restores needScrollY when the incoming aid
     * equals it; otherwise it stores the new aid in that preference.
     */
    private int articleName;
    private String logoUrl;
    private String logoPath;
    private YDialogEx confirmDialogEx;
    /**
     * Registered with LocalBroadcastManager in initData and unregistered in onDestroy.
     */
    private LoginStateReceiver loginReceiver;

    /**
     * Tag list of the current post, captured in showData and fed to the permission checks there.
     */
    private List<TagDataBean> tags;

    /**
     * Most recent comment page. Its last normal comment supplies last_comment_id for the next
     * page, and onReplyRated searches its hot and normal lists for a reply's current vote.
     */
    private BBSPostListJson postList;
    /**
     * Post detail from the last successful refresh. Most action handlers return early while it is
     * null; isCommentLimited and updateCommentLimitUi dereference it directly.
     */
    private CommentBeanJson postDetail;
    /**
     * Last send result from onResult. onReplyRated uses its user action as a fallback when a reply
     * cannot be found in postList.
     */
    private BBSCommentSuccessJson commentResult;
    private PostReviewAdapter reviewAdapter;
    /**
     * Tag name and id pairs built in showData and handed to TopicTagsActivity when the tag editor
     * is opened from the share dialog.
     */
    private List<SeedBean> seeds;
    private EventBus rxBus;
    /**
     * Placeholder shown over pageView while the detail request runs; it is faded out on success or
     * error.
     */
    private PostLoadingReplaceHolderView loadingHolder;
    private NetErrorView netErrorView;
    /**
     * Comment composer bound to release_ll in initPopup. Replies, new comments and edits all go
     * through setReplyTarget and show.
     */
    private SendPostReviewBiz reviewBiz;
    /**
     * Obtained lazily from HostConfig on the first loadWebContent call and reused for later
     * reloads. While it is null, the JavaScript callbacks and the onPause/onResume forwarding do
     * nothing.
     */
    private MyWebView webView;

    /**
     * Local copy of currentUser.isCollected. It picks the collect icon and decides whether
     * toggleCollectState adds the post or asks before removing it.
     */
    private boolean isCollected = false;
    /**
     * Login state cached from the "user_login_state" preference. It is re-read in onStart,
     * onResume, toggleCollectState, rewardTask and the login receiver, so between those points it
     * can lag behind the preference.
     */
    private boolean loggedIn;
    /**
     * Whether LocalDataStore already marks this post as read. It becomes doRead=1 in the page URL
     * and suppresses the read reward in rewardTask.
     */
    private boolean hasRead;
    /**
     * True while a post-detail refresh is in flight. A second refresh is ignored until showData or
     * showError clears it. showError shows netErrorView only when this flag is set, so failed page
     * loads do not replace the screen.
     */
    private boolean commentLoading = false;
    /**
     * Set on the first successful detail load, so trackPostView fires once from showData and then
     * again from each later onResume.
     */
    private boolean dataLoaded;
    /**
     * Reward toast text built by rewardTask and shown on the UI thread.
     */
    private String tipText;
    /**
     * The viewer's relation to the post, from postDetail.getUser(). Its action is 1 for liked, 2
     * for hated and 0 for neither; it also holds the collected, followed-author and blocked flags.
     * Handlers update it locally when results arrive instead of reloading. author is the post's
     * author from the same response.
     */
    private UserBean currentUser;
    private UserBean author;

    /**
     * audioHelper stores video tasks and voiceHelper stores voice tasks created from links tapped
     * in the web page; voicePlayer is the floating player those voice links use.
     */
    private app.database.DownloadTaskDao audioHelper;
    private DownloadTaskDao voiceHelper;
    private RadioPopWindow voicePlayer;
    private DownloadTask videoData;

    /**
     * Per-user task counters read in rewardTask from userTaskManager, which is opened once and
     * reused.
     */
    private UserTaskByUid userTaskInfo;
    private LocalDataStore userTaskManager;

    /**
     * Origin code from the extra "from" (default 2), passed to AppUtils.finishActivity. A value of
     * 3 makes initViews show the alternate header and then resets it to 2.
     */
    private int from = 2;

    /**
     * Index of the next comment page. It is 0 before the first page and after each refresh, and is
     * incremented after every BBSPostListJson. At 0 the post detail is attached to the page before
     * it reaches the adapter.
     */
    private int pageIndex = 0;
    /**
     * refreshing is set by the login receiver and passed to the adapter with the next page, then
     * cleared. loadingMore blocks overlapping comment-page requests.
     */
    private boolean refreshing = false;
    private boolean loadingMore;
    /**
     * Saved scroll position from ArticleDatabaseManager for this post, handed to the adapter.
     */
    private int scrollY = 0;

    private DeviceBean deviceBean;
    private int postType;
    /**
     * Ensures the reply count is broadcast on the event bus only for the first detail response
     * that has replies.
     */
    private boolean replyCountSent;
    /**
     * Text of the comment the "more" menu was opened for, copied by onCopyClick.
     */
    private String copyText;

    /**
     * 0 means the last follow/block acted on the post author (set in onFollowClick). Otherwise it
     * holds the value the adapter passed when the comment menu opened. showData uses it to choose
     * whose name goes in the success toast.
     */
    private int blockType;
    /**
     * Comment, reply and position captured in onReplyToComment; the menu handlers in onClick and
     * onShareButtonClick act on them.
     */
    private CommentBeanJson selectedCommentJson;
    private BBSCommentBean selectedComment;
    private ReplyBean selectedReply;
    private int commentPosition;

    /**
     * Dialogs kept as fields so result handlers in showData can dismiss them once the server
     * confirms.
     */
    private CommentShareDialog commentShareDialog;
    private CustomShareDialog shareDialog;
    private YDInputDialog deleteDialog;
    private YDialog confirmDialog;
    private YDInputDialog reportDialog;

    /**
     * Side-panel copies of the bottom-bar views, found inside rightRlay by bindRightViews. They
     * are kept in step with the main bar by applyTheme, updateLikeUi and updateCommentLimitUi.
     */
    private RelativeLayout rightReviewInfo;
    private RelativeLayout rightReviewInputLayout;
    private ImageView rightLikeIcon;
    private TextView rightCenterText;
    private RelativeLayout rightLikeLayout;
    private ImageView rightEditIcon;
    private TextView rightReviewCount;
    private RelativeLayout rightReviewNumberLayout;
    private LinearLayout rightReviewLayout;
    private TextView rightReviewText;
    private RelativeLayout bottomBar;

    /**
     * Start time of the current "comment list visible" span, set by the app bar offset listener.
     */
    private long lastVisibleTime = 0L;
    /**
     * Start time of the current side-panel span, set and consumed in maybeRefreshBlockers.
     */
    private long shareStartTime = 0L;
    /**
     * Parsed from the "global_json" preference. It stays null when that is empty or unparsable and
     * then feeds the mini-program and web-domain checks.
     */
    private GlobalBean globalBean;
    /**
     * Image being captured or picked for a comment. It is created in takePhoto/pickPhotos and
     * completed in onActivityResult.
     */
    private SimpleImgBean pendingImage;
    /**
     * Comment-page query. initData fills post_id, size 30, order "hot", last_comment_id 0 and
     * vote_faction 0. fetchReviews rewrites last_comment_id and sortByOrder flips order.
     */
    private Map<String, Object> reviewParams = new HashMap<>();
    /**
     * Post-detail query; it only carries post_id.
     */
    private Map<String, Object> commentParams = new HashMap<>();
    private PopupWindow popup;
    /**
     * Extra property maps passed unchanged to EventTracker calls, grouped by kind of event.
     */
    private HashMap<String, Object> statParams = new HashMap<>();
    private HashMap<String, Object> readStatParams = new HashMap<>();
    private HashMap<String, Object> commentStatParams = new HashMap<>();
    private HashMap<String, Object> shareReadParams = new HashMap<>();
    private String globalJson;
    /**
     * Pending main-post vote: -1 idle, 1 like, 2 hate, 0 cancel. It is set just before
     * updateUserRank and read when MAIN_POST_LIKE_OR_HATE reaches showData, which applies the
     * matching count change and resets it to -1.
     */
    private int likeAction = -1;
    /**
     * Tag ids of the post as strings and as a comma list. For tags 12 and 40 they become
     * {"12","40"} and "12,40". Both are built in showData and passed to tracking and to
     * updateBbsItemInfo.
     */
    private String[] tagIds;
    private String tagIdsJoined = "";
    /**
     * Id of the last video or voice link opened from the web page.
     */
    private int mediaId;

    /**
     * True between sending a main-post like and its result. It is cleared in showData, in
     * showError, or when the send throws, so a fast second tap does not send a second vote.
     */
    private boolean likeInProgress;

    /**
     * Start of the current reading span. 0 means not started; markReadStart sets it and
     * reportReadDuration clears it.
     */
    private long readStartTime;

    /**
     * Moderation rights derived in showData from the post tags, either per tag or global. They
     * decide which comment-menu entries and share-dialog actions appear.
     */
    private boolean canDeleteComment, canUpdateComment, canDeletePost, canSuspendComment, canCloseComment;

    /**
     * Static accessors for the shared token. setToken returns its argument so the value can be
     * used inline.
     */
    public static String getToken() {
        return token3;
    }

    public static String setToken(String token) {
        PostWebActivity.token3 = token;
        return token;
    }

    /**
     * True when comments are suspended (is_comment 0) or closed (close_comment 1). Both postDetail
     * and its post are dereferenced, so call it only after a detail response has arrived.
     */
    private boolean isCommentLimited() {
        return postDetail.getPost().getIs_comment() == 0 || postDetail.getPost().getClose_comment() == 1;
    }

    /**
     * Setup order matters: initData sets context, prefs and isNight3, which the other steps read.
     * bindRightViews must precede initViews and applyTheme because both use the side-panel views.
     * initPopup creates reviewBiz before any comment action can run. The first network request is
     * made last.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // HostConfig is released here and again in onDestroy, around the WebView that
        // loadWebContent later obtains from it.
        HostConfig.getInstance().release();
        // On recreation, the restored fragment back stack is popped completely; any failure is
        // only logged.
        if (savedInstanceState != null) {
            try {
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Swipe-back is enabled from the leftmost 10% of the screen with sensitivity 0.3. The
        // activity is added as the listener, so a completed swipe ends in onScrollToClose.
        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true).setSwipeEdgePercent(0.1f)
                .setSwipeSensitivity(0.3f).addListener(this).setSwipeRelateEnable(true).setSwipeRelateOffset(300);
        setContentView(R.layout.activity_post_web);
        // Injects the @Bind fields; it must come after setContentView so the ids resolve.
        ButterKnife.bind(this);
        initData();
        bindRightViews();
        initViews();
        bindClickListeners();
        applyTheme();
        initRxBus();
        initPopup();
        // Makes the status bar transparent over topmenu in the current theme and hides the top
        // notification.
        StatusBarHelper.Companion statusBar = StatusBarHelper.Companion;
        statusBar.setTransparentStatusBarWithTitle(this, topmenu, isNight3, false);
        statusBar.setTopNotificationVisible(this, false);
        // Starts the first detail request; the rest of the page is filled when showData receives
        // it.
        fetchReviews(true, 0);
    }

    /**
     * Sets the "over the web page" header icons with 10dp padding. In night mode it also recolours
     * both bottom bars, the dividers and the menu texts. The header background ends at alpha 0 so
     * the page shows through until the app bar listener raises it.
     */
    private void applyTheme() {
        post_filter_sort.setVisibility(View.VISIBLE);
        page_share_iv.setVisibility(View.VISIBLE);
        int padding = ScreenUtils.dp2px(context, 10.0f);
        post_filter_sort.setPadding(padding, padding, padding, padding);
        page_share_iv.setPadding(padding, padding, padding, padding);
        post_filter_sort.setImageResource(R.drawable.more_right_web);
        page_share_iv.setImageResource(R.drawable.share_top_web);
        back.setImageResource(R.mipmap.back_icon_web);
        if (isNight3) {
            post_filter_sort_r.setImageResource(R.drawable.share_more_bottom_n);
            titleTvR.setTextColor(ContextCompat.getColor(context, R.color.night_first_title_color));
            pageCancleIvR.setImageResource(R.drawable.new_night_back);

            loadingIv.setImageResource(R.drawable.web_loading_n);
            loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            appBarLayout.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            coordinatorLayout.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            topmenu.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageView.setBackgroundColor(context.getResources().getColor(R.color.color_000000));
            rightRlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            editImageIcon.setImageResource(R.drawable.replay_comment_night_icon);
            rightEditIcon.setImageResource(R.drawable.replay_comment_night_icon);

            bottom_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            dv1.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            dv2.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            dv3.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            dv4.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            dv5.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            dv6.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            dv7.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            dv8.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            dv9.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            dv10.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));

            collect_post_tv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            copyClickTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            shareClickTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));

            follow_post_user_tv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            hate_post_user_tv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            hate_topic_tv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            report_post_tv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));

            cancel_tv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));

            // The order icon sits inside the share-number layout, so it is looked up there rather
            // than bound.
            ImageView order = article_share_number_layout.findViewById(R.id.order_iv);
            order.setImageResource(R.drawable.share_more_bottom_n);

            bottomBar.setBackgroundResource(R.drawable.main_bottom_night_bg);
            bottomRlay.setBackgroundResource(R.drawable.main_bottom_night_bg);

            review_layout.setBackgroundResource(R.drawable.gradient_main_bottom_n_bg);
            rightReviewLayout.setBackgroundResource(R.drawable.gradient_main_bottom_n_bg);

            rightReviewInfo.setBackgroundResource(R.drawable.bg_39_r6);
            reviewInfo.setBackgroundResource(R.drawable.bg_39_r6);

            articleReview.setTextColor(context.getResources().getColor(R.color.color_b9b9b9));
            rightReviewText.setTextColor(context.getResources().getColor(R.color.color_b9b9b9));
            cutView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_dv_32));
        } else {
            post_filter_sort_r.setImageResource(R.drawable.share_more_bottom);
            pageView.setBackgroundColor(context.getResources().getColor(R.color.color_f9));
            rightRlay.setBackgroundColor(context.getResources().getColor(R.color.white));
            topmenu.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // mutate() gives this view its own drawable state, so the alpha change does not leak to
        // other views using the same resource. The offset listener later sets it to 255 once the
        // header has scrolled past its threshold.
        if (topmenu != null && topmenu.getBackground() != null) {
            topmenu.getBackground().mutate().setAlpha(0);
        }
    }

    /**
     * Runs only when the "hasNewAgreeRule" preference is set. The local path is the "common" cache
     * directory plus the file name derived from the logo URL. The download runs on a plain
     * background thread, and its result is not checked here.
     */
    private void initLogo() {
        if (prefs.getBoolean("hasNewAgreeRule", false)) {
            logoUrl = Config.host("http://static.example/") + "common/logo_app.png";
            logoPath = FileStorage.getCacheDir(context, "common");
            logoPath = logoPath + File.separator + FileStorage.getFileName(logoUrl);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    FileStorage.download(logoPath, logoUrl, false);
                }
            });
            thread.start();
        }
    }

    /**
     * Builds the list, the refresh and scroll listeners and the header behaviour. It depends on
     * initData for prefs and isNight3 and on bindRightViews for rightReviewNumberLayout.
     */
    private void initViews() {
        // Initial minimum height of the web area: screen height minus 500 px. adjustWebMinHeight
        // recalculates it once comments load.
        webRly.setMinimumHeight(ScreenUtils.getScreenHeight(context) - 500);
        rightReviewNumberLayout.setOnClickListener(this::scrollRightToTop);
        collectRlay.setVisibility(View.GONE);
        shareDialog = new CustomShareDialog(context, 0);
        pageTitle.setVisibility(View.GONE);
        more_layout.setVisibility(View.GONE);
        // With the default width of 720 px the padding is 720 / 5 = 144 px on every side.
        int screenWidth = prefs.getInt("screenWidth", 720);
        int padding = screenWidth / 5;
        no_review_iv.setPadding(padding, padding, padding, padding);
        FeedViewHelper.setStatusBarPlaceholder(context, top_placeholder_view, isNight3);
        FeedViewHelper.setPlaceholderHeight(context, top_placeholder_view_r);
        // Only load-more is enabled. The handler set here is replaced by updateCommentLimitUi when
        // comment state is known.
        refreshManager = new RefreshManager(refreshLayout);
        refreshManager.setLoadMoreOnly(this::onRefreshLoad);
        initReviewAdapter();
        // Shared block-confirmation dialog, reused for the author (onShieldClick) and for comment
        // users (hate_post_user_tv) by resetting its click listener.
        confirmDialogEx = new YDialogEx(context, "", YDialogEx.TYPE_BLOCK, 0);
        rv.setLayoutManager(new MyLinearLayoutManager(this));

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rvRight.setLayoutManager(new MyLinearLayoutManager(this));
        // The side list loads the next page when scrolling down, the last visible row is within 4
        // of the end, and more than 10 rows are already passed. With 30 items and row 26 visible:
        // 26 >= 26 and 26 > 10, so fetchReviews(false, 0) runs, and loadingMore stops repeats.
        rvRight.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                    int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (lastVisibleItem >= recyclerView.getLayoutManager().getItemCount() - 4 && dy > 0) {
                        if (lastVisibleItem > 10) {
                            fetchReviews(false, 0);
                        }
                    }
                }
            }
        });
        // Switches the header between transparent and opaque and tracks how long the comment list
        // is on screen.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Remember whether a "comment section visible" span is open, so start and end events
            // pair up across offset callbacks.
            private boolean enteredVisibleArea = false;
            private boolean exitedAfterEntering = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                try {
                    if (rv == null) {
                        return;
                    }
                    // The threshold is the status bar height plus 60dp. With a 72 px status bar at
                    // density 3 it is 72 + 180 = 252 px; collapsing further than that turns the
                    // header opaque and switches to the dark icons.
                    int totalScrollRange = ScreenUtils.getStatusBarHeight(context) + ScreenUtils.dip2px(context, 60.0f);
                    int clampedOffset = Math.abs(verticalOffset);

                    if (clampedOffset > totalScrollRange) {
                        if (topmenu != null && topmenu.getBackground() != null) {
                            topmenu.getBackground().mutate().setAlpha(255);
                        }
                        if (StatusBarHelper.Companion.isAtLeastKitKat() && top_placeholder_view != null) {
                            top_placeholder_view.setAlpha(1.0f);
                        }
                        if (page_share_iv != null) {
                            page_share_iv.setImageResource(isNight3 ? R.drawable.share_more_bottom_n_web : R.drawable.share_more_bottom_web);
                        }
                        if (post_filter_sort != null) {
                            post_filter_sort.setImageResource(isNight3 ? R.drawable.more_right_n_up_web : R.drawable.more_right_up_web);
                        }
                        if (back != null) {
                            back.setImageResource(isNight3 ? R.mipmap.back_night_icon_web : R.mipmap.back_icon_down_web);
                        }
                    } else {
                        if (topmenu != null && topmenu.getBackground() != null) {
                            topmenu.getBackground().mutate().setAlpha(0);
                        }
                        if (StatusBarHelper.Companion.isAtLeastKitKat() && top_placeholder_view != null) {
                            top_placeholder_view.setAlpha(0.0f);
                        }
                        if (post_filter_sort != null) {
                            post_filter_sort.setImageResource(R.drawable.more_right_web);
                        }
                        if (page_share_iv != null) {
                            page_share_iv.setImageResource(R.drawable.share_top_web);
                        }
                        if (back != null) {
                            back.setImageResource(R.mipmap.back_icon_web);
                        }
                    }
                    // Read tracking starts only once there is more than the post row in the
                    // adapter and the bar has moved. The list counts as visible while its top is
                    // above the bottom of the screen.
                    if (reviewAdapter != null && reviewAdapter.getItemCount() > 1 && clampedOffset > 0) {
                        boolean postContentVisible = rv.getTop() < ScreenUtils.getScreenHeight(context);

                        if (postContentVisible) {
                            if (!enteredVisibleArea) {
                                lastVisibleTime = System.currentTimeMillis();
                                EventTracker.getInstance().trackReadSection(context, false, true, postId, -1L, "post_richtext", readStatParams, false);
                                enteredVisibleArea = true;
                            }
                        } else if (enteredVisibleArea && !exitedAfterEntering && lastVisibleTime > 0L) {
                            long duration = DateUtils.getDuration(lastVisibleTime, System.currentTimeMillis());
                            EventTracker.getInstance().trackReadSection(context, false, false, postId, duration, "post_richtext", readStatParams, false);
                            enteredVisibleArea = false;
                            exitedAfterEntering = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        reviewAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
            }
        });
        // Double-tapping the header bar expands the app bar, which scrolls back to the top of the
        // post.
        FeedViewHelper.setDoubleTapListener(this, topmenu, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                appBarLayout.setExpanded(true);
                return true;
            }
        });
        // A value of 3 for from swaps in the alternate status-bar placeholder and shows the
        // post_detail_reviewed view. The value then drops to 2 for the exit animation.
        if (from == 3) {
            FeedViewHelper.setStatusBarPlaceholder(context, findViewById(R.id.top_placeholder_view_1), isNight3);
            top_placeholder_view.setVisibility(View.GONE);
            findViewById(R.id.post_detail_reviewed).setVisibility(View.VISIBLE);
            from = 2;
        }
    }

    /**
     * Reads every setting and extra this screen uses and builds the request maps and the page URL.
     * Everything here must finish before the adapter and views are created.
     */
    private void initData() {
        context = this;
        loginReceiver = new LoginStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("Change_Login_State");
        filter.addAction("user_regist_success");
        // Login changes and registrations broadcast locally trigger a full reload in
        // LoginStateReceiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(loginReceiver, filter);
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight3 = prefs.getBoolean("isNight", false);

        complexFont = prefs.getBoolean("ComplexFont", false);
        // userId is read twice: first with default -100, then below with default 0. The later read
        // wins, so a missing id ends up as 0, which trackShare and reportReadDuration turn into an
        // empty uid.
        userId = prefs.getInt("userId", -100);
        token3 = prefs.getString("Token", "");
        vipId = prefs.getInt("vipId", 0);
        articleName = prefs.getInt("articleName", 0);
        showArticleImg = prefs.getBoolean("ShowArticleImg", true);
        fontSize = prefs.getString("fontSize", getString(R.string.middle));
        loggedIn = prefs.getBoolean("user_login_state", false);
        // Any stale needScrollY value is dropped on a fresh start; onNewIntent is the only place
        // that reads it.
        if (prefs.contains("needScrollY")) {
            prefs.edit().remove("needScrollY").apply();
        }
        userId = prefs.getInt("userId", 0);
        Bundle extras = getIntent().getExtras();
        // Without extras the defaults are level 1, post 0 and from 2.
        level = extras != null ? extras.getInt("level", 1) : 1;
        postId = extras != null ? extras.getInt("postId", 0) : 0;
        from = extras != null ? extras.getInt("from", 2) : 2;

        // The task store is opened once, and the read flag is only computed at that moment, for
        // the current userId and postId.
        if (userTaskManager == null) {
            userTaskManager = LocalDataStore.getInstance();
            userTaskManager.openDatabase();
            hasRead = userTaskManager.isPostRead(userId, postId);
        }

        audioHelper = new app.database.DownloadTaskDao();
        voiceHelper = new DownloadTaskDao();
        voicePlayer = new RadioPopWindow(context);
        // The article cache supplies the saved scroll position for this post, which is handed to
        // the adapter.
        cacheManager = ArticleDatabaseManager.getInstance(context);
        cacheManager.open();
        scrollY = cacheManager.getPosition(postId);
        initLogo();

        postPresenter = new UserPresenter(this, context);

        reviewParams = new HashMap<>();
        reviewParams.put("post_id", postId);
        reviewParams.put("size", 30);
        reviewParams.put("order", "hot");
        reviewParams.put("last_comment_id", 0);
        reviewParams.put("vote_faction", 0);
        commentParams.put("post_id", postId);

        // doRead becomes 1 in the page URL when the post was already marked as read.
        int doRead = 0;

        if (hasRead) {
            doRead = 1;
        }

        // A parse failure is only logged and globalBean stays null; the mini-program share check
        // and the web link handler then get null.
        globalJson = prefs.getString("global_json", "");
        if (!EmptyUtils.isEmptyString(globalJson)) {
            try {
                Gson gson = new Gson();
                globalBean = gson.fromJson(globalJson, GlobalBean.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // the fifth argument asks the page to hide images when they are switched off and no wifi is available
        webUrl = String.format(Locale.CHINA, AppConstants.POST_WEB_URL, postId, token3, doRead, fontSize,
                String.valueOf(!showArticleImg && !NetworkUtils.isWifi(context)), complexFont ? "TC" : "SC", isNight3 ? "night" : "day");
        // A user and font suffix from AppUtils is appended after the formatted URL.
        webUrl = webUrl + AppUtils.getUrlSuffix(userId, complexFont);
    }

    /**
     * Wires every control after initViews has created shareDialog and before initPopup creates
     * reviewBiz. Handlers that use reviewBiz null-check it or only run on user taps, which come
     * later.
     */
    private void bindClickListeners() {
        top_view.setOnClickListener(this);
        delete_post_tv.setOnClickListener(this);
        no_hot_post_tv.setOnClickListener(this);
        collect_post_tv.setOnClickListener(this);
        top_post_tv.setOnClickListener(this);
        revise_post_tv.setOnClickListener(this);
        follow_post_user_tv.setOnClickListener(this);
        hate_post_user_tv.setOnClickListener(this);
        report_post_tv.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
        hate_topic_tv.setOnClickListener(this);
        // The parent group reports a boolean that maybeRefreshBlockers uses to toggle swipe-back
        // and time the side panel.
        parentViewGroup.setCallBackListener(this::maybeRefreshBlockers);
        // The side panel consumes all touches, so taps on it do not reach the views underneath.
        rightRlay.setOnTouchListener((v, event) -> {
            return true;
        });
        pageCancleIvR.setOnClickListener(this::onRightCloseClick);
        back.setOnClickListener(this::onBackClick);
        // Main-bar like, throttled by AppUtils. A current action of 1 sends likeAction 0 (cancel);
        // any other action sends 1. The server result in showData adjusts the counts, and
        // likeInProgress blocks repeats until then or until an error.
        AppUtils.setThrottleClick(articleLikeRlay, new ActionConsumer() {
            @Override
            public void accept(Object o) throws Throwable {
                try {
                    if (prefs.getBoolean("user_login_state", false)) {
                        PostWebActivity.setToken(prefs.getString("Token", ""));
                        if (likeInProgress) {
                            return;
                        }

                        if (postDetail == null || postDetail.getPost() == null || currentUser == null) {
                            return;
                        }

                        likeInProgress = true;

                        if (currentUser.getAction() != 1) {
                            likeAction = 1;
                        } else {
                            likeAction = 0;
                        }

                        postPresenter.updateUserRank(postDetail.getPost().getPost_id(), 1);
                        EventTracker.getInstance().trackPostVote(context, String.valueOf(postId), false,
                                true, likeAction == 0, tagIds, "post_richtext", statParams);
                    } else {
                        UserManager.getInstance().toLogin(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    likeInProgress = false;
                }
            }
        });
        // The side-panel like button is throttled to one event every 2 seconds and handled by
        // handleLikeAction.
        ViewClicks.clicks(rightLikeLayout).throttleFirst(2L, TimeUnit.SECONDS).subscribe(e -> handleLikeAction(e));
        copyClickTv.setOnClickListener(this::onCopyClick);
        shareClickTv.setOnClickListener(this::onShareButtonClick);
        article_share_number_layout.setOnClickListener(this::onShareNumberClick);
        post_filter_sort.setOnClickListener(this::onSortClick);
        post_filter_sort_r.setOnClickListener(this::onSortRightClick);
        page_share_iv.setOnClickListener(this::onShareClick);
        // Each platform share is reported to the server through trackShare.
        shareDialog.withShareListener(platform -> trackShare(platform));
        shareDialog.withClickListener(new CustomShareDialog.OnClickListener() {
            @Override
            public void onCollectClick() {
                toggleCollectState();
            }

            @Override
            public void onDeleteClick() {
                if (postDetail == null || currentUser == null || author == null) {
                    return;
                }
                // The author deletes directly through FeedViewHelper. Anyone else gets the reason
                // dialog, and a confirmed reason sends deletePost for the post id.
                // DELETE_POST_SUCCESS in showData then closes the screen.
                BBSPostBean new_post = postDetail.getPost();

                if (userId == author.getUser_id()) {
                    confirmDialog = FeedViewHelper.showDeleteTopicDialog(PostWebActivity.this, context, PostWebActivity.getToken(),
                            userId, new_post, prefs, postPresenter, shareDialog, postDetail.getPost(), 0, statParams, true);
                } else {
                    deleteDialog = new YDInputDialog(context, getString(R.string.delete_topic), getResources().getStringArray(R.array.delete_array),
                            getString(R.string.submit), getString(R.string.cancel), YDInputDialog.TYPE_DELETE);
                    deleteDialog.show();
                    deleteDialog.setListener(new YDInputDialog.ClickListenerInterface() {
                        @Override
                        public void onReasonClick() {
                            YdScollDialog dialog = new YdScollDialog(context, "",
                                    PostWebActivity.this.getResources().getStringArray(R.array.delete_array),
                                    PostWebActivity.this.getString(R.string.submit), PostWebActivity.this.getString(R.string.cancel), 1);
                            dialog.show();
                            dialog.setClickListener(deleteDialog::setSelectedReason);
                        }

                        @Override
                        public void onConfirm(String reason) {
                            if (deleteDialog != null && deleteDialog.isShowing()) {
                                deleteDialog.dismiss();
                            }
                            postPresenter.deletePost(new_post.getPost_id());
                            ToastUtils.show(context, PostWebActivity.this.getString(R.string.is_deleting));
                            EventTracker.getInstance().trackPostDelete(context, String.valueOf(postId),
                                    "post_richtext", String.valueOf(userId), true, statParams);
                        }

                        @Override
                        public void onCancel() {
                            deleteDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onEditTabClick() {
                // Opens the tag editor with the current tag seeds and comma-joined ids; mode
                // argument 2 and the post type are passed through.
                TopicTagsActivity.startForPost(context, seeds, tagIdsJoined, 2, postId, postType);
            }

            @Override
            public void onFollowClick() {
                // blockType 0 marks the author as the follow target, so the FollowBean toast in
                // showData names the author.
                blockType = 0;

                try {
                    if (postDetail != null) {
                        if (TextUtils.isEmpty(PostWebActivity.getToken())) {
                            PostWebActivity.setToken(prefs.getString("Token", ""));
                        }
                        postPresenter.setFollowState(PostWebActivity.getToken(), postDetail.getAuthor().getUser_id(), 5);
                        AppUtils.checkNotificationPermission(PostWebActivity.this, prefs, isNight3, false);
                        EventTracker.getInstance().trackUserRelation(context, String.valueOf(postDetail.getAuthor().getUser_id()),
                                "post_richtext", false, statParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHateClick() {
                try {
                    if (prefs.getBoolean("user_login_state", false)) {
                        if (postDetail == null || currentUser == null) {
                            return;
                        }
                        PostWebActivity.setToken(prefs.getString("Token", ""));
                        // Hate toggles the same way as like: if the user already hated (action 2),
                        // likeAction is 0 and the vote is withdrawn; otherwise it is 2.
                        if (currentUser.getAction() != 2) {
                            likeAction = 2;
                        } else {
                            likeAction = 0;
                        }
                        postPresenter.updateUserRank(postDetail.getPost().getPost_id(), 2);
                        EventTracker.getInstance().trackPostVote(context, String.valueOf(postId), false,
                                false, likeAction == 0, tagIds, "post_richtext", statParams);
                    } else {
                        UserManager.getInstance().toLogin(context);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onSpareTwoClick() {
                if (postDetail != null) {
                    if (TextUtils.isEmpty(PostWebActivity.getToken())) {
                        PostWebActivity.setToken(prefs.getString("Token", ""));
                    }
                    postPresenter.hateTopic(postDetail.getPost().getPost_id(), PostWebActivity.getToken());
                }
            }

            @Override
            public void onShieldClick() {
                // An already blocked author is unblocked at once, without confirmation. Otherwise
                // a confirmation dialog is shown, and its second button sends blockUser.
                if (!loggedIn) {
                    UserManager.getInstance().toLogin(context);
                    return;
                }
                if (currentUser != null && currentUser.getIs_blocked() == 1) {
                    postPresenter.unblockUser(author.getUser_id());
                    return;
                }
                if (author != null) {
                    confirmDialogEx.setClickListener(new YDialogEx.ClickListenerInterface() {
                        @Override
                        public void onCancel() {
                            confirmDialogEx.dismiss();
                        }

                        @Override
                        public void onSecondButton() {
                            postPresenter.blockUser(author.getUser_id());
                            EventTracker.getInstance().trackUserRelation(context, String.valueOf(author.getUser_id()),
                                    "post_richtext", true, statParams);
                        }

                        @Override
                        public void onFirstButton() {
                            confirmDialogEx.dismiss();
                        }
                    });
                    confirmDialogEx.show();
                }
            }

            @Override
            public void onReportClick() {
                try {
                    if (postDetail != null) {
                        reportDialog = new YDInputDialog(context, getString(R.string.describe_report), getResources().
                                getStringArray(R.array.hates_array), getString(R.string.submit), getString(R.string.cancel), 2);
                        reportDialog.setListener(new YDInputDialog.ClickListenerInterface() {
                            @Override
                            public void onReasonClick() {
                                YdScollDialog dialog = new YdScollDialog(context, "",
                                        PostWebActivity.this.getResources().getStringArray(R.array.hates_array),
                                        PostWebActivity.this.getString(R.string.submit), PostWebActivity.this.getString(R.string.cancel), 1);
                                dialog.show();
                                dialog.setClickListener(reason -> reportDialog.setSelectedReason(reason));
                            }

                            @Override
                            public void onConfirm(String reason) {
                                ReportBean bean = ReportHelper.getInstance().buildReport(context,
                                        postDetail.getPost().getPost_id(), 1, reason);
                                postPresenter.report(bean.getSource_id(), bean.getSource_type(), bean.getReport_type(), bean.getReport_content());
                                ToastUtils.show(context, PostWebActivity.this.getString(R.string.thanks));
                                reportDialog.dismiss();
                                EventTracker.getInstance().trackPostReport(context, String.valueOf(postId),
                                        "post_richtext", false, statParams);
                            }

                            @Override
                            public void onCancel() {
                                reportDialog.dismiss();
                            }
                        });
                        reportDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCloseCommentClick() {
                if (postDetail == null) {
                    return;
                }
                if (prefs.getBoolean("user_login_state", false) && currentUser != null) {
                    // Sends the opposite of the current state: close_comment 1 sends 0 (reopen),
                    // anything else sends 1. The SEND_POST_CLOSE_COMMENT_* event in showData
                    // applies the change locally.
                    postPresenter.closeComment(postDetail.getPost().getPost_id(), postDetail.getPost().getClose_comment() != 1 ? 1 : 0);
                } else {
                    UserManager.getInstance().toLogin(context);
                }
            }

            @Override
            public void onSuspendCommentClick() {
                if (postDetail == null) {
                    return;
                }

                if (prefs.getBoolean("user_login_state", false)) {
                    // The current is_comment value is sent as is. The SEND_POST_SUSPEND_COMMENT_*
                    // event that comes back decides the new local value.
                    postPresenter.suspendComment(postDetail.getPost().getPost_id(), postDetail.getPost().getIs_comment());
                } else {
                    UserManager.getInstance().toLogin(context);
                }
            }
        });
        collectBtn.setOnClickListener(this::onCollectButtonClick);
        articleReviewNumberLayout.setOnClickListener(this::onReviewCountClick);
        articleReviewInputLayout.setOnClickListener(this::onReviewInputClick);
        rightReviewInputLayout.setOnClickListener(this::onInputLayoutClick);
    }

    /**
     * The guard checks the main list's adapter, which is the same adapter the side list uses, and
     * then scrolls the side list to its first row.
     */
    private void scrollRightToTop(View v) {
        if (rv != null && reviewAdapter != null && reviewAdapter.getItemCount() > 0) {
            rvRight.scrollToPosition(0);
        }
    }

    // keeps the web area tall enough that the comment list can be scrolled to the top
    private void adjustWebMinHeight() {
        // With one item or none, the web area falls back to screen height minus 500 px. Otherwise
        // measuring waits 500 ms so the new rows have been laid out.
        if (reviewAdapter == null) {
            return;
        }
        try {
            int itemCount = reviewAdapter.getItemCount();
            int contentHeight = ScreenUtils.getContentHeight(context);
            if (itemCount <= 1) {
                webRly.setMinimumHeight(ScreenUtils.getScreenHeight(context) - 500);
                return;
            }
            rv.postDelayed(() -> measureWebMinHeight(itemCount, contentHeight), 500L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums the measured heights of the list's laid-out children. Rows that are not laid out are
     * estimated at 140dp, or 100dp for the last one. Example: content height 2000 px and three
     * rows of 200 px leave a minimum of 1400 px; a negative remainder becomes 0.
     */
    private void measureWebMinHeight(int itemCount, int contentHeight) {
        int listHeight = 0;
        for (int i = 0; i < itemCount; i++) {
            RecyclerView rv = this.rv;
            if (rv != null) {
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                // Throws NullPointerException if the list has no layout manager. initViews sets
                // one before any comments can load.
                Objects.requireNonNull(layoutManager);
                View childAt = layoutManager.getChildAt(i);
                listHeight += childAt != null ? childAt.getMeasuredHeight()
                        : i == itemCount - 1 ? ScreenUtils.dp2px(context, 100.0f) : ScreenUtils.dp2px(context, 140.0f);
            }
        }
        int remaining = contentHeight - listHeight;
        RelativeLayout webRly = this.webRly;
        if (webRly != null) {
            if (remaining > 0) {
                webRly.setMinimumHeight(remaining);
            } else {
                webRly.setMinimumHeight(0);
            }
        }
    }

    /**
     * Both load-more handlers request the next comment page; which one is installed is decided in
     * updateCommentLimitUi.
     */
    private void onRefreshLoad(SmartRefreshLayout refreshLayout) {
        fetchReviews(false, 0);
    }

    private void onLoadMore(SmartRefreshLayout refreshLayout) {
        fetchReviews(false, 0);
    }

    /**
     * Installed while comments are closed, so a pull only stops the indicator and loads nothing.
     */
    private void finishRefresh(SmartRefreshLayout refreshLayout) {
        refreshManager.finishRefreshAndLoad();
    }

    private void collapseAppBar() {
        appBarLayout.setExpanded(false);
    }

    /**
     * Fills and shows the post share dialog. A post of type 13 with the global mini-program flag
     * is shared as a mini program, using its mina_share_image or a hosted placeholder; any other
     * post uses its cover, or a default image when the cover is empty. The title falls back to a
     * fixed string when empty.
     */
    private void showShareDialog(String shareType, boolean fromTop) {
        if (postDetail != null && postDetail.getPost() != null) {
            String shareUrl = String.format(Locale.CHINA, AppConstants.POST_SHARE_URL, postId);
            boolean miniProgram = postDetail.getPost().getPost_type() == 13 && AppUtils.isMiniProgramShare(globalBean);
            String image = miniProgram
                    ? !EmptyUtils.isEmptyString(postDetail.getPost().getMina_share_image()) ? postDetail.getPost().getMina_share_image()
                    : Config.host("http://wspic.example/") + "install/wx_miniprogram_placeholder.png"
                    : TextUtils.isEmpty(postDetail.getPost().getCover()) ? Config.host("http://wspic.example/") + "install/app_topic_share.png"
                    : postDetail.getPost().getCover();
            shareDialog.setShareContent(TextUtils.isEmpty(postDetail.getPost().getTitle())
                    ? getString(R.string.topic_share_iplaymtg) : postDetail.getPost().getTitle(),
                    postDetail.getPost().getSimple_content(), image, shareUrl, shareUrl);
            if (postDetail != null && currentUser != null) {
                shareDialog.setOwnPosts(userId == author.getUser_id());
            }
            // The moderation entries follow the tag-derived permissions computed in showData.
            shareDialog.setPostsPermissions(false, canDeletePost, canSuspendComment, canCloseComment);
            shareDialog.setWxMini(miniProgram);
            shareDialog.setWxMiniPath(String.format("pages/post/post?id=%d", postId));
            shareDialog.setPostsId(String.valueOf(postId));
            shareDialog.setPostsType(String.valueOf(postDetail != null && postDetail.getPost() != null ? postDetail.getPost().getPost_type() : 0));
            // The toggle states come from the cached UserBean and the post flags, so they reflect
            // the last local update rather than a fresh fetch.
            shareDialog.setHated(currentUser != null && currentUser.getAction() == 2)
                    .setCollected(currentUser != null && currentUser.isCollected())
                    .setFollowed(currentUser != null && currentUser.isFollow_author())
                    .setShield(currentUser != null && currentUser.getIs_blocked() == 1)
                    .setCloseComment(postDetail.getPost().getClose_comment() == 1)
                    .setSuspendComment(postDetail.getPost().getIs_comment() == 0);
            shareDialog.refreshActionStates();
            shareDialog.setCallback(new ShareResultListener());
            shareDialog.show();
        }
    }

    /**
     * Sends an uncollect request (false). addCollect sends true. The COLLECT_*_OK events in
     * showData update the icon.
     */
    private void syncCollect() {
        if (postDetail != null && postDetail.getPost() != null) {
            postPresenter.collectPost(postDetail.getPost().getPost_id(), false);
            return;
        }
        ToastUtils.showShort(getString(R.string.post_inexistence));
    }

    /**
     * Grants local task credit for reading (2), commenting (4) or sharing (5). Below the task's
     * frequency the toast shows title, credits and optional fire; above it a plain message. The
     * stored count then goes up by one. Example: share count 2 with frequency 3 gives the credit
     * text and stores 3.
     */
    private void rewardTask(int taskType) {
        if (!(loggedIn = prefs.getBoolean("user_login_state", false))) {
            return;
        }
        if ((userTaskInfo = userTaskManager.getUserTaskByUidWithContext(context, "" + userId)) == null) {
            return;
        }
        if (taskType != 2) {
            if (taskType != 4) {
                if (taskType == 5) {
                    UserTask task = userTaskManager.getTask(5);
                    int shareCount = userTaskInfo.getShareCount();
                    if (userTaskInfo.getShareCount() < task.getFrequency()) {
                        if (task.getFire() > 0) {
                            tipText = task.getTitle() + " +" + task.getCredits()
                                    + getString(R.string.user_integration) + " " + task.getFire()
                                    + getString(R.string.user_fire);
                        } else {
                            tipText = task.getTitle() + " +" + task.getCredits()
                                    + getString(R.string.user_integration) + " ";
                        }
                    } else {
                        tipText = getString(R.string.share_success);
                    }
                    userTaskManager.updateUserTask("" + userId, 5, shareCount + 1, System.currentTimeMillis());
                }
            } else {
                UserTask task = userTaskManager.getTask(4);
                int reviewCount = userTaskInfo.getReviewCount();
                if (userTaskInfo.getReviewCount() < task.getFrequency()) {
                    if (task.getFire() > 0) {
                        tipText = task.getTitle() + " +" + task.getCredits()
                                + getString(R.string.user_integration) + " " + task.getFire()
                                + getString(R.string.user_fire);
                    } else {
                        tipText = task.getTitle() + " +" + task.getCredits()
                                + getString(R.string.user_integration) + " ";
                    }
                } else {
                    tipText = getString(R.string.comment_success);
                }
                userTaskManager.updateUserTask("" + userId, 4, reviewCount + 1, System.currentTimeMillis());
            }
        } else if (!hasRead && NetworkUtils.isConnected(context)) {
            UserTask task = userTaskManager.getTask(2);
            int readCount = userTaskInfo.getReadCount();
            if (userTaskInfo.getReadCount() < task.getFrequency()) {
                if (task.getFire() > 0) {
                    tipText = task.getTitle() + " +" + task.getCredits()
                            + getString(R.string.user_integration) + " " + task.getFire()
                            + getString(R.string.user_fire);
                } else {
                    tipText = task.getTitle() + " +" + task.getCredits()
                            + getString(R.string.user_integration) + " ";
                }
            } else {
                tipText = "1";
            }
            userTaskManager.markPostRead(-aid, String.valueOf(userId), System.currentTimeMillis());
            userTaskManager.updateUserTask("" + userId, 2, readCount + 1, System.currentTimeMillis());
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only texts longer than 3 characters are toasted, so short markers like "1" are
                // suppressed.
                if (!TextUtils.isEmpty(tipText) && tipText.length() > 3) {
                    ToastUtils.show(context, tipText);
                }
            }
        });
    }

    /**
     * Handles every event this activity receives from the event bus, dispatching on the runtime
     * type.
     */
    @SuppressWarnings("unchecked")
    private void onRxEvent(Object event) throws Throwable {
        if (event instanceof GuessFireBean) {
            sendGuessToWeb((GuessFireBean) event);
        } else if (event instanceof RewardFireBean) {
            RewardFireBean bean = (RewardFireBean) event;
            // Reward events for other posts are ignored; the post id is compared as a string.
            if (bean.getPostId().equals(String.valueOf(postId))) {
                sendRewardToWeb(bean);
            }
        } else if (event instanceof RefreshTokenBean) {
            token3 = ((RefreshTokenBean) event).token;
        } else if (event instanceof HandleEvent) {
            HandleEvent handleEvent = (HandleEvent) event;
            if (handleEvent.getEventType() == HandleEvent.EventType.USER_SEED_CHANGE) {
                try {
                    token3 = prefs.getString("Token", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Tag changes for this post are written into the cached post; this needs postDetail to
            // be loaded.
            if (handleEvent.getEventType() == HandleEvent.EventType.RESET_TAG_SUCCESS && postId == handleEvent.getId()) {
                postDetail.getPost().setTags_data((List<TagDataBean>) handleEvent.getObject());
            }
            if (handleEvent.getEventType() == HandleEvent.EventType.OPEN_NOTIFICATION) {
                AppUtils.checkNotificationPermission(this, prefs, isNight3, false);
            }
        }
    }

    /**
     * When the callback reports true, the composer's swipe and the page's swipe-back are disabled
     * and a side-panel read span starts. When it reports false, swipe-back is enabled again and
     * the span ends with its duration, if one was started.
     */
    private void maybeRefreshBlockers(boolean enable) {
        if (reviewBiz != null) {
            reviewBiz.setSwipeDisabled(enable);
        }
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(!enable);
        if (enable) {
            shareStartTime = System.currentTimeMillis();
            EventTracker.getInstance().trackReadSection(context, false, true, postId, -1L, "post_richtext", shareReadParams, true);
        } else if (shareStartTime > 0L) {
            long duration = DateUtils.getDuration(shareStartTime, System.currentTimeMillis());
            EventTracker.getInstance().trackReadSection(context, false, false, postId, duration, "post_richtext", shareReadParams, true);
        }
    }

    /**
     * Builds the camera/gallery chooser for comment images. A check result other than 0 means the
     * permission is not granted (PERMISSION_GRANTED is 0). The rights banner is shown and
     * PermissionGen asks with code 100 for the camera or 200 for storage. The annotated
     * doCamera/doStorage methods continue on success.
     */
    private View createImagePickerView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_comment_img, null);
        TextView cameraTv = (TextView) view.findViewById(R.id.user_img_camera);
        TextView fileTv = (TextView) view.findViewById(R.id.user_img_file);
        TextView cancelTv = (TextView) view.findViewById(R.id.user_img_cancel);
        cameraTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != 0) {
                    rl_rights.setVisibility(View.VISIBLE);
                    tv_rights_title.setText(context.getString(R.string.camera_rights));
                    tv_rights_desc.setText(context.getString(R.string.camera_rights_desc));
                    PermissionGen.needPermission(PostWebActivity.this, 100, new String[]{"android.permission.CAMERA"});
                    return;
                }
                rl_rights.setVisibility(View.GONE);
                takePhoto();
            }
        });
        fileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                    rl_rights.setVisibility(View.VISIBLE);
                    tv_rights_title.setText(context.getString(R.string.storage_rights));
                    tv_rights_desc.setText(context.getString(R.string.storage_rights_desc));
                    PermissionGen.needPermission(PostWebActivity.this, 200,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                                    "android.permission.READ_EXTERNAL_STORAGE"});
                    return;
                }
                rl_rights.setVisibility(View.GONE);
                pickPhotos();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // Tapping the dimmed area around the chooser closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        return view;
    }

    private void onShareClick(View view) {
        showMoreMenu(true);
    }

    /**
     * Reports a share with an empty uid for user 0, and 0 for a missing post or author.
     */
    private void trackShare(String platform) {
        String uid = userId == 0 ? "" : String.valueOf(userId);
        String pid = String.valueOf(postDetail != null && postDetail.getPost() != null ? postDetail.getPost().getPost_id() : 0);
        postPresenter.updateBbsItemInfo(1, uid, "share", platform, pid,
                String.valueOf(author != null ? author.getUser_id() : 0), tagIdsJoined);
    }

    private void onCollectButtonClick(View view) {
        toggleCollectState();
    }

    /**
     * Collapsing the app bar brings the comment list into view. It is posted to the list's queue
     * so it runs after the current layout pass.
     */
    private void onReviewCountClick(View view) {
        if (appBarLayout != null && rv != null && reviewAdapter != null && reviewAdapter.getItemCount() > 0) {
            rv.post(() -> collapseAppBar());
        }
    }

    private void onReviewInputClick(View view) {
        openCommentInput();
    }

    private void onInputLayoutClick(View view) {
        openCommentInput();
    }

    private void onRightCloseClick(View view) {
        parentViewGroup.close();
    }

    /**
     * The back arrow first closes an open composer; only otherwise does it finish through AppUtils
     * with the origin code.
     */
    private void onBackClick(View view) {
        try {
            if (reviewBiz != null && reviewBiz.isShowing()) {
                reviewBiz.hide();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.finishActivity(this, from);
    }

    /**
     * Side-panel like. Unlike the main-bar path it sets likeInProgress before checking the data,
     * so it clears the flag itself when the post or user is missing. The toggle rule is the same:
     * action 1 sends 0, otherwise 1.
     */
    private void handleLikeAction(ClickEvent event) throws Throwable {
        try {
            if (prefs.getBoolean("user_login_state", false)) {
                if (likeInProgress) {
                    return;
                }
                likeInProgress = true;
                token3 = prefs.getString("Token", "");
                if (postDetail != null && postDetail.getPost() != null) {
                    if (currentUser != null) {
                        if (currentUser.getAction() != 1) {
                            likeAction = 1;
                        } else {
                            likeAction = 0;
                        }
                        postPresenter.updateUserRank(postDetail.getPost().getPost_id(), 1);
                        EventTracker.getInstance().trackPostVote(context, String.valueOf(postId), false, true, likeAction == 0,
                                tagIds, "post_richtext", statParams);
                        return;
                    }
                }
                likeInProgress = false;
                return;
            }
            UserManager.getInstance().toLogin(context);
        } catch (Exception e) {
            e.printStackTrace();
            likeInProgress = false;
        }
    }

    /**
     * Copies the selected comment's text and fades the menu out.
     */
    private void onCopyClick(View view) {
        ToastUtils.show(context, context.getString(R.string.had_copy));
        AppUtils.copyText(context, copyText);
        verticalGo(more_layout);
    }

    /**
     * Camera capture for a comment image. The bean id is the current time in seconds. On Android N
     * and later the output is a FileProvider uri with read permission granted. Request code 2 is
     * completed in onActivityResult. "mounted" is Environment.MEDIA_MOUNTED.
     */
    private void takePhoto() {
        if (Environment.getExternalStorageState().equals("mounted")) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            pendingImage = new SimpleImgBean(context);
            pendingImage.id = (int) (System.currentTimeMillis() / 1000);
            pendingImage.status = 0;
            pendingImage.url = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pendingImage.uri = FileProvider.getUriForFile(context, "com.evvirel.iplaymtg.fileprovider", pendingImage.imgFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra("output", pendingImage.uri);
            startActivityForResult(intent, 2);
        } else {
            ToastUtils.showShort(context.getResources().getString(R.string.no_sd));
        }
    }

    /**
     * Builds a share card for the comment or reply last selected in the "more" menu.
     */
    private void onShareButtonClick(View view) {
        if (postDetail == null) {
            return;
        }
        String articleUrl = String.format(Locale.CHINA, AppConstants.POST_SHARE_URL, postId);
        commentShareDialog = new CommentShareDialog(this, Glide.with(this), articleUrl, postDetail.getPost(),
                selectedComment, selectedReply, commentPosition, isNight3);
        commentShareDialog.show();
    }

    /**
     * Toggles comment order between "hot" and "created" and reloads. If the map already holds the
     * requested value nothing happens. Example: order "hot" and the user picks "created": not
     * present, so order becomes "created", the adapter marks it and fetchReviews(true) reloads the
     * detail and then page one.
     */
    private void sortByOrder(String order) {
        if (reviewParams.containsValue(order)) {
            return;
        }
        if (reviewParams.containsValue("hot")) {
            reviewParams.put("order", "created");
        } else {
            reviewParams.put("order", "hot");
        }
        if (reviewAdapter != null) {
            reviewAdapter.setCreatedSelected(reviewParams.containsValue("created"));
        }
        EventTracker.getInstance().trackCommentSort(context, String.valueOf(reviewParams.get("order")), false, commentStatParams);
        fetchReviews(true, 0);
    }

    private void addCollect() {
        if (postDetail != null && postDetail.getPost() != null) {
            postPresenter.collectPost(postDetail.getPost().getPost_id(), true);
            EventTracker.getInstance().trackCollect(context, String.valueOf(postId), "post_richtext", false, statParams);
            return;
        }
        ToastUtils.showShort(getString(R.string.post_inexistence));
    }

    private void onShareNumberClick(View view) {
        showMoreMenu(false);
    }

    /**
     * The assignment refreshes loggedIn from preferences before deciding. Removing a collection
     * asks for confirmation; adding does not.
     */
    private void toggleCollectState() {
        if (loggedIn = prefs.getBoolean("user_login_state", false)) {
            if (!isCollected) {
                addCollect();
            } else {
                final YDialog confirmDialog = new YDialog(context, getString(R.string.besure_cancel_collect),
                        "", getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_isexchange, 3);
                confirmDialog.show();
                confirmDialog.setListener(new YDialog.ClickListenerInterface() {
                    @Override
                    public void onSecondButtonClick() {
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onFirstButtonClick() {
                        confirmDialog.dismiss();
                        syncCollect();
                    }

                    @Override
                    public void onCancelClick() {
                        confirmDialog.dismiss();
                    }
                });
            }
        } else {
            UserManager.getInstance().toLogin(context);
        }
    }

    private void onSortClick(View view) {
        showMoreMenu(false);
    }

    /**
     * Keeps the earliest start, so showData and onResume calling it in turn do not restart the
     * span.
     */
    private void markReadStart() {
        if (readStartTime == 0L) {
            readStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Sends the read duration to the tracker and the server, only once the post and author are
     * known. It then clears the start, so the next onResume begins a new span.
     */
    private void reportReadDuration() {
        if (postDetail != null && postDetail.getPost() != null && author != null) {
            long deltaMillis = DateUtils.getDuration(readStartTime, System.currentTimeMillis());
            EventTracker.getInstance().trackReadDuration(context, String.valueOf(postId), Boolean.FALSE, deltaMillis, false, "post_richtext", readStatParams);
            if (postPresenter != null) {
                postPresenter.updateBbsItemInfo(1,
                        userId == 0 ? "" : String.valueOf(userId),
                        "read_over",
                        String.valueOf(deltaMillis),
                        String.valueOf(postDetail.getPost().getPost_id()),
                        String.valueOf(author.getUser_id()),
                        tagIdsJoined);
            }
        }
        if (readStartTime > 0L) {
            readStartTime = 0L;
        }
    }

    private void onSortRightClick(View view) {
        showMoreMenu(true);
    }

    /**
     * The side panel includes the same layout as the main bar, so searching inside rightRlay
     * returns the second copies. The loading placeholder and the network error view are attached
     * over pageView here, before initViews and fetchReviews can show them.
     */
    private void bindRightViews() {
        rightReviewLayout = (LinearLayout) rightRlay.findViewById(R.id.review_layout);
        rightReviewInputLayout = (RelativeLayout) rightRlay.findViewById(R.id.article_review_input_layout);
        rightReviewInfo = (RelativeLayout) rightRlay.findViewById(R.id.review_info);
        rightReviewText = (TextView) rightRlay.findViewById(R.id.article_review);
        rightLikeIcon = (ImageView) rightRlay.findViewById(R.id.likeIv);
        rightCenterText = (TextView) rightRlay.findViewById(R.id.site_tv_one);
        rightLikeLayout = (RelativeLayout) rightRlay.findViewById(R.id.likeRlay);
        rightReviewNumberLayout = (RelativeLayout) rightRlay.findViewById(R.id.article_review_number_layout);
        rightEditIcon = (ImageView) rightRlay.findViewById(R.id.edit_image_icon);
        rightReviewCount = (TextView) rightRlay.findViewById(R.id.article_review_number);
        bottomBar = (RelativeLayout) rightRlay.findViewById(R.id.bottomRlay);

        loadingHolder = new PostLoadingReplaceHolderView(this);
        loadingHolder.attachToParent(pageView);
        loadingHolder.setLoadingStyle(isNight3, false);
        netErrorView = new NetErrorView(this);
        netErrorView.addToGroup(pageView);
        netErrorView.updateTheme(isNight3, true);
        netErrorView.setOnClickListener(this::onNetErrorRetry);
    }

    // refresh=true reloads the post itself, otherwise the next page of comments is requested
    private void fetchReviews(boolean refresh, int type) {
        if (refresh) {
            if (NetworkUtils.isConnected(this)) {
                if (commentLoading) {
                    return;
                }
                // Set before the request and cleared by showData or showError, so a second refresh
                // tap is ignored while one is pending.
                commentLoading = true;
                // A refresh restarts paging: the next page request starts from comment id 0.
                pageIndex = 0;
                reviewParams.put("last_comment_id", 0);
                if (loadingHolder != null) {
                    loadingHolder.show();
                }
                postPresenter.getPostDetail(commentParams);
            } else {
                // Offline refreshes only show the error view; its retry calls onNetErrorRetry.
                netErrorView.show();
            }
        } else {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            // Next page cursor: the id of the last normal comment's main comment. A page ending
            // with comment 8812 requests last_comment_id 8812. With no page or no normal comments,
            // loadingMore is reset and nothing is sent.
            if (postList != null && !EmptyUtils.isEmptyList(postList.getNormal_comments())
                    && postList.getNormal_comments().get(postList.getNormal_comments().size() - 1).getMain_comment() != null) {
                reviewParams.put("last_comment_id",
                        postList.getNormal_comments().get(postList.getNormal_comments().size() - 1)
                                .getMain_comment().getComment().getId());
                postPresenter.getComments(reviewParams);
            } else {
                loadingMore = false;
            }
        }
    }

    /**
     * Applies the suspend and close flags to both input bars and the list. A limited post disables
     * the inputs and shows the limit text. Closed comments also hide the list, make load-more a
     * no-op, and restrict the parent group's scrolling; reopening reverses each of these.
     */
    private void updateCommentLimitUi() {
        if (isCommentLimited()) {
            articleReviewInputLayout.setEnabled(false);
            rightReviewInputLayout.setEnabled(false);
            articleReview.setText(R.string.posts_limit_comment);
            rightReviewText.setText(R.string.posts_limit_comment);
            if (isNight3) {
                articleReview.setTextColor(context.getResources().getColor(R.color.color_6a));
                rightReviewText.setTextColor(context.getResources().getColor(R.color.color_6a));
            } else {
                articleReview.setTextColor(context.getResources().getColor(R.color.color_afafaf));
                rightReviewText.setTextColor(context.getResources().getColor(R.color.color_afafaf));
            }
        } else {
            articleReviewInputLayout.setEnabled(true);
            rightReviewInputLayout.setEnabled(true);
            articleReview.setText(R.string.write_comment_2);
            rightReviewText.setText(R.string.write_comment_2);
            if (isNight3) {
                articleReview.setTextColor(context.getResources().getColor(R.color.color_b9b9b9));
                rightReviewText.setTextColor(context.getResources().getColor(R.color.color_b9b9b9));
            } else {
                articleReview.setTextColor(context.getResources().getColor(R.color.color_afafaf));
                rightReviewText.setTextColor(context.getResources().getColor(R.color.color_afafaf));
            }
        }
        if (reviewAdapter != null) {
            reviewAdapter.setOpenInDetail(isCommentLimited());
        }
        // Dereferences postDetail and its post, so it may only run after a detail response.
        if (postDetail.getPost().getClose_comment() == 1) {
            if (reviewAdapter != null) {
                reviewAdapter.setHidden(true);
            }
            adjustWebMinHeight();
            refreshManager.setLoadMoreOnly(this::finishRefresh);
            parentViewGroup.setLimitScroll(true);
        } else {
            if (reviewAdapter != null) {
                reviewAdapter.setHidden(false);
            }
            adjustWebMinHeight();
            refreshManager.setLoadMoreOnly(this::onLoadMore);
            parentViewGroup.setLimitScroll(false);
        }
    }

    /**
     * The adapter gets the page URL, level, saved scroll and theme from initData, so it must be
     * created afterwards. showData later attaches the same adapter to rvRight.
     */
    private void initReviewAdapter() {
        reviewAdapter = new PostReviewAdapter(context, Glide.with(this), vipId,
                userTaskManager, prefs, webUrl, level, scrollY, isNight3, postId);
        rv.setAdapter(reviewAdapter);
        reviewAdapter.setListener(new PostReviewAdapter.PostReviewListener() {
            @Override
            public void onCommentReply(BBSCommentBean bbsCommentBean, ReplyBean replyBean, int commentPosition) {
                if (postDetail == null) {
                    return;
                }
                String articleUrl = String.format(Locale.CHINA, AppConstants.POST_SHARE_URL, postId);
                commentShareDialog = new CommentShareDialog(PostWebActivity.this, Glide.with(PostWebActivity.this), articleUrl, postDetail.getPost(),
                        bbsCommentBean, replyBean, commentPosition, isNight3);
                commentShareDialog.show();
            }

            @Override
            public void onSortSelected(String type) {
                sortByOrder(type);
            }

            // Replying to a reply targets the reply's comment id and author name. Mode 0 is used
            // here for new replies; the edit path in onClick uses 1 with restoreDraft.
            @Override
            public void onReplyItemClicked(ReplyBean reply, int position) {
                if (isCommentLimited()) {
                    ToastUtils.show(context, getString(R.string.comment_limit_reply_toast));
                    return;
                }
                try {
                    if (!loggedIn) {
                        UserManager.getInstance().toLogin(context);
                        return;
                    }
                    if (reviewBiz == null) {
                        return;
                    }

                    reviewBiz.setReplyTarget(postId,
                            reply.getComment().getId(),
                            reply.getUser().getUsername(),
                            0);
                    reviewBiz.show();
                    EventTracker.getInstance().trackCommentInput(context, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCommentBodyClicked(CommentBeanJson comment) {
                if (isCommentLimited()) {
                    ToastUtils.show(context, getString(R.string.comment_limit_reply_toast));
                    return;
                }
                try {
                    if (prefs.getBoolean("user_login_state", false)) {
                        reviewBiz.setReplyTarget(postId, comment.getMain_comment().getComment().getId(),
                                comment.getMain_comment().getUser().getUsername(), 0);
                        reviewBiz.show();
                        EventTracker.getInstance().trackCommentInput(context, false);
                    } else {
                        UserManager.getInstance().toLogin(context);
                    }
                } catch (Exception e) {
                }
            }

            // Action 0 means "undo my vote". A current like (1) is sent as -1 and a current hate
            // (2) as -2; other actions are sent as given. Example: a liked comment with action 0
            // sends -1. The last argument is 1 for comments; onReplyRated sends 2.
            @Override
            public void onCommentRated(CommentBeanJson beanJson, int action, boolean isHot) {
                if (prefs.getBoolean("user_login_state", false)) {
                    if (TextUtils.isEmpty(getToken())) {
                        setToken(prefs.getString("Token", ""));
                    }

                    if (beanJson != null && beanJson.getMain_comment() != null && postDetail != null &&
                            postDetail.getPost() != null) {
                        int commentAction = beanJson.getMain_comment().getAction();
                        if (action == 0) {
                            if (commentAction == 1) {
                                commentAction = -1;
                            } else if (commentAction == 2) {
                                commentAction = -2;
                            }
                        } else {
                            commentAction = action;
                        }
                        postPresenter.voteComment(postDetail.getPost().getPost_id(),
                                beanJson.getMain_comment().getComment().getId(), commentAction, 1);
                        EventTracker.getInstance().trackCommentVote(context, String.valueOf(beanJson.getMain_comment().getComment().getId()), action == 0, isHot, false,
                                (parentViewGroup != null && parentViewGroup.isOpened()) ? "sidepostcomment" : "uppostcomment", (postDetail != null) ?
                                        AppUtils.getPostTypeName(postDetail.getPost().getPost_type()) : "", commentStatParams);
                    } else {
                        ToastUtils.showShort(PostWebActivity.this.getString(R.string.not_find_post));
                    }
                }
            }

            // Finds the reply's current vote by searching hot comments, then normal comments. -3
            // means not found, and then the last send result's user action is used. The value is
            // mapped like onCommentRated: undoing a like sends -1, undoing a hate -2.
            @Override
            public void onReplyRated(int id, int action, boolean isHot) {
                if (!loggedIn) {
                    UserManager.getInstance().toLogin(context);
                    return;
                }

                List<CommentBeanJson> hotListJson = postList.getHot_comments();
                int actionGet = -3;
                if (hotListJson != null) {
                    for (int i = 0; i < hotListJson.size(); i++) {
                        List<ReplyBean> popularReviews = hotListJson.get(i).getReply_comments();
                        if (popularReviews != null) {
                            for (int j = 0; j < popularReviews.size(); j++) {
                                ReplyBean reply = popularReviews.get(j);
                                if (id == reply.getComment().getId()) {
                                    actionGet = reply.getAction();
                                    break;
                                }
                            }
                        }
                        if (actionGet != -3) {
                            break;
                        }
                    }
                }

                if (actionGet == -3) {
                    List<CommentBeanJson> normalListJson = postList.getNormal_comments();
                    if (normalListJson != null) {
                        for (int i = 0; i < normalListJson.size(); i++) {
                            List<ReplyBean> replies = normalListJson.get(i).getReply_comments();
                            if (replies != null) {
                                for (int j = 0; j < replies.size(); j++) {
                                    ReplyBean reply = replies.get(j);
                                    if (id == reply.getComment().getId()) {
                                        actionGet = reply.getAction();
                                        break;
                                    }
                                }
                            }
                            if (actionGet != -3) {
                                break;
                            }
                        }
                    }
                }
                if (actionGet == -3) {
                    if (commentResult != null && commentResult.getUser() != null) {
                        actionGet = commentResult.getUser().getAction();
                    }
                }

                if (action == 0) {
                    if (actionGet == 1) {
                        actionGet = -1;
                    } else if (actionGet == 2) {
                        actionGet = -2;
                    }
                } else {
                    actionGet = action;
                }
                postPresenter.voteComment(postDetail.getPost().getPost_id(), id, actionGet, 2);
                EventTracker.getInstance().trackCommentVote(context, String.valueOf(id), action == 0, isHot, false,
                        (parentViewGroup != null && parentViewGroup.isOpened()) ? "sidepostcomment" : "uppostcomment", "longpost", commentStatParams);
            }

            // Scrolls whichever list is showing to row 1, the first row after the post.
            @Override
            public void onRefresh() {
                try {
                    if (!loggedIn) {
                        UserManager.getInstance().toLogin(context);
                        return;
                    }
                    if (parentViewGroup == null) {
                        return;
                    }
                    if (parentViewGroup.isOpened()) {
                        if (rvRight != null) {
                            rvRight.scrollToPosition(1);
                        }
                    } else {
                        if (rv != null) {
                            rv.scrollToPosition(1);
                        }
                    }
                } catch (Exception e) {
                }
            }

            // Prepares the comment "more" menu. Copy and share are shown and post-only entries
            // hidden. The comment's own author gets delete and edit but no follow or block. Others
            // see delete and edit only with the tag permissions, plus follow and block by
            // username. Report is hidden for one's own comment.
            @Override
            public void onReplyToComment(CommentBeanJson commentBeanJson, String deteleString, ReplyBean replyBean, int currentUserId, int commentId) {
                selectedCommentJson = commentBeanJson;
                try {
                    EventTracker.getInstance().trackCommentMore(context, false);
                    userId = prefs.getInt("userId", 0);
                    copyText = deteleString;
                    selectedComment = commentBeanJson.getMain_comment();
                    selectedReply = replyBean;
                    commentPosition = commentId;
                    // blockType takes the adapter's user argument, so the follow and block toasts
                    // name the comment user instead of the author.
                    blockType = currentUserId;

                    if (currentUser != null && currentUser.isCollected()) {
                        collect_post_tv.setText(R.string.cancel_collect);
                    } else {
                        collect_post_tv.setText(R.string.collect_topic);
                    }

                    copyClickTv.setVisibility(View.VISIBLE);
                    dv10.setVisibility(View.VISIBLE);
                    shareClickTv.setVisibility(View.VISIBLE);
                    dv11.setVisibility(View.VISIBLE);

                    hate_topic_tv.setVisibility(View.GONE);
                    no_hot_post_tv.setVisibility(View.GONE);
                    top_post_tv.setVisibility(View.GONE);
                    dv9.setVisibility(View.GONE);
                    dv2.setVisibility(View.GONE);
                    dv3.setVisibility(View.GONE);
                    collect_post_tv.setVisibility(View.GONE);

                    dv5.setVisibility(View.GONE);

                    if (commentBeanJson.getMain_comment() != null && commentBeanJson.getMain_comment().getUser() != null &&
                            userId == commentBeanJson.getMain_comment().getUser().getId()) {
                        delete_post_tv.setVisibility(View.VISIBLE);
                        delete_post_tv.setText(context.getResources().getString(R.string.delete));
                        dv1.setVisibility(View.VISIBLE);
                        revise_post_tv.setVisibility(View.VISIBLE);
                        revise_post_tv.setText(context.getResources().getString(R.string.forum_comment_update));
                        dv4.setVisibility(View.VISIBLE);

                        follow_post_user_tv.setVisibility(View.GONE);
                        dv6.setVisibility(View.GONE);
                        hate_post_user_tv.setVisibility(View.GONE);
                        dv7.setVisibility(View.GONE);
                    } else {
                        if (canDeleteComment) {
                            delete_post_tv.setVisibility(View.VISIBLE);
                            dv1.setVisibility(View.VISIBLE);
                        } else {
                            delete_post_tv.setVisibility(View.GONE);
                            dv1.setVisibility(View.GONE);
                        }
                        if (canUpdateComment) {
                            revise_post_tv.setVisibility(View.VISIBLE);
                            dv4.setVisibility(View.VISIBLE);
                        } else {
                            revise_post_tv.setVisibility(View.GONE);
                            dv4.setVisibility(View.GONE);
                        }
                        follow_post_user_tv.setVisibility(View.VISIBLE);
                        dv6.setVisibility(View.VISIBLE);
                        hate_post_user_tv.setVisibility(View.VISIBLE);
                        dv7.setVisibility(View.VISIBLE);

                        if (commentBeanJson.getMain_comment() != null && commentBeanJson.getMain_comment().getUser() != null) {
                            follow_post_user_tv.setText(getString(R.string.attention) + " " +
                                    commentBeanJson.getMain_comment().getUser().getUsername());
                            hate_post_user_tv.setText(getString(R.string.shield) + " " +
                                    commentBeanJson.getMain_comment().getUser().getUsername());
                        }
                    }

                    if (commentBeanJson.getMain_comment() != null && commentBeanJson.getMain_comment().getUser() != null &&
                            userId == commentBeanJson.getMain_comment().getUser().getId()) {
                        report_post_tv.setVisibility(View.GONE);
                        dv8.setVisibility(View.GONE);
                    } else {
                        report_post_tv.setVisibility(View.VISIBLE);
                        dv8.setVisibility(View.VISIBLE);
                    }
                    verticalCome(more_layout);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fades the loading cover over 600 ms and sets it GONE at the end; it is skipped when the
     * cover is not showing.
     */
    private void hideLoading() {
        if (loadingRlay != null && loadingRlay.isShown()) {
            loadingRlay.animate().alpha(0.0f).setDuration(600L).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (loadingRlay != null) {
                        loadingRlay.setVisibility(View.GONE);
                    }
                }
            }).start();
        }
    }

    /**
     * The image chooser is a full-size (-1 = MATCH_PARENT), focusable popup with a transparent
     * background. The composer is created on release_ll with this activity as its callback. Asking
     * it for an image opens the popup centred (Gravity.CENTER is 17), 30 px above the middle.
     */
    private void initPopup() {
        popup = new PopupWindow(createImagePickerView(), -1, -1, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        reviewBiz = new SendPostReviewBiz(release_ll, context, this);
        reviewBiz.setCommentCallback(this);
        release_ll.setVisibility(View.GONE);
        reviewBiz.setImagePickListener(new SendPostReviewBiz.ImagePickListener() {
            @Override
            public void onPickImage() {
                if (pageView != null && pageView.getRootView() != null) {
                    popup.showAtLocation(pageView, 17, 0, -30);
                }
            }

            @Override
            public void onClose() {
            }
        });
        reviewBiz.hide();
    }

    private void showMoreMenu(boolean fromTop) {
        try {
            if (postDetail != null) {
                showShareDialog("", fromTop);
                EventTracker.getInstance().trackClick(context, "post_more_click");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * At most 3 images per comment: with 1 already selected the gallery may pick 2 more. Both
     * values are passed through LinkRouter's static fields before the gallery starts.
     */
    private void pickPhotos() {
        pendingImage = new SimpleImgBean(context);
        pendingImage.id = (int) (System.currentTimeMillis() / 1000);
        pendingImage.status = 0;
        pendingImage.url = "";
        Intent intent = new Intent(context, All_Photos_Activity.class);
        LinkRouter.pickCount = 3 - reviewBiz.getSelectedImgs().size();
        LinkRouter.selectedIndex = 8;
        context.startActivity(intent);
    }

    /**
     * The first call obtains a WebView for the post type from HostConfig, moves it out of any
     * previous parent into webLlay, installs the clients and loads the post. Later calls reuse
     * that WebView and only reload the post with the current token, theme and image setting.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void loadWebContent(CommentBeanJson postDetail) {
        if (webView == null && postDetail != null && postDetail.getPost() != null) {
            webView = HostConfig.getInstance().obtainWebView(context, postDetail.getPost().getPost_type());
            if (webView == null) {
                return;
            }
            webLlay.removeAllViews();
            // A WebView can have only one parent, so the previous container is emptied first.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeAllViews();
            }
            webLlay.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }

                @Override
                public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                    return super.onJsBeforeUnload(view, url, message, result);
                }

                @Override
                public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                    return super.onJsConfirm(view, url, message, result);
                }

                @Override
                public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }

                @Nullable
                @Override
                public Bitmap getDefaultVideoPoster() {
                    try {
                        return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    } catch (Exception e) {
                        return super.getDefaultVideoPoster();
                    }
                }

                // Fullscreen video: the screen turns landscape, the window goes fullscreen and the
                // web container is swapped for the video container. onHideCustomView reverses each
                // step and restores portrait.
                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    webLlay.setVisibility(View.GONE);
                    flWebVideoContainer.setVisibility(View.VISIBLE);
                    flWebVideoContainer.addView(view);
                    super.onShowCustomView(view, callback);
                }

                @Override
                public void onHideCustomView() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    webLlay.setVisibility(View.VISIBLE);
                    flWebVideoContainer.setVisibility(View.GONE);
                    flWebVideoContainer.removeAllViews();
                    super.onHideCustomView();
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                }

                // Any SSL error cancels the load.
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                // On Lollipop and later the request overload forwards the URL string to the older
                // overload, so both paths share the link handling.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        String url = request.getUrl().toString();
                        return shouldOverrideUrlLoading(view, url);
                    }
                    return false;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // AppUtils.handleWebUrl decides whether the link is handled in-app and reports
                    // its query map through the Listener. A too-fast repeat tap is dropped before
                    // dispatch.
                    return AppUtils.handleWebUrl(context, url, view, level, (globalBean != null) ? globalBean.getWebview_domain_json() : null, new Listener() {
                        @Override
                        public void onResult(HashMap<String, String> map, String domain) {
                            if (!AppUtils.isNotFastClick()) {
                                return;
                            }
                            // Dispatch on the "type" entry: share opens the post share dialog,
                            // video and voice start playback tasks, article_comment_list scrolls
                            // to comments, and any other type is routed as a deep link with this
                            // post id added.
                            if (map.get("type").equals("share")) {
                                if (map.containsKey("sharetype")) {
                                    showShareDialog(map.get("sharetype"), false);
                                }
                            } else if (map.get("type").equals("video")) {
                                mediaId = Integer.parseInt(map.get("id"));
                                videoData = LinkRouter.saveAndGetVideoTask(audioHelper,
                                        mediaId, map.get("screenDirection"), videoData, map, prefs);

                                if (videoData != null) {
                                    LinkRouter.playVideoWithDirection(context,
                                            map.get("src"), map.get("screenDirection"),
                                            mediaId, videoData.getDownState() == 160);
                                }
                            } else if (map.get("type").equals("voice")) {
                                // Voice ids must be numeric; otherwise the raw id is shown in a
                                // toast and nothing plays.
                                if (!EmptyUtils.isEmptyString(map.get("id")) && AppUtils.isNumeric(map.get("id"))) {
                                    mediaId = Integer.parseInt(map.get("id"));
                                    LinkRouter.saveVideoTask(voiceHelper, mediaId, videoData, map, context, voicePlayer, prefs);
                                    FloatWindow.hide();
                                } else {
                                    ToastUtils.showShort("id is " + map.get("id"));
                                }
                            } else if (map.get("type").equals("article_comment_list")) {
                                try {
                                    if (!loggedIn) {
                                        UserManager.getInstance().toLogin(context);
                                        return;
                                    }
                                    if (parentViewGroup == null) {
                                        return;
                                    }
                                    if (parentViewGroup.isOpened()) {
                                        if (rvRight != null) {
                                            rvRight.scrollToPosition(1);
                                        }
                                    } else {
                                        if (appBarLayout != null && rv != null && reviewAdapter != null && reviewAdapter.getItemCount() > 0) {
                                            rv.post(PostWebActivity.this::collapseAppBar);
                                        }
                                    }
                                } catch (Exception ex) {
                                }
                            } else {
                                map.put("post_id", String.valueOf(postId));
                                DeepLinkRouter.route(context, map, "other", 0);
                            }

                            // Tag links go through the deep-link branch above and are also tracked
                            // here.
                            if (map.get("type").equals("tag")) {
                                try {
                                    EventTracker.getInstance().trackTagClick(context, String.valueOf(map.get("id")), statParams);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override
                @Nullable
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    return super.shouldInterceptRequest(view, url);
                }

                // On Lollipop and later the request overload forwards the URL to the string
                // overload.
                @Override
                @Nullable
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        String url = request.getUrl().toString();
                        return shouldInterceptRequest(view, url);
                    }
                    return super.shouldInterceptRequest(view, request);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                }
            });
            // The post is loaded with the token read fresh from preferences rather than the cached
            // static one.
            if (!EmptyUtils.isEmptyObject(postDetail)) {
                HostConfig.getInstance().loadPost(webView, postDetail, prefs.getString("Token", ""), isNight3, showArticleImg);
            }
        } else {
            if (webView != null
                    && !EmptyUtils.isEmptyObject(postDetail)) {
                HostConfig.getInstance().loadPost(webView, postDetail, prefs.getString("Token", ""), isNight3, showArticleImg);
            }
        }
    }

    /**
     * Receives every object posted on the shared bus and routes it to onRxEvent. Subscriber errors
     * are ignored. onDestroy unregisters the subscription.
     */
    private void initRxBus() {
        EventBus bus = EventBus.getInstance();
        rxBus = bus;
        bus.register(this, bus.subscribe(Object.class, event -> onRxEvent(event), error -> {
        }));
    }

    /**
     * Hides the error view and retries the full detail request.
     */
    private void onNetErrorRetry(View view) {
        netErrorView.hide();
        fetchReviews(true, 0);
    }

    /**
     * Needs both the cached login flag and a non-empty token; otherwise it opens login. The
     * composer opens in new-comment mode (target 0, mode 0), unless comments are limited.
     */
    private void openCommentInput() {
        if (loggedIn && !EmptyUtils.isEmptyString(token3)) {
            if (isCommentLimited()) {
                return;
            }
            if (reviewBiz != null) {
                reviewBiz.setReplyTarget(postId, 0, "", 0);
                reviewBiz.show();
                EventTracker.getInstance().trackCommentInput(context, false);
            }
            return;
        }
        UserManager.getInstance().toLogin(this);
    }

    /**
     * A collected post shows the filled icon in any theme; otherwise the icon follows the night
     * setting.
     */
    private void updateCollectIcon() {
        collectBtn.setBackground(getResources()
                .getDrawable(isCollected ? R.drawable.collect_icon_over
                        : isNight3 ? R.drawable.collect_icon_night : R.drawable.collect_icon));
    }

    /**
     * Both bottom bars show the same like and hate state and counts; the same hate icon is passed
     * for both.
     */
    private void updateLikeUi() {
        if (postDetail == null) {
            return;
        }
        if (currentUser != null) {
            FeedViewHelper.bindLikeViews(this, centerTv, article_review_number, likeIv, hateIv, currentUser.getAction() == 1, currentUser.getAction() == 2,
                    postDetail.getPost().getLikes_number(), postDetail.getPost().getHates_number(), isNight3);
            FeedViewHelper.bindLikeViews(this, rightCenterText, rightReviewCount, rightLikeIcon, hateIv, currentUser.getAction() == 1, currentUser.getAction() == 2,
                    postDetail.getPost().getLikes_number(), postDetail.getPost().getHates_number(), isNight3);
            shareDialog.setHated(currentUser.getAction() == 2);
        }
    }

    /**
     * Calls the page's confirmDialogCallBack with a tag and the bean serialised to JSON, wrapped
     * in single quotes. sendGuessToWeb does the same with the guess_bet tag.
     */
    public void sendRewardToWeb(RewardFireBean bean) {
        if (webView != null && bean != null) {
            String url = "javascript:confirmDialogCallBack('reward','" + JsonUtils.getInstance().getGson().toJson(bean) + "')";
            webView.loadUrl(url);
        }
    }

    public void sendGuessToWeb(GuessFireBean bean) {
        if (webView != null && bean != null) {
            String url = "javascript:confirmDialogCallBack('guess_bet','" + JsonUtils.getInstance().getGson().toJson(bean) + "')";
            webView.loadUrl(url);
        }
    }

    /**
     * A completed swipe-back gesture finishes the activity with the same origin code as the back
     * button.
     */
    @Override
    public void onScrollToClose() {
        AppUtils.finishActivity(this, from);
    }

    /**
     * PermissionGen routes results through onRequestPermissionsResult to these handlers by code:
     * 100 for the camera, 200 for storage. Success hides the banner and continues the capture or
     * pick; failure hides it and shows a toast.
     */
    @PermissionSuccess(requestCode = 100)
    public void doCamera() {
        rl_rights.setVisibility(View.GONE);
        takePhoto();
    }

    @PermissionFail(requestCode = 100)
    public void doFailCamera() {
        rl_rights.setVisibility(View.GONE);
        ToastUtils.showShort(getString(R.string.no_camera_jurisdiction));
    }

    @PermissionFail(requestCode = 200)
    public void doFailStorage() {
        rl_rights.setVisibility(View.GONE);
        ToastUtils.showShort(getString(R.string.no_write_jurisdiction));
    }

    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
        rl_rights.setVisibility(View.GONE);
        pickPhotos();
    }

    /**
     * Result of sending from the composer. A new comment is wrapped in a CommentBeanJson and
     * inserted at adapter position 1, just below the post. A reply is appended through the
     * adapter. Both raise the reply count by one, and a new comment also reapplies the
     * comment-limit UI.
     */
    @Override
    public void onResult(Object result) {
        if (result instanceof BBSCommentSuccessJson) {
            // The assignment stores the result in commentResult, so later reply votes can read its
            // user action.
            if ((commentResult = (BBSCommentSuccessJson) result).isSuccess() && commentResult.getBbsComment() != null) {
                if (reviewAdapter != null && postDetail != null) {
                    CommentBeanJson json = new CommentBeanJson();
                    BBSCommentBean bean = new BBSCommentBean();
                    BBSPostBean bbsComment = commentResult.getBbsComment();
                    if (bbsComment != null) {
                        bbsComment.setImgs(AppUtils.parseImages(bbsComment.getImgs()));
                        bbsComment.setSource_id(bbsComment.getPost_id());
                        bean.setComment(bbsComment);
                    }
                    UserBean user = commentResult.getUser();
                    if (user != null) {
                        bean.setUser(user);
                    }
                    json.setMain_comment(bean);
                    if (reviewAdapter != null) {
                        reviewAdapter.insertComment(json, 1);
                    }
                    postDetail.getPost().setReply_number(postDetail.getPost().getReply_number() + 1);
                    if (postDetail.getPost().getReply_number() > 0) {
                        article_review_number.setVisibility(View.VISIBLE);
                        article_review_number.setText(AppUtils.formatCount(postDetail.getPost().getReply_number()));
                    }
                    updateCommentLimitUi();
                }
            } else if (commentResult.isSuccess() && commentResult.getBbsReply() != null) {
                if (reviewAdapter != null && postDetail != null) {
                    ReplyBean bean = new ReplyBean();
                    BBSPostBean bbsReply = commentResult.getBbsReply();
                    if (bbsReply != null) {
                        bbsReply.setImgs(AppUtils.parseImages(bbsReply.getImgs()));
                        bbsReply.setSource_id(bbsReply.getPost_id());
                        bean.setComment(bbsReply);
                    }
                    UserBean user = commentResult.getUser();
                    if (user != null) {
                        bean.setUser(user);
                    }
                    if (reviewAdapter != null) {
                        reviewAdapter.appendReply(bean);
                    }
                    postDetail.getPost().setReply_number(postDetail.getPost().getReply_number() + 1);
                    if (postDetail.getPost().getReply_number() > 0) {
                        article_review_number.setVisibility(View.VISIBLE);
                        article_review_number.setText(AppUtils.formatCount(postDetail.getPost().getReply_number()));
                    }
                }
            } else {
                ToastUtils.show(context, commentResult.getMsg());
            }
        }
        // An edited comment comes back as a BBSPostBean and replaces its entry in the adapter.
        if (result instanceof BBSPostBean) {
            BBSPostBean bean = (BBSPostBean) result;
            if (reviewAdapter != null) {
                reviewAdapter.updateComment(bean);
            }
        }
    }

    /**
     * Only successful results are used. Code 1 stores a gallery image path. Code 2 finishes a
     * camera capture: a media-scan broadcast for the file, then GetPhotosService is started and
     * the image is added to the composer. Failures are logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    try {
                        Uri uri = data.getData();
                        String path = AppUtils.getInstance().getPathFromUri(this, uri);
                        pendingImage.path = path;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        File file = new File(pendingImage.path);
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(file);
                        scanIntent.setData(uri);
                        context.sendBroadcast(scanIntent);
                        Intent intent = new Intent(context, GetPhotosService.class);
                        startService(intent);
                        reviewBiz.addImage(pendingImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back closes, in order: an open composer, then an open side panel, and otherwise finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        try {
            if (reviewBiz != null && reviewBiz.isShowing()) {
                reviewBiz.hide();
                return;
            }
            if (parentViewGroup.isOpened()) {
                parentViewGroup.close();
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.finishActivity(this, from);
    }

    /**
     * Handles the comment "more" menu entries registered in bindClickListeners. Most branches fade
     * the menu out with verticalGo after acting. Actions that need login open the login screen
     * instead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
            case R.id.comment_menu_cancel:
            case R.id.top_view:
                verticalGo(more_layout);
                break;
            // The toggle reads the cached collected flag: collected sends false, anything else
            // true.
            case R.id.collect_post_tv:
                verticalGo(more_layout);
                try {
                    if (prefs.getBoolean("user_login_state", false)) {
                        if (TextUtils.isEmpty(token3)) {
                            token3 = prefs.getString("Token", "");
                        }
                        if (postDetail != null) {
                            if (currentUser != null) {
                                if (currentUser.isCollected()) {
                                    postPresenter.collectPost(postDetail.getPost().getPost_id(), false);
                                    break;
                                }
                                postPresenter.collectPost(postDetail.getPost().getPost_id(), true);
                            }
                        }
                        break;
                    }
                    UserManager.getInstance().toLogin(context);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            // Reports the post with report type 2 through the same reason dialog the share-dialog
            // report uses.
            case R.id.comment_hate:
                if (prefs.getBoolean("user_login_state", false)) {
                    try {
                        if (postDetail != null) {
                            reportDialog = new YDInputDialog(context, getString(R.string.describe_report),
                                    getResources().getStringArray(R.array.hates_array),
                                    getString(R.string.submit), getString(R.string.cancel), 2);
                            reportDialog.setListener(new YDInputDialog.ClickListenerInterface() {
                                @Override
                                public void onConfirm(String reason) {
                                    ReportBean bean = ReportHelper.getInstance().buildReport(context,
                                            postDetail.getPost().getPost_id(), 2, reason);
                                    postPresenter.report(bean.getSource_id(), bean.getSource_type(), bean.getReport_type(),
                                            bean.getReport_content());
                                    ToastUtils.show(context, PostWebActivity.this.getString(R.string.thanks));
                                    reportDialog.dismiss();
                                }

                                @Override
                                public void onCancel() {
                                    reportDialog.dismiss();
                                }

                                @Override
                                public void onReasonClick() {
                                    YdScollDialog dialog = new YdScollDialog(context, "",
                                            PostWebActivity.this.getResources().getStringArray(R.array.hates_array),
                                            PostWebActivity.this.getString(R.string.submit),
                                            PostWebActivity.this.getString(R.string.cancel), 1);
                                    dialog.show();
                                    dialog.setClickListener(new YdScollDialog.ClickListenerInterface() {
                                        @Override
                                        public void onItemSelected(String reason) {
                                            reportDialog.setSelectedReason(reason);
                                        }
                                    });
                                }
                            });
                            reportDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    UserManager.getInstance().toLogin(context);
                }
                verticalGo(more_layout);
                break;
            // The comment's own author deletes through FeedViewHelper with type 1. Anyone else
            // picks a reason, and deleteComment is sent for the comment id.
            // DELETE_POST_REVIEW_SUCCESS in showData then marks it deleted in the adapter.
            case R.id.delete_post_tv:
                if (prefs.getBoolean("user_login_state", false)) {
                    if (selectedCommentJson != null && author != null && selectedCommentJson.getMain_comment() != null
                            && selectedCommentJson.getMain_comment().getUser() != null) {
                        BBSPostBean comment = selectedCommentJson.getMain_comment().getComment();
                        if (userId == selectedCommentJson.getMain_comment().getUser().getId()) {
                            confirmDialog = FeedViewHelper.showDeleteTopicDialog(this, context, token3, userId, comment, prefs,
                                    postPresenter, shareDialog, postDetail.getPost(), 1, statParams, false);
                        } else {
                            deleteDialog = new YDInputDialog(context, getString(R.string.delete_topic),
                                    getResources().getStringArray(R.array.delete_array),
                                    getString(R.string.submit), getString(R.string.cancel), YDInputDialog.TYPE_DELETE);
                            deleteDialog.setListener(new YDInputDialog.ClickListenerInterface() {
                                @Override
                                public void onConfirm(String reason) {
                                    deleteDialog.dismiss();
                                    Map<String, Object> map = new HashMap<>();
                                    if (TextUtils.isEmpty(PostWebActivity.getToken())) {
                                        PostWebActivity.setToken(prefs.getString("Token", ""));
                                    }
                                    map.put("reason", reason);
                                    map.put("token", PostWebActivity.getToken());
                                    map.put("visible", 0);
                                    map.put("commentId", comment.getId());
                                    postPresenter.deleteComment(comment.getId());
                                    EventTracker.getInstance().trackCommentDelete(context, String.valueOf(comment.getId()),
                                            String.valueOf(userId), false, commentStatParams);
                                }

                                @Override
                                public void onCancel() {
                                    deleteDialog.dismiss();
                                }

                                @Override
                                public void onReasonClick() {
                                    YdScollDialog dialog = new YdScollDialog(context, "",
                                            PostWebActivity.this.getResources().getStringArray(R.array.delete_array),
                                            PostWebActivity.this.getString(R.string.submit),
                                            PostWebActivity.this.getString(R.string.cancel), 1);
                                    dialog.show();
                                    dialog.setClickListener(deleteDialog::setSelectedReason);
                                }
                            });
                            deleteDialog.show();
                        }
                    }
                } else {
                    UserManager.getInstance().toLogin(context);
                }
                verticalGo(more_layout);
                break;
            // Follows the user of the selected comment with the same relation code 5 used for the
            // author.
            case R.id.follow_post_user_tv:
                if (prefs.getBoolean("user_login_state", false)) {
                    try {
                        if (TextUtils.isEmpty(token3)) {
                            token3 = prefs.getString("Token", "");
                        }
                        if (selectedCommentJson != null) {
                            postPresenter.setFollowState(token3, selectedCommentJson.getUser().getUser_id(), 5);
                        }
                        EventTracker.getInstance().trackFollowClick(context, false);
                        AppUtils.checkNotificationPermission(this, prefs, isNight3, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    UserManager.getInstance().toLogin(context);
                }
                verticalGo(more_layout);
                break;
            // Blocks the selected comment's user after confirmation. blockType, set when the menu
            // opened, makes the success toast name that user.
            case R.id.hate_post_user_tv:
                if (prefs.getBoolean("user_login_state", false)) {
                    try {
                        if (selectedCommentJson != null) {
                            confirmDialogEx.setClickListener(new YDialogEx.ClickListenerInterface() {
                                @Override
                                public void onCancel() {
                                    confirmDialogEx.dismiss();
                                }

                                @Override
                                public void onSecondButton() {
                                    postPresenter.blockUser(selectedCommentJson.getMain_comment().getUser().getId());
                                    EventTracker.getInstance().trackBlockClick(context, false);
                                }

                                @Override
                                public void onFirstButton() {
                                    confirmDialogEx.dismiss();
                                }
                            });
                            confirmDialogEx.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    UserManager.getInstance().toLogin(context);
                }
                verticalGo(more_layout);
                break;
            // Hides the topic the comment belongs to, using its post id when present and otherwise
            // the comment's own id.
            case R.id.hate_topic_tv:
                try {
                    if (TextUtils.isEmpty(token3)) {
                        token3 = prefs.getString("Token", "");
                    }
                    if (selectedCommentJson != null && selectedCommentJson.getPost() != null) {
                        postPresenter.hateTopic(selectedCommentJson.getPost().getPost_id(), token3);
                    } else if (selectedCommentJson != null && selectedCommentJson.getMain_comment() != null
                            && selectedCommentJson.getMain_comment().getComment() != null) {
                        postPresenter.hateTopic(selectedCommentJson.getMain_comment().getComment().getId(), token3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                verticalGo(more_layout);
                break;
            // Marks the current post so it is not promoted as hot; success arrives as
            // NEVER_NOT_HOT_BBSPOST_SUCEESS.
            case R.id.no_hot_post_tv: {
                if (TextUtils.isEmpty(token3)) {
                    token3 = prefs.getString("Token", "");
                }
                if (postDetail != null && postDetail.getPost() != null) {
                    postPresenter.setNeverHot(token3, postDetail.getPost().getPost_id());
                }
                verticalGo(more_layout);
                break;
            }
            // Reports the selected comment, using its comment id as the source with report type 2.
            case R.id.report_post_tv:
                if (prefs.getBoolean("user_login_state", false)) {
                    if (selectedCommentJson != null) {
                        reportDialog = new YDInputDialog(context, getString(R.string.describe_report),
                                getResources().getStringArray(R.array.hates_array),
                                getString(R.string.submit), getString(R.string.cancel), 2);
                        reportDialog.setListener(new YDInputDialog.ClickListenerInterface() {
                            @Override
                            public void onConfirm(String reason) {
                                if (selectedCommentJson != null) {
                                    BBSPostBean comment = selectedCommentJson.getMain_comment().getComment();
                                    ReportBean bean = ReportHelper.getInstance().buildReport(context, comment.getId(), 2, reason);
                                    postPresenter.report(bean.getSource_id(), bean.getSource_type(), bean.getReport_type(),
                                            bean.getReport_content());
                                }
                                ToastUtils.show(context, PostWebActivity.this.getString(R.string.thanks));
                                reportDialog.dismiss();
                                EventTracker.getInstance().trackCommentReport(context, false);
                            }

                            @Override
                            public void onCancel() {
                                reportDialog.dismiss();
                            }

                            @Override
                            public void onReasonClick() {
                                YdScollDialog dialog = new YdScollDialog(context, "",
                                        PostWebActivity.this.getResources().getStringArray(R.array.hates_array),
                                        PostWebActivity.this.getString(R.string.submit),
                                        PostWebActivity.this.getString(R.string.cancel), 1);
                                dialog.show();
                                dialog.setClickListener(new YdScollDialog.ClickListenerInterface() {
                                    @Override
                                    public void onItemSelected(String reason) {
                                        reportDialog.setSelectedReason(reason);
                                    }
                                });
                            }
                        });
                        reportDialog.show();
                    }
                } else {
                    UserManager.getInstance().toLogin(context);
                }
                verticalGo(more_layout);
                break;
            // Edits a comment: the composer opens in mode 1 with the old text, images and mentions
            // restored. Limited posts refuse edits with a toast and leave the menu showing.
            case R.id.revise_post_tv:
                if (isCommentLimited()) {
                    ToastUtils.show(context, getString(R.string.comment_limit_update_toast));
                    return;
                }
                if (prefs.getBoolean("user_login_state", false)) {
                    if (selectedCommentJson != null && selectedCommentJson.getMain_comment() != null
                            && selectedCommentJson.getMain_comment().getComment() != null) {
                        verticalGo(more_layout);
                        if (reviewBiz != null) {
                            reviewBiz.setReplyTarget(postId, selectedCommentJson.getMain_comment().getComment().getId(), null, 1);
                            reviewBiz.restoreDraft(selectedCommentJson.getMain_comment().getComment().getContent(),
                                    selectedCommentJson.getMain_comment().getComment().getImgs(),
                                    selectedCommentJson.getMain_comment().getComment().getAt_users_json());
                            reviewBiz.show();
                        }
                    }
                    break;
                }
                UserManager.getInstance().toLogin(context);
                break;
            // Toggles pinning: top 0 sends 1, any positive value sends 0, using the selected
            // comment's id.
            case R.id.top_post_tv: {
                if (TextUtils.isEmpty(token3)) {
                    token3 = prefs.getString("Token", "");
                }
                if (selectedCommentJson != null && selectedCommentJson.getMain_comment() != null
                        && selectedCommentJson.getMain_comment().getComment() != null) {
                    if (selectedCommentJson.getPost().getTop() == 0) {
                        postPresenter.setTop(token3, selectedCommentJson.getMain_comment().getComment().getId(), 1);
                    } else if (selectedCommentJson.getPost().getTop() > 0) {
                        postPresenter.setTop(token3, selectedCommentJson.getMain_comment().getComment().getId(), 0);
                    }
                }
                verticalGo(more_layout);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs when the activity is reused for a new intent. It re-reads settings and extras (note the
     * keys "id" and "aid") and runs the read reward. It issues no new detail request. A matching
     * aid restores needScrollY; otherwise the new aid is stored as articleName.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MobSDK.init(context);
        try {
            context = this;
            prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
            isNight3 = prefs.getBoolean("isNight", false);
            userId = prefs.getInt("userId", -100);
            token3 = prefs.getString("Token", "");
            articleName = prefs.getInt("articleName", 0);
            showArticleImg = prefs.getBoolean("ShowArticleImg", true);
            fontSize = prefs.getString("fontSize", getString(R.string.middle));

            Bundle bundle = intent.getExtras();
            level = bundle.getInt("level", 1);
            aid = bundle.getInt("aid", -1);
            postId = bundle.getInt("id", 0);
            from = bundle.getInt("from", 2);

            if (aid == articleName) {
                scrollY = prefs.getInt("needScrollY", 0);
            } else {
                prefs.edit().putInt("articleName", aid).apply();
            }

            if (userTaskManager == null) {
                userTaskManager = LocalDataStore.getInstance();
                userTaskManager.openDatabase();
                hasRead = userTaskManager.isPostRead(userId, aid);
            }

            rewardTask(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * WebView.onPause is reached through reflection; lookup or call failures are only logged. The
     * read duration is sent after super.onPause.
     */
    @Override
    public void onPause() {
        if (webView != null) {
            try {
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        super.onPause();

        reportReadDuration();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Resumes the WebView the same way, refreshes the login and user id, shows the floating player
     * if it is playing, and starts a read span. After the first load each resume sends another
     * post-view event.
     */
    @Override
    public void onResume() {
        try {
            if (webView != null) {
                webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        super.onResume();
        loggedIn = prefs.getBoolean("user_login_state", false);
        userId = prefs.getInt("userId", -100);
        FloatWindow.showIfPlaying();

        markReadStart();

        if (dataLoaded && postDetail != null && postDetail.getPost() != null) {
            EventTracker.getInstance().trackPostView(context, String.valueOf(postId), false, String.valueOf(postDetail.getPost().getPost_type()), tagIds, author != null ? String.valueOf(author.getUser_id()) : "", new HashMap<String, Object>());
        }
    }

    /**
     * Reloads the token and login flag each time the activity becomes visible, e.g. after
     * returning from login.
     */
    @Override
    public void onStart() {
        super.onStart();
        token3 = prefs.getString("Token", "");
        loggedIn = prefs.getBoolean("user_login_state", false);
    }

    /**
     * Tears down everything created in onCreate: HostConfig, swipe-back, the presenter, the login
     * receiver, the composer, the adapter hook, the bus subscription and an open comment share
     * dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HostConfig.getInstance().release();
        SwipeBackHelper.onDestroy(this);

        if (postPresenter != null) {
            postPresenter.detach();
        }
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(loginReceiver);
        }
        if (reviewBiz != null) {
            reviewBiz.release();
        }
        if (reviewAdapter != null) {
            reviewAdapter.onRefreshRequested();
        }

        if (rxBus != null) {
            rxBus.unregister(this);
        }

        if (commentShareDialog != null && commentShareDialog.isShowing()) {
            commentShareDialog.dismiss();
        }
    }

    /**
     * Single entry point for presenter results, dispatched on type. Several if-blocks are
     * independent, so one object passes through each check. Any result first stops the refresh and
     * load-more indicators.
     */
    @Override
    public void showData(Object data) {
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        if (data instanceof CommentBeanJson) {
            if (loadingHolder != null) {
                loadingHolder.fadeOutAndRemove();
            }
            if (netErrorView != null) {
                netErrorView.hide();
            }
            if (commentLoading) {
                commentLoading = false;
            }
            // Replacing postDetail also replaces the cached viewer (currentUser) and author, so
            // earlier local flag changes are overwritten by the server state.
            postDetail = (CommentBeanJson) data;
            markReadStart();
            if (postDetail != null) {
                currentUser = postDetail.getUser();
                author = postDetail.getAuthor();
                if (currentUser != null) {
                    isCollected = currentUser.isCollected();
                    updateCollectIcon();
                }
                if (postDetail.getPost() != null) {
                    updateCommentLimitUi();
                    if (no_review_iv != null && no_review_iv.isShown()) {
                        no_review_iv.setVisibility(View.GONE);
                    }

                    // The web body is loaded, or reloaded on later refreshes, before counts and
                    // tags are filled in.
                    loadWebContent(postDetail);

                    postType = postDetail.getPost().getPost_type();

                    // A positive reply count is shown in both bars. It is broadcast on the bus
                    // only for the first response that has one, guarded by replyCountSent.
                    if (postDetail.getPost().getReply_number() > 0) {
                        if (!replyCountSent) {
                            replyCountSent = true;
                            EventBus.getInstance().post(new ReplayRxBusBean(postDetail.getPost().getReply_number(), false, String.valueOf(postId)));
                        }
                        article_review_number.setVisibility(View.VISIBLE);
                        rightReviewCount.setVisibility(View.VISIBLE);
                        article_review_number.setText(AppUtils.formatCount(postDetail.getPost().getReply_number()));
                        rightReviewCount.setText(AppUtils.formatCount(postDetail.getPost().getReply_number()));
                    }
                    updateLikeUi();
                    try {
                        // Builds tagIds, the comma-joined ids and the tag seeds from the post's
                        // tags, skipping null entries. Each moderation right is then granted if
                        // either the per-tag or the global check passes.
                        if (postDetail.getPost() != null && !EmptyUtils.isEmptyList(postDetail.getPost().getTags_data())) {
                            if (!EmptyUtils.isEmptyList(tags = postDetail.getPost().getTags_data())) {
                                StringBuilder tagStr = new StringBuilder();
                                seeds = new ArrayList<>();
                                tagIds = new String[tags.size()];
                                for (int i = 0; i < tags.size(); i++) {
                                    if (tags.get(i) != null) {
                                        tagIds[i] = String.valueOf(tags.get(i).getTag_id());
                                        tagStr.append(tags.get(i).getTag_id());
                                        if (i < tags.size() - 1) {
                                            tagStr.append(",");
                                        }
                                        SeedBean seedBean = new SeedBean();
                                        seedBean.setTag(tags.get(i).getTag_name());
                                        seedBean.setId(tags.get(i).getTag_id());
                                        seeds.add(seedBean);
                                    }
                                }
                                tagIdsJoined = tagStr.toString();
                            }
                            canDeleteComment = TagPermissionUtils.getInstance().hasTagPermission(tags, "app/post/comment-delete") ||
                                    TagPermissionUtils.getInstance().hasGlobalPermission(tags, "app/post/comment-delete");
                            canUpdateComment = TagPermissionUtils.getInstance().hasTagPermission(tags, "app/post/comment-update") ||
                                    TagPermissionUtils.getInstance().hasGlobalPermission(tags, "app/post/comment-update");
                            canDeletePost = TagPermissionUtils.getInstance().hasTagPermission(tags, "app/post/delete") ||
                                    TagPermissionUtils.getInstance().hasGlobalPermission(tags, "app/post/delete");
                            canSuspendComment = TagPermissionUtils.getInstance().hasTagPermission(tags, "app/post/suspend-comment")
                                    || TagPermissionUtils.getInstance().hasGlobalPermission(tags, "app/post/suspend-comment");
                            canCloseComment = TagPermissionUtils.getInstance().hasTagPermission(tags, "app/post/close-comment")
                                    || TagPermissionUtils.getInstance().hasGlobalPermission(tags, "app/post/close-comment");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (!dataLoaded) {
                        dataLoaded = true;
                        EventTracker.getInstance().trackPostView(context, String.valueOf(postId), false, String.valueOf(postDetail.getPost().getPost_type()), tagIds, author != null ? String.valueOf(author.getUser_id()) : "", new HashMap<String, Object>());
                    }

                    hideLoading();
                } else {
                    if (no_review_iv != null) {
                        no_review_iv.setVisibility(View.VISIBLE);
                    }
                }
                // The side list gets the same adapter as the main list, only once, so both show
                // identical data.
                if (rvRight.getAdapter() == null) {
                    rvRight.setAdapter(reviewAdapter);
                }
                // After each detail load the first comment page is requested with the reset
                // cursor, unless a page request is already pending.
                if (loadingMore) {
                    return;
                }
                loadingMore = true;
                postPresenter.getComments(reviewParams);
            } else {
                if (no_review_iv != null) {
                    no_review_iv.setVisibility(View.VISIBLE);
                }
            }
        }
        // A comment page clears loadingMore and becomes the cursor source. Page 0 gets the post
        // detail attached. With any comments present, comment-limit UI is reapplied and the page
        // number reported. pageIndex then advances and a pending refresh flag is cleared.
        if (data instanceof BBSPostListJson) {
            loadingMore = false;
            postList = (BBSPostListJson) data;
            if (pageIndex == 0) {
                postList.setBbsPost(postDetail);
            }
            if (reviewAdapter != null) {
                reviewAdapter.setData(postList, pageIndex, refreshing);
            }
            if (!EmptyUtils.isEmptyList(postList.getNormal_comments()) || !EmptyUtils.isEmptyList(postList.getHot_comments())) {
                updateCommentLimitUi();

                // Page index 0 is reported as page 1, so both the first and second pages report 1;
                // index 2 reports 2.
                int page = pageIndex == 0 ? 1 : pageIndex;
                postPresenter.updateBbsItemInfo(1, userId == 0 ? "" : String.valueOf(userId),
                        "read_comment", String.valueOf(page),
                        String.valueOf(postDetail.getPost().getPost_id()),
                        String.valueOf(author != null ? author.getUser_id() : 0),
                        tagIdsJoined);
            }
            pageIndex++;
            if (refreshing) {
                refreshing = false;
            }
        }
        // Block result: for the author (blockType 0) the local blocked flag flips and the toast
        // says block or unblock. For a comment user only a block toast is shown. The confirmation
        // dialog is then closed.
        if (data instanceof BlackJsonBean) {
            if (blockType == 0) {
                if (currentUser != null) {
                    if (currentUser.getIs_blocked() == 1) {
                        ToastUtils.show(context, getString(R.string.cancel_shield) + author.getNickname() + getString(R.string.success));
                        currentUser.setIs_blocked(0);
                    } else {
                        ToastUtils.show(context, getString(R.string.shield) + author.getNickname() + getString(R.string.success));
                        currentUser.setIs_blocked(1);
                    }
                }
            } else {
                if (selectedCommentJson != null && selectedCommentJson.getUser() != null) {
                    ToastUtils.show(context, getString(R.string.shield) + selectedCommentJson.getUser().getUsername() + getString(R.string.success));
                }
            }
            if (confirmDialogEx != null && confirmDialogEx.isShowing()) {
                confirmDialogEx.dismiss();
            }
        }
        if (data instanceof FollowJson.FollowBean) {
            if (blockType == 0) {
                ToastUtils.show(context, getString(R.string.attention) + ((author != null) ? author.getNickname() : "") + getString(R.string.success));
                if (currentUser != null) {
                    currentUser.setFollow_author(true);
                }
            } else {
                if (selectedCommentJson != null && selectedCommentJson.getUser() != null) {
                    ToastUtils.show(context, getString(R.string.attention) + ((selectedCommentJson.getUser() != null) ?
                            selectedCommentJson.getUser().getUsername() : "") + getString(R.string.success));
                }
            }
        }

        // Stores the device-registration flag synchronously with commit() when the bean reports
        // success.
        if (data instanceof DeviceBean) {
            deviceBean = (DeviceBean) data;
            if (deviceBean.isSuccess()) {
                prefs.edit().putInt("seedsToService", 1).commit();
            }
        } else if (data instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) data;
            // Applies the main-post vote that likeAction recorded. Example: the user had hated
            // (action 2) and likes, so hates go down by 1, likes up by 1, action becomes 1, both
            // bars refresh and the change is posted on the bus. Cancelling removes whichever vote
            // was set.
            if (event.getEventType() == HandleEvent.EventType.MAIN_POST_LIKE_OR_HATE) {
                if (likeAction == 1) {
                    ToastUtils.show(context, getString(R.string.praise_success));
                    if (postDetail != null) {
                        if (currentUser.getAction() == 2) {
                            postDetail.getPost().setHates_number(
                                    postDetail.getPost().getHates_number() - 1);
                        }
                        postDetail.getPost().setLikes_number(postDetail.getPost().getLikes_number() + 1);
                        currentUser.setAction(1);
                        updateLikeUi();
                        EventBus.getInstance().post(new SimpleBean.SimplePostBean(postDetail.getPost().getPost_id(), likeAction));
                    }
                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("total_like_num", 1);
                        TDAnalytics.userAdd(properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (likeAction == 2) {
                    ToastUtils.show(context, context.getString(R.string.unlike_success));
                    if (postDetail != null) {
                        if (currentUser.getAction() == 1) {
                            postDetail.getPost().setLikes_number(
                                    postDetail.getPost().getLikes_number() - 1);
                        }
                        postDetail.getPost().setHates_number(postDetail.getPost().getHates_number() + 1);
                        currentUser.setAction(2);
                        updateLikeUi();
                        EventBus.getInstance().post(new SimpleBean.SimplePostBean(postDetail.getPost().getPost_id(), likeAction));
                    }
                } else if (likeAction == 0) {
                    ToastUtils.show(context, getString(R.string.cancel_success));
                    if (postDetail != null) {
                        if (currentUser.getAction() == 1) {
                            postDetail.getPost().setLikes_number(
                                    postDetail.getPost().getLikes_number() - 1);
                        }
                        if (currentUser.getAction() == 2) {
                            postDetail.getPost().setHates_number(
                                    postDetail.getPost().getHates_number() - 1);
                        }
                        currentUser.setAction(0);
                        updateLikeUi();
                        EventBus.getInstance().post(new SimpleBean.SimplePostBean(postDetail.getPost().getPost_id(), likeAction));
                    }
                }

                // Whatever the action, the vote lock and the pending action are cleared once the
                // result arrives.
                if (likeInProgress) {
                    likeInProgress = false;
                }

                likeAction = -1;
            } else if (event.getEventType() == HandleEvent.EventType.SECOND_POST_REIVEW_LIKE_OR_HATE) {
                if (reviewAdapter != null) {
                    reviewAdapter.applyPendingReply();
                }
            }
            // Collect results update the cached user, the local flag and the icon; the server
            // events are the source of truth here.
            if (event.getEventType() == HandleEvent.EventType.COLLECT_OK) {
                ToastUtils.show(context, getString(R.string.collection_success) + "!");

                if (currentUser != null) {
                    currentUser.setCollected(true);
                }
                isCollected = true;

                updateCollectIcon();
            }
            if (event.getEventType() == HandleEvent.EventType.COLLECT_CANCEL_OK) {
                ToastUtils.showShort(context.getResources().getString(R.string.cancel_collect_success));

                if (currentUser != null) {
                    currentUser.setCollected(false);
                }
                isCollected = false;

                updateCollectIcon();
            }

            if (event.getEventType() == HandleEvent.EventType.REVIEW_POST_LIKE_OR_HATE) {
                if (reviewAdapter != null) {
                    reviewAdapter.applyCommentAction();
                }
            }
            // A deleted comment is marked in the adapter with the current user id, and any open
            // confirmation is closed.
            if (event.getEventType() == HandleEvent.EventType.DELETE_POST_REVIEW_SUCCESS) {
                ToastUtils.show(context, getString(R.string.delete_success));

                if (reviewAdapter != null) {
                    reviewAdapter.markCommentDeleted(userId);
                }
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }

            // Deleting the post closes any of the three dialogs that may still be open and
            // finishes the screen.
            if (event.getEventType() == HandleEvent.EventType.DELETE_POST_SUCCESS) {
                ToastUtils.show(context, getString(R.string.delete_success));

                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                AppUtils.finishActivity(this, from);
            }
            if (event.getEventType() == HandleEvent.EventType.TYPE_DELETE_FANS_OR_FOLLOW) {
                ToastUtils.show(context, getString(R.string.cancel_attention) +
                        author.getNickname() + getString(R.string.success));
                if (blockType == 0) {
                    if (currentUser != null) {
                        currentUser.setFollow_author(false);
                    }
                }
            }

            // Pinning toggles the local top flag in the same way setTop chose its value, and a
            // matching toast is shown.
            if (event.getEventType() == HandleEvent.EventType.SET_TOP_BBSPOST_SUCCESS) {
                if (postDetail == null) {
                    return;
                }
                if (postDetail.getPost().getTop() == 0) {
                    ToastUtils.show(context, getString(R.string.set_topic_stick_success));
                    postDetail.getPost().setTop(1);
                } else if (postDetail.getPost().getTop() > 0) {
                    ToastUtils.show(context, getString(R.string.cancel_topic_stick_cancel));
                    postDetail.getPost().setTop(0);
                }
            }

            if (event.getEventType() == HandleEvent.EventType.NEVER_NOT_HOT_BBSPOST_SUCEESS) {
                ToastUtils.show(context, getString(R.string.set_can_not_hot_topic_success));
            }

            // Suspend and close events set the post flags and reapply the comment-limit UI.
            // Reopening closed comments when no comments are loaded triggers a full refresh
            // instead, so the list is fetched.
            if (event.getEventType() == HandleEvent.EventType.HATE_TOPIC_SUCCESS) {
                ToastUtils.show(context, getString(R.string.shield_success));
            } else if (event.getEventType() == HandleEvent.EventType.SEND_POST_SUSPEND_COMMENT_OPEN) {
                ToastUtils.show(context, getString(R.string.suspend_comment_open));
                postDetail.getPost().setIs_comment(1);
                updateCommentLimitUi();
            } else if (event.getEventType() == HandleEvent.EventType.SEND_POST_SUSPEND_COMMENT_SUSPEND) {
                ToastUtils.show(context, getString(R.string.suspend_comment_suspend));
                postDetail.getPost().setIs_comment(0);
                updateCommentLimitUi();
            } else if (event.getEventType() == HandleEvent.EventType.SEND_POST_CLOSE_COMMENT_OPEN) {
                ToastUtils.show(context, getString(R.string.close_comment_open));
                postDetail.getPost().setClose_comment(0);
                if (postList == null || (EmptyUtils.isEmptyList(postList.getHot_comments())
                        && EmptyUtils.isEmptyList(postList.getNormal_comments()))) {
                    fetchReviews(true, 1);
                } else {
                    updateCommentLimitUi();
                }
            } else if (event.getEventType() == HandleEvent.EventType.SEND_POST_CLOSE_COMMENT_CLOSE) {
                ToastUtils.show(context, getString(R.string.close_comment_close));
                postDetail.getPost().setClose_comment(1);
                updateCommentLimitUi();
            }
        }
    }

    /**
     * Any failure resets the header to its opaque-state icons, toasts the message, stops the
     * indicators and clears every in-flight flag, so the user can retry.
     */
    @Override
    public void showError(String error) {
        if (loadingRlay != null && loadingRlay.isShown()) {
            loadingRlay.setVisibility(View.GONE);
        }
        if (page_share_iv != null) {
            page_share_iv.setImageResource(isNight3 ? R.drawable.share_more_bottom_n_web : R.drawable.share_more_bottom_web);
        }
        if (post_filter_sort != null) {
            post_filter_sort.setImageResource(isNight3 ? R.drawable.more_right_n_up_web : R.drawable.more_right_up_web);
        }
        if (back != null) {
            back.setImageResource(isNight3 ? R.mipmap.back_night_icon_web : R.mipmap.back_icon_down_web);
        }
        ToastUtils.showShort(error);
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        if (likeInProgress) {
            likeInProgress = false;
        }

        // The full-screen error view appears only when a detail refresh failed; failed page loads
        // only show the toast.
        if (commentLoading) {
            if (netErrorView != null) {
                netErrorView.updateTheme(isNight3, false);
                netErrorView.setErrorTv(error);
                netErrorView.show();
            }
            commentLoading = false;
        }

        if (refreshing) {
            refreshing = false;
        }
        if (loadingMore) {
            loadingMore = false;
        }

        if (loadingHolder != null) {
            loadingHolder.fadeOutAndRemove();
        }

        if (confirmDialogEx != null && confirmDialogEx.isShowing()) {
            confirmDialogEx.dismiss();
        }
    }

    /**
     * Makes the view visible and fades it in over 500 ms.
     */
    public void verticalCome(View v) {
        v.setVisibility(View.VISIBLE);
        ObjectAnimator oj = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
        oj.setDuration(500);
        oj.start();
    }

    /**
     * Fades the view out over 500 ms and sets it GONE when the animation ends, so the invisible
     * menu stops taking touches.
     */
    public void verticalGo(View v) {
        ObjectAnimator oj = ObjectAnimator.ofFloat(v, "alpha", 1.0f, 0.0f);
        oj.setDuration(500);
        oj.start();
        oj.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    public void onScroll(float fraction, int direction) {
    }

    @Override
    public void onScrollToReset() {
    }

    @Override
    public void onError(Object view) {
    }

    /**
     * After login, logout or registration, it refreshes the token, login flag and VIP id and
     * reloads the post. refreshing is set so the adapter is told the next page comes from a
     * refresh.
     */
    public class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_Login_State".equals(action) || "user_regist_success".equals(action)) {
                PostWebActivity.setToken(prefs.getString("Token", ""));
                loggedIn = prefs.getBoolean("user_login_state", false);
                vipId = prefs.getInt("vipId", 0);
                refreshing = true;
                fetchReviews(true, 0);
            }
        }
    }

    /**
     * A completed platform share is reported to the server for this post; errors are logged and
     * cancels ignored.
     */
    public class ShareResultListener implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
            postPresenter.sharePost(postId);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            Logger.getInstance().error("----", throwable.getMessage());
        }

        @Override
        public void onCancel(Platform platform, int action) {
        }
    }
}
