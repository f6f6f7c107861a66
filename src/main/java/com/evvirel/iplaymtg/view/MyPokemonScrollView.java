/*
 * A ScrollView that takes over the touch stream once the finger has moved vertically more than the
 * system touch slop since the down event, so a drag that turns into a scroll stops reaching the
 * children. Other actions, and moves within the slop, fall through to ScrollView's own
 * interception.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class MyPokemonScrollView extends ScrollView {

    private int downX;
    private int downY;
    private int touchSlop;

    public MyPokemonScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyPokemonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyPokemonScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ((int) ev.getRawX());
                downY = ((int) ev.getRawY());
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Raw screen Y is compared with the Y of the down event. For example, with a slop
                // of 16, a move 20 pixels from downY returns true.
                int mY = moveY - downY;
                if (Math.abs(mY)>touchSlop){
                    return true;
                }else {
                    return super.onInterceptTouchEvent(ev);
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
