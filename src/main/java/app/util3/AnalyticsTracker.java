/*
 * Collects app analytics events and sends them down two paths. Most helpers build a property map
 * and call trackEvent(Context, String, HashMap). That method syncs the login flag from shared
 * preferences, merges the cached user properties into the map and hands it to EventTracker. The
 * key/value helpers routed through trackEventWithKeys instead turn the values into strings and
 * post them straight to TDAnalytics, with no user properties. The user cache is filled from shared
 * preferences or from a UserBean and cleared on logout, and the page-view helpers reuse one shared
 * parameter map between calls.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.thinkingdata.analytics.TDAnalytics;

import com.evvirel.iplaymtg.news.bean.FeedSideBean;
import com.evvirel.iplaymtg.news.bean.FeedsBean;
import com.evvirel.iplaymtg.user.bean.UserBean;

import app.database.LocalDataStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker {

    /**
     * Single instance, created on the first getInstance call and kept in a static field after
     * that.
     */
    private static AnalyticsTracker instance;

    private EventTracker sdk;
    public LocalDataStore appConfig;
    /**
     * Cached properties of the logged-in user, merged into every event sent through
     * trackEvent(HashMap); empty means not yet loaded or logged out.
     */
    private Map<String, Object> userProperties;
    /**
     * One map reused by the page-view helpers: each call clears and refills it, and trackEvent may
     * add user fields to it, which the next clear removes.
     */
    private HashMap<String, Object> pageViewParams;

    /**
     * Preferences handle cached by trackAppSettingChange on its first call with a non-null
     * context.
     */
    private static SharedPreferences sharedPreferences;

    private AnalyticsTracker() {
        this.sdk = EventTracker.getInstance();
        this.userProperties = new HashMap<>();
    }

    /**
     * 同步登录的状态
     */
    private boolean syncLoginState(Context context) {
        // Reads the login flag, and fills the user cache from preferences only when the cache is
        // empty, so values set earlier by updateUser stay until a logout clears them. For example
        // userId 42 and vipId 3 give user_id "42" and is_vip true; no vip_type is written on this
        // path.
        boolean isLogin = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("user_login_state", false);
        if (isLogin && userProperties.isEmpty()) {
            SharedPreferences sp;
            sp = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
            userProperties.put("user_id", "" + sp.getInt("userId", 0));
            userProperties.put("user_name", sp.getString("userName", ""));
            userProperties.put("user_credits", sp.getInt("credits", 0));
            userProperties.put("fire", sp.getInt("fire", 0));
            userProperties.put("is_vip", sp.getInt("vipId", 0) > 0);
        } else if (!isLogin) {
            // A logged-out state drops any cached user, so later events carry no user fields.
            userProperties.clear();
        }
        return isLogin;
    }

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    private HashMap<String, String> parseQueryParams(String url) {
        String params = url.substring(url.indexOf("?") + 1);
        String[] tempArray = params.split("&");
        HashMap<String, String> queryMap = new HashMap<>();
        for (String temp : tempArray) {
            // Limit 2 keeps any further "=" inside the value; a pair without "=" has length 1 and
            // is skipped, a repeated key keeps its last value, and values are not URL-decoded.
            String[] kv = temp.split("=", 2);
            if (EmptyUtils.isEmptyArray(kv) || kv.length <= 1) {
                continue;
            }
            queryMap.put(kv[0], kv[1]);
        }
        return queryMap;
    }

    /**
     * 设置登录用户的信息
     */
    private void putUserProperties(UserBean user) {
        // The id is stored as a string to match syncLoginState; unlike that path, vip_type is also
        // set here.
        userProperties.put("user_id", "" + user.getId());
        userProperties.put("user_name", user.getUsername());
        userProperties.put("user_credits", user.getCredits());
        userProperties.put("fire", user.getFire());
        userProperties.put("is_vip", user.getVipId() > 0);
        userProperties.put("vip_type", String.valueOf(user.getVipType()));
    }

    public void clearUserProperties() {
        userProperties.clear();
    }


    public void updateUser(Context context, UserBean user) {
        // A null user is ignored; a getter that throws is printed and leaves the fields written
        // before it in place. The context is not used.
        if (null != user) {
            try {
                putUserProperties(user);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注销本地用户信息保存的状态
     */
    public void clearUserState(Context context) {
        // Same effect as clearUserProperties; the next syncLoginState refills the cache from
        // preferences if the user is still flagged as logged in.
        if (null != userProperties) {
            userProperties.clear();
        }
    }

    public void trackTdEvent(Context context, String eventID, HashMap<String, Object> properties) {
        // A null context drops the event; properties must not be null, since its entries are read
        // directly below.
        if (context == null) {
            return;
        }
        try {
            JSONObject tdProperties = new JSONObject();

            // Copies each entry into a JSONObject for TDAnalytics; this path adds no user
            // properties and skips EventTracker.
            for (Map.Entry<String, Object> entry : properties.entrySet()){
                tdProperties.put(entry.getKey(), entry.getValue());
            }

            TDAnalytics.track(eventID, tdProperties);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void trackEvent(Context context, String eventID, HashMap<String, Object> properties) {
        if (context == null) {
            return;
        }
        // User values are written into the caller's own map and override keys with the same name,
        // so a caller that reuses the map sees these fields afterwards.
        if (syncLoginState(context)) {
            properties.putAll(this.userProperties);
        }
        this.sdk.trackEvent(context, eventID, properties);
    }


    public void trackEventWithKeys(Context context, String eventID, String[] values, Object... reportValue) {
        // Pairs keys with values by index and turns each value into a string, so a null value
        // throws; null or empty keys send an event with no properties.
        HashMap<String, Object> properties = new HashMap<>();
        if (values != null && values.length > 0) {
            // A length mismatch throws before anything is sent.
            if (values.length != reportValue.length) {
                throw new RuntimeException(this.getClass() + ":   " + "埋点keys与values 不等!");
            }
            for (int i = 0; i < values.length; i++) {
                String value = reportValue[i].toString();
                properties.put(values[i], value);
            }
        }

        trackTdEvent(context, eventID, properties);
    }


    public void trackSideBannerPageView(Context context, FeedSideBean info, int position, String tabClass, boolean refresh) {
        // Clearing the map keeps the previous event's keys, including merged user fields, out of
        // this one.
        if (null == pageViewParams) {
            pageViewParams = new HashMap<>();
        } else {
            pageViewParams.clear();
        }
        pageViewParams.put("tag_id", tabClass);
        // is_standalone keeps the boolean, while position is sent as a string, so 3 becomes "3".
        pageViewParams.put("is_standalone", refresh);
        pageViewParams.put("position", String.valueOf(position));
        if (!EmptyUtils.isEmptyString(info.getUrl())) {
            pageViewParams.put("source_url", info.getUrl());
        }
        trackEvent(context, "tab_bannertop_pageview", pageViewParams);
    }

    public void trackFeedPageView(Context context, FeedsBean info, int position, String tabClass, boolean refresh) {
        if (null == pageViewParams) {
            pageViewParams = new HashMap<>();
        } else {
            pageViewParams.clear();
        }
        pageViewParams.put("tag_id", tabClass);
        pageViewParams.put("is_standalone", refresh);
        pageViewParams.put("position", String.valueOf(position));
        // All three source fields come from the nested feed object, and each is sent only when it
        // is non-empty.
        if (!EmptyUtils.isEmptyString(info.getFeed().getSourceID())) {
            pageViewParams.put("source_id", info.getFeed().getSourceID());
        }
        if (!EmptyUtils.isEmptyString(info.getFeed().getUrl())) {
            pageViewParams.put("source_url", info.getFeed().getUrl());
        }
        if (!EmptyUtils.isEmptyString(info.getFeed().getClazz())) {
            pageViewParams.put("source_type", info.getFeed().getClazz());
        }
        trackEvent(context, "tab_bannertop_pageview", pageViewParams);
    }


    public void trackInnerLinkOpen(Context context, String eventId, String url) {

        HashMap<String, Object> properties = new HashMap<>();
        // Only inner-link URLs are parsed. Any other URL, or an event other than the two named
        // below, sends an empty map, to which trackEvent may still add user fields.
        if (url.contains("wanxiu://innerlink")) {
            HashMap<String, String> queryParams = parseQueryParams(url);

            if (eventId.equalsIgnoreCase("favorite_open") || eventId.equalsIgnoreCase("history_open")) {
                // A missing id gives the text "null" here, because string concatenation turns null
                // into text.
                properties.put("source_id", "" + queryParams.get("id"));

                // A type of article_link in any letter case maps to article; any other or missing
                // type maps to bbspost.
                if ("article_link".equalsIgnoreCase(queryParams.get("type"))) {
                    properties.put("source_type", "article");
                } else {
                    properties.put("source_type", "bbspost");
                }
            }
        }

        this.trackEvent(context, eventId, properties);
    }

    /**
     * app设置改变的信息采集
     */
    public void trackAppSettingChange(Context context, int typeId, boolean isNight, boolean complexFont) {

        if (context == null) {
            return;
        }

        // Looked up once and reused by later calls.
        if (AnalyticsTracker.sharedPreferences == null) {
            AnalyticsTracker.sharedPreferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        }

        // typeId 1 reports both the theme and the language from the saved preferences with
        // is_startup_new true. 2 and 3 report one setting from the arguments with is_startup_new
        // false, and any other typeId sends nothing.
        if (typeId == 1) {  //初始化,重置日夜间,简繁体的
            trackEventWithProps(context, "app_theme_change", new String[]{"is_startup_new", "theme_new"}, Boolean.TRUE, !AnalyticsTracker.sharedPreferences.getBoolean("isNight", false) ? "night" : "day");
            trackEventWithProps(context, "app_local_change", new String[]{"is_startup_new", "local_new"}, Boolean.TRUE, !AnalyticsTracker.sharedPreferences.getBoolean("ComplexFont", false) ? "traditional_chinese" : "simplified_chinese");
        } else if (typeId == 2) {      //日夜间模式
            trackEventWithProps(context, "app_theme_change", new String[]{"is_startup_new", "theme_new"}, Boolean.FALSE, !isNight ? "night" : "day");
        } else if (typeId == 3) {  //简繁体转换
            trackEventWithProps(context, "app_local_change", new String[]{"is_startup_new", "local_new"}, Boolean.FALSE, !complexFont ? "traditional_chinese" : "simplified_chinese");
        }
    }


    public void trackSidebarClick(Context context, String url) {
        String eventName = null;
        HashMap<String, Object> hashMap = new HashMap<>();
        if (url.contains("wanxiu://innerlink")) {
            HashMap<String, String> queryParams = parseQueryParams(url);

            // Only message, draftbox and collection map to events. A missing type returns early,
            // and an unknown type or a non-inner-link URL leaves eventName null, so nothing is
            // sent.
            String typeValue = queryParams.get("type");

            if (null == typeValue) {
                return;
            }

            switch (typeValue) {
                case "message":
                    eventName = "message_click";
                    break;
                case "draftbox":
                    eventName = "sidebar_draft_click";
                    break;
                case "collection":
                    eventName = "sidebar_open_historynfavorite";
                    break;
                default:
                    eventName = null;
                    break;
            }
        }

        if (!TextUtils.isEmpty(eventName)) {
            // The map is always empty here, so the event carries only the user fields trackEvent
            // merges.
            trackEvent(context, eventName, hashMap);
        }

    }

    public void trackEventMap(Context context,String eventID, HashMap<String, Object> read) {
        trackEvent(context,eventID,read);
    }


    public void trackSimpleEvent(Context context,String eventID) {
        // Null keys skip the pairing loop, so the event goes through trackEvent with only user
        // fields.
        trackEventWithProps(context, eventID, (String[]) null, new Object[0]);
    }

    public void trackEventWithProps(Context context,String eventID, String[] values, Object... reportValue) {
        HashMap<String, Object> properties = new HashMap<>();
        if (values != null && values.length > 0) {
            if (values.length != reportValue.length) {
                throw new RuntimeException(this.getClass() + ":   " + "埋点keys与values 不等!");
            }
            for (int i = 0; i < values.length; i++) {
                // Unlike trackEventWithKeys, values keep their original types, and the event goes
                // through trackEvent, so user fields are merged.
                properties.put(values[i], reportValue[i]);
            }
        }
        this.trackEvent(context,eventID, properties);
    }

    public void trackEventWithArrays(Context context, String eventID, String[] values, Object... reportValue) {
        HashMap<String, Object> properties = new HashMap<>();
        if (values != null && values.length > 0) {
            if (values.length != reportValue.length) {
                throw new RuntimeException(this.getClass() + ":   " + "埋点keys与values 不等!");
            }
            for (int i = 0; i < values.length; i++) {
                String value = reportValue[i].toString();
                Logger.getInstance().debug("JSMITH", value);
                //“key”：“字符串数组”这种形式格式的数据特殊处理加入列表中
                if (value.startsWith("[") && value.endsWith("]")) {
                    value = value.substring(1, value.length() - 1);
                    String[] valueArray = value.split(",");
                    properties.put(values[i], valueArray);
                } else {
                    properties.put(values[i], value);
                }
            }
        }
        this.trackEvent(context, eventID, properties);
    }

    public void trackBannerTopPageView(Context context, FeedSideBean info, int position, String tabClass, boolean refresh) {
        if (null == pageViewParams) {
            pageViewParams = new HashMap<>();
        } else {
            pageViewParams.clear();
        }
        pageViewParams.put("tag_id", tabClass);
        pageViewParams.put("is_standalone", refresh);
        pageViewParams.put("position", String.valueOf(position));
        if (!EmptyUtils.isEmptyString(info.getUrl())) {
            pageViewParams.put("source_url", info.getUrl());
        }
        trackEvent(context, "tab_bannertop_pageview", pageViewParams);
    }

    public void trackAdClick(Context context, String adSlotID, int adId) {
        HashMap<String, Object> properties = new HashMap<>();
        // The ad slot id becomes the event name, and the numeric ad id is sent as a string, so 17
        // becomes "17".
        properties.put("ad_id", "" + adId);
        this.trackEvent(context, adSlotID, properties);
    }

    public void trackEvent(Context context, String eventID, String[] keys, Object... values) {
        // This overload and the two below send through trackEventWithKeys, so values become
        // strings and go to TDAnalytics without user fields.
        trackEventWithKeys(context, eventID, keys, values);
    }

    public void trackEventValues(Context context, String eventID, String[] keys, Object[] values) {
        trackEventWithKeys(context, eventID, keys, values);
    }

    public void onEventWithValues(Context context, String eventID, String[] keys, Object... values) {
        trackEventWithKeys(context, eventID, keys, values);
    }

    public void onEvent(Context context, String eventID) {
        trackSimpleEvent(context, eventID);
    }

    public void trackInnerLink(Context context, String url) {
        // With the fixed name innerlink_open, trackInnerLinkOpen adds no source fields, so only
        // user fields are sent.
        trackInnerLinkOpen(context, "innerlink_open", url);
    }

    public void trackEvent(Context context, String eventID, java.util.Map<String, Object> properties) {
        // The conditional's type is HashMap, so this calls the HashMap overload rather than
        // itself. The copy keeps the caller's map from receiving merged user fields.
        trackEvent(context, eventID, properties == null ? null : new HashMap<>(properties));
    }
}
