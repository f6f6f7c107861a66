/*
 * Routes download state updates to one progress notifier per download key, on the main thread
 * only. A single instance, created through a holder class, keeps notifiers in a map guarded by its
 * own lock. A notifier is built on the first non-cancel update for a key and removed on cancel.
 * The notifier class comes from the SDK's track configuration, falling back to
 * ProgressNotification.
 */
package download.notification;

import android.os.Looper;

import com.netease.cg.filedownload.model.DownloadInfo;
import com.netease.cg.filedownload.model.GameDownLoadState;

import ncg.sdk.core.SdkInitializer;

import java.util.Map;
import java.util.WeakHashMap;

public class NotificationDispatcher {

    /**
     * Weak keys: an entry can disappear once its key string is no longer referenced elsewhere, and
     * the next update then builds a new notifier.
     */
    private final Map<String, ProgressNotifiable> notifiables = new WeakHashMap<>();

    private NotificationDispatcher() {
    }

    private void checkMainThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("must run in UIThread");
        }
    }

    /**
     * Instantiates through the class's no-argument constructor and returns null if that fails, but
     * throws when the class does not implement ProgressNotifiable.
     */
    private ProgressNotifiable createNotifiable() {
        Class<?> notClazz = SdkInitializer.getSdk().getTrackConfig().getTargetClass();
        if (notClazz == null) {
            notClazz = ProgressNotification.class;
        }
        if (ProgressNotifiable.class.isAssignableFrom(notClazz)) {
            try {
                return (ProgressNotifiable) notClazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }
        throw new IllegalArgumentException("Notification not implement NCGProgressNotifiable class!");
    }

    public static NotificationDispatcher getInstance() {
        return NotificationDispatcher.InstanceHolder.getInstance();
    }

    public void onDownloadUpdated(DownloadInfo download) {
        checkMainThread();
        if (download == null)
            return;
        String key = download.getKey();
        synchronized (notifiables) {
            ProgressNotifiable notifiable = notifiables.get(key);
            if (notifiable == null) {

                // A cancel for a download with no notifier is dropped, so cancelling never creates
                // one.
                if (download.getDownLoadState() == GameDownLoadState.CANCEL) {
                    return;
                }

                notifiable = createNotifiable();

                if (notifiable == null) {
                    return;
                }

                notifiables.put(key, notifiable);
            }

            switch (download.getDownLoadState()) {
                case PENDING:
                    notifiable.onStarted(download);
                    break;
                case DOWNLOADING:
                    notifiable.onProgress(download);
                    break;
                case PAUSE:
                    notifiable.onPaused(download);
                    break;
                case DOWNLOADED:
                    notifiable.onFinished(download);
                    break;
                case FAILED:
                    notifiable.onFailed(download);
                    break;
                case CANCEL:
                    // Removed before onCancelled, so any later update for this key starts from a
                    // new notifier.
                    notifiables.remove(key);
                    notifiable.onCancelled();
                    break;
            }
        }
    }

    /**
     * The holder's static field is created when the holder class first loads, which here happens
     * on the first getInstance call.
     */
    public static class InstanceHolder {
        private static final NotificationDispatcher INSTANCE = new NotificationDispatcher();

        private InstanceHolder() {
        }

        public static NotificationDispatcher getInstance() {
            return INSTANCE;
        }
    }
}
