/*
 * Plays one saved video task full screen with custom controls, resuming from its stored position.
 * onCreate calls initDatas, which loads the DownloadTask for the intent's videoId and picks a
 * local file or the remote src. It then calls bindViews, which starts playback through
 * PlayerManager and schedules a one-second Timer. Each tick posts a message that progressHandler
 * handles on the main thread: it records the duration, applies the pending resume seek, updates
 * the time labels and seek bar, and auto-hides the controls. Pausing, leaving the screen and
 * completion write the position in seconds back through DownloadTaskDao, and onDestroy stops the
 * timer and the player.
 */
package com.evvirel.iplaymtg.news;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.news.media.IjkVideoView;
import com.evvirel.iplaymtg.news.media.PlayerManager;
import com.evvirel.iplaymtg.news.radio.radio_download.VideoDownloadService;
import com.evvirel.iplaymtg.news.radio.radio_fragment.Video_Vp_Fragment_PlayList;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.view.YDialog;

import app.lifecycle.MusicServiceConnection;
import app.database.DownloadTaskDao;
import app.radio.download.DownloadTask;
import app.radio.floating.FloatWindow;
import app.util2.OverlayUtils;
import app.util3.LoadingDialogs;
import app.util3.ToastUtils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class Article_My_Video_Activity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Fires the once-a-second tick; it is cancelled in onDestroy so no message is posted after the
     * activity is gone.
     */
    private Timer progressTimer = new Timer();
    /**
     * Counts ticks since start or since the last reset; after 15 ticks without playback and
     * without a user pause, a slow-loading toast is shown and the count restarts from 0.
     */
    private int loadWaitTicks = 0;
    /**
     * Counts playing ticks since the controls were last shown; when it reaches 3, the handler
     * hides them.
     */
    private int hideTicks = 0;
    /**
     * Database row for this video; its length and playing values are in seconds, the same units as
     * the seek bar range.
     */
    private DownloadTask videoInfo;
    private DownloadTaskDao videoDatabase;
    private int videoId;
    private IjkVideoView videoView;
    private SeekBar seekBar;
    private LinearLayout titleLayout;
    private LinearLayout controlLayout;
    private TextView playButton;
    private ImageView backButton;
    private TextView videoNameView;
    private ImageView downloadButton;
    private TextView totalTimeView;
    /**
     * Current position in whole seconds, refreshed on each playing tick.
     */
    public int playedSeconds = 0;
    /**
     * Stored resume point in seconds. The first playing tick applies it and then clears it; 0
     * means no seek.
     */
    private int pendingSeekSeconds = 0;
    /**
     * Play button state; clicks toggle it and onPause clears it.
     */
    private boolean playing = true;
    /**
     * True after a pause by the user or by onPause, which keeps the slow-loading toast from
     * appearing.
     */
    private boolean userPaused = false;
    private Uri videoUri;
    private TextView currentTimeView;
    private String videoSrc;
    private int fromSource = 2;
    private Dialog loadingDialog;
    private static final int MSG_PROGRESS_UPDATE = 0x800;
    private PlayerManager playerManager;
    /**
     * Player position in milliseconds, captured on error and used by reloadVideo to seek back.
     */
    private int errorPosition;
    /**
     * Position in milliseconds saved by onPause for the next play click; -1 means there is nothing
     * to restore.
     */
    private int resumePosition = -1;
    public Date openedAt = new Date();
    /**
     * Layout mode from the intent; only "portrait" leaves the player out of full-screen-only mode.
     */
    private String screenDirection;
    private YDialog wifiDialog;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    // Ticks once a second: refreshes progress and auto-hides the controls
    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PROGRESS_UPDATE) {
                // Counted on every tick, playing or not; completion, errors and the slow-load
                // toast reset it.
                loadWaitTicks += 1;
                if (videoView.isPlaying()) {
                    // Length 0 means the duration is not yet known. The first playing tick fills
                    // it from the player (ms / 1000) and saves it, so later opens show it straight
                    // away.
                    if (videoInfo.getLength() == 0) {
                        videoInfo.setLength(videoView.getDuration() / 1000);
                        videoDatabase.saveTask(videoInfo);

                        seekBar.setMax(videoInfo.getLength());
                        seekBar.setProgress(videoInfo.getPlaying());
                        if (videoInfo.getLength() < 60) {
                            totalTimeView.setText(Article_My_Video_Activity.formatTime(videoInfo.getLength()));
                        } else {
                            if (videoInfo.getLength() == 60) {
                                totalTimeView.setText("01:00");
                            } else {
                                totalTimeView.setText(Article_My_Video_Activity.formatTime(videoInfo.getLength()));
                            }
                        }
                    }

                    // Playback has started, so the loading dialog shown by bindViews or onError is
                    // closed.
                    loadingDialog.dismiss();

                    // The resume seek waits until the player reports playing, and on that tick the
                    // labels are not updated. Example: a stored value of 95 seconds seeks to 95000
                    // ms.
                    if (pendingSeekSeconds != 0) {
                        videoView.seekTo(pendingSeekSeconds * 1000);
                        pendingSeekSeconds = 0;
                    } else {
                        playedSeconds = videoView.getCurrentPosition() / 1000;
                        // At playedSeconds 0 or 1 the label is not reformatted below. This check
                        // writes "00:01" once the position passes 100 ms, and that text stays
                        // until second 2.
                        if (100 < videoView.getCurrentPosition() && videoView.getCurrentPosition() <= 1000) {
                            currentTimeView.setText("00:01");
                        }
                        if (playedSeconds > 1 && playedSeconds < 60) {
                            currentTimeView.setText(Article_My_Video_Activity.formatTime(playedSeconds));
                        } else if (playedSeconds >= 60) {
                            currentTimeView.setText(Article_My_Video_Activity.formatTime(playedSeconds));
                        }
                        seekBar.setProgress(playedSeconds);
                    }

                    // Only playing ticks are counted, so the controls stay visible while loading
                    // or paused.
                    if (hideTicks >= 3) {
                        if (titleLayout.isShown()) {
                            titleLayout.setVisibility(View.GONE);
                            controlLayout.setVisibility(View.GONE);
                        }
                    } else {
                        hideTicks += 1;
                    }
                }

                // Example: after 15 ticks (about 15 seconds) with no playback and no pause, the
                // toast appears and the counter restarts, so it repeats every 15 seconds until
                // playback starts.
                if (loadWaitTicks >= 15 && !userPaused && !videoView.isPlaying()) {
                    loadWaitTicks = 0;
                    ToastUtils.showToastWithAppContext(Article_My_Video_Activity.this.getString(R.string.load_slow_wait));
                }
            }
        }
    };

    /**
     * Must run before bindViews, which reads videoUri and videoInfo. For a task in state 160 whose
     * savePath exists, the local file is played; otherwise the intent's src is used. When the
     * state is 160 but the file is gone, the row is set to state 200000 and reloaded, so the
     * download button takes its download path.
     */
    private void initDatas() {
        videoDatabase = new DownloadTaskDao();
        Intent videoIntent = getIntent();
        fromSource = videoIntent.getIntExtra("from", 2);
        Bundle videoBundle = videoIntent.getExtras();
        videoSrc = videoBundle.getString("src");
        videoId = videoBundle.getInt("videoId");
        screenDirection = videoBundle.getString("screenDirection");

        videoInfo = videoDatabase.getTaskById(videoId);
        if (videoInfo.getDownState() == 160) {
            if (OverlayUtils.fileExists(videoInfo.getSavePath())) {
                videoUri = Uri.parse(videoInfo.getSavePath());
            } else {
                videoUri = Uri.parse(videoSrc);
                videoDatabase.updateState(videoInfo.getId(), 200000);
                videoInfo = videoDatabase.getTaskById(videoId);
            }
        } else {
            videoUri = Uri.parse(videoSrc);
        }
    }

    private void bindViews() {
        // Created first because the player error callback and the tick handler show and dismiss
        // it.
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, this.getString(R.string.loading));
        videoView = (IjkVideoView) findViewById(R.id.video_view);
        videoView.setVideoURI(videoUri);
        seekBar = (SeekBar) findViewById(R.id.video_seek_bar);
        titleLayout = (LinearLayout) findViewById(R.id.video_title_name);
        controlLayout = (LinearLayout) findViewById(R.id.video_ll);
        playButton = (TextView) findViewById(R.id.play);
        videoNameView = (TextView) findViewById(R.id.video_name);
        backButton = (ImageView) findViewById(R.id.video_back);
        downloadButton = (ImageView) findViewById(R.id.video_download);
        currentTimeView = (TextView) findViewById(R.id.now_time);
        totalTimeView = (TextView) findViewById(R.id.total_time);

        playerManager = new PlayerManager(this);
        playerManager.setScaleType("fillParent");

        // Null or any value other than "portrait" takes the full-screen branch, which stretches
        // the player view to fill its parent.
        if (screenDirection != null && screenDirection.equals("portrait")) {
            playerManager.setFullScreenOnly(false);
        } else {
            playerManager.getVideoView().setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            playerManager.setFullScreenOnly(true);
        }

        playerManager.setPlayerStateListener(new PlayerManager.PlayerStateListener() {
            @Override
            public void onComplete() {
                // On completion the stored position is reset to 0, so the next open starts from
                // the beginning, and the wait counter restarts.
                playButton.setBackgroundResource(R.drawable.video_puse);
                videoDatabase.updatePlaying(videoId, 0);
                seekBar.setProgress(0);
                userPaused = false;
                loadWaitTicks = 0;
            }

            @Override
            public void onError() {
                if (videoView == null) return;

                // Keeps the failure position in ms. Unless the error came exactly at the end,
                // playback is reloaded and the loading dialog stays up until the next playing
                // tick.
                videoView.pause();
                errorPosition = videoView.getCurrentPosition();
                if (errorPosition != videoView.getDuration()) {
                    reloadVideo();
                    loadWaitTicks = 0;
                    loadingDialog.show();
                }
            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onPlay() {

            }

            @Override
            public void onLightListener(float f) {

            }

            @Override
            public void onVoiceListener(String value) {

            }
        });
        playerManager.setUrl(videoUri.toString());
        playerManager.start();

        playButton.setOnClickListener(this);

        // Tapping toggles both bars. Showing them resets hideTicks, so they hide after three more
        // playing ticks. Returning false lets the view handle the touch as well.
        videoView.setOnTouchListener((view, event) -> {
            if (titleLayout.isShown()) {
                titleLayout.setVisibility(View.GONE);
                controlLayout.setVisibility(View.GONE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
                controlLayout.setVisibility(View.VISIBLE);
                hideTicks = 0;
            }
            return false;
        });

        // Runs on the Timer thread, first after 1 s and then every 1 s; the message hands the
        // label and dialog work to progressHandler on the main thread.
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                seekBar.setMax(videoInfo.getLength());
                progressHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
            }
        }, 1000, 1000);

        seekBar.setOnSeekBarChangeListener(this);
        backButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        videoNameView.setText(videoInfo.getName());

        // Stored position in seconds, applied later by the handler once playback has begun.
        pendingSeekSeconds = videoInfo.getPlaying();

        // The labels start from stored values; for example, length 125 shows "02:05", and length 0
        // shows "00:00" until the first playing tick measures it.
        if (videoInfo.getLength() < 60) {
            totalTimeView.setText(Article_My_Video_Activity.formatTime(videoInfo.getLength()));
        } else {
            if (videoInfo.getLength() == 60) {
                totalTimeView.setText("01:00");
            } else {
                totalTimeView.setText(Article_My_Video_Activity.formatTime(videoInfo.getLength()));
            }
        }

        if (pendingSeekSeconds < 60) {
            currentTimeView.setText(Article_My_Video_Activity.formatTime(pendingSeekSeconds));
        } else {
            if (pendingSeekSeconds == 60) {
                currentTimeView.setText("01:00");
            } else {
                currentTimeView.setText(Article_My_Video_Activity.formatTime(pendingSeekSeconds));
            }
        }

        seekBar.setMax(videoInfo.getLength());
        seekBar.setProgress(videoInfo.getPlaying());

        // Stays up until the handler sees playback.
        loadingDialog.show();
    }

    /**
     * Called from onError. Playback restarts from videoSrc, which is the intent's src even when a
     * local file was playing, then seeks to errorPosition (ms) and clears it.
     */
    private void reloadVideo() {
        playerManager.setUrl(videoSrc);
        videoView.start();
        videoView.seekTo(errorPosition);
        errorPosition = 0;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature and full-screen flags are set before setContentView, because
        // requestWindowFeature must be called before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        @SuppressLint({"NewApi", "LocalSuppress"})
        Window window = getWindow();
        @SuppressLint({"NewApi", "LocalSuppress"})
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        window.setAttributes(lp);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article__my__vedio);
        MyApplication.getInstance().addActivity(this);
        // Pause background music while the video plays
        if (MusicServiceConnection.musicService != null && MusicServiceConnection.musicService.isPlaying()) {
            // debugEnabled records that this screen paused the music, so onDestroy resumes it only
            // in that case; Article_Vedio_Activity uses the same flag.
            MyApplication.debugEnabled = true;
            MusicServiceConnection.musicService.pausePlayback();
            FloatWindow.hide();
        }

        // initDatas must run first, because bindViews uses videoUri and videoInfo.
        initDatas();

        bindViews();
    }

    /**
     * Gives mm:ss below one hour and hh:mm:ss from one hour up. For example, 75 gives "01:15". For
     * 3725 there are 62 minutes, which is 1 hour and 2 minutes with 5 seconds left, so it gives
     * "01:02:05". Zero or negative gives "00:00", and 100 hours or more (360000 s) is capped at
     * "99:59:59".
     */
    @SuppressLint("DefaultLocale")
    public static String formatTime(int time) {
        if (time <= 0) {
            return "00:00";
        } else {
            String formattedTimeText;
            int minutes = time / 60;
            if (minutes < 60) {
                int seconds = time % 60;
                formattedTimeText = Article_My_Video_Activity.padTwoDigits(minutes) + ":" + Article_My_Video_Activity.padTwoDigits(seconds);
            } else {
                int hours = minutes / 60;
                if (hours > 99) {
                    return "99:59:59";
                }
                minutes %= 60;
                int seconds = time - hours * 3600 - minutes * 60;
                formattedTimeText = Article_My_Video_Activity.padTwoDigits(hours) + ":" + Article_My_Video_Activity.padTwoDigits(minutes) + ":" + Article_My_Video_Activity.padTwoDigits(seconds);
            }

            return formattedTimeText;
        }
    }

    /**
     * Adds a leading zero only for 0 to 9, so 7 gives "07"; 10 and above, and negatives, come back
     * as plain numbers.
     */
    public static String padTwoDigits(int value) {
        return value >= 0 && value < 10 ? "0" + value : value + "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling the timer stops new tick messages before the player is torn down.
        progressTimer.cancel();
        if (playerManager != null) playerManager.onDestroy();

        // Resume the background music paused in onCreate
        if (MusicServiceConnection.musicService != null && MyApplication.debugEnabled) {
            MyApplication.debugEnabled = false;
            MusicServiceConnection.musicService.resumePlayback();
            FloatWindow.showIfPlaying();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play:
                // Pausing saves the seek bar value (seconds) as the resume point for the next
                // open.
                if (playing) {
                    playing = false;
                    playButton.setBackgroundResource(R.drawable.video_puse);

                    playerManager.pause();
                    userPaused = true;
                    videoDatabase.updatePlaying(videoId, seekBar.getProgress());
                } else {
                    playing = true;
                    userPaused = false;
                    playButton.setBackgroundResource(R.drawable.video_play);
                    // onPause sets resumePosition in milliseconds; it is applied once after
                    // returning to the screen and then reset to -1.
                    if (resumePosition != -1) {
                        videoView.seekTo(resumePosition);
                        resumePosition = -1;
                    }
                    playerManager.start();
                }
                break;
            case R.id.video_back:
                finish();
                break;
            case R.id.video_download:
                // Only state 200000 starts a download; state 160 shows one reminder string and any
                // other state shows another.
                if (videoInfo.getDownState() != 200000) {

                    if (videoInfo.getDownState() == 160) {
                        ToastUtils.showToastWithAppContext(getString(R.string.video_has_download_click_remind));
                    } else {
                        ToastUtils.showToastWithAppContext(getString(R.string.video_is_downloading_click_remind));
                    }
                } else {
                    // Off Wi-Fi, a confirmation dialog comes first. Its Continue button runs the
                    // same steps as the Wi-Fi branch: state 110, a timestamp, a reload of
                    // videoInfo, the playlist redPoint flag, and starting the download service.
                    if (NetWorkUtilss.isNetworkAvailable(MyApplication.appContext)) {
                        if (NetWorkUtilss.isWifi(Article_My_Video_Activity.this)) {
                            Intent videoIntent = new Intent(Article_My_Video_Activity.this, VideoDownloadService.class);

                            videoDatabase.updateState(videoId, 110);
                            videoDatabase.updateTime(videoId, 1000 * System.currentTimeMillis());
                            // Reloading videoInfo after the state change sends a second click down
                            // the non-200000 path.
                            videoInfo = videoDatabase.getTaskById(videoId);
                            Video_Vp_Fragment_PlayList.redPoint = true;

                            startService(videoIntent);
                            ToastUtils.showToastWithAppContext(getString(R.string.video_is_downloading));
                        } else {
                            wifiDialog = new YDialog(this, this.getString(R.string.not_user_wifi_remind), "", getString(R.string.continue_), getString(R.string.cancel), R.drawable.nav_isexchange, 3);
                            wifiDialog.show();
                            wifiDialog.setListener(new YDialog.ClickListenerInterface() {
                                @Override
                                public void onCancelClick() {
                                    wifiDialog.dismiss();
                                }

                                @Override
                                public void onFirstButtonClick() {
                                    Intent videoIntent = new Intent(Article_My_Video_Activity.this, VideoDownloadService.class);

                                    videoDatabase.updateState(videoId, 110);
                                    videoDatabase.updateTime(videoId, 1000 * System.currentTimeMillis());
                                    videoInfo = videoDatabase.getTaskById(videoId);
                                    Video_Vp_Fragment_PlayList.redPoint = true;

                                    startService(videoIntent);
                                    ToastUtils.showToastWithAppContext(getString(R.string.video_is_downloading));
                                    wifiDialog.dismiss();
                                }

                                @Override
                                public void onSecondButtonClick() {
                                    wifiDialog.dismiss();
                                }
                            });
                        }
                    } else {
                        ToastUtils.showToastWithAppContext(getString(R.string.check_network_useful));
                    }
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seek bar units are seconds, so 42 becomes 42000 ms; the seek happens only when the user
        // lets go.
        videoView.seekTo(seekBar.getProgress() * 1000);
    }

    @Override
    public void onPause() {
        super.onPause();

        Glide.with(this).pauseRequests();
        // Saves the millisecond position for the next play click. It also marks a user pause, so
        // the slow-loading toast stays quiet while the screen is in the background, and writes the
        // seek bar value to the database as the resume point.
        resumePosition = videoView.getCurrentPosition();
        playerManager.pause();
        playing = false;
        playButton.setBackgroundResource(R.drawable.video_puse);
        userPaused = true;
        videoDatabase.updatePlaying(videoId, seekBar.getProgress());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Undoes the Glide pauseRequests call made in onPause.
        Glide.with(this).resumeRequests();
    }
}
