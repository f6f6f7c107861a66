/*
 * A GridLayoutManager that sets the RecyclerView's size from its content. For each item it
 * measures the view at adapter position 0. Along the scroll axis it adds that size once per group
 * of spanCount items, and it takes the cross size from the first item. An EXACTLY spec from the
 * parent replaces either result.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Scratch array of measured width and height shared across measureFirstItem calls; a failed
     * measure leaves the values from the previous call.
     */
    private int[] childSize = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * 测量第一个子View
     * @param position   View 对应的 rv adapter 中的position
     * @param widthSpec  宽度
     * @param heightSpec 高度
     * @param measureDimension 返回后的 长度
     */
    private void measureFirstItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measureDimension) {
        // The loop in onMeasure already keeps position below the count.
        if (position < getItemCount()) {
            try {
                // Position 0 is fetched whatever position is, so every item is sized like the
                // first one.
                View child = recycler.getViewForPosition(0);
                if (child != null) {
                    RecyclerView.LayoutParams childLp = (RecyclerView.LayoutParams) child.getLayoutParams();

                    // 根据 padding 值 调整widthSpec 和 heightSpec
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), childLp.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), childLp.height);

                    // 测量View 本身
                    child.measure(childWidthSpec, childHeightSpec);

                    // 获取到 View 的宽高，加上margin 就得到了完整的 width || height
                    measureDimension[0] = child.getMeasuredWidth() + childLp.leftMargin + childLp.rightMargin;
                    measureDimension[1] = child.getMeasuredHeight() + childLp.bottomMargin + childLp.topMargin;

                    // Returns the view to the recycler so layout can reuse it.
                    recycler.recycleView(child);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        int count = getItemCount();
        int spanCount = getSpanCount();
        for (int index = 0; index < count; index++) {
            // 利用 measureFirstItem 方法获取 子View的宽高
            measureFirstItem(recycler, index, View.MeasureSpec.makeMeasureSpec(index, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(index, View.MeasureSpec.UNSPECIFIED), childSize);

            // Example: vertical, spanCount 3, seven items, first item 100 tall with margins.
            // Indexes 0, 3 and 6 each add a row, so height is 300 and width is the first item's
            // width.
            if (getOrientation() == GridLayoutManager.HORIZONTAL) {
                if (index % spanCount == 0) {
                    // 只计算水平方向 第一行 的子 View 的宽度，来作为 rv 的整体宽度
                    width = width + childSize[0];
                }
                if (index == 0) {
                    // 取第一个子 view 的高度作为rv的高度
                    height = childSize[1];
                }
            } else {
                if (index % spanCount == 0) {
                    // 只计算垂直方向纵列的子 View 的高度，来作为 rv 的整体高度
                    height = height + childSize[1];
                }
                if (index == 0) {
                    // 取第一个子 view 的宽度作为rv的宽度
                    width = childSize[0];
                }
            }
        }

        // 如果没有设置 整体的宽高模式（如 match_parent 和具体值13dp）就测量并重置整体的 宽高
        width = widthMode != View.MeasureSpec.EXACTLY ? width : widthSize;
        height = heightMode != View.MeasureSpec.EXACTLY ? height : heightSize;
        // With no items both sizes stay 0 unless the matching spec is EXACTLY.
        setMeasuredDimension(width, height);
    }
}
