/*
 * A LinearLayoutManager whose smooth scroll keeps the default per-pixel speed but caps the
 * distance used for timing at 3000 pixels. Any longer distance is timed as if it were 3000 pixels.
 * Exceptions from starting a smooth scroll or from laying out children are printed and swallowed.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class FastScrollManger extends LinearLayoutManager {
    public FastScrollManger(Context context) {
        super(context);
    }

    public FastScrollManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        try{
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

                @Override
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return super.calculateSpeedPerPixel(displayMetrics);
                }

                @Override
                public int calculateTimeForScrolling(int dx) {
                    // Example: dx 8000 is timed as 3000, while dx 1200 keeps its own time.
                    if (dx > 3000)
                        dx = 3000;
                    return super.calculateTimeForScrolling(dx);
                }

                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // Direction comes from the outer manager, so orientation and reverseLayout are
                    // respected.
                    return FastScrollManger.this
                            .computeScrollVectorForPosition(targetPosition);
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A failure inside the default layout is printed instead of reaching RecyclerView.
        try{
            super.onLayoutChildren(recycler, state);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
