/*
 * Base activity with the same preference-backed login and night-mode state, notification clearing,
 * locale handling and Glide pause/resume as BaseActivity, plus a fade transition when it is
 * created. initData fills the public fields and registers a receiver that refreshes them from
 * preferences, and onDestroy unregisters it. Unlike BaseActivity it keeps no second token field,
 * and its receiver is an inner class.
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

public class BaseAnimActivity extends RxActivity {

    public String token;
    public boolean isNight;
    public SharedPreferences preferences;
    public boolean loginState;
    private NightStateReceiver nightStateReceiver;

    /**
     * As an inner class, it reads preferences and writes the state fields of the enclosing
     * activity directly.
     */
    public class NightStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_Night_State".equals(action)) {
                // Reads the saved value rather than the intent, so it reflects whatever was stored
                // in preferences when the broadcast arrived.
                isNight = preferences.getBoolean("isNight", false);
            } else if ("user_regist_success".equals(action) || "Change_Login_State".equals(action)) {
                token = preferences.getString("Token", "");
                loginState = preferences.getBoolean("user_login_state", false);
            }
        }
    }

    private void initData() {
        preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        token = preferences.getString("Token", "");
        loginState = preferences.getBoolean("user_login_state", false);
        // Registered with the app-wide LocalBroadcastManager and kept registered until onDestroy.
        nightStateReceiver = new NightStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("Change_Night_State");
        filter.addAction("Change_JIAZAI_State");
        filter.addAction("user_regist_success");
        filter.addAction("Change_Login_State");
        LocalBroadcastManager.getInstance(this).registerReceiver(nightStateReceiver, filter);
    }

    private void removeNotification(Intent intent) {
        // The extra carries a notification id; -1, the default when the extra is absent, skips the
        // cancel.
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
        super.attachBaseContext(AppUtils.wrapLocaleContext(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default window animation for the transition into this activity with the
        // fade-in/fade-out pair.
        overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
        AppUtils.setAppLocale(this, AppUtils.isComplexFontEnabled(this));
        // Locale is applied before initData, and initData before removeNotification; subclasses
        // can read the state fields once super.onCreate returns.
        initData();
        removeNotification(getIntent());
        Logger.getInstance().error("----", "name:"+getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Null only if onCreate never reached initData.
        if (nightStateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(nightStateReceiver);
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
        // Refreshes login state on every return to the foreground, covering changes made while no
        // broadcast reached this activity.
        if (preferences != null) {
            loginState = preferences.getBoolean("user_login_state", false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Night styling of the title bar runs on each start, after onCreate has had its chance to
        // set the layout; views not in the layout are skipped.
        setNightTitleUI();
    }

    @Override
    public void onStop() {
        super.onStop();
        Glide.with(this).pauseRequests();
    }

}
