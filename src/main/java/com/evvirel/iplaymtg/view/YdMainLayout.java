/*
 * Main content pane of YdDrawerLayout. Once linked by setDragLayout, it swallows every touch while
 * the drawer is not closed. A tap release then closes the drawer, unless openDrawer just flagged
 * an edge open, in which case only the flag is cleared.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class YdMainLayout extends RelativeLayout {

	private YdDrawerLayout dragLayout;

	public YdMainLayout(Context context) {
		super(context);
	}

	public YdMainLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YdMainLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDragLayout(YdDrawerLayout dragLayout) {
		this.dragLayout = dragLayout;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the drawer is open or being dragged, children get no touches.
		if (dragLayout != null && dragLayout.getmStatus() != YdDrawerLayout.Status.Close) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(dragLayout!= null && dragLayout.getmStatus() != YdDrawerLayout.Status.Close){
			if(event.getAction() == MotionEvent.ACTION_UP){
				// The first release after openDrawer only resets the flag, so the opening gesture
				// does not close the drawer.
				if(dragLayout.getEdgeStatus() == YdDrawerLayout.EdgeTouched.Edge){
					dragLayout.setEdgeStatus(YdDrawerLayout.EdgeTouched.UnEdge);
				}else{
					dragLayout.closeDrawer();
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
