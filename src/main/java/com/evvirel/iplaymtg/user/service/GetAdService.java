/*
 * Fetches global app settings, start-up ads, shop settings and post templates in the background,
 * and stores the results in shared preferences, a database and static fields. onHandleIntent sets
 * up preferences, the local store and a SummaryPresenter that takes this service as its view, then
 * starts two requests. Responses come back through showData, which branches on the result's type.
 * A GlobalBean response caches start-up ads, may request a newer post template, and re-logs in the
 * user; that template request returns later as a TemplateJson. Every showData branch reads prefs,
 * so showData relies on onHandleIntent having run first.
 */
package com.evvirel.iplaymtg.user.service;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.common.bean.GlobalBean;
import com.evvirel.iplaymtg.common.bean.ListBean;
import com.evvirel.iplaymtg.common.bean.TemplateJson;
import com.evvirel.iplaymtg.newshop.bean.ShopConfigBean;
import com.evvirel.iplaymtg.tool.DeviceToken;
import com.evvirel.iplaymtg.tool.NetworkStateReceiver;

import app.config.AppConfig;
import app.database.AdStartDatabaseManager;
import app.database.LocalDataStore;
import app.presenter.SummaryPresenter;
import app.view.DataErrorView;
import app.chat.websocket.WsClientManager;
import app.constants.AppConstants;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.FileStorage;
import app.util3.HostConfig;
import app.util3.Logger;
import app.util3.UserManager;

import java.io.File;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements DataErrorView so the presenter built in onHandleIntent can hand its results to
 * showData and its failures to showError.
 */
public class GetAdService extends IntentService implements DataErrorView {

    /**
     * Holds the last GlobalBean passed to cacheStartUpAds; NormalThread reads its ad list from
     * here on a pool thread.
     */
    private GlobalBean globalBean;
    private SharedPreferences prefs;
    private String token;
    private LocalDataStore userManager;
    private SummaryPresenter adHelper;
    private Context context;
    /**
     * Read from prefs in onHandleIntent; 0 means no VIP level, and any value above 0 lets "vip"
     * start-up ads through in NormalThread.
     */
    private int vipId = 0;
    /**
     * Reused by every template request, so each call overwrites the same two keys rather than
     * building a fresh map.
     */
    private Map<String, Object> templateParams = new HashMap<>();

    public GetAdService() {
        // Names the IntentService worker thread; intents are handled one at a time on it.
        super("iplaymtg");
    }

    /**
     * Versions compare part by part on dots, a leading v dropped, by number where both parts are digits and with
     * String.compareTo otherwise. A request goes out only when the server version sorts strictly after the stored one,
     * or after HostConfig.DEFAULT_TEMPLATE_VERSION when nothing is stored.
     */
    private void updatePostTemplate(GlobalBean globalBean) {
        String templateVersion = prefs.getString(HostConfig.TEMPLATE_VERSION_KEY, HostConfig.DEFAULT_TEMPLATE_VERSION);
        if (!EmptyUtils.isEmptyString(globalBean.getPost_template_version())
                && compareVersion(globalBean.getPost_template_version(), templateVersion) > 0) {

            // The template request is sent only when updateTemplateFile returns true; its reply
            // reaches showData as a TemplateJson.
            if (HostConfig.getInstance().updateTemplateFile(prefs, "post_new.html",
                    globalBean.getPost_template_version())) {
                templateParams.put("template_version", globalBean.getPost_template_version());
                templateParams.put("post_type", "post");
                adHelper.search(templateParams);
            }
        }
    }

    /**
     * Missing trailing parts count as "0", so "1.0" against "1" returns 0. Example: "v1.10"
     * against "1.9" splits into [1,10] and [1,9]; part 0 ties, and part 1 compares 10 to 9 as
     * BigInteger, giving a positive result. A plain string compare would have put "10" before "9".
     * BigInteger also handles digit runs too long for an int.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.replaceFirst("^[vV]", "").split("\\.");
        String[] pb = b.replaceFirst("^[vV]", "").split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i] : "0";
            String sb = i < pb.length ? pb[i] : "0";
            int c = (sa.matches("\\d+") && sb.matches("\\d+"))
                    ? new BigInteger(sa).compareTo(new BigInteger(sb)) : sa.compareTo(sb);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private void startAdHelper() {
        adHelper.refresh();
    }

    private void startUserHelper() {
        adHelper.loadAll();
    }

    /**
     * Skipped when no token was saved. The WsClientManager instance is fetched but its return
     * value is not kept.
     */
    private void refreshUserData() {
        if (!EmptyUtils.isEmptyString(token)) {
            UserManager.getInstance().loginWithAuto();
            WsClientManager.getInstance();
        }
    }

    /**
     * Static accessors read fields of the given instance; context stays null until that instance
     * has handled an intent.
     */
    public static GlobalBean getGlobalBean(GetAdService adService) {
        return adService.globalBean;
    }

    public static int getVipId(GetAdService adService) {
        return adService.vipId;
    }

    public static Context getContext(GetAdService adService) {
        return adService.context;
    }

    /**
     * Inner class, so it reads the outer service's globalBean, vipId and context at the moment it
     * runs, not when it is created.
     */
    class NormalThread extends Thread {

        @Override
        public void run() {
            for (ListBean listBean : globalBean.getStart_up_ads()) {

                // VIP-only ads are skipped for non-VIP users
                if (!EmptyUtils.isNull(listBean) && (vipId > 0 || EmptyUtils.isEmptyString(listBean.getAd_type()) || !listBean.getAd_type().equals("vip"))) {
                    String adDir = FileStorage.getImageDir(context, "ad") + "/";
                    String imgPath = adDir + FileStorage.getFileName(listBean.getImg_2x());
                    // Takes the last three characters of the image's file name. Example:
                    // "banner.GIF" gives "GIF", which matches "gif" and is saved with
                    // downloadFile; "banner.png" gives "png" and goes through downloadImage.
                    String suffix = FileStorage.getFileName(listBean.getImg_2x()).
                            substring(FileStorage.getFileName(listBean.getImg_2x()).length() - 3);
                    if (!"gif".equalsIgnoreCase(suffix)) {
                        FileStorage.downloadImage(imgPath, listBean.getImg_2x());
                    } else {
                        FileStorage.downloadFile(imgPath, listBean.getImg_2x());
                    }
                }
            }

            // remove cached files that no longer belong to any start-up ad
            String audioDir = FileStorage.getImageDir(context, "ad") + "/";
            // A missing folder, a non-folder path or a null listing ends the thread without
            // removing anything.
            File adFileDir = new File(audioDir);
            if (!adFileDir.exists()) {
                return;
            }
            if (!adFileDir.isDirectory()) {
                return;
            }
            String[] fs = adFileDir.list();
            if (null == fs) {
                return;
            }
            // A cached file is kept when its name equals the image file name of any non-null ad.
            // Each file is checked against the whole ad list.
            for (int i = 0; i < fs.length; i++) {
                boolean hasFile = false;
                for (ListBean listBean : globalBean.getStart_up_ads()) {
                    if (listBean != null && FileStorage.getFileName(listBean.getImg_2x()).equals(fs[i])) {
                        hasFile = true;
                    }
                }

                if (!hasFile) {
                    // Only plain files are removed; subfolders inside the ad folder are left in
                    // place.
                    File fs_ = new File(FileStorage.getImageDir(context, "ad") + "/" + fs[i]);
                    if (fs_.isFile()) {
                        fs_.delete();
                    }
                }
            }
        }
    }

    /**
     * The database rows are replaced whenever the ad list is non-empty, even if downloads are
     * skipped for lack of permission. An empty list clears the table instead.
     */
    public void cacheStartUpAds(GlobalBean globalBean) {
        this.globalBean = globalBean;

        AdStartDatabaseManager adStartDatabaseManager = AdStartDatabaseManager.getInstance(context);

        if (!EmptyUtils.isEmptyList(globalBean.getStart_up_ads())) {
            adStartDatabaseManager.ensureOpen();
            adStartDatabaseManager.replaceAll(this.globalBean.getStart_up_ads());

            int res = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);

            if (res == PackageManager.PERMISSION_GRANTED) {
                // Runs on the shared app pool, so this method returns before downloads and cleanup
                // finish.
                MyApplication.getThreadPool().execute(new NormalThread());
            }
        } else {
            if (null != adStartDatabaseManager) {
                adStartDatabaseManager.clearTable();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onCreate() {
        super.onCreate();
        // Makes the service a foreground service with a notification; onDestroy removes it again.
        AppUtils.startForegroundNotification(this, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Every field the other methods use is set here, so showData, updatePostTemplate and
        // cacheStartUpAds depend on this having run.
        this.context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        vipId = prefs.getInt("vipId", 0);
        token = prefs.getString("Token", "");
        userManager = LocalDataStore.getInstance();
        userManager.openDatabase();
        // Passing this as the view routes the presenter's results into showData and its errors
        // into showError.
        adHelper = new SummaryPresenter(this, context);
        // refresh and loadAll each start a request; their replies arrive later through showData.
        startAdHelper();
        startUserHelper();
        NetworkStateReceiver.register(context);
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void showData(Object o) {
        if (o instanceof GlobalBean) {
            GlobalBean globalBean = (GlobalBean) o;

            // The user_vote_level value is copied into this static setting.
            AppConfig.DefaultRefreshSeconds = globalBean.getUser_vote_level();

            // Each entry uses its own editor and apply(), so every write is saved to disk
            // asynchronously and separately.
            prefs.edit().putString("global_json", JSON.toJSONString(globalBean)).apply();
            prefs.edit().putString("game_center_url", globalBean.getGamecenter_page_url()).apply();
            prefs.edit().putString("my_page_ad", JSON.toJSONString(globalBean.getMy_page_ad())).apply();
            prefs.edit().putString("kefu_user", JSON.toJSONString(globalBean.getKefu_user())).apply();
            prefs.edit().putString("vip_info_json", JSON.toJSONString(globalBean.getVip_info_json())).apply();
            // Stored in seconds, not milliseconds.
            prefs.edit().putLong("get_preid_time", System.currentTimeMillis() / 1000).apply();

            //广告展示策略 ==================================================
            if (globalBean.getAd_show_config() != null) {
                //全局插屏广告每日展示次数
                prefs.edit().putInt("SIGMOB_INTERSTITIAL_DAILY_IMPRESSIONS", globalBean.getAd_show_config().getScreen().getTool().getPlatform().getAndroid().getAdTypes().getTimes().getNum()).apply();
                //全局插屏广告展示间隔
                prefs.edit().putInt("SIGMOB_INTERSTITIAL_DISPLAY_INTERVAL", globalBean.getAd_show_config().getScreen().getTool().getPlatform().getAndroid().getAdTypes().getInterval().getNum()).apply();
                //首页插屏广告每日展示次数
                prefs.edit().putInt("STARTUP_SIGMOB_INTERSTITIAL_DAILY_IMPRESSIONS", globalBean.getAd_show_config().getScreen().getHome().getPlatform().getAndroid().getAdTypes().getTimes().getNum()).apply();
                //首页插屏广告展示间隔
                prefs.edit().putInt("STARTUP_SIGMOB_INTERSTITIAL_DISPLAY_INTERVAL", globalBean.getAd_show_config().getScreen().getHome().getPlatform().getAndroid().getAdTypes().getInterval().getNum()).apply();
                //首页插屏广告用户展示比例
                prefs.edit().putInt("STARTUP_SIGMOB_INTERSTITIAL_IMPRESSION_RATIO", globalBean.getAd_show_config().getScreen().getHome().getPlatform().getAndroid().getAdTypes().getUsers().getNum()).apply();
            }
            //第三方广告策略 ==============================================================
            if (globalBean.getThird_ad_config() != null) {
                //开屏广告--比例
                prefs.edit().putInt("SIGMOB_SPLASH_IMPRESSION_RATIO", globalBean.getThird_ad_config().getThird().getOpen().getPlatform().getAndroid().getAdTypes().getSigmob().getNum()).apply();
                //插屏广告--比例
                prefs.edit().putInt("SIGMOB_INTERSTITIAL_IMPRESSION_RATIO", globalBean.getThird_ad_config().getThird().getTablescreen().getPlatform().getAndroid().getAdTypes().getSigmob().getNum()).apply();
                //推荐feed页原生广告--比例
                prefs.edit().putInt("SIGMOB_RECOMMEND_NATIVE_IMPRESSION_RATIO", globalBean.getThird_ad_config().getThird().getRecommend().getPlatform().getAndroid().getAdTypes().getSigmob().getNum()).apply();
                //资讯模块原生广告--比例
                prefs.edit().putInt("SIGMOB_INFORMATION_NATIVE_IMPRESSION_RATIO", globalBean.getThird_ad_config().getThird().getNews().getPlatform().getAndroid().getAdTypes().getSigmob().getNum()).apply();
                //社区模块原生广告--比例
                prefs.edit().putInt("SIGMOB_COMMUNITY_NATIVE_IMPRESSION_RATIO", globalBean.getThird_ad_config().getThird().getCommunity().getPlatform().getAndroid().getAdTypes().getSigmob().getNum()).apply();
                //激励视频广告--比例
                prefs.edit().putInt("SIGMOB_REWARD_IMPRESSION_RATIO", globalBean.getThird_ad_config().getThird().getMotivation().getPlatform().getAndroid().getAdTypes().getSigmob().getNum()).apply();
            }

//============================商城协议配置和动态feed页背景设置=================================
            //商城协议配置
            prefs.edit().putString("SHOPPING_AGREEMENT_CONFIG_JSON", JSON.toJSONString(globalBean.getShopping_agreement_config())).apply();
            //动态Feed页背景设置 -- 日间主题背景图片
            prefs.edit().putString("DAY_BG_IMG_URL", globalBean.getRsfeed_bg_setting().getDay_bg_img()).apply();
            //动态Feed页背景设置 -- 夜间模式背景图片
            prefs.edit().putString("NIGHT_BG_IMG_URL", globalBean.getRsfeed_bg_setting().getNight_bg_img()).apply();
            //动态Feed页背景设置 -- 日间模式字体颜色
            prefs.edit().putString("DAY_FONT_COLOR", globalBean.getRsfeed_bg_setting().getDay_font_color()).apply();
            //动态Feed页背景设置 -- 夜间模式字体颜色
            prefs.edit().putString("NIGHT_FONT_COLOR", globalBean.getRsfeed_bg_setting().getNight_font_color()).apply();


//============================APP全局颜色灰度=================================
            prefs.edit().putInt("GREY_MODE", globalBean.getGrey_mode()).apply();

//============================app全局扩展标签=================================
            prefs.edit().putString("EXTEND_TAGS", JSON.toJSONString(globalBean.getExtend_tags())).apply();

            // The server's pre-id is used when present; otherwise a fixed value is set.
            if (!EmptyUtils.isEmptyString(((GlobalBean) o).getPreid())) {
                DeviceToken.setPreId(MyApplication.getContext(), globalBean.getPreid());
            } else {
                DeviceToken.setPreId(MyApplication.getContext(), "6df24320a77f55cfdd84a60f93431db5");
            }
            // Runs in this order: cache ads and start downloads, check the post template version,
            // then re-login with the saved token.
            cacheStartUpAds(globalBean);
            updatePostTemplate(globalBean);
            refreshUserData();
        } else if (o instanceof TemplateJson) {
            TemplateJson templateJson = (TemplateJson) o;

            // A template that lacks its type, its HTML or its version is ignored, and nothing is
            // saved.
            if (EmptyUtils.isEmptyString(templateJson.getPost_type()) || EmptyUtils.isEmptyString(templateJson.getTemplate_html()) ||
                    EmptyUtils.isEmptyString(templateJson.getTemplate_version())) {
                return;
            }

            SharedPreferences.Editor editor = prefs.edit();
            // commit() writes the version synchronously, so it is saved before the asynchronous
            // template save begins.
            editor.putString(HostConfig.getInstance().getTemplateVersionKey(true), templateJson.getTemplate_version());
            editor.commit();

            HostConfig.getInstance().saveTemplateAsync(templateJson.getTemplate_html(), templateJson.getPost_type(),
                    templateJson.getTemplate_version());
        } else if (o instanceof ShopConfigBean) {
            ShopConfigBean shopConfigBean = (ShopConfigBean) o;
            // The whole shop config and its scan-card game list are kept as JSON strings for later
            // reads.
            prefs.edit().putString("shop_config_json", JSON.toJSONString(shopConfigBean)).apply();
            prefs.edit().putString("CARD_RECOGNITION_GAME_INFO", JSON.toJSONString(shopConfigBean.getData().getScan_card_games())).apply();

            // These statics are overwritten on each shop-config response; code that reads them
            // afterwards sees the new values.
            AppConstants.host = shopConfigBean.getData().getHost();
            AppConstants.home = shopConfigBean.getData().getHome();
            AppConstants.shoppingCart = shopConfigBean.getData().getShopping_cart();
            AppConstants.shoppingCenter = shopConfigBean.getData().getShopping_center();
            AppConstants.score = shopConfigBean.getData().getScore();
            AppConstants.wxUserName = ((ShopConfigBean) o).getData().getWechat_pay().getWxUserName();
            AppConstants.wxAppId = shopConfigBean.getData().getWechat_pay().getWxAppId();
            AppConstants.payEnv = shopConfigBean.getData().getWechat_pay().getPay_env();
            AppConstants.orderAll = shopConfigBean.getData().getOrder().getAll();
            AppConstants.orderWaitDeliver = shopConfigBean.getData().getOrder().getWait_deliver();
            AppConstants.orderWaitReceive = shopConfigBean.getData().getOrder().getWait_receive();
            AppConstants.orderCompleted = shopConfigBean.getData().getOrder().getCompleted();
            AppConstants.orderPendingPaid = shopConfigBean.getData().getOrder().getPending_paid();
            AppConstants.orderAfterSales = shopConfigBean.getData().getOrder().getAfter_sales();
            AppConstants.kefuUserId = shopConfigBean.getData().getH5_kefu().getUser_id();
            AppConstants.kefuTitle = shopConfigBean.getData().getH5_kefu().getTitle();
            AppConstants.version = shopConfigBean.getData().getVersion();
        }
    }

    @Override
    public void showError(String msg) {
        // Errors are only logged; no request is retried.
        Logger.getInstance().error("----", msg);
    }
}
