package app.util3.task;

import android.os.Handler;

import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;

import app.util3.EmptyUtils;
import app.util3.UserManager;

/**
 * Foreground refresh: while the app is in front, a logged-in user's unread-message counts are
 * fetched again once a minute. ActivityTracker posts it 10 s after the app comes to the foreground
 * and removes it when the app leaves.
 */
public class RefreshTask implements Runnable {
    private static final long INTERVAL = 60 * 1000;
    private final Handler handler;

    public RefreshTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        String token = SharedPreferencesUtils.getInstance().getStringValue("Token", "");
        if (SharedPreferencesUtils.getInstance().isUserLoginState() && !EmptyUtils.isEmptyString(token)) {
            UserManager.getInstance().refreshNotifications();
        }
        handler.postDelayed(this, INTERVAL);
    }
}
