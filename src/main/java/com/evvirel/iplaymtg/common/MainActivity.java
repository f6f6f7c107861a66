/*
 * Runs the app's main screen: a pager of tab pages that the user cannot swipe, a custom bottom bar
 * that picks the page, and a small card that shows video compression and upload progress. onCreate
 * calls initState, which reads preferences and registers the receivers, then initViews, then
 * resetFragments, which loads only the first page. The other pages are built lazily by
 * createFragments the first time another tab is needed, and the shop page is appended on demand.
 * The string currentTab is shared by selectTab, refreshBottomBar, the local broadcast receiver and
 * MainHandler, and it decides both which page shows and which tab is highlighted. Static accessors
 * at the end expose private state to MainHandler and to other code holding the activity.
 */
package com.evvirel.iplaymtg.common;

import com.evvirel.iplaymtg.config.Config;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.activity.PostTopicActivity;
import com.evvirel.iplaymtg.bbs.fragment.BBSMainFragment;
import com.evvirel.iplaymtg.bbs.service.VideoCompressionService;
import com.evvirel.iplaymtg.bbs.view.SendPostReviewBiz;
import com.evvirel.iplaymtg.common.adapter.MainFragmentPagerAdapter;
import com.evvirel.iplaymtg.common.base.BaseFragmentMainActivity;
import com.evvirel.iplaymtg.common.bean.BaseBean;
import com.evvirel.iplaymtg.common.bean.BaseVoteBean;
import com.evvirel.iplaymtg.common.bean.BottomBarJsonBean;
import com.evvirel.iplaymtg.common.bean.GlobalBean;
import com.evvirel.iplaymtg.find.fragment.FindFragment;
import com.evvirel.iplaymtg.news.bean.VideoDataSimpleBean;
import com.evvirel.iplaymtg.news.fragment.SeedsFragment;
import com.evvirel.iplaymtg.newshop.bean.ShopConfigBean;
import com.evvirel.iplaymtg.newshop.fragment.NewShopFragment;
import com.evvirel.iplaymtg.tool.DeviceToken;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.UpApkJson;
import com.evvirel.iplaymtg.user.fragment.UserInfoFragment;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.JzVideoView;
import com.evvirel.iplaymtg.view.SectorLoadingView;
import com.evvirel.iplaymtg.view.YDViewPager;
import com.evvirel.iplaymtg.view.YDialogUpApk;
import com.evvirel.iplaymtg.view.swipeBack.SwipeBackHelper;
import com.google.gson.Gson;

import app.constants.AppConstants;
import app.database.LocalDataStore;
import app.common.callback.ClickCallback;
import app.common.callback.TaskEventListener;
import app.radio.floating.FloatWindow;
import app.presenter.SummaryPresenter;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.FixedScroller;
import app.util3.GlideUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.UserManager;
import app.util3.VolumeObserver;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * The interfaces make the activity the click handler for the bottom bar (onClick), the view
 * callback for both presenters (showData and showError) and the listener that VolumeObserver
 * reports to (onVolumeChanged).
 */
public class MainActivity extends BaseFragmentMainActivity implements View.OnClickListener, DataErrorView, SendPostReviewBiz.CommentResultListener, VolumeObserver.VolumeListener {

    /**
     * Backing list of pager pages, shared by reference with MainFragmentPagerAdapter. Insertion
     * order fixes the pager indices: 0 is the seeds page from resetFragments, then 1 find, 2 BBS
     * and 3 user from createFragments, then the shop page at 4 when it is appended. Code that adds
     * or reorders pages must keep the hard-coded setCurrentItem indices in step.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private SharedPreferences preferences;


    /**
     * Wall-clock millis of the last back press that showed the exit toast. Its initial 0 makes the
     * first press always count as the first of a pair, because now minus 0 is far above 2000.
     */
    private long lastBackPressTime = 0;

    private MainFragmentPagerAdapter pagerAdapter;

    private Context context;
    private Bundle argumentsBundle;

    /**
     * Window width in pixels, set in initState. initUploadViews uses it to size the upload card,
     * so initState must run before that method.
     */
    public int screenWidth;

    private MainBroadcastReceiver receiver;
    private RequestManager glideManager;
    public FragmentManager fragmentManager;
    private GlobalBean globalBean;
    /**
     * Read from preferences with -100 as the default when no user is stored, and passed to the
     * seeds page arguments.
     */
    public int userId;
    private String imPassword;
    private String globalJson;
    private UpApkJson upApkJson;

    /**
     * One of "Info", "Magic", "Shop", "User" or "Community". selectTab switches on it, and a
     * switch on a null String throws NullPointerException, so onCreate and onResume assign "Info"
     * before any tab code runs.
     */
    private String currentTab;

    private LinearLayout bottomBar;
    private ImageView newsIcon;
    private ImageView shopIcon;
    private ImageView userIcon;
    private ImageView toolsIcon;
    private View divider1;
    private TextView infoTabText;
    private TextView magicTabText;
    private LinearLayout homeLayout;
    private RelativeLayout gameLayout;
    private RelativeLayout shopLayout;
    private RelativeLayout userLayout;
    /**
     * True only until the first launch has stored the first_show_bottom_tab preference as false.
     * While it is true, refreshBottomBar and getTabIconUrl ignore the remote icon config and use
     * bundled drawables.
     */
    private boolean firstShowBottomTab;


    private LinearLayout sendPostLayout;

    private View gradientView;
    private TextView shopTabText;
    private TextView userTabText;
    private boolean loggedIn;

    /**
     * Set from the launching intent's BACK_SHOP_HOME_PAGE extra. onResume consumes it once to open
     * the shop page with backShopUrl, then clears both fields.
     */
    private boolean backFromShop;
    private String backShopUrl;

    private CircleImageView toolsRedMark;
    private CircleImageView labRedMark;
    private int halfScreenHeight;
    private RelativeLayout videoUpLayout;
    private RelativeLayout mainRoot;
    private View divider2;
    private View divider3;
    private YDViewPager viewPager;
    private SummaryPresenter preIdPresenter;
    private boolean toolsRedMarkShown;
    private ImageView communityIcon;
    private TextView uploadText;
    private RelativeLayout tabLayout;
    private SectorLoadingView sectorLoadingView;
    private ImageView backgroundImage;
    private String innerUrl;

    private Map<String, Object> sessionParams = new HashMap<>();
    private Map<String, Object> requestParams = new HashMap<>();
    private HashMap<String, Object> statParams = new HashMap<>();


    /**
     * Static, so its value is shared by every instance and read through getToken. initState and
     * the Change_Login_State branch load it from the "Token" preference, while the post button and
     * the BBS post callback load it from "Token_new".
     */
    private static String token;

    /**
     * Intent extra key. restartApp sets it to true, and onNewIntent exits the app and finishes
     * when it sees it.
     */
    private static final String EXIT_EXTRA = "exit";
    private boolean nightMode13;
    private UserPresenter presenter;
    private VolumeObserver pushReceiver;


    /**
     * True until createFragments first runs. Every tab switch that needs a page beyond index 0
     * checks it first, so that the find, BBS and user pages exist before setCurrentItem targets
     * them. resetFragments does not set it back.
     */
    private boolean fragmentsPending = true;
    private UserInfoFragment userInfoFragment;
    private FindFragment findFragment;
    private SeedsFragment seedsFragment;
    private NewShopFragment newShopFragment;
    private BBSMainFragment bbsFragment;

    /**
     * Local database handle. initState or checkUserLevel opens it lazily, whichever runs first,
     * and onDestroy closes it.
     */
    public LocalDataStore dataManager;

    /**
     * MainHandler keeps only a weak reference to the activity, so messages still queued, such as
     * the one sent with a 5000 ms delay in onCreate, do not hold a strong reference to it.
     */
    private Handler handler = new MainHandler(this);

    private void refreshBadges() {
    }

    private void refreshUserData() {
        UserManager.getInstance().refreshUserData();
    }

    /**
     * The pool is given a Thread object only as a Runnable, so its run method executes on a pool
     * thread and no separate thread is started. checkUserLevel may open the database there if
     * initState has not.
     */
    public void checkUserLevelAsync() {
        MyApplication.getThreadPool().execute(new Thread() {
            @Override
            public void run() {
                super.run();
                checkUserLevel();
            }
        });
    }

    public void checkUserLevel() {
        if (dataManager == null) {
            dataManager = LocalDataStore.getInstance();
            dataManager.openDatabase();
        }
        // A level title of "Lv.0" for level 1, matched without regard to case, is taken to mean
        // that the stored level table needs reloading, so UserManager is asked to refresh it.
        if ("Lv.0".equalsIgnoreCase(dataManager.getLevelTitle(1))) {
            UserManager.getInstance().refreshLevels();
        }
    }

    /**
     * 相机权限请求
     */
    public void requestCameraPermission() {
        // Request code 101 links the result to doCamera (@PermissionSuccess) and doFailCamera
        // (@PermissionFail) through PermissionGen.
        PermissionGen.needPermission(this, 101,
                new String[]{
                        Manifest.permission.CAMERA
                }
        );
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen looks up the annotated methods on this activity by request code and
        // invokes them. The superclass method is not called, which is why the lint check is
        // suppressed.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gamellay: {
                // Tapping the tab that is already selected does nothing. Otherwise the lazy pages
                // are built first, because page 1 does not exist until createFragments runs.
                if (!"Magic".equals(currentTab)) {
                    if (fragmentsPending) {
                        createFragments();
                    }
                    selectTab("Magic");
                    viewPager.setCurrentItem(1, false);
                    // The find tab's red dot is dismissed for good by saving the flag as false,
                    // then hidden now.
                    if (toolsRedMark.isShown()) {
                        preferences.edit().putBoolean("tools_red_mark_show", false).apply();
                        toolsRedMark.setVisibility(View.GONE);
                    }
                    EventTracker.getInstance().trackNavigationBarClick(context, "find", statParams);
                }
            }
            break;
            case R.id.send_post_ll:
                try {
                    // Posting requires both the login flag and a non-empty "Token_new" preference.
                    // Otherwise a toast asks the user to log in and the default login screen
                    // opens. The analytics event is recorded in both cases.
                    loggedIn = preferences.getBoolean("user_login_state", false);
                    token = preferences.getString("Token_new", "");
                    if (!loggedIn || EmptyUtils.isEmptyString(token)) {
                        ToastUtils.showToastWithAppContext(getResources().getString(R.string.post_login));
                        UserManager.getInstance().openLoginDefault(context);
                    } else {
                        PostTopicActivity.startWithUserDraft(context, null, null, null);
                    }
                    AnalyticsTracker.getInstance().trackSimpleEvent(context, "post_open");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.homellay:
                try {
                    if (!"Info".equals(currentTab)) {
                        selectTab("Info");
                        viewPager.setCurrentItem(0, false);
                    } else {
                        HandleEvent event = new HandleEvent();
                        event.setEventType(HandleEvent.EventType.REFRESH_FEED);
                        EventBus.getInstance().post(event);
                    }

                    EventTracker.getInstance().trackNavigationBarClick(context, "home_page", statParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The community icon shares the shop branch, so tapping it opens the shop page.
            case R.id.shequIv:
            case R.id.shopllay: {
                if (!"Shop".equals(currentTab)) {
                    if (fragmentsPending) {
                        createFragments();
                    }
                    argumentsBundle = new Bundle();
                    argumentsBundle.putString("module", "Shop");
                    // The shop page is created on first use, or again after the page list was
                    // rebuilt (here or in onResume), and appended after the four pages from
                    // createFragments, so it lands at index 4. That is why the
                    // shop branch and onResume both jump to item 4.
                    if (newShopFragment == null || !fragments.contains(newShopFragment)) {
                        newShopFragment = new NewShopFragment();
                        newShopFragment.setArguments(argumentsBundle);
                        fragments.add(newShopFragment);
                        if (pagerAdapter == null) {
                            pagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), fragments);
                            viewPager.setAdapter(pagerAdapter);
                        } else {
                            pagerAdapter.notifyDataSetChanged();
                        }
                        viewPager.setOffscreenPageLimit(fragments.size());
                    }
                    selectTab("Shop");
                    viewPager.setCurrentItem(4, false);
                    EventTracker.getInstance().trackNavigationBarClick(context, "shop", statParams);
                }
            }
            break;
            case R.id.userrlay: {
                // Page 3 is the user page that createFragments adds after seeds, find and BBS.
                if (!"User".equals(currentTab)) {
                    if (fragmentsPending) {
                        createFragments();
                    }
                    selectTab("User");
                    viewPager.setCurrentItem(3, false);
                    EventTracker.getInstance().trackNavigationBarClick(context, "mine", statParams);
                }
            }
            break;
        }
    }

    @PermissionSuccess(requestCode = 101)
    public void doCamera() {
        // userInfoFragment exists only after createFragments, so a grant that arrives earlier is
        // ignored.
        if (userInfoFragment != null)
            userInfoFragment.doCamera();
    }

    @PermissionFail(requestCode = 101)
    public void doFailCamera() {
        ToastUtils.showToastWithAppContext(getString(R.string.no_camera_jurisdiction));
    }

    @PermissionFail(requestCode = 210)
    public void doFailStorage() {
        // Storage results for request code 210 are not handled here. They are published as
        // HandleEvent values on the EventBus so that subscribers can carry on with, or abandon,
        // the APK update.
        HandleEvent event = new HandleEvent();
        event.setEventType(HandleEvent.EventType.NOT_GIVE_PRIVELEGE_UPDATE_APK);
        EventBus.getInstance().post(event);
    }

    @PermissionSuccess(requestCode = 210)
    public void doStorage() {
        HandleEvent event = new HandleEvent();
        event.setEventType(HandleEvent.EventType.GIVE_PRIVELEGE_UPDATE_APK);
        EventBus.getInstance().post(event);
    }


    /**
     * An inner, non-static class, so that it can read and change the activity's fields. initState
     * registers it with LocalBroadcastManager, so it hears only local broadcasts from this process
     * for the seven actions in its filter.
     */
    public class MainBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_Channel_State".equals(action)) {
                // The pages are not rebuilt here. The message goes to MainHandler, whose 548532
                // case calls resetFragments and createFragments and then moves to page 1.
                handler.sendEmptyMessage(548532);
            } else if ("Change_Night_State".equals(action)) {
                // Reloads the night flag, reapplies the status bar style and recolours the whole
                // bottom bar.
                nightMode13 = preferences.getBoolean("isNight", false);
                StatusBarHelper.Companion.setStatusBarImmersive(MainActivity.this, nightMode13);
                refreshBottomBar();
            } else if ("user_regist_success".equals(action)) {
                handler.sendEmptyMessage(548534);
            } else if ("NEW_MSG_ACCEPT_STATE".equals(action)) {
                try {
                    // The message counters are zeroed only when the pager is on index 2, the BBS
                    // page. Any exception is swallowed.
                    if (viewPager.getCurrentItem() == 2) {
                        preferences.edit().putInt("other_num", 0).apply();
                        preferences.edit().putInt("sys_num", 0).apply();
                    }

                } catch (Exception e) {
                    // ignored
                }
            } else if ("Change_Login_State".equals(action)) {
                try {
                    loggedIn = preferences.getBoolean("user_login_state", false);
                    token = preferences.getString("Token", "");
                } catch (Exception e) {
                    // ignored
                }
            } else if ("Go_to_user_mine".equals(action)) {
                // currentTab is assigned directly instead of through selectTab, so the old tab is
                // not reset here. The refreshBottomBar call that follows recolours every tab and
                // highlights the new one. setCurrentItem(3) without a flag scrolls smoothly.
                if (!"User".equals(currentTab)) {
                    if (fragmentsPending) {
                        createFragments();
                    }
                    currentTab = "User";
                    viewPager.setCurrentItem(3);
                }
                refreshBottomBar();
            } else if ("Go_to_find_module".equals(action)) {
                // After switching to page 1, a local Go_to_find_topic broadcast is sent so that
                // the find page can move to its topic section. The red dot is cleared as in
                // onClick.
                if (fragmentsPending) {
                    createFragments();
                }
                selectTab("Magic");
                viewPager.setCurrentItem(1);
                if (toolsRedMark.isShown()) {
                    preferences.edit().putBoolean("tools_red_mark_show", false).apply();
                    toolsRedMark.setVisibility(View.GONE);
                }
                Intent findTopicIntent = new Intent();
                findTopicIntent.setAction("Go_to_find_topic");
                LocalBroadcastManager.getInstance(context).sendBroadcast(findTopicIntent);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is restored, every fragment back stack entry is popped inclusively so
        // that no restored back stack is left over. The try block catches any exception the pop
        // throws, for example when state has already been saved.
        if (savedInstanceState != null) {
            try {
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Swipe-back is set up for the helper's bookkeeping but disabled, since the main screen is
        // the root page.
        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(false)
                .setSwipeSensitivity(0.6f)
                .setClosePercent(0.5f)
                .setSwipeRelateEnable(true)
                .setSwipeRelateOffset(300);
        setContentView(R.layout.frame_main);
        MyApplication.getInstance().putActivity("mainActivity", this);
        context = this;

        // initState must come first, because it sets preferences, nightMode13, userId and
        // screenWidth, which initViews, resetFragments and initUploadViews read.
        initState();
        DeviceToken.getOrCreateDeviceId(context);

        // Both branches select "Info". The MENU_HINT_LR preference only decides whether the intent
        // extras are kept in argumentsBundle.
        if (preferences.getBoolean("MENU_HINT_LR", false)) {
            argumentsBundle = getIntent().getExtras();
            currentTab = "Info";
        } else {
            currentTab = "Info";
        }
        // initViews must run before resetFragments, which attaches the adapter to viewPager.
        // glideManager is created only after these, before the first refreshBottomBar call.
        initViews();
        resetFragments();
        initUploadViews();
        glideManager = Glide.with(this);
        // The user data refresh runs on a new plain thread, and only when the stored login flag is
        // true.
        if (loggedIn) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    refreshUserData();
                }
            });
            thread.start();
        }
        checkUserLevelAsync();
        handler.sendEmptyMessageDelayed(2817, 5 * 1000);
        StatusBarHelper.Companion.setStatusBarImmersive(MainActivity.this, nightMode13);
        refreshBottomBar();

        // A pending in-app URL is opened once, unless it contains "type=battle". It is then
        // cleared in the field and in preferences, so the next launch does not open it again.
        if (!EmptyUtils.isEmptyString(innerUrl)) {
            if (!innerUrl.contains("type=battle")) {
                DeepLinkRouter.openUrlFromSource(this, innerUrl, "other");
            }
            innerUrl = null;
            preferences.edit().putString("innerUrl", "").apply();
        }
        subscribeEvents();
        hideToolsRedMark();
        checkAppUpdate();
        AppUtils.showNotificationDialog(this, preferences, nightMode13, true);
        AppConstants.IsLoggedInFlag = false;
        // Each SDK is started only when both the new-rules agreement and that SDK's own consent
        // flag are set.
        if (SharedPreferencesUtils.getInstance().hasNewAgreeRule() && SharedPreferencesUtils.getInstance().isAgreeMob()) {
            InitContentProvider.instance.initMobSdk();
        }
        if (SharedPreferencesUtils.getInstance().hasNewAgreeRule() && SharedPreferencesUtils.getInstance().isAgreeJpush()) {
            // The push registration ID is saved under JPUSH_TOKEN before the launcher badge count
            // is reset to 0.
            saveJPushToken();
            JPushInterface.setBadgeNumber(getApplicationContext(), 0);
        }
    }

    private void subscribeEvents() {
        // Subscribing to Object.class delivers every bus event to onEventReceived, which filters
        // by type. The error consumer is empty, and addDisposable ties the subscription to this
        // activity.
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class, data -> onEventReceived(data), thread -> {
        }));
    }

    /**
     * Static, so it holds no implicit reference to the activity. Each case reaches the activity
     * through activityRef.get() and its static accessors.
     */
    public static class MainHandler extends Handler {

        private WeakReference<MainActivity> activityRef;

        public MainHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Returns to page 0, resets currentTab to "Info" and recolours the bar through
                // refreshBottomBar, instead of through selectTab.
                case 548533: {
                    MainActivity.getViewPager(activityRef.get()).setCurrentItem(0);
                    MainActivity.refreshRedMarks(activityRef.get());
                    MainActivity.setCurrentTab(activityRef.get(), "Info");
                    MainActivity.updateBottomBar(activityRef.get());
                }
                break;
                case 548534: {
                    // Sent after registration succeeds. It reruns initState, which reloads user
                    // fields and registers the receivers again.
                    MainActivity.reinitData(activityRef.get());
                    MainActivity.refreshRedMarks(activityRef.get());
                }
                break;
                case 548532: {
                    // The order matters: resetFragments leaves only the seeds page, then
                    // createFragments appends find, BBS and user, so index 1 is a fresh find page
                    // again.
                    MainActivity.resetFragmentsFor(activityRef.get());
                    MainActivity.createFragmentsFor(activityRef.get());
                    MainActivity.setCurrentTab(activityRef.get(), "Magic");
                    MainActivity.getViewPager(activityRef.get()).setCurrentItem(1);
                    MainActivity.updateBottomBar(activityRef.get());
                }
                break;
                case 2819: {
                    // Stores the "impwd" string from the message data both in the field and in the
                    // imPassWord preference.
                    MainActivity.setImPassword(activityRef.get(), msg.getData().getString("impwd"));
                    MainActivity.getPreferences(activityRef.get()).edit().putString("imPassWord", MainActivity.getImPassword(activityRef.get())).apply();
                    break;
                }
                case 2821:
                    // Creates the user presenter only when none exists. createFragments sends this
                    // message.
                    if (MainActivity.getPresenter(activityRef.get()) == null) {
                        MainActivity.setPresenter(activityRef.get(), new UserPresenter(activityRef.get(), MainActivity.getContext(activityRef.get())));
                    }
                    break;
            }
        }
    }


    /**
     * Runs from onCreate, from onNewIntent, from onResume when no seeds page exists, and from
     * MainHandler. Preferences and the database are created only once, but the presenters and both
     * receivers are replaced on every call.
     */
    private void initState() {
        context = this;
        if (null == preferences) {
            preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        }
        if (dataManager == null) {
            dataManager = LocalDataStore.getInstance();
            dataManager.openDatabase();
        }
        // A pending deep link that onCreate opens and then clears. An empty string means there is
        // none.
        innerUrl = preferences.getString("innerUrl", "");
        nightMode13 = preferences.getBoolean("isNight", false);
        userId = preferences.getInt("userId", -100);
        imPassword = preferences.getString("imPassWord", "");
        token = preferences.getString("Token", "");
        loggedIn = preferences.getBoolean("user_login_state", false);
        firstShowBottomTab = preferences.getBoolean("first_show_bottom_tab", true);
        toolsRedMarkShown = preferences.getBoolean("tools_red_mark_show", true);
        // Marks that the main screen has loaded at least once. Code outside this file reads it.
        preferences.edit().putBoolean("hasLoaded", true).apply();
        presenter = new UserPresenter(this, context);
        preIdPresenter = new SummaryPresenter(this, context);
        sessionParams.put("token", token);
        screenWidth = ScreenUtils.getWindowWidth(context);
        halfScreenHeight = ScreenUtils.getWindowHeight(context) / 2;
        // If the cached JSON is empty, globalBean keeps its earlier value, which is null on first
        // launch. Malformed JSON makes Gson throw JsonSyntaxException, which this method does not
        // catch.
        globalJson = preferences.getString("global_json", "");
        if (!EmptyUtils.isEmptyString(globalJson)) {
            globalBean = new Gson().fromJson(globalJson, GlobalBean.class);
        }
        loadShopConfig();
        // Only the preference is cleared. The field stays true until initState runs again and
        // reads false, so remote tab icons start on the next launch or re-init.
        if (firstShowBottomTab) {
            preferences.edit().putBoolean("first_show_bottom_tab", false).apply();
        }
        // A new local receiver is registered each time initState runs. Any earlier one is
        // unregistered first, so onDestroy only has to unregister the one held at that moment.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        receiver = new MainBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("Change_Channel_State");
        filter.addAction("user_regist_success");
        filter.addAction("Change_Night_State");
        filter.addAction("Change_Login_State");
        filter.addAction("NEW_MSG_ACCEPT_STATE");
        filter.addAction("Go_to_user_mine");
        filter.addAction("Go_to_find_module");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        // Same replace-then-register pattern as the local receiver, so repeated initState calls do
        // not leave extra observers registered.
        if (pushReceiver != null) {
            pushReceiver.unregisterReceiver();
        }
        pushReceiver = new VolumeObserver(this);
        pushReceiver.registerReceiver();
        pushReceiver.setListener(this);

        // Read from getIntent(). onResume acts on them.
        backFromShop = getIntent().getBooleanExtra("BACK_SHOP_HOME_PAGE", false);
        backShopUrl = getIntent().getStringExtra("BACK_SHOP_HOME_PAGE_URL");
    }

    /**
     * Copies the cached shop config into static AppConstants fields for the shop pages. It returns
     * without changes when the JSON is empty or has no data object. The wechat_pay, order and
     * h5_kefu groups are each optional and are copied only when present.
     */
    private void loadShopConfig() {
        String shopConfig = preferences.getString("shop_config_json", "");
        if (EmptyUtils.isEmptyString(shopConfig)) {
            return;
        }
        ShopConfigBean bean = new Gson().fromJson(shopConfig, ShopConfigBean.class);
        if (bean == null || bean.getData() == null) {
            return;
        }
        AppConstants.host = bean.getData().getHost();
        AppConstants.home = bean.getData().getHome();
        AppConstants.shoppingCart = bean.getData().getShopping_cart();
        AppConstants.shoppingCenter = bean.getData().getShopping_center();
        AppConstants.score = bean.getData().getScore();
        AppConstants.version = bean.getData().getVersion();
        if (bean.getData().getWechat_pay() != null) {
            AppConstants.wxUserName = bean.getData().getWechat_pay().getWxUserName();
            AppConstants.wxAppId = bean.getData().getWechat_pay().getWxAppId();
            AppConstants.payEnv = bean.getData().getWechat_pay().getPay_env();
        }
        if (bean.getData().getOrder() != null) {
            AppConstants.orderAll = bean.getData().getOrder().getAll();
            AppConstants.orderWaitDeliver = bean.getData().getOrder().getWait_deliver();
            AppConstants.orderWaitReceive = bean.getData().getOrder().getWait_receive();
            AppConstants.orderCompleted = bean.getData().getOrder().getCompleted();
            AppConstants.orderPendingPaid = bean.getData().getOrder().getPending_paid();
            AppConstants.orderAfterSales = bean.getData().getOrder().getAfter_sales();
        }
        if (bean.getData().getH5_kefu() != null) {
            AppConstants.kefuUserId = bean.getData().getH5_kefu().getUser_id();
            AppConstants.kefuTitle = bean.getData().getH5_kefu().getTitle();
        }
    }

    private void restartApp() {
        // On API 17 and later, the restart is skipped once the activity is destroyed. Either way
        // the intent carries EXIT_EXTRA set to true, which onNewIntent turns into exitApp and
        // finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isDestroyed()) return;
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(EXIT_EXTRA, true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(EXIT_EXTRA, true);
            startActivity(intent);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // An exit request ends the app and finishes this activity. initState still runs
            // afterwards.
            if (intent.getBooleanExtra(EXIT_EXTRA, false)) {
                MyApplication.instance.exitApp();
                finish();
            }
        }
        initState();
        refreshBadges();
    }

    @Override
    public void onDestroy() {
        if (preferences != null) {
            // Before teardown, a fixed preid value is written to preferences. The same constant is
            // the fallback in showData.
            preferences.edit().putString("preid", "6df24320a77f55cfdd84a60f93431db5").apply();
        }
        if (pushReceiver != null) {
            pushReceiver.unregisterReceiver();
        }
        super.onDestroy();
        // The database is closed only after super.onDestroy. The EventBus subscription and the
        // local receiver are removed, and the app's current activity is cleared.
        if (null != dataManager) {
            dataManager.close();
        }
        SwipeBackHelper.onDestroy(this);
        EventBus.getInstance().unregister(this);
        if (null != receiver) {
            LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(receiver);
        }
        MyApplication.setActivity(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            fragmentManager = getSupportFragmentManager();
            // Back presses go to the fragment back stack first. Only when it is empty does the
            // two-press exit apply.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                return super.onKeyDown(keyCode, event);
            } else {
                // Two presses within 2000 ms exit. For example, a press at 10,000 ms shows the
                // toast and stores 10,000, and a press at 11,500 gives 1,500, which is not above
                // 2000, so exitApp and restartApp run. A second press at 12,500 would only show
                // the toast again.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.touch_again_to_close));
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    MyApplication.getInstance().exitApp();
                    restartApp();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Writes nothing to outState and skips the superclass, so no fragment or view state is saved
     * for a later restore.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 创建其余页面并刷新适配器
     */
    private void createFragments() {
        // The flag is cleared before any page is built, so callers that check it do not build the
        // pages twice.
        fragmentsPending = false;
        // After resetFragments the seeds page already exists and is in the list, so this block
        // only adds it on the onResume path, where createFragments runs without resetFragments.
        if (seedsFragment == null) {
            seedsFragment = new SeedsFragment();
            argumentsBundle = new Bundle();
            argumentsBundle.putString("module", "Info");
            argumentsBundle.putInt("userId", userId);
            seedsFragment.setArguments(argumentsBundle);
            fragments.add(seedsFragment);
        }

        // Find, BBS and user are created on each call and appended in that order after seeds,
        // which gives the indices 1, 2 and 3 that the tab code jumps to.
        argumentsBundle = new Bundle();
        argumentsBundle.putString("module", "Magic");
        findFragment = new FindFragment();
        findFragment.setArguments(argumentsBundle);
        fragments.add(findFragment);

        argumentsBundle = new Bundle();
        argumentsBundle.putString("module", "Community");
        bbsFragment = new BBSMainFragment();
        bbsFragment.setArguments(argumentsBundle);
        fragments.add(bbsFragment);

        // The BBS page's post button uses the same login check and flow as the send_post_ll click
        // in onClick.
        bbsFragment.setTagData(new ClickCallback() {
            @Override
            public void onClick() {
                try {
                    loggedIn = preferences.getBoolean("user_login_state", false);
                    token = preferences.getString("Token_new", "");
                    if (!loggedIn || EmptyUtils.isEmptyString(token)) {
                        ToastUtils.showToastWithAppContext(getResources().getString(R.string.post_login));
                        UserManager.getInstance().openLoginDefault(getContext(MainActivity.this));
                    } else {
                        PostTopicActivity.startWithUserDraft(getContext(MainActivity.this), null, null, null);
                    }
                    AnalyticsTracker.getInstance().trackSimpleEvent(getContext(MainActivity.this), "post_open");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        argumentsBundle = new Bundle();
        argumentsBundle.putString("module", "User");
        argumentsBundle.putBoolean("isMain", true);
        userInfoFragment = new UserInfoFragment();
        userInfoFragment.setArguments(argumentsBundle);
        fragments.add(userInfoFragment);

        // The adapter is reused when it exists. Because it shares the same list,
        // notifyDataSetChanged is enough to show the appended pages.
        if (pagerAdapter == null) {
            pagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        // The offscreen limit equals the page count, so every page stays alive. With four pages
        // the limit is 4, which covers all other pages from any position.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The time is an absolute uptimeMillis value. 1000 has already passed by then, so message
        // 2821 is handled the next time the main looper reaches it.
        handler.sendEmptyMessageAtTime(2821, 1000);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The app's current activity is cleared while paused and set again in onRestart and
        // onResume.
        MyApplication.setActivity(null);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        MyApplication.setActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            MyApplication.setActivity(this);
            FloatWindow.showIfPlaying();
            // A missing seeds page means the screen was never set up. Full setup reruns, but
            // createFragments is called directly, which builds seeds itself because seedsFragment
            // is null.
            if (seedsFragment == null) {
                initState();
                DeviceToken.getOrCreateDeviceId(context);

                if (preferences.getBoolean("MENU_HINT_LR", false)) {
                    argumentsBundle = getIntent().getExtras();
                    currentTab = "Info";
                } else {
                    currentTab = "Info";
                }
                initViews();
                createFragments();
            }

            // Extras read in initState ask to land on the shop tab. The home URL goes to the
            // shop page, which is created here when missing, and the flag and URL are cleared so
            // a later resume doesn't repeat the jump.
            if (backFromShop) {
                if (fragmentsPending) {
                    createFragments();
                }
                argumentsBundle = new Bundle();
                argumentsBundle.putString("home_url", backShopUrl);
                // A new shop page gets both "module" and "home_url". An existing page is given a
                // new bundle that holds only "home_url".
                if (newShopFragment == null || !fragments.contains(newShopFragment)) {
                    argumentsBundle.putString("module", "Shop");
                    newShopFragment = new NewShopFragment();
                    newShopFragment.setArguments(argumentsBundle);
                    fragments.add(newShopFragment);
                    // The adapter already exists at this point, created by resetFragments in
                    // onCreate or by createFragments.
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setOffscreenPageLimit(fragments.size());
                } else {
                    newShopFragment.setArguments(argumentsBundle);
                }
                selectTab("Shop");
                viewPager.setCurrentItem(4, false);

                backFromShop = false;
                backShopUrl = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Works in two passes. The first switch restores the normal colour and icon of the tab that
     * was current, and the second highlights the new one after currentTab is updated.
     */
    private void selectTab(String tab) {
        switch (currentTab) {
            case "Magic": {
                magicTabText.setTextColor(ContextCompat.getColor(context, nightMode13 ? R.color.main_bottom_n : R.color.main_bottom));
                GlideUtils.loadWithDrawableRes(glideManager, toolsIcon, getTabIconUrl(1, false), nightMode13 ? R.mipmap.main_tool_night_icon : R.mipmap.main_tool_icon);
            }
            break;
            case "Info": {
                infoTabText.setTextColor(ContextCompat.getColor(context, nightMode13 ? R.color.main_bottom_n : R.color.main_bottom));
                GlideUtils.loadWithDrawableRes(glideManager, newsIcon, getTabIconUrl(0, false), nightMode13 ? R.mipmap.main_news_night_icon : R.mipmap.main_news_icon);
            }
            break;
            case "User": {
                userTabText.setTextColor(ContextCompat.getColor(context, nightMode13 ? R.color.main_bottom_n : R.color.main_bottom));
                GlideUtils.loadWithDrawableRes(glideManager, userIcon, getTabIconUrl(4, false), nightMode13 ? R.mipmap.main_user_night_icon : R.mipmap.main_user_icon);
            }
            break;
            case "Shop": {
                shopTabText.setTextColor(ContextCompat.getColor(context, nightMode13 ? R.color.main_bottom_n : R.color.main_bottom));
                GlideUtils.loadWithDrawableRes(glideManager, shopIcon, getTabIconUrl(3, false), nightMode13 ? R.mipmap.main_shop_night_icon : R.mipmap.main_shop_icon);
            }
            break;
        }
        currentTab = tab;
        // These positions are bottom-bar slots, not pager indices: Shop is slot 2 but pager page
        // 4. getTabIconUrl uses yet another numbering, with shop at 3 and user at 4. "Community"
        // maps to 4, which has no case below, so nothing is highlighted for it.
        int position = -1;
        switch (currentTab) {
            case "Info":
                position = 0;
                break;
            case "Magic":
                position = 1;
                break;
            case "Shop":
                position = 2;
                break;
            case "User":
                position = 3;
                break;
            case "Community":
                position = 4;
                break;
        }
        // For example, selectTab("Shop") from "Info" first resets the info text and icon, then
        // sets position 2, turning the shop text blue and loading getTabIconUrl(3, true) with the
        // bundled selected shop icon.
        switch (position) {
            case 0:
                infoTabText.setTextColor(Color.parseColor("#1380f0"));
                GlideUtils.loadWithDrawableRes(glideManager, newsIcon, getTabIconUrl(0, true), R.mipmap.main_news_icon_s);
                break;
            case 1:
                magicTabText.setTextColor(Color.parseColor("#1380f0"));
                GlideUtils.loadWithDrawableRes(glideManager, toolsIcon, getTabIconUrl(1, true), R.mipmap.main_tool_icon_s);
                break;
            case 2:
                shopTabText.setTextColor(Color.parseColor("#1380f0"));
                GlideUtils.loadWithDrawableRes(glideManager, shopIcon, getTabIconUrl(3, true), R.mipmap.main_shop_icon_s);
                break;
            case 3:
                userTabText.setTextColor(Color.parseColor("#1380f0"));
                GlideUtils.loadWithDrawableRes(glideManager, userIcon, getTabIconUrl(4, true), R.mipmap.main_user_icon_s);
                break;
        }
    }

    @Override
    public void onResult(Object object) {
    }

    @Override
    public void onError(Object object) {

    }

    @Override
    public void showData(Object data) {
        // The fetch time is stored in seconds, the unit fetchPreId compares against. An empty
        // preid from the server is replaced by the fixed constant.
        if (data instanceof GlobalBean) {
            GlobalBean bean = (GlobalBean) data;
            preferences.edit().putLong("get_preid_time", System.currentTimeMillis() / 1000).apply();
            if (!EmptyUtils.isEmptyString(bean.getPreid())) {
                DeviceToken.setPreId(MyApplication.getContext(), bean.getPreid());
            } else {
                DeviceToken.setPreId(MyApplication.getContext(), "6df24320a77f55cfdd84a60f93431db5");
            }
        } else if (data instanceof BaseVoteBean) {
            BaseVoteBean bean = (BaseVoteBean) data;
            // A failed vote shows its message, or the no_jurisdiction string when the message is
            // empty.
            if (!bean.isSuccess()) {
                ToastUtils.showToastWithAppContext(EmptyUtils.isEmptyString(bean.getMsg()) ? context.getString(R.string.no_jurisdiction) : bean.getMsg());
            }
        } else if (data instanceof BaseBean) {
            // Any other BaseBean shows its message only when it has one.
            BaseBean baseBean = (BaseBean) data;
            if (!EmptyUtils.isEmptyString(baseBean.getMsg())) {
                ToastUtils.showToastWithAppContext(baseBean.getMsg());
            }
        }
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToastWithAppContext(error);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    public void onVolumeChanged(int state) {
        // A state of 0 toggles mute on the current player and sets IsShowAdFlag. Any other state
        // toggles it back only when the player's state is 5 and the flag is set, so each toggle
        // back follows an earlier toggle made in the 0 branch.
        if (state == 0) {
            if (null != Jzvd.CURRENT_JZVD) {
                JzVideoView videoPlayer = (JzVideoView) Jzvd.CURRENT_JZVD;
                AppConstants.IsShowAdFlag = true;
                videoPlayer.toggleMute();
            }
        } else {
            if (null != Jzvd.CURRENT_JZVD && Jzvd.CURRENT_JZVD.state == 5 && AppConstants.IsShowAdFlag) {
                JzVideoView videoPlayer = (JzVideoView) Jzvd.CURRENT_JZVD;
                AppConstants.IsShowAdFlag = false;
                videoPlayer.toggleMute();
            }
        }
    }

    /**
     * The static accessors from here on give MainHandler and other classes direct access to
     * private fields, with no checks, so a null activity throws NullPointerException. Each setter
     * returns the value it assigned.
     */
    public static SectorLoadingView getSectorLoadingView(MainActivity mainActivity) {
        return mainActivity.sectorLoadingView;
    }

    public static TextView getUploadText(MainActivity mainActivity) {
        return mainActivity.uploadText;
    }

    public static YDViewPager getViewPager(MainActivity mainActivity) {
        return mainActivity.viewPager;
    }

    public static String getCurrentTab(MainActivity mainActivity) {
        return mainActivity.currentTab;
    }

    public static String setCurrentTab(MainActivity mainActivity, String currentTab) {
        return mainActivity.currentTab = currentTab;
    }

    public static boolean isFragmentsPending(MainActivity mainActivity) {
        return mainActivity.fragmentsPending;
    }

    public static void createFragmentsFor(MainActivity mainActivity) {
        mainActivity.createFragments();
    }

    public static void selectTabByModule(MainActivity mainActivity, String module) {
        mainActivity.selectTab(module);
    }

    public static CircleImageView getToolsRedMark(MainActivity mainActivity) {
        return mainActivity.toolsRedMark;
    }

    public static void resetFragmentsFor(MainActivity mainActivity) {
        mainActivity.resetFragments();
    }

    public static void refreshRedMarks(MainActivity mainActivity) {
        mainActivity.refreshBadges();
    }

    public static void reinitData(MainActivity mainActivity) {
        mainActivity.initState();
    }

    public static UserPresenter getPresenter(MainActivity mainActivity) {
        return mainActivity.presenter;
    }

    public static UserPresenter setPresenter(MainActivity mainActivity, UserPresenter presenter) {
        return mainActivity.presenter = presenter;
    }

    public static RelativeLayout getVideoUpLayout(MainActivity mainActivity) {
        return mainActivity.videoUpLayout;
    }

    public static String getImPassword(MainActivity mainActivity) {
        return mainActivity.imPassword;
    }

    public static String setImPassword(MainActivity mainActivity, String imPassword) {
        return mainActivity.imPassword = imPassword;
    }

    public static boolean isLoggedIn(MainActivity mainActivity) {
        return mainActivity.loggedIn;
    }
    public static boolean setLoggedIn(MainActivity mainActivity,boolean loggedIn) {
        return mainActivity.loggedIn = loggedIn;
    }

    public static SharedPreferences getPreferences(MainActivity mainActivity) {
        return mainActivity.preferences;
    }

    public static String getToken() {
        return token;
    }

    public static String setToken(String tk) {
        return token = tk;
    }

    public static Context getContext(MainActivity mainActivity) {
        return mainActivity.context;
    }

    public static Handler getHandler(MainActivity mainActivity) {
        return mainActivity.handler;
    }

    public static boolean isNightMode(MainActivity mainActivity) {
        return mainActivity.nightMode13;
    }

    public static boolean setNightMode(MainActivity mainActivity,boolean nightMode13) {
        return mainActivity.nightMode13 = nightMode13;
    }

    public static void updateBottomBar(MainActivity mainActivity) {
        mainActivity.refreshBottomBar();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    /**
     * Leaves exactly one page, a new seeds page at index 0. An existing adapter is handed the same
     * list through setFragments. The offscreen limit is set only when the adapter is first
     * created, when the list size is 1, and fragmentsPending is left unchanged.
     */
    private void resetFragments() {
        fragments.clear();
        seedsFragment = new SeedsFragment();
        argumentsBundle = new Bundle();
        argumentsBundle.putString("module", "Info");
        argumentsBundle.putInt("userId", userId);
        seedsFragment.setArguments(argumentsBundle);
        fragments.add(seedsFragment);
        if (pagerAdapter == null) {
            pagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setFragments(fragments);
        }
    }


    public void checkAppUpdate() {
        // Needs the cached global config with an update section. The getNewVersion timestamp is
        // written whenever that section exists, even if no dialog is shown.
        if (globalBean != null && globalBean.getApp_update_json() != null) {
            preferences.edit().putLong("getNewVersion", System.currentTimeMillis()).apply();
            UpApkJson json = globalBean.getApp_update_json();
            upApkJson = json;
            if (json.getAndroid() != null) {
                // Only a remote Android version number above 926 leads to a prompt. An empty
                // remote URL falls back to the install path built by Config.host.
                if (json.getAndroid().getVersion() > 926) {
                    String defaultUrl = Config.host("http://files.example/") + "install/newtest";
                    // A forced update shows the dialog on every check, without the time limit.
                    if (json.getAndroid().isForce_update()) {
                        new YDialogUpApk(context, json.getAndroid().getRemark(), !TextUtils.isEmpty(json.getAndroid().getUrl()) ? json.getAndroid().getUrl() : defaultUrl, json.getAndroid().isForce_update()).show();
                    } else {
                        long timeS = preferences.getLong("GET_UP_APK_TIME", 0);
                        // 非强制更新最多每三天提示一次
                        if (System.currentTimeMillis() - timeS > 24 * 3 * 60 * 60 * 1000L) {
                            new YDialogUpApk(context, json.getAndroid().getRemark(), !TextUtils.isEmpty(json.getAndroid().getUrl()) ? json.getAndroid().getUrl() : defaultUrl, json.getAndroid().isForce_update()).show();
                            preferences.edit().putLong("GET_UP_APK_TIME", System.currentTimeMillis()).apply();
                        }
                    }
                }
            }
        }
    }

    private void hideToolsRedMark() {
        // Hides the find tab's red dot at startup whatever toolsRedMarkShown holds.
        toolsRedMark.setVisibility(View.GONE);
    }

    /**
     * 切换夜间模式后刷新图标
     */
    private void refreshBottomBar() {

        // Every tab text is reset to its normal colour first, so only the current tab ends up blue
        // after the branches below.
        infoTabText.setTextColor(ContextCompat.getColor(context, nightMode13 ? R.color.main_bottom_n : R.color.main_bottom));
        magicTabText.setTextColor(ContextCompat.getColor(context, nightMode13 ? R.color.main_bottom_n : R.color.main_bottom));
        userTabText.setTextColor(ContextCompat.getColor(context, nightMode13 ? R.color.main_bottom_n : R.color.main_bottom));
        shopTabText.setTextColor(ContextCompat.getColor(context, nightMode13 ? R.color.main_bottom_n : R.color.main_bottom));

        if (nightMode13) {
            mainRoot.setBackgroundColor(getResources().getColor(R.color.color_52));
            divider1.setBackgroundColor(AppConstants.ColorGray120);
            divider2.setBackgroundColor(AppConstants.ColorGray120);
            divider3.setBackgroundColor(AppConstants.ColorGray120);
            bottomBar.setBackgroundResource(R.drawable.main_bottom_night_bg);
            bottomBar.setPadding(ScreenUtils.dp2px(context, 10.0f), ScreenUtils.dp2px(context, 12.0f), ScreenUtils.dp2px(context, 10.0f), ScreenUtils.dp2px(context, 24.0f));
            gradientView.setBackgroundResource(R.drawable.gradient_main_bottom_n_bg);
        } else {
            mainRoot.setBackgroundColor(getResources().getColor(R.color.white));
            bottomBar.setBackgroundResource(R.drawable.main_bottom_bg);
            bottomBar.setPadding(ScreenUtils.dp2px(context, 10.0f), ScreenUtils.dp2px(context, 12.0f), ScreenUtils.dp2px(context, 10.0f), ScreenUtils.dp2px(context, 24.0f));
            gradientView.setBackgroundResource(R.drawable.gradient_main_bottom_bg);
            divider1.setBackgroundColor(AppConstants.ColorLightGray238);
            divider2.setBackgroundColor(AppConstants.ColorLightGray238);
            divider3.setBackgroundColor(AppConstants.ColorLightGray238);
        }

        // Without a complete remote config, or on the first launch, bundled drawables are used and
        // the method stops. Otherwise hasBottomTabConfig has confirmed that all five icon groups
        // are present, so the getters below do not meet a null group.
        if (firstShowBottomTab || !hasBottomTabConfig()) {
            updateTabIcons();
            return;
        }
        BottomBarJsonBean bean = globalBean.getBottom_tabbar_json();

        // All four tabs first get their unselected remote icons for the mode. Then the current
        // tab's icon is replaced by its selected one, and its text, except for Community, is
        // turned blue.
        if (nightMode13) {
            GlideUtils.loadWithDrawableRes(glideManager, newsIcon, bean.getToutiao().getNight_icon(), R.mipmap.main_news_night_icon);
            GlideUtils.loadWithDrawableRes(glideManager, toolsIcon, bean.getFind().getNight_icon(), R.mipmap.main_tool_night_icon);
            GlideUtils.loadWithDrawableRes(glideManager, shopIcon, bean.getMall().getNight_icon(), R.mipmap.main_shop_night_icon);
            GlideUtils.loadWithDrawableRes(glideManager, userIcon, bean.getMyhome().getNight_icon(), R.mipmap.main_user_night_icon);
            if ("Info".equals(currentTab)) {
                infoTabText.setTextColor(Color.parseColor("#1380f0"));
                GlideUtils.loadWithDrawableRes(glideManager, newsIcon, bean.getToutiao().getNight_selected_icon(), R.mipmap.main_news_icon_s);
            } else if ("Magic".equals(currentTab)) {
                magicTabText.setTextColor(Color.parseColor("#1380f0"));
                GlideUtils.loadWithDrawableRes(glideManager, toolsIcon, bean.getFind().getNight_selected_icon(), R.mipmap.main_tool_icon_s);
            } else if ("Community".equals(currentTab)) {
                GlideUtils.loadWithDrawableRes(glideManager, shopIcon, bean.getCommunity().getNight_selected_icon(), R.mipmap.main_community_icon_s);
            } else if ("Shop".equals(currentTab)) {
                shopTabText.setTextColor(Color.parseColor("#1380f0"));
                GlideUtils.loadWithDrawableRes(glideManager, shopIcon, bean.getMall().getNight_selected_icon(), R.mipmap.main_shop_icon_s);
            } else if ("User".equals(currentTab)) {
                userTabText.setTextColor(Color.parseColor("#1380f0"));
                GlideUtils.loadWithDrawableRes(glideManager, userIcon, bean.getMyhome().getNight_selected_icon(), R.mipmap.main_user_icon_s);
            }
        } else {
            GlideUtils.loadWithDrawableRes(glideManager, newsIcon, bean.getToutiao().getDay_icon(), R.mipmap.main_news_icon);
            GlideUtils.loadWithDrawableRes(glideManager, toolsIcon, bean.getFind().getDay_icon(), R.mipmap.main_tool_icon);
            GlideUtils.loadWithDrawableRes(glideManager, shopIcon, bean.getMall().getDay_icon(), R.mipmap.main_shop_icon);
            GlideUtils.loadWithDrawableRes(glideManager, userIcon, bean.getMyhome().getDay_icon(), R.mipmap.main_user_icon);
            if ("Info".equals(currentTab)) {
                infoTabText.setTextColor(Color.parseColor("#1380f0"));
                GlideUtils.loadWithDrawableRes(glideManager, newsIcon, bean.getToutiao().getDay_selected_icon(), R.mipmap.main_news_icon_s);
            } else if ("Magic".equals(currentTab)) {
                magicTabText.setTextColor(Color.parseColor("#1380f0"));
                GlideUtils.loadWithDrawableRes(glideManager, toolsIcon, bean.getFind().getDay_selected_icon(), R.mipmap.main_tool_icon_s);
            } else if ("Community".equals(currentTab)) {
                GlideUtils.loadWithDrawableRes(glideManager, shopIcon, bean.getCommunity().getDay_selected_icon(), R.mipmap.main_community_icon_s);
            } else if ("Shop".equals(currentTab)) {
                shopTabText.setTextColor(Color.parseColor("#1380f0"));
                GlideUtils.loadWithDrawableRes(glideManager, shopIcon, bean.getMall().getDay_selected_icon(), R.mipmap.main_shop_icon_s);
            } else if ("User".equals(currentTab)) {
                userTabText.setTextColor(Color.parseColor("#1380f0"));
                GlideUtils.loadWithDrawableRes(glideManager, userIcon, bean.getMyhome().getDay_selected_icon(), R.mipmap.main_user_icon_s);
            }
        }
    }

    /**
     * Fallback styling with bundled drawables only. The highlight colour is the same in night and
     * day mode, and "Community" leaves every icon unselected.
     */
    private void updateTabIcons() {
        newsIcon.setImageResource(nightMode13 ? R.mipmap.main_news_night_icon : R.mipmap.main_news_icon);
        toolsIcon.setImageResource(nightMode13 ? R.mipmap.main_tool_night_icon : R.mipmap.main_tool_icon);
        shopIcon.setImageResource(nightMode13 ? R.mipmap.main_shop_night_icon : R.mipmap.main_shop_icon);
        userIcon.setImageResource(nightMode13 ? R.mipmap.main_user_night_icon : R.mipmap.main_user_icon);


        if ("Info".equals(currentTab)) {
            infoTabText.setTextColor(nightMode13 ? Color.parseColor("#1380f0") : Color.parseColor("#1380f0"));
            newsIcon.setImageResource(R.mipmap.main_news_icon_s);
        } else if ("Magic".equals(currentTab)) {
            magicTabText.setTextColor(nightMode13 ? Color.parseColor("#1380f0") : Color.parseColor("#1380f0"));
            toolsIcon.setImageResource(R.mipmap.main_tool_icon_s);
        } else if ("Shop".equals(currentTab)) {
            shopTabText.setTextColor(nightMode13 ? Color.parseColor("#1380f0") : Color.parseColor("#1380f0"));
            shopIcon.setImageResource(R.mipmap.main_shop_icon_s);
        } else if ("User".equals(currentTab)) {
            userTabText.setTextColor(nightMode13 ? Color.parseColor("#1380f0") : Color.parseColor("#1380f0"));
            userIcon.setImageResource(R.mipmap.main_user_icon_s);
        } else if ("Community".equals(currentTab)) {
        }
    }

    /**
     * Binds the floating upload card and sizes it from screenWidth. With a width of 1080 px the
     * card is 288 × 172 px (172.8 truncated) and the loader is 43 × 43 px (43.2 truncated).
     */
    private void initUploadViews() {
        videoUpLayout = (RelativeLayout) findViewById(R.id.video_up_rl);
        sectorLoadingView = (SectorLoadingView) findViewById(R.id.sector_loading_view);
        backgroundImage = (ImageView) findViewById(R.id.bg_iv);
        uploadText = (TextView) findViewById(R.id.loading_tv);
        // The empty listener makes the card clickable, so taps on it are consumed and do not reach
        // the views underneath.
        videoUpLayout.setOnClickListener(view -> {
        });
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoUpLayout.getLayoutParams();
        params.width = screenWidth * 4 / 15;
        params.height = screenWidth * 12 / 75;
        videoUpLayout.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) sectorLoadingView.getLayoutParams();
        params.width = screenWidth * 12 / 300;
        params.height = screenWidth * 12 / 300;
        sectorLoadingView.setLayoutParams(params);

        // The callback is set on VideoCompressionService through a static method, so any earlier
        // callback is replaced. The card becomes visible only in onEventReceived, and start,
        // result and finish hide it.
        VideoCompressionService.setCallback(new TaskEventListener() {
            @Override
            public void onTaskStart(String id) {
                videoUpLayout.setVisibility(View.GONE);
            }

            @Override
            public void onTaskPause(String id) {

            }

            @Override
            public void onTaskResume(String id) {

            }

            @Override
            public void onProgressUpdate(String id, long progress, long max, boolean shouldDelayTime) {
                // sweep is the fraction done. Progress 30 of 120 gives 0.25, and the text reads
                // 25%. The (int) cast applies only to progress, so the percentage is long
                // division, and a max of 0 would throw ArithmeticException there.
                float sweep = progress * 1.0F / max;
                sectorLoadingView.setSweepAngle(sweep);
                uploadText.setText("上传中..." + String.format(Locale.getDefault(), "%2d", (int) progress * 100 / max) + "%");
            }

            @Override
            public void onTaskResult(String id, String result) {
                videoUpLayout.setVisibility(View.GONE);
            }

            @Override
            public void onTaskCancel(String id) {

            }

            @Override
            public void onTaskStatus(String id, int status, long progress) {
                // Compression status is already a percentage, so 40 becomes a sweep of 0.4 and the
                // text "40%".
                float sweep = status * 1.0F / 100.0F;
                sectorLoadingView.setSweepAngle(sweep);
                Log.e("onCompressListener", "===" + sweep);
                uploadText.setText("压缩中..." + String.format(Locale.getDefault(), "%2d", status) + "%");
            }

            @Override
            public void onTaskError(String id, String errorJson) {

            }

            @Override
            public void onTaskFinish(String id, String errorJson) {
                videoUpLayout.setVisibility(View.GONE);
            }
        });
    }

    private void initViews() {
        viewPager = (YDViewPager) findViewById(R.id.main_centerframe_vp);
        // Swiping is turned off, so pages change only through setCurrentItem calls in this class.
        // FixedScroller replaces the pager's scroller.
        viewPager.setScrollble(false);
        FixedScroller.injectScroller(viewPager);
        gradientView = findViewById(R.id.main_dv1);
        bottomBar = (LinearLayout) findViewById(R.id.iv_bottom);
        newsIcon = (ImageView) findViewById(R.id.main_news_btn);
        toolsIcon = (ImageView) findViewById(R.id.main_tools_btn);
        communityIcon = (ImageView) findViewById(R.id.shequIv);
        shopIcon = (ImageView) findViewById(R.id.main_shop_btn);
        userIcon = (ImageView) findViewById(R.id.main_lab_btn);
        mainRoot = (RelativeLayout) findViewById(R.id.yd_main);
        sendPostLayout = (LinearLayout) findViewById(R.id.send_post_ll);
        divider1 = findViewById(R.id.dv00);
        divider2 = findViewById(R.id.dv11);
        divider3 = findViewById(R.id.dv22);
        shopIcon = (ImageView) findViewById(R.id.main_shop_btn);
        userIcon = (ImageView) findViewById(R.id.main_lab_btn);
        labRedMark = (CircleImageView) findViewById(R.id.lab_redmark);
        toolsRedMark = (CircleImageView) findViewById(R.id.tools_redmark);
        infoTabText = (TextView) findViewById(R.id.main_news_tv);
        magicTabText = (TextView) findViewById(R.id.main_tools_tv);
        shopTabText = (TextView) findViewById(R.id.main_shop_tv);
        userTabText = (TextView) findViewById(R.id.main_lab_tv);
        homeLayout = (LinearLayout) findViewById(R.id.homellay);
        gameLayout = (RelativeLayout) findViewById(R.id.gamellay);
        shopLayout = (RelativeLayout) findViewById(R.id.shopllay);
        userLayout = (RelativeLayout) findViewById(R.id.userrlay);
        // All layouts share the single onClick switch. A view whose id has no case, such as
        // bottomBar, falls through without effect.
        homeLayout.setOnClickListener(this);
        gameLayout.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        communityIcon.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        sendPostLayout.setOnClickListener(this);

        refreshBadges();
    }

    /**
     * Returns "" unless the first-launch flag is off and the full remote config exists. The index
     * numbering is 0 head, 1 find, 2 community, 3 mall, 4 user. For example, (3, true) in night
     * mode returns the mall's night selected icon.
     */
    private String getTabIconUrl(int position, boolean sel) {
        String url = "";
        if (!firstShowBottomTab && hasBottomTabConfig()) {
            BottomBarJsonBean bean = globalBean.getBottom_tabbar_json();
            switch (position) {
                case 0:
                    url = sel ? (nightMode13 ? bean.getToutiao().getNight_selected_icon() : bean.getToutiao().getDay_selected_icon())
                            : (nightMode13 ? bean.getToutiao().getNight_icon() : bean.getToutiao().getDay_icon());
                    break;
                case 1:
                    url = sel ? (nightMode13 ? bean.getFind().getNight_selected_icon() : bean.getFind().getDay_selected_icon())
                            : (nightMode13 ? bean.getFind().getNight_icon() : bean.getFind().getDay_icon());
                    break;
                case 2:
                    url = sel ? (nightMode13 ? bean.getCommunity().getNight_selected_icon() : bean.getCommunity().getDay_selected_icon())
                            : (nightMode13 ? bean.getCommunity().getNight_icon() : bean.getCommunity().getDay_icon());
                    break;
                case 3:
                    url = sel ? (nightMode13 ? bean.getMall().getNight_selected_icon() : bean.getMall().getDay_selected_icon())
                            : (nightMode13 ? bean.getMall().getNight_icon() : bean.getMall().getDay_icon());
                    break;
                case 4:
                    url = sel ? (nightMode13 ? bean.getMyhome().getNight_selected_icon() : bean.getMyhome().getDay_selected_icon())
                            : (nightMode13 ? bean.getMyhome().getNight_icon() : bean.getMyhome().getDay_icon());
                    break;
            }
        }
        return url;
    }

    /**
     * The config is usable only when the global bean, its tab bar object and all five icon groups
     * are non-null. refreshBottomBar and getTabIconUrl rely on this check before reading any
     * group.
     */
    private boolean hasBottomTabConfig() {
        return !EmptyUtils.isNull(globalBean) && !EmptyUtils.isNull(globalBean.getBottom_tabbar_json()) &&
                !EmptyUtils.isNull(globalBean.getBottom_tabbar_json().getToutiao()) &&
                !EmptyUtils.isNull(globalBean.getBottom_tabbar_json().getFind()) &&
                !EmptyUtils.isNull(globalBean.getBottom_tabbar_json().getCommunity()) &&
                !EmptyUtils.isNull(globalBean.getBottom_tabbar_json().getMall()) &&
                !EmptyUtils.isNull(globalBean.getBottom_tabbar_json().getMyhome());
    }

    private void saveJPushToken() {
        String jpush_token = JPushInterface.getRegistrationID(context);
        // Stores the push registration ID so that other code can read it from JPUSH_TOKEN.
        preferences.edit().putString("JPUSH_TOKEN", jpush_token).apply();
    }

    private void onEventReceived(Object data) throws Throwable {
        // A video bean shows the upload card and loads a frame of the local file at its path as
        // the card background, with corners rounded by 5 dp.
        if (data instanceof VideoDataSimpleBean) {
            VideoDataSimpleBean dataSimpleBean = (VideoDataSimpleBean) data;
            videoUpLayout.setVisibility(View.VISIBLE);
            GlideUtils.loadFileFrame(glideManager, backgroundImage, new File(dataSimpleBean.getPath()), ScreenUtils.dp2px(context, 5.0f), R.drawable.photos_bg, 1000 * 2000L);
        } else if (data instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) data;
            // Each ACTIVITY_RESUMED event may refresh the preid. fetchPreId decides whether enough
            // time has passed.
            if (event.getEventType() == HandleEvent.EventType.ACTIVITY_RESUMED) {
                fetchPreId();
            }
        }
    }

    private boolean hasUnreadMessages() {
        // True when the total notification count stored in preferences is above zero.
        return SharedPreferencesUtils.getTotalNotifyNum(preferences) > 0;
    }

    private void fetchPreId() {
        if (preferences != null && preIdPresenter != null) {
            long getTime = preferences.getLong("get_preid_time", 0);
            long currentTime = System.currentTimeMillis() / 1000;
            // Times are in seconds, matching showData. A stored 0 means never fetched, so a
            // refresh happens. Otherwise the limit is 6 * 60 * 60 = 21,600 s: a fetch at 1,000,000
            // is not repeated until 1,021,600.
            if (getTime == 0 || currentTime - getTime >= 6 * 60 * 60) {
                preIdPresenter.refresh();
            }
        }

    }

}
