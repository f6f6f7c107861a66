/*
 * Shows a user's profile header and tag-topic sections in a RecyclerView, or a tap-to-log-in
 * prompt when nobody is signed in. initFragment, called from onCreateView, reads login state from
 * shared preferences, builds the adapter and pull-to-refresh control, subscribes to the app
 * EventBus and registers a local broadcast receiver. UserPresenter results come back through
 * showData or showError. Broadcasts, bus events, delayed handler messages and the refresh gesture
 * all lead to updateView, which chooses list or prompt from isLogin and, when signed in,
 * re-requests the current user.
 */
package com.evvirel.iplaymtg.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.news.adapter.MyTopicAdapter;
import com.evvirel.iplaymtg.news.bean.MyTopicBean;
import com.evvirel.iplaymtg.news.bean.MyTopicsBean;
import com.evvirel.iplaymtg.news.bean.TagBean;
import com.evvirel.iplaymtg.news.bean.TagListBean;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.user.bean.UserNameSetJson;
import com.evvirel.iplaymtg.user.bean.UserSignatureBean;
import com.evvirel.iplaymtg.user.service.GetCacheService;
import com.evvirel.iplaymtg.user.zxing.CaptureActivity;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.database.LocalDataStore;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.EventBus;
import app.util3.ToastUtils;
import app.util3.UserManager;
import app.util3.ActionConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

public class MyTopicFragment extends BaseFragment implements DataErrorView, View.OnClickListener {

    private Context context;

    private MyTopicAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private RefreshManager refreshManager;
    private UserPresenter presenter;
    private SharedPreferences preferences;
    private LocalDataStore userManager;
    private EventBus eventBus;
    private ActionReceiver receiver;
    /**
     * Cached from preferences and re-read on login broadcasts and in checkLogin; updateView and
     * getLocalUser branch on isLogin to choose between the signed-in and guest paths.
     */
    private boolean nightMode, isLogin = false;
    private String token;
    private int userId;
    private int page = 0;
    private Map<String, Object> params = new HashMap<>();
    private RelativeLayout rootView;
    private View contentView;
    private LinearLayout netErrorLayout;
    private ImageView netErrorImage;
    private TextView netErrorText;

    /**
     * Runs the delayed refreshes queued by handleEvent. Message 1, sent after a tag topic is
     * created, refreshes the view and also re-queries the user by id; message 2, sent after an
     * edit, only refreshes the view. Other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    updateView();
                    loadData();
                    break;
                case 2:
                    updateView();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pull-to-refresh callback: re-runs updateView and then ends the refresh animation at once, so
     * the spinner stops without waiting for the presenter's reply.
     */
    private void onRefresh(SmartRefreshLayout pullToRefreshLayout) {
        updateView();
        refreshManager.finishRefreshAndLoad();
    }

    /**
     * Receives every object the bus delivers to the subscription made in registerEvents and picks
     * an action by runtime type. The branches that touch the adapter skip their work while adapter
     * is null, and objects of any other type fall through with no effect.
     */
    private void handleEvent(Object o) throws Throwable {
        if (o instanceof UserSignatureBean) {
            UserSignatureBean userSignatureBean = (UserSignatureBean) o;
            if (adapter != null) adapter.updateDescription(userSignatureBean.description);
            return;
        }
        if (o instanceof HandleEvent) {
            HandleEvent e = (HandleEvent) o;
            if (e.getEventType() == HandleEvent.EventType.UPDATE_LOCAL_USER_INFO) {
                if (adapter != null) adapter.updateBadge();
            } else if (e.getEventType() == HandleEvent.EventType.USER_CHANGE_HEADER) {
                //更新上传头像之后的头像
                if (adapter != null) {
                    adapter.updateHead();
                }
            } else if (e.getEventType() == HandleEvent.EventType.CREATE_TAG_TOPIC) {
                // Queued with a 2000 ms delay instead of running at once; onDestroy removes
                // pending messages, so a late message does not run after destruction.
                handler.sendEmptyMessageDelayed(1, 2000);
            } else if (e.getEventType() == HandleEvent.EventType.EDIT_TAG_TOPIC) {
                handler.sendEmptyMessageDelayed(2, 2000);
            }
            return;
        }
        if (o instanceof UserNameSetJson) {
            if (adapter != null) adapter.updateUserName();
        }
    }

    /**
     * For a guest, hides the list and shows the netErrorLayout login prompt. For a signed-in user,
     * shows the list, rebuilds the header from preferences via getLocalUser, starts a
     * fetchCurrentUser request and posts a REFRESH_NOTIFICATION_NUM event on the bus. It needs
     * initViews to have run, since it uses recyclerView, netErrorLayout and adapter without null
     * checks.
     */
    private void updateView() {
        if (!isLogin) {
            recyclerView.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            netErrorLayout.setVisibility(View.GONE);
            adapter.setUser(getLocalUser());
            loadPresenterData();
            HandleEvent event = new HandleEvent();
            event.setEventType(HandleEvent.EventType.REFRESH_NOTIFICATION_NUM);
            EventBus.getInstance().post(event);
        }
    }

    /**
     * Reads the isNight flag from preferences each time rather than using the cached field,
     * because it also runs on the Change_Night_State broadcast after the setting changes. It then
     * passes the flag to the adapter and swaps the root background colour.
     */
    private void applyNightMode() {
        nightMode = preferences.getBoolean("isNight", false);
        adapter.setNightMode(nightMode);
        if (nightMode) {
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
        } else {
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.day_background_color));
        }
    }

    /**
     * Rebuilds the adapter from scratch: clears its items, resets the user header, then appends
     * sections in a fixed order. Types 1 and 2, the user's own and managed tags, are added only
     * when their list is non-empty. Type 3, followed tags, is always added, possibly with an empty
     * list, and type 4 is always appended with no list. For example, no own tags, two managed and
     * none followed gives sections 2, 3 (empty) and 4. A null result leaves the adapter unchanged.
     */
    private void showTags(TagListBean result) {
        if (result != null) {
            adapter.clearItems();
            adapter.setUser(getLocalUser());
            List<TagBean> my_tags = result.getMy_tags();
            if (my_tags != null && my_tags.size() > 0) {
                List<MyTopicBean> beanList = new ArrayList<>();
                for (TagBean bean : my_tags) {
                    // Each TagBean is copied field by field into a MyTopicBean; the same mapping
                    // repeats in the loops for the other two lists, so a new tag field must be
                    // copied in all three.
                    MyTopicBean topicBean = new MyTopicBean();
                    topicBean.setId(bean.getTag_id());
                    topicBean.setName(bean.getTag_name());
                    topicBean.setDesc(bean.getTag_desc());
                    topicBean.setIcon(bean.getTag_icon());
                    topicBean.setVisible(bean.getIs_visible());
                    beanList.add(topicBean);
                }
                if (beanList.size() > 0) {
                    MyTopicsBean bean = new MyTopicsBean();
                    bean.setType(1);
                    bean.setBeanList(beanList);
                    adapter.addTopics(bean);
                }
            }
            List<TagBean> manage_tags = result.getManage_tags();
            if (manage_tags != null && manage_tags.size() > 0) {
                List<MyTopicBean> beanList = new ArrayList<>();
                for (TagBean bean : manage_tags) {
                    MyTopicBean topicBean = new MyTopicBean();
                    topicBean.setId(bean.getTag_id());
                    topicBean.setName(bean.getTag_name());
                    topicBean.setDesc(bean.getTag_desc());
                    topicBean.setIcon(bean.getTag_icon());
                    topicBean.setVisible(bean.getIs_visible());
                    beanList.add(topicBean);
                }
                if (beanList.size() > 0) {
                    MyTopicsBean bean = new MyTopicsBean();
                    bean.setType(2);
                    bean.setBeanList(beanList);
                    adapter.addTopics(bean);
                }
            }
            List<TagBean> follow_tags = result.getFollow_tags();
            MyTopicsBean topicsBean = new MyTopicsBean();
            topicsBean.setType(3);
            List<MyTopicBean> beanList = new ArrayList<>();
            if (follow_tags != null && follow_tags.size() > 0) {
                for (TagBean bean : follow_tags) {
                    MyTopicBean topicBean = new MyTopicBean();
                    topicBean.setId(bean.getTag_id());
                    topicBean.setName(bean.getTag_name());
                    topicBean.setDesc(bean.getTag_desc());
                    topicBean.setIcon(bean.getTag_icon());
                    topicBean.setVisible(bean.getIs_visible());
                    beanList.add(topicBean);
                }
            }
            topicsBean.setBeanList(beanList);
            adapter.addTopics(topicsBean);
            MyTopicsBean myTopicsBean = new MyTopicsBean();
            myTopicsBean.setType(4);
            adapter.addTopics(myTopicsBean);
        }
    }

    private void loadPresenterData() {
        presenter.fetchCurrentUser();//初始化个人信息
    }

    /**
     * Builds a UserBean from cached preference values, not from the network. A guest gets only id
     * -1. A signed-in user gets each stored field, with missing keys falling back to 0 or an empty
     * string, except fire, which defaults to 5. The level is derived from credits through
     * userManager, so initData must have set it first.
     */
    private UserBean getLocalUser() {
        UserBean user = new UserBean();
        if (isLogin) {
            user.setCredits(preferences.getInt("credits", 0));
            user.setFire(preferences.getInt("fire", 5));
            user.setLevel(userManager.getLevelTitle(user.getCredits()));
            user.setHead(preferences.getString("imgUrl1", ""));
            user.setBadge(preferences.getString("badge", ""));
            user.setUsername(preferences.getString("userName", ""));
            user.setFans(preferences.getInt("fans", 0));
            user.setFollow(preferences.getInt("follow", 0));
            user.setDescription(preferences.getString("user_description", ""));
            user.setVipEndTime(preferences.getInt("vipEndTime", 0));
            user.setId(preferences.getInt("userId", 0));
            user.setLike_total(preferences.getInt("like_total", 0));
            user.setPost_total(preferences.getInt("post_total", 0));
            user.setCreated_at(preferences.getInt("user_created", 0));
        } else {
            user.setId(-1);
        }
        return user;
    }

    /**
     * Requests the user with the cached userId, which is 0 when no id is stored; within this class
     * only handler message 1 calls it.
     */
    private void loadData() {
        presenter.queryUserById(userId);
    }

    /**
     * Must run before initViews. It opens the preferences file, reads the night, login and token
     * values, and creates the presenter and local data store only if they are still null, so a
     * repeated initFragment reuses them. The store's database opened here is closed in onDestroy.
     */
    private void initData() {
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = preferences.getBoolean("isNight", false);
        isLogin = preferences.getBoolean("user_login_state", false);
        token = preferences.getString("Token", "");
        params.put("token", token);
        params.put("page", page);
        if (presenter == null) {
            presenter = new UserPresenter(this, context);
        }
        if (userManager == null) {
            userManager = LocalDataStore.getInstance();
            userManager.openDatabase();
        }
        userId = preferences.getInt("userId", 0);
    }

    /**
     * Wires the list, adapter and refresh control, then picks the adapter header: a user built
     * from preferences when logged in, otherwise the guest header. The prompt gets a night or day
     * error image, the content_after_login text and this fragment as its click listener.
     * updateView then decides whether the list or the prompt is shown.
     */
    private void initViews(View contentView) {
        rootView = (RelativeLayout) contentView.findViewById(R.id.root_view);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.module_list);
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.module_srl);
        adapter = new MyTopicAdapter(context, Glide.with(this), userManager);
        LinearLayoutManager linearLayout = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayout);
        adapter.setNightMode(nightMode);
        recyclerView.setAdapter(adapter);
        refreshManager = new RefreshManager(refreshLayout);
        refreshManager.setRefreshOnly(v -> onRefresh(v));
        if (preferences.getBoolean("user_login_state", false)) {
            UserBean user = getLocalUser();
            adapter.setUser(user);
        } else {
            adapter.setGuestUser();
        }
        netErrorLayout = (LinearLayout) contentView.findViewById(R.id.netErrorLlay);
        netErrorImage = (ImageView) contentView.findViewById(R.id.netErrorIv);
        netErrorText = (TextView) contentView.findViewById(R.id.netErrorTv);
        netErrorImage.setImageResource(nightMode ? R.drawable.nav_load_error_n : R.drawable.nav_load_error);
        netErrorText.setText(R.string.content_after_login);
        netErrorLayout.setOnClickListener(this);

        updateView();
    }

    /**
     * Handles the local broadcasts registered in initFragment. Login and registration broadcasts
     * re-read the login flag, token and user id from preferences before refreshing, so the
     * fragment follows sign-in and sign-out made elsewhere.
     */
    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("Change_Night_State".equals(action)) {
                applyNightMode();
            } else if ("NEW_MSG_ACCEPT_STATE".equals(action)) {
                Log.e("NEW_MSG_ACCEPT_STATE", "====");
            } else if ("Change_JIAZAI_State".equals(action)) {
            } else if ("Change_Login_State".equals(action)) {
                isLogin = preferences.getBoolean("user_login_state", false);
                token = preferences.getString("Token", "");
                userId = preferences.getInt("userId", 0);
                updateView();
            } else if ("user_regist_success".equals(action)) {
                token = preferences.getString("Token", "");
                isLogin = preferences.getBoolean("user_login_state", false);
                userId = preferences.getInt("userId", 0);
                updateView();
            }
        }
    }

    /**
     * Re-reads the login flag; when signed out, it opens the default login screen and returns
     * false.
     */
    public boolean checkLogin() {
        isLogin = preferences.getBoolean("user_login_state", false);
        if (!isLogin) {
            UserManager.getInstance().openLoginDefault(context);
            return false;
        }
        return true;
    }

    /**
     * Subscribes action to eventType, logging any stream error, and stores the subscription under
     * this fragment, the same key passed to unregister in initFragment and onDestroy.
     */
    public void subscribeEvent(Class eventType, ActionConsumer action) {
        eventBus.addDisposable(this, eventBus.subscribe4(eventType, action, (ActionConsumer<Throwable>) e -> Log.e("NewsMainPresenter", e.toString())));
    }

    /**
     * Subscribes with Object.class, so sorting by type happens inside handleEvent through
     * instanceof checks.
     */
    public void registerEvents() {
        eventBus = EventBus.getInstance();
        subscribeEvent(Object.class, object -> handleEvent(object));
    }

    public void doCamera() {
        Intent intent = new Intent(context, CaptureActivity.class);
        startActivity(intent);
    }

    /**
     * Called by PermissionGen when request code 200 is denied; it shows the storage-permission
     * message followed by a full-width exclamation mark.
     */
    @PermissionFail(requestCode = 200)
    public void doFailStorage() {
        ToastUtils.showToastMessage(context, context.getString(R.string.check_storage_jurisdiction) + "！");
    }

    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
    }


    /*Fragment*/

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must be inflated before initFragment, which finds its views inside
        // contentView.
        contentView = inflater.inflate(R.layout.fragment_my_topic, null);
        initFragment();
        return contentView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending delayed refreshes, closes the local database opened in initData, and
        // removes the bus subscription and broadcast receiver, so queued messages, events and
        // broadcasts stop reaching this fragment.
        handler.removeCallbacksAndMessages(null);
        if (userManager != null) {
            userManager.close();
        }
        EventBus.getInstance().unregister(this);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the login prompt is handled; tapping it opens the default login screen.
        switch (v.getId()) {
            case R.id.netErrorLlay:
                UserManager.getInstance().openLoginDefault(context);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Starts GetCacheService on every resume; any exception from startService is caught
            // and printed so the resume still completes.
            Intent data = new Intent(context, GetCacheService.class);
            context.startService(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Presenter callback for successful results, dispatched by runtime type. A TagListBean
     * rebuilds the topic sections, and a UserBean from the server is saved to preferences through
     * SharedPreferencesUtils. Other types are ignored.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof TagListBean) {
            TagListBean result = (TagListBean) data;
            showTags(result);
        }
        if (data instanceof UserBean) {
            UserBean userBean = (UserBean) data;
            //保存服务器最新的数据
            SharedPreferencesUtils.getInstance().saveUserInfo(userBean);
        }
    }

    /**
     * 上拉加载失败，刷新失败
     */
    @Override
    public void showError(String data) {
        // refreshManager is null until initViews runs, so an error reported earlier is ignored;
        // otherwise the refresh and load indicators are stopped.
        if (null != refreshManager) {
            refreshManager.finishRefreshAndLoad();
        }
    }

    /**
     * The order matters: context must be set before initData uses it, and initData must come
     * before initViews, which needs preferences, nightMode and userManager. The existing bus
     * subscription and broadcast receiver are removed before new ones are made, so running this
     * again, for example on a recreated view, does not leave duplicate listeners.
     */
    public void initFragment() {
        context = getContext();
        initData();
        initViews(contentView);
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        registerEvents();
        applyNightMode();

        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
        receiver = new ActionReceiver();
        // Lists the five actions ActionReceiver checks; an action left out of this filter never
        // reaches onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("Change_Night_State");
        filter.addAction("Change_Login_State");
        filter.addAction("NEW_MSG_ACCEPT_STATE");
        filter.addAction("Change_JIAZAI_State");
        filter.addAction("user_regist_success");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }
}
