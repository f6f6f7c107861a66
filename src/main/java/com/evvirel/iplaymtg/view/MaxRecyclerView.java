/*
 * Caps the list's measured height at a pixel value read from XML. The value is read once in the
 * attribute-taking constructors and stored in maxHeight, and onMeasure swaps in an AT_MOST height
 * spec whenever that value is positive. Without XML attributes the field stays 0 and measuring is
 * left to RecyclerView.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;

/**
 * A RecyclerView whose height is capped, like MyRelativeLayout, by the max height attribute
 * (rlay_maxHeight) of its layout. Zero or negative means no cap.
 */
public class MaxRecyclerView extends RecyclerView {

    private int maxHeight = 0;

    /**
     * No attributes are read here, so maxHeight stays 0 and the height is never capped.
     */
    public MaxRecyclerView(Context context) {
        super(context);
    }

    public MaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRLay);
        // getLayoutDimension gives pixels for a dimension, or -1 for match_parent and -2 for
        // wrap_content. Both are at most 0, so they leave the list uncapped.
        this.maxHeight = a.getLayoutDimension(R.styleable.MaxHeightRLay_rlay_maxHeight, this.maxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (this.maxHeight > 0) {
            // The incoming spec is replaced outright, even an EXACTLY one. With maxHeight 300px,
            // the list may measure smaller but never taller than 300px.
            heightSpec = MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
