/*
 * A RecyclerView that records where on screen the latest touch event happened and otherwise
 * handles touches unchanged.
 */
package com.evvirel.iplaymtg.gamecenter.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {
    private int rawX = 0;
    private int rawY = 0;

    private JudegeNestedScrollView scrollView;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getRawX and getRawY give screen coordinates, not coordinates relative to this view, and
        // are cut to int; every dispatched event, of any action, overwrites the stored pair before
        // normal dispatch.
        int rawX = (int)ev.getRawX();
        int rawY = (int)ev.getRawY();
        ev.getAction();
        this.rawX = rawX;
        this.rawY = rawY;
        return super.dispatchTouchEvent(ev);
    }

    public XRecyclerView(@NonNull Context context) {
        super(context);
    }

    public XRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
