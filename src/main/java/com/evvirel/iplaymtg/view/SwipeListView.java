package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView whose rows swipe sideways: a swipe to the left slides a row over by the width of its
 * last child (the buttons kept past the right edge), a swipe to the right or a touch on another
 * row closes it again.
 */
public class SwipeListView extends ListView {
	private int touchSlop;
	private float downX, downY;
	private View downView;
	private View openView;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			int position = pointToPosition((int) downX, (int) downY);
			downView = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			if (openView != null && openView != downView) {
				openView.scrollTo(0, 0);
				openView = null;
			}
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			if (downView != null && Math.abs(dx) > touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
				if (dx < 0 && downView instanceof ViewGroup && ((ViewGroup) downView).getChildCount() > 1) {
					ViewGroup row = (ViewGroup) downView;
					row.scrollTo(row.getChildAt(row.getChildCount() - 1).getWidth(), 0);
					openView = row;
				} else {
					downView.scrollTo(0, 0);
					openView = null;
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
