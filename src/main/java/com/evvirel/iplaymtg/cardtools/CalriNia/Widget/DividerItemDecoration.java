/*
 * Sets spacing around grid or list items: a left inset by column, a top offset for the first row,
 * and a bottom gap for each row, with a separate bottom gap for the last row. The two-argument
 * constructor keeps one column and no horizontal spacing.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.Widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    // GridView 列数
    private int spanCount = 1;

    // 水平方向的间距
    private int horizontalSpacing = 0;

    // 垂直方向底部的间距
    private int bottomSpacing = 0;

    /**
     * Applied as the top inset of every item in the first row only.
     */
    private int topOffset = 0;

    private int lastRowBottomOffset = 0;

    /**
     * 类的构造函数
     *
     * @param spanCount         GridView的列数
     * @param horizontalSpacing 水平方向的间距，单位px
     * @param bottomSpacing     垂直方向底部的间距，单位px
     */
    public DividerItemDecoration(int spanCount, int horizontalSpacing, int bottomSpacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    /**
     * 类的构造函数
     *
     * @param bottomSpacing 垂直方向底部的间距，单位px
     * @param topOffset     垂直方向顶部的偏移量
     */
    public DividerItemDecoration(int bottomSpacing, int topOffset) {
        this.bottomSpacing = bottomSpacing;
        this.topOffset = topOffset;
    }

    public DividerItemDecoration(int spanCount, int horizontalSpacing, int bottomSpacing, int topOffset,int lastRowBottomOffset) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.bottomSpacing = bottomSpacing;
        this.topOffset = topOffset;
        this.lastRowBottomOffset = lastRowBottomOffset;
    }

    public void setLastRowBottomOffset(int lastRowBottomOffset) {
        this.lastRowBottomOffset = lastRowBottomOffset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The left inset grows with the column: with 3 columns and 30 px spacing, columns 0, 1 and
        // 2 get 0, 10 and 20 px. The right side is never set.
        int column = position % spanCount;  // 列数
        // item的左边距等于 （horizontalSpacing * 相对于均分宽度）
        outRect.left = horizontalSpacing * column / spanCount;

        if (position < spanCount) { // 如果是第一行，则显示顶部的间距
            outRect.top = topOffset;
        }
        int size = parent.getLayoutManager().getItemCount();
        // The last row starts at size minus the remainder. Example: 10 items in 3 columns leave 1
        // over, so item 9 alone gets lastRowBottomOffset; 9 items divide evenly, the bound is 9
        // minus 3, which is 6, and items 6 to 8 get it.
        if (size % spanCount > 0) {
            if (position >= size - size % spanCount) {
                outRect.bottom = lastRowBottomOffset;
            }else{
                outRect.bottom = bottomSpacing;
            }
        }else{
            if (position >= size - spanCount + size % spanCount) {
                outRect.bottom = lastRowBottomOffset;
            }else{
                outRect.bottom = bottomSpacing;
            }
        }
    }
}
