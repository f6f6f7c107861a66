/*
 * Base screen that loads the night-mode flag and a VIP id from the "iplaymtg" preferences in
 * onCreate and refreshes them from a local broadcast receiver. The receiver is registered in
 * onCreate and unregistered in onDestroy. The VIP id is also reread on every resume. Like the
 * other base screen, it wraps the context for locale, pauses Glide requests on stop and resumes
 * them on resume, and checks the launching and later intents for a notification extra. It applies
 * no theme colours and no transition animations.
 */
package com.evvirel.iplaymtg.common.base;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.trello.rxlifecycle4.components.support.RxFragmentActivity;

import app.util3.AppUtils;
import app.util3.Logger;

public class BaseFragmentMainActivity extends RxFragmentActivity {
    public boolean nightMode;
    /**
     * Int read from "vipId", 0 when unset.
     */
    public int vipId;

    /**
     * Kept so onDestroy can unregister the same instance.
     */
    private MainStateReceiver stateReceiver;
    private SharedPreferences prefs;

    public static SharedPreferences getPrefs(BaseFragmentMainActivity activity) {
        return activity.prefs;
    }

    /**
     * Called from onCreate before anything else reads prefs, which are null until then.
     */
    private void initState() {
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        vipId = prefs.getInt("vipId", 0);

        stateReceiver = new MainStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Change_Night_State");
        intentFilter.addAction("Change_JIAZAI_State");
        intentFilter.addAction("user_regist_success");
        intentFilter.addAction("Change_Login_State");
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, intentFilter);
    }

    /**
     * Only the presence of the extra decides whether anything happens. For example, an extra of 5
     * cancels notification 1111, while a missing extra, read as -1, cancels nothing.
     */
    private void cancelForegroundNotification(Intent intent) {
        int mIntentId = intent.getIntExtra("foreground_service_intent", -1);
        if(mIntentId != -1) {
            NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if(mManager != null) {
                mManager.cancel(1111);
            }
        }
    }

    /**
     * Milliseconds of the latest onResume; 0 until the first resume.
     */
    private long lastResumeTime = 0;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppUtils.wrapLocaleContext(newBase));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the state must be loaded before the intent is checked and the class name
        // is logged.
        initState();
        cancelForegroundNotification(getIntent());
        Logger.getInstance().error("----", "name:" + this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Null when onCreate failed before initState assigned the receiver.
        if (null != stateReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance receives later intents here instead of through onCreate.
        cancelForegroundNotification(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereading on every resume picks up a VIP change made in another screen even if no
        // broadcast arrived.
        vipId = prefs.getInt("vipId", 0);
        lastResumeTime = System.currentTimeMillis();
        Glide.with(this).resumeRequests();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with resumeRequests in onResume, so images load only between resume and stop.
        Glide.with(this).pauseRequests();
    }

    /**
     * The night action rereads only nightMode, and the register and login actions reread only
     * vipId; nothing here reapplies colours to views.
     */
    public class MainStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_Night_State".equals(action)) {
                nightMode = getPrefs(BaseFragmentMainActivity.this).getBoolean("isNight", false);
            } else if ("user_regist_success".equals(action) || "Change_Login_State".equals(action)) {
                vipId = getPrefs(BaseFragmentMainActivity.this).getInt("vipId", 0);
            }
        }
    }
}
