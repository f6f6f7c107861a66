// Stand-in for the ShareSDK (not served by any registry): no client is present here, so
// every share, authorize and user-info call reports an error to its listener.
// Holds no signed-in account: every field is empty until put() is called.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final String platformName;
    private final HashMap<String, String> data = new HashMap<>();

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() { return platformName; }
    public void put(String key, String value) { data.put(key, value); }
    public String get(String key) { return data.get(key); }
    public String getToken() { return data.get("token"); }
    public String getTokenSecret() { return data.get("secret"); }
    public String getUserId() { return data.get("userID"); }
    public String getUserName() { return data.get("nickname"); }
    public String getUserIcon() { return data.get("icon"); }
    public String getUserGender() { return data.get("gender"); }
    public long getExpiresIn() { return 0; }
    public boolean isValid() { return getToken() != null; }
    void removeAccount() { data.clear(); }
}
