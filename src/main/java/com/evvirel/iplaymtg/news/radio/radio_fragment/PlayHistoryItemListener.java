/*
 * Opens the action menu when the adapter reports a selected track. It shows the menu with a pop-up
 * animation. It then wires the edit, delete and download buttons to new listeners bound to that
 * track.
 */
package com.evvirel.iplaymtg.news.radio.radio_fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;

import app.adapter.RadioPlaylistAdapter;
import app.radio.download.DownloadTask;

/**
 * 播放历史列表项点击监听器
 */
public class PlayHistoryItemListener implements RadioPlaylistAdapter.OnTrackClickListener {

    public final Radio_Vp_Fragment_PlayList fragment;

    public PlayHistoryItemListener(Radio_Vp_Fragment_PlayList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTrackSelected(DownloadTask downloadTask) {
        Radio_Vp_Fragment_PlayList.getMenuLayout(fragment).setVisibility(View.VISIBLE);
        Animation pop_in_animation = AnimationUtils.loadAnimation(MyApplication.appContext, R.anim.pop_up_in);
        Radio_Vp_Fragment_PlayList.getMenuLayout(fragment).startAnimation(pop_in_animation);

        // Each selection replaces all three buttons' listeners, so delete and download act on the
        // most recently selected task.
        Radio_Vp_Fragment_PlayList.getEditTv(fragment).setOnClickListener(new MenuHideClickListener(this));

        Radio_Vp_Fragment_PlayList.getDeleteTv(fragment).setOnClickListener(new DeleteClickListener(this, downloadTask));

        Radio_Vp_Fragment_PlayList.getDownloadAudioTv(fragment).setOnClickListener(new DownloadClickListener(this, downloadTask));
    }
}
