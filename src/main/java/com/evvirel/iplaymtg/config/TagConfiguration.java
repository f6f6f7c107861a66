/*
 * Holds the left-right and top-bottom spacing between child views. Both values are read once from
 * TagCloudLayout layout attributes in the constructor. Setters can change them afterwards, and the
 * getters return whatever was last set.
 */
package com.evvirel.iplaymtg.config;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.evvirel.iplaymtg.R;

public class TagConfiguration {
    private static final int DEFAULT_HORIZONTAL_SPACING = 5;
    private static final int DEFAULT_VERTICAL_SPACING = 10;

    /**
     * 子view的左右间距
     */
    private int horizontalSpacing;
    /**
     * 子view的上下间距
     */
    private int verticalSpacing;

    /**
     * Any attribute absent from attrs falls back to its default; for example, no
     * tagVerticalSpacing gives 10.
     */
    public TagConfiguration(Context context, AttributeSet attrs) {
        // 从布局属性中读取配置信息
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TagCloudLayout);
        try {
            // The defaults are raw pixels, not dp.
            horizontalSpacing = array.getDimensionPixelSize(R.styleable.TagCloudLayout_tagHorizontalSpacing, DEFAULT_HORIZONTAL_SPACING);
            verticalSpacing = array.getDimensionPixelSize(R.styleable.TagCloudLayout_tagVerticalSpacing, DEFAULT_VERTICAL_SPACING);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            array.recycle();
        }
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }
}
