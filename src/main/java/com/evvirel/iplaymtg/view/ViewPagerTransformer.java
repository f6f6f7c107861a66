/*
 * Shrinks ViewPager pages as they move away from the center, reducing height more than width.
 */
package com.evvirel.iplaymtg.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ViewPagerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE_Y = 0.8f;
    private static final float MIN_SCALE_X = 0.95f;
    private static final float MAX_POSITION = 1.0f;

    @Override
    public void transformPage(@NonNull View view, float position) {
        if (position < -1) {
            view.setScaleY(MIN_SCALE_Y);
            view.setScaleX(MIN_SCALE_X);
        } else if (position <= MAX_POSITION) {
            // Scale rises linearly to 1 at position 0. At position 0.5, scaleY is 0.8 + 0.5 × 0.2
            // = 0.9 and scaleX is 0.95 + 0.5 × 0.05 = 0.975. At ±1 both reach the minimums used
            // outside this range, so there is no jump at the edges.
            float scaleY = MIN_SCALE_Y + (MAX_POSITION - Math.abs(position)) * (1 - MIN_SCALE_Y);
            float scaleX = MIN_SCALE_X + (MAX_POSITION - Math.abs(position)) * (1 - MIN_SCALE_X);
            view.setScaleY(scaleY);
            view.setScaleX(scaleX);
        } else {
            view.setScaleY(MIN_SCALE_Y);
            view.setScaleX(MIN_SCALE_X);
        }
    }
}
