/*
 * Runs the launch splash screen: it either shows a locally chosen start-up ad image with a
 * countdown, or hands the screen to a network splash ad through AdManager, then finishes. onCreate
 * runs initDatas, which reads preferences and the ad database and picks one ad (by weight for
 * non-VIP users, uniformly for VIP users). initViews then takes one branch: finish at once when
 * offline or when the logged-in flag is set, show the VIP image, show the ad image, or fall back
 * to showDefaultSplash. The image branches post countdownRunnable every second, and
 * CountdownHandler counts down to finish. The network branch starts skipTimer and loadSplashAd,
 * whose callbacks set adLoaded or end the screen.
 */
package com.evvirel.iplaymtg.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.ListBean;
import com.evvirel.iplaymtg.common.bean.WeightRandom;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;

import app.constants.AppConstants;
import app.database.AdStartDatabaseManager;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.AppUtils;
import app.util3.AnalyticsTracker;
import app.util3.CountdownTimer;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.FileStorage;
import app.util3.GlideUtils;
import app.util3.StatusBarHelper;
import ad.utils.AdManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import kr.co.namee.permissiongen.PermissionGen;

import org.apache.commons.lang3.RandomUtils;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * Serves as the presenter's DataErrorView, whose two callbacks do nothing, as the listener for
 * skipTimer ticks, and as the click listener for the jump views.
 */
public class LoadingActivity extends BaseActivity implements DataErrorView, CountdownTimer.CountdownListener,View.OnClickListener  {
    /**
     * Read from preferences in initDatas; any value above zero switches ad selection, which views
     * are shown and the analytics ad_type label to the VIP variant.
     */
    private int vipId = 0;
    /**
     * Seconds shown in adJumpTime. Starts at 5, is set to 2 when no ad was selected, and drops by
     * one per tick message until the activity finishes at 0.
     */
    private int countdown = 5;
    /**
     * Message codes dispatched by CountdownHandler.handleMessage.
     */
    private static final int MSG_COUNTDOWN_TICK = 250;
    private static final int MSG_FINISH = 251;
    private TextView jumpTv;
    private TextView adJumpTime;
    private ImageView loadingImg;
    private LinearLayout adJumpLayout;
    private TextView adJumpTv;
    private FrameLayout splashContainer;
    private TextView skipView;
    private Runnable countdownRunnable;
    private UserPresenter statsPresenter;
    private String token;
    /**
     * Stays -1 until one of the show methods copies the selected ad's id into it.
     */
    private int adId = -1;
    /**
     * Created at field initialisation, so it exists before onCreate posts anything to it.
     */
    private Handler handler = new CountdownHandler(this);
    private List<ListBean> adList = new ArrayList();
    /**
     * Parallel to adList, one weight per entry; only built for non-VIP users.
     */
    private double[] adWeights;
    private ListBean currentAd;
    private CountdownTimer skipTimer;
    private boolean clickedExternal;
    /**
     * Seeded from the "ad_open" preference, then overwritten in loadSplashAd by the random ratio
     * draw.
     */
    private String adPlatform;
    private AdStartDatabaseManager adRepository;
    private int userId;
    /**
     * Set to true by any onShow2 callback; onCountdownTick reads it to stop skipTimer once a
     * network ad is visible.
     */
    private boolean adLoaded;
    /**
     * Static, and holds the activity through a WeakReference, so queued tick messages do not keep
     * a strong reference to the activity.
     */
    public static class CountdownHandler extends Handler {
        private WeakReference<LoadingActivity> activityRef;

        public CountdownHandler(LoadingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNTDOWN_TICK:
                    try {
                        // Each tick lowers the count, shows it while it is not negative, and
                        // finishes the activity at zero. With countdown 5, ticks about one second
                        // apart show 4, 3, 2, 1, 0, and the fifth tick finishes. Exceptions thrown
                        // while reading the activity or its views are caught and printed.
                        activityRef.get().countdown--;
                        if (activityRef.get().countdown >= 0) {
                            activityRef.get().adJumpTime.setText(String.valueOf(activityRef.get().countdown));
                        }
                        if (activityRef.get().countdown == 0) {
                            activityRef.get().finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_FINISH:
                    // Goes through closeScreen, so the repeating runnable is removed before
                    // finishing.
                    activityRef.get().closeScreen();
                    break;
            }
        }
    }

    /**
     * When all three permissions are already granted, loads the splash ad directly. Otherwise it
     * asks for them through PermissionGen with request code 102.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestStoragePermissions() {
        if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            loadSplashAd(this, splashContainer, skipView, "YOUR_APP_ID", "YOUR_POS_ID", 0);
        } else {
            PermissionGen.needPermission(this, 102, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION
            });
        }
    }

    private void closeScreen() {
        // Removing the runnable first stops further ticks; overridePendingTransition(0, 0) turns
        // off the exit animation.
        handler.removeCallbacks(countdownRunnable);
        overridePendingTransition(0, 0);
        finish();
    }

    private void loadSplashAd(Activity activity, ViewGroup container, View skipView, String appId, String posId, int fetchDelay) {
        // The stored ratio is the percentage chance of taking the first branch, 90 by default. The
        // draw is 1 to 100 inclusive, because RandomUtils' upper bound is exclusive. With ratio
        // 90, a draw of 95 exceeds it and picks the second network, while a draw of 40 picks the
        // first.
        int adRate = SharedPreferencesUtils.getInstance().getIntWithDefault("SIGMOB_SPLASH_IMPRESSION_RATIO", 90);
        int randomPercent = RandomUtils.nextInt(1, 101);
        if (randomPercent > adRate) {
            adPlatform = "lingye";
        } else {
            adPlatform = "sigmob";
        }

        // Ends the splash if no platform name is set.
        if (EmptyUtils.isEmptyString(adPlatform)) {
            skipSplash();
            return;
        }

        if (adPlatform.equals("sigmob")) {
            // Needs the stored consent flag; without it this branch requests nothing and leaves
            // closing to skipTimer or the user.
            if (SharedPreferencesUtils.getInstance().isAgreeSigmobAd()) {
                // Show sets adLoaded, and close or failure ends the screen through skipSplash. A
                // click reports ad code 0 with the click data's hashCode as externalAd.
                AdManager.getInstance().showStartupSplash(LoadingActivity.this, container, userId, new AdManager.AdCallback() {
                    @Override
                    public void onClick2(Object data) {
                        reportAdShow(0, String.valueOf(data.hashCode()));
                    }

                    @Override
                    public void onResult(int code) {
                    }

                    @Override
                    public void onShow2(Object ad) {
                        adLoaded = true;
                    }

                    @Override
                    public void onClose2() {
                        skipSplash();
                    }

                    @Override
                    public void failed() {
                        skipSplash();
                    }
                });
            }
        } else {
            // The second network needs its own consent flag and needs the logged-in flag to be
            // off. Otherwise the splash ends at once.
            if (SharedPreferencesUtils.getInstance().isAgreeLingyeAd() && !AppConstants.IsLoggedInFlag) {
                // A width of 0 means the container has not been measured yet. showSplash takes the
                // container's size, so the request waits for the first global layout pass.
                if (container.getWidth() == 0) {
                    container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            AdManager.getInstance().showSplash(activity, container, container.getWidth(), container.getHeight(), new AdManager.AdCallback() {
                                @Override
                                public void onClick2(Object data) {
                                    // Clicks on this network are reported with ad code 1.
                                    reportAdShow(1, String.valueOf(data.hashCode()));
                                }

                                @Override
                                public void onResult(int code) {
                                }

                                @Override
                                public void onShow2(Object ad) {
                                    adLoaded = true;
                                }

                                @Override
                                public void onClose2() {
                                    skipSplash();
                                }

                                @Override
                                public void failed() {
                                    skipSplash();
                                }
                            });
                            // The listener removes itself after its first call, so the ad is
                            // requested only once even if layout passes repeat.
                            container.getViewTreeObserver().removeOnGlobalLayoutListener(this); // Remove to avoid multiple calls
                        }
                    });
                } else {
                    // The container is already measured, so the request goes out immediately with
                    // its current size.
                    AdManager.getInstance().showSplash(activity, container, container.getWidth(), container.getHeight(), new AdManager.AdCallback() {
                        @Override
                        public void onClick2(Object data) {
                            reportAdShow(1, String.valueOf(data.hashCode()));
                        }

                        @Override
                        public void onResult(int code) {
                        }

                        @Override
                        public void onShow2(Object ad) {
                            adLoaded = true;
                        }

                        @Override
                        public void onClose2() {
                            skipSplash();
                        }

                        @Override
                        public void failed() {
                            skipSplash();
                        }
                    });
                }
            } else {
                skipSplash();
            }
        }
    }

    private boolean hasValidLink() {
        if (currentAd.getUrl() == null) {
            return false;
        }
        if (currentAd.getUrl().contains("wanxiu://innerlink")) {
            if (currentAd.getUrl().contains("?")) {
                return true;
            } else {
                return false;
            }
        } else if (currentAd.getUrl().contains("http") && currentAd.getUrl() != null && currentAd.getUrl().length() >= 5) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Needs initDatas to have run first, because the branches below read currentAd, vipId and the
     * countdown.
     */
    private void initViews() {
        loadingImg = (ImageView)findViewById(R.id.loadingImg);
        adJumpLayout =  (LinearLayout)findViewById(R.id.ad_jump_linearLayout);
        jumpTv = (TextView) findViewById(R.id.jumpTv);
        adJumpTv = (TextView) findViewById(R.id.ad_jump_tv);
        adJumpTime = (TextView) findViewById(R.id.ad_jump_time);

        splashContainer = (FrameLayout) findViewById(R.id.splash_container);
        skipView = (TextView) findViewById(R.id.skip_view);
        // Made visible at first; every display branch below sets its own visibility again.
        skipView.setVisibility(VISIBLE);

        adJumpLayout.setOnClickListener(this);
        jumpTv.setOnClickListener(this);
        adJumpTv.setOnClickListener(this);

        // Sends one tick and re-posts itself every 1000 ms. It stops only when removeCallbacks
        // runs in closeScreen, onDestroy or the jumpTv click handler.
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_COUNTDOWN_TICK);
                handler.postDelayed(this,1000);
            }
        };

        // With no network, or with the logged-in flag set, the activity finishes straight away and
        // no ad is shown.
        if (!NetWorkUtilss.isNetworkConnected(this) || AppConstants.IsLoggedInFlag) {
            adJumpTime.setVisibility(GONE);
            adJumpTime.setText(String.valueOf(countdown));
            finish();
            return;
        }

        // VIP users go straight to the VIP image. Other users need a usable link in the ad, or
        // they get the default splash.
        if (currentAd != null) {
            if (vipId > 0) {
                showVipAdImage();
            } else {
                if (hasValidLink()) {
                    showAdImage();
                } else {
                    showDefaultSplash();
                }
            }

        } else {
            // Without a selected ad the countdown drops to 2. VIP users then see only loadingImg
            // for two ticks, while others get the network splash with the jump views hidden.
            countdown = 2;
            if (vipId > 0) {
                loadingImg.setVisibility(VISIBLE);
                splashContainer.setVisibility(GONE);
                skipView.setVisibility(GONE);
                adJumpLayout.setVisibility(VISIBLE);
                handler.postDelayed(countdownRunnable,1000);
            } else {
                showDefaultSplash();
                adJumpLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Uses the same layout as showAdImage. For VIP users the image is filled only when the ad type
     * is "ad", and the countdown is posted in every case.
     */
    private void showAdPage() {
        loadingImg.setVisibility(VISIBLE);
        jumpTv.setVisibility(VISIBLE);
        splashContainer.setVisibility(GONE);
        skipView.setVisibility(GONE);
        adJumpLayout.setVisibility(VISIBLE);
        if (currentAd != null) {
            if (vipId > 0) {
                if (currentAd.getAd_type().equals("ad")) {
                    showAdContent();
                }
            } else {
                showAdContent();
            }

        }
        handler.postDelayed(countdownRunnable,1000);
    }

    private void showAdImage() {
        loadingImg.setVisibility(VISIBLE);
        jumpTv.setVisibility(VISIBLE);
        splashContainer.setVisibility(GONE);
        skipView.setVisibility(GONE);
        adJumpLayout.setVisibility(VISIBLE);

        // An image and impression events come only for an ad of type "ad" with a non-empty URL. In
        // every other case the layout is still shown and the countdown still starts.
        if (currentAd != null && !EmptyUtils.isEmptyString(currentAd.getUrl())) {

            if (currentAd.getAd_type().equals("ad")) {
                adId = currentAd.getId();
                // With read permission, a cached copy in the "ad" image directory is used first.
                // Its name comes from the img_2x URL's file name, and the image is loaded from the
                // URL when no copy exists.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    String glideLoadPath = FileStorage.getImageDir(this,"ad") + "/" + FileStorage.getFileName(currentAd.getImg_2x());
                    File glideLoadFile = new File(glideLoadPath);
                    // Glide.with rejects a destroyed activity, so the method returns early, before
                    // the countdown is posted.
                    if (AppUtils.isActivityUnusable(this)) return;

                    if (glideLoadFile.exists()) {
                        GlideUtils.loadFile(Glide.with(this), loadingImg, glideLoadFile);
                    } else {
                        if (!EmptyUtils.isEmptyString(currentAd.getImg_2x())) {
                            GlideUtils.loadWithLogging(Glide.with(this), loadingImg, currentAd.getImg_2x());
                        }
                    }
                    // The impression is reported once an image is requested, whichever source was
                    // used.
                    reportStartAdShow(adId);
                } else {
                    if (!EmptyUtils.isEmptyString(currentAd.getImg_2x())) {
                        if (AppUtils.isActivityUnusable(this)) return;
                        GlideUtils.loadWithLogging(Glide.with(this), loadingImg, currentAd.getImg_2x());
                        reportStartAdShow(adId);
                    } else {
                        // Without permission and without an image URL, the screen falls back to
                        // the network splash, and the countdown below is still posted.
                        showDefaultSplash();
                    }
                }

                // Logs the startup show event through trackAdClick, in addition to the
                // native_ads_show event.
                AnalyticsTracker.getInstance().trackAdClick(this,"ad_startup_show",adId);
            }


        }
        handler.postDelayed(countdownRunnable,1000);
    }

    private void showVipAdImage() {
        loadingImg.setVisibility(VISIBLE);
        splashContainer.setVisibility(GONE);
        skipView.setVisibility(GONE);
        adJumpLayout.setVisibility(VISIBLE);
        // Only ads of type "vip" are shown here; any other type leaves loadingImg empty while the
        // countdown runs.
        if (currentAd != null && currentAd.getAd_type().equals("vip")) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (AppUtils.isActivityUnusable(this)) return;
                String glideLoadPath = FileStorage.getImageDir(this,"ad") + "/" + FileStorage.getFileName(currentAd.getImg_2x());
                File glideLoadFile = new File(glideLoadPath);
                if (glideLoadFile.exists()) {
                    GlideUtils.loadFile(Glide.with(this), loadingImg, glideLoadFile);
                } else {
                    if (!EmptyUtils.isEmptyString(currentAd.getImg_2x())) {
                        GlideUtils.loadWithLogging(Glide.with(this), loadingImg, currentAd.getImg_2x());
                    }
                }
            } else {
                if (!EmptyUtils.isEmptyString(currentAd.getImg_2x())) {
                    if (AppUtils.isActivityUnusable(this)) return;
                    GlideUtils.loadWithLogging(Glide.with(this), loadingImg, currentAd.getImg_2x());
                }
            }
            adId = currentAd.getId();
            // The ad_type label is always the VIP start-ad value here.
            AnalyticsTracker.getInstance().trackEventWithProps(this,"native_ads_show",new String[]{"ad_type","ad_id"},"app_vip_start_ad", String.valueOf(adId));
        }

        handler.postDelayed(countdownRunnable,1000);
    }

    /**
     * Every close path taken by ad callbacks, timers and clicks goes through this plain finish.
     */
    private void skipSplash() {
        finish();
    }

    /**
     * Sent only when the stored login state is true and a token exists. client 3, clazz 2 and posi
     * 1 are fixed; externalAd is left out when empty.
     */
    private void reportAdShow(int ad, String externalAd) {
        if (preferences.getBoolean("user_login_state", false) && !TextUtils.isEmpty(token)) {
            HashMap<String, Object> params = new HashMap();
            params.put("ad", ad);
            if (!EmptyUtils.isEmptyString(externalAd)) {
                params.put("externalAd", externalAd);
            }
            params.put("client",3);
            params.put("clazz",2);
            params.put("posi",1);
            params.put("token",token);
            statsPresenter.saveUserConfig(params);
        }
    }

    /**
     * Uses the same cache-first loading as showAdImage, then records the ad id and logs one
     * native_ads_show event whose label depends on vipId.
     */
    private void showAdContent() {

        if (currentAd == null) return;
        if (ContextCompat.checkSelfPermission(LoadingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            String glideLoadPath = FileStorage.getImageDir(LoadingActivity.this,"ad") + "/" + FileStorage.getFileName(currentAd.getImg_2x());
            File glideLoadFile = new File(glideLoadPath);
            if (AppUtils.isActivityUnusable(this)) return;

            if (glideLoadFile.exists()) {
                GlideUtils.loadFile(Glide.with(LoadingActivity.this), loadingImg, glideLoadFile);
            } else {
                if (!EmptyUtils.isEmptyString(currentAd.getImg_2x())) {
                    GlideUtils.loadWithLogging(Glide.with(LoadingActivity.this), loadingImg, currentAd.getImg_2x());
                }
            }

        } else {
            if (!EmptyUtils.isEmptyString(currentAd.getImg_2x())) {
                if (AppUtils.isActivityUnusable(this)) return;
                GlideUtils.loadWithLogging(Glide.with(LoadingActivity.this), loadingImg, currentAd.getImg_2x());
            }
        }
        adId = currentAd.getId();
        AnalyticsTracker.getInstance().trackEventWithProps(this,"native_ads_show",new String[]{"ad_type","ad_id"},vipId >0? "app_vip_start_ad" : "app_start_ad", String.valueOf(adId));
    }

    /**
     * Always uses the non-VIP "app_start_ad" label, whatever vipId holds.
     */
    private void reportStartAdShow(int adId) {
        AnalyticsTracker.getInstance().trackEventWithProps(this, "native_ads_show", new String[]{"ad_type", "ad_id"}, "app_start_ad", String.valueOf(adId));
    }

    /**
     * 显示默认闪屏
     */
    private void showDefaultSplash() {
        // 隐藏跳过按钮
        loadingImg.setVisibility(GONE);
        // Hides the app's own image and jump views and shows the container that the network ad
        // draws into.
        splashContainer.setVisibility(VISIBLE);
        skipView.setVisibility(GONE);
        adJumpLayout.setVisibility(GONE);
        //如果广告加载超时，则5秒后关闭当前页面
        skipTimer.startCountdown(5, 1);
        // Exceptions from the ad request are caught and printed; skipTimer, started just above,
        // keeps running either way.
        try {
            loadSplashAd(this, splashContainer, skipView, "YOUR_APP_ID", "YOUR_POS_ID",0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initDatas must run before initViews, which reads currentAd and vipId. The status bar
        // call comes after initViews because it uses loadingImg.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading1);
        initDatas();
        initViews();
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this,loadingImg,isNight,false);
        StatusBarHelper.Companion.setTopNotificationVisible(this,false);
    }

    private void initDatas() {
        // userId is passed to the first network's splash request.
        userId = preferences.getInt("userId",0);
        vipId = preferences.getInt("vipId", 0);
        statsPresenter = new UserPresenter(this, this);
        skipTimer = new CountdownTimer(this);
        WeightRandom weightRandom = new WeightRandom();
        adRepository = AdStartDatabaseManager.getInstance(this);
        // The database is opened before the query on the next line.
        adRepository.ensureOpen();
        // Asks for the VIP or the regular ad set, depending on whether vipId is positive.
        List<ListBean> list = adRepository.queryActiveAds(vipId > 0);

        adList = list;
        if (adList != null && adList.size() > 0) {
            if (vipId <= 0) {
                // Null entries keep the default weight 0.0.
                adWeights = new double[adList.size()];
                for (int i = 0; i < adList.size(); i++) {

                    if (adList.get(i) != null){
                        adWeights[i] = adList.get(i).getWeight();
                    }
                }

                int idx = -1;
                // Tries getWeightRandom up to once per entry and stops at the first result other
                // than -1. If every try returns -1, currentAd stays null.
                for (int i = 0; i < adWeights.length; i++) {
                    idx = weightRandom.getWeightRandom(adWeights);
                    if (idx != -1) {
                        break;
                    }
                }

                if (idx > -1) {
                    currentAd =  adList.get(idx);
                }

            } else {  //随机取一条广告
                // VIP users get a uniform pick. A single-entry list always yields index 0, because
                // nextInt is called only when size exceeds 1.
                int n = 0;
                int size = adList.size();
                if (size > 1) {
                    Random random = new Random();
                    n = random.nextInt(size);
                }
                if (n > -1) {
                    currentAd = adList.get(n);
                }


            }
        }

        // An empty token blocks reportAdShow and leaves the token out of reportAdClick.
        token = preferences.getString("Token", "");
        adPlatform = preferences.getString("ad_open", "lingye");
    }

    @Override
    public void onDestroy() {
        // Removing the runnable stops tick messages after destruction, and destroyAds has
        // AdManager release its ads.
        super.onDestroy();
        handler.removeCallbacks(countdownRunnable);
        overridePendingTransition(0,0);
        AdManager.getInstance().destroyAds();
    }

    @Override
    public void showData(Object data) {

    }

    @Override
    public void showError(String errorMsg) {

    }

    /**
     * Unlike reportAdShow, this is sent even without a login. The ad id is added only when an ad
     * was selected, and the token only when one exists.
     */
    public void reportAdClick(int clazz) {
        HashMap<String, Object> params = new HashMap<>();
        if (currentAd != null) {
            params.put("ad", currentAd.getId());
        }

        params.put("client",3);
        params.put("clazz",clazz);
        params.put("posi",1);
        if (preferences != null && !TextUtils.isEmpty(token)) {
            params.put("token",token);
        }
        statsPresenter.saveUserConfig(params);
    }

    @Override
    public void onCountdownTick(int remainingSeconds, int totalSeconds) {
        if (adLoaded) {
            if (skipTimer != null) {
                skipTimer.stopCountdown();
            }
        } else {
            if (remainingSeconds == 5) {
                skipSplash();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any of the jump views ends the splash at once.
        switch (v.getId()) {
            case R.id.ad_jump_linearLayout:
            case R.id.ad_jump_time:
            case R.id.ad_jump_tv:
                skipSplash();
                break;
            case R.id.jumpTv:
                // A click is logged for any selected ad, but only an ad of type "ad" with a URL is
                // followed.
                if (currentAd != null) {
                    AnalyticsTracker.getInstance().trackEventWithProps(this, "native_ads_click", new String[]{"ad_type", "ad_id"}, vipId > 0 ? "app_vip_start_ad" : "app_start_ad", String.valueOf(currentAd.getId()));

                    if (currentAd.getAd_type().equals("ad") && !EmptyUtils.isEmptyString(currentAd.getUrl())) {
                        reportAdClick(2);
                        String jumpUrl = currentAd.getUrl();
                        // A URL shorter than 5 characters returns here without finishing, so the
                        // countdown goes on and ends the screen.
                        if (jumpUrl == null || jumpUrl.length() < 5) return;
                        // Inner links go through DeepLinkRouter with mode 1. http URLs open in the
                        // browser, and the screen ends even if that throws. Any other scheme just
                        // ends the splash.
                        if (jumpUrl.contains("wanxiu://innerlink")) {
                            DeepLinkRouter.openUrlWithMode(this,jumpUrl,1);
                            finish();
                        } else if (jumpUrl.startsWith("http")) {
                            try {
                                AppUtils.openInBrowser(this, jumpUrl);
                                clickedExternal = true;
                                skipSplash();
                            } catch (Exception e) {
                                e.printStackTrace();
                                skipSplash();
                            }

                        } else {
                            skipSplash();
                        }

                        // Stops the countdown after navigation, so no late tick calls finish a
                        // second time.
                        handler.removeCallbacks(countdownRunnable);
                    }
                }
                break;

            default:
                break;
        }
    }

}
