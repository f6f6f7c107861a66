/*
 * Shows the radio play history as a list of download tasks and plays the tapped one through the
 * shared music service and a pop-up player. onCreateView loads the tasks, starts a one-second
 * timer whose ticks reach the handler as message 456, and binds the views. onResume then reloads
 * the list in reversed order. The handler, playItem and onItemClick keep each task's is-flag in
 * step with the radioId saved in the download_task preferences. The static accessors let the
 * package's menu and dialog listeners reach private views, the adapter and the current dialog.
 */
package com.evvirel.iplaymtg.news.radio.radio_fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.news.radio.radio_activity.User_Radio_Download_Activity;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.YDialog;

import app.constants.AppConstants;
import app.lifecycle.MusicServiceConnection;
import app.util2.OverlayUtils;
import app.adapter.RadioPlaylistAdapter;
import app.radio.download.DownloadTask;
import app.radio.download.DownloadTaskDao;
import app.radio.floating.FloatWindow;
import app.radio.floating.RadioPopWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Radio_Vp_Fragment_PlayList extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public TextView historyPlayTv;
    public ListView listView;
    public TextView downloadTv;


    private LayoutInflater layoutInflater;
    private Activity hostActivity;
    public SharedPreferences sp;
    private boolean isNight = false;
    public RelativeLayout downloadLayout;
    /**
     * Static, so it outlives the fragment: the download listeners set it, each handler tick shows
     * the red point from it, and opening the download screen clears it.
     */
    public static boolean isDownloadVisible = false;
    private CircleImageView redPointView;
    private View view;
    private RadioPlaylistAdapter adapter;
    public Intent downloadIntent;
    public DownloadTaskDao downloadTaskDao;
    /**
     * One field shared by onItemClick and the listener classes; whichever dialog was stored last
     * is the one their callbacks dismiss.
     */
    private YDialog dialog;
    private LinearLayout menuLayout;
    private TextView editTv, deleteTv, downloadAudioTv;
    /**
     * Set on each list tap; the Wi-Fi dialog callback reads this field when its button is pressed
     * rather than capturing the task.
     */
    public DownloadTask currentItem = null;
    public RadioPopWindow popupPlayer;
    public FragmentManager fragmentManager;
    /**
     * The same list object is given to the adapter in bindViews and is changed by the handler and
     * DeleteDialogListener; startRefreshTimer and onResume replace it with a fresh list from the
     * DAO.
     */
    public List<DownloadTask> playItems = new ArrayList<>();
    public Timer timer = new Timer();
    public View touchView;
    private SharedPreferences prefs;

    /**
     * Created without a Looper argument, so it runs messages on the thread that constructs the
     * fragment; that lets timer ticks, which start on the timer's own thread, touch views. Only
     * message 456 is acted on.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 456) {
                try {
                    // Each tick re-syncs the red point with the static flag, so a flag raised by a
                    // download listener shows within about a second.
                    if (isDownloadVisible) {
                        redPointView.setVisibility(View.VISIBLE);
                    } else {
                        redPointView.setVisibility(View.GONE);
                    }
                    // The float window is hidden while the pop-up player is showing whenever
                    // isPlaying and started agree; for example, playing with started false leaves
                    // it as it is.
                    if (MusicServiceConnection.musicService.isPlaying() && MusicServiceConnection.musicService.started) {
                        if (popupPlayer.isShowing()) {
                            FloatWindow.hide();
                        }
                    } else if (!MusicServiceConnection.musicService.isPlaying() && !MusicServiceConnection.musicService.started) {
                        if (popupPlayer.isShowing()) {
                            FloatWindow.hide();
                        }
                    }
                    // After completion, every row's flag is cleared and the list is redrawn.
                    if (MusicServiceConnection.musicService.isCompleted) {
                        FloatWindow.hide();
                        for (int j = 0; j < playItems.size(); j++) {
                            playItems.get(j).setIs(0);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Example: with saved radioId 7 and rows with ids 3, 7 and 9, the flags become
                    // 0, 1 and 0; the id is read from preferences again for every row.
                    if (MusicServiceConnection.musicService.isPlaying()) {
                        for (int i = 0; i < playItems.size(); i++) {
                            if (playItems.get(i).getId() == getPlayingRadioId()) {
                                playItems.get(i).setIs(1);
                            } else {
                                playItems.get(i).setIs(0);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    // 供菜单与对话框监听器访问私有成员
    public static LinearLayout getMenuLayout(Radio_Vp_Fragment_PlayList fragment) {
        return fragment.menuLayout;
    }

    public static TextView getEditTv(Radio_Vp_Fragment_PlayList fragment) {
        return fragment.editTv;
    }

    public static YDialog getDialog(Radio_Vp_Fragment_PlayList fragment) {
        return fragment.dialog;
    }

    public static YDialog setDialog(Radio_Vp_Fragment_PlayList fragment, YDialog dialog) {
        fragment.dialog = dialog;
        return dialog;
    }

    public static Activity getHostActivity(Radio_Vp_Fragment_PlayList fragment) {
        return fragment.hostActivity;
    }

    public static RadioPlaylistAdapter getAdapter(Radio_Vp_Fragment_PlayList fragment) {
        return fragment.adapter;
    }

    public static TextView getDeleteTv(Radio_Vp_Fragment_PlayList fragment) {
        return fragment.deleteTv;
    }

    public static TextView getDownloadAudioTv(Radio_Vp_Fragment_PlayList fragment) {
        return fragment.downloadAudioTv;
    }

    public static CircleImageView getRedPointView(Radio_Vp_Fragment_PlayList fragment) {
        return fragment.redPointView;
    }

    /**
     * Loads tasks in the DAO's order, unlike onResume, which reverses them; the first tick comes
     * after 1000 ms and then one follows every 1000 ms.
     */
    private void startRefreshTimer() {
        downloadTaskDao = new DownloadTaskDao();
        playItems = downloadTaskDao.getAllTasks();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(456);
            }
        }, 1000, 1000);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 忽略可见性变化
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle onsavedinstancestate) {

        // hostActivity is cached here and used by the rest of the class, and by the listeners
        // through getHostActivity, so it must be set before anything below.
        hostActivity = getActivity();
        prefs = hostActivity.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        layoutInflater = hostActivity.getLayoutInflater();
        view = layoutInflater.inflate(R.layout.my_radio_play_history, container, false);
        if (isNight) {
            view.setBackgroundColor(AppConstants.ColorDarkGray74);
        }
        popupPlayer = new RadioPopWindow(hostActivity);
        fragmentManager = getFragmentManager();
        // Runs before bindViews because bindViews passes playItems to the adapter; the other order
        // would bind the initial empty list and leave downloadTaskDao unset.
        startRefreshTimer();
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        downloadTv = view.findViewById(R.id.activity_list_radio_download);
        downloadTv.setOnClickListener(this);
        downloadLayout = view.findViewById(R.id.program_download);
        downloadLayout.setOnClickListener(this);
        redPointView = view.findViewById(R.id.play_red_point);
        listView = view.findViewById(R.id.radio_play_history_listview);
        adapter = new RadioPlaylistAdapter(hostActivity, playItems, isNight);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        menuLayout = view.findViewById(R.id.menu_ll);
        editTv = view.findViewById(R.id.edit_tv);
        deleteTv = view.findViewById(R.id.delete_tv);
        downloadAudioTv = view.findViewById(R.id.download_audio_tv);
        touchView = view.findViewById(R.id.touch_view);
        // Any touch on touch_view hides the menu, and returning true consumes the event.
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideMenu();
                return true;
            }
        });

        // Every row selection the adapter reports goes through PlayHistoryItemListener, which
        // opens the action menu for that task.
        adapter.setListener(new PlayHistoryItemListener(this));

        historyPlayTv = view.findViewById(R.id.history_play);
        if (isNight){
            historyPlayTv.setTextColor(getResources().getColor(R.color.day_first_title_color));
            historyPlayTv.setBackgroundColor(getResources().getColor(R.color.night_dividing_line_color));
            downloadTv.setTextColor(getResources().getColor(R.color.night_text_color));
        }
        if (isDownloadVisible) {
            redPointView.setVisibility(View.VISIBLE);
        } else {
            redPointView.setVisibility(View.GONE);
        }
    }

    public void hideMenu(){
        // isShown is false unless the menu and all its ancestors are visible, so an already hidden
        // menu is not animated again by further touches; INVISIBLE keeps its layout space.
        if (menuLayout.isShown()){
            Animation animation = AnimationUtils.loadAnimation(hostActivity, R.anim.pop_down_out);
            menuLayout.startAnimation(animation);
            menuLayout.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onClick(View view) {
        // Both entries open the download screen and clear the red-point flag; only
        // program_download adds isVideo set to false.
        switch (view.getId()) {
            case R.id.activity_list_radio_download:
                downloadIntent = new Intent(hostActivity, User_Radio_Download_Activity.class);
                isDownloadVisible = false;
                startActivity(downloadIntent);
                break;
            case R.id.program_download:
                downloadIntent = new Intent(hostActivity, User_Radio_Download_Activity.class);
                isDownloadVisible = false;
                downloadIntent.putExtra("isVideo", false);
                startActivity(downloadIntent);
                break;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, MyApplication reports no activity, so the download listeners that read it
        // skip the red-point flag.
        MyApplication.setActivity(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until bindViews has run; after that, each resume reloads tasks from the
        // DAO and reverses them, and because onResume follows onCreateView the first display is
        // reversed as well.
        if (adapter != null) {
            playItems.clear();
            playItems = downloadTaskDao.getAllTasks();

            Collections.reverse(playItems);
            adapter.refresh();
        }
        MyApplication.setActivity(hostActivity);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView schedules a new refresh task each time the view is created.
        timer.cancel();
        // A cancelled java.util.Timer throws IllegalStateException on schedule, so a fresh one is
        // needed for the next onCreateView.
        timer = new Timer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // finish stays true unless the Wi-Fi dialog takes over playback; for example, state 160
        // off Wi-Fi still plays at once, while any other state off Wi-Fi waits for the dialog.
        boolean finish = true;
        currentItem = playItems.get(i);
        // The tapped task is saved before the Wi-Fi check, so it is stored even if the user then
        // cancels the dialog.
        downloadTaskDao.saveTask(playItems.get(i));
        if (currentItem.getDownState() != 160 && !NetWorkUtilss.isWifiConnected(hostActivity)) {
            finish = false;
            dialog = new YDialog(hostActivity, getString(R.string.not_user_wifi_play_remind), "", getString(R.string.play), getString(R.string.cancel), R.drawable.nav_isexchange, 3);
            dialog.show();
            dialog.setListener(new YDialog.ClickListenerInterface() {
                @Override
                public void onCancelClick() {
                    dialog.dismiss();

                }

                @Override
                public void onFirstButtonClick() {

                    dialog.dismiss();
                    if (MusicServiceConnection.musicService.isPlaying()) {
                        // Tapping the task that is already playing only re-opens the pop-up
                        // player; any other task goes through playItem, which stops and replaces
                        // the current playback.
                        if (currentItem.getId() == getPlayingRadioId()) {
                            if (popupPlayer != null && !popupPlayer.isShowing()) {
                                popupPlayer.show3();
                                popupPlayer.bindRadio(currentItem);
                            }
                        } else {
                            playItem(currentItem);
                        }
                    } else {
                        playItem(currentItem);
                    }
                    // i is captured from onItemClick, so the row at that index is flagged, and
                    // rows with other ids are cleared.
                    playItems.get(i).setIs(1);
                    for (DownloadTask downloadTask : playItems) {
                        if (downloadTask.getId() != currentItem.getId()) {
                            downloadTask.setIs(0);
                        }
                    }
                    downloadTaskDao.updateIsFlag(currentItem.getId(), 1);
                    adapter.refresh();
                }

                @Override
                public void onSecondButtonClick() {
                    dialog.dismiss();
                }
            });


        }

        // Same play-or-reopen choice as the dialog's first button, taken at once when no Wi-Fi
        // prompt was needed.
        if (finish) {
            if (MusicServiceConnection.musicService.isPlaying()) {
                if (currentItem.getId() == getPlayingRadioId()) {
                    if (popupPlayer != null && !popupPlayer.isShowing()) {
                        popupPlayer.show3();
                        popupPlayer.bindRadio(currentItem);
                    }
                } else {
                    playItem(currentItem);
                }
            } else {
                playItem(currentItem);
            }
            // 实时刷新Playhistory
            playItems.get(i).setIs(1);
            for (DownloadTask downloadTask : playItems) {
                if (downloadTask.getId() != currentItem.getId()) {
                    downloadTask.setIs(0);
                }
            }
            // 数据库修改
            downloadTaskDao.updateIsFlag(currentItem.getId(), 1);
            playItems.get(i).setIs(1);
            for (DownloadTask downloadTask : playItems) {
                if (downloadTask.getId() != currentItem.getId()) {
                    downloadTask.setIs(0);
                }
            }
            downloadTaskDao.updateIsFlag(currentItem.getId(), 1);
            adapter.refresh();
        }
    }

    /**
     * Reads the preferences afresh on each call and returns 0 when no radioId has been saved yet.
     */
    public int getPlayingRadioId() {
        sp = hostActivity.getSharedPreferences("download_task", Context.MODE_PRIVATE);
        return sp.getInt("radioId", 0);
    }

    public void saveRadioId(int radioId) {
        sp = hostActivity.getSharedPreferences("download_task", Context.MODE_PRIVATE);
        sp.edit().putInt("radioId", radioId).commit();
    }

    public void playItem(DownloadTask downloadTask) {
        // The player is released even when it was not playing, before a new source is chosen.
        if (MusicServiceConnection.musicService.isPlaying()) {
            MusicServiceConnection.musicService.stopPlayback();
        }
        // 释放媒体播放器
        MusicServiceConnection.musicService.release();
        // The id is saved before playback starts, so the handler's next tick flags this task and
        // DeleteDialogListener treats it as the playing one.
        saveRadioId(downloadTask.getId());
        // Only state 160 may play a local file; if that file is missing, the stream URL is used
        // and the stored state is set to 200000, so after the list is reloaded
        // DownloadClickListener offers the download again.
        if (downloadTask.getDownState() == 160) {
            // 判断本地文件是否存在
            if (OverlayUtils.fileExists(downloadTask.getSavePath())) {
                // 已下载完成的电台
                MusicServiceConnection.musicService.play(downloadTask.getSavePath());
            } else {
                // 文件不存在，直接播放网络链接
                MusicServiceConnection.musicService.play(downloadTask.getUrl());
                // 状态改为"未下载"
                downloadTaskDao.updateState(downloadTask.getId(), 200000);
            }
            popupPlayer.bindRadio(downloadTask);
        } else {
            MusicServiceConnection.musicService.play(downloadTask.getUrl());
            popupPlayer.bindRadio(downloadTask);
        }
        if (popupPlayer != null && !popupPlayer.isShowing()) {
            popupPlayer.show3();
        }
        downloadTaskDao.updateIsFlag(downloadTask.getId(), 1);
        popupPlayer.startProgressUpdates();
        FloatWindow.loadAvatar(downloadTask.getIcon());
        FloatWindow.showIfPlaying();

        RadioPopWindow.lastNetworkCheckMillis = System.currentTimeMillis();
    }


    /**
     * Flags only the row at index and clears all others; for example, index 2 of four rows gives
     * 0, 0, 1, 0, and an index outside the list clears every row.
     */
    public void setSelectedIndex(int index) {
        for (int j = 0; j < playItems.size(); j++) {
            if (index == j) {
                playItems.get(j).setIs(1);
            } else {
                playItems.get(j).setIs(0);
            }
        }
    }
}
