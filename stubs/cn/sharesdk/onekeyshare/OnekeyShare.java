// Stand-in for the ShareSDK (not served by any registry): no client is present here, so
// every share, authorize and user-info call reports an error to its listener.
// show() with a platform set lets the customize callback see the parameters, then reports the
// error of the (absent) platform client; with none set, the platform chooser counts as closed
// (onCancel).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void setTitle(String title) { params.setTitle(title); }
    public void setTitleUrl(String titleUrl) { params.setTitleUrl(titleUrl); }
    public void setText(String text) { params.setText(text); }
    public void setImageUrl(String imageUrl) { params.setImageUrl(imageUrl); }
    public void setImagePath(String imagePath) { params.setImagePath(imagePath); }
    public void setImageData(Bitmap imageData) { params.setImageData(imageData); }
    public void setUrl(String url) { params.setUrl(url); }
    public void setComment(String comment) { params.setComment(comment); }
    public void setSite(String site) { params.setSite(site); }
    public void setSiteUrl(String siteUrl) { params.setSiteUrl(siteUrl); }
    public void setPlatform(String platform) { this.platform = platform; }
    public void setSilent(boolean silent) { }
    public void setDisappearShareToast(boolean disappear) { }
    public void disableSSOWhenAuthorize() { }
    public void setDialogMode() { }
    public void setCallback(PlatformActionListener callback) { this.callback = callback; }
    public PlatformActionListener getCallback() { return callback; }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        Platform target = ShareSDK.getPlatform(platform);
        if (target == null) {
            if (callback != null) {
                callback.onCancel(null, Platform.ACTION_SHARE);
            }
            return;
        }
        if (customizeCallback != null) {
            customizeCallback.onShare(target, params);
        }
        if (callback != null) {
            callback.onError(target, Platform.ACTION_SHARE,
                    new Throwable("share is not available (ShareSDK stand-in)"));
        }
    }
}
