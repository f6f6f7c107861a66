/*
 * Wraps RecyclerView so that nested scrolling with a parent can be switched off at runtime. A
 * single flag, set by setNestedEnable or by writing the public field, gates every nested-scroll
 * entry point. When the flag is false, the view reports no parent, starts nothing and dispatches
 * nothing, so a scrolling parent never sees this list's drags. Each scroll-state change also
 * clears focus in the host Activity, and exceptions from the superclass during size changes are
 * caught and printed.
 */
package com.evvirel.iplaymtg.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NoNestedRecyclerView extends RecyclerView {
    public boolean isNestedEnable = true;
    private Context context;

    public NoNestedRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public NoNestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public NoNestedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    /**
     * Returning false tells RecyclerView that no parent consumed any pre-scroll distance, so the
     * list keeps the whole delta for itself.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        if (!this.isNestedEnable)
            return false;
        return super.dispatchNestedPreScroll(dx,dy,consumed,offsetInWindow,type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow, int type) {
        if (!this.isNestedEnable)
            return false;
        return super.dispatchNestedScroll(dxConsumed,dyConsumed,dxUnconsumed,dyUnconsumed,offsetInWindow,type);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        if (!this.isNestedEnable)
            return false;
        return super.hasNestedScrollingParent(type);
    }

    public boolean isNestedEnable() {
        return this.isNestedEnable;
    }

    /**
     * Runs after the superclass has handled the new state. The context is cast to Activity; a
     * non-Activity context throws ClassCastException, which is caught and printed, and focus is
     * left untouched.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        try {
            if (context!=null) {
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
        this.isNestedEnable = paramBoolean;
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        if (!this.isNestedEnable)
            return false;
        return super.startNestedScroll(axes,type);
    }

    /**
     * Forwarded only while enabled, so a nested scroll that began while enabled and ends after the
     * flag turns false is not stopped through this view.
     */
    @Override
    public void stopNestedScroll(int type) {
        if (this.isNestedEnable)
            super.stopNestedScroll(type);
    }

    /**
     * Reports focused on every call, whatever the real focus state is.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
