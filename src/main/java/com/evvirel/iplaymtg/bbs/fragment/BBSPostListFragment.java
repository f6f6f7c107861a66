/*
 * Shows one forum post and its paged comments inside the host PostVideoActivity, and turns each
 * tap on the post, a comment or a reply into a UserPresenter request. initData fills the request
 * maps and calls loadComments. The presenter answers through showData or showError, and the first
 * page fills post, postUser, authorUser, the tag list and the permission flags before the adapter
 * is refreshed. Handlers store pendingAction, adapterMode, followedPosition or selectedComment
 * before each request, because showData reads them again when the result arrives. Writing,
 * replying and editing go to OnCommentListener, and their results come back through
 * onCommentResult.
 */
package com.evvirel.iplaymtg.bbs.fragment;

import com.evvirel.iplaymtg.config.Config;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import androidx.core.content.ContextCompat;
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
import com.evvirel.iplaymtg.bbs.activity.PostVideoActivity;
import com.evvirel.iplaymtg.bbs.activity.TopicTagsActivity;
import com.evvirel.iplaymtg.bbs.adapter.BBSPostListAdapter;
import com.evvirel.iplaymtg.bbs.bean.BBSCommentBean;
import com.evvirel.iplaymtg.bbs.bean.BBSCommentSuccessJson;
import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;
import com.evvirel.iplaymtg.bbs.bean.BBSPostListJson;
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson;
import com.evvirel.iplaymtg.bbs.bean.ReplyBean;
import com.evvirel.iplaymtg.bbs.bean.SimpleBean;
import com.evvirel.iplaymtg.bbs.bean.VoteFactionBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.BlackJsonBean;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.common.bean.BaseBean;
import com.evvirel.iplaymtg.common.bean.GlobalBean;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.news.bean.TagDataBean;
import com.evvirel.iplaymtg.user.bean.FollowJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.ReportBean;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.view.CommentShareDialog;
import com.evvirel.iplaymtg.view.CustomShareDialog;
import com.evvirel.iplaymtg.view.MyLinearLayoutManager;
import com.evvirel.iplaymtg.view.NetErrorView;
import com.evvirel.iplaymtg.view.PostLoadingReplaceHolderView;
import com.evvirel.iplaymtg.view.YDInputDialog;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.YDialogEx;
import com.evvirel.iplaymtg.view.YdScollDialog;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.google.gson.Gson;

import app.constants.AppConstants;
import app.database.LocalDataStore;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.radio.floating.FloatWindow;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.FeedViewHelper;
import app.util3.FileStorage;
import app.util3.LoadingDialogs;
import app.util3.NetworkUtils;
import app.util3.ReportHelper;
import app.util3.EventBus;
import app.util3.TagPermissionUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's DataErrorView, so network results for this screen land in showData or
 * showError on this instance. It is also the click listener for the like and comment-count parts
 * of the bottom bar and for the rows of the long-press menu.
 */
public class BBSPostListFragment extends BaseFragment implements DataErrorView, View.OnClickListener {

    /**
     * Host activity, captured in initData. It backs the resource lookups, toasts, dialogs and
     * tracking calls, so none of them may run before initData.
     */
    private Context context;
    /**
     * The app's private preferences file. Login state, token and user id are read again from it in
     * most tap handlers, so those taps see the value stored at that moment rather than the cached
     * fields.
     */
    private SharedPreferences preferences;
    /**
     * Local database handle, opened in initData and closed in onDestroy. The adapter receives the
     * same instance.
     */
    private LocalDataStore dataManager;
    /**
     * Gateway for the network calls. initData builds it with this fragment as its view, and
     * onDestroy detaches it.
     */
    private UserPresenter presenter;
    private EventBus rxBus;
    /**
     * Registered for the register-success and login-change broadcasts in initData, and
     * unregistered in onDestroy with the same context.
     */
    private LoginStateReceiver loginReceiver;
    /**
     * The host activity, cast to PostVideoActivity in initData. showData and showError use its
     * error view and loading placeholder, and like and collect results are pushed back to it, so
     * this fragment only works inside that activity.
     */
    private PostVideoActivity postActivity;
    /**
     * Receives write, reply, edit-post and edit-comment requests. Every call site checks it for
     * null, so those actions do nothing until the host calls setOnCommentListener.
     */
    private OnCommentListener commentListener;

    /**
     * Bound by ButterKnife.bind in onCreateView before any init step runs. initNightMode gives it
     * the night background.
     */
    @Bind(2131296947)
    public RelativeLayout bottomRlay;
    private View rootView;
    //自定义布局管理器
    private MyLinearLayoutManager layoutManager;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView postList;
    private RelativeLayout loadingLayout;
    private RelativeLayout contentLayout;
    private ImageView loadingImage;
    /**
     * Wraps refreshLayout and is created in initListeners. updateCommentState swaps its load-more
     * handler depending on whether the post's comments are closed.
     */
    private RefreshManager refreshManager;
    private BBSPostListAdapter postAdapter;

    private CustomShareDialog shareDialog;
    private CommentShareDialog commentShareDialog;
    /**
     * Confirmation dialog that FeedViewHelper builds when users delete their own post or comment.
     * Both delete-success events in showData dismiss it if it is still showing.
     */
    private YDialog operateDialog;
    private YDialogEx blockDialog; //屏蔽用户弹窗
    private Dialog followDialog;
    private Dialog loadingDialog;
    //删除弹窗
    private YDInputDialog deleteDialog;
    //举报弹窗
    private YDInputDialog reportDialog;

    /**
     * The viewing user's relation to the post, taken from the first page. getAction() is 1 after a
     * like, 2 after a hate and 0 otherwise, and the bean also carries the collect, follow-author
     * and block flags. Most post-level actions return early while it is null.
     */
    private UserBean postUser;
    /**
     * Author of the post, from the first page. It is used for the ownership checks, as the follow
     * and block target, and in toast texts.
     */
    private UserBean authorUser;
    private GlobalBean globalBean;
    /**
     * The post itself, set from the first page of comments. Many handlers read it without a null
     * check, so they depend on that page having arrived.
     */
    private BBSPostBean post;
    private CommentBeanJson postCommentJson;
    /**
     * Most recent page response; every page replaces it. loadComments(false) reads its last normal
     * comment to build the paging cursor, and onPostLike searches its hot and normal lists.
     */
    private BBSPostListJson postListJson;
    private CommentBeanJson selectedComment; //长按选中的评论
    private BBSCommentBean shareComment;
    private ReplyBean shareReply; //分享回复的数据
    /**
     * Result of the last comment or reply posted through the host. onPostLike falls back to its
     * user action when a reply id is not in the loaded lists.
     */
    private BBSCommentSuccessJson commentSuccess;

    private int postType; //帖子类型
    private int postId; //帖子ID
    /**
     * Adapter row whose author the user asked to follow, kept so that the follow and unfollow
     * results update that same row.
     */
    private int followedPosition;
    private int replyCount;
    /**
     * Adapter position of the long-pressed comment, passed to the comment share dialog from the
     * menu.
     */
    private int commentPosition;
    private int vipId;
    /**
     * Vote tab position. The adapter receives it, together with voteRefreshing, when the next page
     * is rendered.
     */
    private int votePosition;
    /**
     * Updated by the list's scroll listener along with itemCount. A tap on the comment count only
     * scrolls when the first visible row is 0 and the list holds at least two rows.
     */
    private int firstVisiblePosition;
    private int itemCount;

    private boolean hasReplies;
    /**
     * Makes the post-read event fire once per fragment instance, however many times the first page
     * is reloaded.
     */
    private boolean statsSent;
    /**
     * Becomes true on VOTE_SUCCESS. Once it is true, or voteFaction is not -1, a faction post
     * accepts comments.
     */
    private boolean voted;
    /**
     * Set when a DeckBean asks for a refresh. onResume then reloads the first page, and showData
     * or showError clears it.
     */
    private boolean needsRefresh;
    /**
     * Raised when the target row lay below the attached rows and a position scroll was started.
     * The scroll listener lowers it once the list goes idle.
     */
    private boolean pendingScroll;
    /**
     * Set just before a post like request, and cleared when the MAIN_POST_LIKE_OR_HATE result or
     * any error arrives. While it is set, further taps on the like button are ignored.
     */
    private boolean likeInProgress; //赞踩接口是否正在请求中
    private boolean loggedIn;
    private boolean voteRefreshing;

    private String token;
    private String newToken;
    private String globalJson;
    private String copyText;
    private String logoUrl;
    private String logoPath;

    //帖子权限
    private boolean allowCommentDelete;
    /**
     * These flags, together with allowCommentDelete above, are recomputed from the post's tag list
     * in showData and again when the login state changes. The share dialog and the long-press menu
     * read them to show or hide actions.
     */
    private boolean allowCommentUpdate;
    public boolean allowEditPost;
    public boolean allowDeletePost;
    private boolean allowSuspendComment;
    private boolean allowCloseComment;

    private RelativeLayout likeLayout;
    private RelativeLayout reviewNumberLayout;
    private RelativeLayout reviewInfoLayout;
    private LinearLayout reviewLayout;
    private LinearLayout moreLayout;
    private LinearLayout bottomLayout;
    private LinearLayout shareNumberLayout;

    private View topView;
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    private View divider5;
    private View divider6;
    private View divider7;
    private View divider8;
    private View divider9;
    private View divider10;
    private View divider11;
    private ImageView hateIcon;
    private ImageView likeIcon;
    private ImageView editIcon;
    private ImageView editIconSecondary;
    private ImageView orderIcon;
    private ImageView noTopicIcon;
    private TextView deletePostTv;
    private TextView noHotPostTv;
    private TextView topPostTv;
    private TextView revisePostTv;
    private TextView collectPostTv;
    private TextView followPostUserTv;
    private TextView hatePostUserTv;
    private TextView reportPostTv;
    private TextView hateTopicTv;
    private TextView cancelTv;
    private TextView copyClickTv;
    private TextView shareClickTv;
    private TextView praiseCountTv;
    private TextView reviewNumberTv;
    private TextView reviewTv;

    /**
     * Tags of the post from the first page. The field is null until then, and the login receiver
     * passes it to the permission checks as it stands.
     */
    private List<TagDataBean> tagDataList;
    /**
     * Pairs of tag name and id built from tagDataList on the first page, handed to the tag editor.
     */
    private List<SeedBean> seedBeans;
    private String[] tagIdArray; //tagId数组

    private boolean nightMode = false;
    /**
     * Starts at -1, but initData replaces it straight away with the stored id, which is 0 when
     * nobody is logged in. reportShare and the read-comment report send an empty string instead of
     * 0.
     */
    private int userId = -1;
    /**
     * Guards loadComments so that only one comment request runs at a time. Every path that ends a
     * request, including the offline and no-cursor branches, clears it; a path that left it set
     * would stop all later paging and refreshing.
     */
    private boolean loading = false;
    /**
     * Query for the comment list: post_id, size, order (hot or created), last_comment_id as the
     * paging cursor, and vote_faction. changeOrder looks up the order by value, not by key.
     */
    private Map<String, Object> requestParams = new HashMap<>();
    /**
     * Second map sent with every comment request; it only ever holds post_id.
     */
    private Map<String, Object> postParams = new HashMap<>();
    /**
     * Index of the next page to render. 0 means the next response is the first page, which carries
     * the post itself. A refresh and a vote tab change reset it, and each rendered page increments
     * it.
     */
    private int pageIndex = 0;
    //区别长按的是帖子(0)还是评论(1)
    private int adapterMode;
    /**
     * Like state requested by the last post like or hate: 1 like, 2 hate, 0 cancel.
     * onPostLikeChanged applies it, then showData sets it to -1, a value onPostLikeChanged
     * ignores.
     */
    private int pendingAction = 0;
    private boolean refreshPending = false;
    /**
     * Phase of the read timer: onResume sets 1, startReadTimer moves it to 2 once a post is
     * loaded, and stopReadTimer returns it to 0.
     */
    private int resumeState;
    /**
     * Wall-clock start of the current reading session in milliseconds, or 0 when no session is
     * running.
     */
    private long viewStartTime;
    /**
     * Faction the user voted for. -1 means none yet; that blocks commenting on faction posts and
     * stops VOTE_SUCCESS from posting a VoteFactionBean.
     */
    private int voteFaction = -1;
    /**
     * 1 when the post type is 15. That switches on the vote-before-comment rule, and the value is
     * passed to the adapter when a new comment is inserted.
     */
    private int voteMode = 0;
    /**
     * Extra properties attached to post-level tracking events; listStatParams plays the same role
     * for comment-level events. Both start empty.
     */
    private HashMap<String, Object> statParams = new HashMap<>();
    private HashMap<String, Object> listStatParams = new HashMap<>();
    /**
     * Comma-joined tag ids of the post; for example, tags 3 and 7 give "3,7". It is sent with
     * share and read reports and to the tag editor, and stays empty for a post without tags.
     */
    private String tagIdsText = "";

    /**
     * Handles each event from the app bus, choosing by runtime type; other types are ignored.
     * Throwing is allowed because the bus subscriber logs the errors.
     */
    private void onRxEvent(Object o) throws Throwable {
        if (o instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) o;
            if (event.getEventType() == HandleEvent.EventType.USER_SEED_CHANGE) {
                try {
                    // A seed change refreshes the cached token from preferences. The catch keeps a
                    // failed read from ending in the subscriber's error handler.
                    token = preferences.getString("Token", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A tag reset only applies to this post and only after a page has loaded. The new tags
            // are written into the post, its wrapper and the list response, then the adapter's
            // first row is replaced so the header shows them.
            if (event.getEventType() == HandleEvent.EventType.RESET_TAG_SUCCESS && postId == event.getId()
                    && postListJson != null) {
                if (post != null && postCommentJson != null) {
                    post.setTags_data((List) event.getObject());
                    postCommentJson.setPost(post);
                    postListJson.setBbsPost(postCommentJson);
                    postAdapter.replaceFirstCommentJson(postCommentJson);
                }
            }
        } else if (o instanceof SimpleBean.SimpleReviewBean) {
            SimpleBean.SimpleReviewBean bean = (SimpleBean.SimpleReviewBean) o;
            if (postAdapter != null) {
                // A review action raised elsewhere on the bus is forwarded to the adapter, which
                // applies it to its rows.
                postAdapter.applyPostAction(bean);
            }
        } else if (o instanceof DeckBean && ((DeckBean) o).isRefresh()) {
            // A deck refresh event does not reload at once; it only marks the list, and the next
            // onResume reloads it.
            needsRefresh = true;
        }
    }

    private void reportShare(String shareType) {
        // An unknown user id of 0 becomes an empty string and a missing author becomes 0. The post
        // is read directly, so the post must already be loaded.
        presenter.reportUserAction(1, userId == 0 ? "" : String.valueOf(userId), "share", shareType,
                String.valueOf(post.getPost_id()), String.valueOf(authorUser != null ? authorUser.getUser_id() : 0),
                tagIdsText);
    }

    /**
     * 下载分享用的logo
     */
    private void initShareLogo() {
        // The logo file name is derived from the URL and placed in the app's common directory. The
        // download runs on a plain background thread, so the network I/O stays off the main thread
        // and onCreateView is not delayed.
        logoUrl = Config.host("http://static.app.example/") + "common/logo_app.png";
        logoPath = FileStorage.getDirectory(context, "common");
        logoPath = logoPath + File.separator + FileStorage.getFileName(logoUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileStorage.download(logoPath, logoUrl, false);
            }
        }).start();
    }

    private void showCommentInput() {
        // Closed or suspended comments end the tap silently; updateCommentState has also disabled
        // the bottom hint in that state.
        if (isCommentDisabled()) {
            return;
        }
        try {
            // Login is read from preferences at tap time, and logged-out users are sent to the
            // login screen instead.
            if (preferences.getBoolean("user_login_state", false)) {
                //阵营帖需要先投票才能评论
                if (voteMode == 1 && voteFaction == -1 && !voted) {
                    // Example: on a faction post (voteMode 1) whose first page reported faction
                    // -1, and with no vote succeeding on this screen, the toast appears and no
                    // input opens.
                    ToastUtils.showMessage(getString(R.string.vote_first_comment));
                    return;
                }
                // The fragment only records the click; opening the comment editor is left to the
                // host listener.
                if (commentListener != null) {
                    commentListener.onWriteComment();
                }
                EventTracker.getInstance().trackCommentClick(context, false);
            } else {
                UserManager.getInstance().toLogin(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListeners() {
        // A tap on the comment hint opens the input, the like and comment-count bars go to
        // onClick, and the share count opens the share dialog.
        reviewInfoLayout.setOnClickListener(view -> showCommentInput());
        likeLayout.setOnClickListener(this);
        reviewNumberLayout.setOnClickListener(this);
        shareNumberLayout.setOnClickListener(view -> showShareDialog());
        refreshManager = new RefreshManager(refreshLayout);
        // Pull-to-refresh reloads the first page and load-more fetches the next one;
        // updateCommentState replaces these handlers once a page arrives.
        refreshManager.setRefreshAndLoadMore(layout -> loadComments(true), layout -> loadComments(false));
        // Load-more is switched off on the underlying layout right after its handler is set.
        RefreshManager.getRefreshLayout(refreshManager).setEnableLoadMore(false);
        // The empty-state icon gets a fifth of the stored screen width as padding on every side;
        // the fallback width of 720 gives 144 px.
        int screenWidth = preferences.getInt("screenWidth", 720);
        int padding = screenWidth / 5;
        noTopicIcon.setPadding(padding, padding, padding, padding);
    }

    private void initMoreLayoutNightMode() {
        // Only night mode recolors anything here; in day mode the layout's own colors stay. The
        // dividers and rows must already have been looked up by initMoreLayout.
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
            editIconSecondary.setImageResource(R.drawable.replay_comment_night_icon);
        }
    }

    private void initNightMode() {
        // dv1 is the same view as divider1 of the long-press menu. Its height is forced to 2 px in
        // both themes.
        View divider = rootView.findViewById(R.id.dv1);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
        layoutParams.height = 2;
        divider.setLayoutParams(layoutParams);
        // This is the only place reviewNumberTv is looked up, so the code in showData and
        // onCommentResult that sets it relies on initNightMode having run during onCreateView.
        reviewNumberTv = rootView.findViewById(R.id.article_review_number);
        // Night mode paints the loading layer, list, bottom bar, hint and icons dark. Day mode
        // only sets the list background, the hint background and the loading image.
        if (nightMode) {
            loadingLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            postList.setBackgroundColor(getResources().getColor(R.color.color_000000));
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            contentLayout.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            orderIcon.setImageResource(R.drawable.share_more_bottom_n);
            editIcon.setImageResource(R.drawable.replay_comment_night_icon);
            loadingImage.setImageResource(R.drawable.bbs_loading_n);
            reviewLayout.setBackgroundResource(R.drawable.gradient_main_bottom_n_bg);
            reviewTv.setTextColor(context.getResources().getColor(R.color.color_b9b9b9));
            reviewInfoLayout.setBackgroundResource(R.drawable.bg_39_r6);
            bottomRlay.setBackgroundResource(R.drawable.main_bottom_night_bg);
        } else {
            reviewInfoLayout.setBackgroundResource(R.drawable.selector_seed_search);
            postList.setBackgroundColor(getResources().getColor(R.color.color_f9f9f9));
            loadingImage.setImageResource(R.drawable.bbs_loading);
        }
    }

    private void smoothScrollToItem(RecyclerView view, int position) {
        // First and last positions come from the child views attached right now, not from the
        // adapter's full range.
        int firstPosition = view.getChildLayoutPosition(view.getChildAt(0));
        int lastPosition = view.getChildLayoutPosition(view.getChildAt(view.getChildCount() - 1));
        // Example with rows 3 to 7 attached: target 1 lies above them, so a smooth scroll to
        // position 1 is started.
        if (position < firstPosition) {
            view.smoothScrollToPosition(position);
        } else if (position <= lastPosition) {
            // Target 5 gives offset 2, and the list scrolls by the top of the third attached
            // child, which brings row 5 to the top edge.
            int offset = position - firstPosition;
            if (offset >= 0 && offset < view.getChildCount()) {
                view.smoothScrollBy(0, view.getChildAt(offset).getTop());
            }
        } else {
            // Target 10 lies below row 7. A position scroll starts, and pendingScroll stays raised
            // until the scroll listener sees the idle state.
            view.smoothScrollToPosition(position);
            pendingScroll = true;
        }
    }

    /**
     * 切换评论排序(热门/最新)
     */
    private void changeOrder(String order) {
        // Every value in requestParams is searched, so an order string already present cancels the
        // call. For example, choosing hot while the order is hot does nothing and sends no
        // request.
        if (requestParams.containsValue(order)) {
            return;
        }
        // Only hot and created are in use, so flipping the current value lands on the requested
        // order: hot becomes created, anything else becomes hot.
        if (requestParams.containsValue("hot")) {
            requestParams.put("order", "created");
        } else {
            requestParams.put("order", "hot");
        }
        if (postAdapter != null) {
            // The adapter is told the list is sorted by newest whenever created is now the order.
            postAdapter.setSortReversed(requestParams.containsValue("created"));
        }
        // The sort change is tracked with the new order string before the reload starts.
        EventTracker.getInstance().trackCommentSort(context, String.valueOf(requestParams.get("order")), false,
                listStatParams);
        // A refresh resets the cursor and the page index, so the new order starts from the first
        // page. It is skipped if a request is already running.
        loadComments(true);
    }

    private boolean isCommentDisabled() {
        // is_comment 0 means suspended and close_comment 1 means closed; either one disables
        // commenting. post must already be set by the first page.
        return post.getIs_comment() == 0 || post.getClose_comment() == 1;
    }

    private void startReadTimer() {
        // A running session is not restarted, so calls from both onResume and the first page keep
        // the earliest start time.
        if (viewStartTime == 0L) {
            viewStartTime = System.currentTimeMillis();
        }
        // resumeState moves from 1 to 2 only once a post exists; onResume sets 1 before it calls
        // this.
        if (resumeState == 1 && post != null) {
            resumeState = 2;
        }
    }

    private void stopReadTimer() {
        // The duration is reported only if a session was running and the post is known, and the
        // post type comes from the loaded post.
        if (viewStartTime > 0L && post != null) {
            long duration = DateUtils.getDuration(viewStartTime, System.currentTimeMillis());
            EventTracker.getInstance().trackReadDuration(context, String.valueOf(postId), Boolean.FALSE, duration,
                    false, EventTracker.getInstance().getPostType(post), statParams);
        }
        // The session ends here either way, so the next onResume starts a fresh one.
        if (viewStartTime > 0L) {
            viewStartTime = 0L;
        }
        resumeState = 0;
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void initViews() {
        // Looks up the bottom bar and list views. editIcon and editIconSecondary are found by the
        // same id, so both fields refer to the same view. This must run after inflation and before
        // initAdapter and initListeners, which use these fields.
        contentLayout = rootView.findViewById(2131300710);
        loadingLayout = rootView.findViewById(R.id.loadingRlay);
        loadingImage = rootView.findViewById(R.id.loadingIv);
        orderIcon = rootView.findViewById(R.id.order_iv);
        editIcon = rootView.findViewById(R.id.edit_image_icon);
        hateIcon = rootView.findViewById(R.id.hateIv);
        likeIcon = rootView.findViewById(R.id.likeIv);
        reviewInfoLayout = rootView.findViewById(R.id.review_info);
        reviewTv = rootView.findViewById(R.id.article_review);
        reviewLayout = rootView.findViewById(R.id.review_layout);
        reviewNumberLayout = rootView.findViewById(R.id.article_review_number_layout);
        likeLayout = rootView.findViewById(R.id.articleLikeRlay);
        editIconSecondary = rootView.findViewById(R.id.edit_image_icon);
        shareNumberLayout = rootView.findViewById(R.id.article_share_number_layout);
        refreshLayout = rootView.findViewById(R.id.post_list_swipe);
        postList = rootView.findViewById(R.id.post_list);
        noTopicIcon = rootView.findViewById(R.id.no_topic_recover);
    }

    private String getPostSource() {
        // Source label used in tracking; it stays empty until the post is loaded.
        if (post != null) {
            return AppUtils.getPostSource(post);
        }
        return "";
    }

    /**
     * 根据评论是否被暂停/关闭刷新底部评论栏
     */
    private void updateCommentState() {
        // Closed or suspended comments grey out and disable the hint; in day mode both states use
        // the same text color.
        if (isCommentDisabled()) {
            reviewTv.setText(R.string.posts_limit_comment);
            reviewInfoLayout.setEnabled(false);
            if (nightMode) {
                reviewTv.setTextColor(context.getResources().getColor(R.color.color_6a));
            } else {
                reviewTv.setTextColor(context.getResources().getColor(R.color.color_afafaf));
            }
        } else {
            reviewInfoLayout.setEnabled(true);
            reviewTv.setText(R.string.write_comment_2);
            if (nightMode) {
                reviewTv.setTextColor(context.getResources().getColor(R.color.color_b9b9b9));
            } else {
                reviewTv.setTextColor(context.getResources().getColor(R.color.color_afafaf));
            }
        }
        if (postAdapter != null) {
            // The adapter receives the result of isCommentDisabled() unchanged, so the value is
            // true while commenting is blocked.
            postAdapter.setReplyEnabled(isCommentDisabled());
        }
        // A closed post collapses the comment list, and its load-more handler only ends the
        // indicator without sending a request. Reopening restores real paging. Pull-to-refresh
        // reloads the first page in both cases.
        if (post.getClose_comment() == 1) {
            if (postAdapter != null) {
                postAdapter.setCollapsed(true);
            }
            refreshManager.setRefreshAndLoadMore(layout -> loadComments(true), layout -> refreshManager.finishRefreshAndLoad());
        } else {
            if (postAdapter != null) {
                postAdapter.setCollapsed(false);
            }
            refreshManager.setRefreshAndLoadMore(layout -> loadComments(true), layout -> loadComments(false));
        }
    }

    private void initData() {
        // Runs first in onCreateView, before any view lookups. The comment request it starts comes
        // back later through showData.
        context = getActivity();
        // The cast throws ClassCastException if the host is any other activity.
        postActivity = (PostVideoActivity) getActivity();
        dataManager = LocalDataStore.getInstance();
        dataManager.openDatabase();
        // Every stored setting read by this fragment comes from this one private preferences file.
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = preferences.getBoolean("isNight", false);
        loggedIn = preferences.getBoolean("user_login_state", false);
        userId = preferences.getInt("userId", 0);
        token = preferences.getString("Token", "");
        newToken = preferences.getString("Token_new", "");
        vipId = preferences.getInt("vipId", 0);
        // The post id must be in the arguments, because getArguments() is used without a null
        // check.
        postId = getArguments().getInt("postId");
        initShareLogo();
        loadingDialog = LoadingDialogs.create(context);
        presenter = new UserPresenter(this, context);
        // Defaults for the first request: 30 comments, hot order, cursor 0 and faction 0.
        // postParams gets the same post id.
        requestParams = new HashMap<>();
        requestParams.put("post_id", postId);
        requestParams.put("size", 30);
        requestParams.put("order", "hot");
        requestParams.put("last_comment_id", 0);
        requestParams.put("vote_faction", 0);
        postParams.put("post_id", postId);
        // The first page is requested here, so the loading flag is already set before any view
        // exists.
        loadComments(true);
        loginReceiver = new LoginStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("user_regist_success");
        filter.addAction("Change_Login_State");
        // Receiver registered with the app-local broadcast manager; onDestroy unregisters it
        // through the same context.
        LocalBroadcastManager.getInstance(context).registerReceiver(loginReceiver, filter);
        globalJson = preferences.getString("global_json", "");
        // Global config is parsed only when it has been stored. A parse failure leaves globalBean
        // null, and showShareDialog passes it to the mini-program check as it stands.
        if (!EmptyUtils.isEmpty(globalJson)) {
            try {
                globalBean = new Gson().fromJson(globalJson, GlobalBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initMoreLayout() {
        // Builds the long-press menu. Every row and the dimmed backdrop go to onClick, and the
        // menu stays hidden until onCommentReply fades it in.
        topView = rootView.findViewById(R.id.top_view);
        divider1 = rootView.findViewById(R.id.dv1);
        divider2 = rootView.findViewById(R.id.dv2);
        divider3 = rootView.findViewById(R.id.dv3);
        divider4 = rootView.findViewById(R.id.dv4);
        divider5 = rootView.findViewById(R.id.dv5);
        divider6 = rootView.findViewById(R.id.dv6);
        divider7 = rootView.findViewById(R.id.dv7);
        divider8 = rootView.findViewById(R.id.dv8);
        divider9 = rootView.findViewById(R.id.dv9);
        divider10 = rootView.findViewById(R.id.dv10);
        divider11 = rootView.findViewById(R.id.dv11);
        praiseCountTv = rootView.findViewById(2131297234);
        moreLayout = rootView.findViewById(R.id.more_layout);
        bottomLayout = rootView.findViewById(R.id.bottom_ll);
        deletePostTv = rootView.findViewById(R.id.delete_post_tv);
        noHotPostTv = rootView.findViewById(R.id.no_hot_post_tv);
        topPostTv = rootView.findViewById(R.id.top_post_tv);
        revisePostTv = rootView.findViewById(R.id.revise_post_tv);
        collectPostTv = rootView.findViewById(R.id.collect_post_tv);
        followPostUserTv = rootView.findViewById(R.id.follow_post_user_tv);
        hatePostUserTv = rootView.findViewById(R.id.hate_post_user_tv);
        reportPostTv = rootView.findViewById(R.id.report_post_tv);
        hateTopicTv = rootView.findViewById(R.id.hate_topic_tv);
        copyClickTv = rootView.findViewById(R.id.copyClickTv);
        shareClickTv = rootView.findViewById(R.id.shareClickTv);
        cancelTv = rootView.findViewById(R.id.cancel_tv);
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
        // Night recoloring needs the views found above, so it runs last.
        initMoreLayoutNightMode();
    }

    private void initRxBus() {
        // All event types are subscribed and onRxEvent filters them. The subscription is kept
        // under this fragment and released by rxBus.unregister in onDestroy.
        rxBus = EventBus.getInstance();
        subscribeEvent(Object.class, o -> onRxEvent(o));
    }

    private void initAdapter() {
        // Replaces the plain loading dialog that initData created with one that shows the loading
        // text.
        loadingDialog = LoadingDialogs.createWithText(context, getString(R.string.loading));
        shareDialog = new CustomShareDialog(context, 0);
        reviewTv.setText(R.string.write_comment_2);
        postList.setTag("left");
        //加载中拦截点击
        loadingLayout.setOnTouchListener((view, event) -> true);
        layoutManager = new MyLinearLayoutManager(context);
        postList.setLayoutManager(layoutManager);
        // The adapter receives the image loader, vip id, database, user id and preferences once. A
        // later login change only updates its user id, through setCurrentUserId.
        postAdapter = new BBSPostListAdapter(context, Glide.with(this), vipId, dataManager, userId, preferences);
        postList.setAdapter(postAdapter);
        // One block dialog serves both the post author action and the comment menu. Each caller
        // sets its click listener just before show, so the last caller's listener is the active
        // one.
        blockDialog = new YDialogEx(context, "", YDialogEx.TYPE_BLOCK, 0);
        // Adapter callbacks. Each one stores the state its result handler needs, then calls the
        // presenter or the host listener.
        postAdapter.setListener(new BBSPostListAdapter.PostActionListener() {
            @Override
            public void onReplyAction(BBSCommentBean comment, ReplyBean reply, int position) {
                // The share URL uses the video template for post type 12 and the normal post
                // template otherwise, filled with the post id.
                if (post == null) {
                    return;
                }
                String url = String.format(Locale.CHINA,
                        post.getPost_type() == 12 ? AppConstants.VIDEO_POST_SHARE_URL : AppConstants.POST_SHARE_URL,
                        post.getPost_id());
                commentShareDialog = new CommentShareDialog(context, Glide.with(context), url, post, comment, reply,
                        position, nightMode);
                commentShareDialog.show();
            }

            @Override
            public void onVoteClick(int voteId, int type, int faction, int optionId, int position) {
                // Voting needs both the login flag and a stored new-style token; otherwise the
                // user goes to login.
                if (loggedIn && !EmptyUtils.isEmpty(newToken)) {
                    voteFaction = faction;
                    if (postAdapter != null) {
                        // The adapter shows the chosen option at once, before the server answers.
                        // The faction is kept so that VOTE_SUCCESS can broadcast it, and the vote
                        // itself is sent by option id.
                        postAdapter.updateVoteResult(position, faction, optionId);
                    }
                    presenter.votePost(postId, optionId);
                } else {
                    UserManager.getInstance().toLogin(context);
                }
            }

            @Override
            public void onSortChanged(String order) {
                changeOrder(order);
            }

            @Override
            public void onReplyClick(ReplyBean reply, int position) {
                // While comments are closed or suspended, a tap on reply is refused with a toast,
                // whereas the bottom hint is simply disabled.
                if (isCommentDisabled()) {
                    ToastUtils.show(context, getString(R.string.comment_limit_reply_toast));
                    return;
                }
                try {
                    if (commentListener != null) {
                        commentListener.onReply(reply, position);
                    }
                    EventTracker.getInstance().trackReplyClick(context, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCommentMoreClick(CommentBeanJson json) {
                // Same restriction as for replies. After it, logged-out users go to login and
                // logged-in ones are handed to the host; an exception in this path is swallowed
                // without logging.
                if (isCommentDisabled()) {
                    ToastUtils.show(context, getString(R.string.comment_limit_reply_toast));
                    return;
                }
                try {
                    if (preferences.getBoolean("user_login_state", false)) {
                        if (commentListener != null) {
                            commentListener.onComment(json);
                        }
                        EventTracker.getInstance().trackReplyClick(context, false);
                    } else {
                        UserManager.getInstance().toLogin(context);
                    }
                } catch (Exception e) {}
            }

            @Override
            public void onCommentLike(CommentBeanJson json, int action, boolean isHot) {
                // Nothing happens for logged-out users. The token is reloaded only when it is
                // empty.
                if (preferences.getBoolean("user_login_state", false)) {
                    if (TextUtils.isEmpty(token)) {
                        token = preferences.getString("Token", "");
                    }
                    // Example: a comment currently liked (action 1) and a cancel tap (action 0)
                    // sends -1, and a hated comment sends -2. Any non-zero action is sent as it
                    // is.
                    int likeAction = json.getMain_comment().getAction();
                    //取消时传负值
                    if (action == 0) {
                        if (likeAction == 1) {
                            likeAction = -1;
                        } else if (likeAction == 2) {
                            likeAction = -2;
                        }
                    } else {
                        likeAction = action;
                    }
                    // The final argument 1 marks a top-level comment; reply likes send 2 instead.
                    presenter.likeComment(postId, json.getMain_comment().getComment().getId(), likeAction, 1);
                    EventTracker.getInstance().trackCommentLike(context,
                            String.valueOf(json.getMain_comment().getComment().getId()), action == 0, isHot, false,
                            "uppostcomment", post != null ? AppUtils.getPostSource(post) : "", listStatParams);
                }
            }

            @Override
            public void onPostLike(int replyId, int action, boolean isHot) {
                // Looks up the reply's current like state by id, first in the hot comments, then
                // in the normal ones; -3 means not found yet. This reads postListJson directly, so
                // a page must have loaded.
                List<CommentBeanJson> hotComments = postListJson.getHot_comments();
                //-3 表示没有找到对应的回复
                int likeAction = -3;
                if (hotComments != null) {
                    for (int i = 0; i < hotComments.size(); i++) {
                        List<ReplyBean> replies = hotComments.get(i).getReply_comments();
                        if (replies != null) {
                            for (int j = 0; j < replies.size(); j++) {
                                ReplyBean reply = replies.get(j);
                                if (replyId == reply.getComment().getId()) {
                                    likeAction = reply.getAction();
                                    break;
                                }
                            }
                        }
                        if (likeAction != -3) {
                            break;
                        }
                    }
                }
                if (likeAction == -3) {
                    List<CommentBeanJson> normalComments = postListJson.getNormal_comments();
                    if (normalComments != null) {
                        for (int i = 0; i < normalComments.size(); i++) {
                            List<ReplyBean> replies = normalComments.get(i).getReply_comments();
                            if (replies != null) {
                                for (int j = 0; j < replies.size(); j++) {
                                    ReplyBean reply = replies.get(j);
                                    if (replyId == reply.getComment().getId()) {
                                        likeAction = reply.getAction();
                                        break;
                                    }
                                }
                            }
                            if (likeAction != -3) {
                                break;
                            }
                        }
                    }
                }
                // A reply posted on this screen is not in the loaded lists, so its state comes
                // from the user of the last comment result.
                if (likeAction == -3 && commentSuccess != null && commentSuccess.getUser() != null) {
                    likeAction = commentSuccess.getUser().getAction();
                }
                // A cancel turns 1 into -1 and 2 into -2. Example: reply 42 is found in the normal
                // comments with action 2, and a cancel tap sends -2 with level 2.
                if (action == 0) {
                    if (likeAction == 1) {
                        likeAction = -1;
                    } else if (likeAction == 2) {
                        likeAction = -2;
                    }
                } else {
                    // A new like or hate is written into the last comment result, so a later
                    // cancel on that fresh reply reads the state just set.
                    if (commentSuccess != null && commentSuccess.getUser() != null) {
                        commentSuccess.getUser().setAction(action);
                    }
                    likeAction = action;
                }
                presenter.likeComment(postId, replyId, likeAction, 2);
                EventTracker.getInstance().trackCommentLike(context, String.valueOf(replyId), action == 0, isHot,
                        false, "uppostcomment", post == null ? "" : AppUtils.getPostSource(post), listStatParams);
            }

            @Override
            public void onFollowClick(int targetUserId, int position, boolean followed) {
                // Following needs login plus the new-style token. The loading text reads as a
                // cancel when the author is already followed.
                if (loggedIn && !EmptyUtils.isEmpty(newToken)) {
                    followDialog = LoadingDialogs.createWithText(context,
                            getString(followed ? R.string.cancel_attention : R.string.is_following));
                    if (followDialog != null) {
                        followDialog.show();
                    }
                    // The row is stored so that the follow or unfollow result updates it. 6 is
                    // sent when the author is already followed and 5 otherwise, and a follow tip
                    // may be shown.
                    followedPosition = position;
                    presenter.followUser(newToken, targetUserId, followed ? 6 : 5);
                    AppUtils.showFollowTip(getActivity(), preferences, nightMode, false);
                } else {
                    UserManager.getInstance().toLogin(context);
                }
            }

            @Override
            public void onCommentReply(CommentBeanJson json, String text, ReplyBean reply, int position, int mode) {
                // A long press on a post or comment stores the selection, its text, the reply and
                // the position for the menu rows in onClick, then shapes the menu.
                selectedComment = json;
                try {
                    EventTracker.getInstance().trackCommentLongClick(context, false);
                    // The user id is read again so that the ownership check below matches the
                    // account logged in now.
                    userId = preferences.getInt("userId", 0);
                    copyText = text;
                    shareComment = json.getMain_comment();
                    shareReply = reply;
                    commentPosition = position;
                    adapterMode = mode;
                    json.getMain_comment().getComment();
                    if (postUser != null && postUser.isCollected()) {
                        collectPostTv.setText(R.string.cancel_collect);
                    } else {
                        collectPostTv.setText(R.string.collect_topic);
                    }
                    // Copy and share stay visible, while post-only rows such as hide topic,
                    // not-hot, pin and collect are hidden for this menu.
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
                    //自己的评论可以删除和修改
                    if (json.getMain_comment() != null && json.getMain_comment().getUser() != null
                            && userId == json.getMain_comment().getUser().getId()) {
                        // Users see delete and edit rows on their own comments, and no follow,
                        // block or report rows.
                        deletePostTv.setVisibility(View.VISIBLE);
                        divider1.setVisibility(View.VISIBLE);
                        revisePostTv.setVisibility(View.VISIBLE);
                        divider4.setVisibility(View.VISIBLE);
                        followPostUserTv.setVisibility(View.GONE);
                        divider6.setVisibility(View.GONE);
                        hatePostUserTv.setVisibility(View.GONE);
                        divider7.setVisibility(View.GONE);
                        reportPostTv.setVisibility(View.GONE);
                        divider8.setVisibility(View.GONE);
                    } else {
                        // On someone else's comment, delete and edit appear only with the matching
                        // tag or global permission. The follow and block labels carry the
                        // commenter's user name.
                        if (allowCommentDelete) {
                            deletePostTv.setVisibility(View.VISIBLE);
                            divider1.setVisibility(View.VISIBLE);
                        } else {
                            deletePostTv.setVisibility(View.GONE);
                            divider1.setVisibility(View.GONE);
                        }
                        if (allowCommentUpdate) {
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
                        reportPostTv.setVisibility(View.VISIBLE);
                        divider8.setVisibility(View.VISIBLE);
                        followPostUserTv.setText(getString(R.string.attention) + " "
                                + json.getMain_comment().getUser().getUsername());
                        hatePostUserTv.setText(getString(R.string.shield) + " "
                                + json.getMain_comment().getUser().getUsername());
                    }
                    showWithFade(moreLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSortTabChanged(int position, int faction) {
                // A faction tab change reloads the first page filtered by faction. voteRefreshing
                // and votePosition tell the adapter how to render it, and the loading dialog stays
                // up until that page arrives or an error clears it.
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                voteRefreshing = true;
                votePosition = position;
                pageIndex = 0;
                requestParams.put("vote_faction", faction);
                loadComments(true);
            }
        });
        // Each share channel picked in the dialog is reported with its channel type.
        shareDialog.withShareListener(shareType -> reportShare(shareType));
        shareDialog.withClickListener(new CustomShareDialog.OnClickListener() {
            @Override
            public void onCollectClick() {
                collectPost();
            }

            @Override
            public void onDeleteClick() {
                // Needs the post wrapper, the author and the viewer relation from the first page.
                // The author gets FeedViewHelper's confirmation dialog; anyone else gets a reason
                // dialog for deletion by a moderator.
                if (postCommentJson != null && authorUser != null && postUser != null) {
                    BBSPostBean sharePost = postCommentJson.getPost();
                    if (userId == authorUser.getUser_id()) {
                        operateDialog = FeedViewHelper.showDeleteTopicDialog(getActivity(), context, token, userId,
                                sharePost, preferences, presenter, shareDialog, post, 0, statParams, true);
                    } else {
                        deleteDialog = new YDInputDialog(context, getString(R.string.delete_topic),
                                getResources().getStringArray(R.array.delete_array), getString(R.string.submit),
                                getString(R.string.cancel), YDInputDialog.TYPE_DELETE);
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            deleteDialog.show();
                        }
                        deleteDialog.setListener(new YDInputDialog.ClickListenerInterface() {
                            @Override
                            public void onConfirm(String reason) {
                                // The dialog closes before the request is sent, and a toast shows
                                // progress; DELETE_POST_SUCCESS later finishes the activity.
                                if (deleteDialog != null && deleteDialog.isShowing()) {
                                    deleteDialog.dismiss();
                                }
                                presenter.deletePost(sharePost.getPost_id());
                                ToastUtils.show(context, getString(R.string.is_deleting));
                                if (post != null) {
                                    EventTracker.getInstance().trackPostDelete(context, String.valueOf(postId),
                                            EventTracker.getInstance().getPostType(post), String.valueOf(userId), true,
                                            statParams);
                                }
                            }

                            @Override
                            public void onCancel() {
                                deleteDialog.dismiss();
                            }

                            @Override
                            public void onReasonClick() {
                                YdScollDialog dialog = new YdScollDialog(context, "",
                                        getResources().getStringArray(R.array.delete_array),
                                        getString(R.string.submit), getString(R.string.cancel), 1);
                                dialog.show();
                                // A reason picked in the scroll list is copied into the delete
                                // dialog's reason field.
                                dialog.setClickListener(deleteDialog::setSelectedReason);
                            }
                        });
                    }
                }
            }

            @Override
            public void onEditTabClick() {
                // Opens the tag editor with the tag names and ids, the comma-joined ids built from
                // the first page, the post id and the post type.
                TopicTagsActivity.startForPost(context, seedBeans, tagIdsText, 2, postId, postType);
            }

            @Override
            public void onFollowClick() {
                if (!preferences.getBoolean("user_login_state", false)) {
                    UserManager.getInstance().toLogin(context);
                    return;
                }
                try {
                    if (postUser != null) {
                        if (TextUtils.isEmpty(token)) {
                            token = preferences.getString("Token", "");
                        }
                        // Marks the follow as post-level, so the FollowBean result toasts the
                        // author name and sets postUser's follow flag.
                        adapterMode = 0;
                        // Sends 6 when the author is already followed and 5 otherwise, the same
                        // codes as the follow on a comment row.
                        presenter.followUser(token, authorUser.getUser_id(), postUser.isFollow_author() ? 6 : 5);
                        EventTracker.getInstance().trackUserRelation(context,
                                String.valueOf(authorUser.getUser_id()),
                                EventTracker.getInstance().getType(post.getPost_type()), false, statParams);
                        AppUtils.showFollowTip(getActivity(), preferences, nightMode, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHateClick() {
                // A hate on a post not yet hated requests 2, and a second hate cancels with 0. The
                // request uses type 2, and onPostLikeChanged applies pendingAction when the result
                // event arrives.
                if (post != null && postUser != null) {
                    if (preferences.getBoolean("user_login_state", false)) {
                        if (postUser != null && postUser.getAction() != 2) {
                            token = preferences.getString("Token", "");
                            pendingAction = 2;
                        } else if (postUser != null && postUser.getAction() == 2) {
                            pendingAction = 0;
                        }
                        if (post == null) {
                            return;
                        }
                        EventTracker.getInstance().trackPostLike(context, String.valueOf(postId), false, false,
                                pendingAction == 0, tagIdArray, getPostSource(), statParams);
                        presenter.likePost(post.getPost_id(), 2);
                    } else {
                        UserManager.getInstance().toLogin(context);
                    }
                }
            }

            @Override
            public void onSpareTwoClick() {
                // Hides this topic for the viewer with the cached token, which is reloaded first
                // when empty.
                if (post != null) {
                    if (TextUtils.isEmpty(token)) {
                        token = preferences.getString("Token", "");
                    }
                    presenter.hideTopic(postId, token);
                }
            }

            @Override
            public void onShieldClick() {
                // Uses the cached loggedIn flag; onResume and the login receiver keep it current.
                if (!loggedIn) {
                    UserManager.getInstance().toLogin(context);
                    return;
                }
                //已屏蔽则取消屏蔽
                if (postUser != null && postUser.getIs_blocked() == 1) {
                    // An author who is already blocked is unblocked at once without a
                    // confirmation; blocking goes through the dialog below.
                    presenter.unblockUser(authorUser.getUser_id());
                    return;
                }
                try {
                    if (post != null) {
                        // The listener is set again before each show, because the comment menu
                        // uses the same dialog.
                        blockDialog.setClickListener(new YDialogEx.ClickListenerInterface() {
                            @Override
                            public void onCancel() {
                                blockDialog.dismiss();
                            }

                            @Override
                            public void onFirstButton() {
                                // The first button confirms the block, and the result comes back
                                // as a BlackJsonBean.
                                presenter.blockUser(authorUser.getUser_id());
                                EventTracker.getInstance().trackUserRelation(context,
                                        String.valueOf(authorUser.getUser_id()),
                                        EventTracker.getInstance().getType(post.getPost_type()), true, statParams);
                            }

                            @Override
                            public void onSecondButton() {
                                blockDialog.dismiss();
                            }
                        });
                        blockDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReportClick() {
                // Reports the post itself with source type 1; the reason list and free text come
                // from the report dialog.
                try {
                    if (post != null) {
                        reportDialog = new YDInputDialog(context, getString(R.string.describe_report),
                                getResources().getStringArray(R.array.hates_array), getString(R.string.submit),
                                getString(R.string.cancel), 2);
                        reportDialog.setListener(new YDInputDialog.ClickListenerInterface() {
                            @Override
                            public void onConfirm(String content) {
                                // ReportHelper builds the report from the post id, type 1 and the
                                // entered content, and the thank-you toast follows right after the
                                // send.
                                ReportBean bean = ReportHelper.getInstance().buildReport(context, postId, 1, content);
                                presenter.report(bean.getSource_id(), bean.getSource_type(), bean.getReport_type(),
                                        bean.getReport_content());
                                ToastUtils.show(context, getString(R.string.thanks));
                                reportDialog.dismiss();
                                if (post != null) {
                                    EventTracker.getInstance().trackPostReport(context, String.valueOf(postId),
                                            EventTracker.getInstance().getPostType(post), false, statParams);
                                }
                            }

                            @Override
                            public void onCancel() {
                                reportDialog.dismiss();
                            }

                            @Override
                            public void onReasonClick() {
                                YdScollDialog dialog = new YdScollDialog(context, "",
                                        getResources().getStringArray(R.array.hates_array),
                                        getString(R.string.submit), getString(R.string.cancel), 1);
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    dialog.show();
                                }
                                dialog.setClickListener(text -> reportDialog.setSelectedReason(text));
                            }
                        });
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            reportDialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEditClick() {
                // Editing hands the post to the host listener. A post whose visible is 0 is
                // treated as deleted, and only a toast is shown.
                if (preferences.getBoolean("user_login_state", false)) {
                    if (postCommentJson != null) {
                        BBSPostBean editPost = postCommentJson.getPost();
                        if (editPost.getVisible() != 0) {
                            if (commentListener != null) {
                                commentListener.onEditPost(editPost);
                            }
                        } else {
                            ToastUtils.show(context, getString(R.string.topic_has_deleted));
                        }
                    }
                } else {
                    UserManager.getInstance().toLogin(context);
                }
            }

            @Override
            public void onCloseCommentClick() {
                // Sends 1 to close open comments and 0 to reopen closed ones. The close events in
                // showData then update post and the bottom bar.
                if (preferences.getBoolean("user_login_state", false) && postUser != null) {
                    presenter.closeComment(post.getPost_id(), post.getClose_comment() != 1 ? 1 : 0);
                } else {
                    UserManager.getInstance().toLogin(context);
                }
            }

            @Override
            public void onSuspendCommentClick() {
                if (preferences.getBoolean("user_login_state", false)) {
                    // The current is_comment value is sent, and the suspend event that comes back
                    // decides which state post is set to.
                    presenter.suspendComment(post.getPost_id(), post.getIs_comment());
                } else {
                    UserManager.getInstance().toLogin(context);
                }
            }
        });
        postAdapter.setNightMode(nightMode);
        // Tracks the first visible row and the item count for the comment-count tap, and lowers
        // pendingScroll when scrolling stops.
        postList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE.
                if (pendingScroll && newState == 0) {
                    pendingScroll = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                try {
                    LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                    // Any failure while reading positions is caught, so scrolling never throws
                    // from here.
                    firstVisiblePosition = manager.findFirstVisibleItemPosition();
                    itemCount = layoutManager.getItemCount();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Entry point for the host's like and hate buttons. Storing the action before the request lets
     * onPostLikeChanged apply it when MAIN_POST_LIKE_OR_HATE arrives.
     */
    public void updatePostAction(int likeType, int action) {
        this.pendingAction = action;
        presenter.likePost(post.getPost_id(), likeType);
    }

    public void showShareDialog() {
        try {
            if (post != null) {
                // The post share URL, filled with the post id, is also passed as the second link
                // argument.
                String url = String.format(Locale.CHINA, AppConstants.POST_SHARE_URL, post.getPost_id());
                // Image choice: mini-program sharing uses the post's own share image, or a
                // placeholder if it has none. Otherwise type 14 uses its cover, other posts use
                // their first image, and the default topic image is kept when neither exists.
                boolean miniProgram = AppUtils.isMiniProgramShare(globalBean);
                String image;
                if (miniProgram) {
                    image = !EmptyUtils.isEmpty(post.getMina_share_image()) ? post.getMina_share_image()
                            : Config.host("http://images.app.example/") + "install/wx_miniprogram_placeholder.png";
                } else {
                    int type = post.getPost_type();
                    image = Config.host("http://images.app.example/") + "install/app_topic_share.png";
                    if (type == 14) {
                        if (!EmptyUtils.isEmpty(post.getCover())) {
                            image = post.getCover();
                        }
                    } else if (!TextUtils.isEmpty(post.getImgs())) {
                        image = AppUtils.getFirstImage(post.getImgs());
                    }
                }
                // A post without a title falls back to a generic share title.
                shareDialog.setShareContent(TextUtils.isEmpty(post.getTitle())
                        ? getString(R.string.topic_share_iplaymtg) : post.getTitle(),
                        post.getSimple_content(), image, url, url);
                // Ownership compares the viewer with authorUser, and is skipped until postUser is
                // known.
                if (post != null && postUser != null) {
                    shareDialog.setOwnPosts(userId == authorUser.getUser_id());
                }
                shareDialog.setPostsPermissions(allowEditPost, allowDeletePost, allowSuspendComment, allowCloseComment);
                // Action states are set only while the activity is alive and the viewer relation
                // is known. Hated means action 2, closed means close_comment 1 and suspended means
                // is_comment 0.
                if (getActivity() != null && !getActivity().isFinishing() && post != null && postUser != null) {
                    shareDialog.setWxMini(miniProgram);
                    shareDialog.setWxMiniPath(String.format("pages/post/post?id=%d", postId));
                    shareDialog.setPostsId(String.valueOf(postId));
                    shareDialog.setPostsType(String.valueOf(post.getPost_type()));
                    shareDialog.setHated(postUser != null && postUser.getAction() == 2);
                    shareDialog.setCollected(postUser.isCollected());
                    shareDialog.setFollowed(postUser.isFollow_author()).setShield(postUser.getIs_blocked() == 1)
                            .setCloseComment(post.getClose_comment() == 1)
                            .setSuspendComment(post.getIs_comment() == 0);
                    shareDialog.refreshActionStates();
                    // A completed share is reported to the server through this callback.
                    shareDialog.setCallback(new ShareResultListener());
                    if (postAdapter != null) {
                        postAdapter.setPendingCommentPosition(0);
                    }
                    EventTracker.getInstance().trackEvent(context, "post_more_click");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors from the bus stream are logged instead of rethrown, and the disposable is stored
     * under this fragment so that onDestroy can release it.
     */
    public void subscribeEvent(Class eventType, Consumer consumer) {
        Disposable disposable = rxBus.subscribe(eventType, consumer, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable e) throws Exception {
                Log.e("NewsMainPresenter", e.toString());
            }
        });
        rxBus.addSubscription(this, disposable);
    }

    /**
     * 帖子赞踩成功后更新数量
     */
    public void onPostLikeChanged() {
        // Applies pendingAction to the counters; nothing happens before the first page or for -1.
        // Example: a hated post with 10 likes and 3 hates and pendingAction 1 ends with 11 likes,
        // 2 hates and action 1.
        if (postUser == null) {
            return;
        }
        if (pendingAction == 1) {
            ToastUtils.show(context, getString(R.string.praise_success));
            if (post != null) {
                // Switching from hate to like also removes the hate.
                if (postUser.getAction() == 2) {
                    post.setHates_number(post.getHates_number() - 1);
                }
                post.setLikes_number(post.getLikes_number() + 1);
                postUser.setAction(1);
                updateLikeViews();
                // Other screens learn the new state from the bus, which carries the post id and
                // the action.
                EventBus.getInstance().post(new SimpleBean.SimplePostBean(post.getPost_id(), pendingAction));
            }
            try {
                // Adds 1 to the user's total_like_num property in the analytics SDK; only likes
                // are counted this way.
                JSONObject object = new JSONObject();
                object.put("total_like_num", 1);
                TDAnalytics.userAdd(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (pendingAction == 2) {
            ToastUtils.show(context, context.getString(R.string.unlike_success));
            if (post != null) {
                // Switching from like to hate removes the like first.
                if (postUser.getAction() == 1) {
                    post.setLikes_number(post.getLikes_number() - 1);
                }
                post.setHates_number(post.getHates_number() + 1);
                postUser.setAction(2);
                updateLikeViews();
                EventBus.getInstance().post(new SimpleBean.SimplePostBean(post.getPost_id(), pendingAction));
            }
        } else if (pendingAction == 0) {
            ToastUtils.show(context, getString(R.string.cancel_success));
            if (post != null) {
                // A cancel removes whichever reaction was active and sets the action to 0.
                if (postUser.getAction() == 1) {
                    post.setLikes_number(post.getLikes_number() - 1);
                }
                if (postUser.getAction() == 2) {
                    post.setHates_number(post.getHates_number() - 1);
                }
                postUser.setAction(0);
                updateLikeViews();
                EventBus.getInstance().post(new SimpleBean.SimplePostBean(post.getPost_id(), pendingAction));
            }
        }
    }

    public void setOnCommentListener(OnCommentListener listener) {
        this.commentListener = listener;
    }

    public void updateLikeViews() {
        // Draws the counts and the like and hate icons from the post and the viewer relation, so
        // both must be loaded.
        if (post == null) {
            return;
        }
        if (postUser == null) {
            return;
        }
        FeedViewHelper.updateLikeViews(context, praiseCountTv, reviewNumberTv, likeIcon, hateIcon,
                postUser.getAction() == 1, postUser.getAction() == 2, post.getLikes_number(),
                post.getHates_number(), nightMode);
    }

    public void showWithFade(View view) {
        // The view becomes visible first, then its alpha goes from 0 to 1 over 500 ms.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F);
        animator.setDuration(500L);
        animator.start();
    }

    public void hideWithFade(View view) {
        // Alpha goes from 1 to 0 over 500 ms. The view turns GONE only in onAnimationEnd, so it
        // stays on screen while it fades.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0F, 0.0F);
        animator.setDuration(500L);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationStart(Animator animation) {}
        });
    }

    public void collectPost() {
        // Toggles collection: a collected post is uncollected, and only a new collection is
        // tracked. The result arrives as COLLECT_OK or COLLECT_CANCEL_OK.
        if (preferences.getBoolean("user_login_state", false)) {
            if (postUser != null) {
                if (TextUtils.isEmpty(token)) {
                    token = preferences.getString("Token", "");
                }
                if (postUser.isCollected()) {
                    presenter.collectPost(post.getPost_id(), false);
                } else {
                    presenter.collectPost(post.getPost_id(), true);
                    EventTracker.getInstance().trackPostCollect(context, String.valueOf(postId),
                            EventTracker.getInstance().getPostType(post), false, statParams);
                }
            }
        } else {
            UserManager.getInstance().toLogin(context);
        }
    }

    /**
     * 发表评论或回复后的结果
     */
    public void onCommentResult(Object o) {
        // Result of the host's comment editor. A success with a main comment inserts a new row,
        // one with a reply adds it to a comment, and any other result shows the server message; a
        // BBSPostBean is an edited entry for the adapter to replace.
        if (o instanceof BBSCommentSuccessJson) {
            commentSuccess = (BBSCommentSuccessJson) o;
            // The returned comment is wrapped the same way as list entries: images reformatted,
            // source id set from its post id, and the user attached.
            if (commentSuccess.isSuccess() && commentSuccess.getBbsComment() != null) {
                if (postAdapter != null) {
                    CommentBeanJson json = new CommentBeanJson();
                    BBSCommentBean bean = new BBSCommentBean();
                    BBSPostBean comment = commentSuccess.getBbsComment();
                    if (comment != null) {
                        comment.setImgs(AppUtils.formatImages(comment.getImgs()));
                        comment.setSource_id(comment.getPost_id());
                        bean.setComment(comment);
                    }
                    UserBean user = commentSuccess.getUser();
                    if (user != null) {
                        user.setBadge_json(user.getBadge_json());
                        bean.setUser(user);
                    }
                    json.setMain_comment(bean);
                    // voteMode is passed along so the adapter knows whether this is a faction
                    // post.
                    postAdapter.addReply(json, 1, voteMode);
                    reviewNumberTv.setVisibility(View.VISIBLE);
                    if (post != null) {
                        // The count shows the post's reply_number as held, or 1 when no post is
                        // loaded.
                        reviewNumberTv.setText(AppUtils.formatCount(post.getReply_number()));
                    } else {
                        reviewNumberTv.setText(String.valueOf(1));
                    }
                }
            } else if (commentSuccess.isSuccess() && commentSuccess.getBbsReply() != null) {
                // Replies are built as a ReplyBean with the same image and source-id handling, and
                // the adapter places them.
                if (postAdapter != null) {
                    ReplyBean bean = new ReplyBean();
                    BBSPostBean reply = commentSuccess.getBbsReply();
                    if (reply != null) {
                        reply.setImgs(AppUtils.formatImages(reply.getImgs()));
                        reply.setSource_id(reply.getPost_id());
                        bean.setComment(reply);
                    }
                    UserBean user = commentSuccess.getUser();
                    if (user != null) {
                        user.setBadge_json(user.getBadge_json());
                        bean.setUser(user);
                    }
                    postAdapter.addReplyToComment(bean);
                }
            } else {
                ToastUtils.show(context, commentSuccess.getMsg());
            }
        } else if (o instanceof BBSPostBean) {
            BBSPostBean bean = (BBSPostBean) o;
            if (postAdapter != null) {
                postAdapter.updateEditedPost(bean);
            }
        }
    }

    /**
     * 加载评论
     *
     * @param refresh true 刷新，false 加载下一页
     */
    public void loadComments(boolean refresh) {
        // Only one request at a time: a second call while one runs is dropped, for example a
        // pull-to-refresh during a page load.
        if (loading) {
            return;
        }
        loading = true;
        if (refresh) {
            // A refresh needs a connection. It resets the page index and the cursor, so the
            // response is treated as the first page.
            if (NetworkUtils.isConnected(postActivity)) {
                pageIndex = 0;
                requestParams.put("last_comment_id", 0);
                presenter.getPostComments(postParams, requestParams, refresh);
            } else {
                // When offline, no request is sent; the busy flag is cleared and the indicator ends.
                loading = false;
                if (refreshManager != null) {
                    refreshManager.finishRefreshAndLoad();
                }
            }
        } else {
            // Next page: the cursor is the id of the last normal comment held, so a page ending
            // with comment 812 asks for comments after 812. With no normal comments, or no main
            // comment on the last one, no request is made and the indicator just stops.
            if (postListJson != null && !EmptyUtils.isEmptyList(postListJson.getNormal_comments())
                    && postListJson.getNormal_comments().get(postListJson.getNormal_comments().size() - 1)
                    .getMain_comment() != null) {
                requestParams.put("last_comment_id",
                        postListJson.getNormal_comments().get(postListJson.getNormal_comments().size() - 1)
                        .getMain_comment().getComment().getId());
                presenter.getPostComments(postParams, requestParams, refresh);
            } else {
                loading = false;
                if (refreshManager != null) {
                    refreshManager.finishRefreshAndLoad();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The ids come from the bottom bar and the long-press menu; each menu row closes the menu
        // with a fade.
        switch (view.getId()) {
            case R.id.articleLikeRlay:
                try {
                    if (preferences.getBoolean("user_login_state", false)) {
                        // Taps are ignored before the first page or while a like request runs.
                        if (post == null || postUser == null || likeInProgress) {
                            return;
                        }
                        likeInProgress = true;
                        // Anything other than liked requests a like with 1, and liked requests a
                        // cancel with 0. The request uses type 1, where a hate uses type 2.
                        if (postUser != null && postUser.getAction() != 1) {
                            token = preferences.getString("Token", "");
                            pendingAction = 1;
                        } else {
                            pendingAction = 0;
                        }
                        presenter.likePost(post.getPost_id(), 1);
                        EventTracker.getInstance().trackPostLike(context, String.valueOf(postId), false, true,
                                pendingAction == 0, tagIdArray, getPostSource(), statParams);
                    } else {
                        UserManager.getInstance().toLogin(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.article_review_number_layout:
                //滚动到评论区
                try {
                    // Only from the top, with the post row at position 0 and at least one more
                    // row, does it scroll to row 1, the first row after the post.
                    if (postList != null && itemCount > 1 && firstVisiblePosition == 0) {
                        smoothScrollToItem(postList, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cancel_tv:
            // Cancel and the dimmed backdrop both close the menu.
            case R.id.top_view:
                hideWithFade(moreLayout);
                break;
            case R.id.collect_post_tv:
                // Same toggle as collectPost, without the tracking.
                hideWithFade(moreLayout);
                try {
                    if (preferences.getBoolean("user_login_state", false)) {
                        if (TextUtils.isEmpty(token)) {
                            token = preferences.getString("Token", "");
                        }
                        if (postUser != null) {
                            if (postUser.isCollected()) {
                                presenter.collectPost(post.getPost_id(), false);
                            } else {
                                presenter.collectPost(post.getPost_id(), true);
                            }
                        }
                    } else {
                        UserManager.getInstance().toLogin(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.copyClickTv:
                // Copies the text stored at the long press.
                ToastUtils.show(context, context.getString(R.string.had_copy));
                AppUtils.copyText(context, copyText);
                hideWithFade(moreLayout);
                break;
            case R.id.delete_post_tv:
                if (preferences.getBoolean("user_login_state", false)) {
                    if (selectedComment != null) {
                        BBSPostBean selected;
                        int ownerId;
                        // Mode 0 targets the post and its author, mode 1 the main comment and its
                        // user.
                        if (adapterMode == 0) {
                            selected = selectedComment.getPost();
                            ownerId = selectedComment.getAuthor().getUser_id();
                        } else {
                            ownerId = selectedComment.getMain_comment().getUser().getId();
                            selected = selectedComment.getMain_comment().getComment();
                        }
                        BBSPostBean target = selected;
                        if (target == null) {
                            return;
                        }
                        // Owners delete through FeedViewHelper's dialog, which receives 0 for a
                        // post or 1 for a comment; other users get the reason dialog.
                        if (ownerId == userId) {
                            operateDialog = FeedViewHelper.showDeleteTopicDialog(getActivity(), context, token, userId,
                                    target, preferences, presenter, shareDialog, post, adapterMode == 0 ? 0 : 1,
                                    listStatParams, false);
                        } else {
                            deleteDialog = new YDInputDialog(context, getString(R.string.delete_topic),
                                    getResources().getStringArray(R.array.delete_array),
                                    getString(R.string.submit), getString(R.string.cancel), YDInputDialog.TYPE_DELETE);
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                deleteDialog.show();
                            }
                            deleteDialog.setListener(new YDInputDialog.ClickListenerInterface() {
                                @Override
                                public void onConfirm(String reason) {
                                    // Deletes by post id in mode 0 and by comment id otherwise.
                                    // The dialog stays open until a delete-success event dismisses
                                    // it.
                                    if (adapterMode == 0) {
                                        presenter.deletePost(target.getPost_id());
                                    } else {
                                        presenter.deleteComment(target.getId());
                                    }
                                    EventTracker.getInstance().trackCommentDelete(context,
                                            String.valueOf(adapterMode == 0 ? target.getPost_id() : target.getId()),
                                            String.valueOf(userId), false, listStatParams);
                                }

                                @Override
                                public void onCancel() {
                                    deleteDialog.dismiss();
                                }

                                @Override
                                public void onReasonClick() {
                                    YdScollDialog dialog = new YdScollDialog(context, "",
                                            getResources().getStringArray(R.array.delete_array),
                                            getString(R.string.submit), getString(R.string.cancel), 1);
                                    dialog.show();
                                    dialog.setClickListener(deleteDialog::setSelectedReason);
                                }
                            });
                        }
                    }
                } else {
                    UserManager.getInstance().toLogin(context);
                }
                // The menu closes whichever branch ran, the login redirect included.
                hideWithFade(moreLayout);
                break;
            case R.id.follow_post_user_tv:
                if (preferences.getBoolean("user_login_state", false)) {
                    try {
                        if (TextUtils.isEmpty(token)) {
                            token = preferences.getString("Token", "");
                        }
                        if (selectedComment != null) {
                            // Always sends 5 for the commenter; when adapterMode is 1, the
                            // FollowBean result toasts that user's name.
                            presenter.followUser(token, selectedComment.getMain_comment().getUser().getId(), 5);
                        }
                        EventTracker.getInstance().trackFollowClick(context, false);
                        AppUtils.showFollowTip(getActivity(), preferences, nightMode, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    UserManager.getInstance().toLogin(context);
                }
                hideWithFade(moreLayout);
                break;
            case R.id.hate_post_user_tv:
                if (preferences.getBoolean("user_login_state", false)) {
                    try {
                        if (selectedComment != null) {
                            // The listener is set again because the post author action uses the
                            // same dialog.
                            blockDialog.setClickListener(new YDialogEx.ClickListenerInterface() {
                                @Override
                                public void onCancel() {
                                    blockDialog.dismiss();
                                }

                                @Override
                                public void onFirstButton() {
                                    // Blocks the commenter's user id; the BlackJsonBean result
                                    // shows the toast and closes the dialog.
                                    presenter.blockUser(selectedComment.getMain_comment().getUser().getId());
                                    EventTracker.getInstance().trackBlockClick(context, false);
                                }

                                @Override
                                public void onSecondButton() {
                                    blockDialog.dismiss();
                                }
                            });
                            blockDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    UserManager.getInstance().toLogin(context);
                }
                hideWithFade(moreLayout);
                break;
            case R.id.hate_topic_tv:
                try {
                    if (TextUtils.isEmpty(token)) {
                        token = preferences.getString("Token", "");
                    }
                    // Hides by post id when the selection is a post, and by the main comment's id
                    // otherwise.
                    if (selectedComment != null && selectedComment.getPost() != null) {
                        presenter.hideTopic(selectedComment.getPost().getPost_id(), token);
                    } else if (selectedComment != null && selectedComment.getMain_comment() != null) {
                        presenter.hideTopic(selectedComment.getMain_comment().getComment().getId(), token);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideWithFade(moreLayout);
                break;
            case R.id.no_hot_post_tv:
                if (TextUtils.isEmpty(token)) {
                    token = preferences.getString("Token", "");
                }
                if (selectedComment != null) {
                    // Marks the selected post as never hot; the success event only shows a toast.
                    presenter.setPostNotHot(token, selectedComment.getPost().getPost_id());
                }
                hideWithFade(moreLayout);
                break;
            case R.id.report_post_tv:
                if (preferences.getBoolean("user_login_state", false)) {
                    if (selectedComment != null) {
                        reportDialog = new YDInputDialog(context, getString(R.string.describe_report),
                                getResources().getStringArray(R.array.hates_array), getString(R.string.submit),
                                getString(R.string.cancel), 2);
                        reportDialog.setListener(new YDInputDialog.ClickListenerInterface() {
                            @Override
                            public void onConfirm(String content) {
                                if (selectedComment != null) {
                                    // Mode 0 reports the post id with source type 1; otherwise it
                                    // reports the id of the main comment's post field with type 2.
                                    if (adapterMode == 0) {
                                        BBSPostBean reported = selectedComment.getPost();
                                        ReportBean bean = ReportHelper.getInstance()
                                                .buildReport(context, reported.getPost_id(), 1, content);
                                        presenter.report(bean.getSource_id(), bean.getSource_type(),
                                                bean.getReport_type(), bean.getReport_content());
                                    } else {
                                        BBSPostBean reported = selectedComment.getMain_comment().getPost();
                                        ReportBean bean = ReportHelper.getInstance()
                                                .buildReport(context, reported.getId(), 2, content);
                                        presenter.report(bean.getSource_id(), bean.getSource_type(),
                                                bean.getReport_type(), bean.getReport_content());
                                    }
                                    EventTracker.getInstance().trackReportClick(context, false);
                                }
                                ToastUtils.show(context, getString(R.string.thanks));
                                reportDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                reportDialog.dismiss();
                            }

                            @Override
                            public void onReasonClick() {
                                YdScollDialog dialog = new YdScollDialog(context, "",
                                        getResources().getStringArray(R.array.hates_array),
                                        getString(R.string.submit), getString(R.string.cancel), 1);
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    dialog.show();
                                }
                                dialog.setClickListener(new YdScollDialog.ClickListenerInterface() {
                                    @Override
                                    public void onItemSelected(String text) {
                                        reportDialog.setSelectedReason(text);
                                    }
                                });
                            }
                        });
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            reportDialog.show();
                        }
                    }
                } else {
                    UserManager.getInstance().toLogin(context);
                }
                hideWithFade(moreLayout);
                break;
            case R.id.revise_post_tv:
                // Editing is refused while comments are closed or suspended, and the menu stays
                // open.
                if (isCommentDisabled()) {
                    ToastUtils.show(context, getString(R.string.comment_limit_update_toast));
                    return;
                }
                if (preferences.getBoolean("user_login_state", false)) {
                    if (selectedComment != null) {
                        BBSPostBean target;
                        if (adapterMode == 0) {
                            target = selectedComment.getPost();
                        } else {
                            target = selectedComment.getMain_comment().getComment();
                        }
                        // is_visible 0 means deleted: editing is refused with a toast and the menu
                        // stays open. Otherwise the menu fades out and the host editor receives
                        // the target and the mode.
                        if (target.getIs_visible() != 0) {
                            hideWithFade(moreLayout);
                            if (commentListener != null) {
                                commentListener.onEditComment(target, adapterMode);
                            }
                        } else {
                            ToastUtils.show(context, getString(R.string.delete_comment_can_not_updata));
                        }
                    }
                } else {
                    UserManager.getInstance().toLogin(context);
                }
                break;
            case R.id.shareClickTv: {
                // Shares the comment or reply stored at the long press, with the normal post URL
                // and the stored position.
                if (post == null) {
                    return;
                }
                String url = String.format(Locale.CHINA, AppConstants.POST_SHARE_URL, post.getPost_id());
                commentShareDialog = new CommentShareDialog(context, Glide.with(context), url, post, shareComment,
                        shareReply, commentPosition, nightMode);
                commentShareDialog.show();
                hideWithFade(moreLayout);
                break;
            }
            case R.id.top_post_tv:
                if (TextUtils.isEmpty(token)) {
                    token = preferences.getString("Token", "");
                }
                if (selectedComment != null && selectedComment.getPost() != null) {
                    // A top of 0 asks to pin with 1, and any positive top asks to unpin with 0;
                    // the success event flips the local value.
                    if (selectedComment.getPost().getTop() == 0) {
                        presenter.setPostTop(token, selectedComment.getPost().getPost_id(), 1);
                    } else if (selectedComment.getPost().getTop() > 0) {
                        presenter.setPostTop(token, selectedComment.getPost().getPost_id(), 0);
                    }
                }
                hideWithFade(moreLayout);
                break;
            default:
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent container.
        rootView = inflater.inflate(R.layout.fragment_post_native, null);
        // The order matters. ButterKnife binds bottomRlay first, initData sets context and
        // preferences, initViews finds the views that initAdapter and initListeners use,
        // initMoreLayout finds the menu, initNightMode sets reviewNumberTv, and the bus
        // subscription comes last.
        ButterKnife.bind(this, rootView);
        initData();
        initViews();
        initAdapter();
        initListeners();
        initMoreLayout();
        initNightMode();
        initRxBus();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Releases, in turn, the loading dialog, the database opened in initData, the bus
        // subscriptions, the presenter link, the follow and comment share dialogs, and the login
        // receiver.
        super.onDestroy();
        dismissLoading();
        if (dataManager != null) {
            dataManager.close();
        }
        if (rxBus != null) {
            rxBus.unregister(this);
        }
        System.gc();
        if (presenter != null) {
            presenter.detach();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (followDialog != null && followDialog.isShowing()) {
            followDialog.dismiss();
        }
        if (commentShareDialog != null && commentShareDialog.isShowing()) {
            commentShareDialog.dismiss();
        }
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(loginReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends the reading session and reports how long it lasted.
        stopReadTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Phase 1 marks a resume, and startReadTimer advances it once a post exists.
        resumeState = 1;
        EventTracker.getInstance().trackPageView(context, "0", true, statParams);
        startReadTimer();
        FloatWindow.showIfPlaying();
        // Here the cached login flag is only raised, never lowered; the login receiver handles
        // logout.
        if (!loggedIn) {
            loggedIn = preferences.getBoolean("user_login_state", false);
        }
        // A deck refresh that arrived while the screen was away reloads the first page now.
        if (needsRefresh) {
            loadComments(true);
        }
    }

    @Override
    public void showData(Object o) {
        // Each response first clears the host's error view and placeholder. The type tests below
        // are separate, so one object can match several, and any BaseBean with a message ends in a
        // toast.
        NetErrorView netErrorView = postActivity.netErrorView;
        if (netErrorView != null) {
            netErrorView.hide();
        }
        PostLoadingReplaceHolderView holderView = postActivity.loadingView;
        if (holderView != null) {
            holderView.fadeOutAndRemove();
        }
        try {
            if (o instanceof BBSPostListJson) {
                // A page ends the request: the loading flag, the refresh indicator and the
                // vote-refresh flag are cleared before the data is used.
                needsRefresh = false;
                if (loading) {
                    loading = false;
                }
                if (refreshManager != null) {
                    refreshManager.finishRefreshAndLoad();
                }
                if (voteRefreshing) {
                    voteRefreshing = false;
                }
                // pageIndex 0 marks the first page, which also carries the post, viewer and
                // author, and restarts the read timer.
                postListJson = (BBSPostListJson) o;
                //第一页包含帖子详情
                if (pageIndex == 0) {
                    startReadTimer();
                    if (postListJson.getBbsPost() != null && postListJson.getBbsPost().getPost() != null) {
                        postCommentJson = postListJson.getBbsPost();
                        post = postListJson.getBbsPost().getPost();
                        if (postListJson.getBbsPost().getUser() != null) {
                            postUser = postListJson.getBbsPost().getUser();
                            // The stored faction restores the vote-before-comment state; -1 means
                            // not voted.
                            voteFaction = postUser.getVote_faction();
                        }
                        if (postListJson.getBbsPost().getAuthor() != null) {
                            authorUser = postListJson.getBbsPost().getAuthor();
                        }
                        postId = post.getPost_id();
                        postType = post.getPost_type();
                        // Post type 15 is the one that switches voteMode on.
                        voteMode = post.getPost_type() == 15 ? 1 : 0;
                        replyCount = post.getReply_number();
                        if (postActivity != null) {
                            // The host receives the whole response, plus the title and cover for
                            // its player.
                            postActivity.setPostData(postListJson);
                            postActivity.playUrl(post.getTitle(), post.getCover());
                        }
                        // The count is hidden when there are no replies and shown in
                        // AppUtils.formatCount form otherwise.
                        if (replyCount > 0) {
                            reviewNumberTv.setVisibility(View.VISIBLE);
                            reviewNumberTv.setText(AppUtils.formatCount(replyCount));
                        } else {
                            reviewNumberTv.setVisibility(View.GONE);
                        }
                        if (post != null && post.getReply_number() > 0 && !hasReplies) {
                            hasReplies = true;
                        }
                        updateLikeViews();
                    }
                    if (refreshPending) {
                        refreshPending = false;
                    }
                    try {
                        // The tags produce the id array for tracking, seedBeans for the tag
                        // editor, and the comma-joined text. Null entries are skipped, but their
                        // slot in the array is left null.
                        if (post != null && !EmptyUtils.isEmptyList(post.getTags_data())) {
                            tagDataList = post.getTags_data();
                            if (!EmptyUtils.isEmptyList(tagDataList)) {
                                StringBuilder builder = new StringBuilder();
                                tagIdArray = new String[tagDataList.size()];
                                seedBeans = new ArrayList<>();
                                for (int i = 0; i < tagDataList.size(); i++) {
                                    if (tagDataList.get(i) != null) {
                                        tagIdArray[i] = String.valueOf(tagDataList.get(i).getTag_id());
                                        builder.append(tagDataList.get(i).getTag_id());
                                        if (i < tagDataList.size() - 1) {
                                            builder.append(",");
                                        }
                                        SeedBean bean = new SeedBean();
                                        bean.setTag(tagDataList.get(i).getTag_name());
                                        bean.setId(tagDataList.get(i).getTag_id());
                                        seedBeans.add(bean);
                                    }
                                }
                                tagIdsText = builder.toString();
                            }
                            // Each permission holds if either the tag-level check or the global
                            // check grants that path for these tags.
                            allowCommentDelete = TagPermissionUtils.getInstance()
                                    .hasTagPermission(tagDataList, "app/post/comment-delete")
                                    || TagPermissionUtils.getInstance()
                                    .hasGlobalPermission(tagDataList, "app/post/comment-delete");
                            allowCommentUpdate = TagPermissionUtils.getInstance()
                                    .hasTagPermission(tagDataList, "app/post/comment-update")
                                    || TagPermissionUtils.getInstance()
                                    .hasGlobalPermission(tagDataList, "app/post/comment-update");
                            allowDeletePost = TagPermissionUtils.getInstance()
                                    .hasTagPermission(tagDataList, "app/post/delete")
                                    || TagPermissionUtils.getInstance()
                                    .hasGlobalPermission(tagDataList, "app/post/delete");
                            allowEditPost = TagPermissionUtils.getInstance()
                                    .hasTagPermission(tagDataList, "app/post/edit-post")
                                    || TagPermissionUtils.getInstance()
                                    .hasGlobalPermission(tagDataList, "app/post/edit-post");
                            allowSuspendComment = TagPermissionUtils.getInstance()
                                    .hasTagPermission(tagDataList, "app/post/suspend-comment")
                                    || TagPermissionUtils.getInstance()
                                    .hasGlobalPermission(tagDataList, "app/post/suspend-comment");
                            allowCloseComment = TagPermissionUtils.getInstance()
                                    .hasTagPermission(tagDataList, "app/post/close-comment")
                                    || TagPermissionUtils.getInstance()
                                    .hasGlobalPermission(tagDataList, "app/post/close-comment");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The loading layer fades out over 600 ms and is set GONE at the end, which
                    // also stops it swallowing touches.
                    if (loadingLayout.isShown()) {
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
                    // Post-read tracking fires once per fragment, with the tag ids and the author
                    // id.
                    if (post != null && !statsSent) {
                        EventTracker.getInstance().trackPostRead(context, String.valueOf(postId), false,
                                String.valueOf(post.getPost_type()), tagIdArray,
                                authorUser != null ? String.valueOf(authorUser.getUser_id()) : "", new HashMap<>());
                        statsSent = true;
                    }
                }
                // Every page applies the comment state again, so the closed or open load-more
                // handler matches the post as now loaded.
                updateCommentState();
                // The adapter receives the page index before it is incremented, along with the
                // vote refresh flag and the tab position.
                postAdapter.updateData(postListJson, pageIndex, voteRefreshing, votePosition);
                // Comment reading is reported when the page had any comments. Pages 0 and 1 are
                // both sent as 1, and page 2 as 2.
                if (!EmptyUtils.isEmptyList(postListJson.getNormal_comments())
                        || !EmptyUtils.isEmptyList(postListJson.getHot_comments())) {
                    presenter.reportUserAction(1, userId == 0 ? "" : String.valueOf(userId), "read_comment",
                            String.valueOf(pageIndex == 0 ? 1 : pageIndex), String.valueOf(post.getPost_id()),
                            String.valueOf(authorUser != null ? authorUser.getUser_id() : 0), tagIdsText);
                }
                pageIndex++;
            }
            if (o instanceof HandleEvent) {
                HandleEvent event = (HandleEvent) o;
                if (event.getEventType() == HandleEvent.EventType.VOTE_SUCCESS) {
                    // Only a chosen faction is broadcast; voteFaction -1 or a post id of 0 sends
                    // nothing.
                    voted = true;
                    if (postId > 0 && voteFaction > -1) {
                        EventBus.getInstance().post(new VoteFactionBean(postId, voteFaction));
                    }
                } else if (event.getEventType() == HandleEvent.EventType.MAIN_POST_LIKE_OR_HATE) {
                    // The like result is applied from pendingAction and the host gets the same
                    // action. pendingAction then becomes -1, so a later stray event changes
                    // nothing.
                    onPostLikeChanged();
                    if (postActivity != null) {
                        postActivity.setLikeAction(pendingAction);
                    }
                    if (likeInProgress) {
                        likeInProgress = false;
                    }
                    pendingAction = -1;
                } else if (event.getEventType() == HandleEvent.EventType.REVIEW_POST_LIKE_OR_HATE) {
                    // Like results on comments and replies are applied by the adapter.
                    if (postAdapter != null) {
                        postAdapter.applyCommentAction();
                    }
                } else if (event.getEventType() == HandleEvent.EventType.SECOND_POST_REIVEW_LIKE_OR_HATE) {
                    if (postAdapter != null) {
                        postAdapter.findReplyAndApply();
                    }
                }
                // Deleting a comment shows a toast, closes any delete dialog, and lets the adapter
                // remove the entry.
                if (event.getEventType() == HandleEvent.EventType.DELETE_POST_REVIEW_SUCCESS) {
                    ToastUtils.show(context, getString(R.string.delete_success));
                    if (deleteDialog != null && deleteDialog.isShowing()) {
                        deleteDialog.dismiss();
                    }
                    if (operateDialog != null && operateDialog.isShowing()) {
                        operateDialog.dismiss();
                    }
                    if (postAdapter != null) {
                        postAdapter.applyCommentDelete();
                    }
                }
                // Collect results update the viewer relation and the host's collect state.
                if (event.getEventType() == HandleEvent.EventType.COLLECT_OK) {
                    ToastUtils.show(context, getString(R.string.collection_success) + "!");
                    if (postUser != null) {
                        postUser.setCollected(true);
                    }
                    if (postActivity != null) {
                        postActivity.setCollected2(true);
                    }
                }
                if (event.getEventType() == HandleEvent.EventType.COLLECT_CANCEL_OK) {
                    ToastUtils.showMessage(context.getResources().getString(R.string.cancel_collect_success));
                    if (postUser != null) {
                        postUser.setCollected(false);
                    }
                    if (postActivity != null) {
                        postActivity.setCollected2(false);
                    }
                }
                // Deleting the post itself finishes the activity after the dialogs are closed.
                if (event.getEventType() == HandleEvent.EventType.DELETE_POST_SUCCESS) {
                    ToastUtils.show(context, getString(R.string.delete_success));
                    if (postAdapter != null) {
                        postAdapter.applyCommentDelete();
                    }
                    if (deleteDialog != null && deleteDialog.isShowing()) {
                        deleteDialog.dismiss();
                    }
                    if (operateDialog != null && operateDialog.isShowing()) {
                        operateDialog.dismiss();
                    }
                    getActivity().finish();
                }
                // Unfollow result: the stored row is updated, but only a post-level action clears
                // postUser's follow flag. The toast uses the author's nickname.
                if (event.getEventType() == HandleEvent.EventType.TYPE_DELETE_FANS_OR_FOLLOW) {
                    if (followDialog != null) {
                        followDialog.dismiss();
                    }
                    if (postAdapter != null) {
                        postAdapter.unfollowAuthor(followedPosition);
                    }
                    if (adapterMode == 0) {
                        if (postUser != null) {
                            postUser.setFollow_author(false);
                        }
                    }
                    ToastUtils.show(context, new StringBuilder().append(getString(R.string.cancel_attention))
                            .append(authorUser != null ? authorUser.getNickname() : "")
                            .append(getString(R.string.success)).toString());
                }
                if (event.getEventType() == HandleEvent.EventType.SET_TOP_BBSPOST_SUCCESS) {
                    // Pin results flip the selected post's top flag locally and redraw the whole
                    // list; nothing happens without a selection.
                    if (selectedComment == null) {
                        return;
                    }
                    if (selectedComment.getPost().getTop() == 0) {
                        ToastUtils.show(context, getString(R.string.set_topic_stick_success));
                        selectedComment.getPost().setTop(1);
                        if (postAdapter != null) {
                            postAdapter.notifyDataSetChanged();
                        }
                    } else if (selectedComment.getPost().getTop() > 0) {
                        ToastUtils.show(context, getString(R.string.cancel_topic_stick_cancel));
                        selectedComment.getPost().setTop(0);
                        if (postAdapter != null) {
                            postAdapter.notifyDataSetChanged();
                        }
                    }
                }
                if (event.getEventType() == HandleEvent.EventType.NEVER_NOT_HOT_BBSPOST_SUCEESS) {
                    ToastUtils.show(context, getString(R.string.set_can_not_hot_topic_success));
                }
                if (event.getEventType() == HandleEvent.EventType.HATE_TOPIC_SUCCESS) {
                    ToastUtils.show(context, getString(R.string.shield_success));
                } else if (event.getEventType() == HandleEvent.EventType.SEND_POST_SUSPEND_COMMENT_OPEN) {
                    // Suspend and close results set the post's flags, then draw the bottom bar and
                    // the load-more handler again.
                    ToastUtils.show(context, getString(R.string.suspend_comment_open));
                    post.setIs_comment(1);
                    updateCommentState();
                } else if (event.getEventType() == HandleEvent.EventType.SEND_POST_SUSPEND_COMMENT_SUSPEND) {
                    ToastUtils.show(context, getString(R.string.suspend_comment_suspend));
                    post.setIs_comment(0);
                    updateCommentState();
                } else if (event.getEventType() == HandleEvent.EventType.SEND_POST_CLOSE_COMMENT_OPEN) {
                    ToastUtils.show(context, getString(R.string.close_comment_open));
                    post.setClose_comment(0);
                    // Reopening comments when none are held reloads the first page; otherwise only
                    // the bar is drawn again.
                    if (postListJson != null && (!EmptyUtils.isEmptyList(postListJson.getHot_comments())
                            || !EmptyUtils.isEmptyList(postListJson.getNormal_comments()))) {
                        updateCommentState();
                    } else {
                        loadComments(true);
                    }
                } else if (event.getEventType() == HandleEvent.EventType.SEND_POST_CLOSE_COMMENT_CLOSE) {
                    ToastUtils.show(context, getString(R.string.close_comment_close));
                    post.setClose_comment(1);
                    updateCommentState();
                }
            }
            // Follow success: post-level follows toast the author's name and set the follow flag,
            // and comment-level follows toast the commenter's user name.
            if (o instanceof FollowJson.FollowBean) {
                if (followDialog != null) {
                    followDialog.dismiss();
                }
                if (postAdapter != null) {
                    postAdapter.followAuthor(followedPosition);
                }
                if (adapterMode == 0) {
                    ToastUtils.show(context, new StringBuilder().append(getString(R.string.attention))
                            .append(authorUser != null ? authorUser.getNickname() : "")
                            .append(getString(R.string.success)).toString());
                    if (postUser != null) {
                        postUser.setFollow_author(true);
                    }
                } else {
                    ToastUtils.show(context, new StringBuilder().append(getString(R.string.attention))
                            .append(selectedComment.getMain_comment() != null
                            && selectedComment.getMain_comment().getUser() != null
                            ? selectedComment.getMain_comment().getUser().getUsername() : "")
                            .append(getString(R.string.success)).toString());
                }
            }
            // Block and unblock share this result. At post level the flag flips, so blocked 1
            // becomes 0 with an unblock toast; at comment level only a block toast is shown.
            if (o instanceof BlackJsonBean) {
                if (adapterMode == 0) {
                    if (postUser != null) {
                        if (postUser.getIs_blocked() == 1) {
                            ToastUtils.show(context, getString(R.string.cancel_shield) + authorUser.getNickname()
                                    + getString(R.string.success));
                            postUser.setIs_blocked(0);
                        } else {
                            ToastUtils.show(context, getString(R.string.shield) + authorUser.getNickname()
                                    + getString(R.string.success));
                            postUser.setIs_blocked(1);
                        }
                    }
                } else {
                    ToastUtils.show(context, new StringBuilder().append(getString(R.string.shield))
                            .append(selectedComment.getMain_comment() != null
                            && selectedComment.getMain_comment().getUser() != null
                            ? selectedComment.getMain_comment().getUser().getUsername() : "")
                            .append(getString(R.string.success)).toString());
                }
                if (blockDialog != null && blockDialog.isShowing()) {
                    blockDialog.dismiss();
                }
            }
            // Any response that carries a message shows it, on top of the specific handling above.
            if (o instanceof BaseBean && !EmptyUtils.isEmpty(((BaseBean) o).getMsg())) {
                ToastUtils.showMessage(((BaseBean) o).getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showError(String message) {
        // An error ends any running request: indicators, flags and dialogs are reset so that the
        // next tap or pull works again.
        ToastUtils.showMessage(message);
        if (loadingLayout != null && loadingLayout.isShown()) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        needsRefresh = false;
        if (voteRefreshing) {
            voteRefreshing = false;
        }
        if (loading) {
            loading = false;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (followDialog != null && followDialog.isShowing()) {
            followDialog.dismiss();
        }
        // A pending like is released here and in the host, so the user can try again.
        if (likeInProgress) {
            likeInProgress = false;
            if (postActivity != null) {
                postActivity.likeRequesting = false;
            }
        }
        // The placeholder is removed in every case, but the full error view with the message
        // appears only when no page was ever loaded.
        PostLoadingReplaceHolderView holderView = postActivity.loadingView;
        if (holderView != null) {
            holderView.fadeOutAndRemove();
        }
        //没有数据时显示网络错误页
        if (postListJson == null) {
            NetErrorView netErrorView = postActivity.netErrorView;
            if (netErrorView != null) {
                netErrorView.updateTheme(nightMode, false);
                postActivity.netErrorView.setErrorTv(message);
                postActivity.netErrorView.show();
            }
        }
        if (blockDialog != null && blockDialog.isShowing()) {
            blockDialog.dismiss();
        }
    }

    //登录状态变化后刷新用户信息和权限
    public class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A login or registration change refreshes the cached id, flag and token and the
            // adapter's user id, then recomputes the permissions from the current tags.
            String action = intent.getAction();
            if ("user_regist_success".equals(action) || "Change_Login_State".equals(action)) {
                userId = preferences.getInt("userId", 0);
                loggedIn = preferences.getBoolean("user_login_state", false);
                token = preferences.getString("Token", "");
                if (postAdapter != null) {
                    postAdapter.setCurrentUserId(userId);
                }
                allowCommentDelete = TagPermissionUtils.getInstance()
                        .hasTagPermission(tagDataList, "app/post/comment-delete")
                        || TagPermissionUtils.getInstance().hasGlobalPermission(tagDataList, "app/post/comment-delete");
                allowCommentUpdate = TagPermissionUtils.getInstance()
                        .hasTagPermission(tagDataList, "app/post/comment-update")
                        || TagPermissionUtils.getInstance().hasGlobalPermission(tagDataList, "app/post/comment-update");
                allowDeletePost = TagPermissionUtils.getInstance().hasTagPermission(tagDataList, "app/post/delete")
                        || TagPermissionUtils.getInstance().hasGlobalPermission(tagDataList, "app/post/delete");
                allowEditPost = TagPermissionUtils.getInstance().hasTagPermission(tagDataList, "app/post/edit-post")
                        || TagPermissionUtils.getInstance().hasGlobalPermission(tagDataList, "app/post/edit-post");
                allowSuspendComment = TagPermissionUtils.getInstance()
                        .hasTagPermission(tagDataList, "app/post/suspend-comment")
                        || TagPermissionUtils.getInstance()
                        .hasGlobalPermission(tagDataList, "app/post/suspend-comment");
                allowCloseComment = TagPermissionUtils.getInstance()
                        .hasTagPermission(tagDataList, "app/post/close-comment")
                        || TagPermissionUtils.getInstance().hasGlobalPermission(tagDataList, "app/post/close-comment");
            }
        }
    }

    /**
     * Share callback: a completed share reports the post id to the server, while cancel and error
     * do nothing.
     */
    public class ShareResultListener implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            // The post id reported is the one current when the share completes.
            presenter.reportShareSuccess(postId);
        }

        @Override
        public void onCancel(Platform platform, int action) {}

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {}
    }

    /**
     * Implemented by the host. The fragment decides whether an action is allowed and hands the
     * editing work over through these calls.
     */
    public interface OnCommentListener {
        void onReply(ReplyBean reply, int position);

        void onComment(CommentBeanJson comment);

        void onRefresh();

        void onEditPost(BBSPostBean post);

        void onWriteComment();

        void onEditComment(BBSPostBean comment, int mode);
    }
}
