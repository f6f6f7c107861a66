/*
 * Reads the night and login flags from the "iplaymtg" preferences once in onCreate. It binds every
 * row to one click handler and colours the page for the night flag. The login flag decides which
 * account rows are shown and is not read again while the page is open. onClick picks the action
 * from the view id: back, personal settings, password and logout close this page, and the other
 * rows open a page on top of it. The night row writes the flag and recolours this page through
 * applyTheme, and other pages learn of it from the broadcast.
 */
package com.evvirel.iplaymtg.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.activity.ChatManagerActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.account.LoginSession;
import app.util3.StatusBarHelper;

/**
 * 设置页面: the Mine tab's settings. Each row opens one setting screen; the night row flips the
 * stored night mode and tells the open pages with "Change_Night_State"; logging out clears the
 * session. Personal settings and password come back here by starting a new copy of this page, so
 * this one finishes when it opens them.
 */
public class UserChangeInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate; colours and intents are built from it.
     */
    private Context context;
    private SharedPreferences prefs;
    /**
     * isNight follows the night row after onCreate; isLogin keeps its onCreate value.
     */
    private boolean isNight, isLogin;
    private LinearLayout rootLayout;
    private TextView titleTv, nightTv, logoutTv;
    private ImageView backIv;

    /**
     * Carries no extras; the page takes all its state from preferences.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserChangeInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_change_info);
        context = this;
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        // Absent keys read as day mode and logged out.
        isNight = prefs.getBoolean("isNight", false);
        isLogin = prefs.getBoolean("user_login_state", false);
        // Needs the layout set and both flags read first: initViews shows rows by isLogin, and
        // applyTheme colours by isNight.
        initViews();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
    }

    private void initViews() {
        rootLayout = findViewById(R.id.page);
        titleTv = findViewById(R.id.page_title);
        backIv = findViewById(R.id.page_cancel_iv);
        nightTv = findViewById(R.id.setting_night_tv);
        logoutTv = findViewById(R.id.setting_logout_tv);
        backIv.setOnClickListener(this);
        // Every id here must exist in the layout, since findViewById's result is used without a
        // null check, and each has a case in onClick.
        int[] rows = {R.id.setting_personal_tv, R.id.setting_nickname_tv, R.id.setting_password_tv, R.id.setting_mail_tv,
                R.id.setting_auto_play_tv, R.id.setting_black_tv, R.id.setting_third_sdk_tv, R.id.setting_night_tv,
                R.id.setting_about_tv, R.id.setting_close_account_tv, R.id.setting_logout_tv};
        for (int id : rows) {
            findViewById(id).setOnClickListener(this);
        }
        // The account rows need a session.
        int accountVisibility = isLogin ? View.VISIBLE : View.GONE;
        // For a guest this leaves the personal, auto play, third sdk, night and about rows
        // visible.
        findViewById(R.id.setting_nickname_tv).setVisibility(accountVisibility);
        findViewById(R.id.setting_password_tv).setVisibility(accountVisibility);
        findViewById(R.id.setting_mail_tv).setVisibility(accountVisibility);
        findViewById(R.id.setting_black_tv).setVisibility(accountVisibility);
        findViewById(R.id.setting_close_account_tv).setVisibility(accountVisibility);
        logoutTv.setVisibility(accountVisibility);
        applyTheme();
    }

    /**
     * Recolours only the root, the title, the back icon and the night row's selected state, so it
     * can run again on the live page after a toggle.
     */
    private void applyTheme() {
        if (isNight) {
            rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
            backIv.setImageResource(R.drawable.new_night_back);
        } else {
            rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            backIv.setImageResource(R.drawable.new_back);
        }
        nightTv.setSelected(isNight);
    }

    @Override
    public void onClick(View v) {
        // Only the cases that break set intent; the shared call at the end starts them and leaves
        // this page open beneath.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.page_cancel_iv:
                finish();
                return;
            case R.id.setting_personal_tv:
                UserPersonalSettingActivity.start(context);
                finish();
                return;
            case R.id.setting_password_tv:
                intent = new Intent(context, UserChangePasswordActivity.class);
                // The stored int goes along as the extra, or 0 when the key is absent.
                intent.putExtra("isBindPassword", prefs.getInt("isBindPassword", 0));
                startActivity(intent);
                finish();
                return;
            case R.id.setting_nickname_tv:
                intent = new Intent(context, UserUpNickNameActivity.class);
                break;
            case R.id.setting_mail_tv:
                // The mail page reports the saved address back; its row then shows it.
                UserChangeMailActivity.setListener(email -> ((TextView) v).setText(email));
                intent = new Intent(context, UserChangeMailActivity.class);
                break;
            case R.id.setting_auto_play_tv:
                intent = new Intent(context, AutoPlayActivity.class);
                break;
            case R.id.setting_black_tv:
                intent = new Intent(context, ChatManagerActivity.class);
                break;
            case R.id.setting_third_sdk_tv:
                // These helpers start their page themselves, so the case returns and this page
                // stays open.
                ThirdSdkSettingActivity.start(context);
                return;
            case R.id.setting_about_tv:
                AboutUsActivity.start(context);
                return;
            case R.id.setting_close_account_tv:
                CloseAccountRemindActivity.start(context);
                return;
            case R.id.setting_night_tv:
                // Committed before the broadcast so that receivers reading the preference see the
                // new value.
                isNight = !prefs.getBoolean("isNight", false);
                prefs.edit().putBoolean("isNight", isNight).commit();
                // Recolours this page at once; other open pages rely on the broadcast below.
                applyTheme();
                // Local broadcasts reach only receivers registered in this app's process for this
                // action.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("Change_Night_State"));
                return;
            case R.id.setting_logout_tv:
                // The same prefs instance is handed over, then this page closes.
                LoginSession.logout(context, prefs);
                finish();
                return;
        }
        // intent stays null only for an id with no case, and then the click does nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }
}
