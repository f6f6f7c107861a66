/*
 * Starts a download of one play-history entry from the action menu, choosing what to do by the
 * task's download state. State 200000 starts a download at once on Wi-Fi, or otherwise after a
 * confirmation dialog handled by DownloadDialogListener. State 160 and every other value only show
 * a toast. Starting a download writes state 110, launches DownloadService and may raise the
 * fragment's static isDownloadVisible flag.
 */
package com.evvirel.iplaymtg.news.radio.radio_fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.news.radio.radio_download.DownloadService;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.view.YDialog;

import app.radio.download.DownloadTask;
import app.util3.ToastUtils;

/**
 * 下载点击监听器
 */
public class DownloadClickListener implements View.OnClickListener {

    public final PlayHistoryItemListener listener;
    public final DownloadTask item;

    public DownloadClickListener(PlayHistoryItemListener listener, DownloadTask item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Captured at click time and handed to the dialog listener, so the later check uses this
        // value; the fragment's onPause sets it to null, so it stays null unless another screen
        // has set it since.
        Activity currentActivity = MyApplication.getActivity();
        if (item.getDownState() == 200000) {
            if (!NetWorkUtilss.isWifiConnected(Radio_Vp_Fragment_PlayList.getHostActivity(listener.fragment))) {
                YDialog dialog = new YDialog(Radio_Vp_Fragment_PlayList.getHostActivity(listener.fragment), listener.fragment.getString(R.string.not_user_wifi_remind), "", listener.fragment.getString(R.string.package_download), listener.fragment.getString(R.string.cancel), R.drawable.nav_isexchange, 3);
                Radio_Vp_Fragment_PlayList.setDialog(listener.fragment, dialog);
                Radio_Vp_Fragment_PlayList.getDialog(listener.fragment).show();
                Radio_Vp_Fragment_PlayList.getDialog(listener.fragment).setListener(new DownloadDialogListener(this, currentActivity));
            } else {
                listener.fragment.downloadTaskDao.updateState(item.getId(), 110);
                Intent downloadBackIntent = new Intent(Radio_Vp_Fragment_PlayList.getHostActivity(listener.fragment), DownloadService.class);
                // The red-point flag is raised only when a current activity is known and it is not
                // the download screen; a null activity leaves the flag unchanged.
                if (currentActivity != null && !currentActivity.getLocalClassName().equals("news.radio.radio_activity.User_Radio_Download_Activity")) {
                    Radio_Vp_Fragment_PlayList.isDownloadVisible = true;
                }
                Radio_Vp_Fragment_PlayList.getHostActivity(listener.fragment).startService(downloadBackIntent);
                ToastUtils.showToastWithAppContext(Radio_Vp_Fragment_PlayList.getHostActivity(listener.fragment).getString(R.string.program_is_downloading));
            }
        } else if (item.getDownState() == 160) {
            ToastUtils.showToastWithAppContext(Radio_Vp_Fragment_PlayList.getHostActivity(listener.fragment).getString(R.string.program_has_download));
        } else {
            // Every state other than 200000 and 160 lands here, including the 110 written above,
            // so a second tap while downloading only shows the wait toast.
            ToastUtils.showToastWithAppContext(Radio_Vp_Fragment_PlayList.getHostActivity(listener.fragment).getString(R.string.program_is_downloading_please_wait));
        }
    }
}
