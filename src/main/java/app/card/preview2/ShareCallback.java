/*
 * Receives the outcome of a share. Whether the share completes, fails or is cancelled, it logs the
 * event and makes the stored view clickable again.
 */
package app.card.preview2;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import app.util3.Logger;

import java.util.HashMap;

public class  ShareCallback implements PlatformActionListener {
    private int requestCode;
    private View view;
    private String tag;
    /**
     * view must not be null, because every callback calls setClickable on it.
     */
    public ShareCallback(int requestCode, String tag, View view) {
       this.requestCode = requestCode;
       this.view=view;
       this.tag=tag;
    }
    @Override
    public void onCancel(Platform platform, int action) {
        Logger.getInstance().error("news","onCancel");
      view.setClickable(true);
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> result) {
        Logger.getInstance().error("news","onComplete");
      view.setClickable(true);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Logger.getInstance().error("news","onError");
      view.setClickable(true);
    }
}
