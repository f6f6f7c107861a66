/*
 * Flow layout: children are placed left to right and wrap onto a new row when the next one would
 * pass the available width. onMeasure groups the children into rows and records each row's height
 * in fields that onLayout then reads. Layout therefore depends on a measure pass having run first.
 * Sizes include each child's margins, which is why the group hands out MarginLayoutParams.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class GoodsViewGroup extends ViewGroup {
    /**
     * Rows of children and their heights, index for index; rebuilt by every onMeasure and read by
     * onLayout.
     */
    private List<List<View>> rows = new ArrayList<>();
    private List<Integer> rowHeights = new ArrayList<>();
    private String tag = "TAG";

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Margin params let the MarginLayoutParams casts in measuring and layout succeed for
        // children inflated from XML.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public GoodsViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GoodsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsViewGroup(Context context) {
        super(context);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        List<List<View>> allViews = new ArrayList<>();
        int curL = getPaddingLeft();
        int curT = getPaddingTop();
        int rowCount = rows.size();
        for (int row = 0; row < rowCount; row++) {
            List<View> list = rows.get(row);
            int rowHeight = rowHeights.get(row);
            for (int i = 0; i < list.size(); i++) {
                View childView = list.get(i);
                // GONE children are not positioned and do not advance the cursor.
                if (childView.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childView.getLayoutParams();
                //计算childView的left,top,right,bottom
                int childLeft = curL + marginLayoutParams.leftMargin;
                int childTop = curT + marginLayoutParams.topMargin;
                int childRight = childLeft + childView.getMeasuredWidth();
                int childBottom = childTop + childView.getMeasuredHeight();
                childView.layout(childLeft, childTop, childRight, childBottom);
                // Moves the cursor past the child and both of its horizontal margins.
                curL += childView.getMeasuredWidth() + marginLayoutParams.rightMargin + marginLayoutParams.leftMargin;
            }
            curL = getPaddingLeft();
            // Each row's height is its tallest child plus that child's vertical margins, as
            // recorded by onMeasure.
            curT += rowHeight;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cleared first because measure can run more than once before layout.
        rows.clear();
        rowHeights.clear();
        //获取宽度测量模式和值
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        //获取高度测量模式和值
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthSize, heightSize);
        //获得ViewGroup中子View的数目
        int cCount = getChildCount();
        //当前行的宽度（含左右padding）
        int lineWidth = getPaddingLeft() + getPaddingRight();
        //当前行的高度
        int lineHeight = 0;
        List<View> row = new ArrayList<>();
        //ViewGroup的内容宽度
        int contentWidth = 0;
        //遍历ViewGroup中的所有childView
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            //测量childView
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) child.getLayoutParams();
            //childView的宽度
            int childWidth = child.getMeasuredWidth() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            //childView的高度
            int childHeight = child.getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            //当前行中的宽度是否大于ViewGroup中的宽度
            if (!row.isEmpty() && lineWidth + childWidth > widthSize) {
                contentWidth = Math.max(contentWidth, lineWidth);
                lineWidth = getPaddingLeft() + childWidth + getPaddingRight();
                //添加当前行的childView
                rows.add(row);
                rowHeights.add(lineHeight);
                row = new ArrayList<>();
                row.add(child);
                lineHeight = childHeight;
            } else {
                lineHeight = Math.max(lineHeight, childHeight);
                row.add(child);
                lineWidth += childWidth;
            }
            //最后一个childView
            if (i == cCount - 1) {
                // The last row never reaches the wrap branch, so its width is counted here.
                contentWidth = Math.max(contentWidth, lineWidth);
            }
        }
        // The open row is always added, so with no children there is one empty row of height 0.
        rowHeights.add(lineHeight);
        rows.add(row);
        int contentHeight = getPaddingTop();
        for (int i = 0; i < rowHeights.size(); i++) {
            contentHeight += rowHeights.get(i);
        }
        int twoHeight = contentHeight + getPaddingBottom();
        // Width and height follow the content, padding included, unless the spec is EXACTLY. With
        // no children the width is 0 and the height is the vertical padding.
        setMeasuredDimension(widthMode != MeasureSpec.EXACTLY ? contentWidth : widthSize,
                heightMode == MeasureSpec.EXACTLY ? heightSize : twoHeight);
    }
}
