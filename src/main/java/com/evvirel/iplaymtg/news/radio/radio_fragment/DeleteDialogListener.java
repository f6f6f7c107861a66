/*
 * Carries out or abandons the deletion offered by DeleteClickListener, using the dialog stored in
 * the fragment and the task held by the owning click listener. Only the first button deletes;
 * cancel and the second button just dismiss.
 */
package com.evvirel.iplaymtg.news.radio.radio_fragment;

import com.evvirel.iplaymtg.view.YDialog;

import app.lifecycle.MusicServiceConnection;
import app.radio.floating.FloatWindow;

import java.io.File;

/**
 * 删除对话框监听器
 */
public class DeleteDialogListener implements YDialog.ClickListenerInterface {

    public final DeleteClickListener owner;

    public DeleteDialogListener(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancelClick() {
        Radio_Vp_Fragment_PlayList.getDialog(owner.listener.fragment).dismiss();
    }

    @Override
    public void onFirstButtonClick() {
        // Playback is torn down only when the deleted task's id matches the saved radioId and the
        // service is playing, so deleting any other entry leaves the current program running.
        if (owner.listener.fragment.getPlayingRadioId() == owner.item.getId() && MusicServiceConnection.musicService.isPlaying()) {
            MusicServiceConnection.musicService.stopPlayback();
            MusicServiceConnection.musicService.release();
            FloatWindow.hide();
        }
        owner.listener.fragment.downloadTaskDao.updateProgress(owner.item, 0);
        owner.listener.fragment.downloadTaskDao.deleteTask(owner.item);
        owner.listener.fragment.playItems.remove(owner.item);
        File file = new File(owner.item.getSavePath());
        // A missing file is not an error, since the database row and list entry are already gone
        // by this point.
        if (file.exists()) {
            file.delete();
        }
        Radio_Vp_Fragment_PlayList.getAdapter(owner.listener.fragment).notifyDataSetChanged();
        Radio_Vp_Fragment_PlayList.getDialog(owner.listener.fragment).dismiss();
    }

    @Override
    public void onSecondButtonClick() {
        Radio_Vp_Fragment_PlayList.getDialog(owner.listener.fragment).dismiss();
    }
}
