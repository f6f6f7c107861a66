package com.evvirel.iplaymtg.tool.camear;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Square frame drawn where the camera preview was touched while it focuses. It turns green when
 * the focus succeeds and is hidden again a moment after the focus ends.
 */
public class FocusView extends View {

    private static final long HIDE_DELAY = 800;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float halfSize;
    private float centerX = -1;
    private float centerY = -1;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            centerX = -1;
            centerY = -1;
            invalidate();
        }
    };

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        halfSize = 35 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.WHITE);
    }

    /** Shows the frame centred on (x, y), in this view's coordinates. */
    public void beginFocus(float x, float y) {
        removeCallbacks(hideRunnable);
        centerX = x;
        centerY = y;
        paint.setColor(Color.WHITE);
        invalidate();
    }

    /** Colours the frame by the focus result and hides it shortly after. */
    public void endFocus(boolean success) {
        paint.setColor(success ? Color.GREEN : Color.RED);
        invalidate();
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, HIDE_DELAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (centerX < 0 || centerY < 0) {
            return;
        }
        canvas.drawRect(centerX - halfSize, centerY - halfSize, centerX + halfSize, centerY + halfSize, paint);
    }
}
