/*
 * Runs a video article screen: a player strip at the top, a two-page pager below it with the
 * article on page 0 and its comments on page 1, and a bottom bar for commenting, liking, sharing
 * and collecting. onCreate calls initData, initViews, initFragments, initReviewPopup and
 * applyTheme in that order, because each step reads fields the one before it filled. Playback
 * state comes from PlayerManager callbacks and from Timer tasks that post messages to the handler,
 * which moves the seek bar and hides the controls. Like, hate and collect requests go through
 * UserPresenter and come back through showData or showError. The review fragment and the comment
 * input report back through the listener methods near the end.
 */
package com.evvirel.iplaymtg.news.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.thinkingdata.analytics.TDAnalytics;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson;
import com.evvirel.iplaymtg.bbs.bean.SimpleImgBean;
import com.evvirel.iplaymtg.bbs.view.SendPostReviewBiz;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.news.All_Photos_Activity;
import com.evvirel.iplaymtg.news.adapter.SeedsPagerAdapter;
import com.evvirel.iplaymtg.news.bean.AllRequestBeanJson;
import com.evvirel.iplaymtg.news.bean.ArticleReviewJson;
import com.evvirel.iplaymtg.news.bean.ArticleReviewListJson;
import com.evvirel.iplaymtg.news.bean.AttentionSeedBean;
import com.evvirel.iplaymtg.news.bean.CommentPlusBean;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.news.bean.TagDataBean;
import com.evvirel.iplaymtg.news.fragment.VideoArticleFragment;
import com.evvirel.iplaymtg.news.fragment.VideoArticleReviewFragment;
import com.evvirel.iplaymtg.news.media.PlayerManager;
import com.evvirel.iplaymtg.news.radio.radio_service.GetPhotosService;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.user.bean.UserTask;
import com.evvirel.iplaymtg.user.bean.UserTaskByUid;
import com.evvirel.iplaymtg.view.CustomShareDialog;
import com.evvirel.iplaymtg.view.LoadingView;
import com.evvirel.iplaymtg.view.NetErrorView;
import com.evvirel.iplaymtg.view.PostLoadingReplaceHolderView;
import com.evvirel.iplaymtg.view.YDInputDialog;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.YdScollDialog;
import com.evvirel.iplaymtg.view.likeAnimation.APngImageView;
import com.evvirel.iplaymtg.view.swipeBack.SwipeListener;

import app.constants.AppConstants;
import app.database.LocalDataStore;
import app.database.SeedDatabaseManager;
import app.link.route.LinkRouter;
import app.presenter.ExtraPresenter;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.EventBus;
import app.util3.EventTracker;
import app.util3.FeedViewHelper;
import app.util3.ImageLoader;
import app.util3.UserManager;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.TagPermissionUtils;
import app.util3.ToastUtils;
import app.util3.ActionConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ArticleVideoActivity extends BaseFragmentActivity implements View.OnClickListener, PlayerManager.PlayerStateListener, SeekBar.OnSeekBarChangeListener, DataErrorView,
        SwipeListener, SendPostReviewBiz.CommentResultListener, VideoArticleReviewFragment.ReviewActionListener, VideoArticleFragment.ArticleListener, ViewPager.OnPageChangeListener {
    /**
     * Views bound by ButterKnife.bind in onCreate. They stay null until that call, so initViews
     * and everything after it must run after the bind.
     */
    @Bind(R.id.apngIv)
    public APngImageView apngIv;
    @Bind(R.id.articleLikeRlay)
    public RelativeLayout articleLikeRlay;
    @Bind(R.id.article_review)
    public TextView articleReview;
    @Bind(R.id.article_review_input_layout)
    public RelativeLayout articleReviewInputLayout;
    @Bind(R.id.article_review_number)
    public TextView articleReviewNumber;
    @Bind(R.id.article_review_number_layout)
    public RelativeLayout articleReviewNumberLayout;
    @Bind(R.id.article_share_info)
    public TextView articleShareInfo;
    @Bind(R.id.article_share_number_layout)
    public LinearLayout article_share_number_layout;
    @Bind(2131296947)
    public RelativeLayout bottomRlay;
    @Bind(2131297234)
    public TextView centerTv;
    @Bind(R.id.collect_btn)
    public ImageButton collectBtn;
    @Bind(R.id.collectRlay)
    public RelativeLayout collectRlay;
    @Bind(R.id.comment_hate)
    public TextView commentHate;
    @Bind(R.id.comment_menu_cancel)
    public TextView commentMenuCancel;
    @Bind(R.id.edit_context)
    public TextView editContext;
    @Bind(R.id.edit_image_icon)
    public ImageView editImageIcon;
    @Bind(R.id.hateIv)
    public ImageView hateIv;
    @Bind(R.id.hateTv)
    public TextView hateTv;
    @Bind(R.id.likeIv)
    public ImageView likeIv;
    @Bind(R.id.likeTv)
    public TextView likeTv;
    @Bind(R.id.order_iv)
    public ImageView order_iv;
    @Bind(R.id.review_cover)
    public View reviewCover;
    @Bind(R.id.review_info)
    public RelativeLayout reviewInfo;
    @Bind(R.id.review_layout)
    public LinearLayout reviewLayout;
    @Bind(R.id.review_layout_edit)
    public LinearLayout reviewLayoutEdit;
    @Bind(2131301742)
    public RelativeLayout rl_rights;
    @Bind(R.id.seed_tab)
    public TextView seedTab;
    @Bind(R.id.shareIv)
    public ImageView shareIv;
    @Bind(R.id.top_ll1)
    public LinearLayout topLl1;
    @Bind(R.id.top_placeholder_view)
    public View top_placeholder_view;
    @Bind(R.id.topic_tab)
    public TextView topicTab;
    @Bind(R.id.tv_rights_desc)
    public TextView tv_rights_desc;
    @Bind(R.id.tv_rights_title)
    public TextView tv_rights_title;

    /**
     * Views looked up with findViewById in initViews. Some of them share ids with the bound fields
     * above and so point at the same views: topBarLayout/topLl1, editContextTv/editContext,
     * reviewCoverView/reviewCover, commentHateTv/commentHate, cancelTv/commentMenuCancel,
     * topicTabTv/topicTab, seedTabTv/seedTab and reviewEditLayout/reviewLayoutEdit.
     */
    private ViewPager viewPager;
    private RelativeLayout topRl, topLayout, rootLayout;
    private LinearLayout bottomLayout, reviewEditLayout, reviewPopView, attentionLayout, topBarLayout;
    private ImageView playBtn, fullScreenBtn, backIv, playBigBtn, waitIv, iconIv, moreIv;
    private TextView timeAllTv, timeNowTv, titleTv, hateClickTv, editContextTv, commentHateTv, cancelTv, topicTabTv, seedTabTv, deleteTv, attentionTv;
    private View reviewCoverView;
    private SeekBar seekBar;
    private LoadingView loadingView;
    /**
     * playTicks counts PROGRESS ticks since the last reset and drives the auto-hide of the
     * controls. fromSource comes from the "from" extra (default 2) and is passed to
     * AppUtils.finishActivity when the screen closes.
     */
    private int playTicks = 0, screenWidth, replyCount, seedId, postId, articleId, userId, fromSource = 2, likeCount, hateCount;
    /**
     * commPos, replyPos and selectIndex use -1 to mean "nothing selected". showData resets them
     * after a delete result, and showError resets them after a failure.
     */
    private int commPos = -1, replyPos = -1, selectIndex = -1, reviewPos;
    /**
     * liked and hated mirror userBean's action (1 means liked, 2 means hated). likeClicking blocks
     * a second like or hate request while one is in flight. pending records which button sent it:
     * true for like, false for hate. bandWidthDetach is true while loginStateReceiver is
     * registered.
     */
    private boolean controlsVisible = true, fullScreen = false, seeking = false, allow4g = false, nightMode = false, isLogin = false,
            collected = false, pendingDelete = false, pendingShare = false, hateFlag = false, likeClicking = false, pending = false,
            liked, hated, seedEmpty, bandWidthDetach;
    private PlayerManager playerManager;
    private SharedPreferences pfs;
    private Context context;
    /**
     * Start out as intent extras in initData; showCommentData overwrites them with the values the
     * server sends for the post.
     */
    private String videoUrl, token, title, description, coverImg, seedIds;
    private String statistics = "";
    /**
     * Built by addTaskCredit and shown as a toast only when longer than three characters.
     */
    private String toastMsg = "";
    /**
     * Filled from the post's tag list in showCommentData and passed to the like tracking events.
     * It stays null until post data has arrived.
     */
    private String[] tagIds;
    private SeedsPagerAdapter pagerAdapter;
    private VideoArticleReviewFragment frg;
    private VideoArticleFragment fragment;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private CustomShareDialog dialog;
    private UserPresenter userPresenter;
    private ExtraPresenter extraPresenter;
    private LocalDataStore dataStore;
    private SeedDatabaseManager seedDatabaseManager;
    private SeedBean inDbSeed;
    private List<TagDataBean> tagList;
    private SimpleImgBean simpleImgBean;
    private HashMap<String, Object> propertiesMap = new HashMap<>();
    /**
     * params carries the token (when one exists) and the article id as strings. onResume also
     * writes the token into map.
     */
    private Map<String, String> params = new HashMap<>(), map = new HashMap<>();
    private Map<Integer, Long> map_1 = new HashMap<>();
    private PopupWindow popupWindow;
    private SendPostReviewBiz sendPostReviewBiz;
    public PostLoadingReplaceHolderView loadingHolder;
    public NetErrorView netErrorView;
    public boolean canDeleteComment, canEditComment;
    public int banStatus;
    /**
     * Recreated in initViews and again in onPlay. At any time it runs either the UPDATE_DURATION
     * task or the PROGRESS task, never both.
     */
    private Timer timer;
    private LoginStateReceiver loginStateReceiver;
    private AllRequestBeanJson requestResult;
    private List<ArticleReviewJson.ReplysBean> replyList = new ArrayList<>();
    private ArticleReviewJson.ReplysBean deleteJson;
    private ArticleReviewListJson.NormalCommentsBean deleteBean;
    private UserBean userBean;

    /**
     * Sends an un-collect request for the article. The result comes back through showData as
     * COLLECT_CANCEL_OK, which flips collected and the button icon.
     */
    private void cancelCollect() {
        userPresenter.changeCollect(articleId, false);
    }

    /**
     * Sends a collect request. showData handles COLLECT_OK by setting collected and refreshing
     * collectBtn.
     */
    private void collectArticle() {
        userPresenter.changeCollect(articleId, true);
    }

    private void showMoreDialog(boolean bigger) {
        // showShareDialog reads userBean, which stays null until showCommentData has run. Any
        // exception it throws is caught here, so a tap before the data loads only logs a stack
        // trace.
        try {
            showShareDialog(bigger);
            EventTracker.getInstance().trackEvent(context, "article_more_click");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入全屏
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void enterFullScreen() {
        // The flag is set first because the touch handlers and onBackPressed read fullScreen to
        // decide what to do.
        fullScreen = true;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Sensor landscape lets the device turn to either landscape side. The inline player
        // becomes a full-window player.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topRl.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        topRl.setLayoutParams(lp);
        // The video view gets fresh MATCH_PARENT params so it fills topRl, which was just
        // stretched to the whole window.
        playerManager.getVideoView().setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // In full screen the small play button and the title show, while the full-screen toggle,
        // the big centre button and the more icon hide. exitFullScreen reverses each of these.
        playBtn.setVisibility(View.VISIBLE);
        fullScreenBtn.setVisibility(View.GONE);
        playBigBtn.setVisibility(View.GONE);
        titleTv.setVisibility(View.VISIBLE);
        moreIv.setVisibility(View.GONE);
    }

    private void updateCollectButton() {
        // A collected article always shows the "over" icon. Otherwise the icon depends on
        // nightMode.
        collectBtn.setBackground(getResources().getDrawable(collected ? R.drawable.collect_icon_over : (nightMode ? R.drawable.collect_icon_night : R.drawable.collect_icon)));
    }

    /**
     * When offline, the player strip and top bar become INVISIBLE (their space is kept) and the
     * network error view shows. When online, the loading placeholder fades out and both come back.
     */
    private void updateNetState() {
        if (!NetworkUtils.isConnected(this)) {
            topRl.setVisibility(View.INVISIBLE);
            topBarLayout.setVisibility(View.INVISIBLE);
            netErrorView.show();
        } else {
            if (loadingHolder != null) {
                loadingHolder.fadeOutAndRemove();
            }
            topRl.setVisibility(View.VISIBLE);
            topBarLayout.setVisibility(View.VISIBLE);
            netErrorView.hide();
        }
    }

    /**
     * Before the first layout pass the measured height is 0, so 48dp converted to pixels stands
     * in. animateAttentionHide uses this to slide the follow bar fully above the top bar.
     */
    private Float getTopBarHeight() {
        Float floatTopBar;
        if (topBarLayout.getMeasuredHeight() == 0) {
            floatTopBar = (float) ScreenUtils.dip2px(this, 48.0f);
        } else {
            floatTopBar = (float) topBarLayout.getMeasuredHeight();
        }
        return floatTopBar;
    }

    /**
     * 退出全屏
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void exitFullScreen() {
        fullScreen = false;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Clears only the full-screen bit and keeps every other window flag that was set.
        params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topRl.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The inline player keeps a 16:9 box. For example, with screenWidth 1080 the height is
        // 1080*9/16 = 607 after integer division.
        lp.height = screenWidth * 9 / 16;
        topRl.setLayoutParams(lp);
        playBtn.setVisibility(View.GONE);
        fullScreenBtn.setVisibility(View.VISIBLE);
        playBigBtn.setVisibility(View.VISIBLE);
        titleTv.setVisibility(View.GONE);
        moreIv.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the result of a like or hate request to local state. userBean's action holds the
     * state before the request, and pending tells whether the like button (true) or the hate
     * option (false) sent it. The action is then moved to its new value so the next tap starts
     * from the right state. It re-enables the like row first, so an early return with no userBean
     * still leaves the row usable.
     */
    private void handleLikeResult() {
        likeClicking = false;
        articleLikeRlay.setEnabled(true);
        if (userBean == null) {
            return;
        }
        int action = userBean.getAction();
        // From neutral (0): a like adds one like and moves to action 1, with a user-property
        // counter for total likes; a hate adds one hate and moves to action 2.
        if (action == 0) {
            ToastUtils.show(context, getString(R.string.praise_success));
            if (pending) {
                liked = true;
                likeCount = likeCount + 1;
                hated = false;
                userBean.setAction(1);
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("total_like_num", 1);
                    TDAnalytics.userAdd(properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                hated = true;
                hateCount = hateCount + 1;
                liked = false;
                userBean.setAction(2);
            }
        } else if (action == 1) {
            // From liked (1): a like tap removes the like and moves to 0; a hate tap moves the
            // vote from like to hate, so likeCount falls by one, hateCount rises by one, and the
            // action becomes 2.
            if (pending) {
                liked = false;
                likeCount = likeCount - 1;
                ToastUtils.show(context, getString(R.string.cancel_success));
                userBean.setAction(0);
            } else {
                liked = false;
                likeCount = likeCount - 1;
                hated = true;
                hateCount = hateCount + 1;
                ToastUtils.show(context, getString(R.string.praise_success));
                userBean.setAction(2);
            }
        } else {
            // From hated (2): a like tap moves the vote from hate to like (action 1); a hate tap
            // removes the hate (action 0).
            if (pending) {
                liked = true;
                likeCount = likeCount + 1;
                hateCount = hateCount - 1;
                hated = false;
                ToastUtils.show(context, getString(R.string.cancel_success));
                userBean.setAction(1);
            } else {
                hateCount = hateCount - 1;
                hated = false;
                userBean.setAction(0);
                ToastUtils.show(context, getString(R.string.praise_success));
            }
        }
        // Redraws the like and hate icons and counts from the fields just changed.
        FeedViewHelper.updateLikeState(this, centerTv, articleReviewNumber, likeIv, hateIv, liked, hated, likeCount, hateCount, nightMode);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Reads the launch extras and saved preferences. With no extras bundle at all, each value
        // falls back to its default: article id -1, source 2, and empty strings or zeros
        // elsewhere.
        screenWidth = ScreenUtils.getScreenWidth(this);
        fullScreen = false;
        Bundle b = getIntent().getExtras();
        articleId = b != null ? b.getInt("aid", -1) : -1;
        fromSource = b != null ? b.getInt("from", 2) : 2;
        statistics = b != null ? b.getString("statistics") : "other";
        videoUrl = b != null ? b.getString("url", "") : "";
        postId = b != null ? b.getInt("id", 0) : 0;
        title = b != null ? b.getString("title", "") : "";
        description = b != null ? b.getString("description", "") : "";
        seedId = b != null ? b.getInt("seedId", 0) : 0;
        coverImg = b != null ? b.getString("img", "") : "";
        replyCount = b != null ? b.getInt("replies", 0) : 0;
        seedIds = b != null ? b.getString("seedIDs", "") : "";
        // The "iplaymtg" preferences file supplies night mode, the login token, the user id
        // (default -100) and the login flag. Several click handlers read these again later,
        // because login can change while the screen is open.
        pfs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        nightMode = pfs.getBoolean("isNight", false);
        token = pfs.getString("Token", "");
        userId = pfs != null ? pfs.getInt("userId", -100) : -100;
        isLogin = pfs.getBoolean("user_login_state", false);
        // The token goes into params only when one is saved, so a logged-out user sends just the
        // article id.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("article", String.valueOf(articleId));
        dataStore = LocalDataStore.getInstance();
        dataStore.openDatabase();
        // The seed database is opened once per activity, using context, which onCreate sets before
        // calling initData.
        if (seedDatabaseManager == null) {
            seedDatabaseManager = SeedDatabaseManager.getInstance(context);
            seedDatabaseManager.open();
        }
        // inDbSeed stays null when the database has no tag row for seedId (0 when the extra is
        // missing).
        if (!EmptyUtils.isNull(seedDatabaseManager.getTag(seedId))) {
            inDbSeed = seedDatabaseManager.getTag(seedId);
        }
        // Every "https" in the URL is replaced with "http" before the player sees it, so a URL
        // beginning "https:" begins "http:" afterwards.
        videoUrl = videoUrl.replace("https", "http");
        // Both presenters take this activity as their view, so their results come back through
        // showData and showError.
        extraPresenter = new ExtraPresenter(this, context);
        userPresenter = new UserPresenter(this, context);
    }

    /**
     * With a seed record, the follow bar shows and its icon loads when one exists. Without one,
     * the bar hides and seedEmpty is set, which keeps onPageSelected from bringing the bar back.
     */
    private void showSeed(SeedBean inDbSeed) {
        if (inDbSeed != null) {
            seedEmpty = false;
            attentionLayout.setVisibility(View.VISIBLE);
            if (!EmptyUtils.isEmpty(inDbSeed.getWebIcon())) {
                iconIv.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(this, Glide.with(this), iconIv, inDbSeed.getWebIcon(), 0, true, nightMode);
            } else {
                iconIv.setVisibility(View.GONE);
            }
        } else {
            seedEmpty = true;
            attentionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 分享弹窗
     */
    private void showShareDialog(boolean showMore) throws Exception {
        // The share link is built by putting the article id into AppConstants.ArticleUrlFormat.
        // The same link is passed as both URL arguments.
        String shareUrl = String.format(AppConstants.ArticleUrlFormat, Integer.valueOf(articleId));
        // When the description is empty, the title is used as the share text.
        dialog.setShareContent(title, TextUtils.isEmpty(description) ? title : description, coverImg, shareUrl, shareUrl);
        dialog.setPostsId(String.valueOf(articleId));
        dialog.setArticle(true);
        // The collected, hated (action 2) and followed states all come from userBean, so they
        // reflect the last server data plus any changes applied by showData and handleLikeResult.
        dialog.setCollected(userBean.isCollected());
        dialog.setHated(userBean.getAction() == 2);
        dialog.setFollowed(userBean.isFollow_author());
        // true opens the base dialog (used by the top share icon); false opens the more dialog
        // (used by the more icon and the share row).
        if (showMore) {
            dialog.showBaseDialog();
        } else {
            dialog.showMoreDialog();
        }
        dialog.setCallback(new ShareActionListener());
    }

    /**
     * Updates the user's local task counters for reading (2), liking (3), reviewing (4) or sharing
     * (5). Each case reads the current count and writes count + 1 with the current time. Case 2
     * only bumps the read count and leaves toastMsg as it is. Nothing happens when no task record
     * exists for userId.
     */
    private void addTaskCredit(int actionType) {
        UserTaskByUid data = dataStore.getUserTaskByUidWithContext(context, "" + userId);
        if (data == null) {
            return;
        }
        switch (actionType) {
            case 2: {
                //看帖子
                dataStore.updateUserTask("" + userId, 2, data.getReadCount() + 1, System.currentTimeMillis());
                break;
            }
            case 3: {
                UserTask task = dataStore.getTask(3);
                int con = data.getSupportCount();
                // While the count is below the task's frequency, the toast names the reward, for
                // example "title +5" plus the points word, with the fire reward added when
                // getFire() > 0. Once the limit is reached, a plain message is used instead.
                if (con < task.getFrequency()) {
                    if (task.getFire() > 0) {
                        toastMsg = task.getTitle() + " +" + task.getCredits() + getString(R.string.user_integration) + " " + task.getFire() + getString(R.string.user_fire);
                    } else {
                        toastMsg = task.getTitle() + " +" + task.getCredits() + getString(R.string.user_integration) + " ";
                    }
                } else {
                    // The single character "1" is too short for the length check below, so a like
                    // past its limit shows no toast.
                    toastMsg = "1";
                }
                dataStore.updateUserTask("" + userId, 3, con + 1, System.currentTimeMillis());
                break;
            }
            case 4: {
                UserTask task = dataStore.getTask(4);
                int con = data.getReviewCount();
                if (con < task.getFrequency()) {
                    if (task.getFire() > 0) {
                        toastMsg = task.getTitle() + " +" + task.getCredits() + getString(R.string.user_integration) + " " + task.getFire() + getString(R.string.user_fire);
                    } else {
                        toastMsg = task.getTitle() + " +" + task.getCredits() + getString(R.string.user_integration) + " ";
                    }
                } else {
                    toastMsg = getString(R.string.comment_success);
                }
                dataStore.updateUserTask("" + userId, 4, con + 1, System.currentTimeMillis());
                break;
            }
            case 5: {
                UserTask task = dataStore.getTask(5);
                int con = data.getShareCount();
                if (con < task.getFrequency()) {
                    if (task.getFire() > 0) {
                        toastMsg = task.getTitle() + " +" + task.getCredits() + getString(R.string.user_integration) + " " + task.getFire() + getString(R.string.user_fire);
                    } else {
                        toastMsg = task.getTitle() + " +" + task.getCredits() + getString(R.string.user_integration) + " ";
                    }
                } else {
                    toastMsg = getString(R.string.share_success);
                }
                dataStore.updateUserTask("" + userId, 5, con + 1, System.currentTimeMillis());
                break;
            }
            default:
                break;
        }
        // Only messages longer than three characters are shown. The toast is posted to the UI
        // thread so this method may be called from elsewhere.
        if (!TextUtils.isEmpty(toastMsg) && toastMsg.length() > 3) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(context, toastMsg);
                }
            });
        }
    }

    /**
     * Passed to the share dialog as its platform callback. All three callbacks are empty, so share
     * results cause no action on this screen.
     */
    public class ShareActionListener implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(Platform platform, int action) {
        }
    }

    /**
     * Builds the two pager pages. The article fragment is page 0 and the review fragment is page
     * 1. Both get the article id, title, description, cover, reply count and post id, and only the
     * article page also gets the statistics source ("other" when empty).
     */
    private void initFragments() {
        pagerAdapter = new SeedsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 covers both pages, so neither fragment is torn down while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(3);
        fragments = new ArrayList<>();
        fragment = new VideoArticleFragment();
        Bundle args = new Bundle();
        args.putString("statistics", EmptyUtils.isEmpty(statistics) ? "other" : statistics);
        args.putInt("aid", articleId);
        args.putString("title", title);
        args.putString("description", description);
        args.putString("img", coverImg);
        args.putInt("replies", replyCount);
        args.putInt("id", postId);
        fragment.setArguments(args);
        frg = new VideoArticleReviewFragment();
        Bundle reviewArgs = new Bundle();
        reviewArgs.putInt("aid", articleId);
        reviewArgs.putString("title", title);
        reviewArgs.putString("description", description);
        reviewArgs.putString("img", coverImg);
        reviewArgs.putInt("replies", replyCount);
        reviewArgs.putInt("id", postId);
        frg.setArguments(reviewArgs);
        fragments.add(fragment);
        fragments.add(frg);
        pagerAdapter.setFragments(fragments);
        // Both fragments call back into this activity: the review page through
        // ReviewActionListener and the article page through ArticleListener.
        frg.setListener(this);
        fragment.setArticleListener(this);
    }

    @SuppressLint("NewApi")
    private void applyTheme() {
        // Night mode swaps backgrounds, icons and the input hint colour. Day mode only sets the
        // two top-bar icons and leaves the layout's own day styling in place.
        if (nightMode) {
            rootLayout.setBackgroundResource(R.color.night_background_color);
            attentionLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_white_angle_circle_n));
            moreIv.setImageResource(R.drawable.more_right_n_up);
            editImageIcon.setImageResource(R.drawable.replay_comment_night_icon);
            order_iv.setImageResource(R.drawable.share_more_bottom_n);
            shareIv.setImageResource(R.drawable.share_more_bottom_n);
            bottomRlay.setBackgroundResource(R.drawable.main_bottom_night_bg);
            reviewLayout.setBackgroundResource(R.drawable.gradient_main_bottom_n_bg);
            reviewInfo.setBackgroundResource(R.drawable.bg_39_r6);
            articleReview.setTextColor(context.getResources().getColor(R.color.color_b9b9b9));
        } else {
            moreIv.setImageResource(R.drawable.more_right);
            shareIv.setImageResource(R.drawable.share_top_white);
        }
    }

    /**
     * Sets up the photo-source popup and the comment input. The input's root view is added to
     * rootLayout hidden, and it is shown later by the reply entry points.
     */
    private void initReviewPopup() {
        View view = createPhotoDialogView();
        // The popup fills the window and is focusable, so it takes touches and Back while open.
        popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background drawable is set together with outside-touchable so that taps
        // outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        sendPostReviewBiz = new SendPostReviewBiz(context, this);
        reviewPopView = sendPostReviewBiz.getRootLayout();
        rootLayout.addView(reviewPopView);
        reviewPopView.setVisibility(View.GONE);
        sendPostReviewBiz.setImagePickListener(new SendPostReviewBiz.ImagePickListener() {
            @Override
            public void onPickImage() {
                // When the input asks for an image, the camera/album popup opens centred, 30
                // pixels above the middle.
                popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, -30);
            }

            @Override
            public void onClose() {
            }
        });
        sendPostReviewBiz.hide();
        sendPostReviewBiz.setCommentCallback(this);
    }

    /**
     * Looks up the remaining views, sizes the player, creates the player and its timer, and wires
     * every click handler. It depends on initData having filled screenWidth, videoUrl, title,
     * coverImg and replyCount.
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.seed_vp);
        hateClickTv = (TextView) findViewById(R.id.hateClickTv);
        topRl = (RelativeLayout) findViewById(R.id.top_rl);
        reviewEditLayout = (LinearLayout) findViewById(R.id.review_layout_edit);
        fullScreenBtn = (ImageView) findViewById(R.id.full_screen);
        playBtn = (ImageView) findViewById(R.id.play_iv);
        waitIv = (ImageView) findViewById(R.id.wait_iv);
        reviewCoverView = findViewById(R.id.review_cover);
        rootLayout = (RelativeLayout) findViewById(R.id.root_ll);
        playBigBtn = (ImageView) findViewById(R.id.play_iv_big);
        timeAllTv = (TextView) findViewById(R.id.time_all);
        timeNowTv = (TextView) findViewById(R.id.time_now);
        titleTv = (TextView) findViewById(R.id.article_title);
        editContextTv = (TextView) findViewById(R.id.edit_context);
        commentHateTv = (TextView) findViewById(R.id.comment_hate);
        cancelTv = (TextView) findViewById(R.id.comment_menu_cancel);
        topicTabTv = (TextView) findViewById(R.id.topic_tab);
        seedTabTv = (TextView) findViewById(R.id.seed_tab);
        deleteTv = (TextView) findViewById(R.id.delete_tv);
        backIv = (ImageView) findViewById(R.id.top_back_iv);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setVisibility(View.GONE);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        topLayout = (RelativeLayout) findViewById(R.id.top_ll);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
        attentionLayout = (LinearLayout) findViewById(R.id.attentionLLay);
        iconIv = (ImageView) findViewById(R.id.iconIv);
        attentionTv = (TextView) findViewById(R.id.attentionTv);
        topBarLayout = (LinearLayout) findViewById(R.id.top_ll1);
        moreIv = (ImageView) findViewById(R.id.moreIv);
        // Created here because the collect, report and hate listeners below are attached to this
        // dialog.
        dialog = new CustomShareDialog(context, 3);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topRl.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = screenWidth * 9 / 16;
        topRl.setLayoutParams(lp);
        // The standalone collect row is hidden; collecting is reached through the share dialog.
        collectRlay.setVisibility(View.GONE);
        // gestures on the video area only count in full screen
        topRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (fullScreen) {
                    return playerManager.gestureDetector.onTouchEvent(event);
                }
                return false;
            }
        });
        FeedViewHelper.setTopPlaceholder(context, top_placeholder_view, nightMode);
        // The player starts inline with fill scaling. Its state callbacks (onPlay, onPause,
        // onLoading and so on) arrive on this activity.
        playerManager = new PlayerManager(this);
        playerManager.setFullScreenOnly(false);
        playerManager.setScaleType("fillParent");
        playerManager.playInFullScreen(false);
        playerManager.setPlayerStateListener(this);
        // With no URL from the intent, the player gets none here; the play button then falls back
        // to play(videoUrl) once showCommentData has filled it.
        if (!TextUtils.isEmpty(videoUrl)) {
            playerManager.setUrl(videoUrl);
        }
        playBtn.setVisibility(View.GONE);
        playBtn.setImageResource(R.drawable.live_video_play);
        playBigBtn.setImageResource(R.drawable.play_icon);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        // Until playback starts, this task asks the handler every 500ms, after a 1s delay, to grow
        // the seek bar maximum to the known duration. onPlay replaces it with the PROGRESS task.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(UPDATE_DURATION);
            }
        }, 1000, 500);
        // The cover image sits over the player until the handler hides it once playback runs.
        ImageLoader.loadCover(waitIv, coverImg, true, true);
        // A reply count of 0 hides the badge but keeps its space (INVISIBLE).
        if (replyCount > 0) {
            articleReviewNumber.setVisibility(View.VISIBLE);
            articleReviewNumber.setText(AppUtils.formatCount(replyCount));
        } else {
            articleReviewNumber.setVisibility(View.INVISIBLE);
        }

        fullScreenBtn.setOnClickListener(this);
        backIv.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        playBigBtn.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        topRl.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        deleteTv.setOnClickListener(this);
        commentHateTv.setOnClickListener(this);
        editContextTv.setOnClickListener(this);
        seedTabTv.setOnClickListener(this);
        topicTabTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        reviewCoverView.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        // A banStatus of 1 blocks commenting with a toast. Logged-in users open the input aimed at
        // the article itself (reply id 0, no name); others are sent to login.
        reviewInfo.setOnClickListener(view -> {
            if (banStatus == 1) {
                ToastUtils.showToast(context.getString(R.string.ban_comment));
                return;
            }
            if (isLogin) {
                try {
                    sendPostReviewBiz.setReplyTarget(articleId, 0, "", 0);
                    sendPostReviewBiz.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                UserManager.getInstance().toLogin(context);
            }
        });
        // Tapping the comment count jumps to page 1 and loads the first page of comments only if
        // that fragment has not loaded yet.
        articleReviewNumberLayout.setOnClickListener(view -> {
            try {
                if (viewPager != null) {
                    viewPager.setCurrentItem(1);
                }
                if (frg != null) {
                    if (!frg.hasLoadedFlag()) {
                        frg.loadFirstPage();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The row is disabled at once and re-enabled by handleLikeResult, showError, or the
        // branches below that send no request. likeClicking blocks a second request while one is
        // in flight.
        AppUtils.throttleClick(articleLikeRlay, aVoid -> {
            articleLikeRlay.setEnabled(false);
            if (pfs.getBoolean("user_login_state", false) && !EmptyUtils.isEmpty(token)) {
                if (userPresenter != null) {
                    if (likeClicking) {
                        return;
                    } else {
                        likeClicking = true;
                    }
                    // The same call with type 1 is made whether this likes or unlikes;
                    // handleLikeResult works out which from the previous action.
                    pending = true;
                    if (liked) {
                        userPresenter.likeOrHate(articleId, 1);
                    } else {
                        // For a new like, the animation plays first. The liked icon and a count of
                        // likeCount + 1 are drawn before the request is sent, so the user sees the
                        // result at once.
                        apngIv.setLikeAnimationFinish(() -> {
                            likeIv.setImageResource(nightMode ? R.mipmap.article_review_like_icon_select_n : R.mipmap.article_review_like_icon_select);
                            FeedViewHelper.updateLikeState(ArticleVideoActivity.this, centerTv, articleReviewNumber, likeIv, hateIv, true, hated, likeCount + 1, hateCount, nightMode);
                            userPresenter.likeOrHate(articleId, 1);
                        });
                        apngIv.play();
                    }
                    EventTracker.getInstance().trackLike(context, String.valueOf(articleId), true, true, liked, tagIds, "", propertiesMap);
                } else {
                    articleLikeRlay.setEnabled(true);
                }
            } else {
                UserManager.getInstance().toLogin(context);
                articleLikeRlay.setEnabled(true);
            }
        });
        // The share row and the more icon open the more dialog (false); the top share icon below
        // opens the base dialog (true).
        article_share_number_layout.setOnClickListener(view -> {
            showMoreDialog(false);
        });
        AppUtils.throttleClick(moreIv, aVoid -> {
            showMoreDialog(false);
        });
        AppUtils.throttleClickAction(shareIv, new ActionConsumer() {
            @Override
            public void accept(Object o) throws Throwable {
                showMoreDialog(true);
            }
        });
        AppUtils.throttleClick(attentionTv, aVoid -> {
            onAttentionTry();
        });
        // Closes the comment menu and asks the review fragment for its report dialog.
        hateClickTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reviewCoverView.setVisibility(View.GONE);
                reviewEditLayout.setVisibility(View.GONE);
                if (frg != null) {
                    frg.showReportDialog();
                }
            }
        });
        dialog.withClickListener(new CustomShareDialog.OnClickListener() {
            @Override
            public void onCollectClick() {
                // Token and login state are read again from preferences, since the user may have
                // logged in after the screen opened.
                token = pfs.getString("Token", "");
                isLogin = pfs.getBoolean("user_login_state", false);
                if (isLogin && !EmptyUtils.isEmpty(token)) {
                    // collected decides the direction of the toggle. Tracking only records the
                    // collect, not the un-collect.
                    if (collected) {
                        userPresenter.changeCollect(articleId, false);
                    } else {
                        userPresenter.changeCollect(articleId, true);
                        EventTracker.getInstance().trackCollect(context, String.valueOf(articleId), "", true, propertiesMap);
                    }
                } else {
                    UserManager.getInstance().toLogin(context);
                }
            }

            @Override
            public void onReportClick() {
                try {
                    // Reporting needs a saved token; without one the user goes to login.
                    boolean b = EmptyUtils.isEmpty(token);
                    if (!b) {
                        showReportDialog();
                    } else {
                        UserManager.getInstance().toLogin(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHateClick() {
                // pending = false marks the request as coming from the hate option, which
                // handleLikeResult uses to choose its branch. It shares the likeClicking guard
                // with the like button.
                if (pfs.getBoolean("user_login_state", false) && !EmptyUtils.isEmpty(token)) {
                    if (userPresenter != null) {
                        EventTracker.getInstance().trackLike(context, String.valueOf(articleId), true, true, hated, tagIds, "", propertiesMap);
                        if (likeClicking) {
                            return;
                        } else {
                            likeClicking = true;
                        }
                        pending = false;
                        userPresenter.likeOrHate(articleId, 2);
                    }
                } else {
                    UserManager.getInstance().toLogin(context);
                }
            }
        });
        // The loading placeholder covers rootLayout until updateNetState fades it out on a
        // connected network.
        loadingHolder = new PostLoadingReplaceHolderView(this);
        loadingHolder.attachToParent(rootLayout);
        loadingHolder.setLoadingStyle(nightMode, false);
        netErrorView = new NetErrorView(this);
        netErrorView.addToGroup(rootLayout);
        netErrorView.updateTheme(nightMode, true);
        // Retry: hides the error view, checks the network again, and reloads the article page.
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                netErrorView.hide();
                updateNetState();
                fragment.loadData();
            }
        });
    }

    /**
     * Colours the selected tab with the strong colour and the other with the muted one, using
     * night or day colours. Position 0 selects the topic tab and any other position selects the
     * seed tab.
     */
    private void updateTabColors(int itemPosition) {
        if (nightMode) {
            if (itemPosition == 0) {
                topicTabTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                seedTabTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            } else {
                topicTabTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                seedTabTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            }
        } else {
            if (itemPosition == 0) {
                topicTabTv.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                seedTabTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            } else {
                topicTabTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                seedTabTv.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
            }
        }
        setTabStyle(topicTabTv, itemPosition == 0);
        setTabStyle(seedTabTv, itemPosition != 0);
    }

    private void setTabStyle(TextView textView, boolean selected) {
        textView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // A selected tab is bold at full size; an unselected one is regular at 70% scale.
        textView.setScaleX(selected ? 1.0f : 0.7f);
        textView.setScaleY(selected ? 1.0f : 0.7f);
    }

    /**
     * 自定义弹窗
     */
    private View createPhotoDialogView() {
        // Inflates the camera/album/cancel sheet shown by popupWindow. Each option dismisses the
        // popup first and then checks its permission.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_comment_img, null);
        TextView cameraTv = (TextView) view.findViewById(R.id.user_img_camera);
        TextView fileTv = (TextView) view.findViewById(R.id.user_img_file);
        TextView cancelTv = (TextView) view.findViewById(R.id.user_img_cancel);
        cameraTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Without the camera permission, the rights banner explains why and request code
                // 100 is sent. doCamera or doFailCamera, matched by that code, hides the banner
                // again.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    rl_rights.setVisibility(View.VISIBLE);
                    tv_rights_title.setText(context.getString(R.string.camera_rights));
                    tv_rights_desc.setText(context.getString(R.string.camera_rights_desc));
                    PermissionGen.needPermission(ArticleVideoActivity.this, 100, new String[]{
                            Manifest.permission.CAMERA
                    });
                } else {
                    rl_rights.setVisibility(View.GONE);
                    openCamera();
                }
            }
        });
        fileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Only READ_EXTERNAL_STORAGE is checked, but the request (code 200) asks for both
                // storage permissions. doStorage and doFailStorage handle the outcome.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    rl_rights.setVisibility(View.VISIBLE);
                    tv_rights_title.setText(context.getString(R.string.storage_rights));
                    tv_rights_desc.setText(context.getString(R.string.storage_rights_desc));
                    PermissionGen.needPermission(ArticleVideoActivity.this, 200, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    });
                } else {
                    rl_rights.setVisibility(View.GONE);
                    openAlbum();
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // A tap on the sheet's own background outside the buttons also dismisses it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        return view;
    }

    /**
     * Only articles with a positive id can be reported. The reason list comes from the hates_array
     * resource.
     */
    private void showReportDialog() {
        if (articleId > 0) {
            YDInputDialog dialogView = new YDInputDialog(context, getString(R.string.describe_report),
                    getResources().getStringArray(R.array.hates_array), getString(R.string.submit), getString(R.string.cancel), 2);
            dialogView.setListener(new YDInputDialog.ClickListenerInterface() {
                @Override
                public void onReasonClick() {
                    // Tapping the reason field opens a scrolling picker with the same list, and
                    // the chosen item is copied back into the input dialog.
                    YdScollDialog scollDialog = new YdScollDialog(context, "", getResources().getStringArray(R.array.hates_array),
                            getString(R.string.submit), getString(R.string.cancel), 1);
                    scollDialog.show();
                    scollDialog.setClickListener(new YdScollDialog.ClickListenerInterface() {
                        @Override
                        public void onItemSelected(String s) {
                            dialogView.setSelectedReason(s);
                        }
                    });
                }

                @Override
                public void onConfirm(String reason) {
                    // Confirming shows a thank-you toast, closes the dialog and records a report
                    // event for the article.
                    ToastUtils.show(context, getString(R.string.thanks));
                    dialogView.dismiss();
                    EventTracker.getInstance().trackReport(context, String.valueOf(articleId), "", true, propertiesMap);
                }

                @Override
                public void onCancel() {
                    dialogView.dismiss();
                }
            });
            dialogView.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionGen looks up the annotated method whose requestCode matches and calls the
        // success or fail variant.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void doCamera() {
        rl_rights.setVisibility(View.GONE);
        openCamera();
    }

    @PermissionFail(requestCode = 100)
    public void doFailCamera() {
        rl_rights.setVisibility(View.GONE);
        ToastUtils.showToast(getString(R.string.no_camera_jurisdiction));
    }

    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
        rl_rights.setVisibility(View.GONE);
        openAlbum();
    }

    @PermissionFail(requestCode = 200)
    public void doFailStorage() {
        rl_rights.setVisibility(View.GONE);
        ToastUtils.showToast(getString(R.string.no_write_jurisdiction));
    }


    /**
     * 相册
     */
    private void openAlbum() {
        // Prepares a fresh image record, with an id equal to the current time in whole seconds,
        // before opening the photo picker.
        simpleImgBean = new SimpleImgBean(context);
        simpleImgBean.id = (int) (System.currentTimeMillis() / 1000);
        simpleImgBean.status = 0;
        simpleImgBean.url = "";
        Intent intent = new Intent(context, All_Photos_Activity.class);
        // The picker may take only as many images as fit under the limit of three: with 1 already
        // selected, pickCount is 2.
        LinkRouter.pickCount = 3 - sendPostReviewBiz.getSelectedImgs().size();
        LinkRouter.selectedIndex = 8;
        context.startActivity(intent);
    }

    /**
     * 照相
     */
    private void openCamera() {
        // The camera is used only with mounted external storage, because the photo is written to
        // simpleImgBean's file. Otherwise a no-SD toast shows.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            simpleImgBean = new SimpleImgBean(context);
            simpleImgBean.id = (int) (System.currentTimeMillis() / 1000);
            simpleImgBean.status = 0;
            simpleImgBean.url = "";
            //检测版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0及以上
                simpleImgBean.uri = FileProvider.getUriForFile(context, "com.evvirel.iplaymtg.fileprovider", simpleImgBean.imgFile);
                // From Android 7.0, a plain file URI may not be handed to another app, so a
                // FileProvider content URI is used and the camera app gets read access to it.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, simpleImgBean.uri);
            } else {
                //7.0以下
                intent.putExtra(MediaStore.EXTRA_OUTPUT, simpleImgBean.uri);
            }
            // Request code 0x2 is matched in onActivityResult, which adds the captured image to
            // the comment input.
            startActivityForResult(intent, 0x2);
        } else {
            ToastUtils.showToast(getString(R.string.no_sd));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the comment input, then leaves full screen, and only then finishes
        // through AppUtils with fromSource.
        if (sendPostReviewBiz.isShowing()) {
            sendPostReviewBiz.hide();
        } else {
            if (fullScreen) {
                exitFullScreen();
            } else {
                AppUtils.finishActivity(this, fromSource);
            }
        }
    }

    /**
     * 进度改变时只显示时间
     *
     * @param seekBar
     * @param progress
     * @param fromUser
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates only the current-time label. The player itself is moved in onStopTrackingTouch.
        timeNowTv.setText(playerManager.generateTime(seekBar.getProgress()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While seeking is true, the PROGRESS handler stops writing to the seek bar, so it does
        // not fight the user's drag.
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        // Seeks one second past the released position unless that passes the end. With max 60000,
        // a release at 20000 seeks to 21000, but at 59500 it stays at 59500.
        playerManager.getVideoView().seekTo(this.seekBar.getProgress() + 1000 > seekBar.getMax() ? seekBar.getProgress() : seekBar.getProgress() + 1000);
        // Releasing the thumb also resumes a paused player.
        if (!playerManager.isPlaying()) {
            playerManager.start();
        }
    }

    @Override
    public void onPlay() {
        // Playback has begun: the spinner hides, and the duration label and seek bar maximum come
        // from the player.
        loadingView.setVisibility(View.GONE);
        loadingView.pauseAnimation();
        timeAllTv.setText(playerManager.generateTime(playerManager.getDuration()));
        seekBar.setMax(playerManager.getDuration());
        playBtn.setImageResource(R.drawable.live_video_stop);
        playBigBtn.setImageResource(R.drawable.stop_icon);
        // The UPDATE_DURATION timer is stopped and replaced by one sending PROGRESS every 500ms
        // after a 1s delay.
        timer.cancel();
        timer = new Timer();
        // The cover image is hidden 100ms later through the handler, if it is still showing.
        if (waitIv.isShown()) {
            handler.sendEmptyMessageDelayed(HIDE_IMG, 100);
        }
        // Resets the auto-hide count. The first tick comes at 1000ms, so playTicks passes 10 on
        // the 11th tick, about 6000ms after playback starts.
        playTicks = 0;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(PROGRESS);
            }
        }, 1000, 500);
    }

    @Override
    public void onPause() {
        // Leaving the screen pauses a playing video and shows the play icons; the big button
        // returns only inline. The controls are slid back into view.
        super.onPause();
        if (playerManager.isPlaying()) {
            playerManager.pause();
            playBtn.setImageResource(R.drawable.live_video_play);
            playBigBtn.setImageResource(R.drawable.play_icon);
            if (!fullScreen) {
                playBigBtn.setVisibility(View.VISIBLE);
            }
        }
        controlsVisible = true;
        verticalGo1(bottomLayout);
        verticalGo(topLayout);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onComplete() {
        // At the end of playback the progress timer stops and the buttons return to their play
        // icons.
        timer.cancel();
        playBtn.setImageResource(R.drawable.live_video_play);
        playBigBtn.setImageResource(R.drawable.play_icon);
        loadingView.setVisibility(View.GONE);
        loadingView.pauseAnimation();
    }

    @Override
    public void onError() {
        loadingView.setVisibility(View.GONE);
        loadingView.pauseAnimation();
    }

    @Override
    public void onLoading() {
        // onLoading shows and animates the spinner; onPlay, onComplete and onError hide it and
        // pause its animation.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation();
    }

    @Override
    public void onClick(View view) {
        // One handler for all views registered with this listener, chosen by view id.
        int id = view.getId();
        if (id == R.id.top_back_iv) {
            if (fullScreen) {
                exitFullScreen();
            } else {
                AppUtils.finishActivity(this, fromSource);
            }
        } else if (id == R.id.full_screen) {
            if (!fullScreen) {
                enterFullScreen();
            }
        } else if (id == R.id.play_iv || id == R.id.play_iv_big) {
            try {
                // Play and pause share a button. A playing video is paused; otherwise the network
                // type decides whether to start at once.
                if (playerManager.isPlaying()) {
                    playBtn.setImageResource(R.drawable.live_video_play);
                    playBigBtn.setImageResource(R.drawable.play_icon);
                    playerManager.pause();
                } else {
                    // On Wi-Fi, playback starts directly. start() resumes when the player already
                    // has a URL; otherwise play(videoUrl) loads it.
                    if (NetworkUtils.isWifi(context)) {
                        playBtn.setImageResource(R.drawable.live_video_stop);
                        playBigBtn.setImageResource(R.drawable.stop_icon);
                        playTicks = 0;
                        if (!TextUtils.isEmpty(playerManager.getUrl())) {
                            playerManager.start();
                        } else {
                            playerManager.play(videoUrl);
                        }
                    } else {
                        // On other networks, a confirmation dialog is shown once. Accepting sets
                        // allow4g, so later taps in this activity play without asking.
                        if (!allow4g) {
                            YDialog ydialog = new YDialog(context, getString(R.string.play_video_with_4g_hint), "", getString(R.string.play), getString(R.string.cancel), R.drawable.nav_isexchange, 3);
                            ydialog.setListener(new YDialog.ClickListenerInterface() {
                                @Override
                                public void onFirstButtonClick() {
                                    playBtn.setImageResource(R.drawable.live_video_stop);
                                    playBigBtn.setImageResource(R.drawable.stop_icon);
                                    playTicks = 0;
                                    if (!TextUtils.isEmpty(playerManager.getUrl())) {
                                        playerManager.start();
                                    } else {
                                        playerManager.play(videoUrl);
                                    }
                                    ydialog.dismiss();
                                    allow4g = true;
                                }

                                @Override
                                public void onSecondButtonClick() {
                                    ydialog.dismiss();
                                }

                                @Override
                                public void onCancelClick() {
                                    ydialog.dismiss();
                                }
                            });
                            ydialog.show();
                        } else {
                            playBtn.setImageResource(R.drawable.live_video_stop);
                            playBigBtn.setImageResource(R.drawable.stop_icon);
                            playTicks = 0;
                            if (!TextUtils.isEmpty(playerManager.getUrl())) {
                                playerManager.start();
                            } else {
                                playerManager.play(videoUrl);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.top_rl) {
            // A tap on the player area toggles the controls: the top bar slides up, the bottom bar
            // slides down and the big button hides. Showing them also resets playTicks so the
            // auto-hide count starts again.
            if (controlsVisible) {
                controlsVisible = false;
                verticalRun(topLayout);
                verticalRun1(bottomLayout);
                playBigBtn.setVisibility(View.GONE);
            } else {
                playTicks = 0;
                controlsVisible = true;
                verticalGo1(bottomLayout);
                verticalGo(topLayout);
                if (!fullScreen) {
                    playBigBtn.setVisibility(View.VISIBLE);
                }
            }
        } else if (id == R.id.topic_tab) {
            try {
                viewPager.setCurrentItem(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.seed_tab) {
            try {
                viewPager.setCurrentItem(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.edit_context) {
            // The edit, delete and report rows pass the action to the review fragment. Delete and
            // report also close the comment menu.
            try {
                frg.onReplyClicked();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.delete_tv) {
            try {
                frg.onMoreMenu();
            } catch (Exception e) {
                e.printStackTrace();
            }
            reviewEditLayout.setVisibility(View.GONE);
            reviewCoverView.setVisibility(View.GONE);
        } else if (id == R.id.comment_menu_cancel || id == R.id.review_cover) {
            reviewEditLayout.setVisibility(View.GONE);
            reviewCoverView.setVisibility(View.GONE);
        } else if (id == R.id.comment_hate) {
            try {
                frg.showReportDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            reviewEditLayout.setVisibility(View.GONE);
            reviewCoverView.setVisibility(View.GONE);
            EventTracker.getInstance().trackCommentHate(context, true);
        } else if (id == R.id.collect_btn) {
            // Login is read fresh from preferences. Collecting happens at once, but un-collecting
            // asks for confirmation first.
            isLogin = pfs.getBoolean("user_login_state", false);
            if (isLogin) {
                if (!collected) {
                    collectArticle();
                } else {
                    YDialog ydialog = new YDialog(context, getString(R.string.besure_cancel_collect), "", getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_isexchange, 3);
                    ydialog.show();
                    ydialog.setListener(new YDialog.ClickListenerInterface() {
                        @Override
                        public void onFirstButtonClick() {
                            ydialog.dismiss();
                            cancelCollect();
                        }

                        @Override
                        public void onSecondButtonClick() {
                            ydialog.dismiss();
                        }

                        @Override
                        public void onCancelClick() {
                            ydialog.dismiss();
                        }
                    });
                }
            } else {
                UserManager.getInstance().toLogin(context);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the comment bar hides so the video has the full height; in portrait it
        // returns.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            reviewLayout.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            reviewLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bind must come before initViews, which uses bound views. context must be set before
        // initData, which opens the seed database with it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_video);
        ButterKnife.bind(this);
        context = this;
        timer = new Timer();
        // The order matters: initViews needs initData's values, initFragments needs the pager from
        // initViews, initReviewPopup needs rootLayout, and applyTheme needs views from initViews.
        initData();
        initViews();
        initFragments();
        initReviewPopup();
        applyTheme();
        updateTabColors(0);
        StatusBarHelper.Companion statusBarHelper = StatusBarHelper.Companion;
        // The status bar is made transparent over topRl, with night mode passed in. Dark mode is
        // turned off so the status bar icons stay light over the video.
        statusBarHelper.setTransparentStatusBarWithTitle(this, topRl, nightMode, false);
        statusBarHelper.setStatusBarDarkMode(this, false);
    }

    /**
     * Message codes for the handler below. The timer tasks send PROGRESS and UPDATE_DURATION, and
     * onPlay sends HIDE_IMG.
     */
    private final int HIDE_IMG = 21860;
    private final int PROGRESS = 21861;
    private final int UPDATE_DURATION = 21862;
    private final int REFRESH_PAGER = 9309;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_IMG:
                    if (waitIv.isShown()) {
                        waitIv.setVisibility(View.GONE);
                    }
                    break;
                case PROGRESS:
                    // The seek bar and time move only while the video plays and the user is not
                    // dragging. The count toward auto-hide also advances only then.
                    if (playerManager.isPlaying() && !seeking) {
                        timeNowTv.setText(playerManager.generateTime(playerManager.getCurrentPosition()));
                        seekBar.setProgress(playerManager.getCurrentPosition());
                        playTicks += 1;
                        // hide the controls after a while of playback
                        if (playTicks > 10 && controlsVisible) {
                            controlsVisible = false;
                            verticalRun(topLayout);
                            verticalRun1(bottomLayout);
                            playBigBtn.setVisibility(View.GONE);
                        }
                    }
                    // A second check hides the cover once playing, in case the delayed HIDE_IMG
                    // found it not yet shown.
                    if (playerManager.isPlaying() && waitIv.isShown()) {
                        waitIv.setVisibility(View.GONE);
                    }
                    break;
                case UPDATE_DURATION:
                    // The maximum only grows, so a duration that is still 0 or smaller before the
                    // stream loads never shrinks the bar.
                    if (seekBar.getMax() < playerManager.getDuration()) {
                        timeAllTv.setText(playerManager.generateTime(playerManager.getDuration()));
                        seekBar.setMax(playerManager.getDuration());
                    }
                    break;
                case REFRESH_PAGER:
                    pagerAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // A token saved after the screen opened (for example, after login) is picked up here and
        // put into both request maps.
        if (TextUtils.isEmpty(token)) {
            token = pfs.getString("Token", "");
            params.put("token", token);
            map.put("token", token);
        }
        // bandWidthDetach keeps the receiver from being registered twice across repeated resumes.
        // onDestroy unregisters it and clears the flag.
        if (!bandWidthDetach) {
            bandWidthDetach = true;
            loginStateReceiver = new LoginStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("Change_Login_State");
            intentFilter.addAction("user_regist_success");
            LocalBroadcastManager.getInstance(context).registerReceiver(loginStateReceiver, intentFilter);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In full screen, touches the gesture detector consumes are swallowed; everything else
        // goes to the default handling.
        if (fullScreen && playerManager.gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onDestroy() {
        // Releases what this screen holds: the spinner animation, the timer, the player, the
        // comment input, both presenters and the login receiver.
        super.onDestroy();
        if (loadingView != null) {
            loadingView.pauseAnimation();
            loadingView.removeUpdateListeners();
        }
        if (timer != null) {
            timer.cancel();
        }
        // playerManager.onDestroy is called whenever a player exists.
        if (playerManager != null) {
            playerManager.onDestroy();
        }
        if (sendPostReviewBiz != null) {
            sendPostReviewBiz.release();
        }
        if (userPresenter != null) {
            userPresenter.detach();
        }
        if (extraPresenter != null) {
            extraPresenter.detachView();
        }
        if (loginStateReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(loginStateReceiver);
        }
        // Cleared so a new registration can happen if onResume runs on this instance again.
        bandWidthDetach = false;
    }

    /**
     * Applies the post and user data sent for this article. The title, cover, video URL, counts
     * and post id from the server replace the intent values, and the player receives the new URL
     * when it is non-empty.
     */
    public void showCommentData(CommentBeanJson bean) {
        if (bean != null) {
            if (bean.getPost() != null) {
                try {
                    replyCount = bean.getPost().getReply_number();
                    title = bean.getPost().getTitle();
                    description = bean.getPost().getDescription();
                    coverImg = bean.getPost().getCover();
                    videoUrl = bean.getPost().getVideo_url();
                    postId = bean.getPost().getPost_id();
                    if (!TextUtils.isEmpty(videoUrl)) {
                        playerManager.setUrl(videoUrl);
                    }
                    titleTv.setText(title);
                    ImageLoader.loadCover(waitIv, coverImg, true, nightMode);
                    if (replyCount > 0) {
                        articleReviewNumber.setVisibility(View.VISIBLE);
                        articleReviewNumber.setText(AppUtils.formatCount(replyCount));
                    } else {
                        articleReviewNumber.setVisibility(View.INVISIBLE);
                    }
                    // The like and hate counts from the server become the base that
                    // handleLikeResult adjusts after each tap.
                    likeCount = bean.getPost().getLikes_number();
                    hateCount = bean.getPost().getHates_number();
                    try {
                        if (bean.getPost() != null) {
                            if (!EmptyUtils.isEmptyList(bean.getPost().getTags_data())) {
                                tagList = bean.getPost().getTags_data();
                                if (!EmptyUtils.isEmptyList(tagList)) {
                                    // tagIds has one slot per tag. A null entry in the list leaves
                                    // its slot null.
                                    tagIds = new String[tagList.size()];
                                    for (int i = 0; i < tagList.size(); i++) {
                                        if (tagList.get(i) != null) {
                                            tagIds[i] = String.valueOf(tagList.get(i).getTag_id());
                                        }
                                    }
                                }
                                // Comment deletion or editing is allowed when either the tag
                                // permission or the admin permission check passes for the delete
                                // or update path on any of the post's tags. onActionChanged uses
                                // these flags.
                                canDeleteComment = TagPermissionUtils.getInstance().hasTagPermission(tagList, "app/post/comment-delete")
                                        || TagPermissionUtils.getInstance().hasAdminPermission(tagList, "app/post/comment-delete");
                                canEditComment = TagPermissionUtils.getInstance().hasTagPermission(tagList, "app/post/comment-update")
                                        || TagPermissionUtils.getInstance().hasAdminPermission(tagList, "app/post/comment-update");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // userBean is kept for later taps. The collect state, the like/hate flags and
                    // the icons are all set from it, and nothing is touched when the server sends
                    // no user.
                    userBean = bean.getUser();
                    if (userBean != null) {
                        collected = bean.getUser().isCollected();
                        updateCollectButton();
                        applyUserAction(bean.getUser());
                        FeedViewHelper.updateLikeState(this, centerTv, articleReviewNumber, likeIv, hateIv, liked, hated, bean.getPost().getLikes_number(),
                                bean.getPost().getHates_number(), nightMode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps the user's action to the two flags: 1 is liked, 2 is hated, and any other value clears
     * both.
     */
    private void applyUserAction(UserBean user) {
        if (user.getAction() == 1) {
            liked = true;
            hated = false;
        } else if (user.getAction() == 2) {
            hated = true;
            liked = false;
        } else {
            liked = false;
            hated = false;
        }
    }

    @Override
    public void showData(Object data11) {
        // Presenter results come in two kinds: HandleEvent for collect and like/hate outcomes, and
        // AllRequestBeanJson for comment deletion.
        if (data11 instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) data11;
            if (HandleEvent.EventType.COLLECT_OK == event.getEventType()) {
                ToastUtils.show(context, getString(R.string.collection_success));
                collected = true;
                userBean.setCollected(true);
                updateCollectButton();
            } else if (HandleEvent.EventType.COLLECT_CANCEL_OK == event.getEventType()) {
                ToastUtils.show(context, getString(R.string.cancel_collect));
                collected = false;
                userBean.setCollected(false);
                updateCollectButton();
            } else if (HandleEvent.EventType.MAIN_POST_LIKE_OR_HATE == event.getEventType()) {
                handleLikeResult();
            }
        }
        // A deletion result, whether it succeeded or failed, closes the comment menu and clears
        // every selection index and pending delete target.
        if (data11 instanceof AllRequestBeanJson) {
            requestResult = (AllRequestBeanJson) data11;
            if (requestResult.isSuccess()) {
                // On success with no comment position selected, the reply at selectIndex (when
                // above 0) is marked as deleted in place: its text changes, its remark clears and
                // visible is set to 0.
                if (commPos <= 0) {
                    if (selectIndex > 0) {
                        replyList.get(selectIndex).getComment().setContent(getString(R.string.this_comment_delete));
                        replyList.get(selectIndex).getComment().setRemark("");
                        replyList.get(selectIndex).getComment().setVisible(0);
                    }
                }
                ToastUtils.show(context, getString(R.string.comment_delete));
            } else {
                ToastUtils.show(context, requestResult.getMsg());
            }
            reviewEditLayout.setVisibility(View.GONE);
            reviewCoverView.setVisibility(View.GONE);
            selectIndex = -1;
            commPos = -1;
            replyPos = -1;
            deleteBean = null;
            deleteJson = null;
        }
    }

    @Override
    public void onLightListener(float value) {

    }

    @Override
    public void onVoiceListener(String value) {

    }

    @Override
    public void onError(Object data) {

    }

    @Override
    public void showError(String message) {
        // Shows the message, then clears any half-finished selection or pending action. It
        // re-enables the follow and like controls and releases the likeClicking guard, so a failed
        // request does not leave them locked.
        ToastUtils.showToast(message);
        if (reviewPos > -1) {
            reviewPos = -1;
        }
        if (selectIndex > -1) {
            selectIndex = -1;
        }
        if (commPos > -1) {
            commPos = -1;
        }
        if (deleteJson != null) {
            deleteJson = null;
        }
        if (hateFlag) {
            hateFlag = false;
        }
        if (pendingShare) {
            pendingShare = false;
        }
        if (pendingDelete) {
            pendingDelete = false;
        }
        if (deleteBean != null) {
            deleteBean = null;
        }
        if (replyPos > -1) {
            replyPos = -1;
        }
        attentionTv.setEnabled(true);
        articleLikeRlay.setEnabled(true);
        if (likeClicking) {
            likeClicking = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The tab highlight follows position, the page whose left edge is on screen, so it flips
        // once the drag reaches page 1.
        if (positionOffsetPixels >= 0) {
            updateTabColors(position);
        }
    }

    @Override
    public void onCommentLoaded(CommentBeanJson comment) {

    }

    @Override
    public void onPageSelected(int i) {
        try {
            // Page 1 (comments) hides the follow bar, loads comments the first time and marks the
            // fragment visible. Page 0 brings the bar back only while a seed exists and has not
            // just been followed.
            if (i == 1) {
                if (attentionLayout.isShown()) {
                    attentionLayout.setVisibility(View.GONE);
                }
                if (frg != null) {
                    if (!frg.hasLoadedFlag()) {
                        frg.loadFirstPage();
                    }
                }
                if (frg != null) {
                    frg.setUserVisibleHint(true);
                }
            } else {
                if (frg != null) {
                    if (!seedEmpty) {
                        if (!attentionLayout.isShown()) {
                            attentionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    frg.setUserVisibleHint(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onActionChanged(boolean onlyEdit, boolean delete, boolean hate) {
        // Opens the comment menu. Comments the user may delete show delete and edit; others show
        // report. The tag permission flags then add delete or edit even when the first rule hid
        // them.
        reviewCoverView.setVisibility(View.VISIBLE);
        reviewEditLayout.setVisibility(View.VISIBLE);
        if (delete) {
            deleteTv.setVisibility(View.VISIBLE);
            editContextTv.setVisibility(View.VISIBLE);
            commentHateTv.setVisibility(View.GONE);
        } else {
            commentHateTv.setVisibility(View.VISIBLE);
            deleteTv.setVisibility(View.GONE);
            editContextTv.setVisibility(View.GONE);
        }
        // The hate row reads "cancel hate" when the comment is already hated.
        hateClickTv.setText(hate ? R.string.cancel_hate : R.string.hate);
        if (canDeleteComment) {
            deleteTv.setVisibility(View.VISIBLE);
        }
        if (canEditComment) {
            editContextTv.setVisibility(View.VISIBLE);
        }
    }

    public boolean checkLoginState() {
        // Re-reads the login flag, stores it in isLogin and returns it.
        return isLogin = pfs.getBoolean("user_login_state", false);
    }

    @Override
    public void onShowReplyInput(String urls, String cid, String name, boolean pinned, int openCommId,
                                 int seedId, int openReplyId, String nickName, int pinnedCommentId, String pinnedReplyUrls) {
        try {
            // A non-empty urls value means a saved draft with images, which is restored before the
            // input opens aimed at the chosen reply.
            if (!TextUtils.isEmpty(urls)) {
                sendPostReviewBiz.restoreDraft(urls, cid, pinnedReplyUrls);
            }
            // Pinned replies are passed as 1, others as 0.
            sendPostReviewBiz.setReplyTarget(articleId, openReplyId, nickName, pinned ? 1 : 0);
            sendPostReviewBiz.show();
            EventTracker.getInstance().trackComment(context, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAttentionTry() {
        // The button stays disabled until the hide animation ends or the failure toast shows.
        // Without a seed id (0), following fails at once.
        attentionTv.setEnabled(false);
        if (seedId != 0) {
            onAttentionSuccess(seedId);
        } else {
            ToastUtils.showToast(getString(R.string.attention_failed));
            attentionTv.setEnabled(true);
        }
    }

    public void onAttentionSuccess(int seedId) {
        animateAttentionHide();
    }

    private void animateAttentionHide() {
        // Slides the follow bar up by the top bar height plus 13dp over 500ms, which places it
        // fully behind the top bar.
        attentionLayout.animate().translationY(-(getTopBarHeight() + ScreenUtils.dip2px(this, 13.0f)))
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                                 @Override
                                 public void onAnimationEnd(Animator animation) {
                                     super.onAnimationEnd(animation);
                                     // Once the bar is out of view, a follow event for the seed is
                                     // posted on the app event bus. The label switches to the
                                     // followed state, and seedEmpty is set so onPageSelected will
                                     // not show the bar again.
                                     EventBus.getInstance().post(new AttentionSeedBean(String.valueOf(seedId)));
                                     attentionTv.setTextColor(getResources().getColor(R.color.color_3b68b8));
                                     attentionTv.setText(R.string.has_attention);
                                     ToastUtils.showToast(getString(R.string.attention_success));
                                     seedEmpty = true;
                                     attentionLayout.setVisibility(View.GONE);
                                     attentionTv.setEnabled(true);
                                 }
                             }
                ).start();
    }

    public void Out(View view) {
        // Fades the view to transparent over 500ms and then sets it to GONE, so it stops taking
        // touches.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        animator.setDuration(500);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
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

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    public void verticalGo(View view) {
        // Slides a view down from 370px above its place back to its resting position over 500ms;
        // used to bring the top controls back.
        ValueAnimator animator = ValueAnimator.ofFloat(-370.0f, 0.0f);
        animator.setTarget(view);
        animator.setDuration(500).start();
        animator.addUpdateListener(animation -> view.setTranslationY((Float) animation.getAnimatedValue()));
    }

    public void verticalGo1(View view) {
        // Slides a view up from 370px below back to its resting position; used to bring the bottom
        // controls back.
        ValueAnimator animator = ValueAnimator.ofFloat(370.0f, 0.0f);
        animator.setTarget(view);
        animator.setDuration(500).start();
        animator.addUpdateListener(animation -> view.setTranslationY((Float) animation.getAnimatedValue()));
    }

    public void verticalRun(View view) {
        // Moves a view up by 370px, out of sight above; used to hide the top controls.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, -370.0f);
        animator.setTarget(view);
        animator.setDuration(500).start();
        animator.addUpdateListener(animation -> view.setTranslationY((Float) animation.getAnimatedValue()));
    }

    public void verticalRun1(View view) {
        // Moves a view down by 370px, out of sight below; used to hide the bottom controls.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 370.0f);
        animator.setTarget(view);
        animator.setDuration(500).start();
        animator.addUpdateListener(animation -> view.setTranslationY((Float) animation.getAnimatedValue()));
    }

    @Override
    public void onCommentSubmit(boolean onlyReview, int pendingPos, int content, int replyPos1, String bestReplys, int success) {
        try {
            // After a submit callback, the input is reopened aimed at the article itself (reply id
            // 0, no name, not pinned).
            sendPostReviewBiz.setReplyTarget(articleId, 0, "", 0);
            sendPostReviewBiz.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(Object data) {
        try {
            // A newly posted comment is handed to the review fragment so it can add the comment to
            // its list.
            if (frg != null) {
                if (data instanceof CommentPlusBean) {
                    frg.onCommentPosted((CommentPlusBean) data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On a login change or new registration, the token and login flag are refreshed from
            // preferences and the article page reloads its data for the new user.
            String action = intent.getAction();
            if ("Change_Login_State".equals(action) || "user_regist_success".equals(action)) {
                token = pfs.getString("Token", "");
                isLogin = pfs.getBoolean("user_login_state", false);
                if (fragment != null) {
                    fragment.loadData();
                }
            }
        }
    }

    @Override
    public void onCancel2() {
        try {
            if (viewPager != null) {
                // The review fragment asks to go back to the article page.
                viewPager.setCurrentItem(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showReviewTab() {
        try {
            // Same as tapping the comment count: switch to page 1 and load comments only if none
            // are loaded yet.
            if (viewPager != null) {
                viewPager.setCurrentItem(1);
            }
            if (frg != null) {
                if (!frg.hasLoadedFlag()) {
                    frg.loadFirstPage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReplyRequested(int reviewId, int replyId, int status, String a) {
        try {
            // The input is aimed at the review id with the given status and name.
            sendPostReviewBiz.setReplyTarget(reviewId, status, a, 0);
            sendPostReviewBiz.show();
            EventTracker.getInstance().trackComment(context, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEdgeTouch() {

    }

    @Override
    public void onSwipeEnd() {

    }

    @Override
    public void onScroll(float percent, int which) {

    }

    @Override
    public void onScrollToClose() {

    }

    @Override
    public void onClick() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. Codes 0 and 1 read a picked image's path from the
        // returned URI; 0x2 is the camera shot started in openCamera.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0 || requestCode == 1) {
                Uri uri = data.getData();
                String path = AppUtils.getInstance().getPathFromUri(this, uri);
                simpleImgBean.path = path;
            } else if (requestCode == 0x2) {
                try {
                    // The new photo file is announced to the media scanner so the gallery sees it.
                    // GetPhotosService is started, and the image record is added to the comment
                    // input.
                    File file = new File(simpleImgBean.path);
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(Uri.fromFile(file));
                    context.sendBroadcast(scanIntent);
                    Intent intent = new Intent(context, GetPhotosService.class);
                    startService(intent);
                    sendPostReviewBiz.addImage(simpleImgBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The result is always passed on to the base class, so fragments and base-class handling
        // still see it.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
