/*
 * Draws a looping loading spinner: a round dot that sweeps once around a circle every 2 seconds
 * with up to three dots trailing it. An infinite ValueAnimator from 0 to 1 writes each frame's
 * value into progress and calls invalidate(), and onDraw() maps progress onto a PathMeasure over a
 * near-full arc. onSizeChanged() rebuilds that arc for the real view size, so drawing only lines
 * up after it has run.
 */
package com.evvirel.iplaymtg.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;

public class LoadingView extends View implements ValueAnimator.AnimatorUpdateListener {
    private Paint paint;
    private Path path;
    private PathMeasure pathMeasure;
    /**
     * Animated value in the range 0 to 1, one full lap per 2-second cycle.
     */
    private float progress;
    private ValueAnimator animator;
    private int width, height;
    /**
     * Makes the pre-API-19 cancel in pauseAnimation() run at most once.
     */
    private boolean cancelled = false;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setup() runs while width and height are still 0, so the first arc has zero size until
        // onSizeChanged() replaces it.
        setup();
        animator.start();
    }

    private void setup() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // With a round cap, each 1-pixel segment drawn below shows as a 15-pixel dot.
        paint.setStrokeWidth(15);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        path = new Path();
        // The 10-pixel inset exceeds half the 15-pixel stroke, so the dot stays inside the view's
        // bounds.
        RectF oval = new RectF(-width * .5f + 10, -height * .5f + 10, width * .5f - 10, height * .5f - 10);
        // The arc starts at the top (-90 degrees) and runs clockwise, so progress 0 is the top of
        // the circle.
        path.addArc(oval, -90, 359.9f);
        pathMeasure = new PathMeasure(path, false);
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(this);
    }

    /**
     * Removes every update listener, this view included, so the animator keeps running but
     * progress stops changing and nothing redraws.
     */
    public void removeUpdateListeners() {
        if (animator != null )
         animator.removeAllUpdateListeners();
    }

    public void startAnimation() {
        // Restarts the existing animator, or builds a new 2-second looping one if it is null.
        try {
            if (animator != null)
                animator.start();
            else {
                animator = ValueAnimator.ofFloat(0f, 1f).setDuration(2000);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        progress = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                animator.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseAnimation() {
        try {
            // API 19 and above pause the animator; older versions cancel it once and the flag
            // blocks repeat cancels.
            if (Build.VERSION.SDK_INT >= 19) {
                animator.pause();
            } else {
                if (!cancelled) {
                    animator.cancel();
                    cancelled = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the view's centre so the centred arc rectangle lines up with the
        // view.
        canvas.translate(width / 2, height / 2);
        Path dst = new Path();
        if (progress >= 0.95)//绘制终点处的点
            canvas.drawPoint(0f, -height * .5f + 10, paint);
        // 各阶段依次贯穿：阶段越靠后，拖尾的点越多
        switch ((int) (progress / 0.05)) {
            case 0:
                break;
            // Each extra stage adds one trailing dot through fall-through: progress 0.12 gives
            // stage 2, so the case 2 and case 1 blocks each add one dot behind the head; stage 3
            // or above adds all three.
            default:
                // The trail offsets 0.15, 0.1 and 0.05 are scaled by (1 - progress), so the dots
                // bunch into the head as a lap ends: at progress 0.5 this dot sits at 0.425, at
                // 0.9 at 0.885.
                float stop = progress - (1 - progress) * 0.15f;
                // Ease-out mapping length x (2s - s squared): s = 0.5 lands three quarters of the
                // way round, so the dot moves fast at first and slows near the top.
                float value = -pathMeasure.getLength() * stop * stop + pathMeasure.getLength() * 2f * stop;
                pathMeasure.getSegment(value, value + 1, dst, true);
            case 2:
                stop = progress - (1 - progress) * 0.1f;
                value = -pathMeasure.getLength() * stop * stop + pathMeasure.getLength() * 2f * stop;
                pathMeasure.getSegment(value, value + 1, dst, true);
            case 1:
                stop = progress - (1 - progress) * 0.05f;
                value = -pathMeasure.getLength() * stop * stop + pathMeasure.getLength() * 2f * stop;
                pathMeasure.getSegment(value, value + 1, dst, true);
        }
        // The head dot uses the same easing on progress itself and is drawn on every frame.
        float value = -pathMeasure.getLength() * progress * progress + pathMeasure.getLength() * 2f * progress;
        pathMeasure.getSegment(value, 1 + value, dst, true);
        canvas.drawPath(dst, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only width is refreshed here; height is set in onSizeChanged().
        width = getMeasuredWidth();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size rebuilds the arc and its PathMeasure so segment lengths match the view.
        width = w;
        height = h;
        path = new Path();
        RectF ovale = new RectF(-width * .5f + 10, -height * .5f + 10, width * .5f - 10, height * .5f - 10);
        path.addArc(ovale, -90, 359.9f);
        pathMeasure = new PathMeasure(path, false);
    }
}
