/*
 * Draws an invitation progress track whose stages depend on personCount. setPerson stores the
 * count, derives progress and redraws. onDraw works out how far a stroked line reaches and stamps
 * a marker bitmap at each stage the count has reached: the start, then 6, 9 and 20. Every marker
 * uses the same bitmap, which is clipped horizontally by progress. Progress is partial only for
 * counts 1 to 3.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;

import app.util3.AppUtils;
import app.util3.ScreenUtils;

public class InviteView extends View {

    /**
     * Screen width minus horizontal padding and a fixed 73dp; every horizontal position is a share
     * of this.
     */
    private int innerWidth;
    /**
     * Stage positions at 20% and 60% of innerWidth, set in initialize.
     */
    private int firstStepX;
    private int secondStepX;
    private int spacing;
    private int circleRadius;

    private Paint fillPaint;
    private Paint strokePaint;
    private Context context;

    /**
     * A fraction from 0 to 1 that controls how much of each marker is filled.
     */
    private float progress = 0;
    private int personCount;

    public InviteView(Context context) {
        super(context);
        initialize(context);
    }

    public InviteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public InviteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InviteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        // The width comes from the window rather than the measured view, and it is computed once
        // at construction.
        innerWidth = ScreenUtils.getWindowWidth(this.context) - getPaddingLeft() - getPaddingRight() - ScreenUtils.dp2px(this.context, 73);
        spacing = ScreenUtils.dp2px(this.context, 5);
        circleRadius = (int) (getResources().getDimension(R.dimen.invite_circle_width) / 2);
        firstStepX = innerWidth * 2 / 10;
        secondStepX = innerWidth * 6 / 10;

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(ScreenUtils.dp2px(this.context, 2));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setPathEffect(new CornerPathEffect(3));
        strokePaint.setColor(ContextCompat.getColor(context, R.color.color_1380f0));
    }

    /**
     * The marker is a square 2*spacing on each side. ClipDrawable levels run from 0 to 10000, so a
     * progress of 0.67 gives level 6700 and shows the left 67% of the drawable.
     */
    private Bitmap getRectangleBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(spacing * 2, spacing * 2, Bitmap.Config.ARGB_8888);
        ClipDrawable clipDrawable = new ClipDrawable(getResources().getDrawable(R.drawable.bg_white_360), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        clipDrawable.setBounds(new Rect(0, 0, spacing * 2, spacing * 2));
        clipDrawable.setLevel((int) (progress * 10000));
        Canvas canvas = new Canvas(bitmap);
        clipDrawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Nothing is drawn for a count of zero or less.
            if (personCount > 0) {
                int endX = 0;
                int cutWidth = ScreenUtils.dp2px(context, 2);
                int centerY = circleRadius;
                int circleMargin = ScreenUtils.dp2px(context, 6);
                // For 4 or 5 people the line grows through the first segment. For example, with
                // firstStepX 200, circleRadius 20, spacing 10 and circleMargin 12, a count of 4
                // gives (200-20-10)*0.5 = 85. Adding 40 and subtracting 12 gives endX 113.
                if (personCount > 3 && personCount <= 5) {
                    endX = (int) ((firstStepX - circleRadius - spacing) * AppUtils.divideDecimal(personCount - 3, 2, 2));
                    endX += circleRadius * 2 - circleMargin;
                } else if (personCount > 5 && personCount <= 8) {
                    endX = (int) (firstStepX - circleRadius - spacing + circleRadius * 2 + (firstStepX - circleRadius * 2) * AppUtils.divideDecimal(personCount - 6, 2, 2));
                } else if (personCount > 8) {
                    // From 20 people on, endX is fixed near the right edge. Counts 9 to 19 add
                    // (personCount-9)/10 of the third segment.
                    if (personCount >= 20) {
                        endX = innerWidth - 2 * (circleRadius + spacing) + cutWidth * (8 - 1) + ScreenUtils.dp2px(context, 1);
                    } else {
                        endX = (int) (firstStepX - circleRadius - spacing + firstStepX + circleRadius * 2 + (secondStepX - circleRadius * 4) * AppUtils.divideDecimal(personCount - 9, 10, 2));
                    }
                }
                // Counts up to 3 draw no line, only the partly filled first marker.
                if (personCount > 3) {
                    canvas.drawLine(circleMargin + spacing * 2, centerY, endX, centerY, strokePaint);
                }
                Bitmap bitmap = getRectangleBitmap();
                setLayerType(LAYER_TYPE_HARDWARE, null);
                canvas.drawBitmap(bitmap, circleMargin, circleMargin, fillPaint);
                // Each marker is offset left by one more cutWidth than the one before, at 20% and
                // 40% of innerWidth and then near the right edge.
                if (personCount >= 6) {
                    canvas.drawBitmap(bitmap, innerWidth * 2 / 10 + circleMargin - cutWidth, circleMargin, fillPaint);
                }
                if (personCount >= 9) {
                    canvas.drawBitmap(bitmap, innerWidth * 4 / 10 + circleMargin - cutWidth * 2, circleMargin, fillPaint);
                }
                if (personCount >= 20) {
                    canvas.drawBitmap(bitmap, innerWidth - circleRadius - cutWidth * 2 - ScreenUtils.dp2px(context, 1), circleMargin, fillPaint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For 1–3 people, progress is person/3 rounded to 2 places, so 2 gives 0.67. Above 3, progress
     * is set to full (1). A count of 0 or less is stored but does not trigger a
     * redraw.
     */
    public void setPerson(int person) {
        this.personCount = person;
        if (personCount > 0) {
            try {
                if (person <= 3) {
                    this.progress = (float) AppUtils.divideDecimal(person, 3, 2);
                } else {
                    if (this.progress < 1) {
                        this.progress = 1;
                    }
                }
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
