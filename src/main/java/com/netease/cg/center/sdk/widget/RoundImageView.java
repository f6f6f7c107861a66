package com.netease.cg.center.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.netease.cloudgame.center.R;

@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {

    private boolean circle = false;
    private int radius = 0;

    private Path clipPath = null;

    public RoundImageView(Context context) {
        super(context);
    }

    /**
     * With no attributes the view keeps its defaults: no circle and radius 0.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundImageView, 0, 0);
        circle = typedArray.getBoolean(R.styleable.RoundImageView_circle, false);
        radius = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_radius, 0);
        typedArray.recycle();
    }

    // Builds the clip path from the drawable's bounds mapped through the image matrix.
    private void updateClipPath() {
        if (getDrawable() == null) {
            clipPath = null;
            return;
        }
        int dw = getDrawable().getIntrinsicWidth();
        int dh = getDrawable().getIntrinsicHeight();
        clipPath = new Path();

        // Circle mode wins over the corner radius when both are set.
        if (circle) {
            // For a 200x100 drawable the centre (100, 50) is mapped through the image matrix into
            // view coordinates, and the circle radius of 50 is scaled by the same matrix.
            float[] pt = new float[]{dw / 2, dh / 2};
            getImageMatrix().mapPoints(pt);
            float radius = getImageMatrix().mapRadius(Math.min(dw, dh) / 2f);
            clipPath.addCircle(pt[0], pt[1], radius, Path.Direction.CCW);
        } else if (radius > 0) {
            RectF rect = new RectF(0, 0, dw, dh);
            // Mapping the bounds makes the rounded corners follow the drawn image rather than the
            // view edges.
            getImageMatrix().mapRect(rect);
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so it follows the current drawable, size and image
        // matrix.
        updateClipPath();
        // The path stays null when there is no drawable, and then the view draws unclipped.
        if (clipPath != null) {
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        // Clearing the path forces onDraw to rebuild it with the new setting.
        clipPath = null;
        invalidate();
    }

    public void setRaius(int radius) {
        this.radius = radius;
        clipPath = null;
        invalidate();
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }
}
