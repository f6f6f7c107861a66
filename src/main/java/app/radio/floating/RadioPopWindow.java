/*
 * Shows a full-screen popup player for one radio program and drives the shared
 * MusicServiceConnection.musicService, the DownloadTaskDao records and DownloadService from its
 * controls. bindRadio loads a DownloadTask into the views and starts a one-second progressUpdater
 * loop. Each tick copies the service position into the seek bar and the static currentSeconds,
 * then posts message 2 to progressHandler. The handler applies a stored seek, fills in a missing
 * duration, refreshes the time text and may warn about the network. The play button pauses,
 * resumes or prepares a new source and saves the current program id in shared preferences.
 * Dismissing stops the loop, shows or hides FloatWindow and may ask for overlay permission.
 */
package app.radio.floating;

import com.evvirel.iplaymtg.config.Config;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.news.radio.radio_activity.User_RadioPlayList_Activity;
import com.evvirel.iplaymtg.news.radio.radio_download.DownloadService;
import com.evvirel.iplaymtg.news.radio.radio_fragment.Radio_Vp_Fragment_PlayList;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.view.YDialog;

import app.lifecycle.MusicServiceConnection;
import app.constants.AppConstants;
import app.util2.OverlayUtils;
import app.radio.download.DownloadTaskDao;
import app.radio.download.DownloadTask;
import app.util3.ToastUtils;
import app.util3.ScreenUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The popup is its own click and dismiss listener: the play button, download button and no-show
 * view all route through onClick, and every dismissal, including the ones started from inside this
 * class, ends in onDismiss.
 */
public class RadioPopWindow  extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Context context;
    private LayoutInflater inflater;
    private View contentView;
    public RelativeLayout playerRoot;
    private TextView titleText;
    private TextView createTimeText;
    private TextView sizeText;
    private TextView nowTimeText;
    private TextView totalTimeText;
    private SeekBar progressBar;
    private ImageView playingIcon;
    private TextView downloadButton;
    private TextView playListText;
    private LinearLayout contentLayout;

    public LinearLayout extraLayout;
    /**
     * One params object is shared by every download-icon swap in bindRadio and onClick, so each
     * swap sets margins, width and height together; setting only some of them would keep values
     * left by an earlier swap.
     */
    public LinearLayout.LayoutParams downloadLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    public View popwindowView;
    private SharedPreferences prefs;
    private SharedPreferences downloadPrefs;

    private YDialog dialog;
    public Context appContext;
    private DownloadTask radioItem;
    private static boolean playbackFlag;
    private static boolean downloadFlag;
    /**
     * Copied from radioItem.getId() in bindRadio; it is the id written to the "playing" record and
     * saved as the current program when playback starts.
     */
    public int programId;
    public DownloadTaskDao downloadManager;
    private View noShowView;
    /**
     * Created lazily on the first download request and reused, so later requests restart the same
     * DownloadService intent.
     */
    public Intent downloadIntent;

    public Runnable progressUpdater;
    /**
     * Runs on the thread that built the popup and reacts only to what == 2, which progressUpdater
     * sends once per tick; the steps run in order, so a stored seek is applied before the icon,
     * duration and time text are refreshed.
     */
    public Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 2) {
                long currentTime = System.currentTimeMillis();
                // Warns at most once every 15000 ms (15 s) when the service flag says playing, the
                // pause was not caused by a phone call and the player is still not actually
                // playing. lastNetworkCheckMillis is static, so the interval is shared by every
                // popup.
                if (currentTime - lastNetworkCheckMillis > 15000 && MusicServiceConnection.musicService.playing &&
                        !MusicServiceConnection.musicService.pausedByPhone &&
                        !MusicServiceConnection.musicService.isPlaying()) {
                    // A fully downloaded item (state 160) plays from disk, so no network warning
                    // is shown for it; the timestamp only moves when the toast appears.
                    if (radioItem.getDownState() != 160) {
                        ToastUtils.showToastWithAppContext(context.getString(R.string.check_network));
                        lastNetworkCheckMillis = currentTime;
                    }
                }
                // Keeps the floating window hidden on every tick while this popup covers the
                // screen; onDismiss decides whether it comes back.
                if (isShowing()) {
                    FloatWindow.hide();
                }
                // 1. Handle pending seek
                if (MusicServiceConnection.musicService.isPlaying() && pendingSeekSeconds != -1) {
                    // pendingSeekSeconds holds seconds and seekTo is called with seconds times
                    // 1000, e.g. a stored 90 becomes seekTo(90000). Resetting it to -1 makes the
                    // seek happen only once.
                    MusicServiceConnection.musicService.seekTo(pendingSeekSeconds * 1000);
                    progressBar.setProgress(pendingSeekSeconds);
                    pendingSeekSeconds = -1; // Clear the pending seek
                }
                // 2. Update play/pause icon
                if (MusicServiceConnection.musicService.isPlaying()) {
                    playingIcon.setImageResource(R.drawable.music_stop);
                    // 3. Update duration if needed
                    if (radioItem.getLength() == 0) {
                        // A length of 0 means the record has no duration yet, so the first tick
                        // during playback takes it from the service, saves the task and widens the
                        // seek bar to match.
                        radioItem.setLength(MusicServiceConnection.musicService.getDurationSeconds());
                        downloadManager.saveTask(radioItem);
                        totalTimeText.setText(formatTime(radioItem.getLength()));
                        progressBar.setMax(radioItem.getLength());
                    }
                }

                // 4. Update now playing time
                if (MusicServiceConnection.musicService.isPlaying() && MusicServiceConnection.musicService.getCurrentPosition() > 1100 && currentSeconds <= radioItem.getLength()) {
                    if (currentSeconds == 1) {
                        nowTimeText.setText("00:01");
                    } else if (currentSeconds < 60) {
                        nowTimeText.setText(formatTime(currentSeconds));
                    } else if (currentSeconds == 60) {
                        nowTimeText.setText("01:00");
                    } else {
                        nowTimeText.setText(formatTime(currentSeconds));
                    }
                }
                // 5. End of playback detection
                if (currentSeconds < radioItem.getLength() && currentSeconds > radioItem.getLength() - 2) {
                    nowTimeText.setText(formatTime(radioItem.getLength()));
                    playingIcon.setImageResource(R.drawable.music_play);
                }

            }
            // Returning false lets the plain Handler's own handleMessage run too, which does
            // nothing here.
            return false;
        }

    });

    /**
     * This field holds the time of the last play-button tap, for its debounce.
     */
    private long lastClickTime = System.currentTimeMillis();
    /**
     * Static, so it is shared across popups; the play paths set it to the current time when a new
     * source is prepared, which delays the first network warning by 15 s.
     */
    public static long lastNetworkCheckMillis = 0;
    /**
     * Static playback position in seconds, written by progressUpdater, the seek bar and bindRadio,
     * and read by the handler's time and end checks.
     */
    public static int currentSeconds;
    /**
     * Seconds to seek to once playback runs; -1 means no pending seek. bindRadio fills it from the
     * saved position, and the seek bar fills it when the user drags while paused.
     */
    public int pendingSeekSeconds = -1;
    /**
     * Reused by formatDate on every call rather than allocating a new Date.
     */
    public Date date=new Date();

    public RadioPopWindow(Context context) {
        // The window and its content view are made focusable so the content view can receive key
        // events through the listener set below.
        setFocusable(true);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.contentView = inflater.inflate(R.layout.radio_popwindow, null);
        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Each popup builds its own DAO; all download-state reads and writes in this class go
        // through it.
        downloadManager = new DownloadTaskDao();
        this.contentView.setFocusable(true);
        this.contentView.requestFocus();
        initViews();
        // Each run sets the bar maximum from radioItem, so bindRadio must have set radioItem
        // before the first post. It reschedules itself every 1000 ms until a removeCallbacks call
        // stops the chain.
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                progressBar.setMax(radioItem.getLength());

                if (!MusicServiceConnection.musicService.isPlaying()) {
                    // While not playing, the bar shows the stored seek so a dragged or restored
                    // position stays visible; 0 and -1 are skipped.
                    if (pendingSeekSeconds > 0) {
                        progressBar.setProgress(pendingSeekSeconds);
                    }
                } else {
                    // Positions at or below 1100 are ignored, so the bar and currentSeconds keep
                    // their old value early in playback or right after a restart.
                    if (MusicServiceConnection.musicService.getCurrentPosition() != 0 && MusicServiceConnection.musicService.getCurrentPosition() > 1100 && MusicServiceConnection.musicService.isPlaying()) {
                        progressBar.setProgress(MusicServiceConnection.musicService.getCurrentPositionSeconds());
                        currentSeconds = MusicServiceConnection.musicService.getCurrentPositionSeconds();
                    }
                }
                // The tick's UI work runs through message 2 in progressHandler; the next tick is
                // queued after that message is sent.
                progressHandler.sendEmptyMessage(2);
                progressHandler.postDelayed(this, 1000);
            }
        };


        setAnimationStyle(R.style.popWindow_in_out);
        Drawable dw = context.getResources().getDrawable(R.drawable.tv_backgroud);
        setBackgroundDrawable(dw);
        // The background drawable is set before its alpha is lowered to 100 of 255, making the
        // area around the player semi-transparent.
        getBackground().setAlpha(100);

        this.contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 如果触摸位置在窗口外面则销毁
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                }
                // Every key event reaching the content view is reported as handled, whatever the
                // action.
                return true;
            }

        });
        // Registers this object, so onDismiss runs on every dismissal, whether it comes from the
        // no-show view, the play-list link, the settings prompt or elsewhere.
        setOnDismissListener(this);
        // Starts with the floating window's view; setExtraLayout can replace it later.
        this.extraLayout = FloatWindow.getFloatView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initViews() {
        // The night-mode flag is read once here, so a theme change only shows in popups built
        // afterwards.
        prefs = context.getSharedPreferences(
                "iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);

        contentLayout = (LinearLayout) contentView.findViewById(R.id.popwindow_ll);
        titleText = (TextView) contentView.findViewById(R.id.popwindow_music_title);
        createTimeText = (TextView) contentView.findViewById(R.id.popwindow_music_crate_time);

        noShowView = contentView.findViewById(R.id.radio_noshow_tv);
        noShowView.setOnClickListener(this);

        downloadButton = (TextView) contentView.findViewById(R.id.radio_popwindow_download);
        downloadButton.setOnClickListener(this);

        totalTimeText = (TextView) contentView.findViewById(R.id.popwindow_seekbar_total);
        playingIcon = (ImageView) contentView.findViewById(R.id.radio_popwindow_playing);
        playListText = (TextView) contentView.findViewById(R.id.radio_popwindow_play_list);
        // Opens the play-list screen. A failed start is only printed, and the popup is still
        // dismissed and the floating window still asked to show.
        playListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(context, User_RadioPlayList_Activity.class);
                    context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isShowing()) {
                    dismiss();
                }
                FloatWindow.showIfPlaying();
            }
        });
        sizeText = (TextView) contentView.findViewById(R.id.radio_popwindow_size);
        nowTimeText = (TextView) contentView.findViewById(R.id.popwindow_seekbar_now);
        progressBar = (SeekBar) contentView.findViewById(R.id.radio_popwindow_seekbar);

        playingIcon.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag while playing seeks at once. A drag while paused is stored as
                // pendingSeekSeconds for the handler to apply once playback resumes.
                if (MusicServiceConnection.musicService.isPlaying()) {
                    MusicServiceConnection.musicService.seekTo(seekBar.getProgress() * 1000);
                } else {
                    pendingSeekSeconds = seekBar.getProgress();
                }
                playingIcon.setImageResource(R.drawable.music_play);
                // Updated right away so the handler's end and time checks use the dragged position
                // before the next tick refreshes it.
                currentSeconds = seekBar.getProgress();

                // The service flag says playing while the player is not, which is the paused
                // state: resume, seek to the dragged second, sync the bar and restart the update
                // chain with a single runnable.
                if (!MusicServiceConnection.musicService.isPlaying() && MusicServiceConnection.musicService.playing) {
                    MusicServiceConnection.musicService.resumePlayback();

                    playingIcon.setImageResource(R.drawable.music_play);
                    MusicServiceConnection.musicService.seekTo(seekBar.getProgress() * 1000);

                    progressBar.setProgress(MusicServiceConnection.musicService.getCurrentPositionSeconds());
                    progressHandler.removeCallbacks(progressUpdater);
                    progressHandler.postDelayed(progressUpdater, 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Every branch gives the same text as formatTime(progress), e.g. 75 gives "01:15".
                if (progress < 60) {
                    nowTimeText.setText(formatTime(progress));
                } else if (progress == 60) {
                    nowTimeText.setText("01:00");
                } else {
                    nowTimeText.setText(formatTime(progress));
                }
            }
        });
        playerRoot = (RelativeLayout) contentView.findViewById(R.id.radio_popwindow_rl);
        popwindowView = contentView.findViewById(R.id.popwindow_view);
        // Night mode repaints the player, texts and divider with the dark constants; day mode
        // keeps the layout's own colors.
        if (nightMode) {
            playerRoot.setBackgroundColor(AppConstants.ColorDarkGray74);
            titleText.setTextColor(AppConstants.ColorLightGray216);
            totalTimeText.setTextColor(AppConstants.ColorLightGray216);
            nowTimeText.setTextColor(AppConstants.ColorLightGray216);
            popwindowView.setBackgroundColor(AppConstants.ColorGray120);
            createTimeText.setTextColor(AppConstants.ColorLightGray216);
            sizeText.setTextColor(AppConstants.ColorLightGray216);
            contentLayout.setBackgroundColor(AppConstants.ColorDarkGray74);
            titleText.setBackgroundColor(AppConstants.ColorDarkGray74);
        }

    }

    /**
     * Opens the system screen for this package's overlay permission. A failed start is only
     * printed, and the popup is dismissed in either case.
     */
    private void openOverlaySettings(Activity activity, DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismiss();
    }

    /**
     * Gives MM:SS below an hour, e.g. 75 → 1 min, 15 s → "01:15". From an hour on it gives
     * HH:MM:SS: 3725 → 62 min → 1 h, 2 min, 3725 - 3600 - 120 = 5 s → "01:02:05". Zero or negative
     * gives "00:00", and 360000 s (100 h) or more is capped at "99:59:59".
     */
    public static  String formatTime(int totalSeconds) {
        if (totalSeconds <= 0) {
            return "00:00";
        }
        int minutes = totalSeconds / 60;
        if (minutes < 60) {
            int seconds = totalSeconds % 60;
            return padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
        }
        int hours = minutes / 60;
        if (hours > 99) {
            return "99:59:59";
        }
        minutes = minutes % 60;
        int seconds = totalSeconds - hours * 3600 - minutes * 60;
        return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
    }

    public static  String padTwoDigits(int number) {
        // Only 0–9 get a leading zero: 5 → "05", while 12, 100 and negative numbers are returned
        // unchanged.
        return (number >= 0 && number <= 9) ? ("0" + number) : String.valueOf(number);
    }

    /**
     * Reads the id last saved by saveDownloadingRadioId from the "download_task" preferences; -1
     * means none has been saved.
     */
    public int getDownloadingRadioId() {
        downloadPrefs = context.getSharedPreferences(
                "download_task", Context.MODE_PRIVATE);
        return downloadPrefs.getInt("radioId", -1);
    }

    private boolean nightMode;

    /**
     * Values below 1024*1024 are divided by 1024 and labeled KB, others by 1024*1024 and labeled
     * MB. The float text is cut, not rounded, to two decimals: 1000 → "0.9765625" → "0.97KB", and
     * 2621440 → "2.5MB", kept as is because it has fewer than two decimals.
     */
    public String formatSize(long sizeMB) {
        StringBuilder sizeBuilder = new StringBuilder();
        String sizeStr;
        if (sizeMB / (1024 * 1024) == 0) {
            sizeStr = String.valueOf(sizeMB * 1.0f / 1024);
            int index = sizeStr.indexOf(".");
            if (index < sizeStr.length() - 3) {
                sizeStr = sizeStr.substring(0, index + 3);
            }
            return sizeBuilder.append(sizeStr + "KB").toString();
        } else {
            sizeStr = String.valueOf(sizeMB * 1.0f / (1024 * 1024));
            int index = sizeStr.indexOf(".");
            if (index < sizeStr.length() - 3) {
                sizeStr = sizeStr.substring(0, index + 3);
            }
            return sizeBuilder.append(sizeStr + "MB").toString();
        }
    }

    /**
     * Takes seconds since the epoch, multiplies by 1000 for Date and formats the day in the
     * device's default time zone, e.g. 86400 → the day after 1970-01-01 in UTC. It overwrites the
     * shared date field.
     */
    public String formatDate(long seconds) {
        SimpleDateFormat  simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        date.setTime(seconds * 1000);
        String times=simpleDateFormat.format(date);
        return times;
    }

    public  void fetchAudioInfo()
    {
        try {
            Message msg =new Message();
            // Makes a blocking GET with a 5 s read timeout. The response is read line by line into
            // builder, and the reader and connection are closed in finally even if reading throws.
            URL requestURL = new URL(Config.host("http://app.example/") + "audio/1");
            HttpURLConnection con =(HttpURLConnection)requestURL.openConnection();
            con.setReadTimeout(5*1000);
            con.setRequestMethod("GET");
            InputStream inputStream = con.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder =new StringBuilder();
            String line;
            try {
                while ((line = br.readLine()) != null) {
                    builder.append(line);
                }
            } finally {
                br.close();
                con.disconnect();
            }
            // The posted Message keeps the default what of 0, so progressHandler's callback passes
            // over it. Malformed URLs and I/O errors are only printed.
            progressHandler.sendMessage(msg);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // appContext is refreshed from the application on every click, before the download branch
        // uses it to build and start the service intent.
        appContext = MyApplication.appContext;
        switch (v.getId()) {
            case R.id.radio_noshow_tv:
                dismiss();
                FloatWindow.showIfPlaying();
                break;
            case R.id.radio_popwindow_playing:
                long currentTime = System.currentTimeMillis();
                // Taps less than 500 ms after the previous one are dropped, and each dropped tap
                // still moves lastClickTime. Taps at 0, 300 and 700 ms: 300 is dropped (300 <
                // 500), and 700 is dropped as well (400 < 500).
                if (currentTime - lastClickTime < 500) {
                    lastClickTime = currentTime;
                    return;
                }
                lastClickTime = currentTime;
                if (MusicServiceConnection.musicService.isPlaying()) {
                    // Pausing writes 0 to the program's playing record, shows the play icon and
                    // stops the update chain, so the bar freezes at its last value.
                    downloadManager.updatePlaying(programId, 0);
                    playingIcon.setImageResource(R.drawable.music_play);
                    MusicServiceConnection.musicService.pausePlayback();
                    progressHandler.removeCallbacks(progressUpdater);
                } else {
                    // 160: already downloaded, 200000: not downloaded
                    if (radioItem.getDownState() == 160) {
                        if (MusicServiceConnection.musicService.isPlaying()) {
                            downloadManager.updatePlaying(programId, 0);
                            playingIcon.setImageResource(R.drawable.music_play);
                            MusicServiceConnection.musicService.pausePlayback();
                            progressHandler.removeCallbacks(progressUpdater);
                        } else {
                            // Resumes only a source the service has already prepared, then
                            // restarts the update chain. An unprepared source is handled by the
                            // block below, which prepares it.
                            downloadManager.updatePlaying(programId, 1);
                            playingIcon.setImageResource(R.drawable.music_stop);
                            if (MusicServiceConnection.musicService.prepared) {
                                MusicServiceConnection.musicService.resumePlayback();
                            }
                            if (pendingSeekSeconds > 0) {
                                progressBar.setProgress(pendingSeekSeconds);
                            }
                            progressHandler.removeCallbacks(progressUpdater);
                            progressHandler.postDelayed(progressUpdater, 1000);
                        }
                        // Neither playing nor flagged as playing means no source is active. The
                        // previous program's record is marked not playing, the service is stopped
                        // and a new source is prepared.
                        if (!MusicServiceConnection.musicService.isPlaying() && !MusicServiceConnection.musicService.playing) {
                            if (getDownloadingRadioId() != -1) {
                                downloadManager.updatePlaying(getDownloadingRadioId(), 0);
                            }
                            MusicServiceConnection.musicService.stopPlayback();
                            if (radioItem.getDownState() == 160) {
                                // A downloaded item plays from its local path if the file is
                                // there. Otherwise it streams the URL and its state is reset to
                                // 200000 so it counts as not downloaded again.
                                if (OverlayUtils.fileExists(radioItem.getParentPath())) {
                                    MusicServiceConnection.musicService.prepareSource(radioItem.getParentPath());
                                } else {
                                    MusicServiceConnection.musicService.prepareSource(radioItem.getUrl());
                                    downloadManager.updateState(radioItem.getId(), 200000);
                                }
                            } else {
                                MusicServiceConnection.musicService.prepareSource(radioItem.getUrl());
                            }
                            // Saves this program as the current one, which bindRadio compares
                            // against to decide whether to keep or stop live playback.
                            saveDownloadingRadioId(programId);
                            lastNetworkCheckMillis = System.currentTimeMillis();
                            FloatWindow.loadAvatar(radioItem.getIcon());
                        }

                    } else {
                        // Items not downloaded need a network. On Wi-Fi the play logic runs at
                        // once; on other networks a dialog asks first, and with no network only a
                        // toast is shown.
                        if (NetWorkUtilss.isNetworkConnected(MyApplication.appContext)) {
                            if (NetWorkUtilss.isWifi(context)) {
                                if (MusicServiceConnection.musicService.isPlaying()) {
                                    downloadManager.updatePlaying(programId, 0);
                                    playingIcon.setImageResource(R.drawable.music_play);
                                    MusicServiceConnection.musicService.pausePlayback();
                                    progressHandler.removeCallbacks(progressUpdater);
                                } else {
                                    downloadManager.updatePlaying(programId, 1);
                                    playingIcon.setImageResource(R.drawable.music_stop);
                                    if (MusicServiceConnection.musicService.prepared) {
                                        MusicServiceConnection.musicService.resumePlayback();
                                    }
                                    if (pendingSeekSeconds > 0) {
                                        progressBar.setProgress(pendingSeekSeconds);
                                    }
                                    progressHandler.removeCallbacks(progressUpdater);
                                    progressHandler.postDelayed(progressUpdater, 1000);
                                }
                                if (!MusicServiceConnection.musicService.isPlaying() && !MusicServiceConnection.musicService.playing) {
                                    if (getDownloadingRadioId() != -1) {
                                        downloadManager.updatePlaying(getDownloadingRadioId(), 0);
                                    }
                                    MusicServiceConnection.musicService.stopPlayback();
                                    if (radioItem.getDownState() == 160) {
                                        if (OverlayUtils.fileExists(radioItem.getParentPath())) {
                                            MusicServiceConnection.musicService.prepareSource(radioItem.getParentPath());
                                        } else {
                                            MusicServiceConnection.musicService.prepareSource(radioItem.getUrl());
                                            downloadManager.updateState(radioItem.getId(), 200000);
                                        }
                                    } else {
                                        MusicServiceConnection.musicService.prepareSource(radioItem.getUrl());
                                    }
                                    saveDownloadingRadioId(programId);
                                    lastNetworkCheckMillis = System.currentTimeMillis();
                                    FloatWindow.loadAvatar(radioItem.getIcon());
                                }
                            } else {
                                // The dialog's first button repeats the Wi-Fi play logic. Cancel
                                // and the second button only close the dialog, so playback is
                                // untouched.
                                dialog = new YDialog(context, context.getString(R.string.not_user_wifi_play_remind), "",
                                        context.getString(R.string.play), context.getString(R.string.cancel)
                                        , R.drawable.nav_isexchange, 3);
                                dialog.show();
                                dialog.setListener(new YDialog.ClickListenerInterface() {

                                    @Override
                                    public void onCancelClick() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onFirstButtonClick() {
                                        if (MusicServiceConnection.musicService.isPlaying()) {
                                            downloadManager.updatePlaying(programId, 0);
                                            playingIcon.setImageResource(R.drawable.music_play);
                                            MusicServiceConnection.musicService.pausePlayback();
                                            progressHandler.removeCallbacks(progressUpdater);
                                        } else {
                                            downloadManager.updatePlaying(programId, 1);
                                            playingIcon.setImageResource(R.drawable.music_stop);
                                            if (MusicServiceConnection.musicService.prepared) {
                                                MusicServiceConnection.musicService.resumePlayback();
                                            }
                                            if (pendingSeekSeconds > 0) {
                                                progressBar.setProgress(pendingSeekSeconds);
                                            }
                                            progressHandler.removeCallbacks(progressUpdater);
                                            progressHandler.postDelayed(progressUpdater, 1000);
                                        }
                                        if (!MusicServiceConnection.musicService.isPlaying() && !MusicServiceConnection.musicService.playing) {
                                            if (getDownloadingRadioId() != -1) {
                                                downloadManager.updatePlaying(getDownloadingRadioId(), 0);
                                            }
                                            MusicServiceConnection.musicService.stopPlayback();
                                            if (radioItem.getDownState() == 160) {
                                                if (OverlayUtils.fileExists(radioItem.getParentPath())) {
                                                    MusicServiceConnection.musicService.prepareSource(radioItem.getParentPath());
                                                } else {
                                                    MusicServiceConnection.musicService.prepareSource(radioItem.getUrl());
                                                    downloadManager.updateState(radioItem.getId(), 200000);
                                                }
                                            } else {
                                                MusicServiceConnection.musicService.prepareSource(radioItem.getUrl());
                                            }
                                            saveDownloadingRadioId(programId);
                                            lastNetworkCheckMillis = System.currentTimeMillis();
                                            FloatWindow.loadAvatar(radioItem.getIcon());
                                        }
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onSecondButtonClick() {
                                        dialog.dismiss();
                                        return;
                                    }
                                });
                            }
                        } else {
                            ToastUtils.showToastWithAppContext(context.getString(R.string.check_network));
                            return;
                        }
                    }
                }
                break;
            case R.id.radio_popwindow_download:
                // 160: already downloaded, 200000: not downloaded, 110: queued for download
                if (downloadManager.getDownState(radioItem.getId()) == 160) {
                    ToastUtils.showToastWithAppContext(context.getString(R.string.program_has_download));
                    return;
                }
                if (downloadManager.getDownState(radioItem.getId()) != 200000) {
                    ToastUtils.showToastWithAppContext(context.getString(R.string.program_is_downloading_please_wait));
                    return;
                }
                if (NetWorkUtilss.isNetworkConnected(context)) {
                    if (NetWorkUtilss.isWifi(context)) {
                        if (downloadManager.getDownState(radioItem.getId()) == 200000) {
                            // Marks the item queued (110) before starting the service, so a second
                            // tap is caught by the in-progress check above.
                            downloadManager.updateState(radioItem.getId(), 110);
                            if (downloadIntent == null) {
                                downloadIntent = new Intent(appContext, DownloadService.class);
                            }
                            Activity activity=MyApplication.getActivity();
                            // The play-list fragment's download indicator is flagged visible
                            // unless the foreground activity's local class name equals the
                            // download screen's name.
                            if(activity!=null&&!activity.getLocalClassName().equals("news.radio.radio_activity.User_Radio_Download_Activity")){
                                Radio_Vp_Fragment_PlayList.isDownloadVisible=true;
                            }
                            appContext.startService(downloadIntent);
                            ToastUtils.showToastWithAppContext(context.getString(R.string.program_is_downloading));
                        } else if (downloadManager.getDownState(radioItem.getId()) == 160) {
                            ToastUtils.showToastWithAppContext(context.getString(R.string.program_has_download));
                        } else {
                            ToastUtils.showToastWithAppContext(context.getString(R.string.program_is_downloading_please_wait));
                        }

                        // Switches the button to the download icon at 25x25 dp with a 20 dp top
                        // margin, the same layout bindRadio uses for items that are not in the
                        // 200000 state.
                        downloadLayoutParams.setMargins(ScreenUtils.dp2px(context, 0),ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 40),ScreenUtils.dp2px(context, 10));
                        downloadLayoutParams.width = ScreenUtils.dp2px(context, 25);
                        downloadLayoutParams.height =ScreenUtils.dp2px(context, 25);
                        downloadButton.setLayoutParams(downloadLayoutParams);
                        downloadButton.setBackgroundResource(R.drawable.music_download);
                    } else {
                        // On a non-Wi-Fi network the download waits for the user to confirm in a
                        // dialog.
                        dialog = new YDialog(context, context.getString(R.string.not_user_wifi_download_remind), "",
                                context.getString(R.string.package_download), context.getString(R.string.cancel)
                                , R.drawable.nav_isexchange, 3);
                        dialog.show();
                        dialog.setListener(new YDialog.ClickListenerInterface() {

                            @Override
                            public void onCancelClick() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onFirstButtonClick() {
                                // The state is read again inside the callback because it can
                                // change while the dialog is open. The icon only switches when
                                // this tap queues the download.
                                if (downloadManager.getDownState(radioItem.getId()) == 200000) {
                                    downloadManager.updateState(radioItem.getId(), 110);
                                    if (downloadIntent == null) {
                                        downloadIntent = new Intent(appContext, DownloadService.class);
                                    }
                                    Activity activity=MyApplication.getActivity();
                                    if(activity!=null&&!activity.getLocalClassName().equals("news.radio.radio_activity.User_Radio_Download_Activity")){
                                        Radio_Vp_Fragment_PlayList.isDownloadVisible=true;
                                    }
                                    appContext.startService(downloadIntent);
                                    downloadLayoutParams.setMargins(ScreenUtils.dp2px(context, 0),ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 40),ScreenUtils.dp2px(context, 10));
                                    downloadLayoutParams.width = ScreenUtils.dp2px(context, 25);
                                    downloadLayoutParams.height =ScreenUtils.dp2px(context, 25);
                                    downloadButton.setLayoutParams(downloadLayoutParams);
                                    downloadButton.setBackgroundResource(R.drawable.music_download);
                                    ToastUtils.showToastWithAppContext(context.getString(R.string.program_is_downloading));
                                } else if (downloadManager.getDownState(radioItem.getId()) == 160) {
                                    ToastUtils.showToastWithAppContext(context.getString(R.string.program_has_download));
                                } else {
                                    ToastUtils.showToastWithAppContext(context.getString(R.string.program_is_downloading_please_wait));
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onSecondButtonClick() {
                                dialog.dismiss();
                                return;
                            }
                        });
                    }
                } else {
                    // With no network the download tap only shows a toast; no state is changed.
                    ToastUtils.showToastWithAppContext(context.getString(R.string.check_network));
                }
                break;
        }
    }

    @Override
    public void onDismiss() {

        // Overlay permission exists only from Android 6.0 (API 23). When it is missing and a
        // foreground activity exists, a dialog offers to open the settings screen, and "no" calls
        // dismiss again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity activity= MyApplication.getActivity();
            if (activity != null &&
                    !Settings.canDrawOverlays(activity)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        activity);
                builder.setTitle(activity.getResources().getString(R.string.hint));
                builder.setMessage(activity.getResources().getString(R.string.add_flow_jurisdiction));
                builder.setPositiveButton(activity.getResources().getString(R.string.string_yes),
                        (dialog, which) -> openOverlaySettings(activity, dialog, which));
                builder.setNegativeButton(activity.getResources().getString(R.string.string_no), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RadioPopWindow.this.dismiss();
                    }
                });
                builder.show();
            }
        }
        // The floating window takes over only while audio is actually playing; otherwise it stays
        // hidden.
        if (MusicServiceConnection.musicService.isPlaying()) {
            FloatWindow.showIfPlaying();
        }else{
            FloatWindow.hide();
        }
        // Undoes the true set by show3, so the floating window's closed-by-user state lasts only
        // while the popup is shown.
        FloatWindow.userClosed = false;
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressUpdater);
            // Passing null removes every pending callback and message, so no tick or queued
            // message 2 touches the views after dismissal.
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    public void saveDownloadingRadioId(int id) {
        downloadPrefs = context.getSharedPreferences(
                "download_task", Context.MODE_PRIVATE);
        // Uses commit, which writes synchronously, so getDownloadingRadioId sees the new id right
        // away.
        downloadPrefs.edit().putInt("radioId", id).commit();
    }

    /**
     * Must run before the popup is used, because the updater and click handlers dereference
     * radioItem; it ends by starting the one-second update chain.
     */
    public void bindRadio(DownloadTask radioItem) {
        this.radioItem = radioItem;
        programId = radioItem.getId();
        titleText.setText(this.radioItem.getName());
        totalTimeText.setText(formatTime(this.radioItem.getLength()));
        createTimeText.setText(formatDate(this.radioItem.getCreated()));
        sizeText.setText(formatSize(this.radioItem.getTotalSize()));
        // Items in state 200000 get the not-downloaded icon at 25x27 dp with an 18 dp top margin.
        // All other states get the download icon at 25x25 dp with a 20 dp top margin.
        if(radioItem.getDownState()==200000){
            downloadLayoutParams.setMargins(ScreenUtils.dp2px(context, 0),ScreenUtils.dp2px(context, 18), ScreenUtils.dp2px(context, 40),ScreenUtils.dp2px(context, 10));
            downloadLayoutParams.width = ScreenUtils.dp2px(context, 25);
            downloadLayoutParams.height =ScreenUtils.dp2px(context, 27);
            downloadButton.setLayoutParams(downloadLayoutParams);
            downloadButton.setBackgroundResource(R.drawable.music_undownload);
        }else{
            downloadLayoutParams.setMargins(ScreenUtils.dp2px(context, 0),ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 40),ScreenUtils.dp2px(context, 10));
            downloadLayoutParams.width = ScreenUtils.dp2px(context, 25);
            downloadLayoutParams.height =ScreenUtils.dp2px(context, 25);
            downloadButton.setLayoutParams(downloadLayoutParams);
            downloadButton.setBackgroundResource(R.drawable.music_download);
        }
        // The icon follows the item's stored flag, 0 giving the play icon; the branches below can
        // still override it.
        if (radioItem.getIs() == 0) {
            playingIcon.setImageResource(R.drawable.music_play);
        } else {
            playingIcon.setImageResource(R.drawable.music_stop);
        }
        progressBar.setMax(this.radioItem.getLength());
        // A program other than the saved current one stops any live audio. Its saved position is
        // restored as both the pending seek and currentSeconds, and -1 leaves the bar where it
        // was.
        if (radioItem.getId() != getDownloadingRadioId()) {
            if (MusicServiceConnection.musicService.isPlaying()) {
                MusicServiceConnection.musicService.pausePlayback();
                MusicServiceConnection.musicService.stopPlayback();
            }
            pendingSeekSeconds = radioItem.getPlaying();
            currentSeconds = radioItem.getPlaying();
            if (pendingSeekSeconds != -1) {
                progressBar.setProgress(pendingSeekSeconds);
            }
            playingIcon.setImageResource(R.drawable.music_play);
        } else {
            // For the current program, a position above 1100 means live playback, so the bar, the
            // time text and the stop icon are synced from the service. Otherwise the saved
            // position becomes the pending seek.
            if (MusicServiceConnection.musicService.isPlaying() && MusicServiceConnection.musicService.getCurrentPosition() > 1100) {
                progressBar.setProgress(MusicServiceConnection.musicService.getCurrentPositionSeconds());
                if (MusicServiceConnection.musicService.getCurrentPositionSeconds() < 60) {
                    nowTimeText.setText(formatTime(MusicServiceConnection.musicService.getCurrentPositionSeconds()));
                } else if (MusicServiceConnection.musicService.getCurrentPositionSeconds() == 60) {
                    nowTimeText.setText("01:00");
                } else {
                    nowTimeText.setText(formatTime(MusicServiceConnection.musicService.getCurrentPositionSeconds()));
                }
                playingIcon.setImageResource(R.drawable.music_stop);
            } else {
                pendingSeekSeconds = radioItem.getPlaying();
                if (pendingSeekSeconds != -1) {
                    progressBar.setProgress(pendingSeekSeconds);
                }
            }
        }
        startProgressUpdates();
        FloatWindow.loadAvatar(this.radioItem.getIcon());
    }

    /**
     * Removes before posting so exactly one progressUpdater chain runs no matter how often this is
     * called.
     */
    public void startProgressUpdates() {
        progressHandler.removeCallbacks(progressUpdater);
        progressHandler.postDelayed(progressUpdater, 1000);
    }

    /**
     * Replaces the floating view taken in the constructor.
     */
    public void setExtraLayout(LinearLayout extraLayout) {
        this.extraLayout = extraLayout;
    }

    /**
     * Shows the popup anchored to the bottom of titleText's window and marks FloatWindow as closed
     * by the user until onDismiss resets the flag.
     */
    public void show3(){
        showAtLocation(titleText, Gravity.BOTTOM, 0, 0);
        FloatWindow.userClosed = true;
    }
}
