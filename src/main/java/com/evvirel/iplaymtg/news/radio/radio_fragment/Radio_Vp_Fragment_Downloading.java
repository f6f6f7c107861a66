/*
 * Lists downloads that are not finished, videos or audio programs depending on the "isVideo"
 * argument, and lets a tap pause or resume each one. loadData picks the DAO and initListView binds
 * a DownloadingAdapter. It also schedules a Timer that sends message 123 every second, and the
 * Handler then re-queries the DAO and resets the adapter. A tap on a task in state 140 writes
 * state 110 and starts the matching download service, asking first through a YDialog when not on
 * Wi-Fi. Any other state is set to 140. The timer is cancelled and replaced with each view
 * teardown, and cancelled for good in onDestroy.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.radio.radio_download.DownloadService;
import com.evvirel.iplaymtg.news.radio.radio_download.VideoDownloadService;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.view.YDialog;

import app.constants.AppConstants;
import app.adapter.DownloadingAdapter;
import app.radio.download.DownloadTask;
import app.radio.download.DownloadTaskDao;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Radio_Vp_Fragment_Downloading extends Fragment implements AdapterView.OnItemClickListener {
    public ListView listView;
    public DownloadingAdapter adapter;
    public app.database.DownloadTaskDao videoDb;
    private boolean isNight;
    public List<DownloadTask> items = new ArrayList<>();
    private SharedPreferences prefs;
    public Activity activity;
    public DownloadTaskDao programDb;
    public Fragment fragment;
    public FragmentManager fragmentManager;
    public LayoutInflater layoutInflater;
    public View rootView;
    public Intent intent;
    private YDialog dialog;
    /**
     * Replaced with a new instance in onDestroyView, because a cancelled Timer cannot take new
     * tasks.
     */
    public Timer timer = new Timer();
    private boolean isVideo=false;




    // refreshes the list of unfinished downloads on each timer tick
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 123, sent by the timer task in initListView, triggers a reload. Without
            // an adapter the tick is ignored.
            if (msg.what == 123) {
                if (adapter != null) {
                    if(isVideo){
                        // Videos use getActiveTasks and programs use getUnfinishedTasks, matching
                        // loadData. items is reassigned so that tap positions line up with what
                        // the adapter shows.
                        items = videoDb.getActiveTasks();
                        adapter.setItems(items);
                    }else {
                        items = programDb.getUnfinishedTasks();
                        adapter.setItems(items);
                    }

                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // getActivity() must be non-null, because the preferences, the inflater and later service
        // starts all go through it.
        activity = getActivity();
        prefs = activity.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        layoutInflater = activity.getLayoutInflater();
        rootView = layoutInflater.inflate(R.layout.radio_vp_fragment_downloading, container, false);
        if (isNight) {
            rootView.setBackgroundColor(AppConstants.ColorDarkGray74);
        }
        fragmentManager = getFragmentManager();
        // loadData must come first, since initListView needs isVideo and items.
        loadData();
        initListView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initListView schedules a new refresh task each time the view is created.
        timer.cancel();
        // Scheduling on a cancelled Timer throws IllegalStateException, so the next onCreateView
        // needs this fresh instance.
        timer = new Timer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the periodic refresh once the fragment itself is gone.
        timer.cancel();

    }

    private void loadData() {
        prefs = activity.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        // getArguments() must be non-null. A missing "isVideo" key reads false and selects the
        // program DAO.
        isVideo = getArguments().getBoolean("isVideo");
        if(isVideo){
            videoDb = new app.database.DownloadTaskDao();
            items = videoDb.getActiveTasks();
        }else {
            programDb = new DownloadTaskDao();
            items = programDb.getUnfinishedTasks();
        }
    }

    private void initListView(View v) {
        listView = (ListView) v.findViewById(R.id.radio_fragment_downloading_listview);
        // With a null result there is no adapter and no timer task, so the Handler has nothing to
        // refresh.
        if (items == null) {
        } else {
            adapter = new DownloadingAdapter(activity, items, isNight,isVideo);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            // The first tick comes after 1000 ms and then repeats every 1000 ms. It runs on the
            // Timer's thread, so it only posts to the Handler, which updates the list.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(123);
                }
            }, 1000, 1000);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // final so that the dialog listener callbacks can use the task.
        final DownloadTask downloadTask = items.get(position);
        if(isVideo){
            // Built on every tap but shown only on the restart path when NetWorkUtilss.isWifi returns
            // false.
            dialog = new YDialog(activity, getString(R.string.video_down_with_4g), "", getString(R.string.package_download), getString(R.string.cancel),R.drawable.nav_isexchange, 3);
            // Only state 140 leads to a restart. Any other state, including 110, is switched to
            // 140 in the else branch.
            if (downloadTask.getDownState() == 140) {
                // State 110 is written only when the service is started.
                intent = new Intent(activity, VideoDownloadService.class);
                if (!NetWorkUtilss.isWifi(activity)) {
                    dialog.show();
                    dialog.setListener(new YDialog.ClickListenerInterface() {
                        @Override
                        public void onFirstButtonClick() {
                            dialog.dismiss();
                        }
                        @Override
                        public void onSecondButtonClick() {
                            dialog.dismiss();
                            // The in-memory task and the stored row both get 110 before
                            // startService is called.
                            downloadTask.setDownState(110);
                            videoDb.updateState(downloadTask.getId(), 110);
                            activity.startService(intent);
                            ToastUtils.showToastWithAppContext(activity.getString(R.string.start_download) + "!");
                        }
                        @Override
                        public void onCancelClick() {
                            dialog.dismiss();
                        }
                    });
                } else {
                    downloadTask.setDownState(110);
                    videoDb.updateState(downloadTask.getId(), 110);
                    activity.startService(intent);
                    ToastUtils.showToastWithAppContext(activity.getString(R.string.start_download) + "!");
                }
            } else {
                // Pausing only records state 140 in memory and in the DAO and does not call the
                // service.
                downloadTask.setDownState(140);
                videoDb.updateState(downloadTask.getId(), 140);
                ToastUtils.showToastWithAppContext(activity.getString(R.string.stop_download) + "!");
            }
        }else {
            // Same flow as the video branch, but with the program DAO and DownloadService.
            dialog = new YDialog(activity, getString(R.string.program_download_with_4g), "", getString(R.string.package_download), getString(R.string.cancel),R.drawable.nav_isexchange, 3);
            if (downloadTask.getDownState() == 140) {
                // State 110 is written only when the service is started.
                intent = new Intent(activity, DownloadService.class);
                if (!NetWorkUtilss.isWifi(activity)) {
                    dialog.show();
                    dialog.setListener(new YDialog.ClickListenerInterface() {
                        @Override
                        public void onFirstButtonClick() {
                            dialog.dismiss();
                        }
                        @Override
                        public void onSecondButtonClick() {
                            dialog.dismiss();
                            downloadTask.setDownState(110);
                            programDb.updateState(downloadTask.getId(), 110);
                            activity.startService(intent);
                            ToastUtils.showToastWithAppContext(activity.getString(R.string.start_download) + "!");
                        }
                        @Override
                        public void onCancelClick() {
                            dialog.dismiss();
                        }
                    });
                } else {
                    // On Wi-Fi the download restarts without a dialog.
                    downloadTask.setDownState(110);
                    programDb.updateState(downloadTask.getId(), 110);
                    activity.startService(intent);
                    ToastUtils.showToastWithAppContext(activity.getString(R.string.start_download) + "!");
                }
            } else {
                downloadTask.setDownState(140);
                programDb.updateState(downloadTask.getId(), 140);
                ToastUtils.showToastWithAppContext(activity.getString(R.string.stop_download) + "!");

            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility changes start no reload here, because the one-second timer keeps the list
        // current.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
