/*
 * Wraps two paints that share one text size and typeface: a black outline paint and a white fill
 * paint drawn over it.
 */
package app.vision.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Draws text in white with a black outline, so labels stay readable over a camera frame.
 */
public class BorderedTextRenderer {
    private final Paint interiorPaint;
    private final Paint exteriorPaint;

    public BorderedTextRenderer(float textSize) {
        interiorPaint = new Paint();
        interiorPaint.setTextSize(textSize);
        interiorPaint.setColor(Color.WHITE);
        interiorPaint.setStyle(Paint.Style.FILL);
        interiorPaint.setAntiAlias(true);

        exteriorPaint = new Paint();
        exteriorPaint.setTextSize(textSize);
        exteriorPaint.setColor(Color.BLACK);
        exteriorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The outline width is an eighth of the text size, for example 4 px for 32 px text.
        exteriorPaint.setStrokeWidth(textSize / 8);
        exteriorPaint.setAntiAlias(true);
    }

    /**
     * Set on both paints so the outline keeps matching the glyph shapes of the fill.
     */
    public void setTypeface(Typeface typeface) {
        interiorPaint.setTypeface(typeface);
        exteriorPaint.setTypeface(typeface);
    }

    /**
     * The order matters: the outline goes first and the white fill on top, leaving only the outer
     * edge of the stroke visible.
     */
    public void drawText(Canvas canvas, float x, float y, String text) {
        canvas.drawText(text, x, y, exteriorPaint);
        canvas.drawText(text, x, y, interiorPaint);
    }
}
