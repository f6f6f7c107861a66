package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * ListView whose rows slide sideways to show a panel of the width given to init (dp): slide opens
 * a row (closing the one open before); a touch on the list, or sliding the open row again, moves
 * it back, and the callback hears onMoveBack when it is closed and onMoveUp when one opens.
 */
public class SlideListView extends ListView {

	public interface OnMoveBackCallBack {
		void onMoveBack();

		void onMoveUp();
	}

	private int slideWidth;
	public View activeView;
	private Scroller scroller;
	private OnMoveBackCallBack callBack;

	public SlideListView(Context context) {
		super(context);
		scroller = new Scroller(context);
	}

	public SlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public SlideListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
	}

	public void init(int widthDp) {
		slideWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp,
				getResources().getDisplayMetrics());
	}

	public void setOnMoveBackCallBack(OnMoveBackCallBack callBack) {
		this.callBack = callBack;
	}

	public void slide(View itemView) {
		if (activeView != null) {
			boolean same = activeView == itemView;
			moveBack();
			if (same) {
				return;
			}
		}
		activeView = itemView;
		scroller.startScroll(itemView.getScrollX(), 0, slideWidth - itemView.getScrollX(), 0);
		invalidate();
		if (callBack != null) {
			callBack.onMoveUp();
		}
	}

	private void moveBack() {
		if (activeView != null) {
			activeView.scrollTo(0, 0);
			scroller.forceFinished(true);
			// The callers read activeView in onMoveBack to refresh the row that closes.
			if (callBack != null) {
				callBack.onMoveBack();
			}
			activeView = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && activeView != null) {
			moveBack();
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (activeView != null && scroller.computeScrollOffset()) {
			activeView.scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
