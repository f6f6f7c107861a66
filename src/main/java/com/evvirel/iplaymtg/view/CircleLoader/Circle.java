/*
 * Circle with a centre and radius, drawn with the paint inherited from GraphicObject, so that
 * class's setters control its colour, alpha and style.
 */
package com.evvirel.iplaymtg.view.CircleLoader;

import android.graphics.Canvas;
import android.graphics.PointF;

public class Circle extends GraphicObject {
    private PointF center;
    private float radius;


    public Circle() {
        center = new PointF();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(center.x, center.y, radius, paint);
    }

    public void setCenter(float x, float y) {
        center.set(x, y);
    }

    public void setRadius(float r) {
        this.radius = r;
    }
}
