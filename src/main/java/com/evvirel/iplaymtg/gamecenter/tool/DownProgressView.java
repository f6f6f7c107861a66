/*
 * Draws a circular progress ring and turns taps into start and stop calls on a Listener. Progress
 * is a sweep angle from 0 to 360. setmProgress clamps it and, on reaching the full circle while
 * running, reports stop and then complete and resets the angle to 0. pause, resume and onClick
 * fire callbacks only when the running flag actually changes, and release cuts the view off from
 * its listener.
 */
package com.evvirel.iplaymtg.gamecenter.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round download button: an arc that grows with the progress, given in degrees (0..360). A tap
 * starts or stops the download through the Listener; reaching 360 reports completion.
 */
public class DownProgressView extends View implements View.OnClickListener {

    /**
     * Progress is in degrees, so this is the full circle.
     */
    public static final int MAX_PROGRESS = 360;

    public interface Listener {
        void onDownloadStart();

        void onDownloadStop();

        void onDownloadComplete();
    }

    /**
     * Marks the screens that show this view's download progress.
     */
    public interface ProgressListener {
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int mProgress;
    private boolean running;
    private Listener listener;

    public DownProgressView(Context context) {
        this(context, null);
    }

    public DownProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A 4dp ring: on a density-2 screen the stroke is 8 px wide.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#4A90E2"));
        setOnClickListener(this);
    }

    public void setListner(Listener listener) {
        this.listener = listener;
    }

    public int getmProgress() {
        return mProgress;
    }

    public void setmProgress(int progress) {
        // Clamps before drawing, e.g. 400 becomes 360 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(progress, MAX_PROGRESS));
        invalidate();
        // A full circle reached while not running stays at 360 with no callbacks; reached while
        // running, listeners get onDownloadStop and then onDownloadComplete, and the next tap
        // starts over from 0.
        if (mProgress == MAX_PROGRESS && running) {
            running = false;
            if (listener != null) {
                listener.onDownloadStop();
                listener.onDownloadComplete();
            }
            mProgress = 0;
        }
    }

    /**
     * Calling it while already stopped does nothing, so onDownloadStop is not sent twice.
     */
    public void pause() {
        if (running) {
            running = false;
            if (listener != null) {
                listener.onDownloadStop();
            }
        }
    }

    /**
     * Calling it while already running does nothing, so onDownloadStart is not sent twice.
     */
    public void resume() {
        if (!running) {
            running = true;
            if (listener != null) {
                listener.onDownloadStart();
            }
        }
    }

    public void release() {
        // After this, taps and progress changes no longer reach any listener.
        running = false;
        listener = null;
    }

    @Override
    public void onClick(View v) {
        if (running) {
            pause();
        } else {
            resume();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        // Insets the oval by half the stroke so the ring is not clipped at the view's edges.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // The arc starts at -90 degrees (the top) and sweeps clockwise by the progress, e.g. 90
        // fills the quarter from 12 to 3 o'clock.
        canvas.drawArc(oval, -90, mProgress, false, paint);
    }
}
