/*
 * Base for drawable shapes: each instance owns an anti-aliased Paint, and the setters forward
 * colour, alpha, style and stroke width to it, so subclasses only implement draw.
 */
package com.evvirel.iplaymtg.view.CircleLoader;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class GraphicObject {
    public Paint paint;

    public GraphicObject() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public abstract void draw(Canvas canvas);

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }
}
