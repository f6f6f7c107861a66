/*
 * Shows the user's saved video tasks from DownloadTaskDao as a list where an entry can be played,
 * deleted or queued for download. onCreateView reads the night-mode flag, loads the tasks and
 * starts a one-second timer, then builds the views; onResume reloads the tasks in reverse order.
 * The static redPoint flag is shared state: starting a download from outside the download screen
 * sets it, opening the download entry clears it, and each timer tick reaches the main thread
 * through the handler and redraws the red dot from it. Playback checks Wi-Fi and the task's
 * download state before opening the player.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.news.Article_My_Video_Activity;
import com.evvirel.iplaymtg.news.radio.radio_activity.User_Radio_Download_Activity;
import com.evvirel.iplaymtg.news.radio.radio_download.VideoDownloadService;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.YDialog;

import app.constants.AppConstants;
import app.database.DownloadTaskDao;
import app.util2.OverlayUtils;
import app.adapter.RadioPlaylistAdapterV2;
import app.radio.download.DownloadTask;
import app.util3.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the row-click listener for the history list and as the click listener for the download
 * entry, so onItemClick and onClick below both receive events from views wired in initViews.
 */
public class Video_Vp_Fragment_PlayList extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	private TextView downloadTextView;
	private RelativeLayout downloadLayout;
	private ListView historyListView;
	private List<DownloadTask> historyList = new ArrayList<>();
    /**
     * Static, so its value outlives this fragment and is seen by every instance; the timer-driven
     * handler redraws the dot from it once a second.
     */
    public static boolean redPoint = false;
    private Activity activity;
    private FragmentManager fm;
    private View rootView;
    private TextView historyPlayTextView;
    private CircleImageView redPointView;
    private LayoutInflater layoutInflater;
	private DownloadTaskDao mTaskDao;
    private TextView editTextView, deleteTextView, downloadTextView_audio;
    private LinearLayout menuLayout;
    public View touchView;
    /**
     * Holds the row last tapped in onItemClick, which the dialog callbacks read after the user
     * answers.
     */
    private DownloadTask selectTask = null;
	private RadioPlaylistAdapterV2 historyAdapter;
    private YDialog dialog;
    private Intent captureIntent;
	private SharedPreferences sharedPreferences;
	/**
	 * Read once per onCreateView from the "iplaymtg" preferences; initViews and the adapter use it
	 * to pick dark colours.
	 */
	private boolean isNight = false;

	/**
	 * Night mode is read before inflating because the background colour and the adapter's colours
	 * depend on it, and initData must run before initViews so the adapter is built on the loaded
	 * task list.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		activity = getActivity();
		sharedPreferences = activity.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		isNight = sharedPreferences.getBoolean("isNight", false);
		layoutInflater = activity.getLayoutInflater();
		rootView = layoutInflater.inflate(R.layout.my_video_play_history, container, false);
		if(isNight){
			rootView.setBackgroundColor(AppConstants.ColorDarkGray74);
		}
		fm = getFragmentManager();
		initData();
		initViews(rootView);
		return rootView;
	}

	/**
	 * Overridden with an empty body, so visibility hints passed to this fragment are ignored
	 * rather than handed to the base class.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	}

	/**
	 * Loads every task from the DAO and schedules a repeating task that first fires after one
	 * second and then every second; it only posts message 456, because the Timer runs on its own
	 * thread and may not touch views.
	 */
	private void initData() {
		mTaskDao = new DownloadTaskDao();
		historyList = mTaskDao.getAllTasks();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(456);
			}
		}, 1000, 1000);
	}

	private void initViews(View view) {
		downloadTextView = (TextView) view.findViewById(R.id.activity_list_radio_download);
		downloadTextView.setOnClickListener(this);
		downloadLayout = (RelativeLayout) view.findViewById(R.id.program_download);
		downloadLayout.setOnClickListener(this);
		redPointView = (CircleImageView) view.findViewById(R.id.play_red_point);

		historyListView = (ListView) view.findViewById(R.id.radio_play_history_listview);

		// The adapter is given the same list object that onItemClick indexes by position, so rows
		// and positions stay aligned only while both refer to one list.
		historyAdapter = new RadioPlaylistAdapterV2(activity, historyList, isNight);
		historyListView.setAdapter(historyAdapter);
		historyListView.setOnItemClickListener(this);

		menuLayout = (LinearLayout) view.findViewById(R.id.menu_ll);
		editTextView = (TextView) view.findViewById(R.id.edit_tv);
		deleteTextView = (TextView) view.findViewById(R.id.delete_tv);
		downloadTextView_audio = (TextView) view.findViewById(R.id.download_audio_tv);
		touchView = view.findViewById(R.id.touch_view);
		// The touch view swallows every touch and closes the bottom menu, so taps outside the menu
		// do not reach the list.
		touchView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideMenu();
				return true;
			}
		});
		// Selecting a track opens the bottom menu and rebinds its three buttons to this task on
		// each selection, so the buttons always act on the task selected last.
		historyAdapter.setListener(new RadioPlaylistAdapterV2.OnTrackClickListener() {
			@Override
			public void onTrackSelected(DownloadTask mTask) {

				menuLayout.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(MyApplication.appContext, R.anim.pop_up_in);
				menuLayout.startAnimation(anim);
				editTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideMenu();
					}
				});
				deleteTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideMenu();
						dialog = new YDialog(activity, getString(R.string.is_delete_play_recod) + getString(R.string.delete_and_delete_local), "", getString(R.string.delete), getString(R.string.cancel), R.drawable.nav_isexchange, 3);
						dialog.show();
						dialog.setListener(new YDialog.ClickListenerInterface() {
							@Override
							public void onFirstButtonClick() {
								// The progress is reset before the row is deleted, then the
								// in-memory list entry and the saved file are removed; the file is
								// deleted only if it exists, and the adapter is refreshed last so
								// the row disappears.
								mTaskDao.updateProgress(mTask, 0);
								mTaskDao.deleteTask(mTask);
								historyList.remove(mTask);
								File file = new File(mTask.getSavePath());
								if (file.exists()) {
									file.delete();
								}
								historyAdapter.notifyDataSetChanged();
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
					}
				});

				downloadTextView_audio.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This local is the activity recorded in MyApplication, which can differ
						// from the fragment's host; the host is reached through the qualified
						// this.
						Activity activity = MyApplication.getActivity();
						// 200000: download not started yet
						if (mTask.getDownState() == 200000) {
							if (!NetWorkUtilss.isWifiConnected(Video_Vp_Fragment_PlayList.this.activity)) {
								dialog = new YDialog(Video_Vp_Fragment_PlayList.this.activity, getString(R.string.not_user_wifi_remind), "", getString(R.string.download), getString(R.string.cancel), R.drawable.nav_isexchange, 3);
								dialog.show();
								dialog.setListener(new YDialog.ClickListenerInterface() {
									@Override
									public void onFirstButtonClick() {
										mTaskDao.updateState(mTask.getId(), 110);
										Intent downloadIntent = new Intent(Video_Vp_Fragment_PlayList.this.activity, VideoDownloadService.class);
										// The red dot is raised only when the recorded activity is
										// not the download screen, so a download started while the
										// user is already on that screen does not flag itself.
										if (activity != null && !activity.getLocalClassName().equals("news.radio.radio_activity.User_Radio_Download_Activity")) {
											redPoint = true;
										}
										Video_Vp_Fragment_PlayList.this.activity.startService(downloadIntent);
										ToastUtils.showToastWithAppContext(getString(R.string.video_downloading) + "！");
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
							} else {
								mTaskDao.updateState(mTask.getId(), 110);
								Intent downloadIntent = new Intent(Video_Vp_Fragment_PlayList.this.activity, VideoDownloadService.class);
								// Unlike the dialog path, this Wi-Fi path also clears the flag
								// when the download screen is the recorded activity.
								if (activity != null && !activity.getLocalClassName().equals("news.radio.radio_activity.User_Radio_Download_Activity")) {
									redPoint = true;
								} else {
									redPoint = false;
								}
								Video_Vp_Fragment_PlayList.this.activity.startService(downloadIntent);
								ToastUtils.showToastWithAppContext(getString(R.string.video_downloading) + "！");
							}

						// 160: download finished
						} else if (mTask.getDownState() == 160) {
							ToastUtils.showToastWithAppContext(getString(R.string.video_has_download));
						} else {
							ToastUtils.showToastWithAppContext(getString(R.string.video_is_downloading_wait));
						}
					}
				});
			}
		});

		historyPlayTextView = (TextView) view.findViewById(R.id.history_play);
		if(isNight){
			historyPlayTextView.setTextColor(getResources().getColor(R.color.day_first_title_color));
			historyPlayTextView.setBackgroundColor(getResources().getColor(R.color.night_dividing_line_color));
			downloadTextView.setTextColor(getResources().getColor(R.color.night_text_color));
		}
        if (redPoint){
            redPointView.setVisibility(View.VISIBLE);
        }else{
            redPointView.setVisibility(View.GONE);
        }
	}

	/**
	 * Public and reassigned in onDestroyView, because a cancelled Timer rejects new tasks and the
	 * next onCreateView schedules again.
	 */
	public Timer timer = new Timer();
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the fragment; message 456 is the code the timer sends.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 456) {
				if (redPoint){
					redPointView.setVisibility(View.VISIBLE);
				}else{
					redPointView.setVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();

		// The adapter is null before the first onCreateView, so the reload is skipped until the
		// views exist; the list is reversed after loading, so the last stored task shows first.
		if(historyAdapter != null){
			historyList.clear();
			historyList = mTaskDao.getAllTasks();
			Collections.reverse(historyList);
			historyAdapter.refresh();
		}
        // Records the host activity in MyApplication, which the download button compares against
        // the download screen when deciding on the red dot.
        MyApplication.setActivity(activity);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// initData schedules a new refresh task each time the view is created.
		timer.cancel();
		timer = new Timer();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer's thread for good when the fragment itself is destroyed.
		timer.cancel();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The task is saved again through the DAO before any playback choice is made.
		selectTask = historyList.get(position);
		mTaskDao.saveTask(historyList.get(position));
		// On Wi-Fi the player opens whatever the download state is, passing the URL, the task id
		// and the task's extra info as the screen direction.
		if(NetWorkUtilss.isWifiConnected(activity)){
			captureIntent = new Intent(activity, Article_My_Video_Activity.class);
			captureIntent.putExtra("src", selectTask.getUrl());
			captureIntent.putExtra("videoId", selectTask.getId());
			captureIntent.putExtra("screenDirection", selectTask.getExtraInfo());
			activity.startActivity(captureIntent);
		} else {
			//当网络非wifi下，如果已下载完成的视频可正常播放，未下载完成的直接 dialog提示
			if (selectTask.getDownState() == 160) {
				// A finished task still needs its file on disk; if the file is gone, the user is
				// asked whether to stream instead.
				if (OverlayUtils.fileExists(selectTask.getSavePath())) {
					captureIntent = new Intent(activity, Article_My_Video_Activity.class);
					captureIntent.putExtra("src", selectTask.getUrl());
					captureIntent.putExtra("videoId", selectTask.getId());
					captureIntent.putExtra("screenDirection", selectTask.getExtraInfo());
					activity.startActivity(captureIntent);
				} else {
					if(!NetWorkUtilss.isWifiConnected(activity)){
						dialog = new YDialog(activity, getString(R.string.had_deleted_no_wifi_remind) + getString(R.string.is_continue), "", getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_isexchange, 3);
						dialog.show();
						// The state is set to not-started as soon as the dialog shows, before the
						// user answers, so it stays changed even if they cancel.
						mTaskDao.updateState(selectTask.getId(), 200000);
						dialog.setListener(new YDialog.ClickListenerInterface() {
							@Override
							public void onFirstButtonClick() {
								captureIntent = new Intent(activity, Article_My_Video_Activity.class);
								captureIntent.putExtra("src", selectTask.getUrl());
								captureIntent.putExtra("videoId", selectTask.getId());
								captureIntent.putExtra("screenDirection", selectTask.getExtraInfo());
								activity.startActivity(captureIntent);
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
					}else {
						mTaskDao.updateState(selectTask.getId(), 200000);
						captureIntent = new Intent(activity, Article_My_Video_Activity.class);
						captureIntent.putExtra("src", selectTask.getUrl());
						captureIntent.putExtra("videoId", selectTask.getId());
						captureIntent.putExtra("screenDirection", selectTask.getExtraInfo());
						activity.startActivity(captureIntent);
					}

				}

			} else {
				// Tasks that are not finished always get a confirmation dialog off Wi-Fi, and
				// their state is set to not-started just as for a finished task whose file is
				// missing.
				dialog = new YDialog(activity, getString(R.string.not_user_wifi_remind), "", getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_isexchange, 3);
				dialog.show();
				mTaskDao.updateState(selectTask.getId(), 200000);
				dialog.setListener(new YDialog.ClickListenerInterface() {
					@Override
					public void onFirstButtonClick() {
						captureIntent = new Intent(activity, Article_My_Video_Activity.class);
						captureIntent.putExtra("src", selectTask.getUrl());
						captureIntent.putExtra("videoId", selectTask.getId());
						captureIntent.putExtra("screenDirection", selectTask.getExtraInfo());
						activity.startActivity(captureIntent);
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

			}
		}
	}

	/**
	 * Checks isShown first so the exit animation plays only when the menu is visible; INVISIBLE
	 * keeps the menu's space in the layout.
	 */
	public void hideMenu(){
		if (menuLayout.isShown()) {
			Animation anim = AnimationUtils.loadAnimation(activity, R.anim.pop_down_out);
			menuLayout.startAnimation(anim);
			menuLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only the download entry is handled: opening the download list with isVideo set clears the
	 * red-dot flag, and the next timer tick hides the dot.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.program_download) {
			captureIntent = new Intent(activity, User_Radio_Download_Activity.class);
            redPoint = false;
            captureIntent.putExtra("isVideo",true);
			startActivity(captureIntent);
		}
	}
}
