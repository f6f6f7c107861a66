/*
 * Shows one forum comment with its replies and lets the user page through them, flip their sort
 * order, reply with text and images, and act on an item from a bottom menu. onCreate reads login
 * and theme settings, builds requestParams and asks UserPresenter for the first page. The
 * presenter answers through showData or showError, which feed the adapter, title, error page and
 * per-post permission flags. A long press stores the pressed item in shared fields that the menu
 * handlers read later. The loading and sortPending flags coordinate paging and resorting across
 * asynchronous responses.
 */
package com.evvirel.iplaymtg.bbs.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.adapter.BBSPostDetailAdapter;
import com.evvirel.iplaymtg.bbs.bean.BBSCommentBean;
import com.evvirel.iplaymtg.bbs.bean.BBSCommentSuccessJson;
import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;
import com.evvirel.iplaymtg.bbs.bean.BBSReplysListJson;
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson;
import com.evvirel.iplaymtg.bbs.bean.ReplyBean;
import com.evvirel.iplaymtg.bbs.bean.SimpleImgBean;
import com.evvirel.iplaymtg.bbs.view.SendPostReviewBiz;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.BlackJsonBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.news.All_Photos_Activity;
import com.evvirel.iplaymtg.news.bean.TagDataBean;
import com.evvirel.iplaymtg.news.radio.radio_service.GetPhotosService;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.bean.FollowJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.ReportBean;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.view.CommentShareDialog;
import com.evvirel.iplaymtg.view.YDInputDialog;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.YDialogEx;
import com.evvirel.iplaymtg.view.YdScollDialog;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.evvirel.iplaymtg.view.swipeBack.SwipeBackHelper;

import app.constants.AppConstants;
import app.database.LocalDataStore;
import app.link.route.LinkRouter;
import app.presenter.UserPresenter;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.FeedViewHelper;
import app.util3.ReportHelper;
import app.util3.StatusBarHelper;
import app.util3.TagPermissionUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;
import app.view.DataErrorView;

import com.evvirel.iplaymtg.tool.ViewClicks;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.evvirel.iplaymtg.tool.ClickEvent;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * This one instance is the presenter's view (DataErrorView), the click listener for the menu items
 * and the callback target of SendPostReviewBiz. Results of network calls and of the reply editor
 * all land here.
 */
public class BBSPostDetailActivity extends BaseActivity implements DataErrorView, View.OnClickListener, SendPostReviewBiz.CommentResultListener {
    /**
     * These are the request codes given to PermissionGen. The annotated doCamera/doFailCamera and
     * doStorage/doFailStorage methods are matched by these values, so each pair must keep using
     * the same constant.
     */
    private static final int REQUEST_CODE_CAMERA = 100;
    private static final int REQUEST_CODE_STORAGE = 200;
    @Bind(R.id.loadingIv)
    public ImageView loadingIv;
    @Bind(R.id.loadingRlay)
    public RelativeLayout loadingRlay;
    @Bind(R.id.netErrorIv)
    public ImageView netErrorIv;
    @Bind(R.id.netErrorLlay)
    public LinearLayout netErrorLlay;
    @Bind(R.id.netErrorTv)
    public TextView netErrorTv;
    /**
     * Filled in from the post's tags when the parent post arrives in showData.
     */
    public boolean canEditPost;
    public boolean canDeletePost;
    private Context appContext;
    private SharedPreferences prefs;
    private boolean nightMode = false;
    private RecyclerView postList;

    private BBSPostDetailAdapter adapter;
    private TextView titleTv;
    /**
     * Counts the reply pages received since the last refresh. showData treats 0 as the first page,
     * which sets the title, handles the error page and requests the parent post. The counter is
     * incremented after each page is handed to the adapter.
     */
    private int pageIndex = 0;
    private int userId = -1;
    /**
     * Prevents overlapping reply requests. loadReplies sets it before a request goes out, and
     * showData or showError clears it when the answer comes back.
     */
    private boolean loading = false;
    /**
     * True between a sort toggle and its response. It tells the adapter that a page follows a
     * resort and triggers the sort toast. When the device is offline, it lets loadReplies undo the
     * flip.
     */
    private boolean sortPending = false;
    /**
     * Separators in the long-press menu, each shown and hidden together with one item: first with
     * follow, second with block, third with edit, fourth with delete, fifth with report, sixth
     * with copy, seventh with share.
     */
    private View firstDivider, secondDivider, thirdDivider, fourthDivider, fifthDivider, sixthDivider, seventhDivider;
    private RelativeLayout rootView, bodyLayout;
    private RefreshManager refreshManager;
    private SmartRefreshLayout refreshLayout;
    private TextView copyTv, shareTv;
    private LinearLayout moreEditLayout;
    private RelativeLayout editLayout;
    private ImageView backBtn;
    /**
     * Block confirmation dialog. It is created once in initViews and gets a fresh listener on each
     * block attempt.
     */
    private YDialogEx userActionDialog;
    private UserPresenter postPresenter;
    private TextView followPostUserTv;
    private TextView hatePostUserTv;
    private LocalDataStore dataManager;
    private List<TagDataBean> tagsData;
    private TextView commentDeleteTv;
    private TextView commentHateTv;
    private LinearLayoutManager layoutManager;
    private BBSPostBean post;
    private String copyText;
    private LinearLayout reviewLayout;
    private boolean fromNews = false;
    /**
     * Both maps go to EventTracker calls as extra properties. Nothing in this class puts entries
     * into them.
     */
    private HashMap<String, Object> resumeTags = new HashMap<>();
    private HashMap<String, Object> sortTags = new HashMap<>();
    private RelativeLayout permissionTipLayout;
    private TextView rightsTitleTv, rightsDescTv;
    /**
     * The image being captured or picked. It is created before the camera or album opens, and
     * onActivityResult attaches it to the reply draft when the camera returns.
     */
    private SimpleImgBean pendingImg;
    private TextView pageRightTv;
    /**
     * Query for the reply list. It holds token (only when logged in), comment_id, size 30,
     * last_reply_id as the paging cursor, and order as asc or desc. The map is reused across
     * requests, so the chosen order survives refreshes.
     */
    private Map<String, Object> requestParams;
    private YDInputDialog deleteDialog;
    private PopupWindow popupWindow;
    /**
     * Start of the current visible period in ms, or 0 when no period is open. onResume sets it
     * only when it is 0, and onPause reports the elapsed time and resets it.
     */
    private long startTimeMillis;
    private boolean canUpdateComment;
    private boolean canDeleteComment;
    private int loginUserId;
    private TextView commentUpdateTv;
    /**
     * Reply editor shared by new replies and edits. Its target and mode are set before each show.
     */
    private SendPostReviewBiz reviewBiz;
    private TextView commentMenuCancelTv;
    /**
     * Adapter position of the long-pressed item. Position 0 is sent as commentId and other
     * positions as replyId, and it also chooses the row the adapter updates or marks deleted.
     */
    private int itemPosition;
    private BBSCommentBean selectedComment;
    private String token;
    /**
     * replysJson is the latest page and supplies the paging cursor. lastReplysJson keeps the first
     * page of the latest refresh, whose main comment fills the title.
     */
    private BBSReplysListJson replysJson;
    private BBSReplysListJson lastReplysJson;
    private BBSCommentBean mainComment;
    /**
     * Id of the shown comment. It is read once from the commentId extra (0 when absent) and sent
     * as comment_id.
     */
    private int commentId;
    /**
     * Starts from the isLimitComment extra. It is overwritten from is_comment and close_comment
     * once a post with tags arrives. While true, replying and editing only show a toast.
     */
    private boolean commentLimited;
    private YDInputDialog reportDialog;
    private CommentShareDialog shareDialog;
    private View reviewCover;
    private ReplyBean selectedReply;
    private int replyIndex;
    private BBSCommentSuccessJson commentSuccessJson;
    /**
     * Request body for the parent post, holding only post_id.
     */
    private Map<String, Object> postIdParams = new HashMap<>();
    /**
     * Opens the screen for a comment id, with replying allowed until the loaded post says
     * otherwise.
     */
    public static void start(Context context, int commentId) {
        Intent intent = new Intent(context, BBSPostDetailActivity.class);
        intent.putExtra("commentId", commentId);
        context.startActivity(intent);
    }

    /**
     * Same as start, but also passes isLimitComment so that replying and editing can be refused
     * before the post has loaded.
     */
    public static void startWithLimit(Context context, int commentId, boolean commentLimited) {
        Intent intent = new Intent(context, BBSPostDetailActivity.class);
        intent.putExtra("commentId", commentId);
        intent.putExtra("isLimitComment", commentLimited);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(true)
                .setSwipeSensitivity(0.6f)
                .setSwipeEdgePercent(0.5f)
                .setSwipeRelateEnable(true)
                .setSwipeRelateOffset(300);
        setContentView(R.layout.activity_bbspost_detail);
        // Binding must come before initDatas. When offline, loadReplies already touches
        // loadingRlay and the error views that ButterKnife fills, while refreshManager does not
        // exist yet, which is why it is null-checked there.
        ButterKnife.bind(this);
        appContext = this;
        initDatas();
        // applyTheme and initPopupWindow run after initViews because they use views it looks up,
        // such as commentHateTv and rootView.
        initViews();
        applyTheme();
        initPopupWindow();
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, bodyLayout, nightMode, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
    }

    /**
     * Called after a resorted page arrives. It reads the order already in requestParams, so the
     * toast and the adapter flag match the order that page was fetched with.
     */
    private void updateSortTip() {
        if ("asc".equals(requestParams.get("order"))) {
            adapter.setSortDescending(false);
            ToastUtils.showToastMessage(this, getString(R.string.time_sec));
        } else {
            adapter.setSortDescending(true);
            ToastUtils.showToastMessage(this, getString(R.string.time_desc));
        }
    }

    /**
     * Loads session and theme settings from the iplaymtg preferences, then builds the first reply
     * query and sends it. userId and loginUserId both come from the same userId key and are 0 when
     * logged out. The token is left out of the query when it is empty.
     */
    private void initDatas() {
        prefs = appContext.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        userId = prefs.getInt("userId", 0);
        token = prefs.getString("Token", "");
        loginUserId = prefs.getInt("userId", 0);
        dataManager = LocalDataStore.getInstance();
        // Opened before initViews hands dataManager to the adapter.
        dataManager.openDatabase();
        postPresenter = new UserPresenter(this, appContext);
        //刷新回复列表
        requestParams = new HashMap<>();
        // Extras read here: commentId (0 when absent), isLimitComment, and news, which decides
        // whether the return link shows.
        commentId = getIntent().getIntExtra("commentId", 0);
        commentLimited = getIntent().getBooleanExtra("isLimitComment", false);
        fromNews = getIntent().getBooleanExtra("news", false);
        if (!TextUtils.isEmpty(token)) {
            requestParams.put("token", token);
        }
        requestParams.put("comment_id", commentId);
        requestParams.put("size", 30);
        requestParams.put("last_reply_id", 0);
        requestParams.put("order", "desc");
        loadReplies(true);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Looks up the views, sets up the list and adapter, and wires the click handlers. The
        // adapter listener defines what happens on reply, share, vote, page jump and long press.
        pageRightTv = findViewById(R.id.page_right_tv);
        reviewCover = findViewById(R.id.review_cover);
        copyTv = findViewById(R.id.copyClickTv);
        shareTv = findViewById(R.id.shareClickTv);
        backBtn = findViewById(R.id.nav_btn_cancel);
        bodyLayout = findViewById(R.id.body_layout);
        postList = findViewById(R.id.post_list);
        titleTv = findViewById(R.id.module_title);
        firstDivider = findViewById(R.id.dv2);
        secondDivider = findViewById(R.id.dv3);
        fifthDivider = findViewById(R.id.dv6);
        thirdDivider = findViewById(R.id.dv4);
        fourthDivider = findViewById(R.id.dv5);
        sixthDivider = findViewById(R.id.dv7);
        seventhDivider = findViewById(R.id.dv8);
        followPostUserTv = findViewById(R.id.follow_post_user_tv);
        hatePostUserTv = findViewById(R.id.hate_post_user_tv);
        editLayout = findViewById(R.id.edit_rl);
        rootView = findViewById(R.id.root_view);
        refreshLayout = findViewById(R.id.post_list_swipe);
        moreEditLayout = findViewById(R.id.func_more_edit);
        commentUpdateTv = findViewById(R.id.forum_comment_update);
        permissionTipLayout = findViewById(R.id.permission_tip_layout);
        rightsTitleTv = findViewById(R.id.tv_rights_title);
        rightsDescTv = findViewById(R.id.tv_rights_desc);
        layoutManager = new LinearLayoutManager(appContext);
        showReturnButton(fromNews);
        postList.setLayoutManager(layoutManager);
        // The adapter receives the userId read from preferences, which stays fixed for the life of
        // the screen.
        adapter = new BBSPostDetailAdapter(
                dataManager,
                Glide.with(this),
                appContext,
                prefs,
                userId);
        adapter.setNightMode(nightMode);
        postList.setAdapter(adapter);

        userActionDialog = new YDialogEx(appContext, "", YDialogEx.TYPE_BLOCK, 0);
        reviewCover.setOnClickListener(this::onReviewCoverClick);
        copyTv.setOnClickListener(this::onCopyClick);
        shareTv.setOnClickListener(this::onShareClick);
        // throttleFirst passes only the first click in each second, so a double tap sends one
        // follow or block request.
        ViewClicks.clicks(hatePostUserTv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onHateUserClick);
        ViewClicks.clicks(followPostUserTv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onFollowUserClick);
        adapter.setListener(new BBSPostDetailAdapter.CommentActionListener() {
            @Override
            public void onAllReplyRequested() {
                callToggleOrder(BBSPostDetailActivity.this);
            }

            @Override
            public void onReplySubmit(BBSCommentBean mainComment, ReplyBean reply, int replyIndex) {
                // Sharing needs the parent post to build its link, so nothing happens until
                // showData has stored it.
                if (post == null) {
                    return;
                }
                // The link is AppConstants.PostUrlFormat filled with the post id.
                String postShareUrl = String.format(Locale.CHINA, AppConstants.PostUrlFormat, post.getId());
                shareDialog = new CommentShareDialog(
                        BBSPostDetailActivity.this,
                        Glide.with(BBSPostDetailActivity.this),
                        postShareUrl,
                        post,
                        mainComment,
                        reply,
                        replyIndex,
                        nightMode
                );
                shareDialog.show();
            }

            @Override
            public void onActionClick(BBSPostBean post, int status, int newStatus, int index) {
                // Re-reads the token, which may be empty if the user logged in after the screen
                // opened.
                if (TextUtils.isEmpty(token)) {
                    token = prefs.getString("Token", "");
                }
                // A newStatus of 0 withdraws the current vote: status 1 becomes -1 and status 2
                // becomes -2. For example, status 1 with newStatus 0 sends -1. Any other newStatus
                // is sent unchanged. Index 0 sends type 1, and every other index sends type 2.
                if (newStatus == 0) {
                    if (status == 1) {
                        status = -1;
                    } else if (status == 2) {
                        status = -2;
                    }
                } else {
                    status = newStatus;
                }
                if (index == 0) {
                    postPresenter.updateBbsFlags(post.getSource_id(), post.getId(), status, 1);
                } else {
                    postPresenter.updateBbsFlags(post.getSource_id(), post.getId(), status, 2);
                }
            }

            @Override
            public void onLoadPage(int i) {
                // Scrolls so that row i + 1 sits at the top of the list with no offset.
                LinearLayoutManager layoutManager = (LinearLayoutManager) postList.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(i + 1, 0);
            }

            @Override
            public void onCommentClick(BBSCommentBean comment, int userPosition) {
                // When replying is limited, only a toast shows and the editor stays closed.
                if (commentLimited) {
                    ToastUtils.showToastMessage(appContext, BBSPostDetailActivity.this.getString(R.string.comment_limit_reply_toast));
                    return;
                }
                try {
                    if (comment == null || comment.getComment() == null || comment.getUser() == null) {
                        return;
                    } else {
                        // userPosition 0 targets the viewed comment itself, with no name to
                        // address. Any other position targets the clicked comment's id and
                        // addresses its author by username.
                        if (userPosition == 0) {
                            reviewBiz.setReplyTarget(comment.getComment().getSource_id(), commentId, "", 0);
                        } else {
                            reviewBiz.setReplyTarget(comment.getComment().getSource_id(), comment.getComment().getId(), comment.getUser().getUsername(), 0);
                        }
                        reviewBiz.show();
                        EventTracker.getInstance().trackCommentReplyEditClick(appContext, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCommentLongClick(BBSCommentBean user, String reason, ReplyBean reply, int
                    itemPosition, int replyIndex) {
                // Stores the pressed item in fields that the menu handlers read later, then
                // configures the menu. Copy and share are always shown.
                BBSPostDetailActivity.this.replyIndex = replyIndex;
                BBSPostDetailActivity.this.selectedComment = user;
                BBSPostDetailActivity.this.selectedReply = reply;
                BBSPostDetailActivity.this.copyText = reason;
                BBSPostDetailActivity.this.itemPosition = itemPosition;
                EventTracker.getInstance().trackArticleCommentMoreClick(appContext, false);
                copyTv.setVisibility(View.VISIBLE);
                sixthDivider.setVisibility(View.VISIBLE);
                shareTv.setVisibility(View.VISIBLE);
                seventhDivider.setVisibility(View.VISIBLE);
                // Without comment or user data, the per-user items keep whatever visibility they
                // had last time and the menu opens as it is.
                if (selectedComment == null || selectedComment.getComment() == null
                        || selectedComment.getUser() == null) {
                    verticalCome(editLayout);
                    return;
                }
                // On the user's own comment, edit and delete are offered while follow, block and
                // report are hidden. On anyone else's comment, delete and edit depend on the
                // moderator flags from the post's tags, and follow, block and report are shown.
                if (selectedComment.getUser().getId() == loginUserId) {
                    commentDeleteTv.setVisibility(View.VISIBLE);
                    commentUpdateTv.setVisibility(View.VISIBLE);
                    thirdDivider.setVisibility(View.VISIBLE);
                    fourthDivider.setVisibility(View.VISIBLE);
                    hatePostUserTv.setVisibility(View.GONE);
                    secondDivider.setVisibility(View.GONE);
                    followPostUserTv.setVisibility(View.GONE);
                    firstDivider.setVisibility(View.GONE);
                    commentHateTv.setVisibility(View.GONE);
                    fifthDivider.setVisibility(View.GONE);
                } else {
                    if (canDeleteComment) {
                        commentDeleteTv.setVisibility(View.VISIBLE);
                        fourthDivider.setVisibility(View.VISIBLE);
                    } else {
                        commentDeleteTv.setVisibility(View.GONE);
                        fourthDivider.setVisibility(View.GONE);
                    }
                    if (canUpdateComment) {
                        commentUpdateTv.setVisibility(View.VISIBLE);
                        thirdDivider.setVisibility(View.VISIBLE);
                    } else {
                        commentUpdateTv.setVisibility(View.GONE);
                        thirdDivider.setVisibility(View.GONE);
                    }
                    commentHateTv.setVisibility(View.VISIBLE);
                    fifthDivider.setVisibility(View.VISIBLE);
                    hatePostUserTv.setVisibility(View.VISIBLE);
                    secondDivider.setVisibility(View.VISIBLE);
                    followPostUserTv.setVisibility(View.VISIBLE);
                    firstDivider.setVisibility(View.VISIBLE);
                    // Each label joins the action word and the author's username with a space.
                    followPostUserTv.setText(getString(R.string.attention) + " " + selectedComment.getUser().getUsername());
                    hatePostUserTv.setText(getString(R.string.shield) + " " + selectedComment.getUser().getUsername());
                }
                verticalCome(editLayout);
            }
        });

        //错误页点击重新加载
        AppUtils.subscribeThrottledClick(netErrorIv, this::onNetRetry);

        // Pulling down reloads from the first page. Pulling up loads the next page from the
        // cursor.
        refreshManager = new RefreshManager(refreshLayout);
        refreshManager.setRefreshAndLoadMore(this::onRefresh, this::onLoadMore);

        backBtn.setOnClickListener(this);
        // These views are looked up after the adapter listener is set. That works because the
        // listener reads them only when a long press happens.
        commentDeleteTv = findViewById(R.id.forum_comment_delete);
        commentHateTv = findViewById(R.id.comment_hate);
        commentHateTv.setOnClickListener(this);
        commentDeleteTv.setOnClickListener(this);
        commentUpdateTv.setOnClickListener(this);
        commentMenuCancelTv = findViewById(R.id.comment_menu_cancel);
        commentMenuCancelTv.setOnClickListener(this);
        titleTv.setText(R.string.forum_post_list);
        titleTv.setTextColor(ContextCompat.getColor(appContext, R.color.color_000000));
        // The menu starts hidden. verticalCome shows it and verticalGo hides it.
        editLayout.setVisibility(View.GONE);
        commentHateTv.setOnClickListener(this);
    }

    /**
     * Only when the screen is opened with the news extra: shows a right-side link that opens the
     * parent post through onReturnToPostClick.
     */
    private void showReturnButton(boolean fromNews) {
        if (fromNews) {
            pageRightTv.setVisibility(View.VISIBLE);
            pageRightTv.setBackgroundColor(getResources().getColor(R.color.transparent));
            pageRightTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            pageRightTv.setTextColor(getResources().getColor(R.color.color_1380f0));
            pageRightTv.setText(R.string.return_bbs);
            pageRightTv.setOnClickListener((view) -> onReturnToPostClick(view));
        } else {
            pageRightTv.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the full-screen camera/album chooser, then the reply editor. The editor stays hidden
     * until a reply or edit opens it, and its image request shows the chooser over rootView.
     */
    private void initPopupWindow() {
        popupWindow = new PopupWindow(createSelectDialogView(),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(appContext.getResources().getColor(android.R.color.transparent)));
        reviewLayout = findViewById(R.id.send_post_review_biz);
        reviewBiz = new SendPostReviewBiz(reviewLayout, appContext, this);
        reviewLayout.setVisibility(View.GONE);
        reviewBiz.setImagePickListener(new SendPostReviewBiz.ImagePickListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onPickImage() {
                // The y offset of -30 moves the chooser slightly above the centre.
                popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, -30);
            }
        });
        reviewBiz.hide();
        // Results from the editor reach onResult through this callback.
        reviewBiz.setCommentCallback(this);
    }

    private View createSelectDialogView() {
        View view = LayoutInflater.from(appContext).inflate(R.layout.dialog_select_comment_img, null);
        TextView cameraTv = view.findViewById(R.id.user_img_camera);
        TextView fileTv = view.findViewById(R.id.user_img_file);
        TextView cancelTv = view.findViewById(R.id.user_img_cancel);
        // Each choice first closes the chooser. Without the needed permission, it shows an
        // explanation banner and asks through PermissionGen, whose outcome reaches
        // doCamera/doStorage or their failure handlers. With permission already granted, the
        // banner is hidden and the camera or album opens at once.
        cameraTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    permissionTipLayout.setVisibility(View.VISIBLE);
                    rightsTitleTv.setText(appContext.getString(R.string.camera_rights));
                    rightsDescTv.setText(appContext.getString(R.string.camera_rights_desc));
                    PermissionGen.needPermission(BBSPostDetailActivity.this, REQUEST_CODE_CAMERA, new String[]{
                            Manifest.permission.CAMERA
                    });
                } else {
                    permissionTipLayout.setVisibility(View.GONE);
                    openCamera();
                }
            }
        });
        fileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionTipLayout.setVisibility(View.VISIBLE);
                    rightsTitleTv.setText(appContext.getString(R.string.storage_rights));
                    rightsDescTv.setText(appContext.getString(R.string.storage_rights_desc));
                    PermissionGen.needPermission(BBSPostDetailActivity.this, REQUEST_CODE_STORAGE, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    });
                } else {
                    permissionTipLayout.setVisibility(View.GONE);
                    openPhotoPicker();
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Tapping the backdrop outside the three options also closes the chooser.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return view;
    }

    /**
     * 选择打开摄像头拍照
     */
    private void openCamera() {
        // Capture needs mounted external storage for the photo file. Otherwise only a toast shows.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            pendingImg = new SimpleImgBean(appContext);
            // The id is the current time in whole seconds; for example, 1,700,000,000,123 ms gives
            // 1,700,000,000.
            pendingImg.id = (int) (System.currentTimeMillis() / 1000);
            pendingImg.status = 0;
            pendingImg.url = "";
            // From Android N on, the file goes to the camera as a FileProvider content Uri with
            // read permission granted. Below N, the uri already on pendingImg is passed as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pendingImg.uri = FileProvider.getUriForFile(appContext, "com.evvirel.iplaymtg.fileprovider", pendingImg.imgFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImg.uri);
            // Request code 2 is matched in onActivityResult.
            startActivityForResult(intent, 2);
        } else {
            ToastUtils.showToastWithAppContext(appContext.getResources().getString(R.string.no_sd));
        }
    }

    /**
     * 选择打开图库
     */
    private void openPhotoPicker() {
        // pendingImg is prepared here too, but the album opens through startActivity, so no result
        // comes back to onActivityResult.
        pendingImg = new SimpleImgBean(appContext);
        pendingImg.id = (int) (System.currentTimeMillis() / 1000);
        pendingImg.status = 0;
        pendingImg.url = "";
        //启动图片选择页
        Intent toAlbum;
        toAlbum = new Intent(appContext, All_Photos_Activity.class);
        // Limits the album to what still fits within three images. For example, with one image
        // already attached, pickCount is 2.
        LinkRouter.pickCount = 3 - reviewBiz.getSelectedImgs().size();
        LinkRouter.selectedIndex = 8;
        appContext.startActivity(toAlbum);
    }

    /**
     * PermissionGen runs this once the camera permission is granted.
     */
    @PermissionSuccess(requestCode = REQUEST_CODE_CAMERA)
    public void doCamera() {
        // Both success and failure handlers hide the banner that was shown during the request.
        permissionTipLayout.setVisibility(View.GONE);
        openCamera();
    }


    @PermissionFail(requestCode = REQUEST_CODE_CAMERA)
    public void doFailCamera() {
        permissionTipLayout.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_camera_jurisdiction));
    }

    @PermissionSuccess(requestCode = REQUEST_CODE_STORAGE)
    public void doStorage() {
        permissionTipLayout.setVisibility(View.GONE);
        openPhotoPicker();
    }


    @PermissionFail(requestCode = REQUEST_CODE_STORAGE)
    public void doFailStorage() {
        permissionTipLayout.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_write_jurisdiction));
    }

    /**
     * Flips order between asc and desc, logs the new order, and reloads from the first page.
     * sortPending stays set until the response or an error arrives. When offline, loadReplies uses
     * it to flip the order back.
     */
    private void toggleOrder() {
        sortPending = true;
        if ("asc".equals(requestParams.get("order"))) {
            requestParams.put("order", "desc");
            EventTracker.getInstance().trackCommentSort(appContext, "desc", false, sortTags);
        } else {
            requestParams.put("order", "asc");
            EventTracker.getInstance().trackCommentSort(appContext, "asc", false, sortTags);
        }
        loadReplies(true);
    }

    /**
     * 载入回复列表
     *
     * @param refresh
     */
    private void loadReplies(boolean refresh) {
        // Online, only one request runs at a time. A refresh resets pageIndex and sends
        // last_reply_id 0. Loading more sends the comment id of the last reply on the latest page,
        // for example 512 when that reply's id is 512. With no replies on the latest page there is
        // no cursor, so the load ends at once.
        if (NetWorkUtilss.isNetworkAvailable(appContext)) {
            // A second pull while a request is in flight returns immediately. The spinner is
            // finished when that request's answer arrives.
            if (loading) {
                return;
            }
            loading = true;
            if (refresh) {
                pageIndex = 0;
                requestParams.put("last_reply_id", 0);
                postPresenter.submitShopMap(requestParams);
            } else {
                if (replysJson != null && replysJson.getReply_comments() != null && replysJson.getReply_comments().size() > 0) {
                    requestParams.put("last_reply_id", replysJson.getReply_comments().get(replysJson.getReply_comments().size() - 1).getComment().getId());
                    postPresenter.submitShopMap(requestParams);
                } else {
                    this.loading = false;
                    refreshManager.finishRefreshAndLoad();
                }
            }
        } else {
            // Offline: end any spinner, undo a pending sort flip so requestParams matches what is
            // on screen, and show the network error page.
            if (refreshManager != null) {
                refreshManager.finishRefreshAndLoad();
            }
            if (sortPending) {
                requestParams.put("order", "asc".equals(requestParams.get("order")) ? "desc" : "asc");
                sortPending = false;
            }
            FeedViewHelper.fadeOutHide(loadingRlay);
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, nightMode,
                    netError, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    /**
     * Retrying from the error page starts over from page one.
     */
    private void onNetRetry(Object o) throws Throwable {
        loadReplies(true);
    }

    private void onRefresh(SmartRefreshLayout ref) {
        loadReplies(true);
    }

    private void onLoadMore(SmartRefreshLayout ref) {
        loadReplies(false);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-derives the manager flag from bit 0x10 of userKey, whose default is 2. For example,
        // userKey 18 (0x12) gives 0x10, so the flag is true, while the default 2 gives 0, so it is
        // false. Only the stored first page is updated, and nothing is redrawn here.
        if (lastReplysJson != null) {
            boolean isManager = (prefs.getInt("userKey", 2) & 0x10) > 0;
            lastReplysJson.setIs_manager(isManager);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful camera capture (request 2) is handled. The photo is announced to the
        // media scanner, GetPhotosService is started, and the image is attached to the reply
        // draft. Any exception, such as one caused by a null pendingImg, is caught and the image
        // is dropped.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    try {
                        File file = new File(pendingImg.path);
                        // The broadcast asks the media scanner to index the new file.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        appContext.sendBroadcast(intent);
                        startService(new Intent(appContext, GetPhotosService.class));
                        reviewBiz.addImage(pendingImg);
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 屏蔽用户
     *
     * @param event
     */
    private void onHateUserClick(ClickEvent event) throws Throwable {
        // A logged-out user is sent to login. A logged-in user gets a confirm dialog; its second
        // button sends the block, and the BlackJsonBean answer in showData closes the dialog.
        if (prefs.getBoolean("user_login_state", false)) {
            try {
                if (selectedComment != null && selectedComment.getUser() != null) {
                    userActionDialog.setClickListener(new YDialogEx.ClickListenerInterface() {
                        @Override
                        public void onCancel() {
                            userActionDialog.dismiss();
                        }

                        @Override
                        public void onSecondButton() {
                            // selectedComment is read when the button is pressed, so the block
                            // targets the item long-pressed last.
                            postPresenter.blockUser(selectedComment.getUser().getId());
                        }

                        @Override
                        public void onFirstButton() {
                            userActionDialog.dismiss();
                        }
                    });
                    userActionDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            UserManager.getInstance().openLoginDefault(appContext);
        }
        // The menu hides whether or not the user was logged in.
        verticalGo(editLayout);
    }

    /**
     * 关注用户
     *
     * @param event
     */
    private void onFollowUserClick(ClickEvent event) throws Throwable {
        // Follows the selected comment's author, passing 5 to setFollowState. The FollowBean
        // answer in showData shows the success toast.
        if (prefs.getBoolean("user_login_state", false)) {
            try {
                if (TextUtils.isEmpty(token)) {
                    token = prefs.getString("Token", "");
                }
                if (selectedComment != null && selectedComment.getUser() != null) {
                    postPresenter.setFollowState(token, selectedComment.getUser().getId(), 5);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            UserManager.getInstance().openLoginDefault(appContext);
        }
        verticalGo(editLayout);
    }

    private void onReviewCoverClick(View v) {
        verticalGo(editLayout);
    }

    private void onCopyClick(View v) {
        ToastUtils.showToastMessage(appContext, appContext.getString(R.string.word_has_copy));
        // Copies the text captured at the long press.
        AppUtils.copyToClipboardLegacy(appContext, copyText);
        verticalGo(editLayout);
    }

    private void onReturnToPostClick(View view) {
        // Needs the main comment from the first page, because its source type and id decide which
        // post opens.
        if (mainComment == null) return;
        if (mainComment.getComment() == null) return;
        LinkRouter.openPostByType(this,
                mainComment.getComment().getSource_type(), mainComment.getComment().getSource_id(), 0);
    }

    private void onShareClick(View v) {
        // Shares the long-pressed comment or reply from the menu. Without the post there is no
        // link to build.
        if (post == null) {
            return;
        }
        String postShareUrl = String.format(Locale.CHINA, AppConstants.PostUrlFormat, post
                .getId());
        shareDialog = new CommentShareDialog(
                BBSPostDetailActivity.this,
                Glide.with(BBSPostDetailActivity.this),
                postShareUrl,
                post,
                selectedComment,
                selectedReply,
                replyIndex,
                nightMode
        );
        shareDialog.show();
        verticalGo(editLayout);
    }

    /**
     * Night mode recolours the backgrounds, title, back icon, menu dividers and menu texts. Day
     * mode sets only the backgrounds and icons and leaves the rest at the layout's colours.
     */
    private void applyTheme() {
        if (nightMode) {
            loadingRlay.setBackgroundColor(appContext.getResources().getColor(R.color.night_background_color));
            netErrorLlay.setBackgroundColor(appContext.getResources().getColor(R.color.night_background_color));
            loadingIv.setImageResource(R.drawable.bbs_cover_n);
            rootView.setBackgroundColor(ContextCompat.getColor(appContext, R.color.night_background_color));
            bodyLayout.setBackgroundColor(ContextCompat.getColor(appContext, R.color.night_background_color));
            postList.setBackgroundColor(getResources().getColor(R.color.color_000000));
            titleTv.setTextColor(ContextCompat.getColor(appContext, R.color.color_D8D8D8));

            backBtn.setImageResource(R.drawable.new_night_back);
            thirdDivider.setBackgroundColor(ContextCompat.getColor(appContext, R.color.color_52));
            fourthDivider.setBackgroundColor(ContextCompat.getColor(appContext, R.color.color_52));
            fifthDivider.setBackgroundColor(ContextCompat.getColor(appContext, R.color.color_52));
            sixthDivider.setBackgroundColor(ContextCompat.getColor(appContext, R.color.color_52));
            seventhDivider.setBackgroundColor(ContextCompat.getColor(appContext, R.color.color_52));
            moreEditLayout.setBackgroundColor(ContextCompat.getColor(appContext, R.color.color_4a));
            commentUpdateTv.setTextColor(ContextCompat.getColor(appContext, R.color.color_D8D8D8));
            followPostUserTv.setTextColor(ContextCompat.getColor(appContext, R.color.color_D8D8D8));
            hatePostUserTv.setTextColor(ContextCompat.getColor(appContext, R.color.color_D8D8D8));
            copyTv.setTextColor(ContextCompat.getColor(appContext, R.color.color_D8D8D8));
            shareTv.setTextColor(ContextCompat.getColor(appContext, R.color.color_D8D8D8));
            commentHateTv.setTextColor(ContextCompat.getColor(appContext, R.color.color_D8D8D8));
            commentMenuCancelTv.setTextColor(ContextCompat.getColor(appContext, R.color.color_D8D8D8));
        } else {
            loadingRlay.setBackgroundColor(appContext.getResources().getColor(R.color.day_background_color));
            netErrorLlay.setBackgroundColor(appContext.getResources().getColor(R.color.day_background_color));
            loadingIv.setImageResource(R.drawable.bbs_cover);
            rootView.setBackgroundColor(getResources().getColor(R.color.white));
            backBtn.setImageResource(R.drawable.nav_600_back_icon);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page view is logged on every resume, while timing starts only when no period is
        // open.
        initStartTime();
        EventTracker.getInstance().trackCommentPageview(appContext, "1", false, resumeTags);
    }

    @Override
    public void onPause() {
        super.onPause();
        reportPageDuration();
    }

    private void initStartTime() {
        if (startTimeMillis == 0) {
            startTimeMillis = System.currentTimeMillis();
        }
    }

    /**
     * Sends the absolute time since the period started, then resets the start so the next resume
     * opens a fresh period. With no start recorded, nothing is sent.
     */
    private void reportPageDuration() {
        if (startTimeMillis > 0) {
            long value = DateUtils.getAbsDifference(startTimeMillis, System.currentTimeMillis());
            EventTracker.getInstance().trackCommentClose(appContext, value, "1", false, resumeTags);
        }
        if (startTimeMillis > 0) {
            startTimeMillis = 0;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the editor, detaches the presenter, and closes a share dialog that is still
        // showing.
        super.onDestroy();
        if (reviewBiz != null) {
            reviewBiz.release();
        }
        if (postPresenter != null) {
            postPresenter.detachView();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        SwipeBackHelper.onDestroy(this);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result so PermissionGen can call the annotated success or failure method
        // for that request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        // Handles the bottom menu items and the back button, acting on the item stored at the last
        // long press.
        switch (v.getId()) {
            case R.id.comment_hate:
                // Report: opens a reason dialog whose choices come from hates_array. Confirming
                // builds a report for the comment id with type 2, sends it, and thanks the user.
                if (prefs.getBoolean("user_login_state", false)) {
                    try {
                        if (selectedComment != null) {
                            reportDialog = new YDInputDialog(
                                    appContext, getString(R.string.describe_report),
                                    getResources().getStringArray(R.array.hates_array), getString(R.string
                                    .submit), getString(R.string.cancel), 2);

                            reportDialog.setListener(new YDInputDialog.ClickListenerInterface() {
                                @Override
                                public void onConfirm(final String reason) {
                                    // Rechecked because selectedComment can change between opening
                                    // the dialog and confirming it.
                                    if (selectedComment == null || selectedComment.getComment() == null) return;
                                    ReportBean report = ReportHelper.getInstance().buildReport(appContext, selectedComment.getComment().getId(), 2, reason);
                                    postPresenter.updateUserStatus(report.getSource_id(), report.getSource_type(), report.getReport_type(), report.getReport_content());
                                    EventTracker.getInstance().trackCommentReportClick(appContext, false);
                                    ToastUtils.showToastMessage(appContext, getString(R.string.thanks));
                                    reportDialog.dismiss();
                                }

                                @Override
                                public void onCancel() {
                                    reportDialog.dismiss();
                                }

                                @Override
                                public void onReasonClick() {
                                    // The wheel dialog only fills the chosen reason into the
                                    // report dialog; the report is sent from that dialog's
                                    // confirm.
                                    YdScollDialog ydScollDialog=new YdScollDialog(
                                            appContext, "",
                                            getResources().getStringArray(R.array.hates_array),
                                            getString(R.string.submit),
                                            getString(R.string.cancel), 1);
                                    ydScollDialog.show();
                                    ydScollDialog
                                            .setClickListener(new YdScollDialog.ClickListenerInterface() {
                                                @Override
                                                public void onItemSelected(String wheelContent) {
                                                    reportDialog.setSelectedReason(wheelContent);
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
                    UserManager.getInstance().openLoginDefault(appContext);
                }
                verticalGo(editLayout);
                break;
            case R.id.forum_comment_delete:
                // The menu hides first, so it is gone whichever dialog follows.
                verticalGo(editLayout);
                if (prefs.getBoolean("user_login_state", false)) {
                    if (selectedComment != null && selectedComment.getUser() != null &&
                            selectedComment.getComment() != null) {
                        // For the user's own comment, the shared delete dialog is used and told 1
                        // for the main comment or 2 for a reply. For anyone else's comment, the
                        // moderator dialog asks for a reason and then calls deleteBbsPost with the
                        // comment id.
                        if (userId == selectedComment.getUser().getId()) {
                                postDeleteDialog = FeedViewHelper.showDeleteTopicDialog(
                                        BBSPostDetailActivity.this,
                                        appContext,
                                        token,
                                        BBSPostDetailActivity.this.userId,
                                        selectedComment.getComment(),
                                        prefs,
                                        postPresenter,
                                        null,
                                        null,
                                        this.itemPosition == 0 ? 1 : 2, this.sortTags, false);
                        } else {
                            deleteDialog = new YDInputDialog(appContext, getString(R.string.delete_comment),
                                    getResources().getStringArray(R.array.delete_array), getString(R.string.submit),
                                    getString(R.string.cancel), YDInputDialog.TYPE_DELETE);
                            // The dialog is shown only while the activity is not finishing. Its
                            // listener is attached right after show, on the same thread, so no tap
                            // arrives before it.
                            if (!isFinishing()) {
                                deleteDialog.show();
                            }
                            deleteDialog.setListener(new YDInputDialog.ClickListenerInterface() {
                                @Override
                                public void onConfirm(String reason) {
                                    if (selectedComment == null || selectedComment.getComment() == null) {
                                        return;
                                    } else {
                                        Map<String, Object> request = new HashMap<>();
                                        if (TextUtils.isEmpty(token)) {
                                            token = prefs.getString("Token", "");
                                        }
                                        request.put("reason", reason);
                                        request.put("token", token);
                                        request.put("visible", 0);
                                        if (itemPosition == 0) {
                                            request.put("commentId", selectedComment.getComment().getId());
                                        } else {
                                            request.put("replyId", selectedComment.getComment().getId());
                                        }
                                        // Success arrives later as a HandleEvent in showData,
                                        // which marks the row deleted and closes the dialogs.
                                        postPresenter.deleteBbsPost(selectedComment.getComment().getId());
                                        // The toast announces that deletion is in progress without
                                        // waiting for the server.
                                        ToastUtils.showToastMessage(appContext, getString(R.string.data_is_deleting));
                                        EventTracker.getInstance().trackCommentDeleteClick(appContext,
                                                String.valueOf(selectedComment.getComment().getId()),
                                                String.valueOf(userId), false, sortTags);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    deleteDialog.dismiss();
                                }

                                @Override
                                public void onReasonClick() {
                                    YdScollDialog ydScollDialog = new YdScollDialog(
                                            appContext, "",
                                            getResources().getStringArray(R.array.delete_array),
                                            getString(R.string.submit),
                                            getString(R.string.cancel), 1);
                                    ydScollDialog.show();
                                    ydScollDialog
                                            .setClickListener(deleteDialog::setSelectedReason);
                                }
                            });
                        }
                    }
                } else {
                    UserManager.getInstance().openLoginDefault(appContext);
                }
                break;
            case R.id.forum_comment_update:
                //评论被限制不能编辑
                if (commentLimited) {
                    ToastUtils.showToastMessage(appContext, getString(R.string.comment_limit_update_toast));
                    return;
                }
                if (prefs.getBoolean("user_login_state", false)) {
                    if (selectedComment == null || selectedComment.getComment() == null) {
                        return;
                    } else {
                        // A visible value of 0 is refused with a toast that deleted comments
                        // cannot be edited.
                        if (selectedComment.getComment().getVisible() != 0) {
                            verticalGo(editLayout);
                            if (reviewBiz != null) {
                                // Opens the editor in edit mode (last argument 1, where replies
                                // pass 0), prefilled with the comment's text, images and mentioned
                                // users. An edited comment returned as a BBSPostBean is applied in
                                // onResult.
                                reviewBiz.setReplyTarget(selectedComment.getComment().getSource_id(),
                                        selectedComment.getComment().getId(),
                                        null, 1);
                                reviewBiz.restoreDraft(selectedComment.getComment().getContent(),
                                        selectedComment.getComment().getImgs(),
                                        selectedComment.getComment().getAt_users_json());
                                reviewBiz.show();
                                EventTracker.getInstance().trackCommentEditOperator(appContext,
                                        String.valueOf(selectedComment.getComment().getId()),
                                        String.valueOf(userId), false, sortTags);
                            }
                        } else {
                            ToastUtils.showToastMessage(appContext, getString(R.string.delete_comment_can_not_updata));
                        }
                    }
                } else {
                    UserManager.getInstance().openLoginDefault(appContext);
                }
                break;
            case R.id.nav_btn_cancel:
                finish();
                break;
            case R.id.comment_menu_cancel:
                verticalGo(editLayout);
                break;
            default:
                break;
        }
    }

    /**
     * Makes the view visible and fades it from transparent to opaque over 500 ms.
     */
    public void verticalCome(View view) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        alphaAnimator.setDuration(500);
        alphaAnimator.start();
    }

    /**
     * Fades the view out over 500 ms and sets it GONE only when the animation ends, so it still
     * receives touches while fading.
     */
    public void verticalGo(View view) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        alphaAnimator.setDuration(500);
        alphaAnimator.start();
        // Adding the listener after start still works, because onAnimationEnd fires later, at the
        // end of the 500 ms.
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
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
    public void onError(Object data) {

    }

    /**
     * Receives the reply editor's results. A successful new reply becomes a BBSCommentBean whose
     * source id is set from its post id, and it is appended to the list. A failure shows the
     * server message. A BBSPostBean replaces the row at itemPosition.
     */
    @Override
    public void onResult(Object object) {
        if (object instanceof BBSCommentSuccessJson) {
            commentSuccessJson = (BBSCommentSuccessJson) object;
            // Success requires both the success flag and a reply body; otherwise the server
            // message is shown.
            if (commentSuccessJson.isSuccess() && commentSuccessJson.getBbsReply() != null) {
                if (adapter != null) {
                    BBSCommentBean commentBeanJson = new BBSCommentBean();
                    BBSPostBean commentBean = commentSuccessJson.getBbsReply();
                    if (commentBean != null) {
                        commentBean.setImgs(AppUtils.normalizeImageSeparators(commentBean.getImgs()));
                        commentBean.setSource_id(commentBean.getPost_id());
                        commentBeanJson.setComment(commentBean);
                    }
                    UserBean user = commentSuccessJson.getUser();
                    if (user != null) {
                        user.setBadge_json(user.getBadge_json());
                        commentBeanJson.setUser(user);
                    }
                    adapter.addReply(commentBeanJson);
                }
            } else {
                ToastUtils.showToastMessage(appContext, commentSuccessJson.getMsg());
            }
        };
        if (object instanceof BBSPostBean) {
            BBSPostBean postBean = (BBSPostBean) object;
            if (adapter != null) {
                adapter.updateComment(postBean, itemPosition);
            }
        }
    }

    /**
     * Handles presenter results by type: follow and block confirmations, reply pages, the parent
     * post with its permission tags, and vote or delete events.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof FollowJson.FollowBean) {
            // The toast text is the action word, then the username (empty if the selection is
            // gone), then the success word.
            ToastUtils.showToastMessage(appContext, getString(R.string.attention) + (selectedComment == null || selectedComment.getUser() == null ? "" : selectedComment.getUser().getUsername()) + getString(R.string.success));
        } else if (data instanceof BlackJsonBean) {
            ToastUtils.showToastMessage(appContext, getString(R.string.shield) + (selectedComment == null || selectedComment.getUser() == null ? "" : selectedComment.getUser().getUsername()) + getString(R.string.success));
            if (userActionDialog != null && userActionDialog.isShowing()) {
                userActionDialog.dismiss();
            }
        } else if (data instanceof BBSReplysListJson) {
            // For a reply page, the spinner ends and loading is unlocked first, so the next
            // request can start.
            if (refreshManager != null) {
                refreshManager.finishRefreshAndLoad();
            }
            if (this.loading) this.loading = false;
            this.replysJson = (BBSReplysListJson) data;
            // First page only: hide the loading cover, set the title to the main comment's reply
            // count followed by the return-topic text (for example 12 and that text), and show the
            // empty page when there is neither a main comment nor any reply.
            if (pageIndex == 0) {
                FeedViewHelper.fadeOutHide(loadingRlay);
                if (netErrorLlay != null) {
                    netErrorLlay.setVisibility(View.GONE);
                }
                mainComment = replysJson.getMain_comment();
                lastReplysJson = replysJson;
                //设置标题跟评论数量
                if (mainComment != null && mainComment.getComment() != null) {
                    titleTv.setText(new StringBuilder(lastReplysJson.getMain_comment().getComment().getReply_num()
                            + "").append(getString(R.string.tiao_return_topic)));
                }
                // The parent post is requested only while post is null, so later pages and
                // refreshes do not fetch it again once it has loaded.
                if (post == null && mainComment != null && mainComment.getComment() != null) {
                    postIdParams.put("post_id", mainComment.getComment().getSource_id());
                    postPresenter.submitProfileChange(postIdParams);
                }
                if (mainComment == null && EmptyUtils.isEmptyList(replysJson.getReply_comments())) {
                    FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode,
                            netError, netErrorLlay, netErrorIv, netErrorTv);
                }
            }
            // sortPending tells the adapter that this page follows a resort. The toast shows after
            // the adapter has the data.
            adapter.setReplies(replysJson, pageIndex, sortPending);
            if (sortPending) {
                updateSortTip();
                sortPending = false;
            }
            // Incremented after the adapter has received the index this page was fetched as, which
            // is 0 for the first page.
            this.pageIndex++;
        } else if (data instanceof CommentBeanJson) {
            CommentBeanJson postJson = (CommentBeanJson) data;
            // Each moderator right is the OR of the tag permission and the admin permission for
            // that action. These flags and commentLimited change only when the post has tags;
            // otherwise the defaults stay, meaning false and the intent's limit.
            post = postJson.getPost();
            if (post != null) {
                try {
                    if (!EmptyUtils.isEmptyList(post.getTags_data())) {
                        tagsData = post.getTags_data();
                        canDeleteComment = TagPermissionUtils.getInstance().hasTagPermission(tagsData, "app/post/comment-delete")
                                || TagPermissionUtils.getInstance().hasAdminPermission(tagsData, "app/post/comment-delete");
                        canUpdateComment = TagPermissionUtils.getInstance().hasTagPermission(tagsData, "app/post/comment-update")
                                || TagPermissionUtils.getInstance().hasAdminPermission(tagsData, "app/post/comment-update");
                        canDeletePost = TagPermissionUtils.getInstance().hasTagPermission(tagsData, "app/post/delete")
                                || TagPermissionUtils.getInstance().hasAdminPermission(tagsData, "app/post/delete");
                        canEditPost = TagPermissionUtils.getInstance().hasTagPermission(tagsData, "app/post/edit-post")
                                || TagPermissionUtils.getInstance().hasAdminPermission(tagsData, "app/post/edit-post");
                        // For example, is_comment 1 with close_comment 0 leaves replying open,
                        // while is_comment 0 or close_comment 1 limits it.
                        commentLimited = post.getIs_comment() == 0 || post.getClose_comment() == 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (data instanceof HandleEvent) {
            HandleEvent handleEvent = (HandleEvent) data;
            // A vote response lets the adapter apply its pending action result.
            if (handleEvent.getEventType() == HandleEvent.EventType.SECOND_POST_REIVEW_LIKE_OR_HATE ||// 二级评论点赞或踩
                    handleEvent.getEventType() == HandleEvent.EventType.REVIEW_POST_LIKE_OR_HATE) {//评论点赞或踩
                if (adapter != null) {
                    adapter.applyActionResult();
                }
            }
            // Comment and reply deletions are handled the same way: mark the row at itemPosition
            // as deleted, close whichever delete dialog is open, and hide the menu if the shared
            // dialog was used.
            if (handleEvent.getEventType() == HandleEvent.EventType.DELETE_POST_REVIEW_SUCCESS) {//删除一条评论
                ToastUtils.showToastMessage(appContext, getString(R.string.delete_success));
                if (adapter != null) {
                    adapter.markCommentDeleted(itemPosition, userId);
                }
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
                if (postDeleteDialog != null && postDeleteDialog.isShowing()) {
                    postDeleteDialog.dismiss();
                    verticalGo(editLayout);
                }
            }
            if (handleEvent.getEventType() == HandleEvent.EventType.DELETE_POST_REPLAY_SUCCESS) {//删除回复
                ToastUtils.showToastMessage(appContext, getString(R.string.delete_success));
                if (adapter != null) {
                    adapter.markCommentDeleted(itemPosition, userId);
                }
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
                if (postDeleteDialog != null && postDeleteDialog.isShowing()) {
                    postDeleteDialog.dismiss();
                    verticalGo(editLayout);
                }
            }
        }
    }

    @Override
    public void showError(String msg) {
        // Unlocks loading and drops a pending sort without touching requestParams, so the next
        // refresh uses the toggled order. The error page shows only when the list is empty;
        // existing content stays visible.
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        if (this.loading) {
            this.loading = false;
        }
        if (sortPending) {
            sortPending = false;
        }
        ToastUtils.showToastMessage(appContext, msg);
        FeedViewHelper.fadeOutHide(loadingRlay);
        if (adapter != null && adapter.getItemCount() == 0) {
            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode,
                    netError, netErrorLlay, netErrorIv, netErrorTv);
        }
        // A failed block request also closes the confirmation dialog.
        if (userActionDialog != null && userActionDialog.isShowing()) {
            userActionDialog.dismiss();
        }
    }

    /**
     * Shared delete dialog for the user's own comments, kept so that a delete event can close it.
     */
    private YDialog postDeleteDialog;
    /**
     * These static accessors let outside callers reach private state, and each setter returns the
     * value it stores. callToggleOrder is how the adapter's all-replies action resorts the list.
     */
    public static void callToggleOrder(BBSPostDetailActivity activity) {
        activity.toggleOrder();
    }

    private boolean netError = false;

    public static int getLoginUserId(BBSPostDetailActivity activity) {
        return activity.loginUserId;
    }

    public static boolean isCommentLimited(BBSPostDetailActivity activity) {
        return activity.commentLimited;
    }

    public static Context getAppContext(BBSPostDetailActivity activity) {
        return activity.appContext;
    }

    public static int getCommentId(BBSPostDetailActivity activity) {
        return activity.commentId;
    }

    public static SendPostReviewBiz getReviewBiz(BBSPostDetailActivity activity) {
        return activity.reviewBiz;
    }

    public static int setReplyIndex(BBSPostDetailActivity activity, int replyIndex) {
        activity.replyIndex = replyIndex;
        return replyIndex;
    }

    public static BBSCommentBean getSelectedComment(BBSPostDetailActivity activity) {
        return activity.selectedComment;
    }

    public static BBSCommentBean setSelectedComment(BBSPostDetailActivity activity, BBSCommentBean selectedComment) {
        activity.selectedComment = selectedComment;
        return selectedComment;
    }

    /**
     * Opens the album picker, not the camera; triggerOpenCamera opens the camera.
     */
    public static void openCameraOrPhoto(BBSPostDetailActivity activity) {
        activity.openPhotoPicker();
    }

    public static void triggerOpenCamera(BBSPostDetailActivity activity) {
        activity.openCamera();
    }

    public static int getItemPosition(BBSPostDetailActivity activity) {
        return activity.itemPosition;
    }

    public static int setItemPosition(BBSPostDetailActivity activity, int itemPosition) {
        activity.itemPosition = itemPosition;
        return itemPosition;
    }

    public static TextView getCommentDeleteTv(BBSPostDetailActivity activity) {
        return activity.commentDeleteTv;
    }

    public static YDInputDialog getDeleteDialog(BBSPostDetailActivity activity) {
        return activity.deleteDialog;
    }

    public static UserPresenter getPostPresenter(BBSPostDetailActivity activity) {
        return activity.postPresenter;
    }

    public static boolean isCanDeleteComment(BBSPostDetailActivity activity) {
        return activity.canDeleteComment;
    }

    public static TextView getCommentHateTv(BBSPostDetailActivity activity) {
        return activity.commentHateTv;
    }

    public static boolean isCanUpdateComment(BBSPostDetailActivity activity) {
        return activity.canUpdateComment;
    }

    public static YDInputDialog getReportDialog(BBSPostDetailActivity activity) {
        return activity.reportDialog;
    }

    public static CommentShareDialog getShareDialog(BBSPostDetailActivity activity) {
        return activity.shareDialog;
    }

    public static CommentShareDialog setShareDialog(BBSPostDetailActivity activity, CommentShareDialog shareDialog) {
        activity.shareDialog = shareDialog;
        return shareDialog;
    }

    public static RelativeLayout getEditLayout(BBSPostDetailActivity activity) {
        return activity.editLayout;
    }

    public static TextView getCommentUpdateTv(BBSPostDetailActivity activity) {
        return activity.commentUpdateTv;
    }

    public static YDialogEx getUserActionDialog(BBSPostDetailActivity activity) {
        return activity.userActionDialog;
    }

    public static String getToken(BBSPostDetailActivity activity) {
        return activity.token;
    }

    public static String setToken(BBSPostDetailActivity activity, String token) {
        activity.token = token;
        return token;
    }

    public static SharedPreferences getPrefs(BBSPostDetailActivity activity) {
        return activity.prefs;
    }

    public static RecyclerView getPostList(BBSPostDetailActivity activity) {
        return activity.postList;
    }

    public static HashMap getSortTags(BBSPostDetailActivity activity) {
        return activity.sortTags;
    }

    public static TextView getShareTv(BBSPostDetailActivity activity) {
        return activity.shareTv;
    }

    public static TextView getCopyTv(BBSPostDetailActivity activity) {
        return activity.copyTv;
    }

    public static View getFirstDivider(BBSPostDetailActivity activity) {
        return activity.firstDivider;
    }

    public static TextView getFollowPostUserTv(BBSPostDetailActivity activity) {
        return activity.followPostUserTv;
    }

    public static RelativeLayout getPermissionTipLayout(BBSPostDetailActivity activity) {
        return activity.permissionTipLayout;
    }

    public static TextView getRightsTitleTv(BBSPostDetailActivity activity) {
        return activity.rightsTitleTv;
    }

    public static TextView getRightsDescTv(BBSPostDetailActivity activity) {
        return activity.rightsDescTv;
    }

    public static View getSecondDivider(BBSPostDetailActivity activity) {
        return activity.secondDivider;
    }

    public static TextView getHatePostUserTv(BBSPostDetailActivity activity) {
        return activity.hatePostUserTv;
    }

    public static View getThirdDivider(BBSPostDetailActivity activity) {
        return activity.thirdDivider;
    }

    public static View getFourthDivider(BBSPostDetailActivity activity) {
        return activity.fourthDivider;
    }

    public static View getFifthDivider(BBSPostDetailActivity activity) {
        return activity.fifthDivider;
    }

    public static View getSixthDivider(BBSPostDetailActivity activity) {
        return activity.sixthDivider;
    }

    public static View getSeventhDivider(BBSPostDetailActivity activity) {
        return activity.seventhDivider;
    }

    public static RelativeLayout getRootView(BBSPostDetailActivity activity) {
        return activity.rootView;
    }

    public static PopupWindow getPopupWindow(BBSPostDetailActivity activity) {
        return activity.popupWindow;
    }

    public static boolean isNightMode(BBSPostDetailActivity activity) {
        return activity.nightMode;
    }

    public static int getUserId(BBSPostDetailActivity activity) {
        return activity.userId;
    }

    public static BBSPostBean getPost2(BBSPostDetailActivity activity) {
        return activity.post;
    }
}
