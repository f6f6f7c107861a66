/*
 * A LinearLayoutManager that sizes the RecyclerView to fit all its items rather than the parent's
 * space. onMeasure measures the view at adapter position 0 once per item and adds that size along
 * the orientation. It takes the cross size from the first pass. An EXACTLY spec from the parent
 * replaces either result, so content sizing only applies to wrap-style specs.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "FullyLinearLayoutManager";
    /**
     * Holds the last measured width and height; a failed measure leaves the earlier values in
     * place.
     */
    private int[] childSize = new int[2];

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * 测量第一个子View
     * @param position   View 对应的 rv adapter 中的position
     * @param widthSpec  宽度
     * @param heightSpec 高度
     * @param measureDimension 返回后的 长度
     */
    private void measureFirstItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measureDimension) {
        try {
            // Always position 0, so each item counts with the first item's size.
            View child = recycler.getViewForPosition(0);
            if (child != null) {
                RecyclerView.LayoutParams childLp = (RecyclerView.LayoutParams) child.getLayoutParams();

                // 根据 padding 调整宽高
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), childLp.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), childLp.height);

                // 测量View 本身
                child.measure(childWidthSpec, childHeightSpec);

                // 获取到 View 的宽高，加上margin 就得到了完整的 width || height
                measureDimension[0] = child.getMeasuredWidth() + childLp.leftMargin + childLp.rightMargin;
                measureDimension[1] = child.getMeasuredHeight() + childLp.bottomMargin + childLp.topMargin;

                // Hands the view back to the recycler for reuse during layout.
                recycler.recycleView(child);
            }
        } catch (Exception e) {

        } finally {
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // 获取到 rv 的 宽高度模式
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        // 获取到 rv 的 宽高度值
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        for (int index = 0; index < getItemCount(); index++) {
            // 利用 measureFirstItem 方法获取 子View的宽高
            measureFirstItem(recycler, index, View.MeasureSpec.makeMeasureSpec(index, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(index, View.MeasureSpec.UNSPECIFIED), childSize);

            // Example: horizontal, four items, first item 120 wide and 80 tall with margins,
            // giving width 480 and height 80.
            if (getOrientation() == LinearLayoutManager.HORIZONTAL) {

                // 水平方向累加子View宽度，取第一个子View高度作为 rv 的高度
                width = width + childSize[0];
                if (index == 0) {
                    height = childSize[1];
                }

            } else {
                // 只计算垂直方向纵列的子 View 高度，作为 rv 的整体高度
                height = height + childSize[1];
                if (index == 0) {
                    width = childSize[0];
                }
            }
        }

        // 如果没有设置 整体的宽高模式（如 match_parent 和具体值13dp）就测量并重置整体的 宽高
        width = widthMode != View.MeasureSpec.EXACTLY ? width : widthSize;
        height = heightMode != View.MeasureSpec.EXACTLY ? height : heightSize;
        // With no items both sizes are 0 unless the spec is EXACTLY.
        setMeasuredDimension(width, height);
    }
}
