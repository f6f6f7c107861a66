/*
 * Plays one live room full screen and lets the user pick among its streams. onCreate binds views,
 * asks the presenter for the room given by the liveId extra, sets up the player, schedules the
 * bars to hide after six seconds, and asks the user first when not on Wi-Fi. The presenter answers
 * through showData: a room result fills liveTypes from its stream list, starts the first stream,
 * fills the title and channel text, then requests the play address, and a play address result
 * plays that URL. Touches toggle the top and bottom bars with slide animations, sharing
 * controlsVisible with the auto-hide message, while player callbacks show volume or light level in
 * a small panel.
 */
package com.evvirel.iplaymtg.news.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.news.bean.LiveTypeBean;
import com.evvirel.iplaymtg.news.bean.OneLiveJson;
import com.evvirel.iplaymtg.news.media.PlayerManager;
import com.evvirel.iplaymtg.view.YDialog;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.EmptyUtils;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own click listener, player state listener and presenter view, so presenter results
 * arrive in showData on this object.
 */
public class LiveActivity extends BaseActivity implements View.OnClickListener, PlayerManager.PlayerStateListener, DataErrorView {

    /**
     * Created in initPlayer, which onCreate runs after initData and initViews; onPause, clicks,
     * touches and showData all use it.
     */
    private PlayerManager playerManager;
    private ImageButton backBtn;
    private ImageView playVideoIv;
    private TextView titleTv;
    private TextView numberTv;
    private ImageButton refreshBtn;
    private ImageView statusIv;
    private LinearLayout controlLl;
    private TextView switchingTv;
    /**
     * Room id from the "liveId" intent extra, 0 when the extra is absent; both presenter requests
     * send it.
     */
    private int liveId;
    private UserPresenter presenter;
    private OneLiveJson liveJson;
    private Context context;
    /**
     * Each Timer runs its tasks on its own background thread; both timers are cancelled in
     * onDestroy.
     */
    private Timer refreshTimer = new Timer();
    private Timer messageTimer = new Timer();
    private RelativeLayout topLayout, bottomLayout;
    /**
     * True while the top and bottom bars are on screen; the touch handler and the auto-hide
     * message both check it, so the bars only slide out while they are showing.
     */
    private boolean controlsVisible = true;
    /**
     * A final int set from a literal is a constant, which lets it serve as the case label below.
     */
    private final int messageWhat = 1;
    private ImageView switchIconIv;

    /**
     * Created with the activity on the main thread, so a message sent from a timer thread is
     * handled where views may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case messageWhat:
                    if (controlsVisible) {
                        controlsVisible = false;
                        verticalRun(topLayout);
                        verticalRun1(bottomLayout);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Filled by the generated binder during ButterKnife.bind, which onCreate calls right after
     * setContentView.
     */
    @Bind(R.id.channel_logo_iv)
    public ImageView channelLogoIv;
    @Bind(R.id.channel_name_tv)
    public TextView channelNameTv;
    @Bind(R.id.channel_ll)
    public LinearLayout channelLl;
    /**
     * Last play address result from the presenter.
     */
    private LiveTypeBean currentType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // Binding must follow setContentView so the channel views exist to be found.
        ButterKnife.bind(this);
        context = this;
        // initViews sets a listener on the bound channelLl, so it must run after ButterKnife.bind;
        // initData starts the room request before the player exists.
        initData();
        initViews();
        initPlayer();
        // Hide the top and bottom bars after six seconds
        messageTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's thread, so it only sends a message and the handler does the
                // view work.
                handler.sendEmptyMessage(messageWhat);
            }
        }, 6000);
        // Playback setup has already been started above, so the dialog only offers to leave or go
        // on.
        if (!NetworkUtils.isWifiConnected(context)) {
            final YDialog dialog = new YDialog(context, getString(R.string.you_are_usering_4g_to_play_video), "", getString(R.string.continue_), getString(R.string.cancel), R.drawable.nav_error, 3);
            dialog.show();
            dialog.setListener(new YDialog.ClickListenerInterface() {
                @Override
                public void onSecondButtonClick() {
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onFirstButtonClick() {
                    dialog.dismiss();
                }

                @Override
                public void onCancelClick() {
                    dialog.dismiss();

                }
            });
        }

    }

    /**
     * Sets full-screen-only playback with the fillParent scale mode and registers this activity
     * for the player's state callbacks.
     */
    private void initPlayer() {
        playerManager = new PlayerManager(this);
        playerManager.setFullScreenOnly(true);
        playerManager.setScaleType("fillParent");
        playerManager.playInFullScreen(true);
        playerManager.setPlayerStateListener(this);
    }


    /**
     * Streams parsed from the room's stream list, the first one played by default; replaced by a
     * new list on each room result and empty until then, never null.
     */
    private List<LiveTypeBean> liveTypes = new ArrayList<>();

    /**
     * Builds a vertical list of the other stream types, skipping the one whose name matches
     * switchingTv with case ignored, and shows it as a focusable popup 20 px below switchingTv.
     * Example: with types HD, SD and LD and HD showing, only SD and LD get a row.
     */
    private void showTypePopup() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object with a 10 dp top margin is shared by every row.
        params.setMargins(0, ScreenUtils.dp2px(context, 10), 0, 0);
        LinearLayout rl = new LinearLayout(this);
        rl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rl.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < liveTypes.size(); i++) {
            if (liveTypes.get(i).getType().equalsIgnoreCase(switchingTv.getText().toString())) {
                continue;
            }
            TextView tvX = new TextView(context);
            tvX.setLayoutParams(params);
            tvX.setGravity(Gravity.CENTER);
            tvX.setTextSize(14);
            tvX.setText(liveTypes.get(i).getType());
            tvX.setTextColor(ContextCompat.getColor(context, R.color.white));
            tvX.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.translucent_bg));
            tvX.setPadding(ScreenUtils.dp2px(context, 8), ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 8), ScreenUtils.dp2px(context, 3));
            tvX.setOnClickListener(new View.OnClickListener() {

                // A row tap sets the arrow icon back to its down state.
                @Override
                public void onClick(View arg0) {
                    switchIconIv.setImageResource(R.drawable.arrow_down_white);
                }
            });
            rl.addView(tvX);
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        Log.v("LiveActivity", "width=" + outSize.x + ",height=" + outSize.y);
        final PopupWindow popupWindow = new PopupWindow(rl, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A background drawable together with outside touchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        // Window alpha is held at 1, so the screen behind the popup is not dimmed; on dismiss it
        // is set to 1 again and the arrow turns back down.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                switchIconIv.setImageResource(R.drawable.arrow_down_white);
            }
        });
        popupWindow.showAsDropDown(switchingTv, 0, 20);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initData() {
        liveId = getIntent().getIntExtra("liveId", 0);
        presenter = new UserPresenter(this, context);
        // The result arrives later through showData.
        presenter.loadLive(liveId);
    }

    private void initViews() {
        switchingTv = (TextView) findViewById(R.id.news_play_video_switching);
        backBtn = (ImageButton) findViewById(R.id.news_play_video_back);
        titleTv = (TextView) findViewById(R.id.news_play_video_title);
        numberTv = (TextView) findViewById(R.id.number);
        refreshBtn = (ImageButton) findViewById(R.id.news_play_video_refresh);
        playVideoIv = (ImageView) findViewById(R.id.new_play_video);
        statusIv = (ImageView) findViewById(R.id.icon);
        switchIconIv = (ImageView) findViewById(R.id.switch_icon);
        controlLl = (LinearLayout) findViewById(R.id.ll);
        topLayout = (RelativeLayout) findViewById(R.id.top_rl);
        bottomLayout = (RelativeLayout) findViewById(R.id.play_bottom_rl);
        switchingTv.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        playVideoIv.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        switchIconIv.setOnClickListener(this);
        // The switch arrow stays hidden until a room result has more than one stream, and the
        // value panel until a volume or light callback shows it.
        switchIconIv.setVisibility(View.GONE);
        controlLl.setVisibility(View.GONE);
        channelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the room's web page in a browser only when a room has loaded and its web
                // address is non-empty; otherwise the tap does nothing.
                if(liveJson!=null&&liveJson!=null&&liveJson.getLive()!=null&&!TextUtils.isEmpty(liveJson.getLive().getWebUrl())){
                    AppUtils.openInBrowser(context,liveJson.getLive().getWebUrl());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling drops any pending auto-hide or refresh task so none runs after the activity
        // is destroyed.
        refreshTimer.cancel();
        messageTimer.cancel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.news_play_video_switching:
            case R.id.switch_icon:
                // The popup lists every stream but the current one, so it only opens when there
                // are at least two.
                if (liveTypes != null && liveTypes.size() > 1) {
                    showTypePopup();
                    switchIconIv.setImageResource(R.drawable.arrow_top_white);
                }
                break;
            case R.id.news_play_video_back:
                finish();
                break;
            case R.id.new_play_video:
                // The icon shows what the next tap will do: the play icon while paused, the stop
                // icon while playing.
                if (playerManager.isPlaying()) {
                    playVideoIv.setImageResource(R.drawable.live_video_play);
                    playerManager.onPause();
                } else {
                    playVideoIv.setImageResource(R.drawable.live_video_stop);
                    playerManager.start();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses whenever the screen leaves the foreground, and the icon is set to play
        // to match.
        playerManager.onPause();
        playVideoIv.setImageResource(R.drawable.live_video_play);
    }

    @Override
    public void onVoiceListener(String voice) {
        if (!controlLl.isShown()) {
            controlLl.setVisibility(View.VISIBLE);
        }
        if (voice.equalsIgnoreCase("off")) {
            statusIv.setImageResource(R.drawable.no_voice_icon);
        } else {
            statusIv.setImageResource(R.drawable.voice_icon);
        }
        if (numberTv != null) {
            numberTv.setText(voice);
        }
    }

    @Override
    public void onLightListener(float val) {
        if (!controlLl.isShown()) {
            controlLl.setVisibility(View.VISIBLE);
        }
        statusIv.setImageResource(R.drawable.light_icon);
        if (numberTv != null) {
            // val is a fraction: 0.456 gives (int) 45.6 = 45, shown as "45%".
            numberTv.setText((int) (val * 100) + "%");
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onClick() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onComplete() {

    }

    /**
     * Handles both presenter results, a room (OneLiveJson) and a play address (LiveTypeBean); null
     * and any other type are ignored.
     */
    @Override
    public void showData(Object object) {
        if (object == null) {
            return;
        }
        if (object instanceof OneLiveJson) {
            liveJson = (OneLiveJson) object;
            if (liveJson.isSuccess()) {

                // The stream list is a JSON array string of objects with type and url keys;
                // optString gives an empty string for a missing key.
                if (!EmptyUtils.isNull(liveJson.getLive()) && !TextUtils.isEmpty(liveJson.getLive().getStreamList())) {
                    try {
                        // If the string does not parse, the exception is caught below and
                        // liveTypes keeps its earlier contents.
                        JSONArray jsonArray = new JSONArray(liveJson.getLive().getStreamList());
                        liveTypes = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            LiveTypeBean bean = new LiveTypeBean();
                            bean.setType(json.optString("type"));
                            bean.setUrl(json.optString("url"));
                            liveTypes.add(bean);
                        }
                        // The first stream starts at once and its type is shown as the current
                        // one. Example: [{type:HD},{type:SD}] plays HD, shows "HD" and, with two
                        // entries, shows the switch arrow.
                        if (liveTypes.size() > 0) {
                            playerManager.getVideoView().setVideoPath(liveTypes.get(0).getUrl());
                            playerManager.getVideoView().start();
                            if (switchingTv != null) {
                                switchingTv.setText(liveTypes.get(0).getType());
                            }
                        }
                        if (liveTypes.size() > 1) {
                            switchIconIv.setVisibility(View.VISIBLE);
                        } else {
                            switchIconIv.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (titleTv != null) {
                    // A missing room or room name gives an empty title.
                    titleTv.setText(liveJson.getLive() == null || liveJson.getLive().getRoomName() == null ? "" : liveJson.getLive().getRoomName());
                }
                if (channelLogoIv != null && liveJson.getLive() != null && liveJson.getLive().getLiveTypeIcon() != null) {
                    GlideUtils.loadImage(channelLogoIv, liveJson.getLive().getLiveTypeIcon(), false);
                }
                if (liveJson.getLive() != null && liveJson.getLive().getLiveTypeName() != null) {
                    if (channelNameTv != null) {
                        // The channel text is please_go + type name + watch, or just please_go +
                        // watch when there is no type name.
                        channelNameTv.setText(getString(R.string.please_go)  + liveJson.getLive().getLiveTypeName() + getString(R.string.watch));
                    }
                } else {
                    if (channelNameTv != null) {
                        channelNameTv.setText(getString(R.string.please_go) + getString(R.string.watch));
                    }
                }
                // The room is in: its play address follows (the refresh task reads liveJson).
                presenter.loadLivePlayUrl(liveId);
            }
        } else if (object instanceof LiveTypeBean) {
            currentType = (LiveTypeBean) object;
            // Plays the address from this result in the same video view, replacing whatever stream
            // the room result started.
            if (currentType.isSuccess()) {
                playerManager.getVideoView().setVideoURI(Uri.parse(currentType.getUrl()));
                playerManager.getVideoView().start();
                // A one-shot task run once, 60 seconds later, on the refresh timer's thread; each
                // successful play address result schedules another.
                refreshTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Only reads the current live entry; no new request is made
                        liveJson.getLive();
                    }
                }, 60000);
            }
        }
    }

    /**
     * Touches the player's gesture detector consumes stop here; otherwise each finger lift toggles
     * the bars and hides the value panel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(playerManager.gestureDetector.onTouchEvent(event)){
            return true;
        }
        if(event.getAction() == MotionEvent.ACTION_UP) {
            if (controlsVisible) {
                controlsVisible = false;
                verticalRun(topLayout);
                verticalRun1(bottomLayout);
            } else {
                controlsVisible=true;
                verticalGo1(bottomLayout);
                verticalGo(topLayout);
            }
            if (controlLl.isShown()) {
                controlLl.setVisibility(View.GONE);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Brings the top bar back by moving it from 370 px above its place down to 0 over 500 ms.
     */
    public void verticalGo( View view) {
        // 370 px is a fixed distance, not read from the view's height.
        final float height = -370f;
        ValueAnimator mAnimator1=ValueAnimator.ofFloat(height, 0);
        mAnimator1.setTarget(view);
        mAnimator1.setDuration(500)
                .start();
        mAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((float) animation.getAnimatedValue());
            }
        });
    }
    /**
     * Brings the bottom bar back by moving it from 370 px below its place up to 0 over 500 ms.
     */
    public void verticalGo1( View view) {
        final float height = 370f;
        ValueAnimator mAnimator1=ValueAnimator.ofFloat(height, 0);
        mAnimator1.setTarget(view);
        mAnimator1.setDuration(500).start();
        mAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((float) animation.getAnimatedValue());
            }
        });
    }

    /**
     * Hides the view by moving it 370 px up over 500 ms; verticalGo is its reverse.
     */
    public void verticalRun( View view) {
        final float height = -370f;
        ValueAnimator mAnimator1=ValueAnimator.ofFloat(0,height);
        mAnimator1.setTarget(view);
        mAnimator1.setDuration(500).start();
        mAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((float) animation.getAnimatedValue());
            }
        });
    }

    /**
     * Hides the bottom bar by moving it 370 px down over 500 ms; verticalGo1 is its reverse.
     */
    public void verticalRun1( View view) {
        final float height = 370f;
        ValueAnimator mAnimator1=ValueAnimator.ofFloat( 0, height);
        mAnimator1.setTarget(view);
        mAnimator1.setDuration(500).start();
        mAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((float) animation.getAnimatedValue());
            }
        });
    }
}
