/*
 * A GridView that reports the full height of its rows to its parent and can be told, through
 * setInterceptTouchEvent, to stop claiming drag gestures from its children.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGrideView extends GridView {
	// 是否拦截Touch事件的标志位
	private boolean interceptTouchEnabled = true;

	public MyGrideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGrideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGrideView(Context context) {
		super(context);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Only ACTION_MOVE is affected: with interception off the grid never takes over a drag, so
		// its children keep the gesture, while down, up and other events always go to GridView.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// 如果设置了不拦截touch事件，则在这里直接返回false
			if (!interceptTouchEnabled) {
				return false;
			} else {
				return super.onInterceptTouchEvent(ev);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with Integer.MAX_VALUE >> 2, the largest size that fits beside the mode bits,
		// lets the grid take the total height of its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}

	/**
	 * 是否拦截Touch事件
	 * 
	 * @param enabled
	 */
	public void setInterceptTouchEvent(boolean enabled) {
		interceptTouchEnabled = enabled;
	}

}
