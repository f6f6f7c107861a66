/*
 * Singleton that decides whether and where to request ads, and drives two ad SDKs: the WindMill
 * SDK for the "sigmob" platform and the CJ SDK for the "lingye" platform. Entry points such as
 * showInterstitial, showReward and the community and recommend native loaders first apply gates
 * read through SharedPreferencesUtils, such as the first-install flag, per-platform consent, daily
 * caps, minimum intervals or a 5-second throttle. They then draw a random number against a stored
 * percentage to pick a platform, keep that pick in adOpenPlatform and call the matching private
 * loader. Loaders start WindMill on first use, show each ad as soon as it loads, store impression
 * counts and times, report to EventTracker and forward events to the caller's AdCallback or
 * NativeAdListener. Native loaders, data items and AdHolder wrappers pile up in shared lists until
 * destroyAds releases them.
 */
package ad.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import cj.mobile.CJInterstitial;
import cj.mobile.CJNativeExpress;
import cj.mobile.CJRewardVideo;
import cj.mobile.CJSplash;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.windmill.sdk.WMAdConfig;
import com.windmill.sdk.WMCustomController;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdContainer;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRequest;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdListener;
import com.windmill.sdk.splash.WMSplashAdRequest;

import app.constants.AppConstants;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.Logger;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.lang3.RandomUtils;

/**
 * All state lives in one eagerly built instance, so fields such as adOpenPlatform, rewardClosed
 * and the impression counters are shared by every caller and every pending SDK callback.
 */
public class AdManager {

    private static final String TAG = "ADUtils";

    /**
     * Built when the class loads, so the constructor's preference read happens on first use of
     * AdManager and not again.
     */
    private static AdManager INSTANCE = new AdManager();

    /**
     * Reward loaders set this to false before loading. Each result callback sets it to true right
     * after reporting a result, and the close callbacks report 0 only while it is still false, so
     * a finished or failed video reports one result, not two.
     */
    private boolean rewardClosed;//激励结果是否已回调，避免关闭时重复回调

    /**
     * Sigmob native requests from loadCommunityNative and loadRecommendNative are put here with
     * put(), which blocks only if the queue is full. Nothing in this class takes items from it, so
     * whoever takes an item must run the actual load.
     */
    public LinkedBlockingQueue<QueuedRequest> requestQueue = new LinkedBlockingQueue<>();
    public boolean loading = false;
    /**
     * Shared by loadCommunityNative and loadRecommendNative, so a call to either one within 5000
     * ms of an accepted call to the other is dropped as well.
     */
    private long lastRequestTime = 0;



    /**
     * Sets the starting platform from the stored preference. Later show and load calls overwrite
     * it with each consented random pick, so the value in memory can differ from the stored one.
     */
    private AdManager() {
        adOpenPlatform = SharedPreferencesUtils.getInstance().getAdOpen();
    }
    public static AdManager getInstance() {
        return INSTANCE;
    }

    private WMInterstitialAd interstitialAd;//Sigmob插屏广告
    private final String sigmob_interstitialPlacementId = "YOUR_SIGMOB_INTERSTITIAL_PLACEMENT_ID";
    /**
     * Request time, day key and count are filled in by interstitialAllowed and read later by the
     * load callbacks. interstitialAllowed must therefore run before either interstitial loader, or
     * the callbacks would save under a null key.
     */
    private long sigmob_interstitialRequestTime;
    private int sigmob_interstitialDailyImpressions;
    private String sigmob_interstitialToDayKey;

    private WMInterstitialAd startupInterstitialAd;//Sigmob开屏插屏广告
    private final String startup_sigmob_interstitialPlacementId = "YOUR_SIGMOB_STARTUP_INTERSTITIAL_PLACEMENT_ID";
    /**
     * Same pattern as the regular interstitial fields, but filled in by startupInterstitialAllowed
     * and saved under the STARTUP_ preference keys, so the two kinds of interstitial keep separate
     * caps and intervals.
     */
    private long startup_sigmob_interstitialRequestTime;
    private int startup_sigmob_DailyImpressions;
    private String startup_sigmob_interstitialToDayKey;

    /**
     * Percentage from 1 to 100 of startup attempts allowed through. It is re-read from preferences
     * on every check, default 30.
     */
    private int startup_sigmob_interstitialImpressionRatio;

    private WMRewardAd rewardAd;//Sigmob激励视频广告
    private final String sigmob_rewardPlacementId = "YOUR_SIGMOB_REWARD_PLACEMENT_ID";//激励视频广告id
    /**
     * nativeAds and nativeAdDatas are created lazily on the first native load, and destroyAds
     * destroys and clears them. nativeAdHolders starts empty, and the holder lookups search it.
     */
    private List<WMNativeAd> nativeAds;
    private List<WMNativeAdData> nativeAdDatas;
    private List<AdHolder> nativeAdHolders = new ArrayList<>();

    private String adOpenPlatform;//当前广告平台（lingye、sigmob）

    /**
     * Created lazily by putTag. getTag returns -1 while it is still null.
     */
    private Map<Object, Integer> tagMap;//广告控件Tag标记

    private WMSplashAd splashAd;//开屏广告

    /**
     * 根据Data获取广告
     */
    private AdHolder findHolderByNativeData(WMNativeAdData nativeAd) {
        // Linear search by reference identity, not equals(). It returns null when the data was
        // never wrapped in a holder or the list was cleared by destroyAds, and callers pass that
        // null straight to the listener.
        for (AdHolder holder : nativeAdHolders) {
            Object data = holder.data;
            if (data instanceof WMNativeAdData && data == nativeAd) {
                return holder;
            }
        }
        return null;
    }

    /**
     * 根据View获取广告
     */
    private AdHolder findHolderByView(View adView) {
        // Matches CJ express views stored as holder.data by loadLingyeNativeExpress. WindMill
        // holders keep their data item there instead, so they never match here.
        for (AdHolder holder : nativeAdHolders) {
            Object data = holder.data;
            if (data instanceof View && data == adView) {
                return holder;
            }
        }
        return null;
    }

    //定义广告状态监听接口
    public interface NativeAdListener {
        /**
         * Receives native ad events. onLoad2 gets every holder built from one response, and the
         * other methods get the single holder an event refers to, which may be null when a lookup
         * fails.
         */
        void onLoad2(List<AdHolder> adHolders);
        void onShow3(AdHolder adHolder);
        void onClick3(AdHolder adHolder);
        void onClose3(AdHolder adHolder);
    }
    public interface AdCallback {
        /**
         * Callback for full-screen ads. onResult carries 1 for an earned reward and 0 for failure
         * or early close on the reward paths, and failed is used when a splash cannot be shown.
         */
        void onShow2(Object ad);
        void onClose2();
        void onClick2(Object ad);
        void onResult(int status);
        void failed();
    }
    //设置广告控件中不喜欢按钮的回调
    private void bindDislike(Activity activity, WMNativeAdData nativeAd, NativeAdListener nativeAdLoadListener) {
        // Only a dislike selection is forwarded, as onClose3 with the holder stored by
        // loadNativeAd. Showing or cancelling the dislike dialog is ignored.
        nativeAd.setDislikeInteractionCallback(activity, new WMNativeAdData.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // The holder is looked up, not rebuilt, so the listener gets the same AdHolder
                // object it received in onLoad2, or null if destroyAds has already cleared the
                // list.
                nativeAdLoadListener.onClose3(findHolderByNativeData(nativeAd));
            }

            @Override
            public void onCancel() {

            }
        });
    }

    //绑定广告控件与点击时的事件处理
    private void bindInteraction( WMNativeAdData nativeAd, NativeAdListener nativeAdLoadListener) {
        // Unlike bindDislike, these callbacks wrap the item in a fresh AdHolder each time, so the
        // holder passed here is not the instance stored in nativeAdHolders. Compare by its fields,
        // not by reference.
        nativeAd.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {

            @Override
            public void onADExposed( AdInfo adInfo) {

            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                // The express view is read at event time. For self-rendered items the stored
                // holder wraps a WMNativeAdContainer instead, so the view in this holder can
                // differ from the one the caller added to its layout.
                AdHolder holder = new AdHolder(nativeAd, nativeAd.getExpressAdView());
                nativeAdLoadListener.onClick3(holder);
            }

            @Override
            public void onADError(AdInfo adInfo, WindMillError error) {
                // A render or display error is reported as a close, so the caller removes the slot
                // the same way as after a dislike.
                AdHolder holder = new AdHolder(nativeAd, nativeAd.getExpressAdView());
                nativeAdLoadListener.onClose3(holder);
            }

            @Override
            public void onADRenderSuccess(AdInfo adInfo, View view, float v, float v1) {
                AdHolder holder = new AdHolder(nativeAd, nativeAd.getExpressAdView());
                nativeAdLoadListener.onShow3(holder);
            }
        });
    }

    private boolean interstitialAllowed() {
        // Checks run cheapest first and each returns false at once: login flag or missing
        // first-install flag, consent for the platform currently in adOpenPlatform, membership,
        // the daily cap, then the minimum interval.
        boolean appFirstInstall = SharedPreferencesUtils.getInstance().getBoolean("APP_FIRST_INSTALL");
        if (AppConstants.IsLoggedInFlag || !appFirstInstall) return false;
        if (adOpenPlatform.equals("sigmob")) {
            if (!SharedPreferencesUtils.getInstance().isAgreeSigmobAd()) {
                return false;
            }
        } else if (!SharedPreferencesUtils.getInstance().isAgreeLingyeAd()) {
            return false;
        }
        // A logged-in user with a positive vipId never gets this interstitial. A vipId of 0 or
        // less, or a logged-out state, passes on.
        boolean loginState = SharedPreferencesUtils.getInstance().getBoolean("user_login_state");
        int vipId = SharedPreferencesUtils.getInstance().getIntValue("vipId");
        if (loginState && vipId > 0) {
            Logger.getInstance().debug(TAG, "\u4f1a\u5458\u4e0d\u663e\u793a\u63d2\u5c4f\u5e7f\u544a");
            return false;
        }
        // The request time is captured before the caps are checked and is saved as the last show
        // time only when an ad actually shows, so a failed load does not restart the interval.
        sigmob_interstitialRequestTime = System.currentTimeMillis();
        // Putting the formatted date in the key gives each day its own counter, so the cap starts
        // at 0 on a new day with no reset code. Missing keys read as 0.
        sigmob_interstitialToDayKey = "SIGMOB_INTERSTITIAL_"
                + DateUtils.formatDate(System.currentTimeMillis());

        //判断今天是否达到广告展示最大次数
        sigmob_interstitialDailyImpressions = SharedPreferencesUtils.getInstance().getIntWithDefault(sigmob_interstitialToDayKey, 0);
        // With the default cap of 3, shows number 1 to 3 of the day pass, and the check fails once
        // the stored count reaches 3.
        int sigmob_interstitialDailyImpressionsMax = SharedPreferencesUtils.getInstance().getIntWithDefault("SIGMOB_INTERSTITIAL_DAILY_IMPRESSIONS", 3);
        if (sigmob_interstitialDailyImpressions >= sigmob_interstitialDailyImpressionsMax) {
            return false;
        }
        long sigmob_interstitialLastRequestTime = SharedPreferencesUtils.getInstance().getLongValue("SIGMOB_INTERSTITIAL_LAST_REQUEST_TIME", 0L);
        int sigmob_InterstitialReqiuredTime = SharedPreferencesUtils.getInstance().getIntWithDefault("SIGMOB_INTERSTITIAL_DISPLAY_INTERVAL", 60);
        // The interval is stored in minutes. With the default 60 the limit is 60 × 60 × 1000 =
        // 3,600,000 ms, so a request 59 minutes after the last show is refused and one 61 minutes
        // after is allowed. A last time of 0 means never shown, so it always passes.
        if (sigmob_interstitialRequestTime - sigmob_interstitialLastRequestTime > sigmob_InterstitialReqiuredTime * 60 * 1000L) {
            return true;
        }
        return false;
    }

    private boolean startupInterstitialAllowed() {
        boolean appFirstInstall = SharedPreferencesUtils.getInstance().getBoolean("APP_FIRST_INSTALL");
        if (AppConstants.IsLoggedInFlag || !appFirstInstall) return false;
        if (adOpenPlatform.equals("sigmob")) {
            if (!SharedPreferencesUtils.getInstance().isAgreeSigmobAd()) {
                return false;
            }
        } else if (!SharedPreferencesUtils.getInstance().isAgreeLingyeAd()) {
            return false;
        }
        startup_sigmob_interstitialImpressionRatio = SharedPreferencesUtils.getInstance().getIntWithDefault("STARTUP_SIGMOB_INTERSTITIAL_IMPRESSION_RATIO", 30);
        // RandomUtils.nextInt(1, 101) yields 1 to 100. With the default ratio 30, draws 31 to 100
        // refuse the attempt, so about 30% of startup attempts get through to the cap and interval
        // checks.
        if (RandomUtils.nextInt(1, 101) > startup_sigmob_interstitialImpressionRatio) {
            return false;
        }
        startup_sigmob_interstitialRequestTime = System.currentTimeMillis();
        startup_sigmob_interstitialToDayKey = "STARTUP_SIGMOB_INTERSTITIAL_"
                + DateUtils.formatDate(System.currentTimeMillis());

        //判断今天是否达到广告展示最大次数
        startup_sigmob_DailyImpressions = SharedPreferencesUtils.getInstance().getIntWithDefault(startup_sigmob_interstitialToDayKey, 0);
        int startup_sigmob_DailyImpressionsMax = SharedPreferencesUtils.getInstance().getIntWithDefault("STARTUP_SIGMOB_INTERSTITIAL_DAILY_IMPRESSIONS", 3);
        if (startup_sigmob_DailyImpressions >= startup_sigmob_DailyImpressionsMax) {
            return false;
        }
        long startup_sigmob_interstitialLastRequestTime = SharedPreferencesUtils.getInstance().getLongValue("STARTUP_SIGMOB_INTERSTITIAL_LAST_REQUEST_TIME", 0L);
        int sigmob_InterstitialReqiuredTime = SharedPreferencesUtils.getInstance().getIntWithDefault("STARTUP_SIGMOB_INTERSTITIAL_DISPLAY_INTERVAL", 60);
        // Same minute-based interval as the regular interstitial, but measured from the separate
        // STARTUP_ last-show time, so showing one kind of interstitial does not delay the other.
        if (startup_sigmob_interstitialRequestTime - startup_sigmob_interstitialLastRequestTime > sigmob_InterstitialReqiuredTime * 60 * 1000L) {
            return true;
        }
        return false;
    }
    /**
     * 广告请求设置信息 配置渠道、品牌、机型、厂商、系统版本、应用版本
     */
    public Map<String, Object> buildAdExtras(Context context) {
        // Sent with every WindMill request. os_version joins Build.VERSION.RELEASE and SDK_INT
        // with a comma, and app_version is a fixed integer, not read from the package.
        Map<String, Object> extras = new HashMap<>();
        extras.put("channel", AppUtils.getChannelName(context));
        extras.put("brand", Build.BRAND);
        extras.put("model", Build.MODEL);
        extras.put("manufacturer", Build.MANUFACTURER);//厂商
        String os_version = Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT;
        extras.put("os_version", os_version);//安卓系统版本
        extras.put("app_version", 926);//版本号
        return extras;

    }

    public int getTag(Object key) {
        // Returns -1 when there is no map yet, the key is null or the key was never tagged, so -1
        // means no tag, and callers should not use it as a real tag value.
        if (tagMap != null && key != null && tagMap.containsKey(key))
            return tagMap.get(key);
        return -1;
    }
    public String getAdLabel(Context context, int platform) {
        String adLabel;
        // Maps a numeric platform code from the ad data to a localized label resource. Any code
        // not listed falls back to the generic ad label, so unknown codes still get a label.
        switch (platform) {
            case 16://广点通
                adLabel = context.getString(R.string.gdt_ad);
                break;
            case 29://taptap
                adLabel = context.getString(R.string.taptap_ad);
                break;
            case 13://头条
                adLabel = context.getString(R.string.toutiao_ad);
                break;
            case 19://快手
                adLabel = context.getString(R.string.kuaishou_ad);
                break;
            case 21://百度
                adLabel = context.getString(R.string.baidu_ad);
                break;
            case 27:
                adLabel = context.getString(R.string.adscope_ad);
                break;
            default://其它
                adLabel = context.getString(R.string.ad);
        }
        return adLabel;
    }

    /**
     * 获取对应渠道的AppId、AppKey、PlacementId
     * @param channel 渠道
     * @param resource 资源(0-AppId、1-AppKey、其他-PlacementId)
     */
    public String getPlacementIdForChannel(String channel, int resource) {
        // resource picks the field: 0 gives the app id, 1 the app key, and any other value the
        // placement id. Channels are checked by substring in a fixed order, and the first match
        // wins.
        String appId = "YOUR_SIGMOB_APP_ID";
        String appKey = "YOUR_SIGMOB_APP_KEY";
        String placementId = "YOUR_SIGMOB_PLACEMENT_ID";

        // An empty channel skips the substring checks and returns the defaults declared above.
        if (EmptyUtils.isEmptyString(channel)) {
            if (resource == 0) return appId;
            if (resource == 1) return appKey;
            return placementId;
        }

        // contains() matches anywhere in the name, so a channel holding two of these substrings
        // gets the earlier branch. Keep that in mind when reordering or adding branches.
        if (channel.contains("yingdi")) {
            appId = "YOUR_SIGMOB_APP_ID";
            appKey = "YOUR_SIGMOB_APP_KEY";
            placementId = "YOUR_SIGMOB_PLACEMENT_ID";
            if (resource == 0) return appId;
            if (resource == 1) return appKey;
            return placementId;
        }
        if (channel.contains("wandoujia")) {
            appId = "YOUR_SIGMOB_APP_ID";
            appKey = "YOUR_SIGMOB_APP_KEY";
            placementId = "YOUR_SIGMOB_PLACEMENT_ID";
            if (resource == 0) return appId;
            if (resource == 1) return appKey;
            return placementId;
        }
        if (channel.contains("yingyongbao")) {
            appId = "YOUR_SIGMOB_APP_ID";
            appKey = "YOUR_SIGMOB_APP_KEY";
            placementId = "YOUR_SIGMOB_PLACEMENT_ID";
            if (resource == 0) return appId;
            if (resource == 1) return appKey;
            return placementId;
        }
        if (channel.contains("huawei")) {
            appId = "YOUR_SIGMOB_APP_ID";
            appKey = "YOUR_SIGMOB_APP_KEY";
            placementId = "YOUR_SIGMOB_PLACEMENT_ID";
            if (resource == 0) return appId;
            if (resource == 1) return appKey;
            return placementId;
        }
        if (channel.contains("miui")) {
            appId = "YOUR_SIGMOB_APP_ID";
            appKey = "YOUR_SIGMOB_APP_KEY";
            placementId = "YOUR_SIGMOB_PLACEMENT_ID";
            if (resource == 0) return appId;
            if (resource == 1) return appKey;
            return placementId;
        }
        if (channel.contains("vivo")) {
            appId = "YOUR_SIGMOB_APP_ID";
            appKey = "YOUR_SIGMOB_APP_KEY";
            placementId = "YOUR_SIGMOB_PLACEMENT_ID";
            if (resource == 0) return appId;
            if (resource == 1) return appKey;
            return placementId;
        }
        if (channel.contains("oppo")) {
            appId = "YOUR_SIGMOB_APP_ID";
            appKey = "YOUR_SIGMOB_APP_KEY";
            placementId = "YOUR_SIGMOB_PLACEMENT_ID";
            if (resource == 0) return appId;
            if (resource == 1) return appKey;
            return placementId;
        }
        if (channel.contains("baidu")) {
            appId = "YOUR_SIGMOB_APP_ID";
            appKey = "YOUR_SIGMOB_APP_KEY";
            placementId = "YOUR_SIGMOB_PLACEMENT_ID";
            if (resource == 0) return appId;
            if (resource == 1) return appKey;
            return placementId;
        }
        if (channel.contains("flyme")) {
            appId = "YOUR_SIGMOB_APP_ID";
            appKey = "YOUR_SIGMOB_APP_KEY";
            placementId = "YOUR_SIGMOB_PLACEMENT_ID";
            if (resource == 0) return appId;
            if (resource == 1) return appKey;
            return placementId;
        }

        // A non-empty channel that matches no substring falls through to the defaults, the same as
        // an empty one.
        if (resource==0) return appId;
        if (resource==1) return appKey;
        return placementId;
    }

    /**
     * 显示插屏广告
     */
    public void showInterstitial(Activity context, int userId, AdCallback adCallback) {
        // interstitialAllowed also fills in the request time, day key and count read by the load
        // callbacks, so it must stay ahead of the loader calls.
        if (!interstitialAllowed()) {
            Logger.getInstance().debug(TAG, "\u4e0d\u6ee1\u8db3\u8bf7\u6c42\u63d2\u5c4f\u5e7f\u544a\u6761\u4ef6");
            return;
        }
        int sigmob_interstitialImpressionRatio_random = SharedPreferencesUtils.getInstance().getIntWithDefault("SIGMOB_INTERSTITIAL_IMPRESSION_RATIO", 90);
        String pick;
        // With the default ratio 90, draws 1 to 90 pick sigmob and 91 to 100 pick lingye, so about
        // 10% of allowed requests go to lingye.
        if (RandomUtils.nextInt(1, 101) > sigmob_interstitialImpressionRatio_random) {
            // A consented pick stays in adOpenPlatform, so it is the platform whose consent the
            // next gated call checks.
            pick = "lingye";
        } else {
            pick = "sigmob";
        }
        // The earlier consent check was for the previous platform, so the new pick needs its own
        // check. Without consent the call ends with no callback and adOpenPlatform unchanged.
        if (!agreedTo(pick)) return;
        adOpenPlatform = pick;
        if (adOpenPlatform.equals("sigmob")) {
            loadSigmobInterstitial(context, userId, adCallback);
        } else {
            loadLingyeInterstitial(context, userId, adCallback);
        }


    }

    /**
     * 加载灵烨插屏广告
     * @param mActivity
     * @param userId 未使用
     * @param adCallback
     */
    private void loadLingyeInterstitial(Activity mActivity, int userId,AdCallback adCallback) {
        // userId and adCallback are not passed to the CJ SDK, and none of these callbacks calls
        // adCallback, so callers of the lingye path hear nothing back.
        CJInterstitial cjInterstitial = new CJInterstitial();
        cjInterstitial.loadAd(mActivity,"YOUR_CJ_INTERSTITIAL_ID", new CJInterstitialListener() {
            @Override
            public void onLoad() {
                // 插屏广告加载成功即显示
                cjInterstitial.showAd(mActivity);
            }

            @Override
            public void onShow() {
                // 插屏广告展示后记录次数与时间并上报
                sigmob_interstitialDailyImpressions++;
                // The lingye interstitial writes the same day key and last-show time as the sigmob
                // path, so both platforms share one daily cap and one interval.
                SharedPreferencesUtils.getInstance().saveInt(sigmob_interstitialToDayKey, sigmob_interstitialDailyImpressions);
                SharedPreferencesUtils.getInstance().saveLong("SIGMOB_INTERSTITIAL_LAST_REQUEST_TIME", sigmob_interstitialRequestTime);
                EventTracker.getInstance().trackOtherAds(mActivity, "start", 0, "lingye",
                        "YOUR_CJ_INTERSTITIAL_ID", "", true);
            }

            // Load or show errors are dropped. No counter changes, so a later allowed request can
            // try again.
            @Override
            public void onError(String s, String s1) {
            }


            @Override
            public void onClick() {
                // 插屏广告点击
            }

            @Override
            public void onClose() {
                // 插屏广告关闭
            }

        });


    }

    /**
     * 加载sigmob插屏广告
     * @param context activity
     * @param userId 用户id
     * @param adCallback 回调
     */
    private void loadSigmobInterstitial(Activity context, int userId, AdCallback adCallback) {
        String channel = AppUtils.getChannelName(context);

        // Only the app id is taken per channel. The interstitial placement id is the fixed field,
        // whatever the channel.
        String sigmob_interstitialAppId = getPlacementIdForChannel(channel, 0);

        WindMillAd windMillAd = WindMillAd.sharedAds();
        // WindMill is started once per process by whichever loader runs first. Later loaders skip
        // this block, so the app id and custom channel map from that first start stay in effect.
        if (!windMillAd.isInit()) {
            Map<String, String> customMap = new HashMap<>();
            customMap.put("channel", AppUtils.getAppMetaData(context, "channel"));
            windMillAd.initCustomMap(customMap);
            // The custom controller returns false for isCanUseAppList, so the SDK is told not to
            // use the installed-app list.
            windMillAd.startWithAppId(context, sigmob_interstitialAppId, new WMAdConfig.Builder().customController(new WMCustomController() {
                @Override
                public boolean isCanUseAppList() {
                    return false;
                }
            }).build());
        }
        // A user id of 0 or less is sent as null. Each call replaces the stored interstitialAd,
        // and the listener below reads the field, so callbacks of an older ad see the newest one.
        interstitialAd = new WMInterstitialAd(context,
                new WMInterstitialAdRequest(sigmob_interstitialPlacementId,
                        userId > 0 ? String.valueOf(userId) : null,
                        buildAdExtras(context)));


        interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {//设置广告监听
            @Override
            public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
                Logger.getInstance().error(TAG, "placementId=" + placementId + ",error=" + windMillError.toString());
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                Logger.getInstance().error(TAG, "adInfo=" + adInfo.toString());
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                Logger.getInstance().error(TAG, "adInfo=" + adInfo.toString());
            }

            @Override
            public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {
                Logger.getInstance().error(TAG, "placementId=" + placementId + ",error=" + windMillError.toString());
            }

            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {//加载成功即显示广告
                // The ad is shown in the same callback that reports the load, and the count and
                // last-show time are saved only when isReady() is true. A load that arrives
                // unready is silently dropped.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.show(context, null);
                    sigmob_interstitialDailyImpressions++;
                    SharedPreferencesUtils.getInstance().saveInt(sigmob_interstitialToDayKey, sigmob_interstitialDailyImpressions);
                    SharedPreferencesUtils.getInstance().saveLong("SIGMOB_INTERSTITIAL_LAST_REQUEST_TIME", sigmob_interstitialRequestTime);
                    EventTracker.getInstance().trackOtherAds(context, "start", 0, "sigmob", sigmob_interstitialAppId + "," + placementId, "", true);
                }
            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {//点击追踪
                String response = adInfo.toString();
                // Click reports use the fixed placement id field, while load reports use the id
                // passed to the callback.
                EventTracker.getInstance().trackOtherAds(context, "start", 0, "sigmob", sigmob_interstitialAppId + "," + sigmob_interstitialPlacementId, response, false);
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {//关闭广告
                Logger.getInstance().debug(TAG, "adInfo=" + adInfo.toString());
            }
        });
        // interstitialAd was just assigned, so loading always starts here. Until a load callback
        // arrives, nothing is shown.
        if (interstitialAd != null) {
            interstitialAd.loadAd();//加载 sigmob广告
        }
    }

    /**
     * 显示开屏闪屏广告
     */
    public void showSplash(Activity context, ViewGroup container, int w, int h, AdCallback adCallback) {
        // Only the first-install flag is checked. There is no consent, membership or cap check on
        // this path, and a failed check is reported through failed() so the caller can leave the
        // splash screen.
        boolean appFirstInstall = SharedPreferencesUtils.getInstance().getBoolean("APP_FIRST_INSTALL");
        if (!appFirstInstall) {
            if (adCallback != null) adCallback.failed();
            return;
        }
            //创建开屏广告实例
            CJSplash cjSplash = new CJSplash();
            //调用开屏接口，传入当前activity、广告位id及宽高
            cjSplash.loadAd(context,"YOUR_CJ_SPLASH_ID",w, h, new CJSplashListener() {
                // The splash is drawn into the caller's container as soon as it loads. w and h are
                // passed only to the load request.
                @Override
                public void onLoad() {
                    cjSplash.showAd(context,container);
                }

                @Override
                public void onShow() {
                    // onShow2 gets null here, while onClick2 below gets a new placeholder Object,
                    // so callers must not rely on either argument.
                    adCallback.onShow2(null);
                }

                @Override
                public void onError(String s, String s1) {
                    adCallback.failed();
                }

                @Override
                public void onClick() {
                    adCallback.onClick2(new Object());
                }

                @Override
                public void onClose() {
                    adCallback.onClose2();
                }
            });

    }

    public void loadNativeAd(Activity activity, int adStyle, int groupId, int size, NativeAdListener nativeAdLoadListener) {

        // Unlike the community and recommend loaders, this method checks no first-install flag,
        // consent or throttle, and always uses WindMill.
        String channel = AppUtils.getChannelName(activity);
        String sigmob_appId = getPlacementIdForChannel(channel, 0);

        WindMillAd windMillAd = WindMillAd.sharedAds();
        if (!windMillAd.isInit()) {
            Map<String, String> customMap = new HashMap<>();
            customMap.put("channel", AppUtils.getAppMetaData(activity, "channel"));
            windMillAd.initCustomMap(customMap);
            windMillAd.startWithAppId(activity, sigmob_appId, new WMAdConfig.Builder().customController(new WMCustomController() {
                @Override
                public boolean isCanUseAppList() {
                    return false;
                }
            }).build());
        }

        // adStyle picks the placement as well as the renderer further down, so the same value
        // controls which placement id is requested and how the result is drawn.
        String placementId = getNativeAdPlacementId(channel, adStyle);

        WMNativeAdRequest request;
        //指定了宽度时传入模板宽高
        if (size > 0) {
            // A positive size becomes the template width, and a height of 0 is sent with it. A
            // size of 0 or less sends no options and leaves the size to the SDK.
            Map<String, Object> options = new HashMap<>();
            options.put("ad_key_width", size);
            options.put("ad_key_height", 0);

            request = new WMNativeAdRequest(
                    placementId,
                    groupId > 0 ? String.valueOf(groupId) : null,
                    3,                                  //一次请求3条
                    options);
        } else {
            request = new WMNativeAdRequest(
                    placementId,
                    groupId > 0 ? String.valueOf(groupId) : null,
                    3,                                  //一次请求3条
                    null);
        }
        // The loader is kept in nativeAds so destroyAds can release it later. Each call adds one,
        // and nothing removes it before destroyAds.
        final WMNativeAd nativeAd = new WMNativeAd(activity, request);
        if (nativeAds == null) {
            nativeAds = new ArrayList<>();
        }
        nativeAds.add(nativeAd);

        // Load errors are ignored, so the listener gets no onLoad2 call and no error signal.
        nativeAd.loadAd(new WMNativeAd.NativeAdLoadListener() {
            @Override
            public void onError(WindMillError windMillError, String s) {

            }

            @Override
            public void onFeedAdLoad(String s) {
                // Each returned item gets its dislike and interaction callbacks before anything is
                // rendered. The request asks for 3, so up to three holders are typically delivered
                // in one onLoad2 call.
                List<WMNativeAdData> advList = nativeAd.getNativeADDataList();
                List<AdHolder> cvList = new ArrayList<>();
                if (advList != null && advList.size() > 0) {
                    for (WMNativeAdData nativeAdData : advList) {
                        bindDislike(activity, nativeAdData, nativeAdLoadListener);//设置不喜欢按钮的回调
                        bindInteraction(nativeAdData, nativeAdLoadListener);//绑定广告控件与点击时的事件处理
                        if (nativeAdDatas == null) {
                            nativeAdDatas = new ArrayList<>();
                        }
                        nativeAdDatas.add(nativeAdData);
                        // Express items are rendered by the SDK, and their own view is the
                        // holder's view. render() is called before the holder is built, and the
                        // render result arrives later through onADRenderSuccess as onShow3.
                        if (nativeAdData.isExpressAd()) {
                            nativeAdData.render();
                            AdHolder holder = new AdHolder(nativeAdData, nativeAdData.getExpressAdView());
                            nativeAdHolders.add(holder);
                            cvList.add(holder);
                            continue;
                        }
                        // Self-rendered items get a new container. Only adStyle 1 and 2 connect a
                        // renderer, so with any other style the holder carries a container that
                        // nothing was drawn into.
                        WMNativeAdContainer mContainer=new WMNativeAdContainer(activity);

                        if (adStyle==1){
                            //常见样式的自渲染模版
                            NormalAdRender mRender = new NormalAdRender();
                            nativeAdData.connectAdToView(activity, mContainer, mRender);

                        }else if (adStyle==2){
                            //使用专题化自渲染样式
                            TopicAdRender mRender = new TopicAdRender();
                            nativeAdData.connectAdToView(activity, mContainer, mRender);
                        }
                        // The holder pairs the data item with the container, and that pair is what
                        // findHolderByNativeData later returns for a dislike.
                        AdHolder holder = new AdHolder(nativeAdData, mContainer);
                        nativeAdHolders.add(holder);
                        cvList.add(holder);
                    }
                    // Called once per response with every holder built from it, and only when the
                    // list is non-empty. An empty response leaves the listener waiting.
                    nativeAdLoadListener.onLoad2(cvList);
                }
            }
        });
    }

    public void showReward(Activity context, int groupId, AdCallback adCallback) {
        // All early returns here are silent, so a caller waiting on onResult gets nothing when the
        // user is not on a first install or has not consented.
        boolean appFirstInstall = SharedPreferencesUtils.getInstance().getBoolean("APP_FIRST_INSTALL");
        if (!appFirstInstall) {
            return;
        }
        // This first check is against the platform left from the previous pick. The new pick is
        // checked again after the draw.
        if (adOpenPlatform.equals("sigmob")) {
            if (!SharedPreferencesUtils.getInstance().isAgreeSigmobAd()) {
                return;
            }
        } else if (!SharedPreferencesUtils.getInstance().isAgreeLingyeAd()) {
            return;
        }
        // Same 1 to 100 draw as the interstitial. With the default 90, about 90% of requests go to
        // sigmob.
        int sigmob_rewardImpressionRatio_random = SharedPreferencesUtils.getInstance().getIntWithDefault("SIGMOB_REWARD_IMPRESSION_RATIO", 90);
        String pick;
        if (RandomUtils.nextInt(1, 101) > sigmob_rewardImpressionRatio_random) {
            pick = "lingye";
        } else {
            pick = "sigmob";
        }
        if (!agreedTo(pick)) return;
        adOpenPlatform = pick;
        if (adOpenPlatform.equals("sigmob")) {
            loadSigmobReward(context,groupId,adCallback);
        } else {
            loadLingyeReward(context,groupId,adCallback);
        }

    }

    /**
     * 加载灵烨激励视频广告
     * @param mActivity
     * @param groupId
     * @param adCallback 回调接口（成功则回调1，失败则回调0）
     */
    private void loadLingyeReward(Activity mActivity, int groupId,AdCallback adCallback) {
        // Reset before loading so the close handler can tell whether onError or onReward has
        // already reported.
        rewardClosed=false;//重置广告关闭状态
        CJRewardVideo cjRewardVideo=new CJRewardVideo();
        // groupId is sent as the user id even when it is 0 or negative, unlike the sigmob path,
        // which sends null for those. The preload flag is off, so the ad is fetched in loadAd
        // below and shown from onLoad.
        cjRewardVideo.setMainActivity(mActivity).setIsPreLoad(false).setUserId(String.valueOf(groupId)).setExtend("iplaymtg")
                .setListener(new CJRewardListener() {
                    //加载广告成功后的回调
                    @Override
                    public void onLoad() {
                        cjRewardVideo.showAd(mActivity);
                    }

                    //加载广告失败后的回调
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // The result goes out before the flag is set. If adCallback is null the
                        // flag stays false, but the close handler also skips a null callback, so
                        // nothing is reported twice.
                        if (adCallback != null) {
                            adCallback.onResult(0);
                            setRewardClosed(true);
                        }
                    }

                    //视频播放完成后的奖励回调
                    @Override
                    public void onReward(String s) {
                        if (adCallback != null) {
                            adCallback.onResult(1);
                            setRewardClosed(true);
                        }
                    }

                    @Override
                    public void onClick() {

                    }

                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoEnd() {

                    }

                    @Override
                    public void onShow() {

                    }

                    //激励视频关闭
                    @Override
                    public void onClose() {
                        //仅在尚未回调结果时回调失败
                        if (!rewardClosed) {
                            // Closing before the reward fires counts as failure and reports 0.
                            // After onReward or onError has reported, the flag is true and the
                            // close is ignored.
                            if (adCallback != null) adCallback.onResult(0);
                        }
                    }


                });
        cjRewardVideo.loadAd("YOUR_CJ_REWARD_ID");

    }

    /**
     * Written only from the reward callbacks, always with true. The loaders write false directly
     * before each load.
     */
    private void setRewardClosed(boolean rewardClosed) {
        this.rewardClosed = rewardClosed;
    }

    /**
     * Any value other than "sigmob" is treated as lingye for consent, matching how the loaders
     * branch on adOpenPlatform.
     */
    private boolean agreedTo(String platform) {
        if (platform.equals("sigmob")) return SharedPreferencesUtils.getInstance().isAgreeSigmobAd();
        return SharedPreferencesUtils.getInstance().isAgreeLingyeAd();
    }

    /**
     * 加载sigmob激励广告
     * @param context
     * @param groupId 用户id
     * @param adCallback
     */
    private void loadSigmobReward(Activity context, int groupId, AdCallback adCallback) {
        // Same start-once WindMill setup as the interstitial loader. The app id only matters if
        // this is the first WindMill call in the process.
        String channel = AppUtils.getChannelName(context);

        String sigmob_rewardAppId = getPlacementIdForChannel(channel, 0);

        WindMillAd windMillAd = WindMillAd.sharedAds();
        if (!windMillAd.isInit()) {
            Map<String, String> customMap = new HashMap<>();
            customMap.put("channel", AppUtils.getAppMetaData(context, "channel"));
            windMillAd.initCustomMap(customMap);
            windMillAd.startWithAppId(context, sigmob_rewardAppId, new WMAdConfig.Builder().customController(new WMCustomController() {
                @Override
                public boolean isCanUseAppList() {
                    return false;
                }
            }).build());
        }
        // groupId of 0 or less is sent as a null user id. The new ad replaces the stored rewardAd,
        // and the listener reads that field.
        rewardAd = new WMRewardAd(context, new WMRewardAdRequest(
                sigmob_rewardPlacementId,
                groupId > 0 ? String.valueOf(groupId) : null,
                buildAdExtras(context)));
        rewardAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadError(WindMillError windMillError, String placementId) {
                Logger.getInstance().error(TAG, "placementId=" + placementId + ",error=" + windMillError.toString());
                // Both a load error and a play error report 0 and mark the result as sent, so the
                // close callback that may follow adds no second result.
                if (adCallback != null) {
                    adCallback.onResult(0);
                    setRewardClosed(true);
                }
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                Logger.getInstance().debug(TAG, "adInfo=" + adInfo.toString());
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {

            }

            @Override
            public void onVideoAdPlayError(WindMillError windMillError, String placementId) {
                Logger.getInstance().error(TAG, "placementId=" + placementId + ",error=" + windMillError.toString());
                if (adCallback != null) {
                    adCallback.onResult(0);
                    setRewardClosed(true);
                }
            }

            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                // Either the reference was cleared or the ad is not ready. In both cases the
                // callback returns without showing or reporting, and the caller never gets
                // onResult.
                if (rewardAd == null) {
                    return;
                }
                if (!rewardAd.isReady()) {
                    return;
                }
                // Shown straight from the load callback, so the video appears as soon as it is
                // fetched. The start report is sent after show() is called, not after playback
                // begins.
                rewardAd.show(context, null);//加载成功即显示视频
                EventTracker.getInstance().trackOtherAds(context, "start", 0, "sigmob",
                        sigmob_rewardAppId + "," + placementId, "", true);
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
                Logger.getInstance().debug(TAG, "adInfo=" + adInfo.toString() + ",wmRewardInfo=" + wmRewardInfo.toString());
                // Reports 1 once the reward is earned. The close that follows is then ignored
                // because the flag is true.
                if (adCallback != null) {
                    adCallback.onResult(1);//激励视频观看完成回调
                    setRewardClosed(true);
                }
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {//点击追踪
                String response = adInfo.toString();
                EventTracker.getInstance().trackOtherAds(context, "start", 0, "sigmob", sigmob_rewardAppId + "," + sigmob_rewardPlacementId, response, false);
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {//视频关闭时回调
                Logger.getInstance().debug(TAG, "adInfo=" + adInfo.toString());
                //仅在尚未回调结果时回调失败
                if (!rewardClosed) {
                    // A close with no earlier result means the user left early, so 0 is reported
                    // once.
                    if (adCallback != null) adCallback.onResult(0);
                }
            }
        });
        if (rewardAd != null) {
            // The reset happens just before loadAd, after the listener is attached. Any earlier
            // result state is cleared for this request only.
            rewardClosed=false;//重置广告关闭状态
            rewardAd.loadAd();//加载 sigmob广告
        }
    }

    public void loadCommunityNative(Activity activity, int adStyle, int nativeAdWidth, NativeAdListener nativeAdLoadListener) {
        // The gates run in this order: first-install flag, consent for the current platform, the
        // shared throttle, the random pick, then consent for the pick. Every refusal is silent.
        boolean appFirstInstall = SharedPreferencesUtils.getInstance().getBoolean("APP_FIRST_INSTALL");
        if (!appFirstInstall) return;
        if (adOpenPlatform.equals("sigmob")) {
            if (!SharedPreferencesUtils.getInstance().isAgreeSigmobAd()) {
                return;
            }
        } else if (!SharedPreferencesUtils.getInstance().isAgreeLingyeAd()) {
            return;
        }

        long now = System.currentTimeMillis();
        // Example: an accepted call at time t and another at t + 3000 ms is dropped, while one at
        // t + 5000 ms or later passes and moves the window.
        if (now - lastRequestTime < 5000) {
            return;
        }
        // The window moves before the pick and its consent check, so an attempt later refused for
        // consent still blocks the next 5 seconds.
        lastRequestTime = now;
        // With the default 90, a draw of 91 to 100 sends the slot to lingye, so about one request
        // in ten goes there.
        int sigmob_community_native_impression_ratio_random = SharedPreferencesUtils.getInstance().getIntWithDefault("SIGMOB_COMMUNITY_NATIVE_IMPRESSION_RATIO", 90);
        String pick;
        if (RandomUtils.nextInt(1, 101) > sigmob_community_native_impression_ratio_random) {
            pick = "lingye";
        } else {
            pick = "sigmob";
        }
        if (!agreedTo(pick)) return;
        adOpenPlatform = pick;
        if (adOpenPlatform.equals("sigmob")) {
            // The sigmob path queues a request instead of loading here. The listener gets onLoad2
            // only once the queued request is taken and run.
            QueuedRequest request = new QueuedRequest(activity, 2, adStyle, nativeAdWidth, nativeAdLoadListener);
            try {
                requestQueue.put(request);//放入阻塞队列，出队时执行广告请求
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            loadLingyeNativeExpress(activity, adStyle, nativeAdWidth, nativeAdLoadListener);
        }
    }

    public String getNativeAdPlacementId(String channel, int type) {
        // The result depends only on type. 0 and 1 select their own ids, and 2 or any other value
        // yields the type-2 id, which is also the starting value.
        String placementId = "YOUR_SIGMOB_NATIVE_PLACEMENT_ID_2";
        if (type == 0) {
            placementId = "YOUR_SIGMOB_NATIVE_PLACEMENT_ID_0";
        }
        if (type == 1) {
            placementId = "YOUR_SIGMOB_NATIVE_PLACEMENT_ID_1";
        }
        if (type == 2) {
            placementId = "YOUR_SIGMOB_NATIVE_PLACEMENT_ID_2";
        }
        return placementId;
    }

    //开屏时展示
    public void showStartupSplash(Activity context, ViewGroup container, int userId, AdCallback adCallback) {
            // Only the first-install flag gates this splash. A refusal calls failed() so the
            // caller can move on.
            boolean appFirstInstall = SharedPreferencesUtils.getInstance().getBoolean("APP_FIRST_INSTALL");
            if (!appFirstInstall) {
                if (adCallback != null) adCallback.failed();
                return;
            }
        String channel = AppUtils.getChannelName(context);
        String sigmob_appId = getPlacementIdForChannel(channel, 0);
        // The splash uses the type-0 id from getNativeAdPlacementId, not a splash-specific field.
        String sigmob_placementId = getNativeAdPlacementId(channel, 0);

        WindMillAd windMillAd = WindMillAd.sharedAds();
        if (!windMillAd.isInit()) {
            Map<String, String> customMap = new HashMap<>();
            customMap.put("channel", AppUtils.getAppMetaData(context, "channel"));
            windMillAd.initCustomMap(customMap);
            windMillAd.startWithAppId(context, sigmob_appId, new WMAdConfig.Builder().customController(new WMCustomController() {
                @Override
                public boolean isCanUseAppList() {
                    return false;
                }
            }).build());
        }
        // These lines log channel and placement at error level under a separate tag, so they show
        // up even where debug logging is filtered.
        Logger.getInstance().error("--------", "channel:" + channel);
        Logger.getInstance().error("--------", "placeId:" + sigmob_placementId);
        WMSplashAdRequest wmSplashAdRequest = new WMSplashAdRequest(
                sigmob_placementId,//广告位
                userId > 0 ? String.valueOf(userId) : null,
                buildAdExtras(context));
        // With auto-hide off, the SDK leaves the splash on screen and the caller must remove it,
        // typically on onClose2 or failed().
        wmSplashAdRequest.setDisableAutoHideAd(true);
        // The listener reads splashAd, which is assigned only when this constructor returns.
        // Callbacks should only arrive after loadAdAndShow below, by which time the field is set.
        splashAd = new WMSplashAd(context, wmSplashAdRequest, new WMSplashAdListener() {

            @Override
            public void onSplashAdSuccessLoad(String adSourceId) {
                // onShow2 fires on a successful load with a ready ad. A later failure to present
                // is only reported to EventTracker, and the caller gets no callback for it.
                if (splashAd == null) {
                    return;
                }
                if (!splashAd.isReady()) {
                    return;
                }
                if (adCallback != null) adCallback.onShow2(new Object());
                EventTracker.getInstance().trackOtherAds(context, "start", 0, "sigmob",
                        sigmob_appId + "," + adSourceId, "", true);
            }

            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                String response = adInfo.toString();
                EventTracker.getInstance().trackOtherAds(context, "start", 0, "sigmob",
                        sigmob_appId + "," + sigmob_placementId, response, true);
            }


            @Override
            public void onSplashAdFailToLoad(WindMillError windMillError, String s) {
                // Only a load failure calls failed(). Failure to present is not passed on.
                if (adCallback != null) adCallback.failed();
            }

            @Override
            public void onSplashAdFailToPresent(WindMillError windMillError, String s) {
                EventTracker.getInstance().trackOtherAds(context, "start", 0, "sigmob",
                        sigmob_appId + "," + sigmob_placementId, "", false);
            }

            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
                if (adCallback != null) adCallback.onClick2(new Object());

                String response = adInfo.toString();
                EventTracker.getInstance().trackOtherAds(context, "start", 0, "sigmob",
                        sigmob_appId + "," + sigmob_placementId, response, false);
            }

            @Override
                public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iwmSplashEyeAd) {
                // Close is forwarded unconditionally when a callback exists, so the caller is
                // expected to dismiss the container here.
                if (adCallback != null) adCallback.onClose2();
            }

        });
        // Loads and shows in one call into the caller's container. Nothing else in this method
        // waits for the result.
        splashAd.loadAdAndShow(container);

    }

    //开屏插屏广告
    public void showStartupInterstitial(Activity context, int userId, AdCallback adCallback) {
        // startupInterstitialAllowed must run first, because it fills in the startup request time,
        // day key and count that the load callbacks save.
        if (!startupInterstitialAllowed()) {
            Logger.getInstance().debug(TAG, "\u4e0d\u6ee1\u8db3\u8bf7\u6c42\u63d2\u5c4f\u5e7f\u544a\u6761\u4ef6");
            return;
        }
        // No new platform is drawn here. The one left in adOpenPlatform by the constructor or the
        // last consented pick is used, and the allowed check has already confirmed consent for it.
        if (adOpenPlatform.equals("sigmob")) {
            loadSigmobStartupInterstitial(context, userId, adCallback);
        } else {
            loadLingyeStartupInterstitial(context, userId, adCallback);
        }
    }

    /**
     * 加载灵烨开屏插屏广告
     * @param context
     * @param userId
     * @param adCallback
     */
    private void loadLingyeStartupInterstitial(Activity context, int userId,AdCallback adCallback) {
        // As with the regular lingye interstitial, userId and adCallback are not used, and errors
        // are dropped.
        CJInterstitial cjInterstitial = new CJInterstitial();
        cjInterstitial.loadAd(context,"YOUR_CJ_INTERSTITIAL_ID", new CJInterstitialListener() {
            @Override
            public void onLoad() {
                // 插屏广告加载成功即显示
                cjInterstitial.showAd(context);
            }

            @Override
            public void onShow() {
                // 插屏广告展示后记录次数与时间并上报
                startup_sigmob_DailyImpressions++;
                // Shares the startup day counter and last-show time with the sigmob startup path,
                // so both platforms count against one startup cap and interval.
                SharedPreferencesUtils.getInstance().saveInt(startup_sigmob_interstitialToDayKey, startup_sigmob_DailyImpressions);
                SharedPreferencesUtils.getInstance().saveLong("STARTUP_SIGMOB_INTERSTITIAL_LAST_REQUEST_TIME", startup_sigmob_interstitialRequestTime);
                EventTracker.getInstance().trackOtherAds(context, "start", 0, "lingye",
                        "YOUR_CJ_INTERSTITIAL_ID", "", true);
            }

            @Override
            public void onError(String s, String s1) {
            }


            @Override
            public void onClick() {
                // 插屏广告点击
            }

            @Override
            public void onClose() {
                // 插屏广告关闭
            }

        });


    }

    /**
     * 加载sigmob开屏插屏广告
     * @param context
     * @param userId
     * @param adCallback 回调
     */
    private void loadSigmobStartupInterstitial(Activity context, int userId, AdCallback adCallback) {
        // Like loadSigmobInterstitial, but it keeps its own ad reference, placement field and
        // startup-prefixed counters.
        String channel = AppUtils.getChannelName(context);
        String sigmob_interstitialAppId = getPlacementIdForChannel(channel, 0);
        WindMillAd windMillAd = WindMillAd.sharedAds();
        if (!windMillAd.isInit()) {
            Map<String, String> customMap = new HashMap<>();
            customMap.put("channel", AppUtils.getAppMetaData(context, "channel"));
            windMillAd.initCustomMap(customMap);
            windMillAd.startWithAppId(context, sigmob_interstitialAppId, new WMAdConfig.Builder().customController(new WMCustomController() {
                @Override
                public boolean isCanUseAppList() {
                    return false;
                }
            }).build());
        }
        // Replaces any earlier startup ad held in the field, independent of the regular
        // interstitialAd.
        startupInterstitialAd = new WMInterstitialAd(context,
                new WMInterstitialAdRequest(startup_sigmob_interstitialPlacementId,
                        userId > 0 ? String.valueOf(userId) : null,
                        buildAdExtras(context)));


        startupInterstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {//设置广告监听
            @Override
            public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
                Logger.getInstance().error(TAG, "placementId=" + placementId + ",error=" + windMillError.toString());
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                Logger.getInstance().error(TAG, "adInfo=" + adInfo.toString());
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                Logger.getInstance().error(TAG, "adInfo=" + adInfo.toString());
            }

            @Override
            public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {
                Logger.getInstance().error(TAG, "placementId=" + placementId + ",error=" + windMillError.toString());
            }

            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {//加载成功即显示广告
                // Counting and the last-show time happen only when the ad is ready and show() is
                // called. A load with no ready ad changes nothing.
                if (startupInterstitialAd != null && startupInterstitialAd.isReady()) {
                    startupInterstitialAd.show(context, null);
                    startup_sigmob_DailyImpressions++;
                    SharedPreferencesUtils.getInstance().saveInt(startup_sigmob_interstitialToDayKey, startup_sigmob_DailyImpressions);
                    SharedPreferencesUtils.getInstance().saveLong("STARTUP_SIGMOB_INTERSTITIAL_LAST_REQUEST_TIME", startup_sigmob_interstitialRequestTime);
                    EventTracker.getInstance().trackOtherAds(context, "start", 0, "sigmob", sigmob_interstitialAppId + "," + placementId, "", true);
                }
            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                String response = adInfo.toString();
                EventTracker.getInstance().trackOtherAds(context, "start", 0, "sigmob", sigmob_interstitialAppId + "," + startup_sigmob_interstitialPlacementId, response, false);
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                Logger.getInstance().debug(TAG, "adInfo=" + adInfo.toString());
            }
        });
        if (startupInterstitialAd != null) {
            startupInterstitialAd.loadAd();//加载 sigmob广告
        }
    }


    /**
     * 加载推荐广告
     */
    public void loadRecommendNative(Activity activity, int adStyle, boolean recommend, NativeAdListener nativeAdLoadListener) {
        // Same gate order as loadCommunityNative, and the 5-second throttle is the same
        // lastRequestTime field.
        boolean appFirstInstall = SharedPreferencesUtils.getInstance().getBoolean("APP_FIRST_INSTALL");
        if (!appFirstInstall) return;
        if (adOpenPlatform.equals("sigmob")) {
            if (!SharedPreferencesUtils.getInstance().isAgreeSigmobAd()) {
                return;
            }
        } else if (!SharedPreferencesUtils.getInstance().isAgreeLingyeAd()) {
            return;
        }
        // A call within 5000 ms of an accepted community or recommend request is dropped without
        // notifying the listener.
        long now = System.currentTimeMillis();
        if (now - lastRequestTime < 5000) {
            return;
        }
        lastRequestTime = now;
        int sigmobRatioRandom;
        // recommend picks which stored ratio applies, so the two feeds can be split between
        // platforms on their own settings, both defaulting to 90.
        if (recommend) {
            sigmobRatioRandom = SharedPreferencesUtils.getInstance().getIntWithDefault("SIGMOB_RECOMMEND_NATIVE_IMPRESSION_RATIO", 90);
        } else {
            sigmobRatioRandom = SharedPreferencesUtils.getInstance().getIntWithDefault("SIGMOB_INFORMATION_NATIVE_IMPRESSION_RATIO", 90);
        }
        String pick;
        if (RandomUtils.nextInt(1, 101) > sigmobRatioRandom) {
            pick = "lingye";
        } else {
            pick = "sigmob";
        }
        if (!agreedTo(pick)) return;
        adOpenPlatform = pick;
        if (adOpenPlatform.equals("sigmob")) {
            // Queued like the community request but with no width (0). The type code passed in the
            // second argument is what tells the two kinds apart in the queue.
            QueuedRequest request = new QueuedRequest(activity, 1, adStyle, 0, nativeAdLoadListener);
            try {
                requestQueue.put(request);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            // Width is the window width from ScreenUtils minus 30, passed as the CJ template
            // width.
            loadLingyeNativeExpress(activity, adStyle, ScreenUtils.getWindowWidth(activity) - 30, nativeAdLoadListener);
        }
    }

    // 灵烨 模板信息流广告
    private void loadLingyeNativeExpress(Activity mActivity, int adStyle,int widthDp,NativeAdListener nativeAdLoadListener){
        // Each call creates a new CJ loader that is not kept in any list, so destroyAds has no CJ
        // loaders to release.
        CJNativeExpress cjNativeExpress=new CJNativeExpress();
        // A height of 0 is passed with the width, as in the WindMill template request.
        cjNativeExpress.loadAd(mActivity, widthDp, 0, "YOUR_CJ_NATIVE_EXPRESS_ID", new CJNativeExpressListener() {
            //模板信息流加载完成
            @Override
            public void loadSuccess(View view) {
                List<AdHolder> cvList = new ArrayList<>();
                // The view serves as both data and view, so findHolderByView can match it later on
                // close. One holder is delivered per load.
                AdHolder holder = new AdHolder(view, view);
                nativeAdHolders.add(holder);
                cvList.add(holder);
                nativeAdLoadListener.onLoad2(cvList);
            }

            //模板 信息流广告点击
            @Override
            public void onClick(View view) {
            }

            @Override
            public void onShow(View view) {
            }
            //关闭信息流广告
            @Override
            public void onClose(View view) {
                // If destroyAds has cleared the holders, the lookup returns null and the listener
                // gets null.
                nativeAdLoadListener.onClose3(findHolderByView(view));
            }
            //信息流广告错误
            @Override
            public void onError(String s, String s1) {
            }
        });

    }

    public void configureVideoOption(NativeExpressAD nativeExpressAD, Context context) {
        VideoOption.Builder vob = new VideoOption.Builder();
        // The builder sets muted autoplay in the feed, with sound on in the detail page. Policy 0
        // is passed through to the SDK as is.
        vob.setAutoPlayPolicy(0).setAutoPlayMuted(true).setDetailPageMuted(false);
        nativeExpressAD.setVideoOption(vob.build());
    }

    public void putTag(Object key, int tag) {
        // Null keys are ignored. A repeated key replaces its earlier tag, since this is a plain
        // HashMap put.
        if (key == null) return;
        if (tagMap==null) tagMap = new HashMap<>();

        // Keys are held strongly for as long as this singleton lives, and destroyAds does not
        // clear this map.
        tagMap.put(key,tag);
    }

    public void destroyAds() {
        // The splash reference is only dropped, while native data items and loaders are destroyed.
        // The lists are cleared here.
        splashAd = null;
        // Items are destroyed before their loaders. Null entries are skipped, and the lists stay
        // allocated and are only emptied, so later loads reuse them.
        if (nativeAdDatas!=null && nativeAdDatas.size() > 0) {
            for (WMNativeAdData nativeAdData : nativeAdDatas) {
                if (nativeAdData != null) nativeAdData.destroy();
            }
            nativeAdDatas.clear();
        }
        if (nativeAds!=null && nativeAds.size() > 0) {
            for (WMNativeAd nativeAd : nativeAds) {
                if (nativeAd != null) nativeAd.destroy();
            }
            nativeAds.clear();
        }
        nativeAdHolders.clear();
    }
}
