/*
 * Wraps the JzvdStd player as a video view with two layouts, a compact feed mode and a full detail
 * mode, chosen by setFeed(). Playback-state callbacks from the base class re-run
 * refreshControls(), showCompactControls() or setBottomUi() to pick which controls show, and each
 * of those three applies seekBarHidden last so it wins. Mute lives in the static
 * AppConstants.IsShowAdFlag, shared by every instance; applyVolume() and updateMuteIcon() copy it
 * to the player and the icon. startVideo() stamps startTime, and reportPlayEnd() turns the elapsed
 * time into at most one watch report per start, sent to UserPresenter and EventTracker.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.UserBean;

import app.constants.AppConstants;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.EventTracker;
import app.util3.EmptyUtils;
import app.util3.DateUtils;
import app.util3.FeedViewHelper;
import app.util3.ScreenUtils;
import app.util3.GlideUtils;
import app.util3.EventBus;

import java.util.HashMap;

public class JzVideoView extends JzvdStd implements DataErrorView {
    private Context context;
    private TextView totalTv;
    private TextView divTv;
    private FrameLayout surfaceContainer;

    /**
     * True selects the compact feed layout; it also gates the UserPresenter report in
     * reportPlayEnd() and the mute event posted by toggleMute().
     */
    private boolean feedMode = true;
    private ClickUi clickUi;
    private OnJzClickListener clickListener;
    private String text;
    private UserPresenter statsReporter;
    /**
     * Marks the current start as automatic; reportPlayEnd() clears it on every call, so it must be
     * set again before each automatic start.
     */
    private boolean autoPlay;
    private LinearLayout speedLayout;
    private ImageView startBottomIv, muteIv, moreIv;
    private ImageView backIv;
    private View topPlaceholderView;
    private RelativeLayout articleLikeLayout;
    private ImageView likeIv;
    private TextView likesTv;
    private float[] speeds = null;
    private TextView speedTv;

    private SharedPreferences preferences;
    /**
     * Read once in init(); it is -100 when no userId is stored.
     */
    private int userId;
    private HashMap<String, Object> trackParams;
    /**
     * Enables the UserPresenter report only together with feedMode; setFeed() resets it to false.
     */
    private boolean recommend;
    /**
     * Passed to FeedViewHelper.applyListHeaderLayout() whenever detail-mode controls refresh and
     * by refreshTopPlaceholder().
     */
    public boolean topPlaceholderVisible = true;
    private boolean seekBarHidden;
    private SeekBar bottomSeekBar;
    private String postId;
    /**
     * Wall-clock millis of the last startVideo(); 0 means nothing is waiting to be reported, which
     * is how reportPlayEnd() sends one report per start.
     */
    private long startTime;
    /**
     * Current playback rate; at 1 the speed button shows the plain speed label instead of a rate
     * such as "1.5X".
     */
    private float speed = 1.0F;
    private TextView currentTv;
    private boolean nightMode;
    /**
     * The row in speedLayout currently coloured as selected, or null when none is.
     */
    private TextView selectedSpeedView = null;

    public JzVideoView(Context context) {
        super(context);
    }

    public JzVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_jz_item;
    }

    @Override
    public void init(Context context) {
        // super.init() inflates getLayoutId(), so every findViewById() below depends on running
        // after it.
        super.init(context);
        this.context = context;
        statsReporter = new UserPresenter(this, context);
        trackParams = new HashMap<>();
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        userId = preferences.getInt("userId", -100);
        nightMode = preferences.getBoolean("isNight", false);

        startBottomIv = findViewById(R.id.startBottomIv);
        moreIv = findViewById(R.id.rightMoreIv);
        backIv = findViewById(R.id.back);
        currentTv = findViewById(R.id.current);
        divTv = findViewById(R.id.divTv);
        totalTv = findViewById(R.id.total);
        surfaceContainer = (FrameLayout) findViewById(R.id.surface_container);
        speedLayout = (LinearLayout) findViewById(R.id.speedLlay);
        topPlaceholderView = findViewById(R.id.top_placeholder_view);
        articleLikeLayout = findViewById(R.id.articleLikeRlay);
        likeIv = findViewById(R.id.likeIv);
        likesTv = findViewById(R.id.likesTv);
        speedTv = findViewById(R.id.tv_speed);
        muteIv = findViewById(R.id.muteIv);
        bottomSeekBar = findViewById(R.id.bottom_seek_progress);

        // These taps go through the onClick(View) override, which runs its own branch and then,
        // unless it returns early, super.onClick().
        speedTv.setOnClickListener(this);
        startBottomIv.setOnClickListener(this);
        moreIv.setOnClickListener(this);
        articleLikeLayout.setOnClickListener(this);
        // The mute icon has its own handler, so its taps skip onClick(View) and the base player's
        // click handling.
        muteIv.setOnClickListener(this::onMuteClick);
        updateSpeedText();

        // speed is set to 1 before setSpeed() builds the rate list so the normal row starts
        // highlighted.
        speed = 1;
        setSpeed(context);
        // A new view picks up the shared mute flag straight away, for both icon and volume.
        updateMuteIcon();
        applyVolume();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        refreshControls();
        updatePlayIcon();
        // The poster is hidden only after the controls are refreshed for the playing state.
        posterImageView.setVisibility(GONE);
    }

    /**
     * applyVolume() runs both before and after super.startVideo() so the shared mute state still holds
     * whatever super.startVideo() changes in between.
     */
    @Override
    public void startVideo() {
        applyVolume();
        super.startVideo();
        updatePlayIcon();
        refreshControls();
        applyVolume();
        // The thin bottomProgressBar is hidden whenever the bottom start button is on screen.
        if (startBottomIv.isShown()) {
            bottomProgressBar.setVisibility(GONE);
        }
        // Starts the clock that reportPlayEnd() reads when playback ends, completes, errors or
        // resets.
        startTime = System.currentTimeMillis();

    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        updatePlayIcon();
    }


    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        speedLayout.setVisibility(GONE);
        speedTv.setVisibility(GONE);
        articleLikeLayout.setVisibility(GONE);
        moreIv.setImageResource(R.drawable.more_right);
        titleTextView.setVisibility(GONE);
        backIv.setVisibility(VISIBLE);
        titleTextView.setVisibility(VISIBLE);
    }

    /**
     * Feed mode with a known duration keeps only the time readouts, title and mute button; a
     * duration of 0 or less hides the whole bottom row through setBottomUi(false). Detail mode
     * shows every control and re-lays out the top placeholder.
     */
    private void refreshControls() {
        bottomContainer.setVisibility(VISIBLE);
        if (feedMode) {
            if (getDuration() > 0) {
                topContainer.setVisibility(View.GONE);
                startBottomIv.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                fullscreenButton.setVisibility(GONE);
                titleTextView.setVisibility(View.VISIBLE);
                currentTv.setVisibility(View.VISIBLE);
                divTv.setVisibility(View.VISIBLE);
                totalTv.setVisibility(View.VISIBLE);
            } else {
                setBottomUi(false);
            }
            muteIv.setVisibility(VISIBLE);
        } else {
            topContainer.setVisibility(VISIBLE);
            startBottomIv.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            fullscreenButton.setVisibility(VISIBLE);
            backIv.setVisibility(View.VISIBLE);
            currentTv.setVisibility(View.VISIBLE);
            divTv.setVisibility(View.VISIBLE);
            totalTv.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.VISIBLE);
            FeedViewHelper.applyListHeaderLayout(context, topPlaceholderView, nightMode, topPlaceholderVisible);
            muteIv.setVisibility(VISIBLE);
        }

        // Checked last so a hidden seek bar overrides whatever either branch above chose.
        if (seekBarHidden) {
            startBottomIv.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void updatePlayIcon() {
        // State codes 5, 1 and 3 show the pause image; any other code shows the play image.
        if (state != 5 && state != 1 && state != 3) {
            startBottomIv.setImageResource(R.drawable.video_player);
        } else {
            startBottomIv.setImageResource(R.drawable.video_pause);

        }
    }

    /**
     * INVISIBLE keeps each control's layout space so the row does not shift when it is shown
     * again; only seekBarHidden uses GONE.
     */
    private void setBottomUi(boolean visible) {
        if (visible) {
            startBottomIv.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            currentTv.setVisibility(View.VISIBLE);
            divTv.setVisibility(View.VISIBLE);
            totalTv.setVisibility(View.VISIBLE);
        } else {
            startBottomIv.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            currentTv.setVisibility(View.INVISIBLE);
            divTv.setVisibility(View.INVISIBLE);
            totalTv.setVisibility(View.INVISIBLE);
        }

        if (seekBarHidden) {
            startBottomIv.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the rate rows from scratch, so a repeat call leaves no duplicates; the row equal to
     * speed is coloured blue and stored in selectedSpeedView, the rest white.
     */
    private void setSpeed(Context context) {
        speeds = new float[]{2.0F, 1.5F, 1.25F, 1.0F, 0.75F, 0.5F};
        speedLayout.removeAllViews();
        if (speed == 1) {
            speedTv.setText(context.getString(R.string.speed));
        } else {
            speedTv.setText(speed + "X");
        }
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER;
        for (int i = 0; i < speeds.length; i++) {
            if (i < speeds.length - 1) {
                params1.setMargins(0, 0, 0, ScreenUtils.dp2px(context, 20));
            }
            float speedNum = speeds[i];
            TextView speed = new TextView(context);
            speed.setTextColor(ContextCompat.getColor(context, speedNum == this.speed ? R.color.color_1380f0 : R.color.white));
            speed.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            speed.setGravity(Gravity.CENTER);
            // The 1.0 row shows the regular label; the others show the rate, e.g. "0.75X".
            if (speedNum == 1) {
                speed.setText(context.getString(R.string.regular));
            } else {
                speed.setText(speedNum + "X");
            }
            if (this.speed == speedNum) {
                speed.setTextColor(ContextCompat.getColor(context, R.color.color_1380f0));
                selectedSpeedView = speed;
            } else {
                speed.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
            // Each listener captures its own rate and row so selectSpeed() can recolour exactly
            // that row.
            speed.setOnClickListener(v -> {
                selectSpeed(speedNum, speed, context, v);
            });
            speed.setLayoutParams(params1);
            speedLayout.addView(speed);
        }
    }

    /**
     * Tapping the selected rate toggles back to 1: at speed 1.5 a tap on the 1.5 row sets speed to
     * 1 and clears selectedSpeedView. Tapping another rate colours it blue, turns the previous row
     * white and updates the button label. Any exception is logged and swallowed.
     */
    private void selectSpeed(float speedNum, TextView speed, Context context, View view) {
        try {
            if (this.speed == speedNum) {
                speed.setTextColor(ContextCompat.getColor(context, R.color.white));
                speedTv.setText(context.getString(R.string.speed));
                this.speed = 1;
                selectedSpeedView = null;
            } else {
                speed.setTextColor(ContextCompat.getColor(context, R.color.color_1380f0));
                if (speedNum == 1) {
                    speedTv.setText(context.getString(R.string.speed));
                } else {
                    speedTv.setText(speedNum + "X");
                }
                this.speed = speedNum;
                if (selectedSpeedView != null) {
                    selectedSpeedView.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
                selectedSpeedView = speed;
            }
            // Closing the list brings back the bottom row and the top bar that the speed button
            // hid.
            speedLayout.setVisibility(GONE);
            setBottomUi(true);
            topContainer.setVisibility(VISIBLE);
            // With no player yet the rate is only kept in the field; updateSpeedText() pushes it
            // later.
            if (mediaInterface != null) {
                mediaInterface.setSpeed(this.speed);
                setState(5);
            }
            // Tracks the resulting rate, so toggling a rate off reports "1.0".
            EventTracker.getInstance().trackVideoSpeedSelect(context, String.valueOf(this.speed), trackParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Any open speed list closes first, whatever was tapped; an exception in this block is
        // logged and super.onClick(v) still runs.
        try {
            if (speedLayout.isShown()) {
                speedLayout.setVisibility(GONE);
            }
            updatePlayIcon();
            if (v.getId() == R.id.surface_container) {
                // Surface taps reach clickUi only in state codes 5 or 6 and only in feed mode; the
                // base class still handles the tap afterwards.
                if (state == 5 || state == 6) {
                    if (clickUi != null && feedMode) {
                        clickUi.onSurfaceClick();
                    }
                }
            }
            if (v.getId() == R.id.fullscreen) {
                // Entering fullscreen is handed to the listener and the base handling is skipped;
                // already in fullscreen, or with no listener, the base class handles it.
                if (!isFullscreen()) {
                    if (clickListener != null) {
                        clickListener.onFullscreenClick();
                        return;
                    }
                }
            } else if (v.getId() == R.id.tv_speed) {
                // The speed list takes the place of the bottom row and top bar until a rate is
                // picked or another tap closes it.
                speedLayout.setVisibility(VISIBLE);
                setBottomUi(false);
                topContainer.setVisibility(GONE);
            } else if (v.getId() == R.id.startBottomIv) {
                // The icon is set to the opposite of what updatePlayIcon() picks for the current
                // state, before clickStart() acts on the tap.
                if (state != 5 && state != 1 && state != 3) {
                    startBottomIv.setImageResource(R.drawable.video_pause);
                } else {
                    startBottomIv.setImageResource(R.drawable.video_player);
                }
                clickStart();
            } else if (v.getId() == R.id.rightMoreIv) {
                if (clickListener != null) {
                    clickListener.onMoreClick();
                }
            } else if (v.getId() == R.id.articleLikeRlay) {
                if (clickListener != null) {
                    clickListener.onLikeClick();
                }
            } else if (v.getId() == R.id.back) {
                if (clickListener != null) {
                    // With a listener the back tap is fully handled there and the base class never
                    // sees it.
                    clickListener.onBackClick();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onClick(v);
    }

    public void setAutoPlay(boolean autoPlay) {
        // Ignored while state code is 5, so a play already under way keeps the flag it started
        // with.
        if (state == 5) return;
        this.autoPlay = autoPlay;
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // Completion always counts as finished; isError follows whether the base class left state
        // code 8.
        reportPlayEnd(true, state == 8, postId);
    }

    @Override
    public void onStateError() {
        super.onStateError();
        updatePlayIcon();
        // Always passes isError as true here; reset() and onStateAutoComplete() derive their flags from the state
        // instead.
        reportPlayEnd(state == 7, true, postId);
        // A failed feed video drops both the top bar and the bottom row.
        if (feedMode) {
            topContainer.setVisibility(GONE);
            setBottomUi(false);
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    @Override
    public void gotoNormalScreen() {
        super.gotoNormalScreen();
        if (clickUi != null) {
            // Tells the host that the view left fullscreen through the base class.
            clickUi.onBackPressed();
        }
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        // Layout comes first; the icon calls then re-sync mute and play images on top of it.
        showCompactControls();
        updateMuteIcon();
        updatePlayIcon();
    }


    @Override
    public void reset() {
        super.reset();
        updatePlayIcon();
        refreshControls();
        // Runs after super.reset(), so the flags read the state the base reset left; if a report
        // already went out for this start, the startTime guard makes this do nothing.
        reportPlayEnd(state == 7, state == 8, postId);
    }


    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        updatePlayIcon();
        if (feedMode) {
            topContainer.setVisibility(GONE);
        } else {
            backIv.setVisibility(VISIBLE);
            titleTextView.setVisibility(VISIBLE);
            if (speedLayout.isShown()) {
                speedLayout.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        // Entering fullscreen re-applies a non-normal rate to the player and refreshes the button
        // label.
        updateSpeedText();
        speedTv.setVisibility(VISIBLE);
        articleLikeLayout.setVisibility(VISIBLE);
        titleTextView.setVisibility(VISIBLE);
        if (state == 5) {
            bottomProgressBar.setVisibility(GONE);
        }
    }

    @Override
    public void showData(Object data){

    }

    @Override
    public void showError(String msg){

    }
    /**
     * Sends nothing while startTime is 0. In feed mode with recommend set, watched seconds go to
     * UserPresenter: an automatic play only above 10 seconds, so 12,500 ms gives 12 and is sent as
     * "auto_play" while 9,900 ms gives 9 and is dropped; a tapped play is always sent as "click".
     * EventTracker gets the elapsed time in milliseconds instead.
     */
    private void reportPlayEnd(boolean isOver, boolean isError, String postId) {
        // Integer division: a 95,400 ms video reports as 95 seconds.
        long videoDuration = getDuration() / 1000;
        if (startTime > 0) {
            if (feedMode && recommend) {
                long duration = DateUtils.getAbsDifference(startTime, System.currentTimeMillis()) / 1000;
                if (autoPlay) {
                    if (duration > 10) {
                        if (statsReporter != null) {
                            // Only a userId of exactly 0 becomes an empty string; the -100 default
                            // from init() is sent as "-100".
                            statsReporter.updateAccountMedia(9, userId != 0 ? String.valueOf(userId) : "", "auto_play", String.valueOf(duration), String.valueOf(postId),
                                    String.valueOf(videoDuration));
                        }
                    }
                    autoPlay = false;
                } else {
                    if (statsReporter != null)
                        statsReporter.updateAccountMedia(9, userId != 0 ? String.valueOf(userId) : "", "click", String.valueOf(duration), String.valueOf(postId),
                                String.valueOf(videoDuration));
                }
            }

            EventTracker.getInstance().trackVideoPlay(context, postId, feedMode ? "flow" : "content",
                    DateUtils.getAbsDifference(startTime, System.currentTimeMillis()), isOver, isError, trackParams);
            // Clearing the stamp makes later calls for the same start skip both reports.
            startTime = 0;
        }
        // autoPlay is cleared even when nothing was reported, so a stale flag cannot tag the next
        // start.
        if (autoPlay) {
            autoPlay = false;
        }
    }

    /**
     * Used when the base class shows controls during playback: feed mode shows only time readouts
     * and mute, detail mode shows everything.
     */
    private void showCompactControls() {
        if (feedMode) {
            topContainer.setVisibility(GONE);
            bottomContainer.setVisibility(VISIBLE);
            startBottomIv.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            currentTv.setVisibility(VISIBLE);
            divTv.setVisibility(VISIBLE);
            totalTv.setVisibility(VISIBLE);
        } else {
            topContainer.setVisibility(VISIBLE);
            bottomContainer.setVisibility(VISIBLE);
            setBottomUi(true);
            backIv.setVisibility(VISIBLE);
            titleTextView.setVisibility(VISIBLE);
            FeedViewHelper.applyListHeaderLayout(context, topPlaceholderView, nightMode, topPlaceholderVisible);
        }
        muteIv.setVisibility(VISIBLE);

        if (seekBarHidden) {
            startBottomIv.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    public void loadCover(String cover_url, String gif_url) {
        // A non-empty GIF URL takes priority over the still cover.
        if (!EmptyUtils.isEmptyString(gif_url)) {
            GlideUtils.loadWithLogging(Glide.with(this), posterImageView, gif_url);
        } else {
            GlideUtils.loadFramed(Glide.with(this), posterImageView, cover_url, 3);
        }
    }

    private void onMuteClick(View v) {
        // The shared flag is flipped before toggleMute() so applyVolume() and updateMuteIcon()
        // read the new value; being static, it changes mute for every instance.
        AppConstants.IsShowAdFlag = !AppConstants.IsShowAdFlag;
        toggleMute();
    }

    public boolean isFullscreen() {
        return screen == SCREEN_FULLSCREEN;
    }

    public RelativeLayout getArticleLikeRlay() {
        return articleLikeLayout;
    }
    public ImageView getBackIv() {
        return backIv;
    }

    public ImageView getLikeIv() {
        return likeIv;
    }

    public TextView getLikesTv() {
        return likesTv;
    }

    public ImageView getMoreIv() {
        return moreIv;
    }

    public void setUrl(String url) {
        setUp(url, "", 0);
    }

    public void setOnJzClickListener(OnJzClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A true flag sets both channels to 0, false to 1; with no player yet nothing happens, which
     * is why startVideo() calls this again.
     */
    public void applyVolume() {
        if (mediaInterface != null) {
            if (AppConstants.IsShowAdFlag) {
                mediaInterface.setVolume(0, 0);
            } else {
                mediaInterface.setVolume(1, 1);
            }
        }
    }

    public void updateMuteIcon() {
        if (AppConstants.IsShowAdFlag) {
            muteIv.setImageResource(R.drawable.mute_close);
        } else {
            muteIv.setImageResource(R.drawable.mute_open);
        }
    }

    /**
     * Does not flip the flag itself; callers flip it first. In feed mode it posts
     * OPEN_OR_CLOSE_MUTE on EventBus so other listeners can sync.
     */
    public void toggleMute() {
        applyVolume();
        updateMuteIcon();
        if (feedMode) {
            HandleEvent event = new HandleEvent();
            event.setEventType(HandleEvent.EventType.OPEN_OR_CLOSE_MUTE);
            EventBus.getInstance().post(event);
        }
    }

    /**
     * Silences the player when the shared flag says unmuted, leaving the flag and icon unchanged.
     */
    public void muteIfHidden() {
        if (mediaInterface != null && !AppConstants.IsShowAdFlag) {
            mediaInterface.setVolume(0, 0);
        }
    }

    public interface ClickUi {
        void onSurfaceClick();

        void onBackPressed();
    }

    /**
     * A user action of 1 means liked and 2 disliked; anything else or a null user means neither.
     * The dislike icon goes to a fresh, unattached ImageView, and any exception, such as from a
     * null inner post, is logged.
     */
    public void setLikeOrHate(CommentBeanJson post) {
        if (post == null) {
            return;
        }
        try {
            UserBean data = post.getUser();
            boolean isLike = false, isDislike = false;
            if (data != null) {
                if (data.getAction() == 1) {
                    isLike = true;
                }
                if (data.getAction() == 2) {
                    isDislike = true;
                }
            }
            FeedViewHelper.updateLikeCounts(context, likesTv, likeIv, new ImageView(context), isLike, isDislike, post.getPost().getLikes_number(), post.getPost().getHates_number(), nightMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the player and the field back to 1 and also sets the global Jzvd display type, which
     * affects every player.
     */
    public void resetSpeed() {
        try {
            if (mediaInterface != null) {
                mediaInterface.setSpeed(1);
            }
            speed = 1;
            Jzvd.setVideoImageDisplayType(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setPortraitFullScreen(boolean portrait) {
        // FULLSCREEN_ORIENTATION is static, so this choice applies to every Jzvd that enters
        // fullscreen afterwards.
        Jzvd.FULLSCREEN_ORIENTATION = portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        if (portrait) {
            articleLikeLayout.setVisibility(VISIBLE);
            speedTv.setVisibility(VISIBLE);
            if (state == 5) {
                bottomProgressBar.setVisibility(GONE);
            }
        } else {
            articleLikeLayout.setVisibility(GONE);
            speedTv.setVisibility(GONE);
        }
    }

    public boolean isFeed() {
        return feedMode;
    }

    /**
     * Always resets recommend to false, so callers must call setRecommend() after this. Leaving
     * feed mode cancels and drops the base class's dismiss timer and its task.
     */
    public void setFeed(boolean feed) {
        feedMode = feed;
        setRecommend(false);
        refreshControls();
        if (!feedMode) {
            cancelDismissControlViewTimer();
            DISMISS_CONTROL_VIEW_TIMER = null;
            mDismissControlViewTimerTask = null;
        }
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void refreshTopPlaceholder() {
        FeedViewHelper.applyListHeaderLayout(context, topPlaceholderView, nightMode, topPlaceholderVisible);
    }

    /**
     * Hiding removes the seek bar; showing again sets the bottom controls INVISIBLE until a later
     * refresh makes them visible.
     */
    public void setSeekBarHidden(boolean seekBarHidden) {
        this.seekBarHidden = seekBarHidden;
        if (seekBarHidden) {
            bottomSeekBar.setVisibility(View.GONE);
        } else {
            startBottomIv.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            bottomSeekBar.setVisibility(View.INVISIBLE);
        }
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setClickUi(JzVideoView.ClickUi clickUi) {
        this.clickUi = clickUi;
    }

    public void setContext(Context mContext) {
        // Sets the context the base class keeps in jzvdContext, separate from the context field
        // used here.
        this.jzvdContext = mContext;
    }

    /**
     * Unlike setSpeed(), this also pushes a non-normal rate to the player when one exists.
     */
    private void updateSpeedText() {
        if (speed == 1) {
            speedTv.setText(context.getString(R.string.speed));
        } else {
            speedTv.setText(speed + "X");
            if (mediaInterface != null) {
                mediaInterface.setSpeed(speed);
            }
        }
    }

    /**
     * onFullscreenClick() and onBackClick() replace the base handling of those taps; onMoreClick()
     * and onLikeClick() are plain notifications.
     */
    public interface OnJzClickListener {
        void onMoreClick();

        void onLikeClick();

        void onFullscreenClick();

        void onBackClick();
    }
}
