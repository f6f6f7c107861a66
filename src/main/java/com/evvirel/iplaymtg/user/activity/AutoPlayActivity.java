/*
 * Lets the user pick one of three video auto-play modes and stores the choice as an int under
 * "video_play_state" in the inherited preferences. onCreate binds the views, reads the saved mode
 * (1 if none is stored), applies night colours when the inherited isNight flag is set, and marks
 * the chosen row by showing only its icon. Tapping a different row saves the new mode, updates the
 * icons and sends a local "video_play_state_change" broadcast so other components can re-read the
 * setting. Tapping the row already selected changes nothing, and the back icon closes the screen.
 */
package com.evvirel.iplaymtg.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;

import app.util3.StatusBarHelper;

public class AutoPlayActivity extends BaseAppCompatActivity {

    /**
     * Fields are public so the binder class can assign them directly.
     */
    @Bind(R.id.pageTitleTv)
    public TextView pageTitleTv;
    @Bind(R.id.pageCancelIv)
    public ImageView pageCancelIv;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.noAutoPlayTv)
    public TextView noAutoPlayTv;
    @Bind(R.id.noAutoPlayIv)
    public ImageView noAutoPlayIv;
    @Bind(R.id.noAutoPlayRlay)
    public RelativeLayout noAutoPlayRlay;
    @Bind(R.id.wifiTv)
    public TextView wifiTv;
    @Bind(R.id.wifiIv)
    public ImageView wifiIv;
    @Bind(R.id.wifiRlay)
    public RelativeLayout wifiRlay;
    @Bind(R.id.allTv)
    public TextView allTv;
    @Bind(R.id.allIv)
    public ImageView allIv;
    @Bind(R.id.allRlay)
    public RelativeLayout allRlay;
    @Bind(R.id.page)
    public LinearLayout page;

    /**
     * In-memory copy of the saved mode; clicks compare against it to skip redundant writes and
     * broadcasts.
     */
    private int videoPlayState = 1; // 0 禁止播放 1 仅WiFi 2 全部播放

    public static void launchActivity(Context context) {
        context.startActivity(new Intent(context, AutoPlayActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_play);
        // Must follow setContentView, because binding looks up views in the layout just set; every
        // field used below depends on it.
        ButterKnife.bind(this);

        // Falls back to 1 when nothing has been saved yet.
        videoPlayState = preferences.getInt("video_play_state", 1);
        pageTitleTv.setText(R.string.video_auto_play_title);

        applyNightTheme();
        // For example, a stored 2 leaves only allIv visible.
        updateStateIcons(videoPlayState);

        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
    }

    /**
     * Shows exactly one check icon; any state other than 0 or 1 falls to the else branch, so 2, or
     * an unexpected value such as 5, shows allIv.
     */
    private void updateStateIcons(int state) {
        if (state == 0) {
            noAutoPlayIv.setVisibility(View.VISIBLE);
            wifiIv.setVisibility(View.GONE);
            allIv.setVisibility(View.GONE);
        } else if (state == 1) {
            noAutoPlayIv.setVisibility(View.GONE);
            wifiIv.setVisibility(View.VISIBLE);
            allIv.setVisibility(View.GONE);
        } else {
            noAutoPlayIv.setVisibility(View.GONE);
            wifiIv.setVisibility(View.GONE);
            allIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Changes colours only in night mode; otherwise the layout's own colours stay as they are.
     */
    private void applyNightTheme() {
        if (isNight) {
            page.setBackgroundColor(ContextCompat.getColor(this, R.color.night_background_color));
            noAutoPlayTv.setTextColor(ContextCompat.getColor(this, R.color.night_title_color));
            wifiTv.setTextColor(ContextCompat.getColor(this, R.color.night_title_color));
            allTv.setTextColor(ContextCompat.getColor(this, R.color.night_title_color));
            pageCancelIv.setImageResource(R.mipmap.back_night_icon);
            pageTitleTv.setTextColor(getResources().getColor(R.color.night_first_title_color));
        }
    }

    @OnClick({R.id.noAutoPlayRlay, R.id.wifiRlay, R.id.allRlay, R.id.pageCancelIv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.noAutoPlayRlay:
                // Guard: with the mode already 0, tapping this row again writes nothing and sends
                // no broadcast.
                if (videoPlayState != 0) {
                    videoPlayState = 0;
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so a receiver reading the preference after the broadcast sees
                    // the new value.
                    preferences.edit().putInt("video_play_state", 0).apply();
                    updateStateIcons(videoPlayState);
                    // The intent carries no extras, so receivers must read "video_play_state" from
                    // preferences themselves.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("video_play_state_change"));
                }
                break;
            case R.id.wifiRlay:
                if (videoPlayState != 1) {
                    videoPlayState = 1;
                    preferences.edit().putInt("video_play_state", 1).apply();
                    updateStateIcons(videoPlayState);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("video_play_state_change"));
                }
                break;
            case R.id.allRlay:
                if (videoPlayState != 2) {
                    videoPlayState = 2;
                    preferences.edit().putInt("video_play_state", 2).apply();
                    updateStateIcons(videoPlayState);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("video_play_state_change"));
                }
                break;
            case R.id.pageCancelIv:
                // Closes the screen without further work, since each choice is saved when it is
                // made.
                finish();
                break;
            default:
                break;
        }
    }
}
