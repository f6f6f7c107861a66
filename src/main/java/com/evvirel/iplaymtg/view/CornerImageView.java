/*
 * Builds a rounded-rectangle path from the current size and radius on every draw and clips all of
 * the view's drawing to it, background included. The radius starts at 4dp converted to pixels;
 * setRadius takes pixels and redraws.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.util3.ScreenUtils;

/**
 * Image view whose image and background are clipped to a rectangle with rounded corners.
 */
public class CornerImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = ScreenUtils.dp2px(context, 4.0F);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        clipPath.reset();
        // The path is rebuilt on each pass, so size changes need no extra handling.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving and restoring around super.draw keeps the clip from affecting anything drawn on
        // this canvas afterwards.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
