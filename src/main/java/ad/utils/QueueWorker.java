/*
 * Feeds queued native ad requests to AdManager, sending at most one every three seconds while
 * AdManager's loading flag is false.
 */
package ad.utils;

public class QueueWorker implements Runnable {

    /**
     * Starts at 0, so the first request is sent without waiting.
     */
    private long lastDispatchTime = 0;

    @Override
    public void run() {
        try {
            while (!AdManager.getInstance().loading) {
                long curTime = System.currentTimeMillis();
                // dispatch at most one queued request every 3 seconds
                if (curTime - lastDispatchTime > 3000) {
                    lastDispatchTime = curTime;

                    QueuedRequest req = AdManager.getInstance().requestQueue.take();
                    AdManager.getInstance().loadNativeAd(req.activity, req.groupId, req.itemId, req.mode, req.listener);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
