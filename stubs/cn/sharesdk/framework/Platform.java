// Stand-in for the ShareSDK (not served by any registry): no client is present here, so
// every share, authorize and user-info call reports an error to its listener.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Platforms here hold only a name, a listener and a PlatformDb that no call here fills, so unlike
 * ShareSDK no account ever becomes authorized.
 */
public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;
    public static final int SHARE_VIDEO = 6;
    public static final int SHARE_WXMINIPROGRAM = 11;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /** No client app is installed here. */
    public boolean isClientValid() {
        return false;
    }

    public void isClientValid(ShareSDKCallback<Boolean> callback) {
        if (callback != null) {
            callback.onCallback(false);
        }
    }

    /**
     * Always false here, even after a token is put into the db, whereas ShareSDK reports whether
     * the stored authorization is still valid.
     */
    public boolean isAuthValid() {
        return false;
    }

    public boolean isValid() {
        return isAuthValid();
    }

    /**
     * Ignored here; in ShareSDK this turns single sign-on through the client app off or on.
     */
    public void SSOSetting(boolean disable) {
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void removeAccount() {
        db.removeAccount();
    }

    public void authorize() {
        fail(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    void fail(int action) {
        if (listener != null) {
            listener.onError(this, action, new Throwable(name + " is not available (ShareSDK stand-in)"));
        }
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public ShareParams() {
        }

        public ShareParams(HashMap<String, Object> params) {
            if (params != null) {
                this.params.putAll(params);
            }
        }

        public void set(String key, Object value) {
            params.put(key, value);
        }

        public Object get(String key) {
            return params.get(key);
        }

        public HashMap<String, Object> toMap() {
            return params;
        }

        public void setTitle(String title) { set("title", title); }
        public String getTitle() { return (String) get("title"); }
        public void setTitleUrl(String titleUrl) { set("titleUrl", titleUrl); }
        public void setText(String text) { set("text", text); }
        public String getText() { return (String) get("text"); }
        public void setImageUrl(String imageUrl) { set("imageUrl", imageUrl); }
        public String getImageUrl() { return (String) get("imageUrl"); }
        public void setImagePath(String imagePath) { set("imagePath", imagePath); }
        public void setImageData(Bitmap imageData) { set("imageData", imageData); }
        public void setUrl(String url) { set("url", url); }
        public String getUrl() { return (String) get("url"); }
        public void setComment(String comment) { set("comment", comment); }
        public void setSite(String site) { set("site", site); }
        public void setSiteUrl(String siteUrl) { set("siteUrl", siteUrl); }
        public void setShareType(int shareType) { set("shareType", shareType); }
        public void setWxUserName(String wxUserName) { set("wxUserName", wxUserName); }
        public void setWxPath(String wxPath) { set("wxPath", wxPath); }
        public void setWxMiniProgramType(int type) { set("wxMiniProgramType", type); }
    }
}
