/*
 * Provides a ListView that measures itself at the full height of its items, so a scrolling parent
 * can show every row.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class AutoHListView extends ListView {
    public AutoHListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Height is measured against an AT_MOST bound of 2^29 - 1 pixels instead of the parent's spec;
     * the width passes through.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大可用高度测量，使列表完整展开
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public AutoHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHListView(Context context) {
        super(context);
    }
}
