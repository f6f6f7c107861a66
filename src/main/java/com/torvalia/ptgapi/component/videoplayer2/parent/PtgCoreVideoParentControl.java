/*
 * Base for video player control overlays that turns drag gestures on the overlay into seeking,
 * screen brightness changes and volume changes. Subclasses supply the player, the video info and
 * the dialogs through the abstract methods. onTouch reads and drives the player through
 * getVideoPlayer and reports seek previews through positionDialogShow and positionTouchData. A
 * drag is classified once per touch by the first axis to move 80 pixels, and that choice is kept
 * in the three mNeedChange flags until the next ACTION_DOWN. Only a seek waits for the finger to
 * lift before it is applied.
 */
package com.torvalia.ptgapi.component.videoplayer2.parent;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.torvalia.ptgapi.component.videoplayer2.PtgCoreVideo;
import com.torvalia.ptgapi.component.videoplayer2.PtgCoreVideoInfo;

import java.util.Locale;

public abstract class PtgCoreVideoParentControl extends FrameLayout implements View.OnTouchListener{
    private float mDownX;
    private float mDownY;
    private boolean mNeedChangePosition = false;
    private boolean mNeedChangeVolume = false;
    private boolean mNeedChangeBrightness = false;
    private long mGestureDownPosition;
    private int mGestureDownVolume;
    private float mGestureDownBrightness;
    private long mNewPosition;

    public abstract PtgCoreVideo getVideoPlayer() ;

    public abstract void setVideoPlayer(PtgCoreVideo ptgCoreVideo);

    public abstract PtgCoreVideoInfo getInfo();

    public abstract void setInfo(PtgCoreVideoInfo info);

    public abstract void init(Context context);

    public abstract void reset();

    public abstract void onPlayModeChanged(int mode);

    public abstract void onPlayStateChanged(int state);

    public abstract void LoadingDialogShow(boolean isShow);

    public abstract void positionDialogShow(boolean isShow);

    public abstract void positionTouchData(String position, int progressPercent);
    public PtgCoreVideoParentControl(Context context) {
        this(context, null);
    }

    public PtgCoreVideoParentControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers itself as its own touch listener and then calls init. init runs inside the
     * superclass constructor before any subclass field initializers, so a subclass's init cannot
     * rely on those fields.
     */
    public PtgCoreVideoParentControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
        init(context);
    }

    /**
     * 将毫秒转换为分和秒
     *
     * @param position 视频位置（毫秒）
     */
    private static int[] getMinuteAndSecond(int position) {
        // Integer division truncates: 131500 ms gives 131 s, then [2, 11]. Minutes are not wrapped
        // into hours, so 3725000 ms gives [62, 5].
        int second = position / 1000;
        int[] minuteAndSecond = new int[2];
        minuteAndSecond[0] = second / 60;
        minuteAndSecond[1] = second % 60;
        return minuteAndSecond;
    }

    /**
     * 默认 02:11/02:11
     */
    public static String getTimeProgressFormat(int currentPosition,int durationPosition) {
        int[] minuteAndSecond = PtgCoreVideoParentControl.getMinuteAndSecond(currentPosition);
        int[] durationAndSecond = PtgCoreVideoParentControl.getMinuteAndSecond(durationPosition);
        return String.format(Locale.CHINA, "%02d:%02d/%02d:%02d",
                minuteAndSecond[0],
                minuteAndSecond[1],
                durationAndSecond[0],
                durationAndSecond[1]);
    }

    /**
     * Returning false leaves the event to the view's own handling; true is returned only when a
     * classified gesture ends.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 仅在模式 9 下处理手势
        if (getVideoPlayer().getCurrModeStatus()!= 9) {
            return false;
        }
        // 以下播放状态不处理手势
        if (getVideoPlayer().getCurrStatus()== -1
                ||getVideoPlayer().getCurrStatus()== 7
                ||getVideoPlayer().getCurrStatus()== 0
                ||getVideoPlayer().getCurrStatus()== 1
                ||getVideoPlayer().getCurrStatus()== 2){
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mNeedChangePosition = false;
                mNeedChangeVolume = false;
                mNeedChangeBrightness = false;
                positionDialogShow(false);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);

                // Horizontal movement is tested first, so a move reaching 80 pixels on both axes
                // seeks. The start value of the chosen gesture is captured once, at that moment.
                if (!mNeedChangePosition && !mNeedChangeVolume && !mNeedChangeBrightness) {
                    if (absDeltaX >= 80.0f) {
                        mNeedChangePosition = true;
                        mGestureDownPosition = getVideoPlayer().getCurrentPosition();
                        positionDialogShow(true);
                    } else if (absDeltaY >= 80.0f) {
                        // The side is judged by where the finger went down: the left half controls
                        // brightness and the right half controls volume.
                        if (mDownX < getWidth() * 0.5f) {
                            mNeedChangeBrightness = true;
                            // The context must be an Activity. A window value of
                            // BRIGHTNESS_OVERRIDE_NONE means no override is set, so the gesture
                            // starts from the middle value 0.5.
                            mGestureDownBrightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
                            if (mGestureDownBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
                                mGestureDownBrightness = 0.5f;
                            }
                        } else {
                            mNeedChangeVolume = true;
                            mGestureDownVolume = getVideoPlayer().getVolume();
                        }

                    }
                }

                if (mNeedChangePosition) {
                    long duration = getVideoPlayer().getDuration();
                    // The full view width maps to the full duration. With a duration of 600000 ms,
                    // a width of 1000 and a deltaX of 250, the target is the start plus 150000 ms,
                    // then clamped to 0..duration.
                    final long toPosition = (long) (mGestureDownPosition + duration * deltaX / getWidth());
                    long newPosition = Math.max(0, Math.min(duration, toPosition));
                    // 实时刷新播放时间
                    String timeText = PtgCoreVideoParentControl.getTimeProgressFormat((int)newPosition,(int) duration);
                    // Only the preview is updated while moving; the seek itself happens on
                    // release. With a duration of 0 the float division gives NaN, which the int
                    // cast turns into 0 percent.
                    positionTouchData(timeText,(int) (100f * newPosition / duration));
                    mNewPosition = newPosition;
                }

                // 需要改变亮度
                if (mNeedChangeBrightness) {
                    // Screen y grows downward, so negating makes an upward drag brighten. The
                    // factor 3 means a drag of a third of the height sweeps the whole 0..1 range.
                    deltaY = -deltaY;
                    float deltaBrightness = deltaY * 3 / getHeight();
                    float newBrightness = mGestureDownBrightness + deltaBrightness;
                    newBrightness = Math.max(0, Math.min(newBrightness, 1));
                    WindowManager.LayoutParams params = ((Activity) getContext()).getWindow().getAttributes();
                    params.screenBrightness = newBrightness;
                    ((Activity) getContext()).getWindow().setAttributes(params);
                }

                // 需要改变声音
                if (mNeedChangeVolume) {
                    int maxVolume = getVideoPlayer().getMaxVolume();
                    deltaY = -deltaY;
                    // With a max volume of 15, a height of 900 and an upward drag of 300, this
                    // gives 15*300*3/900 = 15. The int cast truncates toward zero, and the result
                    // is clamped to 0..max.
                    int deltaVolume = (int) (maxVolume * deltaY * 3 / getHeight());
                    final int newVolume = Math.max(0, Math.min(maxVolume, mGestureDownVolume + deltaVolume));
                    getVideoPlayer().setVolume(newVolume);
                }
                break;
            // Cancel is handled like up, so an interrupted seek drag still seeks to the last
            // previewed position.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mNeedChangePosition) {
                    getVideoPlayer().seekTo((int) mNewPosition);
                    positionDialogShow(false);
                    return true;
                }

                if (mNeedChangeBrightness) {
                    return true;
                }

                if (mNeedChangeVolume) {
                    return true;
                }
                break;
        }
        return false;
    }
}
