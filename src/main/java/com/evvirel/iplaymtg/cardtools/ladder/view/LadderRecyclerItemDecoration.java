/*
 * Sets item spacing for a one-column or multi-column list: a left inset that grows with the column
 * index, a top margin for the first row and a gap below every item. The first constructor sets the
 * columns and spacing and leaves topMargin at 0. The second keeps one column and no left inset.
 */
package com.evvirel.iplaymtg.cardtools.ladder.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LadderRecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount = 1;
    private int leftSpacing = 0; //两列时的间隔
    private int dividerHeight = 0;  //divider高度
    private int topMargin = 0; //RecyclerView距离顶部距离

    public LadderRecyclerItemDecoration(int spanCount, int leftSpacing, int dividerHeight) {
        this.spanCount = spanCount;
        this.leftSpacing = leftSpacing;
        this.dividerHeight = dividerHeight;
    }

    public LadderRecyclerItemDecoration(int dividerHeight, int topMargin) {
        this.dividerHeight = dividerHeight;
        this.topMargin = topMargin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The column is position % spanCount. With 2 columns and 20 px spacing, column 0 gets 0 px
        // and column 1 gets 10 px.
        outRect.left = leftSpacing * (position % spanCount) / spanCount;
        // Positions below spanCount make up the first row, so each item in that row gets the top
        // margin.
        if (position < spanCount) {
            outRect.top = topMargin;
        }
        outRect.bottom = dividerHeight;
    }
}
