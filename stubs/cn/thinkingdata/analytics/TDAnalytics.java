// Stand-in for the ThinkingData analytics SDK (cn.thinkingdata, not served by any registry):
// events and user properties are not sent anywhere; the login id is kept.
package cn.thinkingdata.analytics;

import org.json.JSONObject;

public class TDAnalytics {
    private static String accountId;

    public static void login(String id) {
        accountId = id;
    }

    public static void logout() {
        accountId = null;
    }

    public static String getAccountId() {
        return accountId;
    }

    public static void setSuperProperties(JSONObject properties) {
    }

    public static void track(String eventName, JSONObject properties) {
    }

    public static void userSet(JSONObject properties) {
    }

    public static void userSetOnce(JSONObject properties) {
    }

    public static void userAdd(JSONObject properties) {
    }
}
