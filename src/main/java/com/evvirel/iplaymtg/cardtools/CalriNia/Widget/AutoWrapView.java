/*
 * Lays out its children left to right in rows, wrapping to a new row when the next child would
 * reach the right edge. onMeasure runs the same wrap walk as onLayout to total the height, and
 * both read the spacing fields, which hold pixels and default to 5 dp.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.util3.ScreenUtils;

public class AutoWrapView extends ViewGroup {

    private int horizontalSpacing;
    private int verticalSpacing;

    /**
     * @param horizontalSpacing 水平间距，单位dp
     * @param verticalSpacing   垂直间距，单位dp
     */
    public void setSpacing(int horizontalSpacing, int verticalSpacing) {
        // Converts both dp values to pixels; the new spacing is used by the next measure and
        // layout pass.
        this.horizontalSpacing = ScreenUtils.dp2px(getContext(), horizontalSpacing);
        this.verticalSpacing = ScreenUtils.dp2px(getContext(), verticalSpacing);
    }

    public AutoWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalSpacing = ScreenUtils.dp2px(context, 5);
        verticalSpacing = ScreenUtils.dp2px(context, 5);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        final int max = r - l;
        int totalWidth = 0, totalHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // A child whose right edge would reach or pass the width starts a new row, moved down
            // by this child's height plus the vertical spacing. Example with 300 px width, 100 px
            // children and 5 px spacing: children start at 0 and 105, the third would end at 310,
            // so it starts the next row at x 0.
            if (totalWidth + width >= max) {
                totalWidth = 0;
                totalHeight += height + verticalSpacing;
            }
            child.layout(totalWidth, totalHeight, totalWidth + width, totalHeight + height);
            totalWidth += width + horizontalSpacing;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int totalHeight = 0;
        int totalWidth = 0;
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(0, 0);
        } else {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                // The first child's height is the first row's height; each wrap then adds the
                // wrapping child's height, matching how onLayout steps rows.
                if (i == 0) {
                    totalHeight = height;
                }
                if (totalWidth + width >= w) {
                    totalWidth = 0;
                    totalHeight += height + verticalSpacing;
                }
                totalWidth += width + horizontalSpacing;
            }
            setMeasuredDimension(w, totalHeight);
        }
    }
}
