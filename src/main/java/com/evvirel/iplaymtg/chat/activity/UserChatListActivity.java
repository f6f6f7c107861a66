/*
 * Shows the private-chat list for the userId stored in preferences. It first fills from chats
 * cached in ChatDatabase, then takes updates from three sources. Presenter results deliver pinned
 * "tops" plus a list page, and both are written back to the database. A ChatDeleteJsonBean result
 * hides a chat and recounts unread messages. ChatsBean objects posted on the EventBus move or
 * insert a chat. The database is opened in initData and closed in onDestroy, and MqttManager is
 * told the list is open for the activity's lifetime. isLoad keeps refreshList from overlapping
 * requests, and the header button opens SearchUserActivity.
 */
package com.evvirel.iplaymtg.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.adapter.ChatListAdapter;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.ChatDeleteJsonBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.ChatListJsonBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.ChatsBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.evvirel.iplaymtg.view.swipeBack.SwipeBackHelper;

import app.database.ChatDatabase;
import app.presenter.ShopPresenter;
import app.view.PagedDataView;
import app.util3.StatusBarHelper;
import app.util3.EventBus;
import app.util3.MqttManager;
import app.chat.message.MessageUtils;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public class UserChatListActivity extends BaseActivity implements PagedDataView {

    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.recyclerview)
    public RecyclerView recyclerview;
    @Bind(R.id.swiperefreshlayout)
    public SmartRefreshLayout swiperefreshlayout;

    @Bind(R.id.nullView)
    public ImageView nullView;

    @Bind(R.id.rootView)
    public RelativeLayout rootView;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.divider)
    public View dv;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;


    private ShopPresenter presenter;
    private ChatListAdapter adapter;
    private SharedPreferences prefs;
    private Context context;
    private String token;
    /**
     * Passed to adapter.setChats and then post-incremented, so the first result uses 0.
     */
    private int pageIndex = 0;
    private boolean clickAgain = false;
    private boolean nightMode = false;
    private int userId;
    private ChatDatabase chatDatabase;
    private EventBus rxBus;
    /**
     * True while a list request is outstanding. hideLoading resets it.
     */
    private boolean isLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SwipeBackHelper.onCreate must come before getCurrentPage. It is paired with onPostCreate
        // and onDestroy below. Swipe starts within half the edge width, with a related-page offset
        // of 300.
        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true).setSwipeEdgePercent(0.5f).setSwipeSensitivity(0.5f).setSwipeRelateEnable(true).setSwipeRelateOffset(300);
        setContentView(R.layout.activity_base_layout);
        ButterKnife.bind(this);
        // Must precede initView, which reads chatDatabase, userId and context.
        initData();
        initView();
        applyNightTheme();
        refreshList();
        subscribeEvents();
        // Reset to false in onDestroy.
        MqttManager.getInstance().setChatListOpen(true);
        StatusBarHelper.Companion companion = StatusBarHelper.Companion;
        companion.setTransparentStatusBarWithTitle(this, topmenu, nightMode, true);
        companion.setTopNotificationVisible(UserChatListActivity.this, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void closePage(View view) {
        finish();
    }

    private void initView() {
        pageTitleTv.setText(R.string.private_letter_list);
        pageCancelIv.setOnClickListener(this::closePage);

        adapter = new ChatListAdapter(context, nightMode, 0, Glide.with(this));
        // Cached chats for this user are shown before any network result arrives.
        adapter.appendChats(chatDatabase.getRecentChats(userId, 0));
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(adapter);
        adapter.setListener((bean) -> {
        });

        swiperefreshlayout.setEnableLoadMore(true);
        swiperefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                swiperefreshlayout.finishLoadMore();
                refreshList();
            }
        });
        // Pull-to-refresh restarts from page 0 through reloadList.
        swiperefreshlayout.setOnRefreshListener(this::reloadList);
        // The blacklist's refresh layout, which lies over this list in the shared layout, takes every touch on it.
        findViewById(R.id.swipe_refresh_layout).setVisibility(View.GONE);

        pageRightTv.setVisibility(View.VISIBLE);
        pageRightTv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Reassigning the layout params makes the WRAP_CONTENT width take effect.
        pageRightTv.setLayoutParams(pageRightTv.getLayoutParams());
        pageRightTv.setBackgroundColor(context.getResources().getColor(R.color.a_transparent_background));
        pageRightTv.setText(R.string.find_user);
        pageRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, SearchUserActivity.class);
                startActivity(intent);
            }
        });
    }

    private void reloadList(RefreshLayout refreshLayout) {
        swiperefreshlayout.finishRefresh();
        pageIndex = 0;
        refreshList();
    }


    private void subscribeEvents() {
        rxBus = EventBus.getInstance();
        // Subscribes to Object.class, so every posted event reaches updateChatList, which ignores
        // anything that is not a ChatsBean.
        subscribe(Object.class, (Consumer<Object>) object -> {
            updateChatList(object);
        });
    }

    private void applyNightTheme() {
        if (nightMode) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            rootView.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.color_52));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            pageRightTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
        }
    }


    /**
     * Shows the given image only when the list is empty; otherwise it hides the image. Returns
     * early if the view is not bound.
     */
    private void showEmptyView(int resId) {
        if (nullView == null) {
            return;
        }
        if (adapter != null && adapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
            nullView.setImageResource(resId);
        } else {
            nullView.setVisibility(View.GONE);
        }
    }


    private void initData() {
        context = UserChatListActivity.this;
        presenter = new ShopPresenter(this);
        prefs = UserChatListActivity.this.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = prefs.getString("Token", "");
        userId = prefs.getInt("userId", 0);
        nightMode = prefs.getBoolean("isNight", false);
        chatDatabase = ChatDatabase.getInstance(context);
        chatDatabase.openDb();
    }


    /**
     * The first call marks a request as outstanding. Further calls before hideLoading only stop
     * both spinners.
     */
    private void refreshList() {
        if (!isLoad) {
            isLoad = true;
        } else {
            swiperefreshlayout.finishRefresh();
            swiperefreshlayout.finishLoadMore();
        }
    }

    /**
     * Matches the event to a row by im_chat id with a linear search and stops at the first match.
     * A found chat is moved back into the loaded range. Example: with getLoadedCount 3, a chat
     * found at index 5 is removed and re-added at 3, while one found at index 1 stays at 1. Throws
     * Throwable because it runs inside an RxJava Consumer.
     */
    private void updateChatList(Object object) throws Throwable {
        if (object instanceof ChatsBean) {
            ChatsBean chatsBean = (ChatsBean) object;
            int index = -1;
            for (int i = 0; i < adapter.getChats().size(); i++) {
                if (chatsBean.getIm_chat().getId() == adapter.getChats().get(i).getIm_chat().getId()) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                // A chat not yet in the list is inserted at position 2, or at the end when the
                // list holds fewer than two chats.
                adapter.getChats().add(Math.min(2, adapter.getChats().size()), chatsBean);
            } else {
                adapter.getChats().remove(index);
                if (index >= adapter.getLoadedCount()) {
                    adapter.getChats().add(adapter.getLoadedCount(), chatsBean);
                } else {
                    adapter.getChats().add(index, chatsBean);
                }
            }
            // Redraws the whole list, since both the insert and the move change positions.
            adapter.notifyDataSetChanged();

        }
    }

    public void subscribe(Class subscriptionType, Consumer cb) {
        // The error consumer logs the throwable instead of propagating it.
        Disposable disposable = rxBus.subscribe4(subscriptionType, cb,
                throwable -> Log.e("NewsMainPresenter", throwable.toString()));
        // Registered under this activity, so rxBus.unregister(this) in onDestroy can release it.
        rxBus.addDisposable(this, disposable);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        isLoad = false;
        if (swiperefreshlayout != null) {
            swiperefreshlayout.finishRefresh();
            swiperefreshlayout.finishLoadMore();
        }
    }

    @Override
    public void getDataFail(String msg) {
        showEmptyView(R.drawable.nav_load_error);
    }

    @Override
    public void getDataSuccess(Object object) {
        if (object instanceof ChatListJsonBean) {
            // Pinned chats go in first and the regular page is appended after them. Both lists are
            // then saved to the database with the same second argument of 0.
            adapter.setChats(((ChatListJsonBean) object).getTops(), pageIndex++);
            adapter.appendChats(((ChatListJsonBean) object).getList());
            chatDatabase.saveChats(((ChatListJsonBean) object).getList(), 0);
            chatDatabase.saveChats(((ChatListJsonBean) object).getTops(), 0);
        } else if (object instanceof ChatDeleteJsonBean) {
            // Tracks each bean's position in adapter.getChats() so removeChat can drop the
            // matching row. The loop stops after the first match.
            int index = 0;
            for (ChatsBean bean : adapter.getChats()) {
                if (bean.getIm_chat().getId() == ((ChatDeleteJsonBean) object).getId()) {
                    // Zeroes the unread count and marks the chat invisible before saving, so the
                    // database record and status reflect the deletion.
                    bean.getIm_chat().setNew_size(0);
                    bean.getIm_chat().setVisible(0);
                    chatDatabase.saveChat(bean.getIm_chat(), 0);
                    chatDatabase.updateChatStatus(bean);
                    adapter.removeChat(index);
                    // commit writes synchronously, so "msg_num" holds the recomputed unread total
                    // before notifyNewMsgAccept runs.
                    prefs.edit().putInt("msg_num", chatDatabase.getUnreadCount(userId)).commit();
                    MessageUtils.notifyNewMsgAccept(context);
                    break;
                }
                index++;
            }
        }
        // Runs after either branch. The error image appears only if the list ended up empty.
        showEmptyView(R.drawable.nav_load_error);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database opened in initData.
        chatDatabase.closeDb();
        if (rxBus != null) {
            rxBus.unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        MessageUtils.notifyNewMsgAccept(context);
        MqttManager.getInstance().setChatListOpen(false);
        SwipeBackHelper.onDestroy(this);
    }


    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Completes the SwipeBackHelper setup begun in onCreate.
        SwipeBackHelper.onPostCreate(this);
    }
}
