/*
 * Handles the Wi-Fi warning that DownloadClickListener shows when Wi-Fi is off. The first button
 * repeats the Wi-Fi download path (state 110, start DownloadService, toast) and then dismisses the
 * dialog. Cancel and the second button only dismiss the dialog stored in the fragment.
 */
package com.evvirel.iplaymtg.news.radio.radio_fragment;

import android.app.Activity;
import android.content.Intent;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.radio.radio_download.DownloadService;
import com.evvirel.iplaymtg.view.YDialog;

import app.util3.ToastUtils;

/**
 * 下载对话框监听器
 */
public class DownloadDialogListener implements YDialog.ClickListenerInterface {

    public final DownloadClickListener owner;
    public final Activity activity;

    public DownloadDialogListener(DownloadClickListener owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onCancelClick() {
        Radio_Vp_Fragment_PlayList.getDialog(owner.listener.fragment).dismiss();
    }

    @Override
    public void onFirstButtonClick() {
        owner.listener.fragment.downloadTaskDao.updateState(owner.item.getId(), 110);
        Intent downloadBackIntent = new Intent(Radio_Vp_Fragment_PlayList.getHostActivity(owner.listener.fragment), DownloadService.class);
        // activity is the one that was current when the menu button was tapped, not when this
        // dialog button is pressed; null skips the red-point flag.
        if (activity != null && !activity.getLocalClassName().equals("news.radio.radio_activity.User_Radio_Download_Activity")) {
            Radio_Vp_Fragment_PlayList.isDownloadVisible = true;
        }
        Radio_Vp_Fragment_PlayList.getHostActivity(owner.listener.fragment).startService(downloadBackIntent);
        ToastUtils.showToastWithAppContext(Radio_Vp_Fragment_PlayList.getHostActivity(owner.listener.fragment).getString(R.string.program_is_downloading));
        // Dismissal goes through the fragment's stored dialog, which setDialog pointed at this one
        // before it was shown.
        Radio_Vp_Fragment_PlayList.getDialog(owner.listener.fragment).dismiss();
    }

    @Override
    public void onSecondButtonClick() {
        Radio_Vp_Fragment_PlayList.getDialog(owner.listener.fragment).dismiss();
    }
}
