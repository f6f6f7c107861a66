/*
 * Shows a list of received comment or reply notices, chosen by the intent's "typee" extra (default
 * "comment"), in a NotifyAdapter with pull-to-refresh and load-more. ShopPresenter loads pages and
 * reports back through getDataSuccess and getDataFail, while CommentBean and TopicBean events
 * pushed over the app event bus are added or relayed as they arrive. Tapping a row shows an action
 * panel through ActivityHandler, which records itemId and commentId for the reply, report and
 * delete actions that follow. Replies go through a SendPostReviewBiz panel that can attach camera
 * or gallery images after runtime permission checks, and onDestroy saves adapter values to
 * SharedPreferences for the next visit.
 */
package com.evvirel.iplaymtg.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.view.View;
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
import com.evvirel.iplaymtg.bbs.bean.SimpleImgBean;
import com.evvirel.iplaymtg.bbs.view.SendPostReviewBiz;
import com.evvirel.iplaymtg.chat.adapter.NotifyAdapter;
import com.evvirel.iplaymtg.chat.beans.MsgSimpleBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.CommentBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.NotifyDataBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.NotifyJsonBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.SimplePostBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.TopicBean;
import com.evvirel.iplaymtg.chat.rxBeans.user.SimpleUserBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.news.All_Photos_Activity;
import com.evvirel.iplaymtg.news.radio.radio_service.GetPhotosService;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.UserMsgPostBean;
import com.evvirel.iplaymtg.user.bean.UserMsgPostList;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.evvirel.iplaymtg.view.swipeBack.SwipeBackHelper;
import com.google.gson.Gson;

import app.presenter.ShopPresenter;
import app.view.PagedDataView;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.FeedViewHelper;
import app.util3.MqttManager;
import app.util3.EventBus;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.chat.message.MessageUtils;
import app.link.route.LinkRouter;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.jetbrains.annotations.NotNull;

public class UserCommentActivity extends BaseActivity implements PagedDataView {
    @Bind(2131303085)
    public RelativeLayout _page_title_rl;
    @Bind(R.id.comment_hate)
    public TextView commentHate;
    @Bind(R.id.comment_menu_cancel)
    public TextView commentMenuCancel;
    @Bind(R.id.comment_delete)
    public TextView comment_delete;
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
    @Bind(2131300710)
    public RelativeLayout page;
    @Bind(2131300719)
    public ImageView pageCancelIv;
    @Bind(2131300736)
    public TextView pageTitleTv;
    @Bind(R.id.post_list)
    public RecyclerView postList;
    @Bind(R.id.post_list_swipe)
    public SmartRefreshLayout postListSwipe;
    @Bind(R.id.replyTv)
    public TextView replyTv;
    @Bind(R.id.review_cover)
    public View reviewCover;
    @Bind(R.id.review_layout_edit)
    public LinearLayout reviewLayoutEdit;
    @Bind(2131301742)
    public RelativeLayout rl_rights;
    @Bind(R.id.tv_rights_desc)
    public TextView tv_rights_desc;
    @Bind(R.id.tv_rights_title)
    public TextView tv_rights_title;
    private YDialog deleteDialog;
    /**
     * Row object from the adapter callback, which onReplyClick handles when it is a CommentBean or
     * TopicBean. resetReviewPanel clears it.
     */
    private Object selectedItem;
    private Context context;
    private ShopPresenter presenter;
    private SimpleImgBean imgBean;
    private PopupWindow popupWindow;
    private SendPostReviewBiz reviewBiz;
    private RefreshManager refreshManager;
    private SharedPreferences prefs;
    private Handler handler;
    /**
     * refreshing and loadingMore stop a second request of the same kind from starting while one is
     * in flight. getDataSuccess and getDataFail clear both.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;
    /**
     * Cursor for NotifyJsonBean pages. 0 means the next result is a first page; otherwise it holds
     * the id of the adapter's last row after the previous page.
     */
    private int lastId = 0;

    /**
     * The only message ActivityHandler acts on.
     */
    private static final int MSG_SHOW_REVIEW = 2323;
    private boolean nightMode;
    private int userId;
    private NotifyAdapter adapter;
    /**
     * 1-based page index sent with every query. onLoadMore raises it before requesting, and
     * getDataFail lowers it again when that load-more fails.
     */
    private int pageNum = 1;
    /**
     * Sent unchanged with every query; only type differs between the comment and reply screens.
     */
    private String listType = "comments";
    private int pageSize = 30;
    /**
     * -1 means no row is selected. ActivityHandler sets it from the adapter callback's first
     * argument, and ReportClickListener offers a report only when it is positive.
     */
    private int itemId = -1;
    /**
     * Set together with itemId from the callback's last argument. onDeleteClick needs it to be
     * positive, and getDataSuccess removes the row with this id when a delete succeeds.
     */
    private int commentId;
    /**
     * "comment" selects the comment screen and any other value from the extra selects the reply
     * screen. onNotifyEvent, however, adds pushed topics only when it is exactly "bbs".
     */
    private String type = "comment";
    private Gson gson;
    private EventBus rxBus;

    /**
     * Becomes true once a UserMsgPostList page with rows arrives. It is passed to every
     * showEmptyOrError call.
     */
    private boolean loaded = false;
    private int maxId;

    /**
     * These static accessors let ReportClickListener and ReportDialogListener reach the activity's
     * private fields.
     */
    public static int getItemId(UserCommentActivity activity) {
        return activity.itemId;
    }

    public static Context getContext(UserCommentActivity activity) {
        return activity.context;
    }

    public static ShopPresenter getPresenter(UserCommentActivity activity) {
        return activity.presenter;
    }

    /**
     * Unlike onReviewCancel, this leaves itemId and commentId untouched.
     */
    public static void hideReviewPanel(UserCommentActivity activity) {
        activity.resetReviewPanel();
    }

    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {
        // Clears only refreshing, not loadingMore, and does nothing when postListSwipe is null.
        if (postListSwipe != null) {
            refreshing = false;
            if (refreshManager != null) {
                refreshManager.finishRefreshAndLoad();
            }
        }
    }

    /**
     * Rolls back the state of whichever request failed. For example, if a load-more for page 3
     * fails, pageNum returns to 2 and the next pull-up asks for page 3 again.
     */
    @Override
    public void getDataFail(String msg) {
        if (refreshing) {
            refreshing = false;
        }
        if (loadingMore) {
            loadingMore = false;
            pageNum--;
        }
        ToastUtils.showToastMessage(context, msg);
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        FeedViewHelper.fadeOutHide(loadingRlay);
        // The error view appears only while the list is empty, so rows already shown stay visible
        // after a failed refresh or load-more.
        if (adapter.getItemCount() == 0) {
            FeedViewHelper.showEmptyOrError(true, R.drawable.net_error_n, R.drawable.net_error, nightMode, loaded, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    /**
     * The entity's class picks the branch: NotifyJsonBean pages follow lastId, HandleEvent reports
     * a finished delete, and UserMsgPostList pages follow pageNum. The branches are separate ifs,
     * so any other type only clears the flags and ends the refresh animation.
     */
    @Override
    public void getDataSuccess(Object entity) {
        if (refreshing) {
            refreshing = false;
        }
        if (loadingMore) {
            loadingMore = false;
        }
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }

        if (entity instanceof NotifyJsonBean) {
            NotifyJsonBean bean = (NotifyJsonBean) entity;
            FeedViewHelper.fadeOutHide(loadingRlay);
            if (bean.isSuccess()) {
                netErrorLlay.setVisibility(View.GONE);
                // A first page (lastId still 0) zeroes this screen's unread counter in prefs, the
                // same key initData zeroes on entry.
                if (lastId == 0) {
                    if ("comment".equalsIgnoreCase(type))
                        prefs.edit().putInt("comment_num", 0).apply();
                    else
                        prefs.edit().putInt("post_num", 0).apply();
                }
                // The adapter receives lastId as it was before this page, and lastId then moves to
                // the id of the adapter's last row. An empty or null list leaves lastId unchanged.
                adapter.refreshData(bean.getList(), lastId);
                if (!EmptyUtils.isEmptyList(bean.getList())) {
                    lastId = adapter.getNotifyList().get(adapter.getItemCount() - 1).getId();
                }
            } else {
                ToastUtils.showToastWithAppContext(bean.getMsg());
            }
        }

        if (entity instanceof HandleEvent) {
            HandleEvent rawData = (HandleEvent) entity;
            if (rawData.getEventType() == HandleEvent.EventType.DELETE_POST_OR_REVIEW_SUCCESS) {
                if (adapter != null) {
                    // commentId still holds the value stored when delete was tapped, because
                    // resetReviewPanel does not clear it. The delete dialog stays open until this
                    // event arrives.
                    adapter.removeNotifyById(commentId);
                }
                ToastUtils.showToastMessage(context, context.getString(R.string.delete_success));
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
            }
        }

        if (entity instanceof UserMsgPostList) {
            UserMsgPostList bean = (UserMsgPostList) entity;
            // In this branch, pageNum 1 rather than lastId marks the first page.
            if (pageNum == 1) {
                if ("comment".equalsIgnoreCase(type)) {
                    prefs.edit().putInt("comment_num", 0).apply();
                } else {
                    prefs.edit().putInt("post_num", 0).apply();
                }
            }
            if (refreshManager != null) {
                refreshManager.finishRefreshAndLoad();
            }
            FeedViewHelper.fadeOutHide(loadingRlay);
            // An empty or null page shows the empty view through showEmptyOrError and leaves the
            // adapter as it was.
            if (!EmptyUtils.isEmptyList(bean.getData())) {
                loaded = true;
                if (netErrorLlay.isShown()) {
                    netErrorLlay.setVisibility(View.GONE);
                }
                // convertToNotifyBeans gives these rows the same TopicBean JSON shape as pushed
                // topics, and pageNum tells the adapter which page they are.
                adapter.refreshData(convertToNotifyBeans(bean.getData()), pageNum);
            } else {
                FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, loaded, netErrorLlay, netErrorIv, netErrorTv);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SwipeBackHelper is set up before the content view and released in onDestroy;
        // onPostCreate also forwards to it.
        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true).setSwipeSensitivity(0.5f).setClosePercent(0.5f).setSwipeRelateEnable(true).setSwipeRelateOffset(300);
        setContentView(R.layout.user_msg_recyclerview_layout);
        // Binding has to follow setContentView so the binder can find the views.
        ButterKnife.bind(this);
        // initData must run before initViews, which reads context, prefs, type, nightMode and
        // userId. subscribeEvents comes after initViews because pushed events go straight into the
        // adapter.
        initData();
        initViews();
        loadFirstPage();
        subscribeEvents();
        // initReviewPopup needs page bound, since it adds the reply panel to it.
        initReviewPopup();
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, _page_title_rl, nightMode, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
    }

    private void loadFirstPage() {
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            // A refresh already in flight makes this a no-op, so repeated pulls do not stack
            // requests.
            if (!refreshing) {
                refreshing = true;
                presenter.queryGoodsPage(pageNum, pageSize, listType);
            }
        } else {
            // With no network, no request is made. The error view is shown in a Runnable posted to
            // loadingRlay, which defers it to the view's message queue.
            loadingRlay.post(new Runnable() {
                @Override
                public void run() {
                    FeedViewHelper.fadeOutHide(loadingRlay);
                    FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, nightMode, loaded, netErrorLlay, netErrorIv, netErrorTv);
                }
            });
        }
    }

    /**
     * Unlike loadFirstPage, there is no network check here; onLoadMore has already raised pageNum.
     */
    private void loadNextPage() {
        if (!loadingMore) {
            loadingMore = true;
            presenter.queryGoodsPage(pageNum, pageSize, listType);
        }
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the MqttManager page flag that initData set for the same type.
        if (type.equals("comment")) {
            MqttManager.getInstance().setInCommentPage(false);
        } else {
            MqttManager.getInstance().setInReplyPage(false);
        }
        if (rxBus != null) {
            rxBus.unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        if (adapter != null) {
            // Saves values read from the adapter, which initViews passes back in on the next
            // visit. The comment screen parses the row at index 1, so it needs at least two rows;
            // a row from the loaded list holds a topic, not a pushed comment, and saves nothing.
            if (adapter.getNotifyList() != null && adapter.getNotifyList().size() > 1) {
                Gson gson = new Gson();
                if (type.equals("comment")) {
                    CommentBean cb = gson.fromJson(adapter.getNotifyList().get(1).getContent(), CommentBean.class);
                    if (cb.getReply() != null)
                        prefs.edit().putInt("maxCommentID", cb.getReply().getComment().getId()).apply();
                } else {
                    prefs.edit().putInt("maxTopicID", adapter.getTabType()).apply();
                    prefs.edit().putInt("maxReplyMsgID", adapter.getViewType()).apply();
                }
            }
        }
        MessageUtils.notifyNewMsgAccept(context);
        SwipeBackHelper.onDestroy(this);
    }

    /**
     * Builds the adapter from the keys onDestroy saved: maxCommentID on the comment screen, and
     * maxTopicID plus maxReplyMsgID (through setViewType) on the reply screen. Each defaults to 0
     * on a first visit.
     */
    private void initViews() {
        AppUtils.subscribeThrottledClick(netErrorLlay, ev -> onRetry(ev));
        if (type.equals("comment")) {
            pageTitleTv.setText(R.string.receive_comment);
        } else {
            pageTitleTv.setText(R.string.receive_reply);
        }
        pageCancelIv.setOnClickListener(view -> {
            onBackClick(view);
        });
        postList.setLayoutManager(new LinearLayoutManager(context));

        if (type.equals("comment")) {
            maxId = prefs.getInt("maxCommentID", 0);
            adapter = new NotifyAdapter(context, nightMode, 0, userId, maxId, Glide.with(this));
        } else {
            maxId = prefs.getInt("maxTopicID", 0);
            int maxReplyMsgID = prefs.getInt("maxReplyMsgID", 0);
            adapter = new NotifyAdapter(context, nightMode, 1, userId, maxId, Glide.with(this));
            adapter.setViewType(maxReplyMsgID);
        }
        postList.setAdapter(adapter);

        // This callback starts the action-panel path: onItemAction, then ActivityHandler.
        adapter.setReplyListener((type, position, entry, id) -> onItemAction(type, position, entry, id));

        refreshManager = new RefreshManager(postListSwipe);
        refreshManager.setRefreshAndLoadMore(layout -> onRefresh(layout), layout -> onLoadMore(layout));

        reviewCover.setOnClickListener(view -> {
            onCoverClick(view);
        });
        commentMenuCancel.setOnClickListener(view -> {
            onReviewCancel(view);
        });
        replyTv.setOnClickListener(view -> {
            onReplyClick(view);
        });
        // Report uses a separate listener class that reads itemId, context and presenter through
        // the static accessors above.
        commentHate.setOnClickListener(new ReportClickListener(this));
        comment_delete.setOnClickListener(view -> {
            onDeleteClick(view);
        });
        if (nightMode) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_first_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            loadingIv.setImageResource(R.drawable.bbs_cover_n);
        } else {
            loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            loadingIv.setImageResource(R.drawable.bbs_cover);
        }
    }

    /**
     * Resets both cursors so that either result type is treated as a first page.
     */
    private void onRefresh(SmartRefreshLayout layout) {
        lastId = 0;
        pageNum = 1;
        loadFirstPage();
    }

    /**
     * Starts the refresh animation, hides the error view and requests pageNum as it stands. Unlike
     * onRefresh, it does not reset pageNum or lastId.
     */
    private void onRetry(Object ev) throws Throwable {
        refreshManager.autoRefresh();
        netErrorLlay.setVisibility(View.GONE);
        loadFirstPage();
    }

    /**
     * The increment happens before the request, and getDataFail undoes it if the page fails. For
     * example, while on page 2, a pull-up asks for page 3.
     */
    private void onLoadMore(SmartRefreshLayout layout) {
        if (!loadingMore) {
            pageNum++;
            loadNextPage();
        }
    }

    /**
     * Goes through the handler, so the panel is shown on a later pass of the main looper rather
     * than inside the adapter's callback.
     */
    private void onItemAction(int type, int position, Object entry, int id) {
        selectedItem = entry;
        Message tmsg = Message.obtain();
        tmsg.what = MSG_SHOW_REVIEW;
        tmsg.arg1 = type;
        tmsg.arg2 = id;
        handler.sendMessage(tmsg);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open action panel and clears the selection ids; only a second press
        // leaves the screen.
        if (reviewLayoutEdit != null && reviewLayoutEdit.isShown()) {
            reviewLayoutEdit.setVisibility(View.GONE);
            reviewCover.setVisibility(View.GONE);
            itemId = -1;
            commentId = -1;
        } else {
            super.onBackPressed();
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onCoverClick(View view) {
        resetReviewPanel();
    }

    private void onReviewCancel(View v) {
        reviewLayoutEdit.setVisibility(View.GONE);
        reviewCover.setVisibility(View.GONE);
        itemId = -1;
        commentId = -1;
    }

    /**
     * Sets the reply target from the selected row and opens the reply panel. Any exception from
     * missing nested data is printed, and the action panel is still reset.
     */
    private void onReplyClick(View view) {
        if (selectedItem == null) return;
        if (selectedItem instanceof CommentBean) {
            CommentBean bean = (CommentBean) selectedItem;
            try {
                reviewBiz.setReplyTarget(bean.getArticle(), bean.getReply().getComment().getId(), bean.getReply().getUser().getUsername(), 0);
                reviewBiz.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (selectedItem instanceof TopicBean) {
            TopicBean bean = (TopicBean) selectedItem;
            try {
                // A row whose orgin_clazz is "bbsComment" (set by convertToNotifyBeans for a
                // comment with a parent) replies to the parent's id; otherwise it replies to the
                // reply's own id. For example, comment 90 under parent 55 targets 55.
                reviewBiz.setReplyTarget(bean.getBbs_post().getId(),
                    bean.getOrgin() != null && !TextUtils.isEmpty(bean.getOrgin_clazz()) && bean.getOrgin_clazz().equalsIgnoreCase("bbsComment") ? bean.getOrgin().getId() : bean.getReply().getId(),
                    bean.getReply_user().getUsername(), 0);
                reviewBiz.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        resetReviewPanel();
    }

    private void onDeleteClick(View view) {
        if (commentId > 0) {
            // The dialog is built once and reused, and its listener is set again each time it
            // opens.
            if (deleteDialog == null) {
                deleteDialog = new YDialog(context, context.getString(R.string.delete_or_not), "",
                    context.getString(R.string.submit), context.getString(R.string.cancel), 0, 3);
            }
            deleteDialog.show();
            deleteDialog.setListener(new YDialog.ClickListenerInterface() {
                @Override
                public void onFirstButtonClick() {
                    // Confirm sends commentId as a string to presenter.searchGoods. The dialog is
                    // closed later by getDataSuccess on DELETE_POST_OR_REVIEW_SUCCESS, not here.
                    presenter.searchGoods(String.valueOf(commentId));
                }

                @Override
                public void onSecondButtonClick() {
                    deleteDialog.dismiss();
                }

                @Override
                public void onCancelClick() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.show();
        }
        resetReviewPanel();
    }

    private void initData() {
        context = this;
        handler = new ActivityHandler(this);
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        userId = prefs.getInt("userId", 0);
        presenter = new ShopPresenter(this);
        if (getIntent().getExtras() != null) {
            // type is read before the prefs reset and MqttManager flag below, since both depend on
            // it.
            type = getIntent().getExtras().getString("typee", "comment");
        }
        // Entering the screen zeroes its unread counter and tells MqttManager this page is open;
        // onDestroy clears the flag.
        if (type.equals("comment")) {
            prefs.edit().putInt("comment_num", 0).apply();
            MqttManager.getInstance().setInCommentPage(true);
        } else {
            prefs.edit().putInt("post_num", 0).apply();
            MqttManager.getInstance().setInReplyPage(true);
        }
        gson = new Gson();
    }

    private void subscribeEvents() {
        // rxBus must be set before subscribe uses it.
        rxBus = EventBus.getInstance();
        subscribe(Object.class, ev -> onNotifyEvent(ev));
    }

    /**
     * A pushed CommentBean is added only on the comment screen, and a TopicBean only when type is
     * "bbs"; otherwise each is relayed as a MsgSimpleBean. If that relayed bean comes back to this
     * subscriber, it matches neither branch and is not relayed again.
     */
    private void onNotifyEvent(Object notify) throws Throwable {
        Gson gson = new Gson();
        if (notify instanceof CommentBean) {
            CommentBean entry = (CommentBean) notify;
            if (type.equals("comment")) {
                NotifyDataBean data = new NotifyDataBean();
                data.setContent(gson.toJson(entry));
                adapter.addNotify(data);
            } else {
                MsgSimpleBean bean = new MsgSimpleBean();
                bean.setType("im_notify_comment");
                EventBus.getInstance().post(bean);
            }
        } else if (notify instanceof TopicBean) {
            TopicBean entry = (TopicBean) notify;
            if (type.equals("bbs")) {
                NotifyDataBean data = new NotifyDataBean();
                data.setContent(gson.toJson(entry));
                adapter.addNotify(data);
            } else {
                MsgSimpleBean bean = new MsgSimpleBean();
                bean.setType("im_notify_topic");
                EventBus.getInstance().post(bean);
            }
        }
    }

    /**
     * Acts only on RESULT_OK, and super runs in every case. Request code 1 only resolves the
     * returned Uri into imgBean.path; failures in either case are printed and dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    try {
                        Uri selectedImage = intent.getData();
                        imgBean.path = AppUtils.getInstance().getRealPathFromUri(this,
                            selectedImage);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // Code 2 is the capture started by takePhoto. The file is scanned into the media
                // store, GetPhotosService is started, and imgBean joins the reply's images.
                case 2:
                    try {
                        File localFile = new File(imgBean.path);
                        Intent picIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        picIntent.setData(Uri.fromFile(localFile));
                        context.sendBroadcast(picIntent);
                        startService(new Intent(context, GetPhotosService.class));
                        reviewBiz.addImage(imgBean);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Hides the panel and drops the selected row but keeps itemId and commentId. The report dialog
     * and the delete handling in getDataSuccess read them after the panel has closed.
     */
    private void resetReviewPanel() {
        reviewLayoutEdit.setVisibility(View.GONE);
        reviewCover.setVisibility(View.GONE);
        if (selectedItem != null) {
            selectedItem = null;
        }
    }

    public void subscribe(Class<Object> type, Consumer<Object> next) {
        // Registers under this activity, the same key onDestroy passes to rxBus.unregister.
        rxBus.addDisposable(this, rxBus.subscribe4(type, next, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // no-op
            }
        }));
    }

    /**
     * Turns server rows into NotifyDataBeans whose content is a TopicBean serialised with gson,
     * the same shape onNotifyEvent builds for pushed topics, so the adapter reads both alike. Each
     * row keeps its notice_id as its id, and a null list gives an empty result.
     */
    private ArrayList<NotifyDataBean> convertToNotifyBeans(List<UserMsgPostBean> tmpData) {
        ArrayList<NotifyDataBean> dataList = new ArrayList<>();
        if (tmpData == null) return dataList;
        for (int i = 0; i < tmpData.size(); i++) {
            NotifyDataBean notify = new NotifyDataBean();
            UserMsgPostBean data = tmpData.get(i);
            TopicBean bean = new TopicBean();
            if (data.getAuthor() != null) {
                SimpleUserBean user = new SimpleUserBean();
                user.setUsername(data.getAuthor().getNickname());
                // The badge is set only when medals exist, so it stays unset rather than becoming
                // the JSON text "null".
                if (data.getAuthor().getIn_use_medals() != null) {
                    user.setBadge(gson.toJson(data.getAuthor().getIn_use_medals()));
                }
                user.setHead(data.getAuthor().getAvatar());
                user.setId(data.getAuthor().getUser_id());
                bean.setReply_user(user);
            }
            if (data.getPost() != null) {
                SimplePostBean post = new SimplePostBean();
                post.setTitle(data.getPost().getTitle());
                post.setContent(data.getPost().getContent());
                if (data.getPost().getPost_type() == 14) {
                    notify.setTypee("postV2_video");
                }
                post.setId(data.getPost().getPost_id());
                post.setImgs(data.getPost().getImgs());
                post.setTypee(data.getPost().getPost_type());
                post.setReceiverId(data.getPost().getUser_id());
                post.setTags_data(data.getPost().getTags_data());
                bean.setBbs_post(post);
            }
            if (data.getComment() != null) {
                SimplePostBean reply = new SimplePostBean();
                reply.setContent(data.getComment().getContent());
                reply.setAtUsers(gson.toJson(data.getComment().getAt_users()));
                // A non-positive time leaves created at the bean's default.
                if (data.getComment().getCreated_at() > 0)
                    reply.setCreated(data.getComment().getCreated_at());
                reply.setImg(data.getComment().getImg());
                reply.setId(data.getComment().getComment_id());
                reply.setReceiverId(data.getComment().getReceiver_id());
                bean.setReply(reply);

                // Only a parent with a positive id becomes orgin, which is what onReplyClick
                // checks through orgin_clazz.
                if (data.getComment().getParent_comment() != null
                    && data.getComment().getParent_comment().getComment_id() > 0) {
                    SimplePostBean orgin = new SimplePostBean();
                    bean.setOrgin_clazz("bbsComment");
                    orgin.setAtUsers(gson.toJson(data.getComment().getParent_comment().getAt_users()));
                    orgin.setContent(data.getComment().getParent_comment().getContent());
                    orgin.setId(data.getComment().getParent_comment().getComment_id());
                    bean.setOrgin(orgin);
                }
                bean.setReply_clazz("bbsReply");
            }
            notify.setContent(gson.toJson(bean));
            notify.setId(data.getNotice_id());
            dataList.add(notify);
        }
        return dataList;
    }

    private void initReviewPopup() {
        // The picker popup fills the window (-1 is MATCH_PARENT) and is focusable.
        popupWindow = new PopupWindow(createPopupView(), -1, -1, true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
        popupWindow.setBackgroundDrawable(dw);
        // reviewBiz's root layout is added to page hidden; onReplyClick opens it through
        // reviewBiz.show().
        reviewBiz = new SendPostReviewBiz(context, this);
        LinearLayout layout = reviewBiz.getRootLayout();
        page.addView(layout);
        layout.setVisibility(View.GONE);
        reviewBiz.setImagePickListener(new SendPostReviewBiz.ImagePickListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onPickImage() {
                // The picker popup opens only when the reply panel asks for an image.
                popupWindow.showAtLocation(page, Gravity.CENTER, 0, -30);
            }
        });
        reviewBiz.hide();
    }

    private View createPopupView() {
        View view = LayoutInflater.from(context).inflate(
            R.layout.dialog_select_comment_img, null);
        TextView take_photo = view.findViewById(R.id.user_img_camera);
        TextView select_file = view.findViewById(R.id.user_img_file);
        TextView cancel_pack = view.findViewById(R.id.user_img_cancel);
        take_photo.setOnClickListener(v -> handleCameraClick(v));
        select_file.setOnClickListener(v -> handleStorageClick(v));
        cancel_pack.setOnClickListener(v -> handleCancelClick(v));
        // A tap on the popup's root outside the three options also dismisses it.
        view.setOnClickListener(v -> handleDismissClick(v));
        return view;
    }

    private void handleDismissClick(View view) {
        popupWindow.dismiss();
    }

    private void handleCancelClick(View view) {
        popupWindow.dismiss();
    }

    /**
     * The popup closes first. Without READ_EXTERNAL_STORAGE, a banner explains the request and
     * PermissionGen asks for write and read under code 200, whose outcome arrives in doStorage or
     * doFailStorage. With it granted, the gallery opens at once.
     */
    private void handleStorageClick(View view) {
        String permission = "android.permission.READ_EXTERNAL_STORAGE";
        popupWindow.dismiss();
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            rl_rights.setVisibility(View.VISIBLE);
            tv_rights_title.setText(context.getString(R.string.storage_rights));
            tv_rights_desc.setText(context.getString(R.string.storage_rights_desc));
            PermissionGen.needPermission(this, 200,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                    permission});
        } else {
            rl_rights.setVisibility(View.GONE);
            openGallery();
        }
    }

    /**
     * Same flow as storage, with code 100 routed to doCamera or doFailCamera.
     */
    private void handleCameraClick(View view) {
        String permission = "android.permission.CAMERA";
        popupWindow.dismiss();
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            rl_rights.setVisibility(View.VISIBLE);
            tv_rights_title.setText(context.getString(R.string.camera_rights));
            tv_rights_desc.setText(context.getString(R.string.camera_rights_desc));
            PermissionGen.needPermission(this, 100, new String[]{permission});
        } else {
            rl_rights.setVisibility(View.GONE);
            takePhoto();
        }
    }

    private void openGallery() {
        imgBean = new SimpleImgBean(context);
        // The id is the current Unix time in seconds.
        imgBean.id = (int) (System.currentTimeMillis() / 1000);
        imgBean.status = 0;
        imgBean.url = "";
        Intent openAlbumIntent = new Intent(context, All_Photos_Activity.class);
        // The album screen gets its limits through LinkRouter's static fields rather than intent
        // extras. pickCount is what remains of three images: with 1 already selected, it is 2.
        LinkRouter.pickCount = 3 - reviewBiz.getSelectedImgs().size();
        LinkRouter.selectedIndex = 8;
        context.startActivity(openAlbumIntent);
    }

    private void takePhoto() {
        Intent openCameraIntent = null;
        // Needs mounted external storage; otherwise only a toast is shown.
        if (Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED)) {
            openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
            imgBean = new SimpleImgBean(context);
            imgBean.id = (int) (System.currentTimeMillis() / 1000);
            imgBean.status = 0;
            imgBean.url = "";
            // From Android N onward, a FileProvider content Uri for imgBean.imgFile is passed with
            // read access granted; before that, imgBean.uri is passed as is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imgBean.uri = FileProvider.getUriForFile(context, "com.evvirel.iplaymtg.fileprovider", imgBean.imgFile);
                openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgBean.uri);
            } else {
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgBean.uri);
            }
            // Request code 2 ties the result to the capture branch of onActivityResult.
            startActivityForResult(openCameraIntent, 2);
        } else {
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_sd));
        }
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a finished activity alive.
     */
    public static class ActivityHandler extends Handler {
        private Reference<UserCommentActivity> activityRef;

        public ActivityHandler(UserCommentActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message m) {
            if (m.what == MSG_SHOW_REVIEW) {
                // 这是动作菜单的点击
                activityRef.get().itemId = m.arg1;
                activityRef.get().commentId = m.arg2;
                activityRef.get().reviewLayoutEdit.setVisibility(View.VISIBLE);
                activityRef.get().reviewCover.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both the success and failure handlers hide the rights banner before acting.
     */
    @PermissionSuccess(requestCode = 100)
    public void doCamera() {
        rl_rights.setVisibility(View.GONE);
        takePhoto();
    }

    @PermissionFail(requestCode = 100)
    public void doFailCamera() {
        rl_rights.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_camera_jurisdiction));
    }

    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
        rl_rights.setVisibility(View.GONE);
        openGallery();
    }

    @PermissionFail(requestCode = 200)
    public void doFailStorage() {
        rl_rights.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_write_jurisdiction));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        // Forwarding here is what lets PermissionGen call the methods annotated with
        // @PermissionSuccess and @PermissionFail above.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
