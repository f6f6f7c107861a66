/*
 * Draws its image and, when text is set, paints a filled oval over the whole view with the text
 * near the bottom edge. The setters store values that onDraw reads; the text color is a color
 * resource id resolved at draw time.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evvirel.iplaymtg.R;

public class DrawTextCircleImageView extends ImageView {
    private String text = "";
    private float textSize = 15;
    private float posX = -1000;
    private float posY = -1000;
    private int textColorRes = R.color.home_item_color_bg;
    private int strokeWidth = 5;

    public DrawTextCircleImageView(Context context) {
        super(context);
    }

    public DrawTextCircleImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DrawTextCircleImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void setPosition(float x, float y) {
        this.posX = x;
        this.posY = y;
        this.drawableStateChanged();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With empty text only the image is drawn.
        if (!text.equals("")) {
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(textColorRes));
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(textSize);

            Paint shapePaint = new Paint();
            shapePaint.setColor(getResources().getColor(R.color.verse_shape));
            shapePaint.setStrokeWidth(strokeWidth);
            shapePaint.setStyle(Paint.Style.FILL);

            RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            // A full 360-degree arc with useCenter fills the oval inscribed in the canvas bounds.
            canvas.drawArc(rectF, 0, 360, true, shapePaint);
            // Centering assumes each character is textSize wide: width 200, size 15 and "abc" give
            // x = 100 - 22.5 = 77.5. The baseline sits 30 px above the bottom.
            canvas.drawText(text, (canvas.getWidth() / 2) - ((textSize * text.length()) / 2), canvas.getHeight() - 30, paint);
        }
    }

    public void setDrawText(String text) {
        this.text = text;
        this.drawableStateChanged();
    }

    /**
     * Takes a color resource id, not a color value.
     */
    public void setDrawTextColorResourse(int resid) {
        this.textColorRes = resid;
        this.drawableStateChanged();
    }

    public void setDrawTextSize(float size) {
        this.textSize = size;
        this.drawableStateChanged();
    }

    public void setDrawTextStrokeWidth(int width) {
        this.strokeWidth = width;
        this.drawableStateChanged();
    }
}
