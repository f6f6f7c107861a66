/*
 * Shows one forum post and its comment thread. The same BBSPostListAdapter feeds a main list
 * (postList) and a second list (rvRight) inside a side panel that parentViewGroup slides open and
 * shut. onCreate runs its setup steps in a fixed order and ends with loadComments(true);
 * UserPresenter answers each request through showData or showError, and showData treats a response
 * as the first page while commentPage is 0, taking currentPost, postUserInfo, postAuthor and the
 * tag-based moderation flags from it before handing the page to the adapter. Likes, follows,
 * blocks, reports, deletes, collects and comment closing go to UserPresenter, and their
 * HandleEvent, FollowJson.FollowBean or BlackJsonBean results come back to showData, which changes
 * currentPost and postUserInfo in place so the screen matches without a reload. Comments and edits
 * are written in SendPostReviewBiz, which hands sent items to onResult, while events from the
 * app-wide EventBus arrive in handleEvent.
 */
package com.evvirel.iplaymtg.bbs.activity;

import com.evvirel.iplaymtg.config.Config;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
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
import com.evvirel.iplaymtg.bbs.adapter.BBSPostListAdapter;
import com.evvirel.iplaymtg.bbs.bean.BBSCommentBean;
import com.evvirel.iplaymtg.bbs.bean.BBSCommentSuccessJson;
import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;
import com.evvirel.iplaymtg.bbs.bean.BBSPostListJson;
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson;
import com.evvirel.iplaymtg.bbs.bean.ReplyBean;
import com.evvirel.iplaymtg.bbs.bean.SimpleBean;
import com.evvirel.iplaymtg.bbs.bean.SimpleImgBean;
import com.evvirel.iplaymtg.bbs.bean.VoteFactionBean;
import com.evvirel.iplaymtg.bbs.view.SendPostReviewBiz;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.BlackJsonBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.BaseBean;
import com.evvirel.iplaymtg.common.bean.GlobalBean;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.news.All_Photos_Activity;
import com.evvirel.iplaymtg.news.bean.ReplayRxBusBean;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.news.bean.TagDataBean;
import com.evvirel.iplaymtg.news.radio.radio_service.GetPhotosService;
import com.evvirel.iplaymtg.user.bean.FollowJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.ReportBean;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.view.CommentShareDialog;
import com.evvirel.iplaymtg.view.CustomShareDialog;
import com.evvirel.iplaymtg.view.MyLinearLayoutManager;
import com.evvirel.iplaymtg.view.NetErrorView;
import com.evvirel.iplaymtg.view.ParentViewGroup;
import com.evvirel.iplaymtg.view.YDInputDialog;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.YDialogEx;
import com.evvirel.iplaymtg.view.YdScollDialog;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.evvirel.iplaymtg.view.swipeBack.SwipeBackHelper;
import com.google.gson.Gson;

import app.constants.AppConstants;
import app.database.LocalDataStore;
import app.presenter.UserPresenter;
import app.radio.floating.FloatWindow;
import app.link.route.LinkRouter;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.FeedViewHelper;
import app.util3.FileStorage;
import app.util3.LoadingDialogs;
import app.util3.Logger;
import app.util3.NetworkUtils;
import app.util3.ReportHelper;
import app.util3.EventBus;
import app.util3.StatusBarHelper;
import app.util3.TagPermissionUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;
import app.view.DataErrorView;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter's view (DataErrorView), as the click listener for the main like bar, the
 * jump-to-comments counter and every option of the comment "more" sheet, and as the result
 * listener that SendPostReviewBiz calls after a comment, reply or edit is sent.
 */
public class BBSPostListActivity extends BaseActivity implements DataErrorView, View.OnClickListener, SendPostReviewBiz.CommentResultListener {
    @Bind(2131296947)
    public RelativeLayout bottomRlay;
    @Bind(R.id.page_cancel_iv_r)
    public ImageView pageCancleIvR;
    @Bind(2131300736)
    public TextView page_title_tv;
    /**
     * Hosts the side panel: onBackPressed and onCloseClick use isOpened and close, its callback
     * reports when the panel has fully opened or closed, and updateCommentArea turns on
     * setLimitScroll while the post's comments are closed.
     */
    @Bind(R.id.parentVg)
    public ParentViewGroup parentViewGroup;
    /**
     * Container handed to SendPostReviewBiz for its editor; it starts hidden and afterwards
     * follows reviewBiz.show and hide.
     */
    @Bind(2131301478)
    public LinearLayout release_ll;
    /**
     * The side panel; its copy of the comment bar and like bar reuses the main layout's view ids,
     * so bindViews looks those children up through rightRlay.
     */
    @Bind(R.id.rightRlay)
    public RelativeLayout rightRlay;
    /**
     * Side-panel comment list; it only gets postListAdapter once the first page arrives in
     * showData, and its scroll listener drives paging and the comment reading-time events.
     */
    @Bind(R.id.rvRight)
    public RecyclerView rvRight;
    @Bind(R.id.page_title_tv_r)
    public TextView titleTvR;
    @Bind(R.id.top_placeholder_view)
    public View top_placeholder_view;
    @Bind(R.id.top_placeholder_view_r)
    public View top_placeholder_view_r;
    /**
     * Starts as the intent's "postId" extra and is overwritten with the server's post_id once the
     * first page arrives; later requests, tracking calls and share paths use that value.
     */
    private int postId;
    private BBSPostListAdapter postListAdapter;
    /**
     * Stays null until a first page that contains a post arrives, and many handlers return early
     * while it is null. Like, hate, close and suspend results change its counters and flags in
     * place instead of reloading.
     */
    private BBSPostBean currentPost;
    /**
     * The wrapper that holds currentPost and its users; a tag change event writes the new tags
     * back through it into postListJson and the adapter's first row.
     */
    private CommentBeanJson currentPostComment;
    /**
     * The viewer's state for this post as returned with the first page: action (1 liked, 2 hated,
     * 0 neither after a cancel), collected, followed author, blocked author and vote faction.
     * showData updates it after each result so the share sheet and like bars read the current
     * state.
     */
    private UserBean postUserInfo;
    private UserBean postAuthor;
    /**
     * Separators of the comment "more" sheet; onCommentReply shows or hides each one together with
     * the option it sits beside.
     */
    private View topView, divider1, divider2, divider3, divider4, divider5, divider6, divider7, divider8,
            divider9, divider10, divider11;
    private TextView deletePostTv, noHotPostTv, topPostTv, revisePostTv, collectPostTv,
            followPostUserTv, hatePostUserTv, reportPostTv, hateTopicTv, cancelTv, copyClickTv, shareClickTv;
    private ImageView noTopicRecover;
    private LinearLayout moreLayout, bottomLayout;
    /**
     * deleteDialog comes from FeedViewHelper when the viewer deletes their own post or comment,
     * deleteInputDialog is the moderator delete dialog, and showData closes whichever is showing
     * once a delete succeeds.
     */
    private YDialog deleteDialog;
    private YDInputDialog deleteInputDialog;
    private YDInputDialog reportDialog;
    private YDialogEx hateDialog;
    private RecyclerView postList;
    private SharedPreferences prefs;
    /**
     * Signed-in user id, read from prefs with a default of 0, so 0 means nobody is signed in; the
     * -1 start value only lasts until initData. Item-info events send an empty user string when it
     * is 0.
     */
    private int userId = -1;
    private GlobalBean globalBean;
    private RefreshManager refreshManager;
    /**
     * loadingDialog is replaced in setupRecyclerViews by one with a loading tip and is shown for
     * faction-tab reloads; pendingDialog covers a follow or unfollow and is closed by its result
     * or by showError.
     */
    private Dialog loadingDialog, pendingDialog;
    private Context context;
    private UserPresenter userPresenter;
    /**
     * isLoadingComments is set by loadComments and cleared by showData or showError, so only one
     * comment request runs at a time. isRefreshing marks a faction-tab reload for the adapter,
     * needsRefresh is set by a refreshing deck event and makes onResume reload, and the can* flags
     * are moderation rights worked out from the post's tags.
     */
    private boolean nightMode = false, isRefreshing, needsRefresh, isLoadingComments = false,
            canCloseComment, canSuspendComment, canDeletePost, canEditPost, canDeleteComment, canUpdateComment;
    private BBSCommentSuccessJson commentSuccess;
    /**
     * Who the last follow, block, delete or report acts on: 0 is the post's author or the post
     * itself, other values come from the adapter for a comment's user. showData reads it to choose
     * the toast name and the adapter rows to update, so it is set before each such request is
     * sent.
     */
    private int targetType;
    /**
     * Share sheet for the post; besides sharing it carries collect, delete, edit, tag edit,
     * follow, hate, block, report and the close and suspend comment switches.
     */
    private CustomShareDialog shareDialog;
    /**
     * Where the screen was opened from, taken from the intent's "from" extra with a default of 2.
     * The value 3 shows the post_detail_reviewed view once and is then set back to 2; the value is
     * handed to AppUtils.finishAndOpenMain on exit.
     */
    private int fromSource = 2;
    /**
     * Comment, reply and position chosen in the more sheet, kept for the share-card option in
     * onClick.
     */
    private BBSCommentBean replyComment;
    private int commentPosition;
    private ReplyBean replyBean;
    /**
     * Tag ids of the post as strings for tracking calls; a null tag entry leaves its slot null.
     */
    private String[] tagIdArray;
    private TextView topLikeText;
    private ImageView likeIcon, hateIcon;
    /**
     * Set when a post like request is sent and cleared when the MAIN_POST_LIKE_OR_HATE result or
     * any error arrives, so repeated taps send only one like request.
     */
    private boolean likeInProgress;
    private int vipId;
    private List<TagDataBean> tagDataList;
    private MyLinearLayoutManager postLayoutManager;
    private String copyLink;
    /**
     * Query for comment pages: post_id, size 30, order ("hot" or "created"), last_comment_id as
     * the paging cursor and vote_faction as the tab filter. initData and onNewIntent replace the
     * whole map.
     */
    private Map<String, Object> commentParams = new HashMap<>();
    private Map<String, Object> postParams = new HashMap<>();
    /**
     * The latest page response; each page replaces it, so the load-more cursor always comes from
     * the last normal comment of the most recent page.
     */
    private BBSPostListJson postListJson;
    /**
     * commentPage counts list responses since the last refresh, and 0 makes showData treat the
     * next one as a first page. lastAction holds the pending post vote (1 like, 2 hate, 0 cancel)
     * and is set to -1 once its result is handled. itemCount comes from the main list and sortFlag
     * from the faction tab.
     */
    private int commentPage = 0, itemCount, lastAction = 0, sortFlag;
    private EventBus rxBus;
    /**
     * Set when scrollToPosition has to scroll toward an item below the visible range; the main
     * list's scroll listener clears it once scrolling stops.
     */
    private boolean pendingScrollToTop;
    private ImageView loadingIcon;
    private String globalJson, logoUrl, logoPath;
    private RelativeLayout loadingLayout;
    /**
     * Extra properties sent with post-level tracking calls; trackCommentParams and pageParams play
     * the same part for comment actions and reading-time events.
     */
    private HashMap<String, Object> trackParams = new HashMap<>();
    private CommentShareDialog commentShareDialog;
    private PopupWindow popupWindow;
    private RelativeLayout cameraPermissionLayout;
    private TextView rightsTitle, rightsDesc;
    /**
     * Comma-joined tag ids of the post, for example "12,34" for tags 12 and 34, built in showData.
     * It goes to the presenter's item-info calls and to TopicTagsActivity, and stays empty for a
     * post without tags.
     */
    private String replyTargetId = "";
    /**
     * replayEventSent lets the reply-count event go out only once per activity; voteSuccess lets
     * the viewer comment on a vote post after voting in this session.
     */
    private boolean replayEventSent, voteSuccess;
    /**
     * isReviewPost is 1 when the post type is 15 and is passed to the adapter with each new
     * comment; replyNumber is the reply count shown on both comment bars.
     */
    private int replyNumber, isReviewPost = 0, postType;
    private ImageView editIcon;
    private CommentBeanJson selectedComment;
    private LocalDataStore localDataStore;
    private HashMap<String, Object> trackCommentParams = new HashMap<>();
    /**
     * Comment editor, created by initPopupAndReviewBiz, which onCreate runs after the lists and
     * listeners are set up.
     */
    private SendPostReviewBiz reviewBiz;
    /**
     * Image being captured or picked; openCamera and openPhotoGallery create it, and
     * onActivityResult fills in its path or hands it to the editor.
     */
    private SimpleImgBean pendingImage;
    private boolean pageViewRecorded;
    private List<SeedBean> seedList;
    private TextView rightLikeText;
    private ImageView likeIconRight, editIconRight;
    private RelativeLayout likeLayoutRight, articleReviewNumberRight;
    private TextView replyCountRight, replyCountTop, articleReviewRight, articleReview;
    private RelativeLayout bottomLayoutRight, reviewInfoRight, reviewInfoLayout;
    private LinearLayout reviewLayoutRight;
    private ImageView pageMoreIconR, pageShareIconR;
    private LinearLayout reviewLayout;
    /**
     * First visible row of postList, kept by its scroll listener; together with itemCount it
     * decides whether tapping a reply counter jumps to the comments.
     */
    private int firstVisibleIndex;
    private RelativeLayout articleReviewNumberLayout;
    /**
     * Faction the viewer voted for, 0 when none; set from the server and from vote taps, and
     * posted with VoteFactionBean after VOTE_SUCCESS.
     */
    private int votedFaction = 0;
    /**
     * resumeTime and firstVisiblePos time how long the side list shows the comments: reaching row
     * 1 starts the clock, and going back to row 0 sends the elapsed time.
     */
    private long resumeTime = 0L;
    private int firstVisiblePos = 0;
    private HashMap<String, Object> pageParams = new HashMap<>();

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private RelativeLayout articleLikeLayout;
    private ImageView bottomShareIcon;
    private RelativeLayout contentLayout, netErrorParent, topBar;
    private NetErrorView netErrorView;
    /**
     * Set to 1 in onResume, raised to 2 by markResumed once a post is loaded, and set back to 0 by
     * trackReadOver.
     */
    private int viewState;
    private ImageView backIcon;
    /**
     * Time the side panel finished opening; onSwipeBackChanged sends the difference when the panel
     * closes.
     */
    private long readStartTime;
    /**
     * Start of the current reading period, set by markResumed only while it is 0 and cleared by
     * trackReadOver, so one read_over event covers the time from resume to pause.
     */
    private long viewStartTime;
    private ImageView editIconBottom;

    /**
     * Moderator dialog for deleting someone else's comment. With isPost true the request is
     * removeUserContent on the item's post_id, otherwise deleteBbsPost on its id; onClick passes
     * targetType == 0 as isPost. Confirming does not close the dialog here: showData closes it
     * when a delete success event arrives.
     */
    private void showDeleteCommentDialog(BBSPostBean post, boolean isPost) {
        deleteInputDialog = new YDInputDialog(context, getString(R.string.delete_topic), getResources()
                .getStringArray(R.array.delete_array),
                getString(R.string.submit), getString(R.string.cancel), YDInputDialog.TYPE_DELETE);
        if (!isFinishing()) {
            deleteInputDialog.show();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        deleteInputDialog.setListener(new YDInputDialog.ClickListenerInterface() {
            @Override
            public void onConfirm(String reasonString) {
                if (isPost) {
                    userPresenter.removeUserContent(post.getPost_id());
                } else {
                    userPresenter.deleteBbsPost(post.getId());
                }
                EventTracker.getInstance().trackCommentDeleteClick(context, String.valueOf(post.getPost_id()),
                        String.valueOf(userId), false, trackCommentParams);
            }

            @Override
            public void onCancel() {
                deleteInputDialog.dismiss();
            }

            @Override
            public void onReasonClick() {
                // The reason picker writes the chosen reason back into deleteInputDialog through
                // setSelectedReason.
                YdScollDialog dialog = new YdScollDialog(context, "", getResources().getStringArray(R.array.delete_array),
                        getString(R.string.submit), getString(R.string.cancel), 1);
                dialog.show();
                dialog.setClickListener(deleteInputDialog::setSelectedReason);
            }
        });
    }

    /**
     * Delete dialog the share sheet uses when the viewer is not the post's author. Confirming
     * closes the dialog, sends removeUserContent for the post and shows an in-progress toast; the
     * DELETE_POST_SUCCESS result in showData then leaves the screen.
     */
    private void showDeleteTopicDialog(BBSPostBean post) {
        deleteInputDialog = new YDInputDialog(context, getString(R.string.delete_topic), getResources()
                .getStringArray(R.array.delete_array),
                getString(R.string.submit), getString(R.string.cancel), YDInputDialog.TYPE_DELETE);
        if (!isFinishing()) {
            deleteInputDialog.show();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        deleteInputDialog.setListener(new YDInputDialog.ClickListenerInterface() {
            @Override
            public void onConfirm(String reasonString) {
                if (deleteInputDialog != null && deleteInputDialog.isShowing()) {
                    deleteInputDialog.dismiss();
                }
                userPresenter.removeUserContent(post.getPost_id());
                ToastUtils.showToastMessage(context, getString(R.string.is_deleting));
                if (null != currentPost) {
                    EventTracker.getInstance().trackMoreEditPost(context, String.valueOf(postId),
                            EventTracker.getInstance().getType(currentPost.getPost_type()), String.valueOf(userId),
                            true, trackParams);
                }
            }

            @Override
            public void onCancel() {
                deleteInputDialog.dismiss();
            }

            @Override
            public void onReasonClick() {
                YdScollDialog dialog = new YdScollDialog(context, "", getResources().getStringArray(R.array.delete_array),
                        getString(R.string.submit), getString(R.string.cancel), 1);
                dialog.show();
                dialog.setClickListener(deleteInputDialog::setSelectedReason);
            }
        });
    }

    /**
     * Finds the views that ButterKnife does not bind. It needs initData first for nightMode and
     * ButterKnife.bind for rightRlay, and must run before setupRecyclerViews and setListeners,
     * which use these fields.
     */
    private void bindViews() {
        netErrorParent = findViewById(2131300710);
        bottomShareIcon = findViewById(2131300733);
        loadingLayout = findViewById(R.id.loadingRlay);
        loadingIcon = findViewById(R.id.loadingIv);
        editIcon = findViewById(R.id.edit_image_icon);
        backIcon = findViewById(2131300719);
        hateIcon = findViewById(R.id.hateIv);
        likeIcon = findViewById(R.id.likeIv);
        topBar = findViewById(2131300710);
        contentLayout = findViewById(2131303085);
        reviewInfoLayout = findViewById(R.id.review_info);
        articleReview = findViewById(R.id.article_review);
        pageMoreIconR = findViewById(2131300730);
        pageShareIconR = findViewById(R.id.page_right_iv_r);
        reviewLayout = findViewById(R.id.review_layout);
        articleReviewNumberLayout = findViewById(R.id.article_review_number_layout);
        articleLikeLayout = findViewById(R.id.articleLikeRlay);
        editIconBottom = findViewById(R.id.edit_image_icon);
        refreshLayout = findViewById(R.id.post_list_swipe);
        postList = findViewById(R.id.post_list);
        noTopicRecover = findViewById(R.id.no_topic_recover);
        cameraPermissionLayout = findViewById(2131301742);
        rightsTitle = findViewById(R.id.tv_rights_title);
        rightsDesc = findViewById(R.id.tv_rights_desc);

        // The side panel repeats the comment bar's ids, and an activity-wide findViewById would
        // return only one copy, so the side panel's copies are looked up from rightRlay.
        reviewLayoutRight = rightRlay.findViewById(R.id.review_layout);
        reviewInfoRight = rightRlay.findViewById(R.id.review_info);
        articleReviewRight = rightRlay.findViewById(R.id.article_review);
        likeIconRight = rightRlay.findViewById(R.id.likeIv);
        rightLikeText = rightRlay.findViewById(2131297234);
        likeLayoutRight = rightRlay.findViewById(R.id.likeRlay);
        articleReviewNumberRight = rightRlay.findViewById(R.id.article_review_number_layout);
        editIconRight = rightRlay.findViewById(R.id.edit_image_icon);
        replyCountRight = rightRlay.findViewById(R.id.article_review_number);
        bottomLayoutRight = rightRlay.findViewById(2131296947);
        // The error view is added into netErrorParent; tapping it hides it and retries a
        // first-page load, which checks the network again.
        netErrorView = new NetErrorView(this);
        netErrorView.addToGroup(netErrorParent);
        netErrorView.updateTheme(nightMode, true);
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                netErrorView.hide();
                loadComments(true);
            }
        });

    }

    private SmartRefreshLayout refreshLayout;

    /**
     * Pull to refresh reloads from the first page and load more asks for the next page;
     * updateCommentArea later swaps both handlers depending on whether the post's comments are
     * closed.
     */
    private void initRefreshView() {
        refreshManager = new RefreshManager(refreshLayout);
        refreshManager.setRefreshAndLoadMore(
                layout -> refreshComments(layout),
                layout -> loadMoreComments(layout));
    }

    /**
     * Returns the post type's name, or an empty string before a post has loaded.
     */
    private String getCurrentPostType() {
        String postType = "";
        if (null != currentPost) {
            postType = AppUtils.getPostTypeName(currentPost.getPost_type());
        }
        return postType;
    }

    /**
     * Works out the logo's remote address and a file path under the "common" image folder, then
     * downloads or restores the file on a new thread so the main thread does not wait for it.
     */
    private void prepareLogo() {
        logoUrl = Config.host("http://static.media.example/") + "common/logo_iplaymtg.png";
        logoPath = FileStorage.getImageDir(context, "common");
        logoPath = logoPath + File.separator + FileStorage.getFileName(logoUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileStorage.downloadOrRecoverImage(logoPath, logoUrl, false);
            }
        }).start();
    }

    /**
     * Loads one page of comments through submitBbsOrAccountAction and returns at once while an
     * earlier load is pending. A refresh resets commentPage and the cursor to 0 and shows the
     * loading overlay, so showData treats the answer as a new first page. Loading more sends the
     * id of the last normal comment of the latest page as last_comment_id, for example 5120 when
     * that comment's id is 5120. The flag set here is cleared only by showData or showError.
     */
    private void loadComments(boolean isRefresh) {
        if (isLoadingComments) {
            return;
        }
        isLoadingComments = true;
        if (isRefresh) {
            // Without a network the error view is shown and the flag is cleared, so a later tap on
            // the error view or a pull can try again.
            if (!NetworkUtils.isNetworkConnected(this)) {
                netErrorView.show();
                isLoadingComments = false;
                return;
            }
            commentPage = 0;
            commentParams.put("last_comment_id", 0);
            loadingLayout.setVisibility(View.VISIBLE);
            userPresenter.submitBbsOrAccountAction(postParams, commentParams, isRefresh);
        } else {
            // Load more stops here when no page has arrived yet, when the last page had no normal
            // comments, or when its last entry has no main comment, so an empty page ends paging.
            if (null == postListJson || EmptyUtils.isEmptyList(postListJson.getNormal_comments())
                    || postListJson.getNormal_comments().get
                    (postListJson.getNormal_comments().size() - 1).getMain_comment() == null) {
                isLoadingComments = false;
                return;
            }
            commentParams.put("last_comment_id", postListJson.getNormal_comments().get
                    (postListJson.getNormal_comments().size() - 1).getMain_comment().getComment().getId());
            userPresenter.submitBbsOrAccountAction(postParams, commentParams, isRefresh);
        }
    }

    /**
     * Opens the editor for a new comment on the post itself. Comments must be open and the viewer
     * signed in, otherwise the login screen opens. setReplyTarget gets 0 and null where the reply
     * paths pass a comment id and a user name.
     */
    private void openReplyEditor() {
        if (isCommentDisabled()) {
            return;
        }
        try {
            if (prefs.getBoolean("user_login_state", false)) {
                // vote posts require a vote before commenting
                if (isReviewPost == 1 && votedFaction == 0 && !voteSuccess) {
                    ToastUtils.showToastWithAppContext(getString(R.string.vote_first_comment));
                    return;
                }
                if (reviewBiz != null) {
                    reviewBiz.setReplyTarget(postId, 0, null, 0);
                    reviewBiz.show();
                    EventTracker.getInstance().trackCommentEditClick(context, false);
                }
            } else {
                UserManager.getInstance().openLoginDefault(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches both comment bars to the post's comment state: when comments are suspended or closed
     * both bars are disabled and show the limit text in a dimmed colour, otherwise they take taps
     * and show the write-comment text. It reads currentPost.getClose_comment() directly, so it
     * expects a first page with a post to have arrived. showData calls it after every list page,
     * and the close and suspend results call it after changing the flags.
     */
    private void updateCommentArea() {
        if (isCommentDisabled()) {
            reviewInfoLayout.setEnabled(false);
            reviewInfoRight.setEnabled(false);
            articleReview.setText(R.string.posts_limit_comment);
            articleReviewRight.setText(R.string.posts_limit_comment);
            if (nightMode) {
                articleReview.setTextColor(context.getResources().getColor(R.color.color_6a));
                articleReviewRight.setTextColor(context.getResources().getColor(R.color.color_6a));
            } else {
                articleReview.setTextColor(context.getResources().getColor(R.color.color_afafaf));
                articleReviewRight.setTextColor(context.getResources().getColor(R.color.color_afafaf));
            }
        } else {
            reviewInfoLayout.setEnabled(true);
            reviewInfoRight.setEnabled(true);
            articleReview.setText(R.string.write_comment_2);
            articleReviewRight.setText(R.string.write_comment_2);
            if (nightMode) {
                articleReview.setTextColor(context.getResources().getColor(R.color.color_b9b9b9));
                articleReviewRight.setTextColor(context.getResources().getColor(R.color.color_b9b9b9));
            } else {
                articleReview.setTextColor(context.getResources().getColor(R.color.color_afafaf));
                articleReviewRight.setTextColor(context.getResources().getColor(R.color.color_afafaf));
            }
        }
        if (null != postListAdapter) {
            // The adapter hands this flag on to BBSPostDetailActivity as its comment limit.
            postListAdapter.setReplyEnabled(isCommentDisabled());
        }
        // Closed comments collapse the list, turn load more into a call that only stops the
        // spinner, and limit parentViewGroup's scrolling; reopened comments get the normal refresh
        // and paging handlers back.
        if (currentPost.getClose_comment() == 1) {
            if (null != postListAdapter) {
                postListAdapter.setCollapsed(true);
            }
            refreshManager.setRefreshAndLoadMore(
                    layout -> refreshClosedComments(layout), layout -> finishRefreshClosed(layout));
            parentViewGroup.setLimitScroll(true);
        } else {
            if (null != postListAdapter) {
                postListAdapter.setCollapsed(false);
            }
            refreshManager.setRefreshAndLoadMore(
                    layout -> refreshOpenComments(layout), layout -> loadMoreOpenComments(layout));
            parentViewGroup.setLimitScroll(false);
        }
    }

    /**
     * Wires the bars, the side panel and the gestures. It uses postLayoutManager from
     * setupRecyclerViews and views from bindViews, so onCreate calls it after both. The side
     * panel's like bar passes only the first tap in each 2-second window to onLikeClick, which
     * also checks likeInProgress.
     */
    private void setListeners() {
        // Taps on the side panel's reply counter are throttled and move the side list to its
        // comments.
        AppUtils.setThrottleClick(articleReviewNumberRight, o -> scrollToTopIfNeeded(o));
        backIcon.setOnClickListener(v -> onBackClick(v));
        // The loading overlay consumes every touch, so nothing under it can be tapped until
        // showData fades it out.
        loadingLayout.setOnTouchListener((v, event) -> true);
        reviewInfoLayout.setOnClickListener(v -> onReplyBarClick(v));
        reviewInfoRight.setOnClickListener(v -> onRightReplyClick(v));
        pageMoreIconR.setOnClickListener(v -> onMoreClick(v));
        pageShareIconR.setOnClickListener(v -> onShareClick(v));
        bottomShareIcon.setOnClickListener(v -> onBottomShareClick(v));
        articleLikeLayout.setOnClickListener(this);
        articleReviewNumberLayout.setOnClickListener(this);
        // The panel callback reports true when the panel has fully opened and false when it has
        // closed; see onSwipeBackChanged.
        parentViewGroup.setCallBackListener(isComplete -> onSwipeBackChanged(isComplete));
        // keep touches on the right panel from reaching the views below
        rightRlay.setOnTouchListener((v, event) -> true);
        pageCancleIvR.setOnClickListener(v -> onCloseClick(v));
        initRefreshView();

        // The padding is a fifth of the stored screen width on each side, for example 144 pixels
        // with the default width of 720.
        int screenWidth = prefs.getInt("screenWidth", 720);
        noTopicRecover.setPadding(screenWidth / 5, screenWidth / 5, screenWidth / 5, screenWidth / 5);
        // A double tap on the content area smooth-scrolls the main list back to the top whenever
        // its first visible row is not already row 0.
        FeedViewHelper.bindTouchGesture(this, contentLayout, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                if (postLayoutManager.findFirstVisibleItemPosition() != 0 && postList != null) {
                    postList.smoothScrollToPosition(0);
                }
                return true;
            }
        });
        // ignore repeated taps on the like button
        RxView.clicks(likeLayoutRight)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(o -> onLikeClick(o));
    }

    /**
     * Finds the comment "more" sheet and its options, hides the sheet, and routes every option and
     * the dimmed area above it (top_view) to onClick. The follow option stays hidden until
     * onCommentReply fills in a user name; night colours are applied last because they need all
     * these views.
     */
    private void bindDividerViews() {
        topView = findViewById(R.id.top_view);
        divider1 = findViewById(R.id.dv1);
        divider2 = findViewById(R.id.dv2);
        divider3 = findViewById(R.id.dv3);
        divider4 = findViewById(R.id.dv4);
        divider5 = findViewById(R.id.dv5);
        divider6 = findViewById(R.id.dv6);
        divider7 = findViewById(R.id.dv7);
        divider8 = findViewById(R.id.dv8);
        divider9 = findViewById(R.id.dv9);
        divider10 = findViewById(R.id.dv10);
        divider11 = findViewById(R.id.dv11);
        topLikeText = findViewById(2131297234);
        moreLayout = findViewById(R.id.more_layout);
        bottomLayout = findViewById(R.id.bottom_ll);
        deletePostTv = findViewById(R.id.delete_post_tv);
        noHotPostTv = findViewById(R.id.no_hot_post_tv);
        topPostTv = findViewById(R.id.top_post_tv);
        revisePostTv = findViewById(R.id.revise_post_tv);
        collectPostTv = findViewById(R.id.collect_post_tv);
        followPostUserTv = findViewById(R.id.follow_post_user_tv);
        hatePostUserTv = findViewById(R.id.hate_post_user_tv);
        reportPostTv = findViewById(R.id.report_post_tv);
        hateTopicTv = findViewById(R.id.hate_topic_tv);
        copyClickTv = findViewById(R.id.copyClickTv);
        shareClickTv = findViewById(R.id.shareClickTv);
        cancelTv = findViewById(R.id.cancel_tv);
        moreLayout.setVisibility(View.GONE);
        topView.setOnClickListener(this);
        deletePostTv.setOnClickListener(this);
        noHotPostTv.setOnClickListener(this);
        collectPostTv.setOnClickListener(this);
        topPostTv.setOnClickListener(this);
        revisePostTv.setOnClickListener(this);
        followPostUserTv.setOnClickListener(this);
        hatePostUserTv.setOnClickListener(this);
        reportPostTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        hateTopicTv.setOnClickListener(this);
        copyClickTv.setOnClickListener(this);
        shareClickTv.setOnClickListener(this);
        followPostUserTv.setVisibility(View.GONE);
        applyNightColors();
    }

    private void refreshLikeState() {
        if (null == currentPost) {
            return;
        }
        if (null == postAuthor || null == postUserInfo) {
            return;
        }
        // Action 1 is a like and 2 is a hate. Both the main panel and the right panel are redrawn
        // from the same numbers. Nothing happens until the post, its author and the user state
        // are known.
        FeedViewHelper.updateArticleLikeState(this, topLikeText, replyCountTop, likeIcon, hateIcon, postUserInfo.getAction() == 1,
                postUserInfo.getAction() == 2, currentPost.getLikes_number(), currentPost.getHates_number(), nightMode);

        FeedViewHelper.updateArticleLikeState(this, rightLikeText, replyCountRight, likeIconRight, hateIcon, postUserInfo.getAction() == 1,
                postUserInfo.getAction() == 2, currentPost.getLikes_number(), currentPost.getHates_number(), nightMode);
        // The share sheet keeps its own hate state, so it is updated together with the like bars.
        if (null != shareDialog) {
            shareDialog.setHated(postUserInfo.getAction() == 2);
        }
    }

    /**
     * Shows the post_detail_reviewed view when the screen was opened with "from" 3, then sets
     * fromSource to 2 so it shows only once and the exit path gets the default value.
     */
    private void showReviewedView() {
        if (fromSource != 3) {
            return;
        }
        findViewById(R.id.post_detail_reviewed).setVisibility(View.VISIBLE);
        fromSource = 2;
    }

    /**
     * Applies the night colours to the more sheet; in day mode nothing changes, so the views keep
     * their inflated colours.
     */
    private void applyNightColors() {
        if (nightMode) {
            bottomLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            divider1.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            divider2.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            divider3.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            divider4.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            divider5.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            divider6.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            divider7.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            divider8.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            divider9.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            divider10.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            divider11.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            collectPostTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            followPostUserTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            hatePostUserTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            hateTopicTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            copyClickTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            shareClickTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            reportPostTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            cancelTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            editIconBottom.setImageResource(R.drawable.replay_comment_night_icon);
        }
    }

    /**
     * Subscribes to every event type on the shared EventBus and hands each one to handleEvent;
     * onDestroy unregisters this activity from the bus.
     */
    private void initRxEvents() {
        rxBus = EventBus.getInstance();
        subscribeEvent(Object.class, object -> handleEvent(object));
    }

    /**
     * Subscribes through rxBus and files the disposable under this activity so that
     * unregister(this) can drop it; a subscriber error is only logged. rxBus must already be set,
     * which initRxEvents does first.
     */
    public void subscribeEvent(Class clazz, Consumer consumer) {
        Disposable disposable = rxBus.subscribe4(clazz, consumer, throwable -> Log.e("NewsMainPresenter", throwable.toString()));
        rxBus.addDisposable(this, disposable);
    }

    /**
     * Sets the first divider's height to 2 pixels, finds replyCountTop and applies the night or
     * day images and colours. replyCountTop is written by showData and onResult, so onCreate runs
     * this before the first load is started.
     */
    private void applyTheme() {
        View header = findViewById(R.id.dv1);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) header.getLayoutParams();
        layoutParams.height = 2;
        header.setLayoutParams(layoutParams);
        replyCountTop = findViewById(R.id.article_review_number);

        if (nightMode) {
            pageMoreIconR.setImageResource(R.drawable.more_right_n_up);
            pageShareIconR.setImageResource(R.drawable.share_more_bottom_n);
            bottomShareIcon.setImageResource(R.drawable.share_more_bottom_n);
            editIconRight.setImageResource(R.drawable.replay_comment_night_icon);
            titleTvR.setTextColor(ContextCompat.getColor(context, R.color.night_first_title_color));
            pageCancleIvR.setImageResource(R.drawable.new_night_back);
            loadingLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            loadingIcon.setImageResource(R.drawable.bbs_loading_n);
            postList.setBackgroundColor(getResources().getColor(R.color.color_000000));
            header.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            netErrorParent.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            editIcon.setImageResource(R.drawable.replay_comment_night_icon);
            rightRlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            bottomLayoutRight.setBackgroundResource(R.drawable.main_bottom_night_bg);
            bottomRlay.setBackgroundResource(R.drawable.main_bottom_night_bg);
            reviewLayout.setBackgroundResource(R.drawable.gradient_main_bottom_n_bg);
            reviewLayoutRight.setBackgroundResource(R.drawable.gradient_main_bottom_n_bg);
            reviewInfoRight.setBackgroundResource(R.drawable.bg_39_r6);
            reviewInfoLayout.setBackgroundResource(R.drawable.bg_39_r6);
            articleReview.setTextColor(context.getResources().getColor(R.color.color_b9b9b9));
            articleReviewRight.setTextColor(context.getResources().getColor(R.color.color_b9b9b9));
        } else {
            pageMoreIconR.setImageResource(R.drawable.more_right_up);
            pageShareIconR.setImageResource(R.drawable.share_more_bottom);
            bottomShareIcon.setImageResource(R.drawable.share_more_bottom);
            postList.setBackgroundColor(getResources().getColor(R.color.color_f9f9f9));
            netErrorParent.setBackgroundColor(getResources().getColor(R.color.white));
            loadingIcon.setImageResource(R.drawable.bbs_loading);
        }

    }

    /**
     * Builds the image-source popup and the comment editor. The popup is focusable with a
     * transparent background drawable so taps outside close it; SendPostReviewBiz is given
     * release_ll and this activity as its result listener, and starts hidden.
     */
    private void initPopupAndReviewBiz() {
        popupWindow = new PopupWindow(createPickerView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        reviewBiz = new SendPostReviewBiz(this.release_ll, context, this);
        release_ll.setVisibility(View.GONE);
        reviewBiz.setImagePickListener(new SendPostReviewBiz.ImagePickListener() {
            @Override
            public void onPickImage() {
                // showAtLocation needs the anchor's window token, so the popup opens only while
                // the activity is alive and topBar is attached; the -30 lifts it 30 pixels above
                // the centre.
                if (!isFinishing() && topBar != null && !EmptyUtils.isNull(topBar.getRootView())) {
                    popupWindow.showAtLocation(topBar, Gravity.CENTER, 0, -30);
                }
            }

            @Override
            public void onClose() {

            }
        });
        reviewBiz.hide();
        reviewBiz.setCommentCallback(this);
    }

    /**
     * Brings item pos to the top of the list. Above the visible range it smooth-scrolls to the
     * item; inside the range it scrolls by that child's top offset so the item lands at the top;
     * below the range it smooth-scrolls and sets pendingScrollToTop. Example: with rows 3 to 8
     * visible, pos 1 takes the first branch, pos 5 scrolls by the top of child 2, and pos 12 takes
     * the last branch.
     */
    private void scrollToPosition(RecyclerView recyclerView, final int pos) {
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = (recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1)));
        if (pos < firstItem) {
            recyclerView.smoothScrollToPosition(pos);
        } else if (pos <= lastItem) {
            int movePosition = pos - firstItem;
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            recyclerView.smoothScrollToPosition(pos);
            pendingScrollToTop = true;
        }
    }

    /**
     * A post counts as not open for comments when it is suspended (is_comment 0) or closed
     * (close_comment 1). Before the first post response sets currentPost, comments also count as
     * not open.
     */
    private boolean isCommentDisabled() {
        return null == currentPost || currentPost.getIs_comment() == 0 || currentPost.getClose_comment() == 1;
    }

    /**
     * Creates the dialogs, the shared adapter and the list listeners. The same BBSPostListAdapter
     * is later set on rvRight in showData, so both lists show the same rows. It needs context,
     * prefs, userId and vipId from initData and the views from bindViews.
     */
    private void setupRecyclerViews() {
        page_title_tv.setVisibility(View.GONE);
        pageMoreIconR.setVisibility(View.VISIBLE);
        bottomShareIcon.setVisibility(View.VISIBLE);
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.loading));
        shareDialog = new CustomShareDialog(context, 0);

        articleReview.setText(R.string.write_comment_2);


        FeedViewHelper.applyNightBackground(context, top_placeholder_view, nightMode);
        FeedViewHelper.applyScreenHeight(context, top_placeholder_view_r);

        postList.setTag("left");
        rvRight.setTag("right");

        postList.setFocusableInTouchMode(false);
        rvRight.setFocusableInTouchMode(false);

        postLayoutManager = new MyLinearLayoutManager(context);
        postList.setLayoutManager(postLayoutManager);
        postListAdapter = new BBSPostListAdapter(context, Glide.with(this), vipId, localDataStore, userId, prefs);
        postList.setAdapter(postListAdapter);
        hateDialog = new YDialogEx(context, "", YDialogEx.TYPE_BLOCK, 0);

        rvRight.setLayoutManager(new MyLinearLayoutManager(this));
        rvRight.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() != null) {
                    int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // load more when close to the end of the list
                    if (lastVisibleItem >= recyclerView.getLayoutManager().getItemCount() - 4 && dy > 0) {
                        // Rows up to 10 never trigger paging, so a short first page does not ask
                        // for more; with 40 rows, a downward scroll with row 36 last visible does
                        // (36 >= 40 - 4).
                        if (lastVisibleItem > 10) {
                            loadComments(false);
                        }
                    }
                    // Reaching row 1 starts the comment reading clock and sends a start event;
                    // coming back to row 0 sends the time since then. firstVisiblePos keeps the
                    // same change from being sent twice while that row stays first.
                    int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (firstVisiblePos != firstVisibleItem) {
                        if (firstVisibleItem == 1) {
                            resumeTime = System.currentTimeMillis();
                            if (null != currentPost) {
                                EventTracker.getInstance().trackCommentPageDuration(context, false, true, postId, -1L,
                                        EventTracker.getInstance().getType(currentPost.getPost_type()), pageParams, false);
                            }
                            firstVisiblePos = 1;
                        } else if (firstVisibleItem == 0) {
                            if (resumeTime > 0L) {
                                if (null != currentPost) {
                                    EventTracker.getInstance().trackCommentPageDuration(context, false, false, postId, DateUtils.getAbsDifference(resumeTime, System.currentTimeMillis()),
                                            EventTracker.getInstance().getType(currentPost.getPost_type()), pageParams, false);
                                }
                                firstVisiblePos = 0;
                            }
                        }
                    }
                }
            }

        });
        // Callbacks for taps inside the adapter's post and comment rows.
        postListAdapter.setListener(new BBSPostListAdapter.PostActionListener() {
            // Opens a share card for the chosen comment or reply, with the post's share link built
            // from AppConstants.PostUrlFormat.
            @Override
            public void onReplyAction(BBSCommentBean comment, ReplyBean reply, int replyPosition) {
                if (null == currentPost) {
                    return;
                }
                String postShareUrl = String.format(Locale.CHINA, AppConstants.PostUrlFormat, currentPost.getPost_id());
                commentShareDialog = new CommentShareDialog(BBSPostListActivity.this, Glide.with(BBSPostListActivity.this)
                        , postShareUrl, currentPost, comment, reply, replyPosition, nightMode);
                commentShareDialog.show();
            }

            // Shows the vote in the adapter at once, then sends it; votedFaction is kept so
            // VOTE_SUCCESS can announce it and openReplyEditor stops asking for a vote first.
            @Override
            public void onVoteClick(int commentId, int authorId, int faction, int optionId, int position) {
                if (loginState) {
                    votedFaction = faction;
                    if (postListAdapter != null) {
                        postListAdapter.updateVoteResult(position, faction, optionId);
                    }
                    userPresenter.updateUserLevel(postId, optionId);
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
            }

            @Override
            public void onSortChanged(String order) {
                changeSortOrder(order);
            }

            // Opens the editor as a reply to a reply, targeting the reply's source id and comment
            // id with the replied user's name.
            @Override
            public void onReplyClick(ReplyBean reply, int position) {
                if (isCommentDisabled()) {
                    ToastUtils.showToastMessage(context, getString(R.string.comment_limit_reply_toast));
                    return;
                }
                try {
                    if (reviewBiz == null) {
                        return;
                    }
                    reviewBiz.setReplyTarget(reply.getComment().getSource_id(), reply.getComment().getId(),
                            reply.getUser().getUsername(), 0);

                    reviewBiz.show();
                    EventTracker.getInstance().trackCommentReplyEditClick(context, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Opens the editor as a reply to the main comment of the chosen row; any exception
            // here is dropped without being printed.
            @Override
            public void onCommentMoreClick(CommentBeanJson selectedItem) {
                if (isCommentDisabled()) {
                    ToastUtils.showToastMessage(context, getString(R.string.comment_limit_reply_toast));
                    return;
                }
                try {
                    if (prefs.getBoolean("user_login_state", false)) {
                        reviewBiz.setReplyTarget(selectedItem.getMain_comment().getComment().getSource_id(),
                                selectedItem.getMain_comment().getComment().getId(),
                                selectedItem.getMain_comment().getUser().getUsername(), 0);
                        reviewBiz.show();
                        EventTracker.getInstance().trackCommentReplyEditClick(context, false);
                    } else {
                        UserManager.getInstance().openLoginDefault(context);
                    }
                } catch (Exception e) {
                }
            }

            // Sends a like, hate or cancel on a comment. A newAction of 0 is mapped from the
            // stored action: 1 becomes -1, 2 becomes -2, and a stored 0 stays 0; any other
            // newAction is sent as it is. The last argument is 1 here and 2 in onPostLike.
            // Tracking records sidepostcomment while the side panel is open and uppostcomment
            // otherwise.
            @Override
            public void onCommentLike(CommentBeanJson selectedItem, int newAction, boolean isHate) {
                if (prefs.getBoolean("user_login_state", false)) {
                    if (TextUtils.isEmpty(token)) {
                        token = prefs.getString("Token", "");
                    }
                    if (null != selectedItem && selectedItem.getMain_comment() != null) {
                        int action = selectedItem.getMain_comment().getAction();
                        if (newAction == 0) {
                            // a negative action cancels the previous like or hate
                            if (action == 1) {
                                action = -1;
                            } else if (action == 2) {
                                action = -2;
                            }
                        } else {
                            action = newAction;
                        }
                        userPresenter.updateBbsFlags(postId, selectedItem.getMain_comment().getComment().getId(), action, 1);
                        EventTracker.getInstance().trackCommentLikeClick(context,
                                String.valueOf(selectedItem.getMain_comment().getComment().getId()), newAction == 0,
                                isHate, false, parentViewGroup != null && parentViewGroup.isOpened() ?
                                        "sidepostcomment" : "uppostcomment",
                                currentPost != null ? AppUtils.getPostTypeName(currentPost.getPost_type()) : "",
                                trackCommentParams);
                    } else {
                        ToastUtils.showToastWithAppContext(getString(R.string.not_find_post));
                    }
                }
            }

            @Override
            public void onPostLike(int id, int newAction, boolean isHate) {
                int type = newAction;
                // When newAction is 0, the negative code is picked from isHate instead of from a
                // stored action. The adapter passes true from a like and false from a hate.
                if (newAction == 0) {
                    type = isHate ? -1 : -2;
                }
                // The last argument 2 sets this call apart from comment likes, which pass 1.
                userPresenter.updateBbsFlags(postId, id, type, 2);
                EventTracker.getInstance().trackCommentLikeClick(context,
                        String.valueOf(id), newAction == 0,
                        isHate, false, parentViewGroup != null && parentViewGroup.isOpened() ?
                                "sidepostcomment" : "uppostcomment",
                        currentPost == null ? "" :
                                AppUtils.getPostTypeName(currentPost.getPost_type()),
                        trackCommentParams);
            }

            // Follows or unfollows a user from a row: isFollow true sends 6 with the cancel text,
            // false sends 5 with the following text. targetType is kept so the FollowBean or
            // TYPE_DELETE_FANS_OR_FOLLOW result updates the right rows.
            @Override
            public void onFollowClick(int authorId, int type, boolean isFollow) {
                if (loginState) {
                    pendingDialog = LoadingDialogs.createLoadingDialogWithTip(context,
                            getString(isFollow ? R.string.cancel_attention : R.string.is_following));
                    if (pendingDialog != null) {
                        pendingDialog.show();
                    }
                    targetType = type;
                    userPresenter.setFollowState("", authorId, isFollow ? 6 : 5);
                    AppUtils.showNotificationDialog(BBSPostListActivity.this, prefs, nightMode, false);
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
            }

            // Opens the comment "more" sheet. It stores the chosen row, link, reply, position and
            // targetType for the later option taps in onClick, then shows only the options that
            // fit: copy and share always; delete and edit but no follow, block or report on the
            // viewer's own comment; on others' comments delete and edit only with the matching
            // moderation rights, plus follow, block and report named after the commenter.
            @Override
            public void onCommentReply(CommentBeanJson selectedItem, String url, ReplyBean replyBean, int commentPosition, int targetType) {
                try {
                    BBSPostListActivity.this.selectedComment = selectedItem;
                    EventTracker.getInstance().trackArticleCommentMoreClick(context, false);
                    // userId is read again from prefs here so the own-comment check below uses the
                    // current login.
                    userId = prefs.getInt("userId", 0);
                    copyLink = url;
                    replyComment = selectedItem.getMain_comment();
                    BBSPostListActivity.this.replyBean = replyBean;
                    BBSPostListActivity.this.commentPosition = commentPosition;
                    BBSPostListActivity.this.targetType = targetType;
                    selectedItem.getMain_comment().getComment();
                    if (null != postUserInfo && postUserInfo.isCollected()) {
                        collectPostTv.setText(R.string.cancel_collect);
                    } else {
                        collectPostTv.setText(R.string.collect_topic);
                    }
                    copyClickTv.setVisibility(View.VISIBLE);
                    divider10.setVisibility(View.VISIBLE);
                    hateTopicTv.setVisibility(View.GONE);
                    noHotPostTv.setVisibility(View.GONE);
                    topPostTv.setVisibility(View.GONE);
                    divider9.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                    collectPostTv.setVisibility(View.GONE);
                    divider5.setVisibility(View.GONE);
                    shareClickTv.setVisibility(View.VISIBLE);
                    divider11.setVisibility(View.VISIBLE);

                    if (null != selectedItem.getMain_comment() && null != selectedItem.getMain_comment().getUser() &&
                            userId == selectedItem.getMain_comment().getUser().getId()) {
                        deletePostTv.setVisibility(View.VISIBLE);
                        divider1.setVisibility(View.VISIBLE);
                        revisePostTv.setVisibility(View.VISIBLE);
                        divider4.setVisibility(View.VISIBLE);
                        followPostUserTv.setVisibility(View.GONE);
                        divider6.setVisibility(View.GONE);
                        hatePostUserTv.setVisibility(View.GONE);
                        divider7.setVisibility(View.GONE);
                    } else {
                        if (canDeleteComment) {
                            deletePostTv.setVisibility(View.VISIBLE);
                            divider1.setVisibility(View.VISIBLE);
                        } else {
                            deletePostTv.setVisibility(View.GONE);
                            divider1.setVisibility(View.GONE);
                        }
                        if (canUpdateComment) {
                            revisePostTv.setVisibility(View.VISIBLE);
                            divider4.setVisibility(View.VISIBLE);
                        } else {
                            revisePostTv.setVisibility(View.GONE);
                            divider4.setVisibility(View.GONE);
                        }
                        followPostUserTv.setVisibility(View.VISIBLE);
                        divider6.setVisibility(View.VISIBLE);
                        hatePostUserTv.setVisibility(View.VISIBLE);
                        divider7.setVisibility(View.VISIBLE);
                        if (selectedItem.getMain_comment() != null && selectedItem.getMain_comment().getUser() != null) {
                            followPostUserTv.setText(getString(R.string.attention) + " " + selectedItem.getMain_comment().getUser().getUsername());
                            hatePostUserTv.setText(getString(R.string.shield) + " " + selectedItem.getMain_comment().getUser().getUsername());
                        }
                    }
                    if (null != selectedItem.getMain_comment() && null != selectedItem.getMain_comment().getUser() &&
                            userId == selectedItem.getMain_comment().getUser().getId()) {
                        reportPostTv.setVisibility(View.GONE);
                        divider8.setVisibility(View.GONE);
                    } else {
                        reportPostTv.setVisibility(View.VISIBLE);
                        divider8.setVisibility(View.VISIBLE);
                    }

                    verticalCome(moreLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Switches the vote-faction tab: shows the loading dialog, sets isRefreshing for the
            // adapter's updateData, stores the tab as sortFlag and reloads from the first page
            // filtered by vote_faction.
            @Override
            public void onSortTabChanged(int position, int vote_faction) {
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                isRefreshing = true;
                sortFlag = position;
                commentPage = 0;
                commentParams.put("vote_faction", vote_faction);
                loadComments(true);
            }

        });
        // Each completed share choice is reported through trackShare.
        shareDialog.withShareListener(currentItem -> trackShare(currentItem));
        shareDialog.withClickListener(new CustomShareDialog.OnClickListener() {
            // Toggles the post's collected state; the COLLECT_OK or COLLECT_CANCEL_OK result
            // updates postUserInfo. Only adding a favourite is tracked.
            @Override
            public void onCollectClick() {
                if (prefs.getBoolean("user_login_state", false)) {
                    if (null != postUserInfo) {
                        if (TextUtils.isEmpty(token)) {
                            token = prefs.getString("Token", "");
                        }
                        if (postUserInfo.isCollected()) {
                            userPresenter.setFollowOption(currentPost.getPost_id(), false);
                        } else {
                            userPresenter.setFollowOption(currentPost.getPost_id(), true);
                            EventTracker.getInstance().trackMoreFavoriteClick(context, String.valueOf(postId),
                                    EventTracker.getInstance().getType(currentPost.getPost_type()), false, trackParams);
                        }
                        shareDialog.dismiss();
                    }
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
            }

            // The post's author confirms through FeedViewHelper's delete dialog, with 0 where the
            // comment path passes 1; anyone else gets the moderator dialog. Nothing opens until
            // both the post and its author are known.
            @Override
            public void onDeleteClick() {
                if (!loginState) {
                    UserManager.getInstance().openLoginDefault(context);
                    return;
                }
                if (currentPost != null && postAuthor != null) {
                    if (userId == postAuthor.getUser_id()) {
                        deleteDialog = FeedViewHelper.showDeleteTopicDialog(BBSPostListActivity.this, context, token,
                                userId, currentPost, prefs, userPresenter, shareDialog, currentPost, 0, trackParams, true);
                    } else {
                        showDeleteTopicDialog(currentPost);
                    }
                }
            }

            // Opens tag editing with the post's seeds, tag id string and type; seedList stays null
            // until a post with tags has loaded.
            @Override
            public void onEditTabClick() {
                TopicTagsActivity.startForPost(context, seedList, replyTargetId, 2, postId, postType);
            }

            // Follows or unfollows the post's author with targetType 0: following sends 5 and
            // unfollowing 6, and the result arrives as FollowJson.FollowBean or
            // TYPE_DELETE_FANS_OR_FOLLOW.
            @Override
            public void onFollowClick() {
                try {
                    if (!loginState) {
                        UserManager.getInstance().openLoginDefault(context);
                        return;
                    }
                    targetType = 0;
                    if (null != postUserInfo) {
                        if (TextUtils.isEmpty(token)) {
                            token = prefs.getString("Token", "");
                        }
                        boolean followed = postUserInfo.isFollow_author();
                        pendingDialog = LoadingDialogs.createLoadingDialogWithTip(context, followed ?
                                getString(R.string.cancel_attention) : getString(R.string.is_following));
                        if (pendingDialog != null) {
                            pendingDialog.show();
                        }
                        userPresenter.setFollowState("", postAuthor.getUser_id(), followed ? 6 : 5);
                        AppUtils.showNotificationDialog(BBSPostListActivity.this, prefs, nightMode, false);
                        EventTracker.getInstance().trackMoreFollowOrBlock(context, String.valueOf(postAuthor.getUser_id()),
                                EventTracker.getInstance().getType(currentPost.getPost_type()), false, trackParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Toggles a hate on the post: lastAction becomes 2 when it is not hated yet and 0 when
            // it is, then updateUserRank sends 2 where a like sends 1, and showData adjusts the
            // counters on MAIN_POST_LIKE_OR_HATE.
            @Override
            public void onHateClick() {
                if (null != currentPost && null != postUserInfo) {
                    if (prefs.getBoolean("user_login_state", false)) {
                        if (postUserInfo.getAction() != 2) {
                            token = prefs.getString("Token", "");
                            lastAction = 2;
                        } else {
                            lastAction = 0;
                        }
                        if (null == currentPost) {
                            return;
                        }
                        EventTracker.getInstance().trackLikeClickWithTags(context,
                                String.valueOf(postId), false, false,
                                lastAction == 0, tagIdArray, getCurrentPostType(), trackParams);
                        userPresenter.updateUserRank(currentPost.getPost_id(), 2);
                    } else {
                        UserManager.getInstance().openLoginDefault(context);
                    }
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                    }
                }
            }

            // Sends a detail query for the post with the current token and closes the sheet.
            @Override
            public void onSpareTwoClick() {
                if (!loginState) {
                    UserManager.getInstance().openLoginDefault(context);
                    return;
                }
                if (null != currentPost) {
                    if (TextUtils.isEmpty(token)) {
                        token = prefs.getString("Token", "");
                    }
                    userPresenter.queryBbsDetail(postId, token);
                    shareDialog.dismiss();
                }
            }

            // Blocks or unblocks the post's author. An already blocked author is unblocked at
            // once, while blocking needs a confirm on hateDialog's second button. Both answers
            // come back as BlackJsonBean, which flips postUserInfo's blocked flag because
            // targetType is 0.
            @Override
            public void onShieldClick() {
                if (!loginState) {
                    UserManager.getInstance().openLoginDefault(context);
                    return;
                }
                targetType = 0;
                if (null != postUserInfo && postUserInfo.getIs_blocked() == 1) {
                    userPresenter.unblockUser(postAuthor.getUser_id());
                    return;
                }
                try {
                    if (null != currentPost) {
                        hateDialog.setClickListener(new YDialogEx.ClickListenerInterface() {
                            @Override
                            public void onCancel() {
                                hateDialog.dismiss();
                            }

                            @Override
                            public void onSecondButton() {
                                userPresenter.blockUser(postAuthor.getUser_id());
                                shareDialog.dismiss();
                                EventTracker.getInstance().trackMoreFollowOrBlock(context, String.valueOf(postAuthor.getUser_id()),
                                        EventTracker.getInstance().getType(currentPost.getPost_type()), true, trackParams);
                            }

                            @Override
                            public void onFirstButton() {
                                hateDialog.dismiss();
                            }
                        });
                        hateDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reports the post itself with source type 1 once a reason is chosen or typed; the
            // thanks toast shows as soon as the request is sent.
            @Override
            public void onReportClick() {
                shareDialog.dismiss();
                if (!loginState) {
                    UserManager.getInstance().openLoginDefault(context);
                    return;
                }
                try {
                    if (null != currentPost) {

                        reportDialog = new YDInputDialog(context, getString(R.string.describe_report), getResources().getStringArray(R.array.hates_array),
                                getString(R.string.submit), getString(R.string.cancel), 2);
                        reportDialog.setListener(new YDInputDialog.ClickListenerInterface() {
                            @Override
                            public void onConfirm(String reasonString) {
                                ReportBean reportBean = ReportHelper.getInstance().buildReport(context, postId,
                                        1, reasonString);
                                userPresenter.updateUserStatus(reportBean.getSource_id(), reportBean.getSource_type(),
                                        reportBean.getReport_type(), reportBean.getReport_content());
                                ToastUtils.showToastMessage(context, getString(R.string.thanks));
                                reportDialog.dismiss();
                                if (null != currentPost) {
                                    EventTracker.getInstance().trackMoreReportClick(context, String.valueOf(postId),
                                            EventTracker.getInstance().getType(currentPost.getPost_type()), false, trackParams);
                                }
                            }

                            @Override
                            public void onCancel() {
                                reportDialog.dismiss();
                            }

                            @Override
                            public void onReasonClick() {
                                YdScollDialog dialog = new YdScollDialog(context, "", getResources().getStringArray(R.array.hates_array),
                                        getString(R.string.submit), getString(R.string.cancel), 1);
                                if (!isFinishing()) {
                                    dialog.show();
                                }
                                dialog.setClickListener(new YdScollDialog.ClickListenerInterface() {
                                    @Override
                                    public void onItemSelected(String reason) {
                                        reportDialog.setSelectedReason(reason);
                                    }
                                });
                            }
                        });
                        if (!isFinishing()) {
                            reportDialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Edits the whole post in the editor when signed in, refusing a post whose visible
            // flag is 0. The edited post comes back through onResult as a BBSPostBean.
            @Override
            public void onEditClick() {
                if (prefs.getBoolean("user_login_state", false)) {
                    BBSPostBean post = currentPost;
                    if (post.getVisible() == 0) {
                        ToastUtils.showToastMessage(context, getString(R.string.topic_has_deleted));
                        return;
                    }
                    if (reviewBiz != null) {
                        if (shareDialog != null && shareDialog.isShowing()) {
                            shareDialog.dismiss();
                        }
                        reviewBiz.fillForEdit(post);
                        reviewBiz.show();
                        EventTracker.getInstance().trackMoreEditPost(context, String.valueOf(postId),
                                EventTracker.getInstance().getType(currentPost.getPost_type()), String.valueOf(userId),
                                false, trackParams);
                    }
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
            }

            // Closes or reopens comments: close_comment 1 sends 0 and any other value sends 1. The
            // SEND_POST_CLOSE_COMMENT_* result then changes currentPost and the comment bars.
            @Override
            public void onCloseCommentClick() {
                if (prefs.getBoolean("user_login_state", false) && postUserInfo != null) {
                    userPresenter.updateBbsPostCount(currentPost.getPost_id(),
                            currentPost.getClose_comment() == 1 ? 0 : 1);
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
            }

            // Sends the current is_comment value to switch suspension; the
            // SEND_POST_SUSPEND_COMMENT_* result sets the new flag.
            @Override
            public void onSuspendCommentClick() {
                if (prefs.getBoolean("user_login_state", false)) {
                    userPresenter.updateUserMessage(currentPost.getPost_id(), currentPost.getIs_comment());
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
            }
        });
        postListAdapter.setNightMode(nightMode);
        // The main list only records its first visible row and item count, which the reply-counter
        // taps read; paging is driven by the side list.
        postList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (pendingScrollToTop && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScrollToTop = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    firstVisibleIndex = manager.findFirstVisibleItemPosition();
                    itemCount = postLayoutManager.getItemCount();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        showReviewedView();
    }

    /**
     * Flips the comment order between "hot" and "created" and reloads from the first page.
     * containsValue scans the whole map, but order is the only string value put into it, so asking
     * for the order already in use returns with no request. With "hot" active, asking for
     * "created" stores "created", passes true to setSortReversed, tracks the new order and
     * reloads.
     */
    private void changeSortOrder(String order) {

        if (commentParams.containsValue(order)) {
            return;
        }
        if (commentParams.containsValue("hot")) {
            commentParams.put("order", "created");
        } else {
            commentParams.put("order", "hot");
        }
        if (null != postListAdapter) {
            postListAdapter.setSortReversed(commentParams.containsValue("created"));
        }
        EventTracker.getInstance().trackCommentSort(context, String.valueOf(commentParams.get("order")),
                false, trackCommentParams);
        loadComments(true);
    }

    private void refreshComments(SmartRefreshLayout layout) {
        loadComments(true);
    }

    private void loadMoreComments(SmartRefreshLayout layout) {
        loadComments(false);
    }

    private void refreshClosedComments(SmartRefreshLayout layout) {
        loadComments(true);
    }

    /**
     * Load more while comments are closed only ends the refresh and load animations, so no further
     * pages are requested.
     */
    private void finishRefreshClosed(SmartRefreshLayout layout) {
        refreshManager.finishRefreshAndLoad();
    }

    private void refreshOpenComments(SmartRefreshLayout layout) {
        loadComments(true);
    }

    private void loadMoreOpenComments(SmartRefreshLayout layout) {
        loadComments(false);
    }

    /**
     * Handles app-wide events from the EventBus subscription. A seed change reads the token again;
     * a tag reset for this post writes the new tags into currentPost, its wrapper and postListJson
     * and replaces the adapter's first row, without recomputing the moderation flags; comment
     * action events go to the adapter; a refreshing deck event sets needsRefresh for the next
     * onResume.
     */
    private void handleEvent(Object event) throws Throwable {
        if (event instanceof HandleEvent) {
            HandleEvent handleEvent = (HandleEvent) event;
            if (handleEvent.getEventType() == HandleEvent.EventType.USER_SEED_CHANGE) {
                try {
                    token = prefs.getString("Token", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (handleEvent.getEventType() == HandleEvent.EventType.RESET_TAG_SUCCESS
                    && postId == handleEvent.getId() && null != postListJson
                    && currentPost != null && currentPostComment != null) {
                currentPost.setTags_data((List<TagDataBean>) handleEvent.getObject());
                currentPostComment.setPost(currentPost);
                postListJson.setBbsPost(currentPostComment);
                postListAdapter.replaceFirstCommentJson(currentPostComment);
            }
        } else if (event instanceof SimpleBean.SimpleReviewBean) {
            SimpleBean.SimpleReviewBean simpleCommentBean = (SimpleBean.SimpleReviewBean) event;
            if (postListAdapter != null) {
                postListAdapter.applyPostAction(simpleCommentBean);
            }
        } else if (event instanceof DeckBean && ((DeckBean) event).isRefresh()) {
            needsRefresh = true;
        }
    }

    /**
     * Starts the camera for a comment image while external storage is mounted. pendingImage gets
     * an id in seconds and an empty url; from Build.VERSION_CODES.N on its uri comes from
     * FileProvider with a read grant, because file uris may not be handed to another app there.
     * The photo returns with request code 2.
     */
    private void openCamera() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            pendingImage = new SimpleImgBean(context);
            pendingImage.id = (int) (System.currentTimeMillis() / 1000);
            pendingImage.status = 0;
            pendingImage.url = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pendingImage.uri = FileProvider.getUriForFile(context, "com.evvirel.iplaymtg.fileprovider", pendingImage.imgFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImage.uri);
            startActivityForResult(intent, 2);
        } else {
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_sd));
        }
    }

    /**
     * Like toggle from the side panel's like bar: lastAction is 1 when the post is not liked and 0
     * (cancel) when it is, and updateUserRank sends 1. likeInProgress blocks another request until
     * showData or showError clears it, and is also cleared here if anything throws.
     */
    private void onLikeClick(Object o) throws Throwable {
        try {
            if (!prefs.getBoolean("user_login_state", false)) {
                UserManager.getInstance().openLoginDefault(context);
                return;
            }
            if (null == currentPost || null == postUserInfo) {
                return;
            }
            if (likeInProgress) {
                return;
            }
            likeInProgress = true;
            if (postUserInfo.getAction() != 1) {
                token = prefs.getString("Token", "");
                lastAction = 1;
            } else {
                lastAction = 0;
            }
            userPresenter.updateUserRank(postId, 1);

            EventTracker.getInstance().trackLikeClickWithTags(context,
                    String.valueOf(postId), false, true,
                    lastAction == 0, tagIdArray, getCurrentPostType(), trackParams);

        } catch (Exception e) {
            e.printStackTrace();
            likeInProgress = false;
        }
    }

    /**
     * When the main list shows its first row and holds more than one item, moves the side list so
     * that row 1 is at its top.
     */
    private void scrollToTopIfNeeded(Object o) throws Throwable {
        try {
            if (postList != null && itemCount > 1 && firstVisibleIndex == 0) {
                scrollToPosition(rvRight, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the stored session and display settings, the post id and source from the intent, and
     * sets up the presenter, the first comment query and the login receiver. The bundle is read
     * without a null check, so the intent must carry extras. For post 42 the first query is
     * post_id 42, size 30, order "hot", last_comment_id 0 and vote_faction 0.
     */
    private void initData() {
        context = this;
        localDataStore = LocalDataStore.getInstance();
        localDataStore.openDatabase();

        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        loginState = prefs.getBoolean("user_login_state", false);
        userId = prefs.getInt("userId", 0);
        token = prefs.getString("Token", "");
        vipId = prefs.getInt("vipId", 0);
        prefs.getInt("userGroup", 0);
        Bundle bundle = getIntent().getExtras();
        fromSource = getIntent().getIntExtra("from", 2);
        postId = bundle.getInt("postId", 0);
        prepareLogo();
        loadingDialog = LoadingDialogs.createLoadingDialogQuiet(context);
        userPresenter = new UserPresenter(BBSPostListActivity.this, context);
        commentParams = new HashMap<>();
        commentParams.put("post_id", postId);
        commentParams.put("size", 30);
        commentParams.put("order", "hot");
        commentParams.put("last_comment_id", 0);
        commentParams.put("vote_faction", 0);
        postParams.put("post_id", postId);

        // The receiver updates the user id and moderation flags after a login or registration;
        // onDestroy unregisters it.
        loginReceiver = new LoginStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("user_regist_success");
        filter.addAction("Change_Login_State");
        LocalBroadcastManager.getInstance(context).registerReceiver(loginReceiver, filter);
        globalJson = prefs.getString("global_json", "");
        // An empty or unparseable stored config leaves globalBean null.
        if (!EmptyUtils.isEmptyString(globalJson)) {
            try {
                Gson gson = new Gson();
                globalBean = gson.fromJson(globalJson, GlobalBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onBackClick(View v) {
        handleBack();
    }

    private void onReplyBarClick(View v) {
        openReplyEditor();
    }

    private void onRightReplyClick(View v) {
        openReplyEditor();
    }

    /**
     * The top-right more icon and both share icons all open the same share sheet through
     * shareCurrentPost.
     */
    private void onMoreClick(View v) {
        shareCurrentPost(false);
    }

    private void onShareClick(View v) {
        shareCurrentPost(true);
    }

    private void onBottomShareClick(View v) {
        shareCurrentPost(true);
    }

    private void onCloseClick(View v) {
        parentViewGroup.close();
    }

    /**
     * Runs when the side panel finishes opening or closing. While it is open the page's swipe-back
     * is turned off; opening starts a reading timer and sends a start event, and closing sends the
     * time since it opened, as long as a start time exists and a post is loaded.
     */
    private void onSwipeBackChanged(boolean isComplete) {
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(!isComplete);
        if (isComplete) {
            readStartTime = System.currentTimeMillis();

            if (null != currentPost) {
                EventTracker.getInstance().trackCommentPageDuration(context, false,
                        true, postId, -1L, EventTracker.getInstance().getType(currentPost.getPost_type()), pageParams, true);
            }

        } else {
            if (readStartTime <= 0L || null == currentPost) return;
            EventTracker.getInstance().trackCommentPageDuration(context, false,
                    false, postId, DateUtils.getAbsDifference(readStartTime, System.currentTimeMillis()),
                    EventTracker.getInstance().getType(currentPost.getPost_type()), pageParams, true);
        }
    }

    /**
     * Reports a completed share on the given platform; it is reached only from the share sheet,
     * which shareCurrentPost shows only once currentPost is set.
     */
    private void trackShare(String platform) {
        userPresenter.updateBbsItemInfo(1, userId == 0 ? "" : String.valueOf(userId), "share",
                platform, String.valueOf(currentPost.getPost_id()),
                String.valueOf(null == postAuthor ? 0 : postAuthor.getUser_id()), replyTargetId);
    }

    /**
     * Builds the popup for picking a comment image. The camera needs CAMERA (request 100) and the
     * gallery needs storage access (request 200); without the permission an explanation bar is
     * shown and PermissionGen asks, then calls doCamera, doStorage or the fail handlers below.
     * Cancel and taps on the background only close the popup.
     */
    private View createPickerView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_comment_img, null);
        TextView takePhoneTv = (TextView) view.findViewById(R.id.user_img_camera);
        TextView selectPicTv = (TextView) view.findViewById(R.id.user_img_file);
        TextView cancelTv = (TextView) view.findViewById(R.id.user_img_cancel);
        takePhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    cameraPermissionLayout.setVisibility(View.VISIBLE);
                    rightsTitle.setText(context.getString(R.string.camera_rights));
                    rightsDesc.setText(context.getString(R.string.camera_rights_desc));
                    PermissionGen.needPermission(BBSPostListActivity.this, 100, new String[]{Manifest.permission.CAMERA});
                } else {
                    cameraPermissionLayout.setVisibility(View.GONE);
                    openCamera();
                }
            }
        });
        selectPicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    cameraPermissionLayout.setVisibility(View.VISIBLE);
                    rightsTitle.setText(context.getString(R.string.storage_rights));
                    rightsDesc.setText(context.getString(R.string.storage_rights_desc));
                    PermissionGen.needPermission(BBSPostListActivity.this, 200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                } else {
                    cameraPermissionLayout.setVisibility(View.GONE);
                    openPhotoGallery();
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return view;
    }

    /**
     * Back first closes the comment editor when it is open; otherwise it leaves through
     * AppUtils.finishAndOpenMain with fromSource.
     */
    private void handleBack() {
        if (reviewBiz.isShowing()) {
            reviewBiz.hide();
        } else {
            AppUtils.finishAndOpenMain(this, fromSource);
        }
    }

    /**
     * Share callbacks: a completed share asks the presenter to fetch the post map for postId,
     * while cancel and error are only logged.
     */
    public class PlatformCallback implements PlatformActionListener {

        @Override
        public void onCancel(Platform platform, int action) {
            Logger.getInstance().debug("====", "onCancel:" + action);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            userPresenter.fetchBbsPostMap(postId);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            Logger.getInstance().debug("====", "erro:" + throwable.getMessage());
        }
    }

    /**
     * Fills and opens the share sheet for the post. For mini-program sharing the picture is the
     * post's mini-program image or a default one; otherwise a default share image is replaced by
     * the cover for post type 14, or by the first image of any other post that has images. The
     * title falls back to a fixed share title. The sheet also gets the moderation flags and the
     * viewer's collected, blocked, hated and followed states from postUserInfo, and the whole body
     * runs in a try block, so any exception leaves the sheet closed.
     */
    private void shareCurrentPost(boolean isNew) {
        try {
            if (null != currentPost) {
                String postShareUrl = String.format(Locale.CHINA, AppConstants.PostUrlFormat, currentPost.getPost_id());
                boolean isWxMini = AppUtils.isWxMiniShare(globalBean);
                String image;
                if (isWxMini) {
                    image = !EmptyUtils.isEmptyString(currentPost.getMina_share_image()) ? currentPost.getMina_share_image()
                            : Config.host("http://images.media.example/") + "install/wx_miniprogram_placeholder.png";
                } else {
                    image = Config.host("http://images.media.example/") + "install/app_topic_share.png";
                    if (currentPost.getPost_type() == 14) {
                        if (!EmptyUtils.isEmptyString(currentPost.getCover())) {
                            image = currentPost.getCover();
                        }
                    } else if (!TextUtils.isEmpty(currentPost.getImgs())) {
                        image = AppUtils.getFirstImg(currentPost.getImgs());
                    }
                }
                shareDialog.setShareContent(TextUtils.isEmpty(currentPost.getTitle()) ? getString(R.string.topic_share_iplaymtg)
                        : currentPost.getTitle(),
                        currentPost.getSimple_content(), image, postShareUrl, postShareUrl);
                if (null != currentPost && null != postUserInfo) {
                    shareDialog.setOwnPosts(userId == postAuthor.getUser_id());
                }
                shareDialog.setPostsPermissions(canEditPost, canDeletePost, canSuspendComment, canCloseComment);
                if (!isFinishing() && null != currentPost) {

                    shareDialog.setWxMini(isWxMini)
                            .setWxMiniPath(String.format("pages/post/post?id=%d", postId))
                            .setPostsId(String.valueOf(postId))
                            .setArticle(false)
                            .setPostsType(String.valueOf(currentPost.getPost_type()))
                            .setCollected(postUserInfo.isCollected())
                            .setShield(postUserInfo.getIs_blocked() == 1)
                            .setHated(postUserInfo.getAction() == 2)
                            .setFollowed(postUserInfo.isFollow_author())
                            .setCloseComment(currentPost.getClose_comment() == 1)
                            .setSuspendComment(currentPost.getIs_comment() == 0);
                    shareDialog.refreshActionStates();
                    shareDialog.setCallback(new PlatformCallback());
                    shareDialog.show();
                    if (postListAdapter != null) {
                        postListAdapter.setPendingCommentPosition(0);
                    }
                    EventTracker.getInstance().trackSimpleEvent(context, "post_more_click");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the reading timer if none is running and moves viewState from 1 to 2 once a post is
     * loaded; onResume and the first page both call it, so the later of the two finds the post.
     */
    private void markResumed() {
        if (viewStartTime == 0L) {
            viewStartTime = System.currentTimeMillis();
        }
        if (viewState == 1 && currentPost != null) {
            viewState = 2;
        }
    }

    /**
     * Opens the photo picker for comment images. LinkRouter's static pickCount is the room left
     * out of 3 images, for example 2 when one is already attached, and selectedIndex is set to 8
     * before the picker starts.
     */
    private void openPhotoGallery() {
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
     * On pause, sends the page close event and a read_over item with the time since viewStartTime,
     * then clears the timer and viewState so the next resume starts a new period.
     */
    private void trackReadOver() {
        if (viewStartTime > 0L && currentPost != null) {
            long readDuration = DateUtils.getAbsDifference(viewStartTime, System.currentTimeMillis());
            EventTracker.getInstance().trackPageClose(context, String.valueOf(postId), Boolean.FALSE, readDuration,
                    false, EventTracker.getInstance().getType(currentPost.getPost_type()), trackParams);
            if (null != userPresenter) {
                userPresenter.updateBbsItemInfo(1, userId == 0 ? "" : String.valueOf(userId), "read_over",
                        String.valueOf(readDuration), String.valueOf(currentPost.getPost_id()), String.valueOf(null == postAuthor ? 0 : postAuthor.getUser_id()), replyTargetId);
            }

        }
        if (viewStartTime > 0L) {
            viewStartTime = 0L;
        }
        viewState = 0;
    }

    /**
     * PermissionGen calls these by request code, 100 for the camera and 200 for storage; each
     * hides the explanation bar, then opens the camera or gallery on success or shows a toast on
     * failure.
     */
    @PermissionSuccess(requestCode = 100)
    public void doCamera() {
        cameraPermissionLayout.setVisibility(View.GONE);
        openCamera();
    }

    @PermissionFail(requestCode = 100)
    public void doFailCamera() {
        cameraPermissionLayout.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_camera_jurisdiction));
    }

    @PermissionFail(requestCode = 200)
    public void doFailStorage() {
        cameraPermissionLayout.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_write_jurisdiction));
    }

    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
        cameraPermissionLayout.setVisibility(View.GONE);
        openPhotoGallery();
    }

    /**
     * Receives what SendPostReviewBiz sent. A new comment is wrapped as a CommentBeanJson, with
     * its images converted and source_id set from post_id, and passed to addReply with 1 and
     * isReviewPost; both counters then show currentPost's reply_num. A reply to a comment is
     * wrapped as a ReplyBean and passed to addReplyToComment. A failed send shows the server
     * message, and an edited post (BBSPostBean) goes to updateEditedPost.
     */
    @Override
    public void onResult(Object object) {
        if (object instanceof BBSCommentSuccessJson) {
            commentSuccess = (BBSCommentSuccessJson) object;
            if (commentSuccess.isSuccess() && null != commentSuccess.getBbsComment()) {
                if (null != postListAdapter) {
                    CommentBeanJson comment = new CommentBeanJson();
                    BBSCommentBean commentBean = new BBSCommentBean();
                    BBSPostBean bbsComment = commentSuccess.getBbsComment();

                    if (null != bbsComment) {
                        bbsComment.setImgs(AppUtils.convertImgs(bbsComment.getImgs()));
                        bbsComment.setSource_id(bbsComment.getPost_id());
                        commentBean.setComment(bbsComment);
                    }
                    UserBean user = commentSuccess.getUser();
                    if (null != user) {
                        user.setBadge_json(user.getBadge_json());
                        commentBean.setUser(user);
                    }
                    comment.setMain_comment(commentBean);
                    postListAdapter.addReply(comment, 1, isReviewPost);
                    replyCountTop.setVisibility(View.VISIBLE);
                    replyCountRight.setVisibility(View.VISIBLE);
                    if (currentPost != null) {
                        replyCountTop.setText(AppUtils.formatNumber(currentPost.getReply_num()));
                        replyCountRight.setText(AppUtils.formatNumber(currentPost.getReply_num()));
                    } else {
                        replyCountTop.setText(String.valueOf(1));
                        replyCountRight.setText(String.valueOf(1));
                    }
                }
            } else {
                // This branch is also reached when the send succeeded without a new comment; it
                // then adds the reply if there is one, or else shows the server message.
                if (commentSuccess.isSuccess() && null != commentSuccess.getBbsReply()) {
                    if (null != postListAdapter) {
                        ReplyBean reply = new ReplyBean();
                        BBSPostBean bbsReply = commentSuccess.getBbsReply();

                        if (null != bbsReply) {
                            bbsReply.setImgs(AppUtils.convertImgs(bbsReply.getImgs()));
                            bbsReply.setSource_id(bbsReply.getPost_id());
                            reply.setComment(bbsReply);
                        }
                        UserBean user = commentSuccess.getUser();
                        if (null != user) {
                            user.setBadge_json(user.getBadge_json());
                            reply.setUser(user);
                        }
                        postListAdapter.addReplyToComment(reply);
                    }
                } else {
                    ToastUtils.showToastMessage(context, commentSuccess.getMsg());
                }
            }
        } else if (object instanceof BBSPostBean) {
            BBSPostBean bbsPostEdit = (BBSPostBean) object;
            if (postListAdapter != null) {
                postListAdapter.updateEditedPost(bbsPostEdit);
            }
        }

    }

    /**
     * Only RESULT_OK results are handled. Code 1 stores the picked image's real path in
     * pendingImage. Code 2 follows openCamera: the photo file is announced to the media scanner,
     * GetPhotosService is started and the image is added to the editor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    try {
                        Uri selectedImage = data.getData();
                        pendingImage.path = AppUtils.getInstance().getRealPathFromUri(BBSPostListActivity.this, selectedImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        // let the media scanner pick up the new photo
                        File file = new File(pendingImage.path);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(file));
                        context.sendBroadcast(intent);
                        startService(new Intent(context, GetPhotosService.class));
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
     * Back closes the side panel first, then the editor, and only then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        try {
            if (parentViewGroup.isOpened()) {
                parentViewGroup.close();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handleBack();
    }

    /**
     * Handles the main like bar, the reply counter and the options of the comment "more" sheet.
     * The sheet options work on selectedComment and targetType stored by onCommentReply and end by
     * fading the sheet out with verticalGo; their results come back through showData.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hate_topic_tv:
                // Sends a detail query for the selected row's post id, or for its main comment's
                // id when the row has no post.
                try {
                    if (TextUtils.isEmpty(token)) {
                        token = prefs.getString("Token", "");
                    }
                    if (null != selectedComment && null != selectedComment.getPost()) {
                        userPresenter.queryBbsDetail(selectedComment.getPost().getPost_id(), token);
                    } else if (null != selectedComment && null != selectedComment.getMain_comment()) {
                        userPresenter.queryBbsDetail(selectedComment.getMain_comment().getComment().getId(), token);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                verticalGo(moreLayout);
                break;
            case R.id.cancel_tv:
            case R.id.top_view:
                verticalGo(moreLayout);
                break;
            case R.id.collect_post_tv:
                verticalGo(moreLayout);
                try {
                    if (prefs.getBoolean("user_login_state", false)) {
                        if (TextUtils.isEmpty(token)) {
                            token = prefs.getString("Token", "");
                        }
                        if (null != postUserInfo) {
                            if (postUserInfo.isCollected()) {
                                userPresenter.setFollowOption(currentPost.getPost_id(), false);
                            } else {
                                userPresenter.setFollowOption(currentPost.getPost_id(), true);
                            }
                        }
                    } else {
                        UserManager.getInstance().openLoginDefault(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.top_post_tv:
                if (TextUtils.isEmpty(token)) {
                    token = prefs.getString("Token", "");
                }
                // Pins when top is 0 and unpins when it is above 0; SET_TOP_BBSPOST_SUCCESS then
                // flips the stored flag to match.
                if (null != selectedComment && null != selectedComment.getPost()) {
                    if (selectedComment.getPost().getTop() == 0) {
                        userPresenter.setBbsTop(token, selectedComment.getPost().getPost_id(), 1);
                    } else if (selectedComment.getPost().getTop() > 0) {
                        userPresenter.setBbsTop(token, selectedComment.getPost().getPost_id(), 0);
                    }
                }
                verticalGo(moreLayout);
                break;
            case R.id.no_hot_post_tv:
                if (TextUtils.isEmpty(token)) {
                    token = prefs.getString("Token", "");
                }
                if (null != selectedComment) {
                    userPresenter.setBbsVisible(token, selectedComment.getPost().getPost_id());
                }
                verticalGo(moreLayout);
                break;
            case R.id.revise_post_tv:
                // Edits the selected comment. It is refused while comments are limited, or when
                // the comment is hidden (is_visible 0), in which case the sheet stays open.
                // setReplyTarget gets 1 as its last value and restoreDraft refills the text,
                // images and mentioned users.
                if (isCommentDisabled()) {
                    ToastUtils.showToastMessage(context, getString(R.string.comment_limit_update_toast));
                } else {
                    if (prefs.getBoolean("user_login_state", false)) {
                        if (null != selectedComment) {
                            BBSPostBean bbsPost = selectedComment.getMain_comment().getComment();
                            String users = bbsPost.getAt_users_json();
                            if (bbsPost.getIs_visible() == 0) {
                                ToastUtils.showToastMessage(context, getString(R.string.delete_comment_can_not_updata));
                                return;
                            }
                            verticalGo(moreLayout);
                            if (reviewBiz != null) {
                                reviewBiz.setReplyTarget(bbsPost.getSource_id(), bbsPost.getId(), null, 1);
                                reviewBiz.restoreDraft(bbsPost.getContent(), bbsPost.getImgs(), users);
                                reviewBiz.show();
                                EventTracker.getInstance().trackCommentEditOperator(context, String.valueOf(targetType == 0 ?
                                        bbsPost.getPost_id() : bbsPost.getId()), String.valueOf(userId), false, trackCommentParams);
                            }
                        }
                    } else {
                        UserManager.getInstance().openLoginDefault(context);
                    }
                }
                break;
            case R.id.delete_post_tv:
                // The commenter deletes through FeedViewHelper's dialog with 1 where the post path
                // passes 0; a moderator gets showDeleteCommentDialog, with targetType 0 choosing
                // removeUserContent. Nothing opens until the selected row, the post's author and
                // the viewer state are all known.
                if (prefs.getBoolean("user_login_state", false)) {
                    try {
                        if (selectedComment != null && null != postAuthor && null != postUserInfo) {
                            int commentUserId = selectedComment.getMain_comment().getUser().getId();
                            BBSPostBean main_comment = selectedComment.getMain_comment().getComment();
                            if (main_comment == null) {
                                return;
                            }
                            if (userId == commentUserId) {
                                deleteDialog = FeedViewHelper.showDeleteTopicDialog(BBSPostListActivity.this, context, token,
                                        userId, main_comment, prefs, userPresenter, shareDialog, currentPost, 1, trackParams, false);
                            } else {
                                showDeleteCommentDialog(main_comment, targetType == 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
                verticalGo(moreLayout);
                break;
            case R.id.copyClickTv:
                // Copies the link that onCommentReply stored for the row.
                ToastUtils.showToastMessage(context, context.getString(R.string.had_copy));
                AppUtils.copyText(context, copyLink);
                verticalGo(moreLayout);
                break;
            case R.id.shareClickTv:
                if (null == currentPost) {
                    return;
                }
                String postShareUrl = String.format(Locale.CHINA, AppConstants.PostUrlFormat, currentPost.getPost_id());
                commentShareDialog = new CommentShareDialog(BBSPostListActivity.this, Glide.with(BBSPostListActivity.this)
                        , postShareUrl, currentPost, replyComment, replyBean, commentPosition, nightMode);
                commentShareDialog.show();
                verticalGo(moreLayout);
                break;
            case R.id.follow_post_user_tv:
                // Always sends 5 (follow) for the commenter; targetType from onCommentReply lets
                // the FollowBean result name that user.
                if (prefs.getBoolean("user_login_state", false)) {
                    try {
                        if (TextUtils.isEmpty(token)) {
                            token = prefs.getString("Token", "");
                        }
                        if (null != selectedComment) {
                            userPresenter.setFollowState(token, selectedComment.getMain_comment().getUser().getId(), 5);
                        }
                        AppUtils.showNotificationDialog(BBSPostListActivity.this, prefs, nightMode, false);
                        EventTracker.getInstance().trackCommentFollowClick(context, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
                verticalGo(moreLayout);
                break;
            case R.id.hate_post_user_tv:
                // Blocks the commenter after a confirm; the BlackJsonBean result names the
                // commenter whenever targetType is not 0.
                if (prefs.getBoolean("user_login_state", false)) {
                    try {
                        if (null != selectedComment) {
                            hateDialog.setClickListener(new YDialogEx.ClickListenerInterface() {
                                @Override
                                public void onCancel() {
                                    hateDialog.dismiss();
                                }

                                @Override
                                public void onSecondButton() {
                                    userPresenter.blockUser(selectedComment.getMain_comment().getUser().getId());
                                    EventTracker.getInstance().trackCommentBlockClick(context, false);
                                }

                                @Override
                                public void onFirstButton() {
                                    hateDialog.dismiss();
                                }
                            });
                            hateDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
                verticalGo(moreLayout);
                break;
            case R.id.report_post_tv:
                // Reports either the post (targetType 0, source type 1, by post_id) or the
                // selected comment (source type 2, by comment id).
                if (prefs.getBoolean("user_login_state", false)) {
                    if (null != selectedComment) {
                        reportDialog = new YDInputDialog(context, getString(R.string.describe_report), getResources()
                                .getStringArray(R.array.hates_array), getString(R.string.submit), getString(R.string.cancel), 2);
                        reportDialog.setListener(new YDInputDialog.ClickListenerInterface() {
                            @Override
                            public void onConfirm(String reasonString) {
                                if (null != selectedComment) {
                                    if (targetType == 0) {
                                        BBSPostBean main_comment = selectedComment.getPost();
                                        ReportBean reportBean = ReportHelper.getInstance().buildReport(context, main_comment.getPost_id(),
                                                1, reasonString);
                                        userPresenter.updateUserStatus(reportBean.getSource_id(), reportBean.getSource_type(),
                                                reportBean.getReport_type(), reportBean.getReport_content());
                                    } else {
                                        BBSPostBean main_comment = selectedComment.getMain_comment().getComment();
                                        ReportBean reportBean = ReportHelper.getInstance().buildReport(context, main_comment.getId(),
                                                2, reasonString);
                                        userPresenter.updateUserStatus(reportBean.getSource_id(), reportBean.getSource_type(),
                                                reportBean.getReport_type(), reportBean.getReport_content());
                                    }
                                    EventTracker.getInstance().trackCommentReportClick(context, false);
                                }
                                ToastUtils.showToastMessage(context, getString(R.string.thanks));
                                reportDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                reportDialog.dismiss();
                            }

                            @Override
                            public void onReasonClick() {
                                YdScollDialog dialog = new YdScollDialog(context, "", getResources().getStringArray(R.array.hates_array),
                                        getString(R.string.submit), getString(R.string.cancel), 1);
                                if (!isFinishing()) {
                                    dialog.show();
                                }
                                dialog.setClickListener(new YdScollDialog.ClickListenerInterface() {
                                    @Override
                                    public void onItemSelected(String reason) {
                                        reportDialog.setSelectedReason(reason);
                                    }
                                });
                            }
                        });
                        if (!isFinishing()) {
                            reportDialog.show();
                        }
                    }
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
                verticalGo(moreLayout);
                break;
            case R.id.articleLikeRlay:
                // The same like toggle as onLikeClick for the main like bar, but it sends
                // currentPost's post_id instead of postId.
                try {
                    if (!prefs.getBoolean("user_login_state", false)) {
                        UserManager.getInstance().openLoginDefault(context);
                        return;
                    }
                    if (null == currentPost || null == postUserInfo) {
                        return;
                    }
                    if (likeInProgress) {
                        return;
                    }
                    likeInProgress = true;
                    if (postUserInfo.getAction() != 1) {
                        token = prefs.getString("Token", "");
                        lastAction = 1;
                    } else {
                        lastAction = 0;
                    }
                    userPresenter.updateUserRank(currentPost.getPost_id(), 1);

                    EventTracker.getInstance().trackLikeClickWithTags(context,
                            String.valueOf(postId), false, true,
                            lastAction == 0, tagIdArray, getCurrentPostType(), trackParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.article_review_number_layout:
                // Jumps the main list to row 1 only while its first row is visible and it holds
                // more than one item.
                try {
                    if (postList != null && itemCount > 1 && firstVisibleIndex == 0) {
                        scrollToPosition(postList, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Configures swipe-back, inflates and binds the layout, then runs the setup steps in
     * dependency order: initData gives context, prefs and the presenter, bindViews the views,
     * setupRecyclerViews the adapter and postLayoutManager that setListeners needs, applyTheme
     * replyCountTop, and the first page is requested last, once everything showData touches
     * exists.
     */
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
        setContentView(R.layout.activity_post_native);
        ButterKnife.bind(this);
        initData();
        bindViews();
        setupRecyclerViews();
        setListeners();
        bindDividerViews();
        applyTheme();
        initRxEvents();
        initPopupAndReviewBiz();
        StatusBarHelper.Companion statusBarHelper = StatusBarHelper.Companion;
        statusBarHelper.setTransparentStatusBarWithTitle(this, contentLayout, nightMode, false);
        statusBarHelper.setTopNotificationVisible(this, false);
        loadComments(true);
    }

    /**
     * Releases what onCreate set up: the local database, the EventBus subscriptions, swipe-back
     * state, the presenter's view, open dialogs and the login receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        if (localDataStore != null) {
            localDataStore.close();
        }
        if (null != rxBus) {
            rxBus.unregister(this);
        }
        SwipeBackHelper.onDestroy(this);
        System.gc();
        if (null != userPresenter) {
            userPresenter.detachView();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
        if (commentShareDialog != null && commentShareDialog.isShowing()) {
            commentShareDialog.dismiss();
        }
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        }
    }

    private LoginStateReceiver loginReceiver;

    /**
     * Reuses this screen for another post: reads the session from prefs again and, when the intent
     * has extras, rebuilds both queries for the new post id, clears the adapter and loads its
     * first page. If autoRefresh calls the refresh handler while that load is pending, the
     * isLoadingComments guard drops the second call.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        context = this;
        localDataStore = LocalDataStore.getInstance();
        localDataStore.openDatabase();
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        loginState = prefs.getBoolean("user_login_state", false);
        userId = prefs.getInt("userId", 0);
        token = prefs.getString("Token", "");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            try {
                postId = bundle.getInt("postId", 0);
                commentParams = new HashMap<>();
                commentParams.put("post_id", postId);
                commentParams.put("size", 30);
                commentParams.put("order", "hot");
                commentParams.put("last_comment_id", 0);
                commentParams.put("vote_faction", 0);
                postParams = new HashMap<>();
                postParams.put("post_id", postId);
                if (null != postListAdapter) {
                    postListAdapter.clearComments();
                }
                loadComments(true);
                if (null != refreshManager) {
                    refreshManager.autoRefresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pausing ends the current reading period.
     */
    @Override
    public void onPause() {
        super.onPause();
        trackReadOver();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    /**
     * Forwards the result so PermissionGen can call the annotated success and fail methods.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Starts a viewing period on each resume: sends the comment page view, starts the timers,
     * calls FloatWindow.showIfPlaying, picks up a login made elsewhere and passes it to the
     * editor, and reloads comments when a deck event asked for it. loginState is only ever
     * switched on here, never off.
     */
    @Override
    public void onResume() {
        super.onResume();
        viewState = 1;
        EventTracker.getInstance().trackCommentPageview(context, "0", true, trackParams);
        markResumed();
        FloatWindow.showIfPlaying();
        if (!loginState) {
            loginState = prefs.getBoolean("user_login_state", false);
        }
        if (reviewBiz != null) {
            reviewBiz.setLoggedIn(loginState);
        }
        if (needsRefresh) {
            loadComments(true);
        }
    }

    /**
     * Receives each successful presenter answer and branches on its type: comment pages,
     * HandleEvent results, follow and block results, and messages or error codes. The whole body
     * runs in a try block, so an exception from one answer is printed and the screen keeps its
     * state.
     */
    @Override
    public void showData(Object object) {
        if (netErrorView != null) netErrorView.hide();
        try {
            if (object instanceof BBSPostListJson) {
                // A comment page clears the loading, refresh and pending-reload flags and stops
                // the refresh animation before anything else.
                needsRefresh = false;
                isLoadingComments = false;
                if (null != refreshManager) {
                    refreshManager.finishRefreshAndLoad();
                }
                if (isRefreshing) {
                    isRefreshing = false;
                }
                postListJson = (BBSPostListJson) object;
                // Only the first page after a refresh sets the post, its users, ids, counters,
                // moderation flags and page view; later pages only add comments.
                if (commentPage == 0) {
                    markResumed();
                    if (postListJson.getBbsPost() == null || postListJson.getBbsPost().getPost() == null) {
                        // A first page without a post shows the not-found view instead.
                        noTopicRecover.setVisibility(View.VISIBLE);
                    } else {
                        noTopicRecover.setVisibility(View.GONE);
                        currentPostComment = postListJson.getBbsPost();
                        currentPost = postListJson.getBbsPost().getPost();
                        if (null != postListJson.getBbsPost().getUser()) {
                            postUserInfo = postListJson.getBbsPost().getUser();
                            votedFaction = postUserInfo.getVote_faction();
                        }
                        if (null != postListJson.getBbsPost().getAuthor()) {
                            postAuthor = postListJson.getBbsPost().getAuthor();
                        }

                        // postId is replaced by the server's id, so later requests and events use
                        // it.
                        postId = currentPost.getPost_id();
                        postType = currentPost.getPost_type();
                        isReviewPost = currentPost.getPost_type() == 15 ? 1 : 0;
                        replyNumber = currentPost.getReply_number();
                        if (replyNumber > 0) {
                            replyCountTop.setVisibility(View.VISIBLE);
                            replyCountTop.setText(AppUtils.formatNumber(replyNumber));
                            replyCountRight.setVisibility(View.VISIBLE);
                            replyCountRight.setText(AppUtils.formatNumber(replyNumber));
                        } else {
                            replyCountTop.setVisibility(View.GONE);
                            replyCountRight.setVisibility(View.GONE);
                        }
                        // The reply count is posted on the EventBus once, on the first page that
                        // has replies.
                        if (currentPost != null && currentPost.getReply_number() > 0 && !replayEventSent) {
                            replayEventSent = true;
                            EventBus.getInstance().post(new ReplayRxBusBean(currentPost.getReply_number(), false, String.valueOf(postId)));
                        }
                        refreshLikeState();
                    }

                    // The side list gets the shared adapter on the first page, so it stays empty
                    // until data exists.
                    if (rvRight.getAdapter() == null) {
                        rvRight.setAdapter(postListAdapter);
                    }
                    // tag ids and the moderation permissions granted by the post's tags
                    try {
                        // Builds the tag ids, seed list and moderation flags from the post's tags.
                        // For tags 12 and 34, tagIdArray is {"12","34"}, replyTargetId is "12,34"
                        // and seedList holds two seeds. Each can* flag is true when either the
                        // tag-level or the admin check passes for its path; a post without tags
                        // keeps the flags it had before.
                        if (currentPost != null && !EmptyUtils.isEmptyList(currentPost.getTags_data())) {
                            if (!EmptyUtils.isEmptyList(tagDataList = currentPost.getTags_data())) {
                                StringBuilder sbPermission = new StringBuilder();
                                seedList = new ArrayList<>();
                                tagIdArray = new String[tagDataList.size()];
                                for (int i = 0; i < tagDataList.size(); i++) {
                                    if (tagDataList.get(i) != null) {
                                        tagIdArray[i] = String.valueOf(tagDataList.get(i).getTag_id());
                                        sbPermission.append(tagDataList.get(i).getTag_id());

                                        if (i < tagDataList.size() - 1) {
                                            sbPermission.append(",");
                                        }
                                    }
                                    SeedBean seedBean = new SeedBean();
                                    seedBean.setTag(tagDataList.get(i).getTag_name());
                                    seedBean.setId(tagDataList.get(i).getTag_id());
                                    seedList.add(seedBean);
                                }
                                replyTargetId = sbPermission.toString();
                            }
                            canDeleteComment = TagPermissionUtils.getInstance().hasTagPermission(tagDataList, "app/post/comment-delete")
                                    || TagPermissionUtils.getInstance().hasAdminPermission(tagDataList, "app/post/comment-delete");
                            canUpdateComment = TagPermissionUtils.getInstance().hasTagPermission(tagDataList, "app/post/comment-update")
                                    || TagPermissionUtils.getInstance().hasAdminPermission(tagDataList, "app/post/comment-update");
                            canDeletePost = TagPermissionUtils.getInstance().hasTagPermission(tagDataList, "app/post/delete")
                                    || TagPermissionUtils.getInstance().hasAdminPermission(tagDataList, "app/post/delete");
                            canEditPost = TagPermissionUtils.getInstance().hasTagPermission(tagDataList, "app/post/edit-post")
                                    || TagPermissionUtils.getInstance().hasAdminPermission(tagDataList, "app/post/edit-post");
                            canSuspendComment = TagPermissionUtils.getInstance().hasTagPermission(tagDataList, "app/post/suspend-comment")
                                    || TagPermissionUtils.getInstance().hasAdminPermission(tagDataList, "app/post/suspend-comment");
                            canCloseComment = TagPermissionUtils.getInstance().hasTagPermission(tagDataList, "app/post/close-comment")
                                    || TagPermissionUtils.getInstance().hasAdminPermission(tagDataList, "app/post/close-comment");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The loading overlay fades out over 600 ms and is then set GONE, so it stops
                    // consuming touches.
                    if (workingLayoutShown()) {
                        loadingLayout.animate().alpha(0.0F).setDuration(600L).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if (loadingLayout != null) {
                                    loadingLayout.setVisibility(View.GONE);
                                }
                            }
                        }).start();
                    }
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // The post page view is sent once per activity.
                    if (null != currentPost && !pageViewRecorded) {
                        EventTracker.getInstance().trackPagePageviewDefault(context, String.valueOf(postId),
                                false, String.valueOf(currentPost.getPost_type()), tagIdArray,
                                null == postAuthor ? "" : String.valueOf(postAuthor.getUser_id()),
                                new HashMap<>());
                        pageViewRecorded = true;
                    }
                }
                // updateCommentArea runs for every page; the adapter then gets the page with
                // commentPage (0 for a first page) before the counter is raised.
                updateCommentArea();
                postListAdapter.updateData(postListJson, commentPage, isRefreshing, sortFlag);
                // A page with any comments also sends a read_comment item to the presenter.
                if (!EmptyUtils.isEmptyList(postListJson.getNormal_comments()) || !EmptyUtils.isEmptyList(postListJson.getHot_comments())) {
                    userPresenter.updateBbsItemInfo(1, userId == 0 ? "" : String.valueOf(userId), "read_comment",
                            String.valueOf(commentPage == 0 ? 1 : commentPage), String.valueOf(currentPost.getPost_id()),
                            String.valueOf(null == postAuthor ? 0 : postAuthor.getUser_id()), replyTargetId);
                }
                commentPage++;

            }


            if (object instanceof HandleEvent) {
                HandleEvent event = (HandleEvent) object;
                // VOTE_SUCCESS allows commenting on the vote post and announces the chosen faction
                // when both ids are above 0.
                if (event.getEventType() == HandleEvent.EventType.VOTE_SUCCESS) {
                    voteSuccess = true;
                    if (postId > 0 && votedFaction > 0) {
                        EventBus.getInstance().post(new VoteFactionBean(postId, votedFaction));
                    }
                } else if (event.getEventType() == HandleEvent.EventType.MAIN_POST_LIKE_OR_HATE) {
                    // Applies the post like, hate or cancel locally according to lastAction. A
                    // like adds one like and removes one hate if the post was hated: likes 10 and
                    // hates 3 with action 2 become likes 11 and hates 2 with action 1. A hate
                    // works the other way round, and a cancel removes whichever vote was there and
                    // sets action 0. Each change redraws both bars and posts a SimplePostBean.
                    if (lastAction == 1) {
                        ToastUtils.showToastMessage(context, getString(R.string.praise_success));
                        if (null != currentPost) {
                            if (postUserInfo.getAction() == 2) {
                                currentPost.setHates_number(currentPost.getHates_number() - 1);
                            }
                            currentPost.setLikes_number(currentPost.getLikes_number() + 1);
                            postUserInfo.setAction(1);
                            refreshLikeState();
                            EventBus.getInstance().post(new SimpleBean.SimplePostBean(currentPost.getPost_id(), lastAction));
                        }

                        try {
                            JSONObject properties = new JSONObject();
                            // A like also adds 1 to the user's total_like_num property in
                            // analytics.
                            properties.put("total_like_num", 1);
                            TDAnalytics.userAdd(properties);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (lastAction == 2) {
                        ToastUtils.showToastMessage(context, context.getString(R.string.unlike_success));
                        if (null != currentPost) {
                            if (postUserInfo.getAction() == 1) {
                                currentPost.setLikes_number(currentPost.getLikes_number() - 1);
                            }
                            currentPost.setHates_number(currentPost.getHates_number() + 1);
                            postUserInfo.setAction(2);
                            refreshLikeState();
                            EventBus.getInstance().post(new SimpleBean.SimplePostBean(currentPost.getPost_id(), lastAction));
                        }


                    } else if (lastAction == 0) {
                        ToastUtils.showToastMessage(context, getString(R.string.cancel_success));
                        if (null != currentPost) {
                            if (postUserInfo.getAction() == 1) {
                                currentPost.setLikes_number(currentPost.getLikes_number() - 1);
                            }
                            if (postUserInfo.getAction() == 2) {
                                currentPost.setHates_number(currentPost.getHates_number() - 1);
                            }
                            postUserInfo.setAction(0);
                            refreshLikeState();
                            EventBus.getInstance().post(new SimpleBean.SimplePostBean(currentPost.getPost_id(), lastAction));
                        }
                    }
                    // The request is over, so likeInProgress is cleared and lastAction is set to
                    // -1, which no branch above matches.
                    if (likeInProgress) {
                        likeInProgress = false;
                    }
                    lastAction = -1;
                } else if (event.getEventType() == HandleEvent.EventType.REVIEW_POST_LIKE_OR_HATE) {
                    // Comment and reply like results are handed to the adapter.
                    if (null != postListAdapter) {
                        postListAdapter.applyCommentAction();
                    }
                } else if (event.getEventType() == HandleEvent.EventType.SECOND_POST_REIVEW_LIKE_OR_HATE) {
                    if (null != postListAdapter) {
                        postListAdapter.findReplyAndApply();
                    }
                }

                // A comment delete closes whichever delete dialog is open and calls
                // applyCommentDelete on the adapter.
                if (event.getEventType() == HandleEvent.EventType.DELETE_POST_REVIEW_SUCCESS) {
                    ToastUtils.showToastMessage(context, getString(R.string.delete_success));
                    if (null != deleteInputDialog && deleteInputDialog.isShowing()) {
                        deleteInputDialog.dismiss();
                    }
                    if (null != deleteDialog && deleteDialog.isShowing()) {
                        deleteDialog.dismiss();
                    }
                    if (null != postListAdapter) {
                        postListAdapter.applyCommentDelete();
                    }

                }
                if (event.getEventType() == HandleEvent.EventType.COLLECT_OK) {
                    ToastUtils.showToastMessage(context, getString(R.string.collection_success) + "!");
                    if (null != postUserInfo) {
                        postUserInfo.setCollected(true);
                    }
                }
                if (event.getEventType() == HandleEvent.EventType.COLLECT_CANCEL_OK) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.cancel_collect_success));
                    if (null != postUserInfo) {
                        postUserInfo.setCollected(false);
                    }
                }
                // A post delete also closes the share sheet and leaves the screen through
                // finishAndOpenMain.
                if (event.getEventType() == HandleEvent.EventType.DELETE_POST_SUCCESS) {
                    ToastUtils.showToastMessage(context, getString(R.string.delete_success));
                    if (null != shareDialog && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    if (null != postListAdapter) {
                        postListAdapter.applyCommentDelete();
                    }

                    if (null != deleteInputDialog && deleteInputDialog.isShowing()) {
                        deleteInputDialog.dismiss();
                    }
                    if (null != deleteDialog && deleteDialog.isShowing()) {
                        deleteDialog.dismiss();
                    }
                    AppUtils.finishAndOpenMain(this, fromSource);

                }

                // An unfollow closes the pending dialog, updates the adapter rows for targetType
                // and clears follow_author when the post's author was the target.
                if (event.getEventType() == HandleEvent.EventType.TYPE_DELETE_FANS_OR_FOLLOW) {
                    if (null != pendingDialog) {
                        pendingDialog.dismiss();
                    }
                    if (null != postListAdapter) {
                        postListAdapter.unfollowAuthor(targetType);
                    }
                    if (targetType == 0) {
                        if (null != postUserInfo) {
                            postUserInfo.setFollow_author(false);
                        }
                    }
                    ToastUtils.showToastMessage(context, getString(R.string.cancel_attention) + postAuthor.getNickname() + getString(R.string.success));
                }

                // Flips the selected row's top flag to match the request sent from onClick and
                // redraws the list.
                if (event.getEventType() == HandleEvent.EventType.SET_TOP_BBSPOST_SUCCESS) {
                    if (null == selectedComment) {
                        return;
                    }
                    if (selectedComment.getPost().getTop() == 0) {
                        ToastUtils.showToastMessage(context, getString(R.string.set_topic_stick_success));
                        selectedComment.getPost().setTop(1);
                        if (postListAdapter != null) {
                            postListAdapter.notifyDataSetChanged();
                        }
                    } else if (selectedComment.getPost().getTop() > 0) {
                        ToastUtils.showToastMessage(context, getString(R.string.cancel_topic_stick_cancel));
                        selectedComment.getPost().setTop(0);
                        if (postListAdapter != null) {
                            postListAdapter.notifyDataSetChanged();
                        }
                    }
                }
                if (event.getEventType() == HandleEvent.EventType.NEVER_NOT_HOT_BBSPOST_SUCEESS) {
                    ToastUtils.showToastMessage(context, getString(R.string.set_can_not_hot_topic_success));
                }
                // The suspend and close results change currentPost's flags and redraw the comment
                // bars. Reopening closed comments reloads from the first page when no comments
                // were loaded while they were closed.
                if (event.getEventType() == HandleEvent.EventType.HATE_TOPIC_SUCCESS) {
                    ToastUtils.showToastMessage(context, getString(R.string.shield_success));
                } else if (event.getEventType() == HandleEvent.EventType.SEND_POST_SUSPEND_COMMENT_OPEN) {
                    ToastUtils.showToastMessage(context, getString(R.string.suspend_comment_open));
                    currentPost.setIs_comment(1);
                    updateCommentArea();
                } else if (event.getEventType() == HandleEvent.EventType.SEND_POST_SUSPEND_COMMENT_SUSPEND) {
                    ToastUtils.showToastMessage(context, getString(R.string.suspend_comment_suspend));
                    currentPost.setIs_comment(0);

                    updateCommentArea();
                } else if (event.getEventType() == HandleEvent.EventType.SEND_POST_CLOSE_COMMENT_OPEN) {
                    ToastUtils.showToastMessage(context, getString(R.string.close_comment_open));
                    currentPost.setClose_comment(0);
                    if (postListJson == null
                            || EmptyUtils.isEmptyList(postListJson.getHot_comments())
                            && EmptyUtils.isEmptyList(postListJson.getNormal_comments())) {
                        loadComments(true);
                    } else {
                        updateCommentArea();
                    }
                } else if (event.getEventType() == HandleEvent.EventType.SEND_POST_CLOSE_COMMENT_CLOSE) {
                    ToastUtils.showToastMessage(context, getString(R.string.close_comment_close));
                    currentPost.setClose_comment(1);
                    updateCommentArea();
                }
            }

            // A follow succeeded: targetType 0 names the post's author and sets follow_author,
            // other values name the selected comment's user.
            if (object instanceof FollowJson.FollowBean) {
                if (null != pendingDialog) {
                    pendingDialog.dismiss();
                }
                if (null != postListAdapter) {
                    postListAdapter.followAuthor(targetType);
                }
                if (targetType == 0) {
                    ToastUtils.showToastMessage(context, getString(R.string.attention) +
                            (postAuthor != null ? postAuthor.getNickname() : "") + getString(R.string.success));
                    if (null != postUserInfo) {
                        postUserInfo.setFollow_author(true);
                    }
                } else {
                    ToastUtils.showToastMessage(context, getString(R.string.attention)
                            + ((selectedComment.getMain_comment() != null && selectedComment.getMain_comment().getUser() != null)
                            ? selectedComment.getMain_comment().getUser().getUsername() : "") + getString(R.string.success));
                }
            }

            // A block or unblock succeeded. For the post's author the stored flag is flipped,
            // since both directions share this answer; for a commenter only a toast is shown.
            if (object instanceof BlackJsonBean) {
                if (targetType == 0) {
                    if (null != postUserInfo) {
                        if (postUserInfo.getIs_blocked() == 1) {
                            ToastUtils.showToastMessage(context, getString(R.string.cancel_shield) + postAuthor.getNickname() + getString(R.string.success));
                            postUserInfo.setIs_blocked(0);
                        } else {
                            ToastUtils.showToastMessage(context, getString(R.string.shield) + postAuthor.getNickname() + getString(R.string.success));
                            postUserInfo.setIs_blocked(1);
                        }
                    }
                } else {
                    ToastUtils.showToastMessage(context, getString(R.string.shield) + selectedComment.getMain_comment().getUser().getUsername() + getString(R.string.success));
                }
                if (hateDialog != null && hateDialog.isShowing()) {
                    hateDialog.dismiss();
                }
            }


            // Any BaseBean that carries a message shows it as a toast.
            if (object instanceof BaseBean && !EmptyUtils.isEmptyString(((BaseBean) object).getMsg())) {
                ToastUtils.showToastWithAppContext(((BaseBean) object).getMsg());
            }
            // Error code 100002 shows the same not-found view as a first page without a post.
            if (object instanceof HttpErrorJson && ((HttpErrorJson) object).getRetCode() == 100002) {
                noTopicRecover.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True only when the loading overlay is actually on screen, which also needs its parents
     * visible and attached.
     */
    private boolean workingLayoutShown() {
        return loadingLayout.isShown();
    }

    @Override
    public void onError(Object object) {

    }

    /**
     * Handles any failed request: shows the message, stops the refresh animations, hides the
     * overlay and dialogs, and clears needsRefresh, isRefreshing and likeInProgress. If a comment
     * load was pending, the error view shows the message and a tap on it retries.
     */
    @Override
    public void showError(String message) {
        ToastUtils.showToastWithAppContext(message);
        if (null != refreshManager) {
            refreshManager.finishRefreshAndLoad();
        }
        if (loadingLayout != null && loadingLayout.isShown()) {
            loadingLayout.setVisibility(View.GONE);
        }
        needsRefresh = false;
        if (isRefreshing) {
            isRefreshing = false;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
        if (likeInProgress) {
            likeInProgress = false;
        }

        if (isLoadingComments) {
            if (netErrorView != null) {
                netErrorView.updateTheme(nightMode, false);
                netErrorView.setErrorTv(message);
                netErrorView.show();
            }
            isLoadingComments = false;
        }
        if (hateDialog != null && hateDialog.isShowing()) {
            hateDialog.dismiss();
        }
    }

    /**
     * Makes the view visible and fades its alpha from 0 to 1 over 500 ms; the view is not moved.
     */
    public void verticalCome(View view) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        translationY.setDuration(500L);
        translationY.start();
    }

    /**
     * Fades the view out over 500 ms and sets it GONE when the animation ends, so the hidden sheet
     * no longer takes taps.
     */
    public void verticalGo(View view) {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        translationY.setDuration(500L);
        translationY.start();
        translationY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * After a login or registration broadcast, reads the user id again, passes it to the adapter
     * and recomputes the moderation flags from tagDataList, which stays null until a post with
     * tags loads. The token and loginState are not read here; onResume picks up loginState.
     */
    public class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("user_regist_success".equals(action) ||
                    "Change_Login_State".equals(action)) {
                userId = prefs.getInt("userId", 0);
                if (null != postListAdapter) {
                    postListAdapter.setCurrentUserId(userId);
                }
                canDeleteComment = TagPermissionUtils.getInstance().hasTagPermission(tagDataList, "app/post/comment-delete")
                        || TagPermissionUtils.getInstance().hasAdminPermission(tagDataList, "app/post/comment-delete");
                canUpdateComment = TagPermissionUtils.getInstance().hasTagPermission(tagDataList, "app/post/comment-update")
                        || TagPermissionUtils.getInstance().hasAdminPermission(tagDataList, "app/post/comment-update");
                canDeletePost = TagPermissionUtils.getInstance().hasTagPermission(tagDataList, "app/post/delete")
                        || TagPermissionUtils.getInstance().hasAdminPermission(tagDataList, "app/post/delete");
                canEditPost = TagPermissionUtils.getInstance().hasTagPermission(tagDataList, "app/post/edit-post")
                        || TagPermissionUtils.getInstance().hasAdminPermission(tagDataList, "app/post/edit-post");
                canSuspendComment = TagPermissionUtils.getInstance().hasTagPermission(tagDataList, "app/post/suspend-comment")
                        || TagPermissionUtils.getInstance().hasAdminPermission(tagDataList, "app/post/suspend-comment");
                canCloseComment = TagPermissionUtils.getInstance().hasTagPermission(tagDataList, "app/post/close-comment")
                        || TagPermissionUtils.getInstance().hasAdminPermission(tagDataList, "app/post/close-comment");
            }
        }
    }

}
