/*
 * Gives a RecyclerView the same nested-scroll switch, with the flag held in the public field
 * nestedEnabled and read through isNestedEnable. When the flag is false, starting, dispatching and
 * parent lookup for nested scrolling all return false and stopping is skipped, so the parent gets
 * no nested-scroll callbacks. Each scroll-state change clears focus from the host Activity's
 * focused view. Exceptions from the superclass during size changes are caught and printed.
 */
package com.evvirel.iplaymtg.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NoNestedRecyclerView2 extends RecyclerView {
    public boolean nestedEnabled = true;
    private Context context;

    public NoNestedRecyclerView2(Context context) {
        super(context);
        this.context = context;

    }

    public NoNestedRecyclerView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NoNestedRecyclerView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        if (!this.nestedEnabled)
            return false;
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow, int type) {
        if (!this.nestedEnabled)
            return false;
        return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    public boolean hasNestedScrollingParent(int type) {
        if (!this.nestedEnabled)
            return false;
        return super.hasNestedScrollingParent(type);
    }

    public boolean isNestedEnable() {
        return this.nestedEnabled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        try {
            if (context!=null) {
                // A non-Activity context throws ClassCastException here; the catch below prints it
                // and skips clearing focus.
                View view = ((Activity) context).getCurrentFocus();
                if (view!=null) {
                    view.clearFocus();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        try {
            super.onSizeChanged(w, h, oldw, oldh);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNestedEnable(boolean paramBoolean) {
        this.nestedEnabled = paramBoolean;
    }

    public boolean startNestedScroll(int axes, int type) {
        if (!this.nestedEnabled)
            return false;
        return super.startNestedScroll(axes, type);
    }

    public void stopNestedScroll(int type) {
        if (this.nestedEnabled)
            super.stopNestedScroll(type);
    }

    /**
     * Always returns true, regardless of actual focus, so any caller that checks focus sees this
     * view as focused.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
