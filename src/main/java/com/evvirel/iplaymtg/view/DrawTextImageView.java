/*
 * Draws its image and, when text is set, overlays a band along the bottom with the text drawn on
 * it. The setters store values that onDraw reads; the text color is a color resource id resolved
 * at draw time.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evvirel.iplaymtg.R;

public class DrawTextImageView extends ImageView {
    private String text = "";
    private float textSize = 30;
    private float posX = -1000;
    private float posY = -1000;
    private int textColorRes = R.color.home_item_color_bg;
    private int strokeWidth = 5;

    public DrawTextImageView(Context context) {
        super(context);
    }

    public DrawTextImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DrawTextImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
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
        if (!text.equals("")) {
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(textColorRes));
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(textSize);

            Paint shapePaint = new Paint();
            shapePaint.setColor(getResources().getColor(R.color.color_80000000));
            shapePaint.setStrokeWidth(strokeWidth);
            shapePaint.setStyle(Paint.Style.FILL);
            shapePaint.setTextSize(textSize);

            // The band spans the full width and the bottom 40 px of the canvas.
            canvas.drawRect(0, canvas.getHeight() - 40, canvas.getWidth(), canvas.getHeight(), shapePaint);
            // Centering assumes each character is textSize wide: width 300, size 30 and "abcd"
            // give x = 150 - 60 = 90. The baseline is 5 px above the bottom, inside the band.
            canvas.drawText(text, (canvas.getWidth() / 2) - ((textSize * text.length()) / 2), canvas.getHeight() - 5, paint);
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
