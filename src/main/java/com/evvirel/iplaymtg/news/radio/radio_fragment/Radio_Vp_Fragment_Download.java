/*
 * Lists finished downloads and opens the one the user taps; the "isVideo" argument decides whether
 * they are videos or audio programs. onCreateView calls loadData, which picks one of two DAOs and
 * fetches its completed tasks, and then initListView binds them to a DownloadedAdapter. Taps go to
 * playVideo, which starts Article_My_Video_Activity, or to playDownloaded, which drives the music
 * service, the RadioPopWindow progress display and the floating window. When a task's saved file
 * is gone, both paths fall back to its URL after network checks and, off Wi-Fi, a YDialog. The id
 * of the last started program is kept in the "download_task" preferences.
 */
package com.evvirel.iplaymtg.news.radio.radio_fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.Article_My_Video_Activity;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.view.YDialog;

import app.constants.AppConstants;
import app.lifecycle.MusicServiceConnection;
import app.util2.OverlayUtils;
import app.adapter.DownloadedAdapter;
import app.radio.download.DownloadTask;
import app.radio.download.DownloadTaskDao;
import app.radio.floating.FloatWindow;
import app.radio.floating.RadioPopWindow;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Radio_Vp_Fragment_Download extends Fragment implements AdapterView.OnItemClickListener {
    public ListView listView;
    public DownloadedAdapter adapter;
    private boolean isNight;
    /**
     * loadData and setUserVisibleHint replace this list with a fresh DAO result, so the adapter
     * only sees new contents once setItems is called.
     */
    public List<DownloadTask> items = new ArrayList<>();
    private SharedPreferences prefs;
    public Activity activity;
    public DownloadTaskDao programDb;
    public FragmentManager fragmentManager;
    public LayoutInflater layoutInflater;
    public View rootView;
    public DownloadTask currentItem;
    private Intent intent;//激活视频播放
    private YDialog dialog;
    /**
     * Stays false until loadData reads the fragment argument, and then picks the video DAO and
     * player over the program ones.
     */
    private boolean isVideo=false;
    public app.database.DownloadTaskDao videoDb;
    public android.content.SharedPreferences sp;//存储选中的下载节目
    public RadioPopWindow loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getActivity() must be non-null here, because the activity is dereferenced straight away
        // and later methods reuse it.
        activity = getActivity();
        layoutInflater = activity.getLayoutInflater();
        rootView = layoutInflater.inflate(R.layout.radio_vp_fragment_download, container, false);
        fragmentManager = getFragmentManager();
        if(!isVideo) {
            loadingDialog = new RadioPopWindow(activity);
        }
        // The "isNight" flag from the "iplaymtg" preferences darkens the background here and is
        // also passed on to the adapter.
        prefs = activity.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        if (isNight) {
            rootView.setBackgroundColor(AppConstants.ColorDarkGray74);
        }
        // loadData must run before initListView, because it sets isVideo and fills items, and the
        // adapter is built from both.
        loadData();
        initListView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(!isVideo){
            // Non-video fragments own a RadioPopWindow, so it is dismissed when the fragment is
            // destroyed.
            loadingDialog.dismiss();

        }
    }

    private void loadData() {
        Collections.reverse(items);
        prefs = activity.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight",false);
        // getArguments() must be non-null. A bundle without "isVideo" reads false and gives the
        // program list.
        isVideo = getArguments().getBoolean("isVideo");
        if(isVideo){
            videoDb = new app.database.DownloadTaskDao();
            items = videoDb.getFinishedTasks();
        }else {
            programDb = new DownloadTaskDao();
            items = programDb.getCompletedTasks();
        }
    }

    private void initListView(View view) {
        listView = (ListView) view.findViewById(R.id.radio_fragment_download_listview);

        // A null query result leaves the list with no adapter and no click listener. The adapter
        // != null guard in setUserVisibleHint then skips every later refresh.
        if (items == null) {
        } else {
            adapter = new DownloadedAdapter(getActivity(), items,isNight,isVideo);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes items, which is the same list the adapter shows.
        currentItem = items.get(position);
        if(isVideo){
            playVideo(currentItem);
        }else {
            // The tapped task is written back through the program DAO before any playback decision
            // is made.
            programDb.saveTask(items.get(position));
                  // Example: if the saved radioId is 42 and task 42 is tapped while the service is
                  // playing, nothing happens. Tapping task 43 restarts playback with the new task,
                  // and so does any tap while the service is idle.
                  if (MusicServiceConnection.musicService.isPlaying()){
                      // the selected program is already the one playing
                      if (currentItem.getId()==getRadioId()){
                          return;
                      }
                      playDownloaded(currentItem);
                  }else {
                      playDownloaded(currentItem);
                  }
        }

    }
    /**
     * Playback is always stopped and released and the id recorded first. A task outside state 160
     * therefore ends the current audio without starting anything new.
     */
    public void playDownloaded(DownloadTask downloadTask) {
        if (MusicServiceConnection.musicService.isPlaying()){
            MusicServiceConnection.musicService.stopPlayback();
        }
        MusicServiceConnection.musicService.release();
        saveRadioId(downloadTask.getId());
        if (downloadTask.getDownState() == 160) {
            // When the saved file is present, it plays from local storage and the popup and
            // floating window track it.
            if (OverlayUtils.fileExists(downloadTask.getSavePath())) {
                MusicServiceConnection.musicService.play(downloadTask.getSavePath());
                loadingDialog.bindRadio(downloadTask);
                programDb.updateIsFlag(downloadTask.getId(),1);
                loadingDialog.startProgressUpdates();
                FloatWindow.showIfPlaying();
            }   else if (!NetWorkUtilss.isNetworkAvailable(activity)) {
                dialog = new YDialog(activity, getString(R.string.network_2g_deleted_file_remind_wifi), "", getString(R.string.submit), getString(R.string.cancel),
                        R.drawable.nav_isexchange, 3);
                dialog.show();
                dialog.setListener(new YDialog.ClickListenerInterface() {
                    @Override
                    public void onFirstButtonClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSecondButtonClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                });
                programDb.updateState(downloadTask.getId(),200000);
            } else if (!NetWorkUtilss.isWifi(activity)) {
                dialog = new YDialog(activity, getString(R.string.had_deleted_local_file_play_will_4g), "", getString(R.string.cancel), getString(R.string.submit),
                        R.drawable.nav_isexchange, 3);
                dialog.show();
                dialog.setListener(new YDialog.ClickListenerInterface() {
                    @Override
                    public void onFirstButtonClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSecondButtonClick() {
                        MusicServiceConnection.musicService.play(downloadTask.getUrl());
                        programDb.updateState(downloadTask.getId(), 200000);
                        programDb.updateProgress(downloadTask, 0);
                        loadingDialog.bindRadio(downloadTask);
                        programDb.updateIsFlag(downloadTask.getId(),1);
                        loadingDialog.startProgressUpdates();
                        FloatWindow.showIfPlaying();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                });
            }else {
                // When NetWorkUtilss.isWifi returns true, the program streams from its URL. The task
                // moves to state 200000 with its progress reset to 0.
                MusicServiceConnection.musicService.play(downloadTask.getUrl());
                programDb.updateState(downloadTask.getId(),200000);
                programDb.updateProgress(downloadTask,0);
                loadingDialog.bindRadio(downloadTask);
                programDb.updateIsFlag(downloadTask.getId(),1);
                loadingDialog.startProgressUpdates();
                FloatWindow.showIfPlaying();
            }

        }
    }


    /**
     * Only tasks in state 160 are handled, and every branch opens the same player activity with
     * the id and the screen-direction extra.
     */
    public void playVideo(DownloadTask downloadTask) {
        if (downloadTask.getDownState() == 160) {
            if (OverlayUtils.fileExists(downloadTask.getSavePath())) {
                intent = new Intent(activity, Article_My_Video_Activity.class);
                // In this branch too, the "src" extra carries getUrl() rather than getSavePath().
                intent.putExtra("src", downloadTask.getUrl());
                intent.putExtra("videoId",downloadTask.getId());
                intent.putExtra("screenDirection",downloadTask.getExtraInfo());//扩展字段的内容是横竖屏
                activity.startActivity(intent);
            }else if (!NetWorkUtilss.isWifi(activity)) {
                dialog = new YDialog(activity, getString(R.string.had_deleted_no_wifi_remind)
                        + getString(R.string.is_continue), "", getString(R.string.cancel), getString(R.string.submit),
                        R.drawable.nav_isexchange, 3);
                dialog.show();
                videoDb.updateState(downloadTask.getId(),200000);
                dialog.setListener(new YDialog.ClickListenerInterface() {
                    @Override
                    public void onFirstButtonClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSecondButtonClick() {
                        intent = new Intent(activity, Article_My_Video_Activity.class);
                        intent.putExtra("src", downloadTask.getUrl());
                        intent.putExtra("videoId", downloadTask.getId());
                        intent.putExtra("screenDirection", downloadTask.getExtraInfo());//扩展字段的内容是横竖屏
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                });

            } else {
                    // On Wi-Fi the user is told that the local file was deleted, and the player
                    // opens without asking.
                    ToastUtils.showToastWithAppContext(activity.getString(R.string.had_deleted_local_file));
                    videoDb.updateState(downloadTask.getId(),200000);
                    intent = new Intent(activity, Article_My_Video_Activity.class);
                    intent.putExtra("src", downloadTask.getUrl());
                    intent.putExtra("videoId", downloadTask.getId());
                    intent.putExtra("screenDirection", downloadTask.getExtraInfo());//扩展字段的内容是横竖屏
                    activity.startActivity(intent);
            }
        }
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only once the adapter exists, and then re-queries the same DAO that loadData chose.
        if (isVisibleToUser) {//Fragment可见
            if (adapter != null) {
                items.clear();
                items = new ArrayList<DownloadTask>();
                if(isVideo){
                    items = videoDb.getFinishedTasks();
                }else {
                    items = programDb.getCompletedTasks();
                }
                // The adapter gets the new list, since items now refers to a different object from
                // the one it was built with.
                adapter.setItems(items);
            }
        }
    }


    public void saveRadioId(int radioId){
        sp = activity.getSharedPreferences("download_task", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the getRadioId check in the next onItemClick sees this
        // id.
        sp.edit().putInt("radioId",radioId).commit();
    }

    public int getRadioId(){
        sp = activity.getSharedPreferences("download_task", Context.MODE_PRIVATE);
        // Returns 0 when no program has been started yet.
        return sp.getInt("radioId",0);
    }
}
