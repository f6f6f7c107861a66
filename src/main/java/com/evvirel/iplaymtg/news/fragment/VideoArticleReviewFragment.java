/*
 * Shows and manages the comment list for one article or video inside ArticleVideoActivity.
 * readArguments builds requestParams and a UserPresenter; submitPostForm requests pages, and
 * showData merges each returned BBSPostListJson into commentList, which backs
 * ListVideoArticleReviewItemAdapter. Votes, edits, deletes and reports first record their target
 * in shared fields such as commentPosition, parentPosition/childCommentId, selectedIndex and
 * deleteIndex, then call the presenter. The matching showData branch applies the result at that
 * remembered index, and showError clears the fields. Events posted elsewhere (new comments, edits,
 * votes, token refreshes) arrive through handleEvent once initEventBus has subscribed.
 * onCreateView must run readArguments before bindViews.
 */
package com.evvirel.iplaymtg.news.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSCommentBean;
import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;
import com.evvirel.iplaymtg.bbs.bean.BBSPostListJson;
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson;
import com.evvirel.iplaymtg.bbs.bean.ReplyBean;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.common.bean.BaseBean;
import com.evvirel.iplaymtg.common.bean.RefreshTokenBean;
import com.evvirel.iplaymtg.news.activity.ArticleVideoActivity;
import com.evvirel.iplaymtg.news.adapter.DetailArticleReviewItemAdapter;
import com.evvirel.iplaymtg.news.adapter.ListVideoArticleReviewItemAdapter;
import com.evvirel.iplaymtg.news.bean.AllRequestBeanJson;
import com.evvirel.iplaymtg.news.bean.ArticleReviewJson;
import com.evvirel.iplaymtg.news.bean.CommentPlusBean;
import com.evvirel.iplaymtg.news.bean.IsLikeOrHate;
import com.evvirel.iplaymtg.news.bean.ResiveArticleReviewBean;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.user.bean.UserTask;
import com.evvirel.iplaymtg.user.bean.UserTaskByUid;
import com.evvirel.iplaymtg.view.YDInputDialog;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.YdScollDialog;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.database.LocalDataStore;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.FeedViewHelper;
import app.util3.HttpUtils2;
import app.util3.LoadingDialogs;
import app.util3.Logger;
import app.util3.NetworkUtils;
import app.util3.PostHelper;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements DataErrorView because the presenter is built with this fragment as its view, so
 * results come back through showData and errors through showError. As a View.OnClickListener it is
 * attached to both the cover view and the close icon, but onClick reacts only to close_iv.
 */
public class VideoArticleReviewFragment extends BaseFragment implements DataErrorView, View.OnClickListener {
    /**
     * Handler message codes; MSG_SHARE prefetches the share URL, MSG_UPDATE_COMMENT configures the
     * comment action menu, and MSG_REFRESH_LIST rebinds the adapter row given in arg1.
     */
    private static final int MSG_SHARE = 2322;
    private static final int MSG_UPDATE_COMMENT = 2323;
    private static final int MSG_REFRESH_LIST = 2324;
    /**
     * The "iplaymtg" preference file, opened in readArguments; login state, user id and token are
     * re-read from it at several points so they stay current after a login.
     */
    private SharedPreferences prefs;
    private YDInputDialog reportDialog;
    private YdScollDialog scrollDialog;
    private LinearLayoutManager listLayoutManager;
    private boolean isNight;
    /**
     * Wall-clock start of the current read session in milliseconds; 0 means no session is running,
     * which is how startReadTimer and stopReadTimer avoid double starts and double reports.
     */
    private long readStartTime;
    private LocalDataStore userTaskManager;
    private RelativeLayout rootLayout;
    private RelativeLayout hintLayout;
    private RelativeLayout reviewInfoLayout;
    private UserPresenter presenter;
    /**
     * Most recent page returned by the presenter, whether it came from a refresh or from
     * load-more.
     */
    private BBSPostListJson postList;
    private boolean isUserVisible;
    /**
     * The page kept from the last refresh; reply votes and onHateClick read the article source_id
     * from its main comment, so a refresh must have finished before those votes can be sent.
     */
    public BBSPostListJson currentPost;
    private boolean isComplexFont;
    private ListVideoArticleReviewItemAdapter commentAdapter;
    /**
     * Result of the last delete request, kept so its message can be shown when isSuccess is false.
     */
    private AllRequestBeanJson articleReviewJson;
    private RefreshManager artRefreshManager;
    private HandleEvent lastEvent;
    private RefreshManager swipeRefreshManager;
    /**
     * Index in commentList of the top-level comment whose vote is in flight; the HandleEvent
     * branches of showData update that row, and -1 means none.
     */
    private int commentPosition;
    /**
     * Id of the comment whose "more" menu was opened last; onHateClick votes on this id.
     */
    private int likedCommentId;
    private TextView hateClickTv;
    private RecyclerView reviewRecycler;
    private Context context;
    private EventBus rxBus;
    private RecyclerView detailRecycler;
    private TextView deleteTv;
    private TextView editContextTv;
    private SmartRefreshLayout artRefreshLayout;
    private SmartRefreshLayout swipeRefreshLayout;
    /**
     * Comment whose "more" menu is open; cleared when the detail panel finishes sliding out and on
     * any error.
     */
    private CommentBeanJson currentComment;
    private DetailArticleReviewItemAdapter detailAdapter;
    private LinearLayout editLayout;
    private LinearLayout reviewLayout;
    private TextView menuCancelTv;
    private TextView hateTv;
    private TextView shareInfoTv;
    private TextView reviewNumberTv;
    private View reviewCoverView;
    private TextView pageTitleTv;
    private Dialog loadingDialog;
    private ImageView orderIv;
    private ReviewActionListener listener;
    private ImageView editIconIv;
    private ImageView noReviewIv;
    private ArticleReviewJson articleReviewData;
    private YDInputDialog deleteDialog;
    private ArticleReviewJson mainReview;
    private YDialog actionDialog;
    private int articleId;
    private int replyCount;
    private int userId;
    private int screenHeight;
    private String imageUrl;
    private String articleTitle;
    private int screenWidth;
    private String toastText;
    private RelativeLayout detailRootLayout;
    private String token;
    private ImageView closeIv;
    private String shareUrl;
    private View extraView;
    /**
     * True from the moment a new top-level vote is sent until its HandleEvent result or an error
     * arrives; onCommentVoted ignores taps while it is set.
     */
    private boolean isActionPending;
    /**
     * Comment id taken from arg1 of MSG_UPDATE_COMMENT; report actions require it to be above 0,
     * and -1 means no comment is selected.
     */
    private int selectedCommentId;
    private boolean isLoggedIn;
    private boolean isShowArticleImg;
    /**
     * When true, the next non-refresh page first drops every comment from removeFromIndex onward
     * before appending.
     */
    private boolean isReloading;
    /**
     * Request map sent with every page request: token (when known), article_id, size 30,
     * last_comment_id as the paging cursor, and order ("hot" or "created").
     */
    private Map<String, Object> requestParams;
    /**
     * Hot comments followed by normal comments, in the same order the adapter shows them; every
     * stored index (commentPosition, selectedIndex, deleteIndex, parentPosition) points into this
     * list.
     */
    private List<CommentBeanJson> commentList;
    /**
     * Holding list for the rows cut off during a reload; removeAll uses it to drop those rows from
     * commentList.
     */
    private List<CommentBeanJson> removedComments;
    /**
     * True means the next BBSPostListJson replaces the list instead of appending to it; it starts
     * true so the first page replaces the empty list.
     */
    private boolean isRefreshing;
    /**
     * Prevents onLoadMore from issuing a second page request while one is outstanding; cleared by
     * showData and showError.
     */
    private boolean isLoadingMore;
    /**
     * Row of the parent comment when a reply (not a top-level comment) is being voted on; -1
     * routes vote results to commentPosition instead.
     */
    private int parentPosition;
    /**
     * Id of the reply being voted on; paired with parentPosition and reset to -1 after the result
     * is applied.
     */
    private int childCommentId;
    private int loginUserId;
    /**
     * First index to discard on the next reload; onReplyButtonClicked sets it to the replied-to
     * row and the reload resets it to 0.
     */
    private int removeFromIndex;
    /**
     * Row opened through the "more" menu; edit actions and ResiveArticleReviewBean events read and
     * write this row.
     */
    private int selectedIndex;
    /**
     * Row in commentList targeted by a delete; -1 sends delete results to the detail panel path
     * keyed by replyIndex.
     */
    private int deleteIndex;
    /**
     * Comment id to the time of its last new vote in milliseconds, used for the five-second
     * throttle in onCommentVoted.
     */
    private Map<Integer, Long> lastLikeTimes;
    /**
     * Makes loadFirstPage a one-time call.
     */
    private boolean hasLoaded;
    private Map<String, String> stringParams;
    private List<ArticleReviewJson.ReplysBean> replyList;
    private boolean isFirstShow;
    /**
     * Index into replyList for deletes in the detail panel; 0 stands for mainReview itself, and -1
     * means none.
     */
    private int replyIndex;
    private int pendingIndex;
    /**
     * Set by loadComments so that the next refreshed page only notifies the adapter instead of
     * re-attaching it.
     */
    private boolean isNotifyOnly;
    private HashMap<String, Object> readParams;
    private HashMap<String, Object> commentParams;
    /**
     * Secondary id from the last reply-to-user request; cleared once the reply has been inserted.
     */
    private int replyToPosition;
    /**
     * Row whose reply thread receives the next posted reply; while it is above -1, CommentPlusBean
     * events are skipped so that onCommentPosted can insert the reply instead.
     */
    private int pendingReplyPos;
    /**
     * Posts menu setup and row refreshes; see the switch in the constructor for the message codes
     * it accepts.
     */
    private Handler uiHandler;

    /**
     * Seeds the sentinels: -1 for "no row or id selected", 0 for the reload start, and true for
     * isRefreshing so the first page replaces the list.
     */
    public VideoArticleReviewFragment() {
        this.isActionPending = false;
        this.selectedCommentId = -1;
        this.isLoggedIn = false;
        this.isShowArticleImg = true;
        this.isReloading = false;
        this.requestParams = new HashMap<>();
        this.commentList = new ArrayList<>();
        this.removedComments = new ArrayList<>();
        this.isRefreshing = true;
        this.isLoadingMore = false;
        this.parentPosition = -1;
        this.childCommentId = -1;
        this.loginUserId = -1;
        this.removeFromIndex = 0;
        this.selectedIndex = -1;
        this.deleteIndex = -1;
        this.lastLikeTimes = new HashMap<>();
        this.hasLoaded = false;
        this.stringParams = new HashMap<>();
        this.replyList = new ArrayList<>();
        this.isFirstShow = true;
        this.replyIndex = -1;
        this.pendingIndex = -1;
        this.isNotifyOnly = false;
        this.readParams = new HashMap<>();
        this.commentParams = new HashMap<>();
        this.replyToPosition = -1;
        this.pendingReplyPos = -1;
        // Created with the no-argument Handler constructor, so it is bound to the Looper of the
        // thread that constructs the fragment.
        this.uiHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                int what = message.what;
                // A what of 9309 skips the switch and goes straight to the row refresh at the
                // bottom; MSG_REFRESH_LIST breaks out of the switch to the same refresh; any other
                // code returns.
                if (what != 9309) {
                    switch (what) {
                        case MSG_SHARE:
                            VideoArticleReviewFragment.this.prefetchShareUrl(VideoArticleReviewFragment.this.shareUrl);
                            return;
                        case MSG_UPDATE_COMMENT:
                            // Re-reads the user id so that a login since the fragment started
                            // decides ownership correctly.
                            VideoArticleReviewFragment.this.loginUserId = VideoArticleReviewFragment.this.prefs.getInt("userId", -1);
                            if (VideoArticleReviewFragment.this.currentComment != null) {
                                // The comment's author gets delete and edit, and anyone else gets
                                // report; this needs currentComment to carry a main comment and a
                                // user.
                                if (VideoArticleReviewFragment.this.loginUserId == VideoArticleReviewFragment.this.currentComment.getMain_comment().getUser().getId()) {
                                    VideoArticleReviewFragment.this.deleteTv.setVisibility(View.VISIBLE);
                                    VideoArticleReviewFragment.this.editContextTv.setVisibility(View.VISIBLE);
                                    VideoArticleReviewFragment.this.hateTv.setVisibility(View.GONE);
                                } else {
                                    VideoArticleReviewFragment.this.hateTv.setVisibility(View.VISIBLE);
                                    VideoArticleReviewFragment.this.deleteTv.setVisibility(View.GONE);
                                    VideoArticleReviewFragment.this.editContextTv.setVisibility(View.GONE);
                                }
                            }
                            // Activity-level permissions can add delete and edit on top of the
                            // ownership choice; the cast requires the host activity to be
                            // ArticleVideoActivity.
                            if (((ArticleVideoActivity) VideoArticleReviewFragment.this.getActivity()).canDeleteComment) {
                                VideoArticleReviewFragment.this.deleteTv.setVisibility(View.VISIBLE);
                            }
                            if (((ArticleVideoActivity) VideoArticleReviewFragment.this.getActivity()).canEditComment) {
                                VideoArticleReviewFragment.this.editContextTv.setVisibility(View.VISIBLE);
                            }
                            // arg1 carries the comment id that onCommentMore put into the message.
                            VideoArticleReviewFragment.this.selectedCommentId = message.arg1;
                            try {
                                if (VideoArticleReviewFragment.this.listener != null && VideoArticleReviewFragment.this.currentComment != null && VideoArticleReviewFragment.this.currentComment.getMain_comment() != null && VideoArticleReviewFragment.this.currentComment.getMain_comment().getUser() != null) {
                                    // Tells the host that a top-level comment (isReply false) was
                                    // selected, whether the viewer owns it, and whether the
                                    // viewer's current action on it is 2, the hate state set by
                                    // the vote results.
                                    VideoArticleReviewFragment.this.listener.onActionChanged(false, VideoArticleReviewFragment.this.loginUserId == VideoArticleReviewFragment.this.currentComment.getMain_comment().getUser().getId(), VideoArticleReviewFragment.this.currentComment.getMain_comment().getAction() == 2);
                                }
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        case MSG_REFRESH_LIST:
                            break;
                        default:
                            return;
                    }
                }
                try {
                    // arg1 is the adapter position here; any exception from the adapter is
                    // printed, not rethrown.
                    VideoArticleReviewFragment.this.commentAdapter.refreshItemSafely(message.arg1);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        };
    }

    /**
     * Uses the id of the last comment in commentList as the cursor. For example, if the last row
     * has id 871, last_comment_id becomes the string "871". Nothing is sent while a load is
     * pending, when the list is empty, or when the last row lacks a comment.
     */
    private void onLoadMore(SmartRefreshLayout refreshLayout) {
        if (!this.isLoadingMore && this.commentList.size() != 0 && this.commentList.get(this.commentList.size() - 1) != null && this.commentList.get(this.commentList.size() - 1).getMain_comment() != null && this.commentList.get(this.commentList.size() - 1).getMain_comment().getComment() != null) {
            this.requestParams.put("last_comment_id", "" + this.commentList.get(this.commentList.size() - 1).getMain_comment().getComment().getId());
            this.presenter.submitPostForm(this.requestParams);
            // Set after the request so the guard above blocks repeated pulls until showData or
            // showError clears it.
            this.isLoadingMore = true;
        }
    }

    /**
     * Entry point for every event-bus object; each type is matched by instanceof, and any runtime
     * exception in the updates is caught and printed so the subscription stays alive.
     */
    private void handleEvent(Object event) throws Throwable {
        try {
            if (event instanceof RefreshTokenBean) {
                RefreshTokenBean refresh = (RefreshTokenBean) event;
                // Only the token field changes here; requestParams keeps whatever token it already
                // holds.
                this.token = refresh.token;
                Logger.getInstance().debug("----", "videoArticleReviews_token:<hidden>");
            } else if (event instanceof CommentPlusBean) {
                // A reply in progress owns the next posted comment, which onCommentPosted inserts
                // into that thread instead of the top of the list.
                if (this.pendingReplyPos > -1) {
                    return;
                }
                CommentPlusBean comment_plus = (CommentPlusBean) event;
                if (!EmptyUtils.isNull(comment_plus.getComment()) && !EmptyUtils.isNull(comment_plus.getUser())) {
                    // Wraps the posted comment in the same three-level shape the server pages use
                    // (CommentBeanJson → BBSCommentBean → BBSPostBean) so the adapter can render
                    // it like any loaded comment.
                    CommentBeanJson mcomment = new CommentBeanJson();
                    BBSCommentBean main_comment = new BBSCommentBean();
                    BBSPostBean post = new BBSPostBean();
                    UserBean user = comment_plus.getUser();
                    user.setBadge_json(user.getBadge_json());
                    main_comment.setUser(user);
                    post.setId(comment_plus.getComment().getId());
                    // The remark field holds the image list; normalizeImageSeparators turns it
                    // into the form stored in imgs.
                    post.setImgs(AppUtils.normalizeImageSeparators(comment_plus.getComment().getRemark()));
                    post.setCreated(comment_plus.getComment().getCreated());
                    post.setSource_id(comment_plus.getComment().getArticle());
                    post.setReceiver_id(comment_plus.getComment().getSomeone());
                    post.setReceiver_name(comment_plus.getComment().getSomeoneName());
                    post.setAt_users_json(comment_plus.getComment().getAtUsers());
                    post.setContent(comment_plus.getComment().getContent());
                    main_comment.setComment(post);
                    mcomment.setMain_comment(main_comment);
                    if (this.commentAdapter != null) {
                        this.commentAdapter.addComment(mcomment);
                    }
                }
                // Counts toward the review task whenever no reply is pending, even if the event
                // lacked a comment or user and nothing was added.
                recordTaskProgress(4);
            }
            // An edit result is written into the row at selectedIndex, so onCommentMore must have
            // set that index; with -1 the list lookup throws and the outer catch prints it.
            if (event instanceof ResiveArticleReviewBean) {
                ResiveArticleReviewBean srab = (ResiveArticleReviewBean) event;
                this.commentList.get(this.selectedIndex).getMain_comment().getComment().setContent(srab.getContent());
                this.commentList.get(this.selectedIndex).getMain_comment().getComment().setImgs(AppUtils.normalizeImageSeparators(srab.getRemark()));
                this.commentList.get(this.selectedIndex).getMain_comment().getComment().setAt_users_json(srab.getAtUsers());
                if (this.noReviewIv.isShown()) {
                    this.noReviewIv.setVisibility(View.GONE);
                }
                // A full setComments rebind so the edited text, images and mentions all redraw.
                this.commentAdapter.setComments(this.commentList, this.isRefreshing);
            }
            // Syncs a vote made elsewhere into every row whose comment id matches. There is no
            // break, so a comment listed both as hot and as normal is updated in both rows.
            if (event instanceof IsLikeOrHate) {
                IsLikeOrHate like_or = (IsLikeOrHate) event;
                for (int i = 0; i < this.commentList.size(); i++) {
                    if (this.commentList.get(i).getMain_comment().getComment().getId() == like_or.getId()) {
                        // Cancel removes the viewer's current vote. For example, action 1 with
                        // like_num 5 becomes like_num 4 and action 0; the counts never go below 0.
                        if (like_or.isCancel()) {
                            if (this.commentList.get(i).getMain_comment().getAction() == 1 && this.commentList.get(i).getMain_comment().getComment().getLike_num() > 0) {
                                this.commentList.get(i).getMain_comment().getComment().setLike_num(this.commentList.get(i).getMain_comment().getComment().getLike_num() - 1);
                            }
                            if (this.commentList.get(i).getMain_comment().getAction() == 2 && this.commentList.get(i).getMain_comment().getComment().getHate_num() > 0) {
                                this.commentList.get(i).getMain_comment().getComment().setHate_num(this.commentList.get(i).getMain_comment().getComment().getHate_num() - 1);
                            }
                            this.commentList.get(i).setAction(0);
                            this.commentAdapter.updateCommentAction(i, false, true);
                        } else {
                            // Switching to hate takes back a like when one is counted. For
                            // example, like_num 5, hate_num 2 and action 1 become like 4, hate 3
                            // and action 2.
                            if (like_or.isHate()) {
                                if ((this.commentList.get(i).getMain_comment().getAction() == 2 || this.commentList.get(i).getMain_comment().getAction() == 1) && this.commentList.get(i).getMain_comment().getComment().getLike_num() > 0) {
                                    this.commentList.get(i).getMain_comment().getComment().setLike_num(this.commentList.get(i).getMain_comment().getComment().getLike_num() - 1);
                                }
                                this.commentList.get(i).setAction(2);
                                this.commentList.get(i).getMain_comment().getComment().setHate_num(this.commentList.get(i).getMain_comment().getComment().getHate_num() + 1);
                                this.commentAdapter.updateCommentAction(i, false, false);
                            }
                            // The mirror case: a prior vote releases one hate if hate_num is
                            // positive, then like_num rises by one and the action becomes 1.
                            if (like_or.isLike()) {
                                if ((this.commentList.get(i).getMain_comment().getAction() == 2 || this.commentList.get(i).getMain_comment().getAction() == 1) && this.commentList.get(i).getMain_comment().getComment().getHate_num() > 0) {
                                    this.commentList.get(i).getMain_comment().getComment().setHate_num(this.commentList.get(i).getMain_comment().getComment().getHate_num() - 1);
                                }
                                this.commentList.get(i).setAction(1);
                                this.commentList.get(i).getMain_comment().getComment().setLike_num(this.commentList.get(i).getMain_comment().getComment().getLike_num() + 1);
                                this.commentAdapter.updateCommentAction(i, true, false);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports an ad interaction only for a logged-in user with a stored token; adCode is added as
     * externalAd when non-empty, and the remaining fixed fields are sent through saveUserConfig.
     */
    private void sendAdStat(int adId, String adCode) {
        if (this.prefs.getBoolean("user_login_state", false) && !TextUtils.isEmpty(this.prefs.getString("Token", ""))) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("ad", adId);
            if (!EmptyUtils.isEmptyString(adCode)) {
                params.put("externalAd", adCode);
            }
            params.put("client", 3);
            params.put("clazz", 2);
            params.put("posi", 3);
            params.put("token", this.prefs.getString("Token", ""));
            this.presenter.saveUserConfig(params);
        }
    }

    /**
     * Task codes handled: 2 read, 3 support (like), 4 review and 5 share. For 3, 4 and 5 a reward
     * text is built while the count is below the task frequency, and a plain success text after
     * that. The stored count always rises by one. A user with no task record, or any other code,
     * changes nothing.
     */
    private void recordTaskProgress(int type) {
        UserTaskByUid userTaskByUid = this.userTaskManager.getUserTaskByUidWithContext(this.context, "" + this.userId);
        if (userTaskByUid == null) {
            return;
        }
        // Example for a review task with frequency 3: a count of 2 yields the reward text and
        // stores 3, and the next review finds 3, which is not below 3, so comment_success is used
        // and 4 is stored.
        if (type != 2) {
            if (type != 3) {
                if (type != 4) {
                    if (type == 5) {
                        UserTask task = this.userTaskManager.getTask(5);
                        int shareCount = userTaskByUid.getShareCount();
                        if (shareCount < task.getFrequency()) {
                            if (task.getFire() > 0) {
                                this.toastText = task.getTitle() + " +" + task.getCredits() + getString(R.string.user_integration) + " " + task.getFire() + getString(R.string.user_fire);
                            } else {
                                this.toastText = task.getTitle() + " +" + task.getCredits() + getString(R.string.user_integration) + " ";
                            }
                        } else {
                            this.toastText = getString(R.string.share_success);
                        }
                        this.userTaskManager.updateUserTask("" + this.userId, 5, shareCount + 1, System.currentTimeMillis());
                    }
                } else {
                    UserTask task = this.userTaskManager.getTask(4);
                    int reviewCount = userTaskByUid.getReviewCount();
                    if (reviewCount < task.getFrequency()) {
                        if (task.getFire() > 0) {
                            this.toastText = task.getTitle() + " +" + task.getCredits() + getString(R.string.user_integration) + " " + task.getFire() + getString(R.string.user_fire);
                        } else {
                            this.toastText = task.getTitle() + " +" + task.getCredits() + getString(R.string.user_integration) + " ";
                        }
                    } else {
                        this.toastText = getString(R.string.comment_success);
                    }
                    this.userTaskManager.updateUserTask("" + this.userId, 4, reviewCount + 1, System.currentTimeMillis());
                }
            } else {
                UserTask task = this.userTaskManager.getTask(3);
                int supportCount = userTaskByUid.getSupportCount();
                if (supportCount < task.getFrequency()) {
                    if (task.getFire() > 0) {
                        this.toastText = task.getTitle() + " +" + task.getCredits() + getString(R.string.user_integration) + " " + task.getFire() + getString(R.string.user_fire);
                    } else {
                        this.toastText = task.getTitle() + " +" + task.getCredits() + getString(R.string.user_integration) + " ";
                    }
                } else {
                    // Once the support quota is used up, the text becomes the literal "1" instead
                    // of a resource string.
                    this.toastText = "1";
                }
                this.userTaskManager.updateUserTask("" + this.userId, 3, supportCount + 1, System.currentTimeMillis());
            }
        } else {
            // Read progress only increments the stored count and builds no text.
            this.userTaskManager.updateUserTask("" + this.userId, 2, userTaskByUid.getReadCount() + 1, System.currentTimeMillis());
        }
    }

    /**
     * Toggles the order between "hot" and "created" and reloads from the first page. containsValue
     * scans every value in requestParams, not just "order", so a request for the sort already in
     * effect returns early. For example, with order "hot", content "created" is not found, and
     * because "hot" is present the order switches to "created".
     */
    private void changeOrder(String content) {
        if (this.requestParams.containsValue(content)) {
            return;
        }
        if (this.requestParams.containsValue("hot")) {
            this.requestParams.put("order", "created");
            EventTracker.getInstance().trackCommentSort(getContext(), "created", true, this.commentParams);
        } else {
            this.requestParams.put("order", "hot");
            EventTracker.getInstance().trackCommentSort(getContext(), "hot", true, this.commentParams);
        }
        if (this.commentAdapter != null) {
            // The adapter's colour flag follows the active order, and it is true only for
            // "created".
            this.commentAdapter.setColorSwapped(this.requestParams.containsValue("created"));
        }
        this.isRefreshing = true;
        // Resets the cursor to 0 and marks a refresh, so the returned page replaces the list
        // instead of being appended.
        this.requestParams.put("last_comment_id", 0);
        this.commentAdapter.setHasMoreData(false, this.isRefreshing);
        this.presenter.submitPostForm(this.requestParams);
    }

    /**
     * Delete dialog for a comment the viewer does not own, offering the delete_array reasons;
     * nothing is shown without a full currentComment chain.
     */
    private void showDeleteDialog() {
        if (this.currentComment != null && this.currentComment.getMain_comment() != null && this.currentComment.getMain_comment().getComment() != null) {
            this.deleteDialog = new YDInputDialog(this.context, getString(R.string.delete_comment), getResources().getStringArray(R.array.delete_array), getString(R.string.submit), getString(R.string.cancel), YDInputDialog.TYPE_DELETE);
            this.deleteDialog.setListener(new YDInputDialog.ClickListenerInterface() {
                @Override
                public void onConfirm(String reason) {
                    EventTracker.getInstance().trackCommentDeleteClick(VideoArticleReviewFragment.this.context, String.valueOf(VideoArticleReviewFragment.this.currentComment.getMain_comment().getComment().getId()), String.valueOf(VideoArticleReviewFragment.this.loginUserId), true, VideoArticleReviewFragment.this.commentParams);
                    // Deletes by comment id only, so the reason text passed to onConfirm is not
                    // sent with the request.
                    VideoArticleReviewFragment.this.presenter.deleteBbsPost(VideoArticleReviewFragment.this.currentComment.getMain_comment().getComment().getId());
                    ToastUtils.showToastMessage(VideoArticleReviewFragment.this.context, VideoArticleReviewFragment.this.getString(R.string.data_is_deleting));
                    VideoArticleReviewFragment.this.deleteDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    VideoArticleReviewFragment.this.deleteDialog.dismiss();
                }

                @Override
                public void onReasonClick() {
                    YdScollDialog scrollDialog = new YdScollDialog(VideoArticleReviewFragment.this.context, "", VideoArticleReviewFragment.this.getResources().getStringArray(R.array.delete_array), VideoArticleReviewFragment.this.getString(R.string.submit), VideoArticleReviewFragment.this.getString(R.string.cancel), 1);
                    scrollDialog.show();
                    // The picked reason is copied into the input dialog through a method reference
                    // to setSelectedReason.
                    scrollDialog.setClickListener(VideoArticleReviewFragment.this.deleteDialog::setSelectedReason);
                }
            });
            this.deleteDialog.show();
        }
    }

    /**
     * Keeps the earliest start when both onResume and setUserVisibleHint call this for the same
     * session.
     */
    private void startReadTimer() {
        if (this.readStartTime == 0L) {
            this.readStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Reports the elapsed time and then resets to 0. For example, a start at 10000 ms and a stop
     * at 25000 ms report 15000 ms. A second call with the timer at 0 reports nothing.
     */
    private void stopReadTimer() {
        long startTime = this.readStartTime;
        if (startTime > 0L) {
            long durationMillis = DateUtils.getAbsDifference(startTime, System.currentTimeMillis());
            EventTracker.getInstance().trackCommentClose(this.context, durationMillis, "0", true, this.readParams);
        }
        if (this.readStartTime > 0L) {
            this.readStartTime = 0L;
        }
    }

    /**
     * Needs context to be set and arguments to be present, and must run before bindViews, which
     * reads replyCount, isNight and userTaskManager from here.
     */
    private void readArguments() {
        Bundle args = getArguments();
        this.articleId = args.getInt("aid", -1);
        this.imageUrl = args.getString("img", "");
        this.articleTitle = args.getString("title", "");
        this.replyCount = args.getInt("replies", 0);
        this.screenWidth = ScreenUtils.getWindowWidth(this.context);
        this.screenHeight = ScreenUtils.getWindowHeight(this.context);
        this.prefs = this.context.getSharedPreferences("iplaymtg", 0);
        this.isComplexFont = this.prefs.getBoolean("ComplexFont", false);
        this.isNight = this.prefs.getBoolean("isNight", false);
        this.userId = this.prefs.getInt("userId", -1);
        this.token = this.prefs.getString("Token", "");
        this.isShowArticleImg = this.prefs.getBoolean("ShowArticleImg", true);
        this.isLoggedIn = this.prefs.getBoolean("user_login_state", false);
        // An empty stored token is left out of the request rather than sent as an empty value.
        if (!"".equals(this.token)) {
            this.requestParams.put("token", this.token);
        }
        this.requestParams.put("article_id", this.articleId);
        // Page size 30 matches the short-page check in showData, which compares the normal comment
        // count to 30.
        this.requestParams.put("size", 30);
        this.requestParams.put("last_comment_id", 0);
        this.requestParams.put("order", "hot");
        this.userTaskManager = LocalDataStore.getInstance();
        // The database opened here is closed in onDestroy.
        this.userTaskManager.openDatabase();
        // Passing this fragment as the view routes every presenter result into showData or
        // showError.
        this.presenter = new UserPresenter(this, this.context);
    }

    /**
     * Finds the views, wires the click listeners, the adapters and their action callbacks, the two
     * refresh layouts and the theme colours.
     */
    private void bindViews(View view) {
        this.rootLayout = (RelativeLayout) view.findViewById(R.id.rl_article_root);
        this.hateClickTv = (TextView) view.findViewById(R.id.hateClickTv);
        this.hintLayout = (RelativeLayout) view.findViewById(R.id.rl_article_no_data);
        this.hintLayout.setVisibility(View.GONE);
        this.reviewInfoLayout = (RelativeLayout) view.findViewById(R.id.review_info);
        this.deleteTv = (TextView) view.findViewById(R.id.delete_tv);
        this.editContextTv = (TextView) view.findViewById(R.id.edit_context);
        this.noReviewIv = (ImageView) view.findViewById(R.id.no_review_iv);
        // The back icon only forwards to the host through onCancel2 and does nothing when no
        // listener is set.
        view.findViewById(R.id.user_col_page_cancel_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoArticleReviewFragment.this.listener != null) {
                    VideoArticleReviewFragment.this.listener.onCancel2();
                }
            }
        });
        TextView tvBbsReviewTitle = (TextView) view.findViewById(R.id.article_review);
        tvBbsReviewTitle.setText(R.string.write_comment_2);
        this.reviewNumberTv = (TextView) view.findViewById(R.id.article_review_number);
        this.pageTitleTv = (TextView) view.findViewById(R.id.article_review_page_title_tv);
        // Shows the reply count passed in the arguments; this view is not updated as comments
        // load.
        this.reviewNumberTv.setText(Integer.toString(this.replyCount));
        this.editLayout = (LinearLayout) view.findViewById(R.id.review_layout_edit);
        this.reviewLayout = (LinearLayout) view.findViewById(R.id.review_layout);
        this.reviewLayout.setVisibility(View.GONE);
        this.reviewCoverView = view.findViewById(R.id.review_cover);
        this.reviewCoverView.setOnClickListener(this);
        this.detailRootLayout = (RelativeLayout) view.findViewById(R.id.review_detail_rl);
        this.closeIv = (ImageView) view.findViewById(R.id.close_iv);
        this.hateTv = (TextView) view.findViewById(R.id.comment_hate);
        this.shareInfoTv = (TextView) view.findViewById(R.id.article_share_info);
        this.orderIv = (ImageView) view.findViewById(R.id.order_iv);
        this.editIconIv = (ImageView) view.findViewById(R.id.edit_image_icon);
        this.menuCancelTv = (TextView) view.findViewById(R.id.comment_menu_cancel);
        // Closing the menu also forgets the selection, so later edit or delete actions need a
        // fresh "more" tap.
        this.menuCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoArticleReviewFragment.this.editLayout.setVisibility(View.GONE);
                VideoArticleReviewFragment.this.reviewCoverView.setVisibility(View.GONE);
                VideoArticleReviewFragment.this.selectedCommentId = -1;
                VideoArticleReviewFragment.this.deleteIndex = -1;
                VideoArticleReviewFragment.this.selectedIndex = -1;
            }
        });
        this.editContextTv.setOnClickListener(v -> onEditClick(v));
        // Report path from the menu; the dialog opens only for a selected id above 0, and the menu
        // and cover are hidden either way.
        this.hateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoArticleReviewFragment.this.selectedCommentId > 0) {
                    VideoArticleReviewFragment.this.reportDialog = new YDInputDialog(VideoArticleReviewFragment.this.context, VideoArticleReviewFragment.this.getString(R.string.describe_report), VideoArticleReviewFragment.this.getResources().getStringArray(R.array.hates_array), VideoArticleReviewFragment.this.getString(R.string.submit), VideoArticleReviewFragment.this.getString(R.string.cancel), 2);
                    VideoArticleReviewFragment.this.reportDialog.setListener(new YDInputDialog.ClickListenerInterface() {
                        @Override
                        public void onConfirm(String reason) {
                            PostHelper.sendPost(VideoArticleReviewFragment.this.selectedCommentId, VideoArticleReviewFragment.this.token, "artcomment", reason);
                            ToastUtils.showToastMessage(VideoArticleReviewFragment.this.context, VideoArticleReviewFragment.this.getString(R.string.thanks));
                            VideoArticleReviewFragment.this.reportDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            VideoArticleReviewFragment.this.reportDialog.dismiss();
                        }

                        @Override
                        public void onReasonClick() {
                            VideoArticleReviewFragment.this.scrollDialog = new YdScollDialog(VideoArticleReviewFragment.this.context, "", VideoArticleReviewFragment.this.getResources().getStringArray(R.array.hates_array), VideoArticleReviewFragment.this.getString(R.string.submit), VideoArticleReviewFragment.this.getString(R.string.cancel), 1);
                            // Dialogs are shown only while the activity is alive and not
                            // finishing, so no window is attached to a dying activity.
                            if (VideoArticleReviewFragment.this.getActivity() != null && !VideoArticleReviewFragment.this.getActivity().isFinishing()) {
                                VideoArticleReviewFragment.this.scrollDialog.show();
                            }
                            VideoArticleReviewFragment.this.scrollDialog.setClickListener(new YdScollDialog.ClickListenerInterface() {
                                @Override
                                public void onItemSelected(String itemSelected) {
                                    VideoArticleReviewFragment.this.reportDialog.setSelectedReason(itemSelected);
                                }
                            });
                        }
                    });
                    if (VideoArticleReviewFragment.this.getActivity() != null && !VideoArticleReviewFragment.this.getActivity().isFinishing()) {
                        VideoArticleReviewFragment.this.reportDialog.show();
                    }
                }
                VideoArticleReviewFragment.this.editLayout.setVisibility(View.GONE);
                VideoArticleReviewFragment.this.reviewCoverView.setVisibility(View.GONE);
            }
        });
        ((RelativeLayout) view.findViewById(R.id.article_review_input_layout)).setOnClickListener(v -> onInputClick(v));
        this.swipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipe_refresh_layout1);
        this.swipeRefreshManager = new RefreshManager(this.swipeRefreshLayout);
        this.loadingDialog = LoadingDialogs.createLoadingDialog(this.context);
        // The loading dialog is created once and hidden at once; showData and showError dismiss it
        // again when a request ends.
        this.loadingDialog.dismiss();
        this.reviewRecycler = (RecyclerView) view.findViewById(R.id.list_review);
        this.detailRecycler = (RecyclerView) view.findViewById(R.id.list_view1);
        ((SimpleItemAnimator) this.reviewRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        this.commentAdapter = new ListVideoArticleReviewItemAdapter(this.context, Glide.with(this), this.userTaskManager);
        // Sort taps go through loadComments, which ignores them while a refresh is running.
        this.commentAdapter.setSortListener(sort -> loadComments(sort));
        this.commentAdapter.setInputListener(new ListVideoArticleReviewItemAdapter.InputListener() {
            @Override
            public void onTextEvent(String adCode) {
                if (!EmptyUtils.isEmptyString(adCode)) {
                    VideoArticleReviewFragment.this.sendAdStat(0, adCode);
                }
            }
        });
        this.detailAdapter = new DetailArticleReviewItemAdapter(this.context, Glide.with(this), this.userTaskManager, 0);
        this.detailRecycler.setLayoutManager(new LinearLayoutManager(this.context));
        this.detailRecycler.setAdapter(this.detailAdapter);
        this.deleteTv.setOnClickListener(v -> onCommentMenuClick(v));
        this.commentAdapter.setActionListener(new ListVideoArticleReviewItemAdapter.ReviewActionListener() {
            @Override
            public void onReplyVoted(int replyCommentId, boolean isLike, int currentAction, int adapterPosition) {
                // Reply votes require login and a network. The parent row and reply id are stored
                // so the HandleEvent result updates that reply. Unlike top-level votes, they are
                // neither throttled nor blocked by isActionPending.
                if (!VideoArticleReviewFragment.this.isLoggedIn) {
                    UserManager.getInstance().openLoginDefault(VideoArticleReviewFragment.this.context);
                    return;
                }
                if (!NetworkUtils.isNetworkConnected(VideoArticleReviewFragment.this.context)) {
                    ToastUtils.showToastMessage(VideoArticleReviewFragment.this.context, VideoArticleReviewFragment.this.getString(R.string.check_network));
                    return;
                }
                VideoArticleReviewFragment.this.parentPosition = adapterPosition;
                VideoArticleReviewFragment.this.childCommentId = replyCommentId;
                // Repeating the current vote cancels it: -1 undoes a like and -2 undoes a hate,
                // while 1 and 2 cast a new like or hate.
                if (isLike && currentAction == 1 || !isLike && currentAction == 2) {
                    // the same vote again cancels it
                    if (currentAction == 1) {
                        // currentPost must hold a page here, because the article source id is read
                        // from its main comment.
                        VideoArticleReviewFragment.this.presenter.updateBbsFlags(VideoArticleReviewFragment.this.currentPost.getBbsPost().getMain_comment().getComment().getSource_id(), replyCommentId, -1, 3);
                    } else if (currentAction == 2) {
                        VideoArticleReviewFragment.this.presenter.updateBbsFlags(VideoArticleReviewFragment.this.currentPost.getBbsPost().getMain_comment().getComment().getSource_id(), replyCommentId, -2, 3);
                    }
                    EventTracker.getInstance().trackCommentLikeClick(VideoArticleReviewFragment.this.context, String.valueOf(replyCommentId), true, isLike, true, "uparticlecomment", "", VideoArticleReviewFragment.this.commentParams);
                    return;
                }
                if (isLike) {
                    VideoArticleReviewFragment.this.presenter.updateBbsFlags(VideoArticleReviewFragment.this.currentPost.getBbsPost().getMain_comment().getComment().getSource_id(), replyCommentId, 1, 3);
                } else {
                    VideoArticleReviewFragment.this.presenter.updateBbsFlags(VideoArticleReviewFragment.this.currentPost.getBbsPost().getMain_comment().getComment().getSource_id(), replyCommentId, 2, 3);
                }
                EventTracker.getInstance().trackCommentLikeClick(VideoArticleReviewFragment.this.context, String.valueOf(replyCommentId), false, isLike, true, "uparticlecomment", "", VideoArticleReviewFragment.this.commentParams);
            }

            @Override
            public void onCommentVoted(int commentId, boolean isLike, CommentBeanJson commentInfo, int position) {
                // Login state is re-read on each tap so a login made elsewhere takes effect
                // without a resume.
                VideoArticleReviewFragment.this.isLoggedIn = VideoArticleReviewFragment.this.prefs.getBoolean("user_login_state", false);
                if (!VideoArticleReviewFragment.this.isLoggedIn) {
                    UserManager.getInstance().openLoginDefault(VideoArticleReviewFragment.this.context);
                    return;
                }
                // Only one new top-level vote may be in flight at a time.
                if (VideoArticleReviewFragment.this.isActionPending) {
                    return;
                }
                if (!NetworkUtils.isNetworkConnected(VideoArticleReviewFragment.this.context)) {
                    ToastUtils.showToastMessage(VideoArticleReviewFragment.this.context, VideoArticleReviewFragment.this.getString(R.string.check_network));
                    return;
                }
                // The result handler in showData updates the row at this position.
                VideoArticleReviewFragment.this.commentPosition = position;
                if (position == 0) {
                    // The same vote again becomes a cancel (-1 for like, -2 for hate) and returns
                    // before the throttle, so cancels are neither throttled nor timestamped.
                    if (isLike && commentInfo.getMain_comment().getAction() == 1 || !isLike && commentInfo.getMain_comment().getAction() == 2) {
                        if (commentInfo.getMain_comment().getAction() == 1) {
                            VideoArticleReviewFragment.this.presenter.updateBbsFlags(commentInfo.getMain_comment().getComment().getSource_id(), commentId, -1, 3);
                        } else if (commentInfo.getMain_comment().getAction() == 2) {
                            VideoArticleReviewFragment.this.presenter.updateBbsFlags(commentInfo.getMain_comment().getComment().getSource_id(), commentId, -2, 3);
                        }
                        EventTracker.getInstance().trackCommentLikeClick(VideoArticleReviewFragment.this.context, String.valueOf(commentId), true, isLike, true, "uparticlecomment", "", VideoArticleReviewFragment.this.commentParams);
                        return;
                    }
                } else if (isLike && commentInfo.getMain_comment().getAction() == 1 || !isLike && commentInfo.getMain_comment().getAction() == 2) {
                    if (commentInfo.getMain_comment().getAction() == 1) {
                        VideoArticleReviewFragment.this.presenter.updateBbsFlags(commentInfo.getMain_comment().getComment().getSource_id(), commentId, -1, 3);
                    } else if (commentInfo.getMain_comment().getAction() == 2) {
                        VideoArticleReviewFragment.this.presenter.updateBbsFlags(commentInfo.getMain_comment().getComment().getSource_id(), commentId, -2, 3);
                    }
                    EventTracker.getInstance().trackCommentLikeClick(VideoArticleReviewFragment.this.context, String.valueOf(commentId), true, isLike, true, "uparticlecomment", "", VideoArticleReviewFragment.this.commentParams);
                    return;
                }
                long now = System.currentTimeMillis();
                // the same comment can only be voted on again after five seconds
                if (VideoArticleReviewFragment.this.lastLikeTimes.containsKey(commentId) && now - VideoArticleReviewFragment.this.lastLikeTimes.get(commentId) <= 5000L) {
                    ToastUtils.showToastMessage(VideoArticleReviewFragment.this.context, VideoArticleReviewFragment.this.getString(R.string.five_later_can_updata));
                    return;
                }
                if (isLike) {
                    // Blocks further taps until showData receives a HandleEvent or showError runs.
                    VideoArticleReviewFragment.this.isActionPending = true;
                    VideoArticleReviewFragment.this.presenter.updateBbsFlags(commentInfo.getMain_comment().getComment().getSource_id(), commentId, 1, 3);
                } else {
                    VideoArticleReviewFragment.this.isActionPending = true;
                    VideoArticleReviewFragment.this.presenter.updateBbsFlags(commentInfo.getMain_comment().getComment().getSource_id(), commentId, 2, 3);
                }
                EventTracker.getInstance().trackCommentLikeClick(VideoArticleReviewFragment.this.context, String.valueOf(commentId), false, isLike, true, "uparticlecomment", "", VideoArticleReviewFragment.this.commentParams);
                // Only new votes are timestamped, so a cancel right after a vote is still allowed.
                VideoArticleReviewFragment.this.lastLikeTimes.put(commentId, now);
            }

            @Override
            public void onReplyButtonClicked(CommentBeanJson commentInfo, int position, int replyId) {
                // The replied-to row becomes both the reload cut point and the target row for
                // onCommentPosted. No login check is made here before the input opens.
                VideoArticleReviewFragment.this.removeFromIndex = position;
                VideoArticleReviewFragment.this.pendingReplyPos = position;
                if (VideoArticleReviewFragment.this.listener != null) {
                    // Opens the reply input with isEdit false, the article source id, the parent
                    // comment id and the author's name, so the host can prefill a mention.
                    VideoArticleReviewFragment.this.listener.onShowReplyInput("", "", "", false, commentInfo.getMain_comment().getComment().getSource_id(), -1, commentInfo.getMain_comment().getComment().getId(), commentInfo.getMain_comment().getUser().getUsername(), -1, commentInfo.getMain_comment().getComment().getAt_users_json());
                }
            }

            @Override
            public void onReplyToUser(int userId, int replyToId, int secondaryId, String nickname, int position) {
                if (!VideoArticleReviewFragment.this.isLoggedIn) {
                    UserManager.getInstance().openLoginDefault(VideoArticleReviewFragment.this.context);
                    return;
                }
                if (VideoArticleReviewFragment.this.listener != null) {
                    VideoArticleReviewFragment.this.replyToPosition = secondaryId;
                    VideoArticleReviewFragment.this.pendingReplyPos = position;
                    VideoArticleReviewFragment.this.listener.onReplyRequested(userId, replyToId, secondaryId, nickname);
                }
            }

            @Override
            public void onCommentMore(int commentId, int position, CommentBeanJson commentInfo) {
                VideoArticleReviewFragment.this.currentComment = commentInfo;
                VideoArticleReviewFragment.this.likedCommentId = commentId;
                VideoArticleReviewFragment.this.commentPosition = position;
                VideoArticleReviewFragment.this.isLoggedIn = VideoArticleReviewFragment.this.prefs.getBoolean("user_login_state", false);
                EventTracker.getInstance().trackArticleCommentMoreClick(VideoArticleReviewFragment.this.context, true);
                if (!VideoArticleReviewFragment.this.isLoggedIn) {
                    UserManager.getInstance().openLoginDefault(VideoArticleReviewFragment.this.context);
                } else {
                    Message msg = Message.obtain();
                    // The same row is used for a later edit (selectedIndex) and for a later delete
                    // (deleteIndex).
                    VideoArticleReviewFragment.this.selectedIndex = position;
                    VideoArticleReviewFragment.this.deleteIndex = position;
                    msg.what = MSG_UPDATE_COMMENT;
                    msg.arg1 = commentInfo.getMain_comment().getComment().getId();
                    VideoArticleReviewFragment.this.uiHandler.sendMessage(msg);
                }
            }
        });
        this.artRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.art_swrl);
        this.artRefreshManager = new RefreshManager(this.artRefreshLayout);
        // Pull-down reloads from the first page, and pull-up pages on from the last comment id.
        this.artRefreshManager.setRefreshAndLoadMore(smartRefreshLayout -> onRefresh(smartRefreshLayout), smartRefreshLayout -> onLoadMore(smartRefreshLayout));
        this.reviewRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while the first visible row's top edge sits at
                // or below the list's top. For example, a top of -40 px means the list is
                // scrolled, so refresh is disabled.
                int firstChildTop = recyclerView != null && recyclerView.getChildCount() != 0 ? recyclerView.getChildAt(0).getTop() : 0;
                VideoArticleReviewFragment.this.artRefreshLayout.setEnabled(firstChildTop >= 0);
                if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                }
            }
        });
        this.detailRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstChildTop = recyclerView != null && recyclerView.getChildCount() != 0 ? recyclerView.getChildAt(0).getTop() : 0;
                // Same rule for the detail list and its own refresh layout.
                VideoArticleReviewFragment.this.swipeRefreshLayout.setEnabled(firstChildTop >= 0);
                if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    recyclerView.getLayoutManager().getItemCount();
                }
            }
        });
        this.swipeRefreshManager = new RefreshManager(this.swipeRefreshLayout);
        this.listLayoutManager = new LinearLayoutManager(this.context);
        this.reviewRecycler.setLayoutManager(this.listLayoutManager);
        // Starts the detail panel off-screen; the end of the slide also clears the selection
        // fields.
        slideOut(this.detailRootLayout);
        this.closeIv.setOnClickListener(this);
        // The night theme swaps icons, text colours and the root background; the day theme only
        // sets the title colour and back icon.
        if (this.isNight) {
            ((ImageView) view.findViewById(R.id.user_col_page_cancel_iv)).setImageResource(R.drawable.new_night_back);
            this.pageTitleTv.setTextColor(this.context.getResources().getColor(R.color.new_app_back_color));
            tvBbsReviewTitle.setTextColor(this.context.getResources().getColor(R.color.new_app_back_color));
            this.reviewNumberTv.setTextColor(this.context.getResources().getColor(R.color.new_app_back_color));
            this.shareInfoTv.setTextColor(this.context.getResources().getColor(R.color.new_app_back_color));
            this.orderIv.setImageResource(R.drawable.nav_share_gray_night);
            this.editIconIv.setImageResource(R.drawable.nav_check_comment_night);
            this.rootLayout.setBackgroundColor(this.context.getResources().getColor(R.color.night_background_color));
        } else {
            this.pageTitleTv.setTextColor(this.context.getResources().getColor(R.color.color_1b));
            ((ImageView) view.findViewById(R.id.user_col_page_cancel_iv)).setImageResource(R.drawable.nav_600_back_icon);
        }
    }

    /**
     * Opens the input in edit mode, prefilled with the selected comment's text, images and
     * mentions. It requires both selectedCommentId and selectedIndex from the menu flow; the
     * edited result later comes back as a ResiveArticleReviewBean into the same row.
     */
    private void onEditClick(View view) {
        if (this.commentList.get(this.selectedIndex) != null && this.commentList.get(this.selectedIndex).getMain_comment() != null && this.commentList.get(this.selectedIndex).getMain_comment().getComment() != null) {
            // Records the edit click before the selection check, so the tap is tracked even when
            // no comment is selected.
            EventTracker.getInstance().trackCommentEditOperator(this.context, String.valueOf(this.selectedIndex != -1 ? this.commentList.get(this.selectedIndex).getMain_comment().getComment().getId() : -1), String.valueOf(this.loginUserId), true, this.commentParams);
            if (this.selectedCommentId != -1 && this.selectedIndex != -1) {
                if (this.listener != null) {
                    this.listener.onShowReplyInput(this.commentList.get(this.selectedIndex).getMain_comment().getComment().getContent(), this.commentList.get(this.selectedIndex).getMain_comment().getComment().getImgs(), "", true, -1, -1, this.commentList.get(this.selectedIndex).getMain_comment().getComment().getId(), "", -1, this.commentList.get(this.selectedIndex).getMain_comment().getComment().getAt_users_json());
                }
                this.editLayout.setVisibility(View.GONE);
                this.reviewCoverView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A ban status of 1 on the host activity blocks new comments; otherwise a logged-in user gets
     * a top-level input for this article, and anyone else goes to login.
     */
    private void onInputClick(View view) {
        EventTracker.getInstance().trackCommentInputClick(this.context, true);
        if (((ArticleVideoActivity) getActivity()).banStatus == 1) {
            ToastUtils.showToastWithAppContext(this.context.getString(R.string.ban_comment));
            return;
        }
        // The assignment inside the condition refreshes isLoggedIn from preferences before it is
        // tested.
        if (this.isLoggedIn = this.prefs.getBoolean("user_login_state", false)) {
            if (this.listener != null) {
                this.listener.onShowReplyInput("", "", "", false, this.articleId, -1, -1, "", -11, "");
            }
        } else {
            UserManager.getInstance().openLoginDefault(this.context);
        }
    }

    /**
     * Ignored while a refresh is running. It sets isNotifyOnly so the resulting page only notifies
     * the already attached adapter, then starts the refresh animation and switches the order.
     */
    private void loadComments(String sort) {
        if (this.artRefreshManager.isRefreshing()) {
            return;
        }
        this.isNotifyOnly = true;
        this.artRefreshManager.autoRefresh();
        changeOrder(sort);
    }

    /**
     * The author gets the shared delete-own-comment dialog, and anyone else gets the reason-based
     * delete dialog; currentComment must already be set by onCommentMore.
     */
    private void onCommentMenuClick(View view) {
        if (this.currentComment.getMain_comment().getUser().getId() == this.userId) {
            this.actionDialog = FeedViewHelper.showDeleteCommentDialog(getActivity(), this.context, this.userId, this.token, this.presenter, this.currentComment.getMain_comment().getComment().getId(), this.commentParams);
        } else {
            showDeleteDialog();
        }
    }

    /**
     * A pull-down always restarts from cursor 0 and replaces the list when the page arrives.
     */
    private void onRefresh(SmartRefreshLayout refreshLayout) {
        this.requestParams.put("last_comment_id", 0);
        this.isRefreshing = true;
        this.commentAdapter.setHasMoreData(false, true);
        this.presenter.submitPostForm(this.requestParams);
    }

    /**
     * Any exception during unregistration is printed, so this can be called even when registration
     * failed.
     */
    public void unregisterEventBus() {
        try {
            if (this.rxBus != null) {
                this.rxBus.unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors from the stream are only logged; the disposable is stored under this fragment, so
     * unregister(this) in onDestroy disposes it.
     */
    public void subscribeEvent(Class eventType, Consumer onNext) {
        Disposable disposable = this.rxBus.subscribe(eventType, onNext, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Throwable {
                Log.e("NewsMainPresenter", e.toString());
            }
        });
        this.rxBus.addDisposable(this, disposable);
    }

    /**
     * Same report flow as the menu's report view, but it also tracks the report and keeps the
     * dialog in a local variable, so onDestroy does not dismiss it.
     */
    public void showReportDialog() {
        if (this.selectedCommentId > 0) {
            final YDInputDialog reportDialog = new YDInputDialog(this.context, getString(R.string.describe_report), getResources().getStringArray(R.array.hates_array), getString(R.string.submit), getString(R.string.cancel), 2);
            reportDialog.setListener(new YDInputDialog.ClickListenerInterface() {
                @Override
                public void onConfirm(String reason) {
                    PostHelper.sendPost(VideoArticleReviewFragment.this.selectedCommentId, VideoArticleReviewFragment.this.token, "artcomment", reason);
                    EventTracker.getInstance().trackCommentReportClick(VideoArticleReviewFragment.this.context, true);
                    ToastUtils.showToastMessage(VideoArticleReviewFragment.this.context, VideoArticleReviewFragment.this.getString(R.string.thanks));
                    reportDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    reportDialog.dismiss();
                }

                @Override
                public void onReasonClick() {
                    YdScollDialog scrollDialog = new YdScollDialog(VideoArticleReviewFragment.this.context, "", VideoArticleReviewFragment.this.getResources().getStringArray(R.array.hates_array), VideoArticleReviewFragment.this.getString(R.string.submit), VideoArticleReviewFragment.this.getString(R.string.cancel), 1);
                    scrollDialog.show();
                    scrollDialog.setClickListener(new YdScollDialog.ClickListenerInterface() {
                        @Override
                        public void onItemSelected(String itemSelected) {
                            reportDialog.setSelectedReason(itemSelected);
                        }
                    });
                }
            });
            reportDialog.show();
        }
    }

    /**
     * Slides the view up from an offset of screen height minus half the screen width to its
     * resting place over 500 ms. For example, at 1080 × 2340 px the start offset is 2340 - 540 =
     * 1800 px.
     */
    public void slideIn(View view) {
        if (!view.isShown()) {
            view.setVisibility(View.VISIBLE);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{this.screenHeight - this.screenWidth * 8 / 16, 0.0f});
        animator.setDuration(500L);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Reverse of slideIn; at the end it hides the view and clears the delete, vote and pending
     * selection, so a later action cannot reuse a stale target.
     */
    public void slideOut(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0f, this.screenHeight - this.screenWidth * 8 / 16});
        animator.setDuration(500L);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view.isShown()) {
                    view.setVisibility(View.GONE);
                }
                VideoArticleReviewFragment.this.deleteIndex = -1;
                VideoArticleReviewFragment.this.commentPosition = -1;
                VideoArticleReviewFragment.this.currentComment = null;
                VideoArticleReviewFragment.this.pendingIndex = -1;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Subscribes with Object.class so every posted event reaches handleEvent, which filters by
     * type; without this call handleEvent receives nothing.
     */
    public void initEventBus() {
        this.rxBus = EventBus.getInstance();
        subscribeEvent(Object.class, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Throwable {
                VideoArticleReviewFragment.this.handleEvent(o);
            }
        });
    }

    /**
     * Runs a blocking GET on a new background thread and reads the shareUrl field, not the share
     * parameter; failures are only printed.
     */
    public void prefetchShareUrl(final String share) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUtils2.httpGet(VideoArticleReviewFragment.this.shareUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void setListener(ReviewActionListener listener) {
        this.listener = listener;
    }

    /**
     * Inserts a freshly posted reply into the thread at pendingReplyPos and clears both reply
     * markers; with no pending reply it does nothing, since top-level comments arrive through
     * handleEvent.
     */
    public void onCommentPosted(CommentPlusBean bean) {
        int position = this.pendingReplyPos;
        if (position > -1) {
            if (this.commentAdapter != null) {
                this.commentAdapter.insertReplyAt(position, bean);
            }
            this.replyToPosition = -1;
            this.pendingReplyPos = -1;
        }
    }

    /**
     * Same ownership split as the delete menu click: own comments use the shared dialog, others
     * use the reason dialog.
     */
    public void onMoreMenu() {
        if (this.currentComment.getMain_comment().getUser().getId() == this.userId) {
            this.actionDialog = FeedViewHelper.showDeleteCommentDialog(getActivity(), this.context, this.userId, this.token, this.presenter, this.currentComment.getMain_comment().getComment().getId(), this.commentParams);
        } else {
            showDeleteDialog();
        }
    }

    /**
     * Edit entry point for the host; it needs a selected id and row, then opens the prefilled edit
     * input and hides the menu.
     */
    public void onReplyClicked() {
        if (this.selectedCommentId != -1 && this.selectedIndex != -1) {
            EventTracker.getInstance().trackCommentEditOperator(this.context, String.valueOf(this.commentList.get(this.selectedIndex).getMain_comment().getComment().getId()), String.valueOf(this.loginUserId), true, this.commentParams);
            if (this.listener != null) {
                this.listener.onShowReplyInput(this.commentList.get(this.selectedIndex).getMain_comment().getComment().getContent(), this.commentList.get(this.selectedIndex).getMain_comment().getComment().getImgs(), "", true, -1, -1, this.commentList.get(this.selectedIndex).getMain_comment().getComment().getId(), "", -1, this.commentList.get(this.selectedIndex).getMain_comment().getComment().getAt_users_json());
            }
            this.editLayout.setVisibility(View.GONE);
            this.reviewCoverView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs at most once per fragment, and an exception leaves hasLoaded true, so a failed first
     * attempt is not retried here.
     */
    public void loadFirstPage() {
        try {
            if (!this.hasLoaded) {
                this.hasLoaded = true;
                this.isRefreshing = true;
                this.artRefreshManager.autoRefresh();
                this.presenter.submitPostForm(this.requestParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles hate on the comment from the "more" menu: if the viewer already hates it, -2
     * cancels, otherwise 2 casts a hate. The result is applied through commentPosition, which
     * onCommentMore set.
     */
    public void onHateClick() {
        if (!this.isLoggedIn) {
            UserManager.getInstance().openLoginDefault(this.context);
            return;
        }
        if (!NetworkUtils.isNetworkConnected(this.context)) {
            ToastUtils.showToastMessage(this.context, getString(R.string.check_network));
            return;
        }
        if (this.currentComment != null && this.currentComment.getMain_comment() != null) {
            if (this.currentComment.getMain_comment().getAction() == 2) {
                // currentPost must be loaded, because the source id comes from its main comment.
                this.presenter.updateBbsFlags(this.currentPost.getBbsPost().getMain_comment().getComment().getSource_id(), this.likedCommentId, -2, 3);
                EventTracker.getInstance().trackCommentLikeClick(this.context, String.valueOf(this.likedCommentId), true, false, true, "uparticlecomment", "", this.commentParams);
                return;
            }
            this.presenter.updateBbsFlags(this.currentPost.getBbsPost().getMain_comment().getComment().getSource_id(), this.likedCommentId, 2, 3);
            EventTracker.getInstance().trackCommentLikeClick(this.context, String.valueOf(this.likedCommentId), false, false, true, "uparticlecomment", "", this.commentParams);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_iv) {
            slideOut(this.detailRootLayout);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // context must be assigned first, because readArguments and bindViews both depend on it.
        View view = inflater.inflate(R.layout.view_article_review, (ViewGroup) null);
        this.context = getActivity();
        readArguments();
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.userTaskManager != null) {
            this.userTaskManager.close();
        }
        if (this.rxBus != null) {
            this.rxBus.unregister(this);
        }
        if (this.presenter != null) {
            this.presenter.detachView();
        }
        if (this.commentAdapter != null) {
            this.commentAdapter.clearHeaderLayout();
        }
        if (this.deleteDialog != null && this.deleteDialog.isShowing()) {
            this.deleteDialog.dismiss();
        }
        if (this.actionDialog != null && this.actionDialog.isShowing()) {
            this.actionDialog.dismiss();
        }
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        if (this.reportDialog != null && this.reportDialog.isShowing()) {
            this.reportDialog.dismiss();
        }
        if (this.scrollDialog != null && this.scrollDialog.isShowing()) {
            this.scrollDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing ends the read session and reports its duration.
        stopReadTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pageview and timer restart only when the pager has marked this page visible.
        if (this.isUserVisible) {
            EventTracker.getInstance().trackCommentPageview(this.context, "0", true, this.readParams);
            startReadTimer();
        }
        // Picks up a token only when none was known before, for example after a login; the
        // assignment sits inside the condition.
        if (TextUtils.isEmpty(this.token) && !TextUtils.isEmpty(this.token = this.prefs.getString("Token", ""))) {
            this.requestParams.put("token", this.token);
            this.stringParams.put("token", this.token);
        }
        if (this.prefs != null) {
            this.isLoggedIn = this.prefs.getBoolean("user_login_state", false);
        }
    }

    /**
     * Lets the host ask whether loadFirstPage has already run.
     */
    public boolean hasLoadedFlag() {
        return this.hasLoaded;
    }

    /**
     * Pager visibility drives the read session: becoming visible starts the timer and logs a
     * pageview, and becoming hidden reports and resets it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isUserVisible = isVisibleToUser;
        if (isVisibleToUser) {
            startReadTimer();
            EventTracker.getInstance().trackCommentPageview(this.context, "0", true, this.readParams);
        } else {
            stopReadTimer();
        }
    }

    @Override
    public void showData(Object data) {
        // Each instanceof check is independent, so an object matching more than one type passes
        // through every matching branch.
        if (data instanceof BBSPostListJson) {
            this.postList = (BBSPostListJson) data;
            // Refresh path: the list becomes hot comments followed by normal comments, and this
            // page becomes currentPost.
            if (this.isRefreshing) {
                this.isRefreshing = false;
                if (this.artRefreshManager != null) {
                    this.artRefreshManager.finishRefreshAndLoad();
                }
                this.commentList.clear();
                this.currentPost = this.postList;
                if (!EmptyUtils.isEmptyList(this.postList.getHot_comments())) {
                    this.commentList.addAll(this.postList.getHot_comments());
                }
                if (!EmptyUtils.isEmptyList(this.postList.getNormal_comments())) {
                    this.commentList.addAll(this.postList.getNormal_comments());
                }
                // After a sort change, the adapter already attached is only notified; otherwise it
                // receives the page, is re-attached and gets the full list.
                if (this.isNotifyOnly) {
                    this.isNotifyOnly = false;
                    this.commentAdapter.notifyDataSetChanged();
                } else {
                    this.commentAdapter.setPostListJson(this.currentPost);
                    this.reviewRecycler.setAdapter(this.commentAdapter);
                    this.commentAdapter.setComments(this.commentList, this.isRefreshing);
                }
                // A page with fewer normal comments than the 30 requested calls
                // setHasMoreData(true, ...). For example, 12 comments trigger it and 30 do not; an
                // empty normal list does not trigger it either.
                if (!EmptyUtils.isEmptyList(this.postList.getNormal_comments()) && this.postList.getNormal_comments().size() < 30) {
                    this.commentAdapter.setHasMoreData(true, this.isRefreshing);
                }
                if (this.commentList != null && this.commentList.size() > 0) {
                    this.noReviewIv.setVisibility(View.GONE);
                } else {
                    this.noReviewIv.setVisibility(View.VISIBLE);
                }
            } else {
                // Reload path: rows from removeFromIndex onward are removed from both the list and
                // the adapter before the new page is appended. For example, with 40 rows and
                // removeFromIndex 25, rows 25 to 39 are dropped.
                if (this.isReloading) {
                    this.isReloading = false;
                    int commentSize = this.commentList.size();
                    for (int i = 0; i < commentSize; i++) {
                        if (i >= this.removeFromIndex) {
                            this.removedComments.add(this.commentList.get(i));
                        }
                    }
                    this.commentList.removeAll(this.removedComments);
                    this.commentAdapter.removeCommentsFrom(this.removeFromIndex);
                    this.removeFromIndex = 0;
                }
                // Load-more path: normal comments are appended and rebound; an empty page calls
                // setHasMoreData(true, ...) instead.
                if (!EmptyUtils.isEmptyList(this.postList.getNormal_comments())) {
                    this.commentList.addAll(this.postList.getNormal_comments());
                    this.commentAdapter.setComments(this.commentList, this.isRefreshing);
                } else {
                    this.commentAdapter.setHasMoreData(true, this.isRefreshing);
                }
            }
            // Ends the paging guard so onLoadMore can request the next page.
            this.isLoadingMore = false;
            this.loadingDialog.dismiss();
        }
        // Result of a vote request. It releases isActionPending, and the update goes to the reply
        // named by parentPosition and childCommentId when set, otherwise to the row at
        // commentPosition.
        if (data instanceof HandleEvent) {
            this.isActionPending = false;
            this.lastEvent = (HandleEvent) data;
            if (this.lastEvent.getEventType() == HandleEvent.EventType.CANCEL_LIKE_OR_HATE) {
                ToastUtils.showToastMessage(this.context, getString(R.string.cancel_success));
                // Cancel on a reply: the counter matching the reply's current action drops by one
                // and the action becomes 0. For example, action 1 with like_num 3 becomes like_num
                // 2.
                if (this.parentPosition > -1 && this.childCommentId > 0) {
                    if (!EmptyUtils.isNull(this.commentList.get(this.parentPosition)) && !EmptyUtils.isEmptyList(this.commentList.get(this.parentPosition).getReply_comments())) {
                        for (int i = 0; i < this.commentList.get(this.parentPosition).getReply_comments().size(); i++) {
                            ReplyBean reply = this.commentList.get(this.parentPosition).getReply_comments().get(i);
                            if (reply != null && reply.getComment() != null && reply.getComment().getId() == this.childCommentId) {
                                if (reply.getAction() == 1) {
                                    reply.getComment().setLike_num(reply.getComment().getLike_num() - 1);
                                } else if (reply.getAction() == 2) {
                                    reply.getComment().setHate_num(reply.getComment().getHate_num() - 1);
                                }
                                reply.setAction(0);
                                break;
                            }
                        }
                    }
                    // The reply markers are reset after the update, so the next result goes to the
                    // top-level path unless a new reply vote sets them again.
                    this.commentAdapter.updateReplyComments(this.parentPosition, this.commentList.get(this.parentPosition), this.childCommentId);
                    this.parentPosition = -1;
                    this.childCommentId = -1;
                } else {
                    // Cancel on a top-level comment reads main_comment's action, but the reset to
                    // 0 goes through the CommentBeanJson wrapper's setAction.
                    if (this.commentList.get(this.commentPosition).getMain_comment().getAction() == 1) {
                        this.commentList.get(this.commentPosition).getMain_comment().getComment().setLike_num(this.commentList.get(this.commentPosition).getMain_comment().getComment().getLike_num() - 1);
                    } else if (this.commentList.get(this.commentPosition).getMain_comment().getAction() == 2) {
                        this.commentList.get(this.commentPosition).getMain_comment().getComment().setHate_num(this.commentList.get(this.commentPosition).getMain_comment().getComment().getHate_num() - 1);
                    }
                    this.commentList.get(this.commentPosition).setAction(0);
                    this.commentAdapter.updateCommentAction(this.commentPosition, true, true);
                }
            } else if (this.lastEvent.getEventType() == HandleEvent.EventType.SEND_HATE) {
                ToastUtils.showToastMessage(this.context, getString(R.string.unlike_success));
                // Hate on a reply takes back one like when like_num is positive, adds one hate and
                // sets action 2. For example, like 4, hate 0 becomes like 3, hate 1.
                if (this.parentPosition > -1 && this.childCommentId > -1) {
                    if (!EmptyUtils.isNull(this.commentList.get(this.parentPosition)) && !EmptyUtils.isEmptyList(this.commentList.get(this.parentPosition).getReply_comments())) {
                        for (int i = 0; i < this.commentList.get(this.parentPosition).getReply_comments().size(); i++) {
                            ReplyBean reply = this.commentList.get(this.parentPosition).getReply_comments().get(i);
                            if (reply != null && reply.getComment() != null && reply.getComment().getId() == this.childCommentId) {
                                if (reply.getComment().getLike_num() > 0) {
                                    reply.getComment().setLike_num(reply.getComment().getLike_num() - 1);
                                }
                                reply.getComment().setHate_num(reply.getComment().getHate_num() + 1);
                                reply.setAction(2);
                                break;
                            }
                        }
                    }
                    this.commentAdapter.updateReplyComments(this.parentPosition, this.commentList.get(this.parentPosition), this.childCommentId);
                    this.parentPosition = -1;
                    this.childCommentId = -1;
                } else {
                    // Hate on a top-level comment: any existing vote releases one like if like_num
                    // is positive, then hate_num rises by one and the action becomes 2.
                    if ((this.commentList.get(this.commentPosition).getMain_comment().getAction() == 2 || this.commentList.get(this.commentPosition).getMain_comment().getAction() == 1) && this.commentList.get(this.commentPosition).getMain_comment().getComment().getLike_num() > 0) {
                        this.commentList.get(this.commentPosition).getMain_comment().getComment().setLike_num(this.commentList.get(this.commentPosition).getMain_comment().getComment().getLike_num() - 1);
                    }
                    this.commentList.get(this.commentPosition).getMain_comment().setAction(2);
                    this.commentList.get(this.commentPosition).getMain_comment().getComment().setHate_num(this.commentList.get(this.commentPosition).getMain_comment().getComment().getHate_num() + 1);
                    this.commentAdapter.updateCommentAction(this.commentPosition, false, false);
                }
            } else if (this.lastEvent.getEventType() == HandleEvent.EventType.SEND_LIKE) {
                ToastUtils.showToastMessage(this.context, getString(R.string.praise_success));
                // Every successful like, on a reply or a comment, counts toward the support task.
                recordTaskProgress(3);
                if (this.parentPosition > -1 && this.childCommentId > -1) {
                    if (!EmptyUtils.isNull(this.commentList.get(this.parentPosition)) && !EmptyUtils.isEmptyList(this.commentList.get(this.parentPosition).getReply_comments())) {
                        for (int i = 0; i < this.commentList.get(this.parentPosition).getReply_comments().size(); i++) {
                            ReplyBean reply = this.commentList.get(this.parentPosition).getReply_comments().get(i);
                            if (reply != null && reply.getComment() != null && reply.getComment().getId() == this.childCommentId) {
                                if (reply.getComment().getHate_num() > 0) {
                                    reply.getComment().setHate_num(reply.getComment().getHate_num() - 1);
                                }
                                reply.getComment().setLike_num(reply.getComment().getLike_num() + 1);
                                reply.setAction(1);
                                break;
                            }
                        }
                    }
                    this.commentAdapter.updateReplyComments(this.parentPosition, this.commentList.get(this.parentPosition), this.childCommentId);
                    this.parentPosition = -1;
                    this.childCommentId = -1;
                } else {
                    // Like on a top-level comment: any existing vote releases one hate if hate_num
                    // is positive, then like_num rises by one and the action becomes 1.
                    if ((this.commentList.get(this.commentPosition).getMain_comment().getAction() == 2 || this.commentList.get(this.commentPosition).getMain_comment().getAction() == 1) && this.commentList.get(this.commentPosition).getMain_comment().getComment().getHate_num() > 0) {
                        this.commentList.get(this.commentPosition).getMain_comment().getComment().setHate_num(this.commentList.get(this.commentPosition).getMain_comment().getComment().getHate_num() - 1);
                    }
                    this.commentList.get(this.commentPosition).getMain_comment().setAction(1);
                    this.commentList.get(this.commentPosition).getMain_comment().getComment().setLike_num(this.commentList.get(this.commentPosition).getMain_comment().getComment().getLike_num() + 1);
                    this.commentAdapter.updateCommentAction(this.commentPosition, true, false);
                }
            } else if (this.lastEvent.getEventType() == HandleEvent.EventType.SEND_LIKE_ANGIN) {
                // The local like is applied only when the row is not already at action 1;
                // otherwise the "cannot like twice" message is shown.
                if (this.commentList.get(this.commentPosition).getMain_comment().getAction() != 1) {
                    if ((this.commentList.get(this.commentPosition).getMain_comment().getAction() == 2 || this.commentList.get(this.commentPosition).getMain_comment().getAction() == 1) && this.commentList.get(this.commentPosition).getMain_comment().getComment().getHate_num() > 0) {
                        this.commentList.get(this.commentPosition).getMain_comment().getComment().setHate_num(this.commentList.get(this.commentPosition).getMain_comment().getComment().getHate_num() - 1);
                    }
                    this.commentList.get(this.commentPosition).getMain_comment().setAction(1);
                    this.commentList.get(this.commentPosition).getMain_comment().getComment().setLike_num(this.commentList.get(this.commentPosition).getMain_comment().getComment().getLike_num() + 1);
                    this.commentAdapter.updateCommentAction(this.commentPosition, true, false);
                } else {
                    ToastUtils.showToastMessage(this.context, getString(R.string.can_not_repeat_points_praise));
                }
            } else if (this.lastEvent.getEventType() == HandleEvent.EventType.SEND_HATE_ANGIN) {
                // The hate counterpart: applied unless the row is already at action 2, otherwise
                // the "cannot hate twice" message is shown.
                if (this.commentList.get(this.commentPosition).getMain_comment().getAction() != 2) {
                    if ((this.commentList.get(this.commentPosition).getMain_comment().getAction() == 2 || this.commentList.get(this.commentPosition).getMain_comment().getAction() == 1) && this.commentList.get(this.commentPosition).getMain_comment().getComment().getLike_num() > 0) {
                        this.commentList.get(this.commentPosition).getMain_comment().getComment().setLike_num(this.commentList.get(this.commentPosition).getMain_comment().getComment().getLike_num() - 1);
                    }
                    this.commentList.get(this.commentPosition).getMain_comment().setAction(2);
                    this.commentList.get(this.commentPosition).getMain_comment().getComment().setHate_num(this.commentList.get(this.commentPosition).getMain_comment().getComment().getHate_num() + 1);
                    this.commentAdapter.updateCommentAction(this.commentPosition, false, false);
                } else {
                    ToastUtils.showToastMessage(this.context, getString(R.string.can_not_repeat_points_unlike));
                }
            } else if (this.lastEvent.getEventType() == HandleEvent.EventType.FIVE_LIKE_HATE) {
                ToastUtils.showToastMessage(this.context, getString(R.string.five_later_can_updata));
            } else if (this.lastEvent.getEventType() == HandleEvent.EventType.TOKEN_UN_USE) {
                ToastUtils.showToastMessage(this.context, getString(R.string.lose_efficacy_goto_login));
                UserManager.getInstance().openLoginDefault(this.context);
            }
        }
        // Result of a delete. On success the row keeps its place but shows the deleted text with
        // no images and is marked invisible; on failure the server message is shown.
        if (data instanceof AllRequestBeanJson) {
            this.articleReviewJson = (AllRequestBeanJson) data;
            if (this.articleReviewJson.isSuccess()) {
                // a deleteIndex of 0 or above marks a row in the main list; -1 falls through to
                // the detail panel path keyed by replyIndex
                if (this.deleteIndex > -1) {
                    this.commentList.get(this.deleteIndex).getMain_comment().getComment().setContent(getString(R.string.this_comment_delete));
                    this.commentList.get(this.deleteIndex).getMain_comment().getComment().setImgs("");
                    this.commentList.get(this.deleteIndex).getMain_comment().getComment().setVisible(0);
                    this.commentAdapter.markCommentDeleted(this.deleteIndex);
                } else {
                    // In the detail panel, indexes above 0 address replyList and 0 addresses
                    // mainReview; the detail adapter is told about either.
                    if (this.replyIndex > 0) {
                        this.replyList.get(this.replyIndex).getComment().setContent(getString(R.string.this_comment_delete));
                        this.replyList.get(this.replyIndex).getComment().setRemark("");
                        this.replyList.get(this.replyIndex).getComment().setVisible(0);
                    } else if (this.replyIndex == 0) {
                        this.mainReview.getComment().setContent(getString(R.string.this_comment_delete));
                        this.mainReview.getComment().setRemark("");
                        this.mainReview.getComment().setVisible(0);
                    }
                    this.detailAdapter.markDeleted(this.replyIndex);
                }
                ToastUtils.showToastMessage(this.context, getString(R.string.delete_success));
                this.editLayout.setVisibility(View.GONE);
                this.reviewCoverView.setVisibility(View.GONE);
                // All selection fields are cleared after a successful delete, so the next menu
                // action starts fresh.
                this.selectedCommentId = -1;
                this.deleteIndex = -1;
                this.replyIndex = -1;
                this.selectedIndex = -1;
            } else {
                ToastUtils.showToastMessage(this.context, this.articleReviewJson.getMsg());
            }
            // Open delete dialogs are closed whether or not the delete succeeded.
            if (this.deleteDialog != null && this.deleteDialog.isShowing()) {
                this.deleteDialog.dismiss();
            }
            if (this.actionDialog != null && this.actionDialog.isShowing()) {
                this.actionDialog.dismiss();
            }
        }
        if (data instanceof BaseBean) {
            BaseBean bean = (BaseBean) data;
            // Any BaseBean result has its message shown as a toast.
            ToastUtils.showToastWithAppContext(bean.getMsg());
        }
    }

    /**
     * Resets every pending marker (vote, paging, reload, delete and selection) so a failed request
     * leaves no action blocked, stops both refresh animations and hides the loading dialog; a null
     * error shows no toast.
     */
    @Override
    public void showError(String error) {
        if (this.swipeRefreshManager != null) {
            this.swipeRefreshManager.finishRefreshAndLoad();
        }
        if (this.commentPosition > -1) {
            this.commentPosition = -1;
        }
        if (this.deleteIndex > -1) {
            this.deleteIndex = -1;
        }
        if (this.currentComment != null) {
            this.currentComment = null;
        }
        if (this.isActionPending) {
            this.isActionPending = false;
        }
        if (this.isLoadingMore) {
            this.isLoadingMore = false;
        }
        if (this.isReloading) {
            this.isReloading = false;
        }
        if (this.pendingIndex > -1) {
            this.pendingIndex = -1;
        }
        if (this.replyIndex > -1) {
            this.replyIndex = -1;
        }
        this.isActionPending = false;
        if (this.artRefreshManager != null) {
            this.artRefreshManager.finishRefreshAndLoad();
        }
        this.loadingDialog.dismiss();
        if (error != null) {
            ToastUtils.showToastWithAppContext(error);
        }
    }

    /**
     * Callbacks to the host activity, which owns the input box and reacts to menu state.
     */
    public interface ReviewActionListener {
        /**
         * isReply is false for top-level selections; isOwner compares the viewer with the author;
         * isHated is true when the viewer's action on the comment is 2.
         */
        void onActionChanged(boolean isReply, boolean isOwner, boolean isHated);

        void onCancel2();

        /**
         * Asks the host to open a reply aimed at a user inside a thread.
         */
        void onReplyRequested(int userId, int replyToId, int secondaryId, String nickname);

        /**
         * Opens the input box. Edits pass isEdit true with the content, images, comment id and
         * mentions. Replies pass the source and parent comment ids with type -1, and new top-level
         * comments pass the article id with type -11.
         */
        void onShowReplyInput(String content, String images, String hint, boolean isEdit, int sourceId, int parentId, int commentId, String username, int type, String atUsers);
    }
}
