/*
 * Opens the delete confirmation for one play-history entry. On click it hides the action menu and
 * builds a YDialog asking whether to delete the record and its local file. It then stores that
 * dialog in the fragment, shows it and hands its buttons to a DeleteDialogListener.
 */
package com.evvirel.iplaymtg.news.radio.radio_fragment;

import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.YDialog;

import app.radio.download.DownloadTask;

/**
 * 删除点击监听器
 */
public class DeleteClickListener implements View.OnClickListener {

    public final PlayHistoryItemListener listener;
    public final DownloadTask item;

    public DeleteClickListener(PlayHistoryItemListener listener, DownloadTask item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        listener.fragment.hideMenu();
        // setDialog must run before the getDialog calls below, because they read the fragment's
        // dialog field back.
        Radio_Vp_Fragment_PlayList.setDialog(listener.fragment, new YDialog(Radio_Vp_Fragment_PlayList.getHostActivity(listener.fragment), listener.fragment.getString(R.string.is_delete_play_recod) + listener.fragment.getString(R.string.delete_and_delete_local), "", listener.fragment.getString(R.string.delete), listener.fragment.getString(R.string.cancel), R.drawable.nav_isexchange, 3));
        Radio_Vp_Fragment_PlayList.getDialog(listener.fragment).show();
        Radio_Vp_Fragment_PlayList.getDialog(listener.fragment).setListener(new DeleteDialogListener(this));
    }
}
