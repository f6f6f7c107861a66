/*
 * Base for loader animations drawn inside a host view: the host sets the size, colour and
 * InvalidateListener, then calls createCircles, startAnimation and draw.
 */
package com.evvirel.iplaymtg.view.CircleLoader;

import android.graphics.Canvas;
import android.graphics.PointF;

public abstract class LoaderView {
    public int width;
    public int height;
    public PointF center;
    public int color;
    public int defaultWidth = 150;
    public int defaultHeight = 150;
    public InvalidateListener listener;

    public int getDefaultHeight() {
        return defaultHeight;
    }

    public int getDefaultWidth() {
        return defaultWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setInvalidateListener(InvalidateListener listener) {
        this.listener = listener;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // center is recreated from every new size, so 150 x 150 gives (75, 75); subclasses read it
        // in createCircles and draw.
        this.center = new PointF(width / 2.0f, height / 2.0f);
    }

    public abstract void draw(Canvas canvas);

    public abstract void createCircles();

    public abstract void startAnimation();

    public abstract void stopAnimation();
}
