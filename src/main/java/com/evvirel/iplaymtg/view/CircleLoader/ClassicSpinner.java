/*
 * Spinner of eight circles in a ring whose alpha pulses in turn. createCircles must run after
 * LoaderView.setSize, because it reads the size and centre.
 */
package com.evvirel.iplaymtg.view.CircleLoader;

import android.animation.ValueAnimator;
import android.graphics.Canvas;

public class ClassicSpinner extends LoaderView{
    private int circleCount = 8;
    private Circle[] circles;
    private ValueAnimator[] animators = new ValueAnimator[circleCount];

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < circleCount; i++) {
            canvas.save();
            // Every circle sits at the top centre, and rotating by 45 degrees per index about the
            // centre spreads the eight around the ring.
            canvas.rotate(45 * i, center.x, center.y);
            circles[i].draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void createCircles() {
        // A 150 x 150 view gives r = 15, with each circle centred at (75, 15), touching the top
        // edge.
        float r = (Math.min(width, height) / 10.0f);
        circles = new Circle[circleCount];
        for (int i = 0; i < circleCount; i++) {
            circles[i] = new Circle();
            circles[i].setCenter(center.x, r);
            circles[i].setColor(color);
            // Set after setColor, because Paint.setColor also replaces the alpha.
            circles[i].setAlpha(126);
            circles[i].setRadius(r);
        }
    }

    @Override
    public void startAnimation() {
        // Cancels earlier animators so that repeated calls don't stack pulses.
        stopAnimation();
        for (int i = 0; i < circleCount; i++) {
            final int index = i;

            ValueAnimator alphaAnim = animators[i] = ValueAnimator.ofInt(126, 255, 126);
            alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnim.setDuration(1000);
            alphaAnim.setStartDelay(120 * i);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    circles[index].setAlpha((Integer) animation.getAnimatedValue());
                    listener.onInvalidate();
                }
            });
            alphaAnim.start();
        }
    }

    @Override
    public void stopAnimation() {
        for (ValueAnimator alphaAnim : animators) {
            if (alphaAnim != null) alphaAnim.cancel();
        }
    }
}
