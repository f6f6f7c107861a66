/*
 * Keeps the app's local settings, login token, user profile, notification counters and consent
 * flags in the private "iplaymtg" preferences file. One shared instance, created lazily through
 * the enum holder, reads that file from InitContentProvider.appContext, so that context must be
 * set before the first getInstance call. The static helpers take a Context or SharedPreferences
 * argument, so they also work on a preferences object the caller supplies. Instance writes mostly
 * use apply, which returns before the disk write finishes. Readers fall back to fixed defaults,
 * such as 0, false or "", when a key has never been written.
 */
package com.evvirel.iplaymtg.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.evvirel.iplaymtg.common.InitContentProvider;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.user.bean.NotificationNumberJson;
import com.evvirel.iplaymtg.user.bean.RefreshTokenJson;
import com.evvirel.iplaymtg.user.bean.UserBean;

import app.account.LoginSession;
import app.chat.message.MessageUtils;
import app.util3.AnalyticsTracker;
import app.util3.EmptyUtils;
import app.util3.JsonUtils;

public class SharedPreferencesUtils {

    /**
     * Default value returned by getAdOpen when "ad_open" has never been stored.
     */
    public static final String LINGYE_AD = "lingye";

    private SharedPreferences preferences;

    /**
     * These three keys hold the profile fields written in saveUserInfo. The badge and
     * social-account entries are stored as Gson JSON text.
     */
    public static final String PERSONAL_BADGE = "badge";
    public static final String PERSONAL_BACKGROUND_IMAGE = "background_image";
    public static final String PERSONAL_SOCIAL_ACCOUNT = "social_accounts";

    /**
     * Exposes the raw preferences of a given instance. logout passes them to LoginSession this way
     * from inside its anonymous thread.
     */
    public static SharedPreferences getPreferences(SharedPreferencesUtils mInstance) {
        return mInstance.preferences;
    }

    public boolean isAvailable() {
        return true;
    }

    //记录最后退出时间
    public static void saveAppEndTime(Context context) {
        context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit().putLong("APP_END_TIME",
                System.currentTimeMillis()).apply();
    }

    //获取最后退出时间
    public static long getAppEndTime(Context context) {
        // The default is the current time, so if no end time was ever saved, the elapsed time
        // since "last exit" comes out as about zero.
        return context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getLong("APP_END_TIME", System.currentTimeMillis());
    }

    //获取未读通知
    public static int getTotalNotifyNum(SharedPreferences preferences) {
        int replay = preferences.getInt("post_num", 0);
        int notify = preferences.getInt("sys_notify_num", 0);
        int profess = preferences.getInt("like_num", 0);
        int im = preferences.getInt("im_msg_num", 0);
        int at = preferences.getInt("at_me_num", 0);
        return replay + notify + profess + im + at;
    }

    /**
     * Removes the same five keys that saveNotificationNums writes. Afterwards getTotalNotifyNum
     * returns 0 until new counts are saved.
     */
    public static void clearNotificationNums(SharedPreferences preferences) {
        preferences.edit().remove("like_num").apply();
        preferences.edit().remove("post_num").apply();
        preferences.edit().remove("sys_notify_num").apply();
        preferences.edit().remove("im_msg_num").apply();
        preferences.edit().remove("at_me_num").apply();
    }

    public static boolean isAgreeQq(SharedPreferences preferences) {
        return preferences.getBoolean("agree_qq", false);
    }

    public static boolean isAgreeWx(SharedPreferences preferences) {
        return preferences.getBoolean("agree_wx", false);
    }

    public static boolean isAgreeWb(SharedPreferences preferences) {
        return preferences.getBoolean("agree_wb", false);
    }


    /**
     * Stores the login token from the response under both "Token_new" and "Token" in a single
     * editor. Both keys therefore change together on one apply.
     */
    public void saveRefreshToken(RefreshTokenJson login_token) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("Token_new", login_token.getLogin_token());
        edit.putString("Token", login_token.getLogin_token());
        edit.apply();
    }


    /**
     * Maps the server counts onto local keys: comments to post_num, likes to like_num, system to
     * sys_notify_num, messages to im_msg_num and @-mentions to at_me_num.
     */
    public void saveNotificationNums(NotificationNumberJson notification) {
        preferences.edit().putInt("post_num", notification.getNotice_comments_num()).apply();
        preferences.edit().putInt("like_num", notification.getNotice_likes_num()).apply();
        preferences.edit().putInt("sys_notify_num", notification.getNotice_system_num()).apply();
        preferences.edit().putInt("im_msg_num", notification.getMsg_num()).apply();
        preferences.edit().putInt("at_me_num", notification.getNotice_ats_num()).apply();
    }

    public void logout() {
        // The login flag is cleared first and on the caller's thread, so isUserLoginState reports
        // false at once, before the background cleanup runs.
        preferences.edit().putBoolean("user_login_state", false).apply();
        // The Thread object is used only as a Runnable by the pool. Its run executes on a pool
        // thread, and super.run does nothing because the thread has no target.
        MyApplication.getThreadPool().execute(new Thread() {
            @Override
            public void run() {
                super.run();
                LoginSession.logout(InitContentProvider.appContext, SharedPreferencesUtils.getPreferences(SharedPreferencesUtils.this));
                AnalyticsTracker.getInstance().clearUserState(InitContentProvider.appContext);
            }
        });
        // This runs right after the task is queued, so it can run before LoginSession.logout and
        // the analytics reset have finished.
        MessageUtils.notifyNewMsgAccept(InitContentProvider.appContext);
    }

    public void clearSteamId() {
        SharedPreferences.Editor edit = preferences.edit();
        // The key is overwritten with an empty string rather than removed, so getStringValue
        // returns "" and not the caller's default.
        edit.putString("steam_id", "");
        edit.apply();
    }

    public void saveUserInfo(UserBean userBasicInfo) {

        SharedPreferences.Editor editor = preferences.edit();
        // The login time is stored in whole seconds as an int, because a millisecond value would
        // not fit in an int.
        int time = (int) (System.currentTimeMillis() / 1000);
        editor.putString("user_description", userBasicInfo.getPersonal_remark());
        editor.putInt("userLoginTime", time);
        editor.putInt("credits", userBasicInfo.getCredits_score());
        editor.putInt("fire", userBasicInfo.getFire_coin());
        editor.putInt("user_role", userBasicInfo.getUser_role());
        // "fans" and "follow" are put again near the end of this editor, and the later put wins.
        // The final values are fans = getFollower and follow = getFollowing.
        editor.putInt("fans", userBasicInfo.getFollowing());
        editor.putInt("follow", userBasicInfo.getFollower());
        editor.putInt("like_total", userBasicInfo.getLike_total());
        editor.putInt("post_total", userBasicInfo.getPost_total());
        editor.putInt("is_match_admin", userBasicInfo.getIs_match_admin());
        editor.putString("userName", userBasicInfo.getNickname());
        editor.putString("email", userBasicInfo.getEmail());
        editor.putString("phone", userBasicInfo.getMobile());
        editor.putString("imgUrl1", userBasicInfo.getAvatar());
        editor.putString(PERSONAL_BADGE, JsonUtils.getInstance().getGson().toJson(userBasicInfo.getIn_use_medals()));
        editor.putString(PERSONAL_BACKGROUND_IMAGE, userBasicInfo.getBackground_image());
        editor.putString(PERSONAL_SOCIAL_ACCOUNT, JsonUtils.getInstance().getGson().toJson(userBasicInfo.getSocial_accounts()));
        editor.putInt("vipId", userBasicInfo.getVip_type());
        editor.putInt("user_created", userBasicInfo.getCreated_at());
        editor.putInt("fans", userBasicInfo.getFollower());
        editor.putInt("follow", userBasicInfo.getFollowing());
        // When there is no personal setting, these notification keys are left as they were, not
        // reset. The earlier user's flags can therefore stay in place.
        if (userBasicInfo.getPersonal_setting() != null) {
            editor.putInt("is_comment", userBasicInfo.getPersonal_setting().getIs_comment());//被回复后通知
            editor.putInt("at_notice", userBasicInfo.getPersonal_setting().getAt_notice());// 被@后通知
            editor.putInt("is_like", userBasicInfo.getPersonal_setting().getIs_like());//被点赞后通知
            editor.putInt("system_notice", userBasicInfo.getPersonal_setting().getSystem_notice());//消息系统通知
            editor.putInt("show_remark", userBasicInfo.getPersonal_setting().getShow_remark());
            editor.putInt("usermsg_notice", userBasicInfo.getPersonal_setting().getUsermsg_notice()); //新消息推送
            editor.putInt("close_recommend", userBasicInfo.getPersonal_setting().getClose_recommend()); //不出现在玩家推荐
        }
        // vipEndTime stays 0 unless the VIP info, the VIP entry and a positive end time all exist.
        // For example, an end time of -1 or a missing VIP entry stores 0.
        long vip_end_time = 0;
        if (userBasicInfo.getUser_vip_info() != null) {
            if (userBasicInfo.getUser_vip_info().getVip() != null) {
                if (userBasicInfo.getUser_vip_info().getVip().getEnd_time() > 0) {
                    vip_end_time = userBasicInfo.getUser_vip_info().getVip().getEnd_time();
                }
            }

        }
        String license_tag = "";
        String node_list = "";
        // When auth info is present, its is_match_admin replaces the value put earlier in this
        // same editor. role_id is only updated in this case.
        if (userBasicInfo.getUser_all_auth() != null) {
            editor.putInt("is_match_admin", userBasicInfo.getUser_all_auth().getIs_match_admin());
            editor.putInt("role_id", userBasicInfo.getUser_all_auth().getRole_id());
            // Each list is serialized only when it is non-empty. Otherwise an empty string is
            // stored, so readers must treat "" as "no entries" and not as a JSON array.
            if (!EmptyUtils.isEmptyList(userBasicInfo.getUser_all_auth().getLicense_tag())) {
                license_tag = JsonUtils.getInstance().getGson().toJson(userBasicInfo.getUser_all_auth().getLicense_tag());
            }
            if (!EmptyUtils.isEmptyList(userBasicInfo.getUser_all_auth().getNode_list())) {
                node_list = JsonUtils.getInstance().getGson().toJson(userBasicInfo.getUser_all_auth().getNode_list());
            }
        }
        editor.putString("license_tag", license_tag); //认证标识
        editor.putString("node_list", node_list);  //商家权限
        editor.putInt("vipEndTime", (int) vip_end_time); //会员到期时间, 无有效会员信息时为 0
        // These two fields are serialized with fastjson, whereas the other JSON fields in this
        // method use the Gson instance from JsonUtils.
        editor.putString("tag_role_node_list", JSON.toJSONString(userBasicInfo.getTag_role_node_list())); //站点管理员权限
        editor.putString("user_admin_tag", JSON.toJSONString(userBasicInfo.getUser_admin_tag())); //站点管理员权限
        editor.putString("steam_id", userBasicInfo.getSteam_id());
        // apply queues an asynchronous write. commit then writes synchronously on this thread, and
        // its success result is ignored.
        editor.apply();
        editor.commit();
    }

    public int getUserId() {

        // Returns 0 when no user id has been stored, which callers can use as "no user".
        return preferences.getInt("userId", 0);
    }

    public void saveString(String key, String value) {

        preferences.edit().putString(key, value).apply();
    }

    public void saveInt(String key, int value) {

        preferences.edit().putInt(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {

        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * The generic getters and setters below work on any key in the same file. Missing keys read as
     * false, 0 or the default the caller supplies.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void saveLong(String key, long value) {

        preferences.edit().putLong(key, value).apply();
    }

    public int getIntValue(String key) {

        return preferences.getInt(key, 0);
    }

    public long getLongValue(String key, long defaultValue) {

        return preferences.getLong(key, defaultValue);
    }

    public int getIntWithDefault(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public boolean isUserLoginState() {

        // Set to false by logout. Nothing in this class sets it to true; it only changes through
        // saveBoolean or another writer of this key.
        return preferences.getBoolean("user_login_state", false);

    }

    /**
     * Each consent flag defaults to false, so a service counts as not agreed to until its key is
     * written as true.
     */
    public boolean isAgreeAliPay() {
        return preferences.getBoolean("agree_ali_pay", false);
    }

    public boolean isAgreeWxPay() {
        return preferences.getBoolean("agree_wx_pay", false);
    }

    public boolean isAgreeJpush() {
        return preferences.getBoolean("agree_jpush", false);
    }

    public boolean isAgreeBugly() {
        return preferences.getBoolean("agree_bugly", false);
    }

    public boolean isAgreeMob() {
        return preferences.getBoolean("agree_mob", false);
    }

    public boolean hasNewAgreeRule() {
        return preferences.getBoolean("hasNewAgreeRule", false);
    }

    public String getStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public String getRefreshToken() {
        // Reads "refresh_token" and returns "" when it is absent. saveRefreshToken writes to
        // different keys.
        return preferences.getString("refresh_token", "");
    }

    public String getInnerUrl() {
        return preferences.getString("innerUrl", "");
    }

    /**
     * The constructor is private, so instances only come from Holder. The file is opened once here
     * and the same object is reused for every call.
     */
    private SharedPreferencesUtils() {
        preferences = InitContentProvider.appContext.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
    }

    /**
     * The enum constant is created on first access to Holder. This makes the creation lazy and
     * thread-safe without explicit locking.
     */
    public enum Holder {
        INSTANCE;

        private final SharedPreferencesUtils sharedPreferencesUtils;

        Holder() {
            sharedPreferencesUtils = new SharedPreferencesUtils();
        }

        public SharedPreferencesUtils getSharedPreferencesUtils() {

            return sharedPreferencesUtils;
        }
    }

    public static SharedPreferencesUtils getInstance() {

        return Holder.INSTANCE.getSharedPreferencesUtils();
    }

    public boolean isAgreeLingyeAd() {
        return preferences.getBoolean("agree_lingye_ad", false);
    }

    public boolean isAgreeSigmobAd() {
        return preferences.getBoolean("agree_sigmob_ad", false);
    }

    public String getAdOpen() {
        // Returns "lingye" when no ad source has been stored.
        return preferences.getString("ad_open", LINGYE_AD);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }



}
