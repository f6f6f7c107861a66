/*
 * Plays a one-shot APNG animation in an image view from a decoder cached by APngUtils under the
 * fire resource id. Calling play() starts a DrawThread that advances the decoder frame by frame
 * and posts each bitmap to uiHandler. handleMessage shows each bitmap, and on the last frame
 * notifies the listener, hides the view and offers the decoder back to the cache. Shortly after
 * init, a delayed message asks APngUtils to load that decoder in the background. The animating
 * flag is shared by the UI thread and the draw thread; clearing it, or interrupting the thread,
 * ends playback.
 */
package com.evvirel.iplaymtg.view.likeAnimation;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.evvirel.iplaymtg.R;

import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 动画APNG 控件
 */
public class APngImageView extends AppCompatImageView {

    /**
     * What codes for uiHandler: messageFinish marks the last frame, messageFrame any earlier
     * frame, and messageSize carries a first frame whose size starts the animation.
     */
    private final int messageFinish = 2;
    private final int messageFrame = 3;
    private final int messageSize = 4;
    private boolean animating;
    private DrawThread drawThread;
    private OnLikeAnimationFinish finishListener;
    public APngDecoder decoder;

    public interface OnLikeAnimationFinish {
        void onFinish();
    }

    public Handler uiHandler;

    public static boolean isAnimating(APngImageView apngImageView) {
        return apngImageView.animating;
    }

    public static boolean setAnimating(APngImageView apngImageView, boolean animating) {
        apngImageView.animating = animating;
        return animating;
    }

    public APngImageView(Context context) {
        super(context);
        init();
    }

    public APngImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // 创建绘制线程
    private void createDrawThread() {

        drawThread = new DrawThread();

    }

    /**
     * Runs on the thread that built uiHandler. Visibility is forced to VISIBLE before isShown() is
     * checked, so the bitmap is set whenever the parents are also shown.
     */
    private boolean handleMessage(Message msg) {

        if (!isShown()) {
            setVisibility(VISIBLE);
        }

        Bitmap bitmap = msg.obj != null ? (Bitmap) msg.obj : null;

        if (bitmap != null && isShown()) {
            setImageBitmap((Bitmap) msg.obj);
        }

        if (msg.what == messageFinish) {
            if (finishListener != null) {
                finishListener.onFinish();
            }
            setVisibility(GONE);
            // putDecoder keeps an existing entry, so this only fills the cache when no decoder is
            // stored for the resource yet.
            APngUtils.getInstance().putDecoder(R.mipmap.fire_bitmap, decoder);
        } else if (msg.what == messageSize) {
            startAnimation(bitmap != null ? bitmap.getWidth() : 0, bitmap != null ? bitmap.getHeight() : 0);
        }

        return true;
    }

    /**
     * A new thread is made on each call, because a Thread can be started only once.
     */
    private void startAnimation(int width, int height) {

        createDrawThread();

        adjustSize(width, height);

        drawThread.start();

    }

    private APngImageViewHandler viewHandler;

    private AnimImageLoadTask loadTask;

    /**
     * The weak reference lets a pending delayed message run without keeping a detached view alive.
     */
    public static class APngImageViewHandler extends Handler {

        private WeakReference<APngImageView> viewRef;

        public APngImageViewHandler(APngImageView context) {
            super();
            viewRef = new WeakReference<>(context);
        }

        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            if (viewRef != null && viewRef.get() != null && viewRef.get().getContext() != null) {
                // Runs after each dispatched message; loadDecoder returns early when a decoder is
                // cached or a load is already under way, so repeat calls do no extra work.
                APngUtils.getInstance().loadDecoder(viewRef.get().getContext(), R.mipmap.fire_bitmap);
            }
        }
    }

    public void init() {

        animating = false;

        uiHandler = new Handler(msg -> handleMessage(msg));

        setVisibility(INVISIBLE);

        viewHandler = new APngImageViewHandler(this);

        // The empty message exists only to trigger the background decoder load in dispatchMessage,
        // one second after construction.
        viewHandler.sendEmptyMessageDelayed(0, 1000);

    }

    /**
     * Keeps the bitmap's aspect ratio at the view's current height, so height must be nonzero. For
     * example, a view 300 px high showing a 200 x 100 frame gets width 300 * 200 / 100 = 600.
     */
    public void adjustSize(int width, int height) {

        ViewGroup.LayoutParams params = getLayoutParams();

        if (params != null) {

            params.width = getHeight() * width / height;

            setLayoutParams(params);

        } else {

            setMaxWidth(getHeight() * width / height);

        }

    }

    public void play() {

        // Stops a second draw thread from starting while one is still running.
        if (animating) {
            return;
        }

        animating = true;

        if (decoder == null) {

            decoder = APngUtils.getInstance().getDecoder(R.mipmap.fire_bitmap);

        }

        // With no decoder cached yet, playback ends at once and the listener still hears of it, so
        // callers waiting for the finish are not left hanging.
        if (decoder == null) {

            animating = false;

            if (finishListener != null) {
                finishListener.onFinish();
            }

            return;
        }

        startAnimation(decoder.getWidth(), decoder.getHeight());

    }

    public class DrawThread extends Thread {

        @Override
        public void run() {
            try {

                if (decoder != null) {

                    // reset() sets the frame index to -1, so the first nextFrame() returns frame
                    // 0.
                    decoder.reset();

                    //循环解码
                    while (isAnimating(APngImageView.this)) {

                        if (decoder != null) {
                            Message m = null;
                            Bitmap bitmap = null;
                            long start = SystemClock.elapsedRealtime();
                            int frameIndex = decoder.nextFrame();

                            bitmap = decoder.getNextBitmap();

                            if (bitmap != null) {
                                m = Message.obtain();
                                m.obj = bitmap;
                                // The last frame is sent as messageFinish, which makes the UI side
                                // hide the view after drawing it.
                                m.what = frameIndex == decoder.getFrameCount() - 1 ? messageFinish : messageFrame;
                                if (APngImageView.this.uiHandler != null) {
                                    APngImageView.this.uiHandler.sendMessage(m);
                                }

                                // Sleeps for the frame's delay minus the time spent decoding it.
                                // For example, a 40 ms delay and 15 ms of decoding give a 25 ms
                                // sleep; a negative result is clamped to 0. A null bitmap skips
                                // the sleep.
                                long time = decoder.getCurrentFrameDuration() - (SystemClock.elapsedRealtime() - start);

                                if (time <= 0) {
                                    time = 0;
                                }
                                Thread.sleep(time);
                            }

                            // nextFrame() wraps modulo the frame count, so stopping here at the
                            // last index plays the animation exactly once.
                            if (frameIndex == decoder.getFrameCount() - 1) {
                                setAnimating(APngImageView.this, false);
                                return;
                            }
                        }

                    }

                }

            } catch (InterruptedException e) {

                // An interrupt, such as the one sent on detach, wakes the sleep and ends the loop
                // with the flag cleared.
                setAnimating(APngImageView.this, false);

                e.printStackTrace();
            }
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setVisibility(INVISIBLE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setVisibility(INVISIBLE);
        animating = false;
        // Clearing animating ends the loop after the current frame, and the interrupt cuts short
        // any sleep in progress.
        if (drawThread != null && drawThread.isAlive() && !drawThread.isInterrupted()) {
            drawThread.interrupt();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    public void setLikeAnimationFinish(OnLikeAnimationFinish finishListener) {
        this.finishListener = finishListener;
    }

    public class AnimImageLoadTask implements Runnable {

        private final WeakReference<APngImageView> viewRef;
        private final int resId;

        public AnimImageLoadTask(APngImageView context, int resId) {
            viewRef = new WeakReference<>(context);
            this.resId = resId;
        }

        @Override
        public void run() {
            try {
                // inputStream.available() is passed as the size hint for readStream's buffer.
                InputStream inputStream = viewRef.get().getResources().openRawResource(resId);
                APngDecoder apngDecoder = new APngDecoder();
                apngDecoder.setPixelConfig(Bitmap.Config.ARGB_8888);
                apngDecoder.readStream(inputStream, inputStream.available());

                apngDecoder.reset();

                if (viewRef.get() != null && APngImageView.this.uiHandler != null) {

                    // Advances from -1 to frame 0 so getNextBitmap() renders the first frame,
                    // whose size messageSize uses to start the animation.
                    apngDecoder.nextFrame();
                    Bitmap bitmap = apngDecoder.getNextBitmap();

                    Message msg = Message.obtain(APngImageView.this.uiHandler);
                    msg.obj = bitmap;
                    msg.what = messageSize;

                    APngImageView.this.uiHandler.sendMessage(msg);

                }

                viewRef.get().decoder = apngDecoder;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
