/*
 * Base activity that loads login and night-mode state from the "iplaymtg" preferences into public
 * fields for subclasses, keeps those fields updated from local broadcasts, and sets the app
 * locale. onCreate loads the state and registers the receiver, and onDestroy unregisters it.
 * onStart recolours the title bar for night mode, and onStop and onResume pause and resume Glide
 * image loads. A launch intent carrying a notification id clears that notification, both on
 * creation and in onNewIntent.
 */
package com.evvirel.iplaymtg.common.base;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.trello.rxlifecycle4.components.RxActivity;

import app.util3.AppUtils;
import app.util3.Logger;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BaseActivity extends RxActivity {

    public String token;
    /**
     * Read only once, in initData; neither the receiver nor onResume refreshes it.
     */
    public String token2;
    public boolean isNight;
    public SharedPreferences preferences;
    public boolean loginState;
    private NightStateReceiver nightStateBroadCast;

    /**
     * Static and holding only a weak reference, so the registration kept by the app-wide
     * LocalBroadcastManager does not by itself keep the activity reachable; onReceive returns
     * early once the activity has been collected.
     */
    public static class NightStateReceiver extends BroadcastReceiver {
        private Reference<BaseActivity> activityRef;

        public NightStateReceiver(BaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (null == activityRef || null == activityRef.get()) return;
            if ("Change_Night_State".equals(action)) {
                // Values come from preferences, not from the intent extras, so they reflect only
                // what was saved before the broadcast arrived.
                activityRef.get().isNight = activityRef.get().preferences.getBoolean("isNight", false);
            } else if ("user_regist_success".equals(action) || "Change_Login_State".equals(action)) {
                activityRef.get().token = activityRef.get().preferences.getString("Token", "");
                activityRef.get().loginState = activityRef.get().preferences.getBoolean("user_login_state", false);
            }
        }
    }

    private void initData() {
        preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        token = preferences.getString("Token", "");
        token2 = preferences.getString("Token_new", "");
        loginState = preferences.getBoolean("user_login_state", false);
        nightStateBroadCast = new NightStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("Change_Night_State");
        filter.addAction("Change_JIAZAI_State");
        filter.addAction("user_regist_success");
        filter.addAction("Change_Login_State");
        LocalBroadcastManager.getInstance(this).registerReceiver(nightStateBroadCast, filter);
    }

    private void removeNotification(Intent intent) {
        // A missing extra yields -1, which means there is no notification to clear.
        int id = intent.getIntExtra("foreground_service_intent", -1);
        if (id != -1) {
            // 从状态栏清除通知
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(id);
            }
        }
    }

    private void setNightTitleUI() {
        if (isNight && findViewById(R.id.titlebar_title) != null && findViewById(R.id.titlebar_title) instanceof TextView) {
            TextView textView = ((TextView) findViewById(R.id.titlebar_title));
            textView.setTextColor(ContextCompat.getColor(this, R.color.night_first_title_color));
        }
        if (isNight && findViewById(R.id.iv_base_titlebar_left) != null && findViewById(R.id.iv_base_titlebar_left) instanceof ImageView) {
            ImageView imageView = ((ImageView) findViewById(R.id.iv_base_titlebar_left));
            imageView.setImageResource(R.mipmap.back_night_icon);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the incoming context for locale before the activity uses it as its base.
        super.attachBaseContext(AppUtils.wrapLocaleContext(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setAppLocale(this, AppUtils.isComplexFontEnabled(this));
        // initData must run before subclasses read preferences or the state fields, because it is
        // what fills them.
        initData();
        removeNotification(getIntent());
        Logger.getInstance().error("----", "name:"+getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (nightStateBroadCast != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(nightStateBroadCast);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        removeNotification(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
        // preferences is set only in initData, hence the null check; re-reading loginState here
        // picks up a login saved while the activity was in the background, even if no broadcast
        // reached it.
        if (preferences != null) {
            loginState = preferences.getBoolean("user_login_state", false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, after onCreate, so a content view set during onCreate is already in
        // place; the null checks skip views that the layout lacks.
        setNightTitleUI();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses Glide loads while the activity is hidden; onResume restarts them.
        Glide.with(this).pauseRequests();
    }

}
