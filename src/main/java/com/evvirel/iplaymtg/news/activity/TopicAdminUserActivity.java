/*
 * Shows a topic's admins followed by its followers in one sectioned list with pull-to-refresh and
 * load-more. onCreate reads tag_id and creates a UserPresenter with this activity as its view,
 * then requests the admin data through deleteUserPost(tagId). Every result comes back through
 * showData: admin data replaces the list with owner, super-admin and sub-admin sections and then
 * starts the first follower page, and each follower page is added as a type-4 section, using the
 * last user id as a cursor. Taps on a user's follow control go to setFollowState, and the follow
 * results flip that user's is_followed flag. A local broadcast receiver registered in initData
 * tracks night mode and login changes until onDestroy.
 */
package com.evvirel.iplaymtg.news.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.news.adapter.TopicAdminUserAdapter;
import com.evvirel.iplaymtg.news.bean.TopicAdminUserBean;
import com.evvirel.iplaymtg.news.bean.TopicMemberUserBean;
import com.evvirel.iplaymtg.news.bean.TopicUserBean;
import com.evvirel.iplaymtg.news.bean.TopicUserListBean;
import com.evvirel.iplaymtg.user.bean.FollowJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView2;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.callback.TopicUserListener;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.EmptyUtils;
import app.util3.ToastUtils;
import app.util3.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class TopicAdminUserActivity extends BaseActivity implements DataErrorView {

    @Bind(R.id.page_title_tv)
    public TextView page_title_tv;
    @Bind(R.id.page_cancel_iv)
    public ImageView page_cancel_iv;
    @Bind(R.id.demo_srl)
    public SmartRefreshLayout demo_srl;
    @Bind(R.id.list_srlv)
    public NoNestedRecyclerView2 list_srlv;

    private Context context;
    private SharedPreferences prefs;
    /**
     * loading is cleared whenever a result or an error arrives.
     */
    private boolean nightMode, loading;
    private UserPresenter presenter;
    private RefreshManager refreshManager;
    /**
     * The user whose follow control was tapped last; the follow results in showData change this
     * bean's flag, so it has to be set before the request goes out.
     */
    private TopicUserBean selectedUser ;
    /**
     * At 1, the next non-empty follower page goes through addItems; each non-empty page increments
     * it, and later pages are appended and marked setMore(true).
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Becomes -1 when the "tag_id" extra is missing.
     */
    private int tagId;
    /**
     * The user_id of the last follower received, sent as the cursor for the next page; 0 requests
     * the first page.
     */
    private int lastUserId;
    private TopicAdminUserAdapter adapter;
    private StateReceiver stateReceiver;

    public static void start(Context context, int tagId) {
        Intent intent = new Intent(context, TopicAdminUserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("tag_id", tagId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static TopicUserBean getSelectedUser(TopicAdminUserActivity activity) {
        return activity.selectedUser;
    }

    public static TopicUserBean setSelectedUser(TopicAdminUserActivity activity, TopicUserBean user) {
        return activity.selectedUser = user;
    }

    public static UserPresenter getPresenter(TopicAdminUserActivity activity) {
        return activity.presenter;
    }

    public static boolean setNightMode(TopicAdminUserActivity activity, boolean nightMode) {
        return activity.nightMode = nightMode;
    }

    public static SharedPreferences getPrefs(TopicAdminUserActivity activity) {
        return activity.prefs;
    }

    public static TopicAdminUserAdapter getAdapter(TopicAdminUserActivity activity) {
        return activity.adapter;
    }

    /**
     * Resets pageNum so the follower page that follows the admin reload is treated as a first page
     * again.
     */
    private void reloadAdmins() {
        pageNum = 1;
        presenter.deleteUserPost(tagId);
    }

    private void loadFollowersFirst() {
        lastUserId = 0;
        // The cursor is reset here, while pageNum is reset in reloadAdmins, so both are back at
        // the start before the first follower page arrives.
        presenter.queryRecommendList(tagId, 0, pageSize);
    }

    private void loadMoreFollowers() {
        presenter.queryRecommendList(tagId, lastUserId, pageSize);
    }

    private void onRefreshRequested(SmartRefreshLayout layout) {
        reloadAdmins();
    }

    /**
     * Load-more continues from lastUserId; pull-to-refresh instead reloads the admins, and the
     * followers restart after them.
     */
    private void onLoadMoreRequested(SmartRefreshLayout layout) {
        loadMoreFollowers();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_admin_user);

        ButterKnife.bind(this);

        // Must run before initViews, which reads context and nightMode.
        initData();
        initViews();

        // Starts the chain: the admin result triggers the first follower query in showData.
        reloadAdmins();

        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
    }

    public void initViews() {
        page_title_tv.setText(context.getString(R.string.topic_admin));
        page_cancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshManager = new RefreshManager(demo_srl);
        refreshManager.setRefreshAndLoadMore(
                layout -> onRefreshRequested(layout),
                layout -> onLoadMoreRequested(layout)
        );

        adapter = new TopicAdminUserAdapter(context, nightMode);
        adapter.setListener(new TopicUserListener() {
            @Override
            public void onTopicUser(TopicUserBean userBean) {
                // The bean is stored first because the follow result handled later in showData
                // updates it; code 5 is sent when is_followed is 0, and 6 otherwise.
                selectedUser = userBean;
                if(getSelectedUser(TopicAdminUserActivity.this).getIs_followed() == 0) {
                    getPresenter(TopicAdminUserActivity.this).setFollowState("", getSelectedUser(TopicAdminUserActivity.this).getUser_id(), 5);
                }else {
                    getPresenter(TopicAdminUserActivity.this).setFollowState("", getSelectedUser(TopicAdminUserActivity.this).getUser_id(), 6);
                }
            }
        });
        list_srlv.setLayoutManager(new LinearLayoutManager(context));
        list_srlv.setAdapter(adapter);
    }

    public void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        presenter = new UserPresenter(this, context);
        // The tag id is read here and reused by every admin and follower query on this screen.
        tagId = getIntent().getIntExtra("tag_id", -1);
        stateReceiver = new StateReceiver();
        IntentFilter filter = new IntentFilter();//创建一个过滤器
        filter.addAction("Change_Night_State");
        filter.addAction("Change_JIAZAI_State");
        filter.addAction("user_regist_success");
        filter.addAction("Change_Login_State");

        // The receiver registered here is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(context).registerReceiver(
                stateReceiver, filter); // 注册监听
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null) {
            presenter.detachView();
        }
        // context is set in initData, the same step that registers the receiver.
        if(context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
        }
    }

    @Override
    public void showData(Object obj) {
        // Any response, whatever its type, stops both the refresh and load-more indicators.
        if(refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        loading = false;
        if(obj instanceof TopicAdminUserBean) {
            TopicAdminUserBean topicAdminUserBean = (TopicAdminUserBean) obj;
            if (topicAdminUserBean != null) {
                List<TopicUserListBean> adminListBeanList = new ArrayList<>();
                TopicUserListBean adminListBean = new TopicUserListBean();
                List<TopicUserBean> userBeanList = new ArrayList<>();
                // Sections are added only when they have users. For example, with an owner, no
                // super admins and two sub admins, the list holds a type-1 section with one user
                // and a type-3 section with two.
                if (topicAdminUserBean.getOwner() != null) {
                    userBeanList.add(topicAdminUserBean.getOwner());
                    adminListBean.setType(1);
                    adminListBean.setUserBeanList(userBeanList);
                    adminListBeanList.add(adminListBean);
                }
                userBeanList = topicAdminUserBean.getSuper_admin();
                if (!EmptyUtils.isEmptyList(userBeanList)) {
                    adminListBean = new TopicUserListBean();
                    adminListBean.setType(2);
                    adminListBean.setUserBeanList(userBeanList);
                    adminListBeanList.add(adminListBean);
                }
                userBeanList = topicAdminUserBean.getSub_admin();
                if (!EmptyUtils.isEmptyList(userBeanList)) {
                    adminListBean = new TopicUserListBean();
                    adminListBean.setType(3);
                    adminListBean.setUserBeanList(userBeanList);
                    adminListBeanList.add(adminListBean);
                }
                // setItems replaces the whole list, dropping follower sections from earlier loads.
                adapter.setItems(adminListBeanList);
            }
            // Runs on every admin response, so followers are always re-queried from cursor 0.
            loadFollowersFirst();
        }

        if(obj instanceof TopicMemberUserBean) {
            TopicMemberUserBean topicMemberUserBean = (TopicMemberUserBean) obj;
            if (topicMemberUserBean != null) {
                List<TopicUserBean> followUsers = topicMemberUserBean.getFollow_user();
                if(!EmptyUtils.isEmptyList(followUsers)) {
                    List<TopicUserListBean> arrayLists = new ArrayList<>();
                    TopicUserListBean listBean = new TopicUserListBean();

                    // Trace: the first page arrives with pageNum 1, goes through addItems and
                    // moves pageNum to 2; the next page is marked more, appended, and moves it to
                    // 3. An empty page leaves both pageNum and the cursor unchanged.
                    if(pageNum > 1) {
                        listBean.setMore(true);
                    }
                    listBean.setType(4);
                    listBean.setUserBeanList(followUsers);
                    arrayLists.add(listBean);
                    if(pageNum == 1) {
                        adapter.addItems(arrayLists);
                    }else {
                        adapter.appendItems(arrayLists);
                    }
                    pageNum++;
                    // The last user in the page becomes the cursor for loadMoreFollowers.
                    lastUserId = followUsers.get(followUsers.size() - 1).getUser_id();
                }
            }
        }

        if(obj instanceof FollowJson.FollowBean){
            // A follow result marks the stored user as followed and redraws the list.
            selectedUser.setIs_followed(1);
            adapter.refresh();
        }

        if( obj instanceof HandleEvent && ((HandleEvent)obj).getEventType() == HandleEvent.EventType.TYPE_DELETE_FANS_OR_FOLLOW) {
            // A delete-follow event clears the stored user's flag.
            selectedUser.setIs_followed(0);
            adapter.refresh();
        }
    }

    @Override
    public void showError(String errorMsg) {
        if(refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        loading = false;
        ToastUtils.showToastWithAppContext(errorMsg);
    }

    /**
     * 广播
     */
    public class StateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction(); // 从intent中获取action
            if ("Change_Night_State".equals(action)) {
                // Only the field changes; the adapter received nightMode at construction and the
                // views already drawn keep their colors.
                TopicAdminUserActivity.setNightMode(TopicAdminUserActivity.this, TopicAdminUserActivity.getPrefs(TopicAdminUserActivity.this).getBoolean("isNight", false));
            }

            if ("user_regist_success".equals(action) || "Change_Login_State".equals(action)) {
                // Login state and token are re-read from the same preferences, and the adapter is
                // redrawn so rows reflect the new login.
                loginState = TopicAdminUserActivity.getPrefs(TopicAdminUserActivity.this).getBoolean("user_login_state", false);
                token = TopicAdminUserActivity.getPrefs(TopicAdminUserActivity.this).getString("Token", "");
                TopicAdminUserActivity.getAdapter(TopicAdminUserActivity.this).refresh();
            }
        }
    }
}
