/*
 * Shows the comment list for one article inside a host screen, and sends the host the taps that
 * need its input panel or action sheet. onCreateView reads arguments and preferences, binds the
 * views and asks UserPresenter for the first page. Every result then comes back through showData,
 * which branches on the response type: comment pages, like or dislike results, deletions, blocks
 * and follows. Refresh, sort toggle and load-more share one queryParams map, where the "id" key is
 * the paging cursor. A set of flags (isRefreshing, isLoadingMore, isReloading, isRequesting) tells
 * showData what the response it receives was for.
 */
package com.evvirel.iplaymtg.news.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.BlackJsonBean;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.common.bean.BaseBean;
import com.evvirel.iplaymtg.config.Config;
import app.database.LocalDataStore;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import com.evvirel.iplaymtg.news.ArticleActivity;
import com.evvirel.iplaymtg.news.adapter.ListArticleReviewItemAdapter;
import com.evvirel.iplaymtg.news.bean.AllRequestBeanJson;
import com.evvirel.iplaymtg.news.bean.ArticleReviewListJson;
import app.util3.UserManager;
import app.util3.DateUtils;
import app.util3.ToastUtils;
import app.util3.NetworkUtils;
import app.util3.FeedViewHelper;
import app.util3.EventTracker;
import app.util3.HttpUtils2;
import app.util3.StatusBarHelper;
import app.util3.EmptyUtils;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import com.evvirel.iplaymtg.user.bean.FollowJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.UserTask;
import com.evvirel.iplaymtg.user.bean.UserTaskByUid;
import com.evvirel.iplaymtg.view.YDInputDialog;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.YdScollDialog;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * As a DataErrorView, this fragment gets each presenter result in showData and each failed request
 * in showError, and they must reset the in-flight flags set before every request.
 */
public class ArticleReviewFragment extends BaseFragment implements DataErrorView {

    /**
     * Article id read from the "aid" argument. It is -1 when the argument is absent, and it is
     * sent as the "article" query value and with every vote request.
     */
    private int articleId;
    /**
     * Reply count passed in by the host, shown as typed in the header. It is not recomputed from
     * loaded pages.
     */
    private int replyCount;
    private ImageView postButton;
    private RelativeLayout headerLayout;
    private RelativeLayout contentLayout;
    private ImageView noReviewImageView;

    private ListArticleReviewItemAdapter reviewAdapter;

    private Context context;
    private int currentUserId;
    private boolean isLoggedIn = false;
    private SharedPreferences prefs;
    private boolean isNightMode;
    private String token;
    private boolean complexFont;
    private UserPresenter commentPresenter;
    private ArticleReviewListJson lastResponse;
    /**
     * Refreshed from preferences each time a comment's menu is opened. It is compared with the
     * comment author's id to decide between the own-comment and the other-user delete flows.
     */
    private int loginUserId = -1;

    /**
     * Response of the latest first-page load. Its admin flag and hot-comment count are read later
     * by menu, delete and load-more handling.
     */
    public ArticleReviewListJson articleReviewData;
    private int pendingArg;
    /**
     * Adapter position from which comments are dropped before the next page is appended. It is set
     * by onCommentFlagged and reset to 0 after use.
     */
    private int removeFromIndex = 0;
    private boolean pendingRemoval = false;

    private EventBus lifecycleListenerRegistry;
    private String articleUrl;
    /**
     * Set while a like or dislike request is in flight, so a second tap is ignored. Cleared by any
     * HandleEvent response or by showError.
     */
    private boolean isRequesting = false;
    private HandleEvent lastEvent;
    /**
     * Position of the comment whose vote request is pending. HandleEvent results update
     * comments.get(currentPosition), so it must still index that comment when the answer arrives.
     */
    private int currentPosition;
    /**
     * Time of the last new vote, keyed by the action value passed to onCommentVote. It drives the
     * five-second throttle.
     */
    private Map<Integer, Long> lastLikeTimes = new HashMap<>();
    /**
     * Index into comments of the comment whose menu was opened. It is -1 when nothing is selected,
     * and it is reset to -1 after a deletion succeeds.
     */
    private int selectedIndex = -1;
    private AllRequestBeanJson lastRequestResult;
    private YDInputDialog deleteDialog;
    private YDialog menuDialog;
    private LinearLayout reviewLayout;
    private LinearLayout editLayout;
    private TextView deleteTextView;
    private ImageView orderImageView;
    private ImageView editIconImageView;
    private TextView shareInfoTextView;

    private View separatorView;

    private LinearLayoutManager layoutManager;

    private RecyclerView recyclerView;
    private TextView reviewCountTextView;
    private TextView pageTitleTextView;
    private ReviewActionListener actionListener;
    /**
     * Comment whose menu was opened last. It is used for author, creation time, id and username
     * checks in the menu, handler and toast paths.
     */
    private ArticleReviewListJson.NormalCommentsBean selectedComment;

    private LocalDataStore sessionManager;
    private RelativeLayout scrolledItemLayout;
    /**
     * True while the next list response should replace the list rather than extend it. It starts
     * true, so the response to the initial load in onCreateView is handled as a first page.
     */
    private boolean isRefreshing = true;
    /**
     * Blocks overlapping load-more requests until a list response or an error clears it.
     */
    private boolean isLoadingMore = false;
    /**
     * Request parameters shared by every list load. They hold "article", "action" (sort
     * direction), "token" when the user has one, and "id" as the paging cursor on load-more only.
     */
    private Map<String, String> queryParams = new HashMap<>();

    /**
     * Hot comments followed by normal comments, in display order. Adapter positions used for votes
     * and deletions index into this list.
     */
    private List<ArticleReviewListJson.NormalCommentsBean> comments = new ArrayList<>();
    private List<ArticleReviewListJson.NormalCommentsBean> removedComments = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private Dialog loadingDialog;

    private RefreshManager refreshManager;
    /**
     * Start of the current read period in milliseconds. 0 means no period is running.
     */
    private long startTimeMillis;

    private int touchedPosition;
    private View coverView;
    private View topPlaceholderView;

    private HashMap<String, Object> statisticsParams = new HashMap<>();
    private HashMap<String, Object> callbackParams = new HashMap<>();
    private boolean isVisibleToUser;
    /**
     * Marks a reload triggered by a sort change. The next first-page response then keeps the
     * current adapter, shows the sort hint and only notifies a change.
     */
    private boolean isReloading = false;
    private int lastFocusPosition = -1;

    /**
     * Callbacks to the host, which owns the close action, the comment input panel and the comment
     * action sheet.
     */
    public interface ReviewActionListener {
        void close();

        void showCommentActions(boolean isCurrentUser, boolean isAdmin, String username);

        /**
         * The host opens its input panel with these values. A top-level comment passes commentId
         * -1, while a reply to a comment passes that comment's article, id, username and @-user
         * list.
         */
        void showInputPanel(String content, String sign, String avaurl, boolean isReply, int articleId, int commentId, int replyId, String after, int recomment, String atIds);
    }


    public void setActionListener(ReviewActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Flips the sort direction and requests the first page again. Removing "id" drops any
     * load-more cursor, so the server returns page one in the new order.
     */
    private void toggleSortOrder() {
        queryParams.remove("id");
        if (!"".equals(token)) {
            queryParams.put("token", token);
        }
        // The direction starts as "down" from initData. Each call alternates "up" and "down" and
        // reports the new order ("asc" or "desc") to the tracker.
        if ("up".equals(queryParams.get("action"))) {
            queryParams.put("action", "down");
            EventTracker.getInstance().trackCommentSort(context, "desc", true, callbackParams);
        } else {
            queryParams.put("action", "up");
            EventTracker.getInstance().trackCommentSort(context, "asc", true, callbackParams);
        }
        // isRefreshing makes showData replace the list, and the adapter's end-of-list state is
        // reset before the request.
        isRefreshing = true;
        reviewAdapter.setHasMoreData(false, true);
        commentPresenter.loadArticleReviews(new HashMap<String, Object>(queryParams));
    }

    /**
     * Starts timing only when no period is running, so repeated visible or resume calls keep the
     * earliest start.
     */
    private void startReadTimer() {
        if (startTimeMillis == 0) {
            startTimeMillis = System.currentTimeMillis();
        }
    }

    /**
     * Reports how long the comment page was open, then clears the start. For example, a start at
     * 10,000 and a stop at 70,000 report 60,000 ms.
     */
    private void stopReadTimer() {
        if (startTimeMillis > 0) {
            long milliseconds = DateUtils.getAbsDifference(startTimeMillis, System.currentTimeMillis());
            EventTracker.getInstance().trackCommentClose(context, milliseconds, "0", true, statisticsParams);
        }
        // Clearing to 0 means a second stop without a new start reports nothing.
        if (startTimeMillis > 0) {
            startTimeMillis = 0;
        }
    }

    /**
     * Must run after context is set and before bindViews, which needs the adapter, presenter and
     * display flags created here.
     */
    private void initData() {
        Bundle bundle = getArguments();
        articleId = bundle.getInt("aid", -1);
        bundle.getString("img", "");
        bundle.getString("title", "");
        replyCount = bundle.getInt("replies", 0);
        // Night mode, traditional-character icons, user id, token and login state all come from
        // the "iplaymtg" preferences file.
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNightMode = prefs.getBoolean("isNight", false);
        complexFont = prefs.getBoolean("ComplexFont", false);
        currentUserId = prefs.getInt("userId", -1);
        token = prefs.getString("Token", "");
        prefs.getBoolean("ShowArticleImg", true);
        isLoggedIn = prefs.getBoolean("user_login_state", false);
        // An empty token is left out of the query, so signed-out users request without one.
        if (!"".equals(token)) {
            queryParams.put("token", token);
        }
        // Each list request is scoped to this article, and the first load is newest first
        // ("down").
        queryParams.put("article", articleId + "");
        queryParams.put("action", "down");
        sessionManager = LocalDataStore.getInstance();
        // A failure to open the local database is only printed. Later task and adapter calls still
        // use sessionManager.
        try {
            sessionManager.openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        commentPresenter = new UserPresenter(this, context);
        reviewAdapter = new ListArticleReviewItemAdapter(context, Glide.with(this), sessionManager);
        // The adapter's see-all taps go to handleSeeAllClick, with type 1 for scrolling and any
        // other type for a sort change.
        reviewAdapter.setSeeAllListener((type) -> {
            handleSeeAllClick(type);
        });
        reviewAdapter.setHeaderClickListener(new ListArticleReviewItemAdapter.HeaderClickListener() {
        });
    }

    /**
     * Finds and wires every view, installs the adapter callbacks, scroll and refresh handlers, and
     * applies the day or night palette. It reads the flags and adapter prepared by initData.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void bindViews(View view) {
        postButton = view.findViewById(R.id.iv_post);
        headerLayout = view.findViewById(R.id.header1);
        contentLayout = view.findViewById(R.id.rl_content_full);
        topPlaceholderView = view.findViewById(R.id.top_placeholder_view);
        RelativeLayout reviewInfoLayout = view.findViewById(R.id.review_info);
        deleteTextView = view.findViewById(R.id.delete_tv);
        TextView editContextView = view.findViewById(R.id.edit_context);
        noReviewImageView = view.findViewById(R.id.no_review_iv);
        // The empty-list image follows the ComplexFont preference read in initData.
        noReviewImageView.setImageResource(complexFont ? R.drawable.no_article_review_icon_tw : R.drawable.no_article_review_icon);
        separatorView = view.findViewById(R.id.separator_color9);
        separatorView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f7f7f7));
        view.findViewById(R.id.user_col_page_cancel_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.close();
                }
            }
        });
        TextView articleReviewTextView = view.findViewById(R.id.article_review);
        articleReviewTextView.setText(R.string.wirte_comment_normal);
        reviewCountTextView = view.findViewById(R.id.article_review_number);
        pageTitleTextView = view.findViewById(R.id.article_review_page_title_tv);
        reviewCountTextView.setText(Integer.toString(replyCount));
        editLayout = view.findViewById(R.id.review_layout_edit);
        this.reviewLayout = view.findViewById(R.id.review_layout);
        coverView = view.findViewById(R.id.review_cover);
        // 遮罩层拦截全部触摸事件
        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        TextView hateTextView = view.findViewById(R.id.comment_hate);
        shareInfoTextView = view.findViewById(R.id.article_share_info);
        orderImageView = view.findViewById(R.id.order_iv);
        editIconImageView = view.findViewById(R.id.edit_image_icon);
        TextView cancelView = view.findViewById(R.id.comment_menu_cancel);
        RelativeLayout inputLayout = view.findViewById(R.id.article_review_input_layout);
        inputLayout.setOnClickListener(v -> onWriteReviewClick(v));
        // The loading dialog is created and dismissed at once, so later dismiss calls in showData
        // and showError always have an instance.
        loadingDialog = LoadingDialogs.create(context);
        loadingDialog.dismiss();
        recyclerView = view.findViewById(R.id.list_review);
        // Change animations are turned off, so single-item updates such as vote counts or
        // refreshItem rebind in place without the default cross-fade.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        deleteTextView.setOnClickListener(v -> onDeleteClick(v));

        // Adapter item callbacks: opened details, reply taps, votes and the per-comment menu.
        reviewAdapter.setActionListener(new ListArticleReviewItemAdapter.ReviewActionListener() {
            @Override
            public void onDetailOpened(int arg) {
                // Posts message 2324 one second later, and the handler then re-binds that adapter
                // item.
                Message msg = Message.obtain();
                msg.what = 2324;
                msg.arg1 = arg;
                msgHandler.sendMessageDelayed(msg, 1000);
            }

            @Override
            public void onCommentFlagged(ArticleReviewListJson.NormalCommentsBean normalCommentsBean, int positionOrType, int arg2) {
                // Records the tapped position, then opens the host's input panel as a reply to
                // this comment (replyId -1).
                removeFromIndex = positionOrType;
                if (actionListener != null) {
                    actionListener.showInputPanel("", "", "", false, normalCommentsBean.getComment().getArticle(),
                            normalCommentsBean.getComment().getId(), -1, normalCommentsBean.getComment().getUsername(),
                            -1, normalCommentsBean.getComment().getAtUsers());
                }
            }

            @Override
            public void onCommentVote(int action, boolean isAgree, ArticleReviewListJson.NormalCommentsBean normalCommentsBean, int position) {
                // Login state is re-read from preferences on each vote, because the user may have
                // signed in or out since initData.
                isLoggedIn = prefs.getBoolean("user_login_state", false);
                if (!isLoggedIn) {
                    UserManager.getInstance().toLogin(context);
                } else {
                    // Only one vote request may be in flight, and taps during it are dropped
                    // silently.
                    if (isRequesting) {
                        return;
                    }
                    if (!NetworkUtils.isConnected(context)) {
                        ToastUtils.show(context, getString(R.string.check_network));
                        return;
                    }
                    // Stored before the request, so the HandleEvent result can update the right
                    // comment.
                    currentPosition = position;
                    // Both branches run the same check. Tapping a choice already made sends a
                    // cancel request with -1 when the comment is liked and -2 otherwise. This path
                    // returns without touching isRequesting or the throttle map.
                    if (position == 0) {
                        if ((isAgree && normalCommentsBean.isLiked()) || (!isAgree && normalCommentsBean.isHated())) {
                            // 已点过，发送取消请求
                            commentPresenter.updateBbsFlags(articleId, action, normalCommentsBean.isLiked() ? -1 : -2, 3);
                            EventTracker.getInstance().trackCommentLikeClick(context, String.valueOf(action), true, isAgree, true, "uparticlecomment", "", callbackParams);
                            return;
                        }
                    } else {
                        if ((isAgree && normalCommentsBean.isLiked()) || (!isAgree && normalCommentsBean.isHated())) {
                            // 已点过，发送取消请求
                            commentPresenter.updateBbsFlags(articleId, action, normalCommentsBean.isLiked() ? -1 : -2, 3);
                            EventTracker.getInstance().trackCommentLikeClick(context, String.valueOf(action), true, isAgree, true, "uparticlecomment", "", callbackParams);
                            return;
                        }
                    }
                    // A new vote on the same action within 5000 ms is refused. For example, a vote
                    // at 10,000 and another at 14,000 give a gap of 4,000, which is ≤ 5,000 and
                    // blocked. A retry at 15,001 goes through.
                    long timestamp = System.currentTimeMillis();
                    if (lastLikeTimes.containsKey(action) && (timestamp - lastLikeTimes.get(action) <= 5000)) {
                        // 5 秒内不能重复修改
                        ToastUtils.show(context, getString(R.string.five_later_can_updata));
                        return;
                    }
                    // A like sends flag 1 and a dislike sends flag 2, and both mark a request as
                    // in flight.
                    if (isAgree) {
                        isRequesting = true;
                        commentPresenter.updateBbsFlags(articleId, action, 1, 3);
                    } else {
                        isRequesting = true;
                        commentPresenter.updateBbsFlags(articleId, action, 2, 3);
                    }
                    EventTracker.getInstance().trackCommentLikeClick(context, String.valueOf(action), false, isAgree, true, "uparticlecomment", "", callbackParams);
                    // The timestamp is recorded only for new votes, not for cancels.
                    lastLikeTimes.put(action, timestamp);
                }

            }

            @Override
            public void onCommentMenu(int position, ArticleReviewListJson.NormalCommentsBean normalCommentsBean) {
                // The comment is remembered even when the user is not signed in, so
                // selectedComment may point at a comment whose menu never opened.
                selectedComment = normalCommentsBean;
                isLoggedIn = prefs.getBoolean("user_login_state", false);
                EventTracker.getInstance().trackArticleCommentMoreClick(context, true);
                if (!isLoggedIn) {
                    UserManager.getInstance().toLogin(context);
                } else {
                    // touchedPosition and selectedIndex are set here, and message 2323 carries the
                    // comment id to the handler, which asks the host for the action sheet.
                    Message msg = Message.obtain();
                    touchedPosition = position;
                    selectedIndex = position;
                    msg.what = 2323;
                    msg.arg1 = normalCommentsBean.getComment().getId();
                    msgHandler.sendMessage(msg);
                }
            }
        });

        refreshLayout = view.findViewById(R.id.art_swrl);
        refreshManager = new RefreshManager(refreshLayout);
        // Pull-to-refresh goes to onRefresh and reaching the end goes to onLoadMore.
        refreshManager.setRefreshAndLoadMore(layout -> onRefresh(layout), layout -> onLoadMore(layout));

        //取消RecycleView的滚动过程中子View获得焦点的功能
        recyclerView.setFocusableInTouchMode(false);
        // Without focus, the list does not scroll on its own toward a child that takes focus.
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
                // The adapter's loading view is shown while the list moves and hidden once it
                // comes to rest.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    reviewAdapter.setLoadingVisible(false);
                } else {
                    reviewAdapter.setLoadingVisible(true);
                }
            }

            //每当RecycleView滑动就回调这个函数
            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int j) {
                super.onScrolled(recyclerView, i, j);
                try {
                    // The top of the first attached child is 0 or more only when that row is not
                    // scrolled past the top edge. An empty list counts as 0.
                    int topRowVerticalPosition =
                            (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                    // Pull-to-refresh is enabled only in that state, so a downward drag in
                    // mid-list scrolls instead of refreshing.
                    refreshLayout.setEnabled(topRowVerticalPosition >= 0);
                    if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                        LinearLayoutManager myLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastVisibleItemPosition = myLayoutManager.findLastVisibleItemPosition();
                        int firstVisibleItemPosition = myLayoutManager.findFirstVisibleItemPosition();
                        int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                        scrolledItemLayout = (RelativeLayout) myLayoutManager.findViewByPosition(lastFocusPosition);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The same manager is used by handleSeeAllClick to scroll with an offset.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Night mode repaints the backgrounds, divider, text colours and icons. Day mode only sets
        // the post icon, title colour and back icon, leaving the rest to the layout.
        if (isNightMode) {
            postButton.setImageResource(R.drawable.post_go_n);
            contentLayout.setBackgroundColor(Config.NIGHT_BG_ACT);
            headerLayout.setBackgroundColor(Config.NIGHT_BG_ACT);
            recyclerView.setBackgroundColor(Config.NIGHT_BG_ACT);
            separatorView.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
            ((ImageView) view.findViewById(R.id.user_col_page_cancel_iv)).setImageResource(R.drawable.new_night_back);
            pageTitleTextView.setTextColor(context.getResources().getColor(R.color.new_app_back_color));
            articleReviewTextView.setTextColor(context.getResources().getColor(R.color.new_app_back_color));
            reviewCountTextView.setTextColor(context.getResources().getColor(R.color.new_app_back_color));
            shareInfoTextView.setTextColor(context.getResources().getColor(R.color.new_app_back_color));
            orderImageView.setImageResource(R.drawable.nav_share_gray_night);
            editIconImageView.setImageResource(R.drawable.nav_check_comment_night);
            reviewLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.write_review_night_bg));
        } else {
            postButton.setImageResource(R.drawable.post_go);
            pageTitleTextView.setTextColor(context.getResources().getColor(R.color.color_1b));
            ((ImageView) view.findViewById(R.id.user_col_page_cancel_iv)).setImageResource(R.drawable.nav_600_back_icon);
        }

        // Sizes the status-bar spacer once the views are bound, because it needs
        // topPlaceholderView.
        updateTopPlaceholder();
    }

    /**
     * Type 1 jumps past the hot comments. Any other type changes the sort and reloads.
     */
    private void handleSeeAllClick(int type) {
        if (type == 1) {
            try {
                // Scrolls to the adapter position equal to the hot-comment count, with a 60-pixel
                // top offset. With 3 hot comments that is position 3. A missing first-page
                // response throws here and is only printed.
                layoutManager.scrollToPositionWithOffset(articleReviewData.getHotComments().size(), 60);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Ignored while a refresh is running, so two first-page loads never overlap.
            if (refreshManager.isRefreshing()) {
                return;
            }
            // isReloading tells showData to keep the adapter and show the sort hint. Any refresh
            // or load animation is stopped before the new request.
            isReloading = true;
            refreshManager.finishRefreshAndLoad();
            // Reload data with new sort order
            toggleSortOrder();
        }
    }

    /**
     * The hosting activity must be an ArticleActivity, and a ban state of 1 blocks writing with a
     * toast.
     */
    private void onWriteReviewClick(View view) {
        if (((ArticleActivity) requireActivity()).commentBanState == 1) {
            ToastUtils.show(context.getString(R.string.ban_comment));
            return;
        }
        // Signed-out users are sent to login. Otherwise the host opens a blank top-level comment
        // panel.
        isLoggedIn = prefs.getBoolean("user_login_state", false);
        if (!isLoggedIn) {
            UserManager.getInstance().toLogin(context);
        } else if (actionListener != null) {
            actionListener.showInputPanel("", "", "", false, articleId, -1, -1, "", -11, "");
        }
    }

    /**
     * Depends on selectedIndex and selectedComment from the last menu tap. selectedIndex must be a
     * valid index into comments here.
     */
    private void onDeleteClick(View view) {
        // A comment whose visible field is 0 is already deleted, so the edit bar and cover are
        // hidden with a notice.
        if (comments.get(selectedIndex).getComment().getVisible() == 0) {
            ToastUtils.show(context, getString(R.string.this_comment_has_delete));
            editLayout.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
        } else {
            long value = System.currentTimeMillis();
            // Creation time is in seconds and is scaled to ms. Deletion is allowed within 120,000
            // ms of creation, or at any time for an admin. For example, created at 1,000,000 s and
            // now 1,000,090,000 ms gives 90,000 < 120,000, so it is allowed. A negative gap, as
            // with clock skew, is refused.
            if ((((value - selectedComment.getComment().getCreated() * 1000L) < 2 * 60 * 1000) &&
                    (value - selectedComment.getComment().getCreated() * 1000L >= 0L)) || articleReviewData.isAdmin()) {
                showCommentMenu();
            } else {
                ToastUtils.show(context, getString(R.string.timeout_two));
                editLayout.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same steps as toggleSortOrder but keeps the current direction. Dropping "id" makes this a
     * first-page request.
     */
    private void onRefresh(SmartRefreshLayout ignored) {
        queryParams.remove("id");
        if (!"".equals(token)) {
            queryParams.put("token", token);
        }
        isRefreshing = true;
        reviewAdapter.setHasMoreData(false, true);
        commentPresenter.loadArticleReviews(new HashMap<String, Object>(queryParams));
    }

    /** Reads the first page again, as a pull does; the host calls it once a comment is sent. */
    public void reload() {
        onRefresh(refreshLayout);
    }

    /**
     * The paging cursor is the id of the last comment held. Nothing happens when the list is empty
     * or a page is already loading; isLoadingMore is cleared when a list response or an error arrives.
     */
    private void onLoadMore(SmartRefreshLayout ignored) {
        if (!isLoadingMore && comments.size() != 0) {
            queryParams.put("id", comments.get(comments.size() - 1).getComment().getId() + "");
            isLoadingMore = true;
            commentPresenter.loadArticleReviews(new HashMap<String, Object>(queryParams));
        }
    }

    /**
     * Sets the adapter's sort flag to match queryParams and shows a toast naming the new order.
     * "up" means ascending and anything else descending.
     */
    private void updateSortHint() {
        if ("up".equals(queryParams.get("action"))) {
            reviewAdapter.setSortDescending(false);
            ToastUtils.show(getContext(), getString(R.string.time_sec));
        } else {
            reviewAdapter.setSortDescending(true);
            ToastUtils.show(getContext(), getString(R.string.time_desc));
        }
    }

    /**
     * 任务进度记录：
     *
     * @param index 2: 阅读 3: 点赞 4: 评论 5: 分享
     */
    private void updateUserTaskProgress(int index) {
        // Each call adds one to the counter named by index and stamps the current time. Nothing
        // happens if the signed-in user has no local task record.
        UserTaskByUid userTaskInfo = sessionManager.getUserTaskByUidWithContext(context, currentUserId + "");
        if (userTaskInfo == null) {
            return;
        }
        int readCount;
        // For example, a like with supportCount 4 stores 5 under task 3. Only SEND_LIKE calls this
        // method, with 3.
        switch (index) {
            case 2:      //阅读
                readCount = userTaskInfo.getReadCount();
                sessionManager.updateUserTask(currentUserId + "", 2, readCount + 1, System.currentTimeMillis());
                break;
            case 3:      //点赞
                UserTask supportTask = sessionManager.getTask(3);
                int supportCount = userTaskInfo.getSupportCount();
                if (supportCount < supportTask.getFrequency()) {
                    String msg = supportTask.getTitle() + " +" + supportTask.getCredits() + getString(R.string.user_integration) + " ";
                    if (supportTask.getFire() > 0) {
                        msg += supportTask.getFire() + getString(R.string.user_fire);
                    }
                }
                sessionManager.updateUserTask(currentUserId + "", 3, supportCount + 1, System.currentTimeMillis());
                break;
            case 4:      //评论
                UserTask reviewTask = sessionManager.getTask(4);
                int reviewCount = userTaskInfo.getReviewCount();
                if (reviewCount >= reviewTask.getFrequency()) {//超出指定次数
                    getString(R.string.comment_success);
                } else {
                    String msg = reviewTask.getTitle() + " +" + reviewTask.getCredits() + getString(R.string.user_integration) + " ";
                    if (reviewTask.getFire() > 0) {
                        msg += reviewTask.getFire() + getString(R.string.user_fire);
                    }
                }
                sessionManager.updateUserTask(currentUserId + "", 4, reviewCount + 1, System.currentTimeMillis());
                break;
            case 5:     //分享
                UserTask shareTask = sessionManager.getTask(5);
                int shareCount = userTaskInfo.getShareCount();
                if (shareCount >= shareTask.getFrequency()) {//超出指定次数
                    getString(R.string.share_success);
                } else {
                    String msg = shareTask.getTitle() + " +" + shareTask.getCredits() + getString(R.string.user_integration) + " ";
                    if (shareTask.getFire() > 0) {
                        msg += shareTask.getFire() + getString(R.string.user_fire);
                    }
                }
                sessionManager.updateUserTask(currentUserId + "", 5, shareCount + 1, System.currentTimeMillis());
                break;
        }

    }

    /**
     * 显示评论菜单
     */
    public void showCommentMenu() {
        // An index past the end stops here. The -1 that marks no selection is not caught by this
        // check.
        if (selectedIndex >= comments.size()) return;
        if (comments.get(selectedIndex).getComment().getVisible() == 0) {
            ToastUtils.show(context, getString(R.string.this_comment_has_delete));
        } else {
            // Repeats the two-minute or admin rule from onDeleteClick, since this public method
            // can also be called directly.
            long timeNow = System.currentTimeMillis();
            if ((((timeNow - selectedComment.getComment().getCreated() * 1000L) < 2 * 60 * 1000) &&
                    ((timeNow - selectedComment.getComment().getCreated() * 1000L >= 0L))) || articleReviewData.isAdmin()) {
                // The author deletes their own comment through the shared helper dialog. Anyone
                // else picks a reason in the delete dialog.
                if (selectedComment.getUser().getId() == loginUserId) {
                    menuDialog = FeedViewHelper.showDeleteCommentDialog(getActivity(), context, loginUserId, token, commentPresenter, selectedComment.getComment().getId(), callbackParams);
                } else if (selectedComment != null && selectedComment.getComment() != null) {
                    // Confirming asks the presenter to delete the comment, and showData's
                    // AllRequestBeanJson branch completes the change in the list.
                    deleteDialog = new YDInputDialog(context, getString(R.string.delete_comment), getResources().getStringArray(R.array.delete_array), getString(R.string.submit), getString(R.string.cancel), YDInputDialog.TYPE_DELETE);
                    deleteDialog.setListener(new YDInputDialog.ClickListenerInterface() {
                        @Override
                        public void onConfirm(String str) {
                            EventTracker.getInstance().trackCommentDeleteClick(context, String.valueOf(selectedComment.getComment().getId()), loginUserId + "", true, callbackParams);
                            commentPresenter.deleteComment(selectedComment.getComment().getId());
                            ToastUtils.show(context, getString(R.string.data_is_deleting));
                        }

                        @Override
                        public void onCancel() {
                            deleteDialog.dismiss();
                        }

                        @Override
                        public void onReasonClick() {
                            YdScollDialog verifyDialog = new YdScollDialog(context, "", getResources().getStringArray(R.array.delete_array), getString(R.string.submit), getString(R.string.cancel), 1);
                            verifyDialog.show();
                            // The scroll picker's choice is passed back to the delete dialog as
                            // its selected reason.
                            verifyDialog.setClickListener(deleteDialog::setSelectedReason);
                        }
                    });
                    // No dialog is shown once the activity is gone or finishing, since a window
                    // cannot be attached to it then.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    deleteDialog.show();
                }
            } else {
                ToastUtils.show(context, getString(R.string.timeout_two));
            }
        }
    }

    protected void clearCacheAsync(final String imageUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUtils2.httpGet(articleUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the fragment. 2322 fetches articleUrl in the background, 2323 opens the host
     * action sheet, and 2324 re-binds one adapter item.
     */
    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2322://清理缓存
                    clearCacheAsync(articleUrl);
                    break;
                case 2323:
                    // Reads the signed-in id at menu time, so the own-comment check matches the
                    // current login. Exceptions from a missing selection or first-page response
                    // are only printed.
                    loginUserId = prefs.getInt("userId", -1);
                    pendingArg = msg.arg1;
                    try {
                        if (actionListener != null) {
                            actionListener.showCommentActions(loginUserId == selectedComment.getUser().getId(), articleReviewData.isAdmin(), selectedComment.getUser().getUsername());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // msg.arg1 holds the adapter position passed to onDetailOpened.
                case 2324:
                    try {
                        reviewAdapter.refreshItem(msg.arg1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Gives the spacer the status-bar height on KitKat and later, so the header sits below a
     * translucent status bar. It is hidden on older systems.
     */
    public void updateTopPlaceholder() {
        if (StatusBarHelper.Companion.isAtLeastKitKat()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topPlaceholderView.getLayoutParams();
            params.height = StatusBarHelper.Companion.getStatusBarHeight(context);
            topPlaceholderView.setLayoutParams(params);
            topPlaceholderView.setVisibility(View.VISIBLE);
            // Marshmallow and later use the day or night background. Earlier versions always use
            // the night colour.
            if (StatusBarHelper.Companion.isAtLeastMarshmallow()) {
                if (isNightMode) {
                    topPlaceholderView.setBackgroundColor(Config.NIGHT_BG_ACT);
                } else {
                    topPlaceholderView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
            } else {
                topPlaceholderView.setBackgroundColor(Config.NIGHT_BG_ACT);
            }
        } else {
            topPlaceholderView.setVisibility(View.GONE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // context must be set before initData, which reads preferences and builds the presenter
        // and adapter with it.
        View view = layoutInflater.inflate(R.layout.view_article_review, null);
        context = getActivity();
        initData();
        bindViews(view);
        // Initial load. isRefreshing starts true, so showData treats the answer as a first page
        // and attaches the adapter.
        commentPresenter.loadArticleReviews(new HashMap<String, Object>(queryParams));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database opened in initData and detaches the presenter. Any open delete, menu
        // or loading dialog is also dismissed so none outlives the fragment.
        if (sessionManager != null) {
            sessionManager.close();
        }
        if (lifecycleListenerRegistry != null) {
            lifecycleListenerRegistry.unregister(this);
        }
        if (commentPresenter != null) {
            commentPresenter.detach();
        }
        if (reviewAdapter != null) {
            reviewAdapter.clearBannerContainer();
        }
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing ends the read period and reports its length.
        stopReadTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page view and timer restart on resume only while the pager has marked this page
        // visible.
        if (isVisibleToUser) {
            EventTracker.getInstance().trackCommentPageview(context, "0", true, statisticsParams);
            startReadTimer();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager visibility drives the timer: it starts when the page becomes visible and stops and
        // reports when it is hidden.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            startReadTimer();
            EventTracker.getInstance().trackCommentPageview(context, "0", true, statisticsParams);

        } else {
            stopReadTimer();
        }
    }

    /**
     * The type checks are independent ifs, not else-ifs, so a response that matches several types
     * runs every matching block.
     */
    @Override
    public void showData(Object response) {
        if (response instanceof ArticleReviewListJson) {
            lastResponse = (ArticleReviewListJson) response;
            if (lastResponse.isSuccess()) {
                // First-page path, used for the initial load, a pull refresh and a sort change.
                if (isRefreshing) {
                    isRefreshing = false;
                    if (refreshManager != null) {
                        refreshManager.finishRefreshAndLoad();
                    }

                    // The list is rebuilt with hot comments first, then normal ones, and the
                    // response is stored as articleReviewData.
                    comments.clear();
                    articleReviewData = lastResponse;

                    if (!EmptyUtils.isEmpty(lastResponse.getHotComments())) {
                        comments.addAll(lastResponse.getHotComments());
                    }
                    if (!EmptyUtils.isEmpty(lastResponse.getNormalComments())) {
                        comments.addAll(lastResponse.getNormalComments());
                    }
                    // After a sort change the same adapter and list object are kept and only
                    // notified. Otherwise the adapter gets the new data and is attached again.
                    if (isReloading) {
                        isReloading = false;
                        updateSortHint();
                        reviewAdapter.notifyDataSetChanged();
                    } else {
                        reviewAdapter.setReviewData(articleReviewData);
                        recyclerView.setAdapter(reviewAdapter);
                        if (!EmptyUtils.isEmpty(comments)) {
                            reviewAdapter.setComments(comments, isRefreshing);
                        }
                    }
                    // Fewer than 30 normal comments marks the end in the adapter, with true.
                    // Refreshes reset this with false before their request.
                    if (lastResponse.getNormalCommentsCount() < 30) {
                        reviewAdapter.setHasMoreData(true, isRefreshing);
                    }
                    // The empty-state image shows only when neither hot nor normal comments came
                    // back.
                    if (comments != null && comments.size() > 0) {
                        noReviewImageView.setVisibility(View.GONE);
                    } else {
                        noReviewImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Load-more path. When pendingRemoval is set, every comment from
                    // removeFromIndex onward is first removed from both the list and the adapter.
                    if (pendingRemoval) {
                        pendingRemoval = false;
                        int size = comments.size();
                        for (int i = 0; i < size; i++) {
                            if (i >= removeFromIndex) {
                                removedComments.add(comments.get(i));
                            }
                        }
                        if (!EmptyUtils.isEmpty(removedComments)) {
                            comments.removeAll(removedComments);
                        }
                        reviewAdapter.removeCommentsFrom(removeFromIndex);
                        removeFromIndex = 0;
                    }
                    // The page's hot comments are appended only when the first page reported more
                    // than 30 hot comments and this page reports a non-zero hot count.
                    if (articleReviewData.getHotCommentsCount() != 0 && articleReviewData.getHotCommentsCount() > 30
                            && lastResponse.getHotCommentsCount() != 0) {
                        if (!EmptyUtils.isEmpty(lastResponse.getHotComments())) {
                            comments.addAll(lastResponse.getHotComments());
                        }
                        reviewAdapter.setComments(comments, isRefreshing);
                    }

                    // An empty normal-comment page marks the end of the list. Otherwise its
                    // comments are appended after the existing ones.
                    if (lastResponse.getNormalComments().size() != 0) {
                        if (!EmptyUtils.isEmpty(lastResponse.getNormalComments())) {
                            comments.addAll(lastResponse.getNormalComments());
                        }
                        reviewAdapter.setComments(comments, isRefreshing);
                    } else {
                        reviewAdapter.setHasMoreData(true, isRefreshing);
                    }
                }
                // Any successful list response ends a pending load-more.
                isLoadingMore = false;
            } else {
                // A failed list response clears the load-more flag, stops the refresh animation
                // and shows the server message.
                isLoadingMore = false;
                if (refreshManager != null) {
                    refreshManager.finishRefreshAndLoad();
                }
                ToastUtils.show(context, lastResponse.getMsg());
            }
            loadingDialog.dismiss();
        }

        if (response instanceof HandleEvent) {
            // Any vote result ends the in-flight request, whichever event type it is.
            isRequesting = false;
            lastEvent = (HandleEvent) response;
            // Cancel: one like or dislike is taken off, depending on which flag was set, and both
            // flags are cleared. For example, a liked comment with 5 likes ends with 4 and neither
            // flag set.
            if (lastEvent.getEventType() == HandleEvent.EventType.CANCEL_LIKE_OR_HATE) {
                ToastUtils.show(context, getString(R.string.cancel_success));
                if (comments.get(currentPosition).isLiked()) {
                    comments.get(currentPosition).getComment().setLikes(comments.get(currentPosition).getComment().getLikes() - 1);
                } else if (comments.get(currentPosition).isHated()) {
                    comments.get(currentPosition).getComment().setHates(comments.get(currentPosition).getComment().getHates() - 1);
                }
                comments.get(currentPosition).setHated(false);
                comments.get(currentPosition).setLiked(false);
                reviewAdapter.updateLikeState(currentPosition, true, true);
            } else if (lastEvent.getEventType() == HandleEvent.EventType.SEND_HATE) {
                ToastUtils.show(context, getString(R.string.unlike_success));
                if (comments != null && comments.get(currentPosition) != null) {
                    if ((comments.get(currentPosition).isHated() || comments.get(currentPosition).isLiked()) && comments.get(currentPosition).getComment().getLikes() > 0) {
                        comments.get(currentPosition).getComment().setLikes(comments.get(currentPosition).getComment().getLikes() - 1);
                    }
                    comments.get(currentPosition).setHated(true);
                    comments.get(currentPosition).setLiked(false);
                    comments.get(currentPosition).getComment().setHates(comments.get(currentPosition).getComment().getHates() + 1);
                }
                reviewAdapter.updateLikeState(currentPosition, false, false);
            } else if (lastEvent.getEventType() == HandleEvent.EventType.SEND_LIKE) {
                ToastUtils.show(context, getString(R.string.praise_success));
                // Counts the like toward the user's daily task before the list is updated.
                updateUserTaskProgress(3);
                if (comments != null && comments.get(currentPosition) != null) {
                    if ((comments.get(currentPosition).isHated() || comments.get(currentPosition).isLiked()) && comments.get(currentPosition).getComment().getHates() > 0) {
                        comments.get(currentPosition).getComment().setHates(comments.get(currentPosition).getComment().getHates() - 1);
                    }
                    comments.get(currentPosition).setLiked(true);
                    comments.get(currentPosition).setHated(false);
                    comments.get(currentPosition).getComment().setLikes(comments.get(currentPosition).getComment().getLikes() + 1);
                }
                reviewAdapter.updateLikeState(currentPosition, true, false);
            } else if (lastEvent.getEventType() == HandleEvent.EventType.SEND_LIKE_ANGIN) {
                if (comments != null && comments.get(currentPosition) != null && !comments.get(currentPosition).isLiked()) {
                    if ((comments.get(currentPosition).isHated() || comments.get(currentPosition).isLiked()) && comments.get(currentPosition).getComment().getHates() > 0) {
                        comments.get(currentPosition).getComment().setHates(comments.get(currentPosition).getComment().getHates() - 1);
                    }
                    comments.get(currentPosition).setLiked(true);
                    comments.get(currentPosition).setHated(false);
                    comments.get(currentPosition).getComment().setLikes(comments.get(currentPosition).getComment().getLikes() + 1);
                    reviewAdapter.updateLikeState(currentPosition, true, false);
                } else {
                    ToastUtils.show(context, getString(R.string.can_not_repeat_points_praise));
                }
            } else if (lastEvent.getEventType() == HandleEvent.EventType.SEND_HATE_ANGIN) {
                if (comments != null && comments.get(currentPosition) != null && !comments.get(currentPosition).isHated()) {
                    if (!comments.get(currentPosition).isHated()) {
                        if ((comments.get(currentPosition).isHated() || comments.get(currentPosition).isLiked()) && comments.get(currentPosition).getComment().getLikes() > 0) {
                            comments.get(currentPosition).getComment().setLikes(comments.get(currentPosition).getComment().getLikes() - 1);
                        }
                        comments.get(currentPosition).setHated(true);
                        comments.get(currentPosition).setLiked(false);
                        comments.get(currentPosition).getComment().setHates(comments.get(currentPosition).getComment().getHates() + 1);
                    }
                    reviewAdapter.updateLikeState(currentPosition, false, false);
                } else {
                    ToastUtils.show(context, getString(R.string.can_not_repeat_points_unlike));
                }
            } else if (lastEvent.getEventType() == HandleEvent.EventType.FIVE_LIKE_HATE) {//修改过于频繁
                ToastUtils.show(context, getString(R.string.five_later_can_updata));
            } else if (lastEvent.getEventType() == HandleEvent.EventType.TOKEN_UN_USE) {//Token 失效
                ToastUtils.show(context, getString(R.string.lose_efficacy_goto_login));
                UserManager.getInstance().toLogin(context);
            }
        }

        // Deletion result. On success the comment stays in place with replacement text, an empty
        // remark and visible set to 0, so later taps see it as deleted.
        if (response instanceof AllRequestBeanJson) {
            try {
                lastRequestResult = (AllRequestBeanJson) response;
                if (lastRequestResult.isSuccess()) {
                    // Uses selectedIndex from the menu tap. An invalid index throws and is caught
                    // by the surrounding try.
                    if (comments != null && comments.get(selectedIndex) != null) {
                        comments.get(selectedIndex).getComment().setContent(getString(R.string.this_comment_delete));
                        comments.get(selectedIndex).getComment().setRemark("");
                        comments.get(selectedIndex).getComment().setVisible(0);
                    }
                    reviewAdapter.markCommentDeleted(selectedIndex);
                    ToastUtils.show(context, getString(R.string.delete_success));
                    editLayout.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                    // Clears the selection, then closes whichever delete dialog was open, whether
                    // the deletion succeeded or failed.
                    selectedIndex = -1;
                } else {
                    ToastUtils.show(context, lastRequestResult.getMsg());
                }
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
                if (menuDialog != null && menuDialog.isShowing()) {
                    menuDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Any BaseBean with a non-empty message is shown as a toast.
        if (response instanceof BaseBean) {
            BaseBean bean = (BaseBean) response;
            if (!EmptyUtils.isEmptyText(bean.getMsg())) {
                ToastUtils.show(bean.getMsg());
            }
        }

        // Block result. On success the toast names the selected comment's author, and on failure
        // it shows the server message.
        if (response instanceof BlackJsonBean) {
            BlackJsonBean bean = (BlackJsonBean) response;
            if (bean.isSuccess()) {
                if (selectedComment != null) {
                    ToastUtils.show(context, getString(R.string.shield) + (selectedComment.getComment() != null ? selectedComment.getComment().getUsername() : "") + getString(R.string.success));
                }
            } else {
                ToastUtils.show(context, bean.getMsg());
            }
        }

        // A follow result is announced with the selected comment's author name.
        if (response instanceof FollowJson.FollowBean) {
            if (selectedComment != null) {
                ToastUtils.show(context, getString(R.string.attention) + (selectedComment.getComment() != null ? selectedComment.getComment().getUsername() : "") + getString(R.string.success));
            }
        }
    }

    /**
     * Resets the vote, load-more and reload flags so the next action can proceed. isRefreshing is
     * left as it is, so the next list response is still handled as a first page.
     */
    @Override
    public void showError(String errorMessage) {
        isRequesting = false;
        isLoadingMore = false;
        isReloading = false;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        loadingDialog.dismiss();
        ToastUtils.show(context, errorMessage);
    }
}
