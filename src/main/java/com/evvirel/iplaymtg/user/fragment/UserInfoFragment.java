/*
 * Shows the signed-in user's profile screen: a header bar with scan, message and settings buttons
 * above a pull-to-refresh list whose rows are drawn by UserMainAdapter. The user shown is rebuilt
 * from values kept in the "iplaymtg" shared preferences, and a UserPresenter is asked for more
 * data only when a token is stored; its results come back through showData or showError, and both
 * end the pull-to-refresh. Changes made elsewhere reach the fragment two ways: objects posted on
 * the app EventBus update single adapter rows, and local broadcasts re-theme the screen or reload
 * the user. setupFragment must run once the layout is inflated, because the views, adapter and
 * receivers all depend on the preferences and database it opens first.
 */
package com.evvirel.iplaymtg.user.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.activity.MainMsgActivity;
import com.evvirel.iplaymtg.common.InitContentProvider;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.newshop.bean.OrderNumDataBean;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.activity.UserChangeInfoActivity;
import com.evvirel.iplaymtg.user.adapter.UserMainAdapter;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.NotificationNumberJson;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.user.bean.UserNameSetJson;
import com.evvirel.iplaymtg.user.bean.UserSignatureBean;
import com.evvirel.iplaymtg.user.service.GetCacheService;
import com.evvirel.iplaymtg.user.zxing.CaptureActivity;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.chat.message.MessageUtils;
import app.database.LocalDataStore;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.EventBus;
import app.util3.UserManager;
import app.util3.StatusBarHelper;

import java.util.HashMap;
import java.util.Map;

public class UserInfoFragment extends BaseFragment implements DataErrorView, View.OnClickListener {
    private View contentView;
    private Context context;
    private RecyclerView moduleList;
    private SmartRefreshLayout refreshLayout;
    private RefreshManager refreshManager;
    /**
     * Page index stored, with the token, in params when the preferences are read; nothing in this
     * class changes it from 0.
     */
    private int page=0;
    private Map<String,Object> params=new HashMap<>();

    private ImageView scanView,msgView,settingView,logoView;
    private UserPresenter presenter;
    private LocalDataStore dataManager;
    private UserMainAdapter adapter;
    private TextView pointView,titleView;
    private View placeholderView,dividerView;
    private RelativeLayout rootLayout,topLayout;
    private SharedPreferences preferences;
    /**
     * Copy of the stored "Token"; an empty value is treated as logged out, so no presenter request
     * is made.
     */
    private String token;
    private boolean nightMode,loggedIn=false,complexFont;

    private LocalActionReceiver receiver;

    /**
     * Routes a bus event to the single adapter update it affects, chosen by the event's runtime
     * class; unknown types and unlisted HandleEvent types are ignored.
     */
    private void handleEvent(Object event) throws Throwable {
        if(event instanceof UserSignatureBean){
            UserSignatureBean signatureBean = (UserSignatureBean) event;
            if(adapter!=null)
                adapter.updateDescription(signatureBean.description);
        }else if(event instanceof HandleEvent){
            HandleEvent handleEvent = (HandleEvent) event;
            if(handleEvent.getEventType()==HandleEvent.EventType.UPDATE_LOCAL_USER_INFO){
                if(adapter!=null) {
                    adapter.updateBadge();
                }
            }else if(handleEvent.getEventType()==HandleEvent.EventType.USER_CHANGE_HEADER){
                if(adapter!=null){
                    adapter.updateHead();
                }
            }
        }else if(event instanceof UserNameSetJson){
            if(adapter!=null)
                adapter.updateUserName();
        }else if(event instanceof NotificationNumberJson){
            // Unlike the other branches, this call has no adapter null check, so it relies on
            // initViews having already run.
            adapter.updateFollowCount();
        }
    }

    /**
     * Subscribes to every Object posted on the bus and ties the subscription to this fragment;
     * errors go to an empty handler, so a failing handleEvent does not reach the caller.
     */
    private void registerEventBus() {
        EventBus manager = EventBus.getInstance();
        manager.addDisposable(this, EventBus.getInstance().subscribe(
                Object.class, (obj) -> handleEvent(obj), (error) -> {}));
    }

    /**
     * With no token, loadUserData starts no request, so showData or showError will never end the
     * refresh; it is therefore finished here straight away.
     */
    private void onRefreshRequested(SmartRefreshLayout layout) {
        loadUserData();
        if(TextUtils.isEmpty(token) && refreshManager!=null) refreshManager.finishRefreshAndLoad();
    }

    /**
     * Resets the adapter to the user in preferences, then asks for server-backed data only when a
     * token exists; the argument 0 is passed through unchanged.
     */
    private void loadUserData(){
        UserBean bean=buildUserBean();
        adapter.setUserBean(bean);
        if(!TextUtils.isEmpty(token)) {
            requestPresenterData();
            UserManager.getInstance().fetchUserInfo(0);
        }
    }

    /**
     * Rereads "isNight" rather than trusting the field, so a night-mode broadcast takes effect.
     * placeholderView is coloured only in the day branch, so in night mode it keeps its earlier
     * colour.
     */
    private void applyTheme(){
        titleView.setText(R.string.my_mtg);
        nightMode=preferences.getBoolean("isNight",false);
        adapter.setNightMode(nightMode);
        if (nightMode) {
            moduleList.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient_1e1e1e_25262f_bg));
            logoView.setImageResource(R.drawable.left_icon);
            msgView.setImageResource(R.mipmap.main_msg_icon_n);
            settingView.setImageResource(R.drawable.setting_icon_n);
            scanView.setImageResource(R.mipmap.scanning_icon_n);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
        } else {
            moduleList.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient_ffffff_eef0f9_bg));
            scanView.setImageResource(R.mipmap.scanning_icon);
            msgView.setImageResource(R.mipmap.main_msg_icon);
            settingView.setImageResource(R.mipmap.setting_icon);
            rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.day_background_color));
            placeholderView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            logoView.setImageResource(R.drawable.left_icon);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_1b));
            dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ecf1f5));
        }
    }

    /**
     * Uses the summed stored notification count: for example 3 shows the badge with the text "3",
     * while 0 or a negative total hides it.
     */
    private void updateMessageBadge(){
        int notifyNum = SharedPreferencesUtils.getTotalNotifyNum(preferences);
        if(notifyNum>0){
            pointView.setVisibility(View.VISIBLE);
            pointView.setText(notifyNum+"");
        }else{
            pointView.setVisibility(View.GONE);
        }
    }

    private void requestPresenterData() {
        presenter.loadBbsCache();
    }

    private void requestOrderNum(){
        presenter.fetchAccountMap();
    }

    /**
     * A logged-in user is filled from preferences, with defaults where a key is missing (fire
     * defaults to 5, the rest to 0 or ""); the level title is looked up from the credits, so
     * dataManager must be open. A logged-out user gets only id -1.
     */
    private UserBean buildUserBean() {
        UserBean user=new UserBean();
        if(loggedIn){
            user.setCredits(preferences.getInt("credits",0));
            user.setFire(preferences.getInt("fire",5));
            user.setLevel(dataManager.getLevelTitle(user.getCredits()));
            user.setHead(preferences.getString("imgUrl1",""));
            user.setBadge(preferences.getString("badge",""));
            user.setUsername(preferences.getString("userName",""));
            user.setFans(preferences.getInt("fans",0));
            user.setFollow(preferences.getInt("follow",0));
            user.setDescription(preferences.getString("user_description",""));
            user.setVipEndTime(preferences.getInt("vipEndTime",0));
            user.setId(preferences.getInt("userId",0));
            user.setLike_total(preferences.getInt("like_total",0));
            user.setPost_total(preferences.getInt("post_total",0));
        }else{
            user.setId(-1);
        }
        return user;
    }

    /**
     * Must run before initViews, which needs preferences and dataManager for the adapter. The
     * presenter and the database are each created once; later setups reuse them, so the database
     * is opened only on first creation.
     */
    private void initPreferences() {
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode=preferences.getBoolean("isNight",false);
        loggedIn=preferences.getBoolean("user_login_state",false);
        token=preferences.getString("Token","");
        complexFont=preferences.getBoolean("ComplexFont",false);
        params.put("token",token);
        params.put("page",page);
        if(presenter==null)
            presenter=new UserPresenter(this,context);
        if(dataManager==null){
            dataManager=LocalDataStore.getInstance();
            dataManager.openDatabase();
        }
    }

    private void initViews(View view) {
        rootLayout=view.findViewById(R.id.root_view);
        topLayout=view.findViewById(R.id.header);
        moduleList = view.findViewById(R.id.module_list);
        scanView=view.findViewById(R.id.scanning_iv);
        settingView=view.findViewById(R.id.setting);
        refreshLayout=view.findViewById(R.id.module_srl);
        titleView=view.findViewById(R.id.page_title);
        pointView=view.findViewById(R.id.point_tv);
        placeholderView=view.findViewById(R.id.top_placeholder_view1);
        dividerView=view.findViewById(R.id.dv1);
        logoView=view.findViewById(R.id.nav_user_center_logo);
        msgView=view.findViewById(R.id.msg_iv);

        // The Glide request manager is bound to this fragment, so image loads follow its
        // lifecycle.
        adapter=new UserMainAdapter(context,Glide.with(this),dataManager);
        moduleList.setLayoutManager(new LinearLayoutManager(context));
        adapter.setNightMode(nightMode);
        moduleList.setAdapter(adapter);
        refreshManager=new RefreshManager(refreshLayout);
        // Pull-to-refresh only: no load-more callback is registered, so each pull reloads the
        // whole user.
        refreshManager.setRefreshOnly(layout -> {
            onRefreshRequested(layout);
        });
        // Reads the login flag straight from preferences; the result matches the loggedIn field
        // just set by initPreferences.
        if(preferences.getBoolean("user_login_state", false)){
            UserBean user=buildUserBean();
            adapter.setUserBean(user);
            requestPresenterData();
        }else{
            adapter.clearUser();
        }
        scanView.setOnClickListener(this);
        msgView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        if(topLayout!=null){
            // push the header below the status bar
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
            // The header sits under a translucent status bar, so its top margin is set to the
            // status bar height of the host activity.
            params.topMargin=StatusBarHelper.Companion.getStatusBarHeight(getActivity());
            topLayout.setLayoutParams(params);
        }
    }

    /**
     * Opens the QR scanner; callers check camera permission first.
     */
    public void doCamera() {
        Intent camera = new Intent(context, CaptureActivity.class);
        startActivity(camera);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Opens the profile editor only for a logged-in user; otherwise checkLoggedIn shows
            // the login screen.
            case R.id.nav_search_btn:// 个人设置
                if(checkLoggedIn()) {
                    intent = new Intent(context, UserChangeInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.msg_iv:// 消息
                if(checkLoggedIn()) {
                    intent = new Intent(context, MainMsgActivity.class);
                    context.startActivity(intent);
                }
                break;
            // Opens the same editor with no login check.
            case R.id.setting:// 设置
                intent = new Intent(context, UserChangeInfoActivity.class);
                context.startActivity(intent);
                break;
            case R.id.scanning_iv:// 扫一扫
                if(checkLoggedIn()) {
                    // Without camera permission the host is asked to request it, and the scanner
                    // does not open on this tap; the cast requires the host to be a MainActivity.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        if (getActivity() != null)
                            ((MainActivity) getActivity()).requestCameraPermission();
                        return;
                    }
                    doCamera();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params come from the container the
        // fragment is added to; contentView must be set before setupFragment reads it.
        contentView=inflater.inflate(R.layout.user_main_info_fragment,null);
        setupFragment();
        return contentView;
    }

    /**
     * Undoes what setupFragment acquired: the database opened in initPreferences, the bus
     * registration and the local receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(dataManager!=null){
            dataManager.close();
        }
        EventBus.getInstance().unregister(this);
        if(receiver!=null)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the follow count on every return, since it may have changed in other screens.
        adapter.updateFollowCount();
        try {
            Intent intent = new Intent(context, GetCacheService.class);
            // startService can throw IllegalStateException when the app is not allowed to start
            // background services; the exception is caught so onResume still finishes.
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // token changes only through initPreferences or the login broadcasts, so a logout without
        // a broadcast keeps the old token here.
        if(!TextUtils.isEmpty(token)){
            requestPresenterData();
        }else{
            adapter.setOrderNumBean(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void showData(Object data) {
        // Any result ends the refresh animation, even of a type not handled below.
        if(refreshManager!=null) refreshManager.finishRefreshAndLoad();
        if(data instanceof OrderNumDataBean){
            OrderNumDataBean orderNumDataBean1 = (OrderNumDataBean) data;
            adapter.setOrderNumBean(orderNumDataBean1.getData());
        }else if(data instanceof NotificationNumberJson){
            NotificationNumberJson numberJson = (NotificationNumberJson) data;
            // Stores the new counts before updateMessageBadge runs, because the badge reads the
            // total back from preferences.
            SharedPreferencesUtils.getInstance().saveNotificationNums(numberJson);
            MessageUtils.notifyNewMsgAccept(InitContentProvider.appContext);
            updateMessageBadge();
        }
    }

    /**
     * Errors only stop the refresh; the rows keep whatever they last showed.
     */
    @Override
    public void showError(String error) {
        if(refreshManager!=null) refreshManager.finishRefreshAndLoad();
    }

    /**
     * Order matters: context and preferences come first, views and adapter need them, applyTheme
     * needs the views, and the receiver needs context.
     */
    public void setupFragment() {
        context=getContext();
        initPreferences();
        initViews(contentView);
        // The bus registration and the local receiver are both removed before being added again,
        // so calling setupFragment a second time does not leave two of either.
        EventBus.getInstance().unregister(this);
        registerEventBus();
        applyTheme();
        if(receiver!=null)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        receiver=new LocalActionReceiver();
        IntentFilter helpFilter = new IntentFilter();
        helpFilter.addAction("Change_Night_State");
        helpFilter.addAction("Change_Login_State");
        helpFilter.addAction("NEW_MSG_ACCEPT_STATE");
        helpFilter.addAction("Change_JIAZAI_State");
        helpFilter.addAction("user_regist_success");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,helpFilter);
    }

    /**
     * Rereads the stored login state instead of trusting the cached flag; when logged out it opens
     * the login screen and returns false, so callers simply skip their action.
     */
    public boolean checkLoggedIn(){
        loggedIn=preferences.getBoolean("user_login_state", false);
        if(!loggedIn){
            UserManager.getInstance().openLoginDefault(context);
            return false;
        }
        return true;
    }

    /**
     * Inner class so that it can reach the fragment's preferences, adapter and token fields
     * directly.
     */
    public class LocalActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("Change_Night_State".equals(action)){
                applyTheme();
            }else if("NEW_MSG_ACCEPT_STATE".equals(action)){
                Log.e("NEW_MSG_ACCEPT_STATE","====");
                if(adapter!=null){
                    adapter.updateFollowCount();
                }
            }else if("Change_JIAZAI_State".equals(action)){
            }else if("Change_Login_State".equals(action)){
                // The token and login flag are refreshed before loadUserData, which reads both to
                // decide what to show and whether to request data.
                loggedIn=preferences.getBoolean("user_login_state",false);
                token=preferences.getString("Token","");
                loadUserData();
            }else if("user_regist_success".equals(action)){
                token=preferences.getString("Token","");
                loggedIn=preferences.getBoolean("user_login_state",false);
                loadUserData();
            }
        }
    }
}
