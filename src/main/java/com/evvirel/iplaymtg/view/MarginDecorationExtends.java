package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the same margin (in pixels) on every side of each item of a list or grid.
 */
public class MarginDecorationExtends extends RecyclerView.ItemDecoration {

    private final int margin;

    public MarginDecorationExtends(Context context, int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(margin, margin, margin, margin);
    }
}
