/*
 * Draws three filled balls side by side and pulses them while a load runs, by redrawing every
 * frame with each ball scaled from a 750 ms cycle that lags 120 ms per ball. The refresh layout
 * drives it: onStartAnimator records a start time, switches the paint to the animating colour and
 * sets the flag that makes dispatchDraw keep invalidating, and onFinish clears the flag and
 * restores the idle colour. setPrimaryColors supplies theme colours only where none was set
 * explicitly.
 */
package com.evvirel.iplaymtg.view.refresh;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.evvirel.iplaymtg.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class BallPulseFooter extends SimpleComponent implements RefreshFooter {

    public int idleColor = 0xffE75946;
    public int animateColor = 0xffE75946;
    public float ballSpacing;
    public Paint paint;

    public long animationStartTime = 0;
    public boolean animating = false;
    public boolean primaryColorSet;
    public boolean secondaryColorSet;
    public TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        setMinimumHeight(SmartUtil.dp2px(40));
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BallPulseFooter);
        paint = new Paint();
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        spinnerStyle = SpinnerStyle.DEFAULT;
        // The attribute is an index into SpinnerStyle.values, falling back to the default style's
        // ordinal.
        spinnerStyle = SpinnerStyle.values[ta.getInt(R.styleable.BallPulseFooter_srlBackgroundStyle, spinnerStyle.ordinal)];
        if (ta.hasValue(R.styleable.BallPulseFooter_srlIdleColor)) {
            setIdleColor(ta.getColor(R.styleable.BallPulseFooter_srlIdleColor, 0));
        }
        if (ta.hasValue(R.styleable.BallPulseFooter_srlAnimatingColor)) {
            setAnimateColor(ta.getColor(R.styleable.BallPulseFooter_srlAnimatingColor, 0));
        }
        ta.recycle();

        ballSpacing = SmartUtil.dp2px(5);


    }
    @Override
    public void dispatchDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();
        // Three diameters and two gaps must fit the shorter side, so radius is (min side − 2 gaps)
        // / 6; e.g. height 120 px and spacing 15 px give a radius of 15.
        final float radius = (Math.min(width, height) - (ballSpacing * 2)) / 6;
        // Centre of the left ball; with width 1080 and the numbers above, the three centres land
        // at 495, 540 and 585.
        final float x = width / 2f - (radius * 2 + ballSpacing);
        final float y = height / 2f;
        final float dur = 750;
        final float step = 120;
        final long time = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            // Each ball lags the previous one by 120 ms, so the pulse ripples left to right;
            // fraction is the position in a 750 ms cycle, e.g. t = 900 gives 150 / 750 = 0.2, and
            // it is 0 until t turns positive.
            final long t = time - animationStartTime - (i + 1) * (int)step;
            float fraction = t > 0 ? t % (long) dur / dur : 0;
            final float offsetY = interpolator.getInterpolation(fraction);

            canvas.save();
            canvas.translate(x + (radius * 2 + ballSpacing) * i, y);
            // Scale falls from 1 to 0.3 over the first half of the interpolated cycle and climbs
            // back over the second half, so 0.25 and 0.75 both give 0.65.
            if (offsetY < 0.5) {
                float scale = 1 - offsetY * 2 * (1 - 0.3f);
                canvas.scale(scale, scale);
            } else {
                float scale = offsetY * 2 * (1 - 0.3f) - (1 - 0.3f * 2);
                canvas.scale(scale, scale);
            }
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
        if (animating) {
            invalidate(); //若正在刷新，循环绘制来驱动动画
        }
    }

    public BallPulseFooter setIdleColor(@ColorInt int color) {
        idleColor = color;
        secondaryColorSet = true;
        if (!animating) {
            paint.setColor(color);
        }
        return this;
    }

    public BallPulseFooter setAnimateColor(@ColorInt int color) {
        animateColor = color;
        primaryColorSet = true;
        if (animating) {
            paint.setColor(color);
        }
        return this;
    }

    public BallPulseFooter applySpinnerStyle(SpinnerStyle style) {
        this.spinnerStyle = style;
        return this;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        // Theme colours fill in only colours not set explicitly; the animating colour needs at
        // least two entries, and each flag is reset afterwards so a later theme change can apply
        // again.
        if (!primaryColorSet) {
            if (colors.length > 1) {
                setAnimateColor(colors[0]);
                primaryColorSet = false;
            }
        }
        if (!secondaryColorSet) {
            if (colors.length > 1) {
                setIdleColor(colors[1]);
            } else if (colors.length > 0) { //凑好漂亮颜色（将主题色稍微浅化和透明度）
                setIdleColor(ColorUtils.compositeColors(0x99ffffff, colors[0]));
            }
            secondaryColorSet = false;
        }

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        onStartAnimation(layout, height, maxDragHeight);
    }

    public void onStartAnimation(@NonNull RefreshLayout layout, int height, int headerHeight) {
        // A repeat call returns early so the start time, and with it the pulse phase, does not
        // jump.
        if (animating) return;
        invalidate();
        animating = true;
        animationStartTime = System.currentTimeMillis();
        paint.setColor(animateColor);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The returned 0 is the delay in milliseconds the layout waits before closing the footer.
        animating = false;
        animationStartTime = 0;
        paint.setColor(idleColor);
        return 0;
    }

}
