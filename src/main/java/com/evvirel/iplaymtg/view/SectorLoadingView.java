/*
 * Draws a white pie wedge that grows clockwise from twelve o'clock, inside a thin circular
 * outline. The wedge angle comes from setSweepAngle, which takes a fraction, or from the update
 * listener of an infinite three-second 0 to 360 animator. Each angle change calls invalidate so
 * onDraw repaints.
 */
package com.evvirel.iplaymtg.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class SectorLoadingView extends View {
    private Paint paint;
    /**
     * The outline stroke width and inset are raw pixels, not dp.
     */
    private int strokeWidth = 2;
    private int strokeInset = 1;
    private RectF bounds;
    private RectF ovalBounds;
    private ValueAnimator animator;

    public SectorLoadingView(Context context) {
        super(context);
        initPaintAndAnimator();
    }

    public SectorLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaintAndAnimator();
    }

    private float sweepAngle;
    private float density;

    private void initPaintAndAnimator() {
        if (paint == null) {
            paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setDither(true);
        }

        if (animator == null) {
            animator = ObjectAnimator.ofFloat(0.0f, 360.0f);
            animator.setDuration(3000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each animation frame stores the angle in degrees and triggers a redraw.
                    sweepAngle = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds are cached on the first draw, using the view size at that moment.
        if(bounds == null) {
            bounds = new RectF(0, 0, getWidth(), getHeight());
        }
        // 绘制扇形
        paint.setStyle(Paint.Style.FILL);
        // A start angle of -90 is twelve o'clock, and useCenter true closes the arc through the
        // centre into a filled wedge.
        canvas.drawArc(bounds, -90, sweepAngle, true, paint);
        if (density == 0.0f)
            density = getResources().getDisplayMetrics().density;

        // 绘制描边
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        if (ovalBounds == null) {
            ovalBounds = new RectF();
            // Each side is inset by strokeWidth - strokeInset = 1px. A 100x100 view gives an oval
            // of (1,1,99,99), and the 2px stroke centred on it spans 0 to 2, staying inside the
            // view.
            ovalBounds.set(bounds.left + strokeWidth - strokeInset,
                    bounds.top + strokeWidth - strokeInset,
                    bounds.right - strokeWidth + strokeInset
                    , bounds.bottom - strokeWidth + strokeInset);
        }
        canvas.drawOval(ovalBounds, paint);
    }

    public void setSweepAngle(float sweepAngle) {
        // The argument is a fraction of a full turn: 0.25 becomes 90 degrees, a quarter wedge.
        this.sweepAngle = sweepAngle * 360;
        invalidate();
    }
}
