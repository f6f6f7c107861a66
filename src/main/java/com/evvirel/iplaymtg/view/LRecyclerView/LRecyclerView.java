/*
 * Adds nothing to RecyclerView. Each constructor only passes its arguments on, so it behaves like
 * RecyclerView, including when inflated from layout XML.
 */
package com.evvirel.iplaymtg.view.LRecyclerView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView of the card lists, fed through an LRecyclerViewAdapter.
 */
public class LRecyclerView extends RecyclerView {

    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * defStyle is passed on as the default style attribute.
     */
    public LRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
