/*
 * Computes item offsets for a RecyclerView grid so that the columns share the horizontal spacing
 * evenly, with or without an outer margin. The column index is the adapter position modulo
 * spanCount, so spanCount must be nonzero.
 */
package com.evvirel.iplaymtg.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;// 列数
    private int spacing;// 间隔
    //是否在网格四周边缘也留出间隔
    private boolean includeEdge;


    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // item位于第几列（column）
        int column = parent.getChildAdapterPosition(view) % spanCount;
        // 判断，设置左右间隔
        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns 0 to 2 get left/right offsets of 30/10,
            // 20/20 and 10/30. Every inner gap is then 10+20=30, and both outer edges get 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            //设置顶部间隔
            if (parent.getChildAdapterPosition(view) < spanCount) {
                outRect.top = spacing;
            }
            // 底部间隔
            outRect.bottom = spacing;
        } else {
            // With the same numbers and no edge, the offsets are 0/20, 10/10 and 20/0, and only
            // rows after the first get a top gap.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (parent.getChildAdapterPosition(view) >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

}
