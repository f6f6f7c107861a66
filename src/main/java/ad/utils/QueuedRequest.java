/*
 * Holds the arguments of a deferred loadNativeAd call, so QueueWorker can pass them unchanged when
 * it takes the request from the queue.
 */
package ad.utils;

import android.app.Activity;

public class QueuedRequest {

    public Activity activity;

    public int groupId;

    public int itemId;

    public int mode;

    public AdManager.NativeAdListener listener;


    public QueuedRequest(Activity activity, int groupId, int itemId, int mode, AdManager.NativeAdListener listener){
        this.activity = activity;
        this.groupId = groupId;
        this.itemId = itemId;
        this.mode = mode;
        this.listener = listener;
    }

}
