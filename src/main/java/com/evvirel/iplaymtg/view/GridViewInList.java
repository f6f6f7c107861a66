/*
 * Lets a GridView sit inside a scrolling parent by measuring the height of all its rows and
 * ignoring drag moves.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class GridViewInList extends GridView {

    public GridViewInList(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Drag moves are reported as unhandled, so the grid never scrolls itself, while taps still
        // work.
        if(ev.getAction()==MotionEvent.ACTION_MOVE){
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, hence the shift. AT_MOST with this
        // bound makes the grid measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public GridViewInList(Context pContext) {
        super(pContext);
    }

    public GridViewInList(Context pContext, AttributeSet pAttrs, int defStyleAttr) {
        super(pContext, pAttrs, defStyleAttr);
    }

}
