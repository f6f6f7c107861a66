/*
 * Runs a home screen that swaps between two pagers. viewpager holds the seed pages: a recommend
 * page, one HandpickFragment per shown seed, and WebFragment pages for cached navigation-bar and
 * extend-tag entries, all under a scrolling strip of tabs in topLl. viewpager1 holds three section
 * fragments plus an empty Fragment at index 3, and settling on that index shows the seed pager
 * instead. onCreateView binds the views and runs initView, which reads preferences, builds the
 * menu titles and rebuilds pages and tabs from cached data, then hooks up the event bus and a
 * local broadcast receiver. Swipes, tab taps and menu clicks switch pagers, store the choice under
 * "startup_into_tag" and recolour the titles and icons from the current top alpha. Presenter
 * results reach showData, which rebuilds tabs only when the server lists differ, and
 * pageFragments, tabBeans, pageAlphas and the topLl children stay index-aligned, so buildPages
 * must run before buildTopTabs.
 */
package com.evvirel.iplaymtg.news.fragment;

import com.evvirel.iplaymtg.common.base.BaseFragment;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.activity.PostTopicActivity;
import com.evvirel.iplaymtg.bbs.fragment.BBSRecommendFragment;
import com.evvirel.iplaymtg.cardrecog.camera.DetectorActivity;
import com.evvirel.iplaymtg.cardtools.bean.TopRightMarkBean;
import com.evvirel.iplaymtg.chat.activity.MainMsgActivity;
import com.evvirel.iplaymtg.chat.fragment.FollowPeopleDynamicFragment;
import com.evvirel.iplaymtg.common.InitContentProvider;
import com.evvirel.iplaymtg.common.bean.ADBean;
import com.evvirel.iplaymtg.common.bean.ADBeanJson;
import com.evvirel.iplaymtg.common.bean.ExtendTagsBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MessageJsonBean;
import com.evvirel.iplaymtg.common.bean.NavigationBarBean;
import com.evvirel.iplaymtg.common.bean.RefreshTokenBean;
import com.evvirel.iplaymtg.find.fragment.HotListFragment;
import com.evvirel.iplaymtg.news.activity.ChannelActivity;
import com.evvirel.iplaymtg.news.activity.SourceSearchActivity;
import com.evvirel.iplaymtg.news.adapter.SeedPagerAdapter;
import com.evvirel.iplaymtg.news.adapter.SeedsPagerAdapter;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.news.bean.SeedCommonJson;
import com.evvirel.iplaymtg.news.bean.SeedSimpleBean;
import com.evvirel.iplaymtg.news.bean.SubscriptionBean;
import com.evvirel.iplaymtg.news.bean.UserSeedsJson;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.NotificationNumberJson;
import com.evvirel.iplaymtg.view.MainAdDialog;
import com.evvirel.iplaymtg.view.StartNoticeDialog;
import com.evvirel.iplaymtg.view.YDNewSeedDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.common.callback.ClickCallback;
import app.common.callback.OnCompleteCallback;
import app.callback.RefreshListener;
import app.callback.ScaleListener;
import app.database.SeedDatabaseManager;
import app.presenter.ExtraPresenter;
import app.presenter.StatusPresenter;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.link.route.LinkRouter;
import app.chat.message.MessageUtils;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.GlideUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.UserManager;
import ad.utils.AdManager;
import com.evvirel.iplaymtg.tool.ViewClicks;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements DataErrorView so the presenters created in initFields, which are handed this
 * fragment, can deliver results to showData and failures to showError.
 */
public class SeedsFragment extends BaseFragment implements DataErrorView {

    /**
     * Set by updateTabTransition on each scroll frame to the bean of the scrolled position and of
     * the position after it; nextTabBean is null when the scrolled position is the last tab.
     */
    private NavigationBarBean currentTabBean, nextTabBean;
    private Context context;
    private SeedDatabaseManager seedDataManager;
    private final int resumeWaht = 930;
    private Gson gson;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };
    private float titleSizeLeft, titleSizeRight;
    private RequestManager requestManager;
    private RelativeLayout.LayoutParams leftIconParams, leftSelectedIconParams, rightIconParams, rightSelectedIconParams;
    private ImageView leftTitleIcon, leftTitleIconSelected, rightTitleIcon, rightTitleIconSelected;
    private TextView leftTitleView, rightTitleView;
    private RecommendFragment recommendFragment;
    private StateReceiver stateReceiver;
    private EventBus eventBus;
    private int vipId;
    private String token;
    private boolean userLoggedIn;
    private SeedPagerAdapter seedPagerAdapter;
    private ExtraPresenter adRequestPresenter;
    private UserPresenter noticePresenter;
    private StatusPresenter mainPresenter;
    private boolean firstShowSeed;
    private YDNewSeedDialog seedDialog;
    /**
     * ButterKnife fills these public view fields in onCreateView, so they are usable only between
     * that bind and the unbind in onDestroyView.
     */
    @Bind(R.id.load_more_seed_iv)
    public ImageView loadMoreSeedIv;
    @Bind(R.id.hsvLlay)
    public LinearLayout hsvLlay;
    @Bind(R.id.hide_view)
    public View hideView;
    private List<TextView> titleViews;
    private List<View> indicatorViews;
    private String[] titleArray;
    @Bind(R.id.menu_ll)
    public RelativeLayout menuLl;
    @Bind(R.id.search_iv)
    public ImageView search_iv;
    @Bind(R.id.scan_iv)
    public ImageView scan_iv;
    @Bind(R.id.notification_iv)
    public ImageView notification_iv;
    @Bind(R.id.point_tv)
    public TextView point_tv;
    @Bind(R.id.right_ll)
    public LinearLayout right_ll;
    @Bind(R.id.load_more_seed_ll)
    public LinearLayout load_more_seed_ll;
    /**
     * viewpager holds the seed pages and viewpager1 holds mainFragments. Each switch path sets one
     * of them VISIBLE and the other GONE, and "startup_into_tag" records the choice: 3 means
     * viewpager, and any other value is the viewpager1 item.
     */
    @Bind(R.id.viewpager)
    public ViewPager viewpager;
    @Bind(R.id.viewpager1)
    public ViewPager viewpager1;
    private SeedsPagerAdapter mainPagerAdapter;
    private List<View> tabViews;
    /**
     * The viewpager1 pages in order: FollowPeopleDynamicFragment, HotListFragment,
     * BBSRecommendFragment and a plain Fragment at index 3. buildPages clears and refills this
     * list on every rebuild.
     */
    private final ArrayList<Fragment> mainFragments = new ArrayList<>();
    /**
     * Index of the tab that scrollToTab styled last. buildTopTabs resets it to -1 so the next
     * scrollToTab call restyles every tab even if the position is unchanged.
     */
    private int currentTabIndex;
    /**
     * Index of the seed page treated as current. It is updated during scrolling at the half-way
     * point, on page selection and on rebuild, and onMenuTitleClick uses it when switching back to
     * viewpager.
     */
    private int currentPageIndex = 0;
    /**
     * Time of the last idle callback the viewpager listener handled; idle callbacks that come less
     * than 100 ms later are ignored.
     */
    private long lastPageChangeTime;
    /**
     * Set when viewpager reports a positive scroll offset, meaning a real move between pages
     * happened before the pager went idle.
     */
    private boolean switchingPages;
    /**
     * Set by onTitleClick so that settling on page 0 through a tab tap does not trigger the idle
     * handler's switch to viewpager1.
     */
    private boolean tabClicked;
    /**
     * Container for the lower-right floating ad. showLowerRightAd shows it only while that ad has
     * not been closed today, and loadCachedAds hides it when vipId is positive.
     */
    @Bind(R.id.adParent)
    public RelativeLayout adParent;

    @Bind(R.id.newsAdIv)
    public ImageView newsAdIv;
    @Bind(R.id.newsAdCloseIv)
    public ImageView newsAdCloseIv;

    /**
     * Field initializers run before this body, so titleSizeBig and titleSizeSmall already hold 20
     * and 16, and the final titleSizeDelta becomes 4. updateTabTransition uses it to interpolate
     * titleSizeLeft and titleSizeRight.
     */
    public SeedsFragment() {
        titleSizeDelta = titleSizeBig - titleSizeSmall;
    }

    /**
     * Subscribes through Object.class so every event type arrives here, and onEventReceived then
     * filters the events by runtime type.
     */
    private void initEventBus() {
        eventBus = EventBus.getInstance();
        subscribeEvent(Object.class, o -> onEventReceived(o));
    }

    /**
     * Subscription errors are logged, not rethrown. The disposable is stored with this fragment as
     * its key, the same key onDestroyView passes to eventBus.unregister.
     */
    public void subscribeEvent(Class eventType, Consumer action) {
        Disposable mDisposable = eventBus.subscribe4(eventType, action, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Log.e("NewsMainPresenter", throwable.toString());
            }
        });
        eventBus.addDisposable(this, mDisposable);
    }

    /**
     * Start-of-day timestamps for the center and lower-right ad records. Each one, turned into a
     * string, is also the preference key for that day's list of dismissed ad ids.
     */
    private long suspendManAdTime, suspendNewsAdTime;
    private SharedPreferences prefs;

    /**
     * Reads the ad bundle cached under "suspend_main_ad" and passes it to both float-ad methods.
     * With no cached string Gson yields null, so the lower-right ad stays hidden and the center
     * path falls back to the startup interstitial. Malformed JSON is caught and only printed.
     */
    @SuppressLint("CheckResult")
    private void loadCachedAds() {
        try {
            // A positive vipId hides the floating ad and returns before either ad path runs, so
            // neither the center dialog nor the interstitial is shown.
            if (vipId > 0) {
                adParent.setVisibility(View.GONE);
                return;
            }
            String suspendAdStr = prefs.getString("suspend_main_ad", "");
            ADBeanJson bean = new Gson().fromJson(suspendAdStr, ADBeanJson.class);
            showLowerRightAd(bean);
            showCenterFloatAd(bean);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the center pop-up ad at most once per day. The day's record is a string of ad ids,
     * each followed by a backtick, stored under String.valueOf(suspendManAdTime). If there is no
     * center ad, or the record already holds its id, AdManager's startup interstitial is shown
     * instead, using the stored userId.
     */
    @SuppressLint("ApplySharedPref")
    private void showCenterFloatAd(ADBeanJson bean) {
        suspendManAdTime = prefs.getLong("suspend_man_ad_time", 0);
        if (bean != null && bean.getCenter_float_ad() != null) {
            final ADBean centerAd = bean.getCenter_float_ad();
            // On a new day the old record is deleted and a new one starts under the current time,
            // so earlier dismissals stop counting. commit() writes synchronously, so the new key
            // is in place before the read below.
            if (!DateUtils.isSameDay(suspendManAdTime)) {
                prefs.edit().remove(String.valueOf(suspendManAdTime)).commit();
                suspendManAdTime = System.currentTimeMillis();
                prefs.edit().putLong("suspend_man_ad_time", suspendManAdTime).commit();
            }
            String stringMan = prefs.getString(String.valueOf(suspendManAdTime), "");
            StringBuilder manAdBuilder = new StringBuilder(stringMan);
            // Matching is a text search for the id in the record. Example: with today's record
            // "17`23`", a center ad with id 23 is skipped and one with id 31 is shown.
            if (!stringMan.contains(String.valueOf(centerAd.getId()))) {
                MainAdDialog dialog = new MainAdDialog(context, Glide.with(this), centerAd.getImg(), centerAd.getUrl(), centerAd.getJump(), new MainAdDialog.ClickListener() {
                    @Override
                    public void onAdClick() {
                        AnalyticsTracker.getInstance().trackEventWithProps(context, "native_ads_click", new String[]{"ad_type", "ad_id"}, "app_pop_up_ad", String.valueOf(centerAd.getId()));
                        reportAdClick(centerAd.getId());
                    }

                    @Override
                    public void onDismiss() {
                        // The id is recorded when the dialog is dismissed. The builder began from
                        // the record read when the dialog opened, so the stored record becomes
                        // that text plus this id and a backtick.
                        manAdBuilder.append(centerAd.getId()).append("`");
                        prefs.edit().putString(String.valueOf(suspendManAdTime), manAdBuilder.toString()).commit();
                    }
                });
                dialog.show();
                AnalyticsTracker.getInstance().trackEventWithProps(context, "native_ads_show", new String[]{"ad_type", "ad_id"}, "app_pop_up_ad", String.valueOf(centerAd.getId()));
            } else {
                // Runs when today's record already holds the center ad's id.
                AdManager.getInstance().showStartupInterstitial(getActivity(), prefs.getInt("userId", 0), null);
            }
        } else {
            AdManager.getInstance().showStartupInterstitial(getActivity(), prefs.getInt("userId", 0), null);
        }
    }

    /**
     * Uses the same per-day scheme as the center ad, with its own key "suspend_news_ad_time" and
     * its record under String.valueOf(suspendNewsAdTime). The container is hidden first, so a null
     * bean, a missing ad or an ad already closed today all leave it GONE.
     */
    @SuppressLint("ApplySharedPref")
    private void showLowerRightAd(ADBeanJson bean) {
        suspendNewsAdTime = prefs.getLong("suspend_news_ad_time", 0);
        adParent.setVisibility(View.GONE);
        if (bean != null && bean.getLower_right_float_ad() != null) {
            final ADBean lowerRightAd = bean.getLower_right_float_ad();
            if (!DateUtils.isSameDay(suspendNewsAdTime)) {
                prefs.edit().remove(String.valueOf(suspendNewsAdTime)).commit();
                suspendNewsAdTime = System.currentTimeMillis();
                prefs.edit().putLong("suspend_news_ad_time", suspendNewsAdTime).commit();
            }
            String stringNews = prefs.getString(String.valueOf(suspendNewsAdTime), "");
            StringBuilder newsAdBuilder = new StringBuilder(stringNews);
            if (!stringNews.contains(String.valueOf(lowerRightAd.getId()))) {
                adParent.setVisibility(View.VISIBLE);
                GlideUtils.loadPlainCached(Glide.with(this), newsAdIv, lowerRightAd.getImg());
                // Closing hides the ad and appends its id and a backtick to today's record, so it
                // stays hidden until the day rolls over.
                ViewClicks.clicks(newsAdCloseIv).subscribe(clickEvent -> {
                    adParent.setVisibility(View.GONE);
                    newsAdBuilder.append(lowerRightAd.getId()).append("`");
                    prefs.edit().putString(String.valueOf(suspendNewsAdTime), newsAdBuilder.toString()).commit();
                });
                // Tapping the ad body opens its link, reports the click to the server through
                // reportAdClick and logs an analytics event.
                ViewClicks.clicks(adParent).subscribe(o -> {
                    DeepLinkRouter.handleAdLink(context, lowerRightAd.getUrl(), lowerRightAd.getJump());
                    reportAdClick(lowerRightAd.getId());
                    AnalyticsTracker.getInstance().trackEventWithProps(context, "native_ads_click", new String[]{"ad_type", "ad_id"}, "app_float_ad", String.valueOf(lowerRightAd.getId()));
                });
                AnalyticsTracker.getInstance().trackEventWithProps(context, "native_ads_show", new String[]{"ad_type", "ad_id"}, "app_float_ad", String.valueOf(lowerRightAd.getId()));
            }
        }
    }

    /**
     * Reports a click on ad id through adRequestPresenter.submitUserInfo, with fixed values client
     * 3 and clazz 2, and adds the "Token" preference when it is not empty.
     */
    private void reportAdClick(int id) {
        adRequestParams.put("ad", id);
        adRequestParams.put("client", 3);
        adRequestParams.put("clazz", 2);
        if (!TextUtils.isEmpty(prefs.getString("Token", ""))) {
            adRequestParams.put("token", prefs.getString("Token", ""));
        }
        adRequestPresenter.submitUserInfo(adRequestParams);
    }

    /**
     * receiverRegistered makes repeated calls register only one receiver. unregisterStateReceiver
     * clears the flag in onDestroyView, so a rebuilt view can register again.
     */
    private void registerStateReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            stateReceiver = new StateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("Change_Night_State");
            filter.addAction("NEW_MSG_ACCEPT_STATE");
            filter.addAction("user_regist_success");
            filter.addAction("attention_channel");
            filter.addAction("Change_Login_State");
            LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, filter);
        }
    }

    private boolean receiverRegistered;

    /**
     * Cached tab data is loaded first because buildPages reads seedTabs, extraTabBeans and
     * extendTags.
     */
    private void reloadTabs() {
        loadNavigationCache();
        rebuildTabs();
    }

    /**
     * Icon heights in pixels. selectedIconSize and normalIconSize are 80% of the big and small
     * title line heights, measured once in buildTopTabs, and iconSizeDelta is their difference.
     * The ...Now fields hold the interpolated sizes during a swipe.
     */
    private int selectedIconSize;
    private int normalIconSize;
    private int iconSizeDelta;
    private float selectedIconSizeNow;
    private float normalIconSizeNow;

    /**
     * Must run after ButterKnife.bind. The adapter set here is replaced by the one buildPages
     * creates during reloadTabs.
     */
    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    private void initListeners() {
        // Returning true consumes every touch on the menu bar, so those touches are not passed to
        // the views behind it.
        menuLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        seedPagerAdapter = new SeedPagerAdapter(getChildFragmentManager(), 1);
        viewpager.setAdapter(seedPagerAdapter);
        search_iv.setOnClickListener(v -> openSearch(v));
        // Scan taps go through a throttled click subscription, so rapid repeated taps start the
        // scanner only once per throttle window.
        AppUtils.subscribeThrottledClick(scan_iv, clickEvent -> onScanClick(clickEvent));
        loadMoreSeedIv.setOnClickListener(yd_title_search_iv -> onLoadMoreClick(yd_title_search_iv));
    }

    /**
     * The scanner screen starts only on API 26 (Android O) or later; older systems get a toast
     * instead.
     */
    private void onScanClick(Object clickEvent) throws Throwable {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DetectorActivity.start2(context);
        } else {
            ToastUtils.showToastWithAppContext(context.getString(R.string.system_version_low));
        }
    }

    /**
     * Opens the search screen and passes the current tab's rstag id as "seed". An out-of-range
     * index or a tab whose rstag id is not positive sends 0 instead.
     */
    private void openSearch(View v) {
        Intent intentSearchActivity = new Intent();
        intentSearchActivity.setClass(context.getApplicationContext(), SourceSearchActivity.class);
        Bundle bundle = new Bundle();
        if (viewpager.getCurrentItem() >= 0 && tabBeans != null && viewpager.getCurrentItem() < tabBeans.size() && tabBeans.get(viewpager.getCurrentItem()).getRstagId() > 0) {
            bundle.putInt("seed", tabBeans.get(viewpager.getCurrentItem()).getRstagId());
        } else {
            bundle.putInt("seed", 0);
        }
        intentSearchActivity.putExtras(bundle);
        startActivity(intentSearchActivity);

        EventTracker.getInstance().trackSimpleEvent(context, "home_search_click");
    }

    /**
     * Message counts are fetched only while a token is held. Every page refresh callback built in
     * buildPages comes through here.
     */
    private void loadMessagesIfReady() {
        if (!TextUtils.isEmpty(token)) {
            loadMessages();
        }
    }

    /**
     * Applies night or day resources to the header icons and to the page and dv backgrounds.
     * bottomTv gets the same gradient in both modes.
     */
    private void updateThemeIcons() {
        if (nightMode) {
            search_iv.setImageResource(R.mipmap.main_search_icon_n);
            scan_iv.setImageResource(R.drawable.scan_icon_n);
            notification_iv.setImageResource(R.mipmap.main_msg_icon_n);
            loadMoreSeedIv.setImageResource(R.mipmap.nav_load_more_channel_night);
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            bottomTv.setBackgroundResource(R.drawable.seed_gradient);
        } else {
            search_iv.setImageResource(R.mipmap.main_search_icon);
            scan_iv.setImageResource(R.drawable.scan_icon_n);
            notification_iv.setImageResource(R.drawable.notification_icon_n);
            loadMoreSeedIv.setImageResource(R.mipmap.nav_load_more_channel);
            page.setBackgroundColor(context.getResources().getColor(R.color.color_ff));
            dv.setBackgroundColor(context.getResources().getColor(R.color.white));
            bottomTv.setBackgroundResource(R.drawable.seed_gradient);
        }
    }

    /**
     * Rebuilds the seed pages in three passes over the index-aligned lists tabBeans, pageFragments
     * and pageAlphas. Seeds come first, with the recommend entry at index 0. Navigation-bar
     * entries are inserted from index 1, then extend tags are inserted at index 0 ahead of
     * everything. Example: extend tags [A, B], one navigation entry N and seeds S1, S2 give [B, A,
     * Recommend, N, S1, S2], so buildTopTabs opens item extendTags.size() = 2, the recommend page.
     */
    private void buildPages() {
        tabBeans.clear();
        pageFragments.clear();
        pageAlphas.clear();

        // The recommend entry is matched by id and inserted at index 0. Every other seed is
        // appended in seedTabs order.
        for (int i = 0; i < seedTabs.size(); i++) {
            int rsTagId = seedTabs.get(i).getId();
            if (rsTagId == recommendSeed.getId()) {
                NavigationBarBean bean = new NavigationBarBean();
                bean.setTitle(context.getResources().getString(R.string.first_page));

                recommendFragment = new RecommendFragment();
                // Write button on the recommend page. It re-reads the login flag and the
                // "Token_new" value into the shared userLoggedIn and token fields (token is also
                // what loadMessagesIfReady checks), then opens the post editor or prompts for
                // login. post_open is tracked in both cases.
                recommendFragment.setRefreshCallbackListener(new ClickCallback() {
                    @Override
                    public void onClick() {
                        try {
                            //写文章
                            userLoggedIn = prefs.getBoolean("user_login_state", false);
                            token = prefs.getString("Token_new", "");
                            if (userLoggedIn && !EmptyUtils.isEmptyString(token)) {
                                PostTopicActivity.startWithUserDraft(context, null, null, null);
                            } else {
                                ToastUtils.showToastWithAppContext(getResources().getString(R.string.post_login));
                                UserManager.getInstance().openLoginDefault(context);
                            }
                            AnalyticsTracker.getInstance().trackSimpleEvent(context, "post_open");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // onScaleChanged fades the tab strip and right_ll together as the recommend page
                // scrolls.
                recommendFragment.setScrollListener(new ScaleListener() {
                    @Override
                    public void onScaleChanged(float scale) {
                        hsv.setAlpha(scale);
                        right_ll.setAlpha(scale);
                    }

                    @Override
                    public void onItemScaleChanged(int position, float scale) {
                        // Item callbacks act only while this page is the current viewpager item,
                        // so callbacks from other pages leave the shared header alone. The scale
                        // is stored in pageAlphas for this index, and the titles are recoloured
                        // with from = 3, the seed-pager mode.
                        if (pageFragments.get(viewpager.getCurrentItem()) == recommendFragment) {
                            // When position > 0 and dv is not yet at alpha 1, dv is set to 1; in
                            // any other case dv takes the reported scale.
                            if (position > 0 && dv.getAlpha() != 1) {
                                dv.setAlpha(1);
                            } else {
                                dv.setAlpha(scale);
                            }
                            pageAlphas.set(viewpager.getCurrentItem(), scale);
                            updateTitleColors(scale, 3);
                        }
                    }
                });
                recommendFragment.setRefreshCallback(new RefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadMessagesIfReady();
                    }
                });

                // The recommend page starts at alpha 1 and goes to index 0 of all three lists,
                // which keeps them aligned.
                pageAlphas.add(1f);
                tabBeans.add(0, bean);
                pageFragments.add(0, recommendFragment);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("seedId", rsTagId);
                HandpickFragment adFragment5;
                // HandpickFragment instances are cached by seed id across rebuilds. A seed that
                // stays shown keeps its fragment and its arguments, which are set only when the
                // fragment is first created.
                if (handpickFragments.containsKey(rsTagId) && handpickFragments.get(rsTagId) != null) {
                    adFragment5 = handpickFragments.get(rsTagId);
                } else {
                    adFragment5 = new HandpickFragment();
                    handpickFragments.put(rsTagId, adFragment5);
                    adFragment5.setArguments(bundle);
                }
                HandpickFragment finalAdFragment5 = adFragment5;
                // Header handling matches the recommend page, except that the titles are
                // recoloured at full alpha once position > 0.
                adFragment5.setHeaderListener(new ScaleListener() {
                    @Override
                    public void onScaleChanged(float scale) {
                        hsv.setAlpha(scale);
                        right_ll.setAlpha(scale);
                    }

                    @Override
                    public void onItemScaleChanged(int position, float scale) {
                        if (pageFragments.get(viewpager.getCurrentItem()) == finalAdFragment5) {
                            if (position > 0 && dv.getAlpha() != 1) {
                                dv.setAlpha(1);
                            } else {
                                dv.setAlpha(scale);
                            }
                            pageAlphas.set(viewpager.getCurrentItem(), scale);
                            updateTitleColors(position > 0 ? 1 : scale, 3);
                        }
                    }
                });
                // Write-button handling here is the same as on the recommend page.
                adFragment5.setWriteListener(new ClickCallback() {
                    @Override
                    public void onClick() {
                        try {
                            //写文章
                            userLoggedIn = prefs.getBoolean("user_login_state", false);
                            token = prefs.getString("Token_new", "");
                            if (userLoggedIn && !EmptyUtils.isEmptyString(token)) {
                                PostTopicActivity.startWithUserDraft(context, null, null, null);
                            } else {
                                ToastUtils.showToastWithAppContext(getResources().getString(R.string.post_login));
                                UserManager.getInstance().openLoginDefault(context);
                            }
                            AnalyticsTracker.getInstance().trackSimpleEvent(context, "post_open");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                adFragment5.setRefreshListener(new RefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadMessagesIfReady();
                    }
                });
                // lastSeedIds maps a seedTabs position to the seed id shown there at the previous
                // build. A position that now holds a different seed marks its fragment pending
                // show; an unchanged or first-seen position clears the mark. Example: position 2
                // held seed 15 and now holds 20, so the fragment for 20 gets setPendingShow(true).
                Integer lastSeedId = lastSeedIds.get(i);
                if (lastSeedId != null && lastSeedId != rsTagId) {
                    lastSeedIds.put(i, rsTagId);
                    if (adFragment5 != null) {
                        adFragment5.setPendingShow(true);
                    }
                } else {
                    lastSeedIds.put(i, rsTagId);
                    if (adFragment5 != null) {
                        adFragment5.setPendingShow(false);
                    }
                }

                // Seed pages start at alpha 0, while recommend and web pages start at 1.
                pageFragments.add(adFragment5);
                pageAlphas.add(0f);
                NavigationBarBean bean = new NavigationBarBean();
                bean.setTitle(seedTabs.get(i).getTitle());
                bean.setRstagId(seedTabs.get(i).getId());
                tabBeans.add(bean);
            }
        }

        // Navigation-bar entries become WebFragment pages. Iterating from the end and inserting
        // each at index 1 puts them in cached order right after the recommend page. Example: [N0,
        // N1] inserts N1 and then N0 at 1, giving [R, N0, N1, ...]. addAll(1, ...) then puts their
        // beans at the same indices.
        if (!EmptyUtils.isEmptyList(extraTabBeans)) {
            for (int i = extraTabBeans.size() - 1; i >= 0; i--) {
                NavigationBarBean bean = extraTabBeans.get(i);
                final WebFragment webFragment = new WebFragment();
                Bundle bundle = new Bundle();
                int pageType = bean.getPage_type();
                bundle.putString("webUrl", bean.getUrl());
                bundle.putString("shareDecs", bean.getShare_desc());
                bundle.putString("shareImg", bean.getShare_img());
                bundle.putString("title", bean.getTitle());
                webFragment.setArguments(bundle);
                webFragment.setPageType(pageType);
                // Page type 3 keeps the tab strip and right_ll fully opaque whatever the scroll;
                // other page types fade them with the page.
                webFragment.setScrollListenerObj(new ScaleListener() {
                    @Override
                    public void onScaleChanged(float scale) {
                        if (pageType == 3) {
                            //常规白色页面,默认完全不透明
                            scale = 1f;
                        }
                        hsv.setAlpha(scale);
                        right_ll.setAlpha(scale);
                    }

                    @Override
                    public void onItemScaleChanged(int position, float scale) {
                        // Callbacks from a web page that is not the current item are ignored.
                        if (pageFragments.get(viewpager.getCurrentItem()) != webFragment) {
                            return;
                        }
                        if (position > 0 && dv.getAlpha() != 1) {
                            dv.setAlpha(1);
                        } else {
                            dv.setAlpha(scale);
                        }
                        pageAlphas.set(viewpager.getCurrentItem(), scale);
                        updateTitleColors(scale, 3);
                    }
                });
                webFragment.setRefreshListener(new RefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadMessagesIfReady();
                    }
                });

                // Each web page starts at alpha 1, inserted at the same index in both lists.
                pageFragments.add(1, webFragment);
                pageAlphas.add(1, 1f);
            }
            tabBeans.addAll(1, extraTabBeans);
        }

        // Extend tags become WebFragment pages in front of all other pages. Each is inserted at
        // index 0 in list order, so they end up reversed and the last tag becomes page 0. Their
        // header listener keeps the tab strip and right_ll fully opaque.
        if (!EmptyUtils.isEmptyList(extendTags)) {
            for (int i = 0; i < extendTags.size(); i++) {
                ExtendTagsBean bean = extendTags.get(i);
                NavigationBarBean tabBean = new NavigationBarBean();
                tabBean.setTitle(bean.getName());
                WebFragment webFragment = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", bean.getUrl());
                bundle.putString("title", bean.getName());
                webFragment.setArguments(bundle);
                webFragment.setScrollListenerObj(new ScaleListener() {
                    @Override
                    public void onScaleChanged(float scale) {
                        hsv.setAlpha(1);
                        right_ll.setAlpha(1);
                    }

                    @Override
                    public void onItemScaleChanged(int position, float scale) {
                        if (pageFragments.get(viewpager.getCurrentItem()) != webFragment) {
                            return;
                        }
                        if (position > 0 && dv.getAlpha() != 1) {
                            dv.setAlpha(1);
                        } else {
                            dv.setAlpha(scale);
                        }
                        dv.setAlpha(0);
                        pageAlphas.set(viewpager.getCurrentItem(), scale);
                        updateTitleColors(scale, 3);
                    }
                });
                webFragment.setRefreshListener(new RefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadMessagesIfReady();
                    }
                });
                pageFragments.add(0, webFragment);
                pageAlphas.add(0, 1f);
                tabBeans.add(0, tabBean);
            }
        }

        // Each rebuild creates a new adapter. An offscreen limit of 3 keeps up to three pages on
        // each side of the current one alive.
        seedPagerAdapter = new SeedPagerAdapter(getChildFragmentManager(), 1);
        viewpager.setAdapter(seedPagerAdapter);
        viewpager.setOffscreenPageLimit(3);
        // Drives the tab strip from the seed pager. onPageScrolled passes offsets to
        // updateTabTransition and flags real movement, onPageSelected pauses any playing video,
        // and the idle state finishes the switch.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                updateTabTransition(i, v, i1);
                // A positive pixel offset together with a positive fraction means the pager really
                // moved between pages.
                if (i1 > 0 && v > 0f) {
                    switchingPages = true;
                }
            }

            @Override
            public void onPageSelected(int i) {
                currentPageIndex = i;
                Jzvd.goOnPlayOnPause();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // State 0 is SCROLL_STATE_IDLE. A HandpickFragment that has just settled loads its
                // data if it has not requested it yet.
                if (i == 0 && pageFragments.get(viewpager.getCurrentItem()) instanceof HandpickFragment) {
                    ((HandpickFragment) pageFragments.get(viewpager.getCurrentItem())).loadIfNotRequested();
                }
                if (i == 0) {
                    // Recentres and restyles the tab strip on the page it settled on.
                    scrollToTab(currentPageIndex, true);
                    // 限制快速切换时的重复执行
                    long currentTime = System.currentTimeMillis();
                    // Idle callbacks within 100 ms of the last handled one are skipped.
                    // switchingPages and tabClicked are reset only when a callback is handled.
                    if (currentTime - lastPageChangeTime > 100) {
                        lastPageChangeTime = currentTime;
                        // Settling on page 0 with no positive scroll offset and no tab tap, as
                        // with a drag against the start of the first page, hides the seed pager
                        // and shows viewpager1 at item 2. It also stores 2 as the startup choice.
                        if (!switchingPages && !tabClicked && currentPageIndex == 0) {
                            // 切换到下一个Fragment
                            hsv.setVisibility(View.INVISIBLE);
                            right_ll.setVisibility(View.INVISIBLE);
                            dv.setVisibility(View.GONE);
                            viewpager.setVisibility(View.GONE);
                            viewpager1.setVisibility(View.VISIBLE);
                            if (menuLl != null) {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menuLl.getLayoutParams();
                                layoutParams.topMargin = StatusBarHelper.Companion.getStatusBarHeight(getActivity());
                                layoutParams.bottomMargin = ScreenUtils.dip2px(getActivity(), 10);
                                menuLl.setLayoutParams(layoutParams);
                            }
                            scan_iv.setImageResource(R.drawable.scan_icon_n);
                            search_iv.setImageResource(R.mipmap.main_search_icon);
                            notification_iv.setImageResource(R.drawable.notification_icon_n);
                            if (currentPageIndex == 0) {
                                viewpager1.setCurrentItem(2);
                                SharedPreferencesUtils.getInstance().saveInt("startup_into_tag", 2);
                                updateTitleColors(dv.getAlpha(), 2);
                            }
                        }
                        // 重置状态
                        switchingPages = false;
                        tabClicked = false;
                    }
                }
            }
        });
        // The adapter gets the assembled list. The seed pager stays hidden until the startup
        // choice below is applied.
        seedPagerAdapter.setFragments(pageFragments);
        viewpager.setVisibility(View.GONE);

        // viewpager1's fragments are recreated on every rebuild, and each one's refresh callback
        // reloads message counts.
        mainFragments.clear();
        final FollowPeopleDynamicFragment focusCardFragment = new FollowPeopleDynamicFragment();
        focusCardFragment.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                loadMessagesIfReady();
            }
        });
        mainFragments.add(focusCardFragment);
        final HotListFragment hotListFragment = new HotListFragment();
        hotListFragment.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                loadMessagesIfReady();
            }
        });
        mainFragments.add(hotListFragment);
        final BBSRecommendFragment bbsRecommendFragment = new BBSRecommendFragment();
        // The BBS section's "more" action sends a local Go_to_find_module broadcast through
        // LocalBroadcastManager.
        bbsRecommendFragment.setMoreListener(new OnCompleteCallback() {
            @Override
            public void onComplete() {
                Intent intent = new Intent();
                intent.setAction("Go_to_find_module");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
        bbsRecommendFragment.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                loadMessagesIfReady();
            }
        });
        // Its write button does what the bottom bar's post button does, as on the community page.
        bbsRecommendFragment.setClickListener(() -> getActivity().findViewById(R.id.send_post_ll).performClick());
        mainFragments.add(bbsRecommendFragment);
        // Index 3 holds an empty Fragment. Settling on it in viewpager1 swaps in the seed pager,
        // which matches the value 3 in startup_into_tag and menu title 3.
        mainFragments.add(new Fragment());

        mainPagerAdapter = new SeedsPagerAdapter(getChildFragmentManager());
        viewpager1.setAdapter(mainPagerAdapter);
        viewpager1.setOffscreenPageLimit(4);
        mainPagerAdapter.setFragments(mainFragments);
        // Restores the last chosen section. The default is viewpager1 item 2, and a stored 3 shows
        // the seed pager instead.
        if (SharedPreferencesUtils.getInstance().getIntWithDefault("startup_into_tag", 2) == 3) {
            viewpager.setVisibility(View.VISIBLE);
            viewpager1.setVisibility(View.GONE);
        } else {
            viewpager.setVisibility(View.GONE);
            viewpager1.setVisibility(View.VISIBLE);
            viewpager1.setCurrentItem(SharedPreferencesUtils.getInstance().getIntWithDefault("startup_into_tag", 2));
        }
        // Clearing first keeps a single listener on viewpager1, even though buildPages runs on
        // every rebuild.
        viewpager1.clearOnPageChangeListeners();
        viewpager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // A pixel offset of 0 means viewpager1 rests on page i. Any page other than 3
                // keeps viewpager1 shown and saves i. Page 3 shows the seed pager, saves 3 and
                // switches to the seed-pager header: no bottom margin on menuLl, extra padding on
                // the strip and a bottom margin on right_ll.
                if (i1 == 0) {
                    if (i != 3) {
                        hsv.setVisibility(View.INVISIBLE);
                        right_ll.setVisibility(View.INVISIBLE);
                        dv.setVisibility(View.GONE);
                        viewpager.setVisibility(View.GONE);
                        viewpager1.setVisibility(View.VISIBLE);
                        SharedPreferencesUtils.getInstance().saveInt("startup_into_tag", i);
                        if (menuLl != null) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menuLl.getLayoutParams();
                            layoutParams.topMargin = StatusBarHelper.Companion.getStatusBarHeight(getActivity());
                            layoutParams.bottomMargin = ScreenUtils.dip2px(getActivity(), 10);
                            menuLl.setLayoutParams(layoutParams);
                        }
                        scan_iv.setImageResource(R.drawable.scan_icon_n);
                        search_iv.setImageResource(R.mipmap.main_search_icon);
                        notification_iv.setImageResource(R.drawable.notification_icon_n);
                    } else {
                        hsv.setVisibility(View.VISIBLE);
                        right_ll.setVisibility(View.VISIBLE);
                        dv.setVisibility(View.VISIBLE);
                        viewpager.setVisibility(View.VISIBLE);
                        viewpager1.setVisibility(View.GONE);
                        SharedPreferencesUtils.getInstance().saveInt("startup_into_tag", 3);
                        if (menuLl != null) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menuLl.getLayoutParams();
                            layoutParams.topMargin = StatusBarHelper.Companion.getStatusBarHeight(getActivity());
                            layoutParams.bottomMargin = 0;
                            menuLl.setLayoutParams(layoutParams);
                        }
                        hsv.setPadding(ScreenUtils.dip2px(getActivity(), 18), 0, 0, ScreenUtils.dip2px(getActivity(), 23));
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) right_ll.getLayoutParams();
                        layoutParams.bottomMargin = ScreenUtils.dip2px(getActivity(), 8);
                        right_ll.setLayoutParams(layoutParams);
                    }
                    // Recolours the menu titles for i; when i is 3 the colours follow dv's current
                    // alpha.
                    updateTitleColors(dv.getAlpha(), i);
                }
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Centres the tab at position in the strip. When scroll is true and the position changed, it
     * also restyles every tab and the header icons.
     */
    private void scrollToTab(int position, boolean scroll) {
        View currentView = topLl.getChildAt(position);
        int barLeft = currentView.getLeft();
        int barWidth = currentView.getMeasuredWidth();
        // Example: a tab at left 300 px with width 100 px on a 1080 px window gives 300 + 50 - 540
        // = -190. HorizontalScrollView clamps such a target to its start.
        int scrollLeft = barLeft + barWidth / 2 - ScreenUtils.getWindowWidth(context) / 2;
        if (hsv != null) {
            hsv.smoothScrollTo(scrollLeft, 0);
        }
        if (!scroll) {
            return;
        }
        // Styling uses the current page's top alpha, with page type 3 treated as alpha 1. Below
        // 0.5 the selected title and icons take the white or _w variants; at 0.5 or above they
        // take color_1380f0 and the normal or night icons.
        if (currentTabIndex != position) {
            currentTabIndex = position;
            // bean keeps the last tab's value for the trailing placeholder view
            NavigationBarBean bean = null;
            float currentAlpha = pageFragments.get(currentPageIndex).getTopAlpha();
            int currentPageType = pageFragments.get(currentPageIndex).getPageType();
            for (int i = 0; i < topLl.getChildCount(); i++) {
                View tabRoot = topLl.getChildAt(i);
                if (i < tabBeans.size()) {
                    bean = tabBeans.get(i);
                }
                TextView title = tabRoot.findViewById(R.id.title_head);
                ImageView titleIcon = tabRoot.findViewById(R.id.title_iv);
                ImageView titleIconSelected = tabRoot.findViewById(R.id.title_iv_s);
                if (currentPageType == 3) {
                    currentAlpha = 1f;
                }
                // The selected tab shows its selected image if it has one, else its normal image,
                // else its text. Image widths keep the image's ratio at selectedIconSize. Example:
                // selectedIconSize 40 and normal size {120, 60} give a width of 40 * 120 / 60 =
                // 80.
                if (position == i) {
                    title.setTextColor(ContextCompat.getColor(context, currentAlpha < 0.5f ? R.color.white : R.color.color_1380f0));
                    search_iv.setImageResource(currentAlpha < 0.5f ? R.mipmap.main_search_icon_w : (nightMode ? R.mipmap.main_search_icon_n : R.mipmap.main_search_icon));
                    scan_iv.setImageResource(currentAlpha < 0.5f ? R.drawable.scan_icon : (nightMode ? R.drawable.scan_icon_n : R.drawable.scan_icon_n));
                    notification_iv.setImageResource(currentAlpha < 0.5f ? R.drawable.notification_icon : (nightMode ? R.drawable.notification_icon_n : R.drawable.notification_icon_n));
                    loadMoreSeedIv.setImageResource(currentAlpha < 0.5f ? R.mipmap.nav_load_more_channel_w : (nightMode ? R.mipmap.nav_load_more_channel_night : R.mipmap.nav_load_more_channel));
                    title.setTypeface(Typeface.DEFAULT_BOLD);
                    float currentSizeLeft = titleSizeSmall;
                    title.setTextSize(currentSizeLeft);
                    if (bean != null && bean.isHasImgSelect()) {
                        titleIconSelected.setVisibility(View.VISIBLE);
                        title.setVisibility(View.GONE);
                        titleIcon.setVisibility(View.GONE);
                    } else if (bean != null && bean.isHasImg()) {
                        titleIcon.setVisibility(View.VISIBLE);
                        title.setVisibility(View.GONE);
                        titleIconSelected.setVisibility(View.GONE);
                    } else {
                        title.setVisibility(View.VISIBLE);
                        titleIcon.setVisibility(View.GONE);
                        titleIconSelected.setVisibility(View.GONE);
                    }
                    if (bean != null && bean.isHasImg()) {
                        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) titleIcon.getLayoutParams();
                        iconParams.height = selectedIconSize;
                        iconParams.width = selectedIconSize * bean.getNormals()[0] / bean.getNormals()[1];
                        titleIcon.setLayoutParams(iconParams);
                    }
                    if (bean != null && bean.isHasImgSelect()) {
                        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) titleIconSelected.getLayoutParams();
                        iconParams.height = selectedIconSize;
                        iconParams.width = selectedIconSize * bean.getSelects()[0] / bean.getSelects()[1];
                        titleIconSelected.setLayoutParams(iconParams);
                    }
                } else {
                    // Unselected tabs show their normal image or their text, never the selected
                    // image, sized to normalIconSize. The text colour is color_fff7e8 when the
                    // alpha is below 0.5 and color_94a3b4 otherwise.
                    ScreenUtils.setDefaultTypeface(title, false);
                    title.setTextColor(ContextCompat.getColor(context, currentAlpha < 0.5f ? R.color.color_fff7e8 : R.color.color_94a3b4));
                    float currentSizeLeft = titleSizeSmall;
                    title.setTextSize(currentSizeLeft);
                    if (bean != null && bean.isHasImg()) {
                        title.setVisibility(View.GONE);
                        titleIconSelected.setVisibility(View.GONE);
                        titleIcon.setVisibility(View.VISIBLE);
                    } else {
                        title.setVisibility(View.VISIBLE);
                        titleIcon.setVisibility(View.GONE);
                        titleIconSelected.setVisibility(View.GONE);
                    }
                    if (bean != null && bean.isHasImg()) {
                        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) titleIcon.getLayoutParams();
                        iconParams.height = normalIconSize;
                        iconParams.width = normalIconSize * bean.getNormals()[0] / bean.getNormals()[1];
                        titleIcon.setLayoutParams(iconParams);
                    }
                    if (bean != null && bean.isHasImgSelect()) {
                        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) titleIconSelected.getLayoutParams();
                        iconParams.height = normalIconSize;
                        iconParams.width = normalIconSize * bean.getSelects()[0] / bean.getSelects()[1];
                        titleIconSelected.setLayoutParams(iconParams);
                    }
                }
            }
        }
    }

    /**
     * Called on each viewpager scroll frame with position i, fraction v and pixel offset i1. It
     * first picks which tab counts as current, switching at the half-way point. It then
     * interpolates dv's alpha and both tabs' icon sizes between page i and page i + 1. Any
     * exception is printed and the rest of the frame is skipped, leaving the layout already
     * applied.
     */
    private void updateTabTransition(int i, float v, int i1) {
        try {
            if (i1 < 0) {
                return;
            }
            if (topLl.getChildCount() == 0) {
                return;
            }
            double cv = v;
            // Example: with i = 2, v = 0.7 makes tab 3 current and v = 0.3 keeps tab 2; v exactly
            // 0.5 changes neither.
            if (cv > 0.5) {
                currentPageIndex = i + 1;
                scrollToTab(i + 1, true);
            } else if (cv < 0.5) {
                currentPageIndex = i;
                scrollToTab(i, true);
            }
            if (v >= 0f) {//ViewPager在滑动
                currentTabBean = tabBeans.get(i);
                currentFragment = pageFragments.get(i);
                if (i + 1 < tabBeans.size()) {
                    nextTabBean = tabBeans.get(i + 1);
                } else {
                    nextTabBean = null;
                }
                if (i + 1 < pageFragments.size()) {
                    nextFragment = pageFragments.get(i + 1);
                } else {
                    nextFragment = null;
                }

                // Example: v = 0.25 gives titleSizeLeft = 16 + 0.75 * 4 = 19 and titleSizeRight =
                // 17.
                titleSizeLeft = titleSizeSmall + (1 - v) * titleSizeDelta;
                titleSizeRight = titleSizeSmall + v * titleSizeDelta;

                View leftLinearRoot = topLl.getChildAt(i);
                leftTitleView = leftLinearRoot.findViewById(R.id.title_head);
                // dv's alpha moves linearly from the current page's top alpha to the next page's.
                // Example: alphas 0 and 1 at v = 0.25 give 0.25. On the last page there is no next
                // page, so the current alpha is used as is.
                if (nextFragment != null) {
                    dv.setAlpha(currentFragment.getTopAlpha() + (nextFragment.getTopAlpha() - currentFragment.getTopAlpha()) * v);//修改底线颜色过渡
                    View rightLinearRoot = topLl.getChildAt(i + 1);
                    rightTitleView = rightLinearRoot.findViewById(R.id.title_head);
                } else {
                    dv.setAlpha(currentFragment.getTopAlpha());
                }


                // The outgoing tab's icon shrinks from the selected size to the normal size as v
                // rises. Example: normalIconSize 32 and iconSizeDelta 8 at v = 0.25 give 32 + 8 *
                // 0.75 = 38 px, and the width is scaled by the image's width-to-height ratio.
                if (currentTabBean != null && currentTabBean.isHasImg()) {
                    selectedIconSizeNow = (normalIconSize + (iconSizeDelta) * (1 - v));
                    leftTitleIcon = leftLinearRoot.findViewById(R.id.title_iv);

                    leftIconParams = (RelativeLayout.LayoutParams) leftTitleIcon.getLayoutParams();
                    leftIconParams.height = (int) selectedIconSizeNow;
                    leftIconParams.width = (int) (selectedIconSizeNow * currentTabBean.getNormals()[0] / currentTabBean.getNormals()[1]);
                    leftTitleIcon.setLayoutParams(leftIconParams);
                }
                if (currentTabBean != null && currentTabBean.isHasImgSelect()) {
                    // When the tab also has a normal image, the size was already computed above
                    // for this frame.
                    if (!currentTabBean.isHasImg()) {
                        selectedIconSizeNow = (normalIconSize + (iconSizeDelta) * (1 - v));
                    }
                    leftTitleIconSelected = leftLinearRoot.findViewById(R.id.title_iv_s);
                    leftSelectedIconParams = (RelativeLayout.LayoutParams) leftTitleIconSelected.getLayoutParams();
                    leftSelectedIconParams.height = (int) selectedIconSizeNow;
                    leftSelectedIconParams.width = (int) (selectedIconSizeNow * currentTabBean.getSelects()[0] / currentTabBean.getSelects()[1]);
                    leftTitleIconSelected.setLayoutParams(leftSelectedIconParams);
                }

                // The incoming tab's icon grows the other way: 32 + 8 * 0.25 = 34 px in the same
                // example.
                if (nextTabBean != null && nextTabBean.isHasImg()) {
                    normalIconSizeNow = (normalIconSize + (iconSizeDelta) * v);
                    View rightLinearRoot = topLl.getChildAt(i + 1);
                    rightTitleIcon = rightLinearRoot.findViewById(R.id.title_iv);

                    rightIconParams = (RelativeLayout.LayoutParams) rightTitleIcon.getLayoutParams();
                    rightIconParams.height = (int) normalIconSizeNow;
                    rightIconParams.width = (int) (normalIconSizeNow * nextTabBean.getNormals()[0] / nextTabBean.getNormals()[1]);
                    rightTitleIcon.setLayoutParams(rightIconParams);
                }
                if (nextTabBean != null && nextTabBean.isHasImgSelect()) {
                    if (!nextTabBean.isHasImg()) {
                        normalIconSizeNow = (normalIconSize + (iconSizeDelta) * v);
                    }
                    View rightLinearRoot = topLl.getChildAt(i + 1);
                    rightTitleIconSelected = rightLinearRoot.findViewById(R.id.title_iv_s);
                    rightSelectedIconParams = (RelativeLayout.LayoutParams) rightTitleIconSelected.getLayoutParams();
                    rightSelectedIconParams.height = (int) normalIconSizeNow;
                    rightSelectedIconParams.width = (int) (normalIconSizeNow * nextTabBean.getSelects()[0] / nextTabBean.getSelects()[1]);
                    rightTitleIconSelected.setLayoutParams(rightSelectedIconParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recolours the seed tabs for the current viewpager item, then the menu titles. from is the
     * active menu index. With 3, the seed pager, the menu colours follow alpha, and below 0.5
     * gives the white set. Any other value highlights that menu title with color_1380f0 and dims
     * the rest, using night variants when nightMode is set.
     */
    private void updateTitleColors(float alpha, int from) {
        // topLl must hold at least pageFragments.size() children; buildTopTabs adds one more than
        // that.
        for (int i = 0; i < pageFragments.size(); i++) {
            TextView theTextView = topLl.getChildAt(i).findViewById(R.id.title_head);
            if (i == viewpager.getCurrentItem()) {
                theTextView.setTextColor(alpha < 0.5f ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.color_1380f0));
                search_iv.setImageResource(alpha < 0.5f ? R.mipmap.main_search_icon_w : (nightMode ? R.mipmap.main_search_icon_n : R.mipmap.main_search_icon));
                scan_iv.setImageResource(alpha < 0.5f ? R.drawable.scan_icon : (nightMode ? R.drawable.scan_icon_n : R.drawable.scan_icon_n));
                notification_iv.setImageResource(alpha < 0.5f ? R.drawable.notification_icon : (nightMode ? R.drawable.notification_icon_n : R.drawable.notification_icon_n));
                loadMoreSeedIv.setImageResource(alpha < 0.5f ? R.mipmap.nav_load_more_channel_w : (nightMode ? R.mipmap.nav_load_more_channel_night : R.mipmap.nav_load_more_channel));
            } else {
                theTextView.setTextColor(alpha < 0.5f ? ContextCompat.getColor(context, R.color.color_fff7e8) : ContextCompat.getColor(context, R.color.color_94a3b4));
            }
        }
        for (int i = 0; i < titleViews.size(); i++) {
            if (from == 3) {
                if (i == 3) {
                    titleViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    titleViews.get(i).setTypeface(Typeface.DEFAULT_BOLD);
                    titleViews.get(i).setTextColor(alpha < 0.5f ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.color_1380f0));
                    indicatorViews.get(i).setVisibility(View.VISIBLE);
                    indicatorViews.get(i).setBackground(alpha < 0.5f ? ContextCompat.getDrawable(context, R.drawable.solid_ffffff_50) : ContextCompat.getDrawable(context, R.drawable.solid_1380f0_50));
                } else {
                    titleViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    titleViews.get(i).setTypeface(Typeface.DEFAULT);
                    titleViews.get(i).setTextColor(alpha < 0.5f ? ContextCompat.getColor(context, R.color.color_fff7e8) : ContextCompat.getColor(context, R.color.color_94a3b4));
                    indicatorViews.get(i).setVisibility(View.INVISIBLE);
                    indicatorViews.get(i).setBackground(alpha < 0.5f ? ContextCompat.getDrawable(context, R.drawable.solid_fff7e8_50) : ContextCompat.getDrawable(context, R.drawable.solid_94a3b4_50));
                }
            } else {
                if (i == from) {
                    titleViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    titleViews.get(i).setTypeface(Typeface.DEFAULT_BOLD);
                    titleViews.get(i).setTextColor(ContextCompat.getColor(context, R.color.color_1380f0));
                    indicatorViews.get(i).setVisibility(View.VISIBLE);
                    indicatorViews.get(i).setBackground(ContextCompat.getDrawable(context, R.drawable.solid_1380f0_50));
                } else {
                    titleViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    titleViews.get(i).setTypeface(Typeface.DEFAULT);
                    titleViews.get(i).setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_73808E : R.color.color_94a3b4));
                    indicatorViews.get(i).setVisibility(View.INVISIBLE);
                    indicatorViews.get(i).setBackground(ContextCompat.getDrawable(context, nightMode ? R.drawable.solid_73808e_50 : R.drawable.solid_94a3b4_50));
                }
            }
        }
        // This runs last, so it overrides the first loop's choice for the scan, search and
        // notification icons; only loadMoreSeedIv keeps that choice. Outside the seed pager,
        // scan_icon_n, main_search_icon and notification_icon_n are used whatever the alpha.
        if (from == 3) {
            updateTopIcons(alpha < 0.5f);
        } else {
            updateTopIcons(false);
        }
    }

    /**
     * Holds one tab view per seed page in pageFragments order, followed by one invisible trailing
     * view; hsv scrolls it.
     */
    @Bind(R.id.top_ll)
    public LinearLayout topLl;
    @Bind(2131298681)
    public HorizontalScrollView hsv;
    @Bind(2131297005)
    public TextView bottomTv;
    @Bind(2131300710)
    public RelativeLayout page;
    @Bind(2131297995)
    public View dv;

    /**
     * initFields builds this with id 99 and the recommend title. loadNavigationCache, showData and
     * the SEED_CHANGE event put it first in seedTabs, and buildPages recognises it by that id.
     */
    private SeedSimpleBean recommendSeed;

    /**
     * Seed entries that pages are built from, recommend first. showData replaces the list when the
     * server list differs.
     */
    private List<SeedSimpleBean> seedTabs = new ArrayList<>();
    /**
     * pageFragments, tabBeans and pageAlphas share indices: element k of each describes seed page
     * k and topLl child k.
     */
    private final ArrayList<BaseFragment> pageFragments = new ArrayList<>();
    private final List<NavigationBarBean> tabBeans = new ArrayList<>();
    /**
     * Cached navigation-bar entries, shown as web pages right after the recommend page. They are
     * loaded from "navigation_bar" and replaced by showData.
     */
    private List<NavigationBarBean> extraTabBeans = new ArrayList<>();
    /**
     * Cached extend tags, loaded from "EXTEND_TAGS" and shown as web pages before the recommend
     * page.
     */
    private List<ExtendTagsBean> extendTags = new ArrayList<>();
    /**
     * tabPositions holds each tab's running start offset in pixels, summed from target widths
     * without margins. tabWidths holds each width; the last real tab's width is added twice,
     * followed by a 50 dp entry for the trailing view.
     */
    private final List<Integer> tabWidths = new ArrayList<>();
    private final List<Integer> tabPositions = new ArrayList<>();
    private final float titleSizeDelta;
    private BaseFragment currentFragment;
    /**
     * Request parameters. setSeedIdsParam clears the map first, so only token and seedIds remain.
     */
    private Map<String, Object> params = new HashMap<>();
    private Map<String, Object> adRequestParams = new HashMap<>();
    /**
     * Title sizes in sp for the selected and normal states.
     */
    private float titleSizeBig = 20f, titleSizeSmall = 16f;
    /**
     * Line heights measured once at the big and small title sizes; zero means not yet measured.
     */
    private int bigLineHeight, smallLineHeight;
    private BaseFragment nextFragment;
    /**
     * Per-side tab margin in dp.
     */
    private int tabPadding = 1;
    /**
     * Top alpha per seed page, written by the page scroll listeners and aligned with
     * pageFragments.
     */
    private List<Float> pageAlphas = new ArrayList<>();
    /**
     * Maps a seed id to its HandpickFragment, reused across rebuilds.
     */
    private HashMap<Integer, HandpickFragment> handpickFragments = new HashMap<>();
    /**
     * Maps a seedTabs position to the seed id shown there at the last buildPages run.
     */
    private HashMap<Integer, Integer> lastSeedIds = new HashMap<>();
    /**
     * Read from "isNight" in initFields and again on Change_Night_State.
     */
    private boolean nightMode;

    /**
     * Centres the strip on the first tab using the stored offsets. buildTopTabs posts this to hsv,
     * so it runs after the current rebuild returns.
     */
    private void scrollToFirstTab() {
        int barLeft = tabPositions.get(0);
        int barWidth = tabWidths.get(0);
        int scrollLeft = barLeft + barWidth / 2 - ScreenUtils.getWindowWidth(context) / 2;
        if (hsv != null) {
            hsv.smoothScrollTo(scrollLeft, 0);
        }
    }

    /**
     * Opens the channel screen and logs the click.
     */
    private void onLoadMoreClick(View view) {
        ChannelActivity.start(context);
        EventTracker.getInstance().trackSimpleEvent(context, "home_topic_square_click");
    }

    /**
     * Handles menu title clicks. Any position except 3 shows viewpager1 at that item, while 3
     * shows the seed pager at currentPageIndex. Either way the choice is saved as
     * startup_into_tag, and the header margins and colours are set to match.
     */
    private void onMenuTitleClick(int position, View view) {
        if (position != 3) {
            // 切换到下一个Fragment
            hsv.setVisibility(View.INVISIBLE);
            right_ll.setVisibility(View.INVISIBLE);
            dv.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);
            viewpager1.setVisibility(View.VISIBLE);
            viewpager1.setCurrentItem(position);
            SharedPreferencesUtils.getInstance().saveInt("startup_into_tag", position);
            if (menuLl != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menuLl.getLayoutParams();
                layoutParams.topMargin = StatusBarHelper.Companion.getStatusBarHeight(getActivity());
                layoutParams.bottomMargin = ScreenUtils.dip2px(getActivity(), 10);
                menuLl.setLayoutParams(layoutParams);
            }
            scan_iv.setImageResource(R.drawable.scan_icon_n);
            search_iv.setImageResource(R.mipmap.main_search_icon);
            notification_iv.setImageResource(R.drawable.notification_icon_n);
        } else {
            hsv.setVisibility(View.VISIBLE);
            right_ll.setVisibility(View.VISIBLE);
            dv.setVisibility(View.VISIBLE);
            viewpager.setVisibility(View.VISIBLE);
            viewpager1.setVisibility(View.GONE);
            viewpager.setCurrentItem(currentPageIndex);
            SharedPreferencesUtils.getInstance().saveInt("startup_into_tag", 3);
            if (menuLl != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menuLl.getLayoutParams();
                layoutParams.topMargin = StatusBarHelper.Companion.getStatusBarHeight(getActivity());
                layoutParams.bottomMargin = 0;
                menuLl.setLayoutParams(layoutParams);
            }
            hsv.setPadding(ScreenUtils.dip2px(getActivity(), 18), 0, 0, ScreenUtils.dip2px(getActivity(), 23));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) right_ll.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.dip2px(getActivity(), 8);
            right_ll.setLayoutParams(layoutParams);
        }
        // Colours use dv's alpha as it stands after the switch.
        updateTitleColors(dv.getAlpha(), position);
    }

    /**
     * Finds which tab owns the tapped text by comparing view identity, then changes page or
     * reselects.
     */
    private void onTitleClick(View v) {
        // Marks the tap so that the viewpager idle handler does not switch to viewpager1 when this
        // lands on page 0.
        tabClicked = true;
        for (int i = 0; i < topLl.getChildCount(); i++) {
            View theTabRoot = topLl.getChildAt(i);
            TextView theTextView = theTabRoot.findViewById(R.id.title_head);
            if (v == theTextView) {
                if (viewpager.getCurrentItem() != i) {
                    viewpager.setCurrentItem(i);
                } else {
                    // Tapping the tab that is already current calls onTabReselected on its page
                    // instead of changing page.
                    pageFragments.get(viewpager.getCurrentItem()).onTabReselected();
                }
            }
        }
    }

    /**
     * Same lookup as onTitleClick, matching the tab's selected-state image.
     */
    private void onIconSelClick(View v) {
        for (int i = 0; i < topLl.getChildCount(); i++) {
            View theTabRoot = topLl.getChildAt(i);
            ImageView theImageView = theTabRoot.findViewById(R.id.title_iv_s);
            if (v == theImageView) {
                if (viewpager.getCurrentItem() != i) {
                    viewpager.setCurrentItem(i);
                } else {
                    pageFragments.get(viewpager.getCurrentItem()).onTabReselected();
                }
            }
        }
    }

    /**
     * Same lookup as onTitleClick, matching the tab's normal image.
     */
    private void onIconClick(View v) {
        for (int i = 0; i < topLl.getChildCount(); i++) {
            View theTabRoot = topLl.getChildAt(i);
            ImageView theImageView = theTabRoot.findViewById(R.id.title_iv);
            if (v == theImageView) {
                if (viewpager.getCurrentItem() != i) {
                    viewpager.setCurrentItem(i);
                } else {
                    pageFragments.get(viewpager.getCurrentItem()).onTabReselected();
                }
            }
        }
    }

    /**
     * Replaces all request parameters with the current token and the comma-separated seed ids.
     */
    public void setSeedIdsParam(String seedExtra) {
        params.clear();
        params.put("token", token);
        params.put("seedIds", seedExtra);
    }

    /**
     * Order matters: buildTopTabs reads the lists that buildPages fills.
     */
    public void rebuildTabs() {
        buildPages();
        buildTopTabs();
    }

    /**
     * Rebuilds the tab strip from tabBeans, one tab view per page plus an invisible trailing view,
     * and sizes each tab from its images or its text. Afterwards it opens the recommend page,
     * applies the first styling and centres the strip.
     */
    private void buildTopTabs() {
        topLl.removeAllViews();
        tabPositions.clear();
        tabWidths.clear();
        // Forces the next scrollToTab call to restyle every tab.
        currentTabIndex = -1;
        // Read before setCurrentItem below, so tabs are built with the previously current index
        // marked selected.
        currentPageIndex = viewpager.getCurrentItem();
        int tinyMargin = ScreenUtils.dp2px(context, 8);
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, tinyMargin);
        dividerLayoutParams.setMargins(ScreenUtils.dp2px(context, 13), 0, ScreenUtils.dp2px(context, 13), 0);
        // bottomTv becomes 8 dp tall with 13 dp side margins.
        bottomTv.setLayoutParams(dividerLayoutParams);
        int smallMargin = ScreenUtils.dp2px(context, tabPadding);
        tabViews = new ArrayList<>();
        int startPos = 0;
        // Runs one step past the last page. Each step below pageFragments.size() builds the tab
        // for that page, and the extra step adds the invisible trailing view.
        for (int i = 0; i <= pageFragments.size(); i++) {
            if (i < pageFragments.size()) {
                boolean isSelected = (i == currentPageIndex);
                NavigationBarBean bean = tabBeans.get(i);
                View headlineTabs = LayoutInflater.from(context).inflate(R.layout.head_line_top_relativelayout, null);

                tabViews.add(headlineTabs);
                topLl.addView(headlineTabs);
                dividerLayoutParams = (LinearLayout.LayoutParams) headlineTabs.getLayoutParams();
                // A tab uses images when either URL is non-empty. An image counts only if
                // AppUtils.parseImageSize returns exactly two numbers, width and height.
                boolean shouldHaveImg = !(TextUtils.isEmpty(bean.getImg()) && TextUtils.isEmpty(bean.getImgSelected()));
                TextView title = headlineTabs.findViewById(R.id.title_head);
                ImageView titleIcon = headlineTabs.findViewById(R.id.title_iv);
                ImageView titleIconSelected = headlineTabs.findViewById(R.id.title_iv_s);
                title.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSizeBig);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                // Line heights and icon sizes are measured once, on the first tab ever built, and
                // kept across rebuilds. The title is set to titleSizeBig bold just above for this
                // measure.
                if (bigLineHeight == 0) {
                    bigLineHeight = title.getLineHeight();
                    selectedIconSize = (int) (bigLineHeight * 0.8f);
                }
                // Measured at titleSizeBig bold, so a text tab reserves the width of its largest
                // style.
                int titleWidth = (int) title.getPaint().measureText(bean.getTitle());
                // The first time only, the paint switches to titleSizeSmall regular to read the
                // small line height.
                if (smallLineHeight == 0) {
                    title.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSizeSmall);
                    title.setTypeface(Typeface.DEFAULT);
                    smallLineHeight = title.getLineHeight();
                    normalIconSize = (int) (smallLineHeight * 0.8f);
                }
                if (iconSizeDelta == 0) {
                    iconSizeDelta = selectedIconSize - normalIconSize;
                }
                dividerLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;

                boolean normalIconReady = false;
                boolean selectedIconReady = false;
                int targetWidth = 0;

                if (shouldHaveImg) {
                    int[] normals = AppUtils.parseImageSize(bean.getImg());
                    int[] selects = AppUtils.parseImageSize(bean.getImgSelected());
                    // A normal image sets the tab width from the big line height and the image
                    // ratio, and starts normalIconSize tall. Example: bigLineHeight 50 and size
                    // {100, 50} give targetWidth 100; with normalIconSize 32 the icon is 64 by 32.
                    if (normals.length == 2) {
                        normalIconReady = true;
                        targetWidth = Math.max(targetWidth, bigLineHeight * normals[0] / normals[1]);//取图片initHeight计算的宽度
                        int iconHeight = normalIconSize;
                        int iconWidth = normals[0] * iconHeight / normals[1];
                        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
                        iconLayoutParams.setMargins(i == 0 ? 0 : smallMargin, 0, smallMargin, 0);
                        iconLayoutParams.bottomMargin = (int) (smallLineHeight * 0.1f);
                        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        iconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        titleIcon.setLayoutParams(iconLayoutParams);

                        GlideUtils.loadTransparentPlaceholder(requestManager, titleIcon, bean.getImg());
                        // On the selected tab the normal icon is hidden, leaving the space to the
                        // selected icon.
                        titleIcon.setVisibility(isSelected ? View.INVISIBLE : View.VISIBLE);
                        bean.setHasImg(true);
                        bean.setNormals(normals);
                    } else {
                        titleIcon.setVisibility(View.GONE);
                    }
                    if (selects.length == 2) {//Selected图片正常加载，
                        selectedIconReady = true;
                        targetWidth = Math.max(targetWidth, bigLineHeight * selects[0] / selects[1]);//取图片initHeight计算的宽度
                        // A selected image is drawn at selectedIconSize only on the selected tab,
                        // and only when the tab also has a normal image; otherwise it is drawn at
                        // normalIconSize.
                        int iconWidth = normalIconReady && isSelected ? selectedIconSize * selects[0] / selects[1] : normalIconSize * selects[0] / selects[1];
                        int iconHeight = normalIconReady && isSelected ? selectedIconSize : normalIconSize;
                        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
                        iconLayoutParams.setMargins(i == 0 ? 0 : smallMargin, 0, smallMargin, 0);
                        iconLayoutParams.bottomMargin = (int) (smallLineHeight * 0.1f);
                        titleIconSelected.setLayoutParams(iconLayoutParams);
                        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        iconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                        GlideUtils.loadTransparentPlaceholder(requestManager, titleIconSelected, bean.getImgSelected());
                        // The selected image is hidden on an unselected tab that has a normal
                        // image to show, and visible otherwise.
                        titleIconSelected.setVisibility(!isSelected && normalIconReady ? View.INVISIBLE : View.VISIBLE);
                        bean.setHasImgSelect(true);
                        bean.setSelects(selects);
                    } else {
                        titleIconSelected.setVisibility(View.GONE);
                        // Without a selected image the normal image stays visible, enlarged to
                        // selectedIconSize on the selected tab.
                        if (normals.length == 2) {
                            //如果Normal有图
                            titleIcon.setVisibility(View.VISIBLE);
                            if (isSelected) {
                                RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) titleIcon.getLayoutParams();
                                iconLayoutParams.width = normals[0] * selectedIconSize / normals[1];
                                iconLayoutParams.height = selectedIconSize;
                                titleIcon.setLayoutParams(iconLayoutParams);
                            }
                        }
                    }
                }
                // A text-only tab takes the larger of the two text widths measured.
                if (!normalIconReady && !selectedIconReady) {
                    targetWidth = (int) Math.max(titleWidth, title.getPaint().measureText(bean.getTitle()));//文字无图情况下,headlineTabs width默认titleSizeBig
                }
                // Example: targetWidth 120 px with a 1 dp margin of 3 px gives 123 for the first
                // tab and 126 for the others, since the first tab has no left margin.
                dividerLayoutParams.width = (i == 0 ? smallMargin : smallMargin * 2) + targetWidth;
                headlineTabs.setLayoutParams(dividerLayoutParams);
                RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                titleLayoutParams.setMargins(i == 0 ? 0 : smallMargin, 0, smallMargin, 0);
                title.setLayoutParams(titleLayoutParams);

                title.setText(bean.getTitle());
                title.setTextColor(context.getResources().getColor(isSelected ? (nightMode ? R.color.color_D8D8D8 : R.color.color_1380f0) : R.color.color_94a3b4));
                title.setTextSize(titleSizeSmall);
                title.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                // When an image is ready, the text keeps its layout space but is INVISIBLE.
                if (normalIconReady || selectedIconReady) {
                    title.setVisibility(View.INVISIBLE);
                }

                title.setOnClickListener(v -> onTitleClick(v));
                titleIconSelected.setOnClickListener(v -> onIconSelClick(v));
                titleIcon.setOnClickListener(v -> onIconClick(v));

                // Example: widths 100, 120 and 80 give start offsets 0, 100 and 220.
                tabPositions.add(startPos);
                startPos += targetWidth;
                tabWidths.add(targetWidth);
                if (i == pageFragments.size() - 1) {
                    tabWidths.add(targetWidth);
                }
            } else {//隐藏区域
                // The trailing view is an invisible 13 dp title with 10 dp margins on each side.
                View headlineTabs = LayoutInflater.from(context).inflate(R.layout.head_line_top_relativelayout, null);
                topLl.addView(headlineTabs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                TextView title = headlineTabs.findViewById(R.id.title_head);
                int targetWidth = ScreenUtils.dp2px(context, 13);
                RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(targetWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                titleLayoutParams.setMargins(ScreenUtils.dp2px(context, 10), 0, ScreenUtils.dp2px(context, 10), 0);
                title.setLayoutParams(titleLayoutParams);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSizeSmall);
                title.setVisibility(View.INVISIBLE);

                startPos += ScreenUtils.dp2px(context, 50);
                tabPositions.add(startPos);
                tabWidths.add(ScreenUtils.dp2px(context, 50));
            }
        }
        // Opens the recommend page, which follows the extend-tag pages. updateTabTransition with
        // zero offset then applies the first tab styling and icon sizes for it.
        viewpager.setCurrentItem(extendTags != null ? extendTags.size() : 0);
        updateTabTransition(viewpager.getCurrentItem(), 0, 0);
        if (hsv != null) {
            hsv.post(new Runnable() {
                @Override
                public void run() {
                    scrollToFirstTab();
                }
            });
        }
        // Sets menuLl to the seed-pager header margins: the status bar height on top and none at
        // the bottom.
        if (menuLl != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menuLl.getLayoutParams();
            layoutParams.topMargin = StatusBarHelper.Companion.getStatusBarHeight(getActivity());
            layoutParams.bottomMargin = 0;
            menuLl.setLayoutParams(layoutParams);
        }
    }

    /**
     * Fills extraTabBeans and extendTags from cached JSON, keeping the previous lists when a
     * cached string is empty. It then rebuilds seedTabs from the database's shown seeds, with
     * recommendSeed at index 0.
     */
    private void loadNavigationCache() {
        String extraTabsSP = prefs.getString("navigation_bar", "");
        if (!TextUtils.isEmpty(extraTabsSP)) {
            extraTabBeans = gson.fromJson(extraTabsSP, PUBLIC_BBS_NAVI);
        }
        String extendTags1 = prefs.getString("EXTEND_TAGS", "");
        if (!TextUtils.isEmpty(extendTags1)) {
            extendTags = gson.fromJson(extendTags1, EXTEND_TAGS);
        }
        ArrayList<SeedSimpleBean> shownSeeds = seedDataManager.getShownSeeds();
        seedTabs.clear();
        seedTabs.addAll(shownSeeds);

        //recommendSeed 放入第一个位置
        seedTabs.add(0, recommendSeed);
    }

    /**
     * These TypeToken types let Gson deserialize the cached JSON arrays into lists of the right
     * element class.
     */
    private static final Type PUBLIC_BBS_NAVI = new TypeToken<ArrayList<NavigationBarBean>>() {
    }.getType();
    private static final Type EXTEND_TAGS = new TypeToken<ArrayList<ExtendTagsBean>>() {
    }.getType();

    public int getViewPagerItem() {
        return viewpager.getCurrentItem();
    }

    /**
     * Compares, by equals, with the fragment at the current viewpager item, which must be within
     * pageFragments.
     */
    public boolean isCurrentPage(Fragment fragment) {
        if (fragment.equals(pageFragments.get(getViewPagerItem()))) {
            return true;
        }
        return false;
    }

    /**
     * Callers pass true when the alpha in use is below 0.5, which selects scan_icon,
     * main_search_icon_w and notification_icon.
     */
    private void updateTopIcons(boolean alpha) {
        if (alpha) {
            scan_iv.setImageResource(R.drawable.scan_icon);
            search_iv.setImageResource(R.mipmap.main_search_icon_w);
            notification_iv.setImageResource(R.drawable.notification_icon);
        } else {
            scan_iv.setImageResource(R.drawable.scan_icon_n);
            search_iv.setImageResource(R.mipmap.main_search_icon);
            notification_iv.setImageResource(R.drawable.notification_icon_n);
        }
    }

    private void loadUserInfo() {
        mainPresenter.refresh();
    }

    /**
     * Stores the current time under GET_START_NOTICE_TIME only when nothing is stored yet, which
     * the -1 default signals. A successful MessageJsonBean later overwrites it.
     */
    private void recordStartNoticeTime() {
        if (prefs.getLong("GET_START_NOTICE_TIME", -1) == -1) {
            prefs.edit().putLong("GET_START_NOTICE_TIME", System.currentTimeMillis()).apply();
        } else {
            long startNoticeTime = System.currentTimeMillis();
        }
    }

    /**
     * Must run first in initView, because it sets context, prefs, the presenters and
     * recommendSeed, which later steps read.
     */
    private void initFields() {
        context = getContext();
        gson = new Gson();
        recommendSeed = new SeedSimpleBean();
        recommendSeed.setId(99);
        recommendSeed.setTitle(context.getResources().getString(R.string.recommend_s));
        requestManager = Glide.with(this);
        if (context == null) {
            return;

        }

        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        userLoggedIn = prefs.getBoolean("user_login_state", false);
        token = prefs.getString("Token", "");
        vipId = prefs.getInt("vipId", 0);
        firstShowSeed = prefs.getBoolean("first_show_seed", false);
        seedDataManager = SeedDatabaseManager.getInstance(context);
        seedDataManager.open();
        // The ad and notice presenters are created only if absent, while mainPresenter is replaced
        // on every call.
        if (adRequestPresenter == null) {
            adRequestPresenter = new ExtraPresenter(this, context);
        }
        if (noticePresenter == null) {
            noticePresenter = new UserPresenter(this, context);
        }
        mainPresenter = new StatusPresenter(this, context);
        // Menu titles are built here so titleViews and indicatorViews exist before any pager
        // callback calls updateTitleColors.
        buildMenuTitles();

        loadMessagesIfReady();

        // Opens the message screen only after checkLoginAndPrompt confirms a login; otherwise that
        // method has already opened the login screen.
        notification_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLoginAndPrompt()) {
                    Intent intent = new Intent(context, MainMsgActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    private void loadMessages() {
        noticePresenter.fetchAccountMap();
    }

    /**
     * Setup order: initFields provides context, prefs and presenters; initListeners runs before
     * reloadTabs builds pages and tabs from the cache; updateThemeIcons then overrides the header
     * icons that the tab build set; the event and broadcast hooks come last.
     */
    public void initView() {
        initFields();
        initListeners();
        reloadTabs();
        recordStartNoticeTime();
        updateThemeIcons();
        loadUserInfo();
        // Exceptions from the event subscription or the receiver registration are printed and do
        // not stop view creation.
        try {
            initEventBus();
            registerStateReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads the login flag instead of using the cached field. When logged out it opens the
     * default login screen and returns false.
     */
    public boolean checkLoginAndPrompt() {
        userLoggedIn = prefs.getBoolean("user_login_state", false);
        if (!userLoggedIn) {
            UserManager.getInstance().openLoginDefault(context);
            return false;
        } else {
            return true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. ButterKnife then binds the @Bind fields, which initView
        // needs.
        View view = inflater.inflate(R.layout.fragment_seeds_layout, null);
        ButterKnife.bind(this, view);
        initView();

        return view;
    }

    /**
     * Shows the total unread count from preferences on point_tv, and hides the badge when the
     * count is zero or less.
     */
    private void refreshPointCount() {
        int totalNotifyNum = SharedPreferencesUtils.getTotalNotifyNum(prefs);
        if (totalNotifyNum > 0) {
            point_tv.setVisibility(View.VISIBLE);
            point_tv.setText(totalNotifyNum + "");
        } else {
            point_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Handles bus events by runtime type and ignores types not matched here. A RefreshTokenBean
     * replaces the token field that loadMessagesIfReady checks.
     */
    private void onEventReceived(Object o) throws Throwable {
        if (o instanceof RefreshTokenBean) {
            token = ((RefreshTokenBean) o).token;
        } else if (o instanceof TopRightMarkBean) {
            TopRightMarkBean markBean = (TopRightMarkBean) o;
        } else if (o instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) o;
            // Rebuilds seedTabs from the database with recommendSeed first. extraTabBeans and
            // extendTags are kept as they are.
            if (event.getEventType() == HandleEvent.EventType.SEED_CHANGE) {
                try {
                    seedTabs.clear();
                    seedTabs.add(recommendSeed);
                    ArrayList<SeedSimpleBean> shownSeeds = seedDataManager.getShownSeeds();
                    seedTabs.addAll(shownSeeds);
                    rebuildTabs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (event.getEventType() == HandleEvent.EventType.UPDATE_LOCAL_USER_INFO) {
                // Re-reads vipId so that loadCachedAds hides or shows ads for the new account
                // state.
                vipId = prefs.getInt("vipId", 0);
                loadCachedAds();
            } else if (event.getEventType() == HandleEvent.EventType.REFRESH_NOTIFICATION_NUM) {
                loadMessagesIfReady();
            } else if (event.getEventType() == HandleEvent.EventType.GET_PERSONAL_INFO) {
                loadUserInfo();
            }
        } else if (o instanceof SeedBean) {
            try {
                SeedBean seedBean = (SeedBean) o;
                // A SeedBean event shows a dialog for that seed; cancel only dismisses it.
                seedDialog = new YDNewSeedDialog(context, seedBean);
                seedDialog.show();
                seedDialog.setClickListener(new YDNewSeedDialog.ClickListenerInterface() {
                    @Override
                    public void onCancel(SeedBean seedBean) {
                        seedDialog.dismiss();
                    }

                    @Override
                    public void onAttention(SeedBean seedBean) {
                        // Builds the new subscription list from the saved seeds plus this one.
                        // Example: saved seeds 4 and 9 and new seed 12 give "4,9," + 12 =
                        // "4,9,12", and with none saved it is just "12". The list is saved, put
                        // into params and announced with an empty UserSeedsJson event.
                        StringBuilder sb = new StringBuilder();
                        for (SeedBean addedSeed : seedDataManager.getTypeZeroSeeds()) {
                            sb.append(addedSeed.getId()).append(",");
                        }
                        String seedIds = sb.toString();
                        userLoggedIn = prefs.getBoolean("user_login_state", false);
                        UserSeedsJson json = new UserSeedsJson();
                        json.setSeedIds(seedIds + seedBean.getId());
                        seedDataManager.saveUserSeeds(json);
                        String finalSeeds = seedIds + seedBean.getId();
                        setSeedIdsParam(finalSeeds);
                        EventBus.getInstance().post(new UserSeedsJson());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates one menu title into hsvLlay for each entry of main_title_array, keeping each
     * title's TextView and indicator at the same index in titleViews and indicatorViews. Each
     * click calls onMenuTitleClick with that index.
     */
    private void buildMenuTitles() {
        titleViews = new ArrayList<>();
        indicatorViews = new ArrayList<>();
        titleArray = context.getResources().getStringArray(R.array.main_title_array);
        for (int i = 0; i < titleArray.length; i++) {
            View menuLayout = LayoutInflater.from(context).inflate(R.layout.main_menu_title_layout, null);
            menuLayout.setPadding(0, ScreenUtils.dp2px(context, 12), 0, 0);
            TextView title = menuLayout.findViewById(R.id.tv_title);
            int titleWidth = (int) title.getPaint().measureText(titleArray[i]);
            // The title and the indicator get the measured text width as their minimum width, so
            // the indicator spans at least the title text.
            title.setMinWidth(titleWidth);
            title.setText(titleArray[i]);
            title.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
            titleViews.add(title);
            View indicator = menuLayout.findViewById(R.id.line_iv);
            indicator.setBackground(ContextCompat.getDrawable(context, R.drawable.solid_ffffff_50));
            indicator.setMinimumWidth(titleWidth);
            indicatorViews.add(indicator);
            hsvLlay.addView(menuLayout);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) menuLayout.getLayoutParams();
            if (i == 0) {
                layoutParams.leftMargin = ScreenUtils.dp2px(context, 10);
            } else {
                layoutParams.leftMargin = ScreenUtils.dp2px(context, 15);
            }
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            menuLayout.setLayoutParams(layoutParams);
            // Menu title 3, which stands for the seed pager, starts bold with its indicator shown.
            if (i == 3) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                indicator.setVisibility(View.VISIBLE);
            } else {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                title.setTypeface(Typeface.DEFAULT);
                indicator.setVisibility(View.INVISIBLE);
            }
            int finalI = i;
            menuLayout.setOnClickListener(v -> onMenuTitleClick(finalI, v));
        }
    }

    /**
     * Handles presenter results by type: seed and navigation lists, start notices, subscription
     * lists and notification counts. Other types are ignored.
     */
    @Override
    public void showData(Object object) {
        if (object instanceof SeedCommonJson) {
            SeedCommonJson data = (SeedCommonJson) object;
            List<NavigationBarBean> publicBBSNaviByJson = data.getActivelyItemListBean();
            List<SeedSimpleBean> filterSeeds = new ArrayList<>();
            if (!EmptyUtils.isEmptyList(data.getSeedSimpleJson().getShow())) {
                filterSeeds.addAll(data.getSeedSimpleJson().getShow());
            }
            filterSeeds.add(0, recommendSeed);

            // Tabs are rebuilt only when the new lists differ from the current ones: first the
            // sizes, then the seed ids and titles in order (titles compared ignoring case), then
            // the navigation ids and titles. Example: current [99 recommend, 5 "Alpha"] and a
            // server show list [5 "alpha"] count as unchanged.
            boolean notChanged = (filterSeeds.size() == seedTabs.size()) && (publicBBSNaviByJson.size() == extraTabBeans.size());
            if (notChanged) {
                for (int i = 0; i < seedTabs.size(); i++) {
                    if (seedTabs.get(i).getId() != filterSeeds.get(i).getId() || !seedTabs.get(i).getTitle().equalsIgnoreCase(filterSeeds.get(i).getTitle())) {
                        notChanged = false;
                        break;
                    }
                }
                if (notChanged) {
                    for (int i = 0; i < extraTabBeans.size(); i++) {
                        if (extraTabBeans.get(i).getId() != publicBBSNaviByJson.get(i).getId()) {
                            notChanged = false;
                        } else {
                            if (!extraTabBeans.get(i).getTitle().equalsIgnoreCase(publicBBSNaviByJson.get(i).getTitle())) {
                                notChanged = false;
                                break;
                            }
                        }
                    }
                }
            }
            if (!notChanged) {
                seedTabs = filterSeeds;
                extraTabBeans = publicBBSNaviByJson;
                rebuildTabs();
            }

            //增加存储shownSeeds
            try {
                // The server's shown and hidden seed lists are saved whether or not the tabs
                // changed, and the cached ads are shown afterwards.
                seedDataManager.open();
                seedDataManager.saveSeedList(data.getSeedSimpleJson().getShow(), data.getSeedSimpleJson().getHide());
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadCachedAds();
        } else if (object instanceof MessageJsonBean) {
            MessageJsonBean data = (MessageJsonBean) object;
            // A successful result records the fetch time. The notice dialog appears only for an id
            // above maxNoticeId, which is stored at once so each notice shows only once. Example:
            // maxNoticeId 12 and notice 13 show the dialog and store 13.
            if (data.isSuccess()) {
                prefs.edit().putLong("GET_START_NOTICE_TIME", System.currentTimeMillis()).apply();
                int maxNoticeId = prefs.getInt("maxNoticeId", 0);
                if (data.getNotice() != null && maxNoticeId < data.getNotice().getId()) {
                    StartNoticeDialog noticDialog = new StartNoticeDialog(context, data.getNotice());
                    noticDialog.show();
                    prefs.edit().putInt("maxNoticeId", data.getNotice().getId()).apply();
                    noticDialog.setClickListener(new StartNoticeDialog.ClickListenerInterface() {
                        @Override
                        public void onLookMoreClick(MessageJsonBean.NoticeBean bean) {
                            LinkRouter.openNotice(bean, context);
                            noticDialog.dismiss();
                        }

                        @Override
                        public void onCancelClick() {
                            noticDialog.dismiss();
                        }
                    });
                }
            }
        } else if (object instanceof SubscriptionBean) {
            SubscriptionBean bean = (SubscriptionBean) object;
            if (bean.isSuccess()) {
                // Replaces the saved subscription list with the server's seed ids, each followed
                // by a comma (ids 3 and 7 give "3,7,"), then posts UserSeedsJson. A failed result
                // only shows the network-error toast.
                StringBuilder sb = new StringBuilder();
                for (SeedBean seedBean : bean.getSeedtags()) {
                    sb.append(seedBean.getId()).append(",");
                }
                String serverSeeds = sb.toString();
                UserSeedsJson json = new UserSeedsJson();
                json.setSeedIds(serverSeeds);
                seedDataManager.saveUserSeeds(json);
                EventBus.getInstance().post(new UserSeedsJson());
            } else {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.net_error));
            }
        } else if (object instanceof NotificationNumberJson) {
            // Stores the counts, signals new messages through MessageUtils with the app context,
            // and refreshes the badge.
            NotificationNumberJson numberJson = (NotificationNumberJson) object;
            SharedPreferencesUtils.getInstance().saveNotificationNums(numberJson);
            MessageUtils.notifyNewMsgAccept(InitContentProvider.appContext);
            refreshPointCount();
        }
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Undoes what onCreateView set up: the receiver, any open seed dialog, the event
     * subscriptions, the view bindings and the ad presenter's view. The receiver is unregistered
     * before the views are unbound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterStateReceiver();
        if (seedDialog != null && seedDialog.isShowing()) {
            seedDialog.dismiss();
        }
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        ButterKnife.unbind(this);
        if (adRequestPresenter != null) {
            adRequestPresenter.detachView();
        }
    }

    /**
     * Unregisters with the same context used for registration; the flag makes a second call do
     * nothing.
     */
    private void unregisterStateReceiver() {
        if (receiverRegistered && stateReceiver != null) {
            receiverRegistered = false;
            LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.sendEmptyMessageDelayed(resumeWaht, 1200);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Local broadcasts arrive on the main thread. This receiver reads the fragment's prefs and
     * views directly, so it must be unregistered before the views are unbound, as onDestroyView
     * does.
     */
    public class StateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Re-reads isNight before any restyling, so both calls below use the new mode.
            if ("Change_Night_State".equals(action)) {
                nightMode = prefs.getBoolean("isNight", false);
                updateThemeIcons();
                // Reapplies header colours at the current divider alpha, for the pager now shown.
                updateTitleColors(dv.getAlpha(), viewpager1.getVisibility() == View.VISIBLE ? viewpager1.getCurrentItem() : 3);
            } else if ("user_regist_success".equals(action)) {
                // After registration it re-reads the token, the login flag and vipId, then
                // refreshes the ads and the message counts.
                token = prefs.getString("Token", "");
                userLoggedIn = prefs.getBoolean("user_login_state", false);
                vipId = prefs.getInt("vipId", 0);
                loadCachedAds();
                loadMessagesIfReady();
            } else {
                // Of the remaining actions in the filter, only Change_Login_State leads to any
                // work here. It refreshes the credentials and message counts but not the ads.
                if ("Change_Login_State".equals(action)) {
                    token = prefs.getString("Token", "");
                    vipId = prefs.getInt("vipId", 0);
                    userLoggedIn = prefs.getBoolean("user_login_state", false);
                    loadMessagesIfReady();
                }
            }

        }
    }
}
