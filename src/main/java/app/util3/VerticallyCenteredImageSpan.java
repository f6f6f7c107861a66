/*
 * Image span that draws its drawable centered on the text line's vertical midpoint instead of on
 * the baseline.
 */
package app.util3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class VerticallyCenteredImageSpan extends ImageSpan {

    public VerticallyCenteredImageSpan(Bitmap b) {
        super(b);
    }

    public VerticallyCenteredImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The midpoint is the baseline plus half of descent+ascent: y=100, ascent -40 and descent
        // 10 give 85, so a drawable 30 high with bounds from 0 starts at 70.
        int transY = ((y + y + fm.descent + fm.ascent) / 2) -
                drawable.getBounds().bottom / 2;

        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
