/*
 * Lays out a menu child and a main child on top of each other, and lets the main child be dragged
 * right to reveal the menu. The first inflated child is the menu and the next is the main layout,
 * and when shading is on a translucent black shade is inserted between them. ViewDragHelper
 * callbacks keep offset within 0..maxOffset, lay the children out again and report progress
 * through dispatchOffset to an optional DragListener. openDrawer and closeDrawer start a smooth
 * slide that computeScroll advances on each frame. YdMainLayout reads getmStatus and the edge
 * status to decide whether to swallow taps.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvirel.iplaymtg.R;

import app.util3.AnalyticsTracker;

public class YdDrawerLayout extends FrameLayout
{
	/**
	 * Current left edge of the main layout in pixels, kept within 0..maxOffset, and the only input
	 * to getmStatus.
	 */
	private int offset;
	/**
	 * Set in onSizeChanged to 70% of the menu width, so a 1000px menu gives 700.
	 */
	private int maxOffset;

	private ImageView shadeView;
	private boolean shadeEnabled = true;
	private ViewDragHelper dragHelper;
	private LinearLayout menuLayout;
	private YdMainLayout mainLayout;

	/**
	 * Measured menu size, also used as the bounds of the main layout and the shade.
	 */
	private int drawerWidth,drawerHeight;
	/**
	 * Cached result of getmStatus; dispatchOffset compares the old value with a fresh one to spot
	 * Open and Close transitions.
	 */
	private Status status = Status.Close;

	/**
	 * Set to Edge by openDrawer so that YdMainLayout ignores the next ACTION_UP instead of closing
	 * the drawer again.
	 */
	private EdgeTouched edgeStatus = EdgeTouched.UnEdge;
	
	private Context context;

	private View dimView;

	public static enum Status { Drag, Open, Close }
	public static enum EdgeTouched {Edge, UnEdge}
	
	private DragListener dragListener;
	
	public void setmDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	private GestureDetectorCompat gestureDetector;

	private SharedPreferences prefs;

	public YdDrawerLayout(Context context) {
		this(context, null);
	}
	
	public YdDrawerLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
		this.context = context;
	}

	public YdDrawerLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Used only in onInterceptTouchEvent to tell horizontal scrolls from vertical ones.
		gestureDetector = new GestureDetectorCompat(context, new MyOnGestureListener());
		prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		// dragCallback is a field initializer, which runs after super(), so it is already set
		// here.
		dragHelper = ViewDragHelper.create(this, dragCallback);
	}

	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();

		if (shadeEnabled){
			shadeView = new ImageView(context);
			ColorDrawable drawable = new ColorDrawable(Color.argb(156, 0, 0, 0));
			shadeView.setImageDrawable(drawable);
			LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, 
                    LayoutParams.MATCH_PARENT);
			// Index 1 places the shade above the menu and below the main layout, which moves the
			// main layout to index 2.
			addView(shadeView, 1, params);
		}

		menuLayout = (LinearLayout)this.getChildAt(0);
		// The main layout is expected to be a YdMainLayout so that it can query this drawer's
		// status.
		mainLayout = (YdMainLayout) this.getChildAt(shadeEnabled ? 2 : 1);
		mainLayout.setDragLayout(this);
		menuLayout.setClickable(true);
    	mainLayout.setClickable(true);
    	dimView = this.findViewById(R.id.dv_bg);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		drawerWidth = menuLayout.getMeasuredWidth();
		drawerHeight = menuLayout.getMeasuredHeight();
		// For example, a 1080px-wide menu gives a maxOffset of 756.
		maxOffset = (int) (drawerWidth * 0.7f);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b)
	{
		menuLayout.layout(0 , 0, drawerWidth, drawerHeight);
		mainLayout.layout(offset , 0, offset + drawerWidth, drawerHeight);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Intercepts only when the drag helper agrees and the gesture detector reports a scroll at
		// least as horizontal as vertical. A down event alone is never intercepted, because
		// SimpleOnGestureListener.onDown returns false.
		return dragHelper.shouldInterceptTouchEvent(ev)&&gestureDetector.onTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// Any exception from the drag helper is printed and swallowed, and the event is still
			// reported as unhandled.
			dragHelper.processTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback(){

		@Override
		public boolean tryCaptureView(View child, int pointerId)
		{
			// Any child, including the menu, may be captured and dragged.
			return true;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx)
		{
			// The bounds are checked with offset plus dx rather than left. For example, offset
			// 690, dx 20 and maxOffset 700 return 700.
			if(offset + dx < 0)
				return 0;
			if (offset + dx > maxOffset)
				return maxOffset;
			return left;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left,
				int top, int dx, int dy)
		{
			// The main layout reports its absolute left. For the menu, left is added to offset,
			// and the menu is snapped back to 0 below.
			if (changedView == mainLayout)
			{
				offset = left;
			} else
			{
				offset += left;
			}
			
			if(offset < 0)
				offset = 0;
			else if(offset > maxOffset)
				offset = maxOffset;
			
			if(shadeEnabled)
				shadeView.layout(offset, 0, offset + drawerWidth, drawerHeight);
			// A dragged menu is pinned in place while the main layout moves to the new offset.
			if (changedView == menuLayout)
			{
				menuLayout.layout(0, 0, drawerWidth, drawerHeight);
				mainLayout.layout(offset, 0, offset + drawerWidth, drawerHeight);
			}
			dispatchOffset(offset);
		}

		@Override
		public void onViewReleased(View releasedChild,
				float xvel, float yvel)
		{
			super.onViewReleased(releasedChild, xvel, yvel);
			if(releasedChild == mainLayout){
				// Opens only for a rightward fling past 30% of maxOffset. With a maxOffset of 700,
				// offset must exceed 210.
				if(xvel > 0 && offset > maxOffset*0.3){
					openDrawer();
				}else{
					closeDrawer();
				}
			}else{
				closeDrawer();
			}
		}

		@Override
		public void onEdgeTouched(int edgeFlags, int pointerId)
		{
			super.onEdgeTouched(edgeFlags, pointerId);
			openDrawer();
		}
	};

	@Override
	public void computeScroll()
	{
		// Each step moves mainLayout and calls onViewPositionChanged, which keeps offset and the
		// listener up to date until settling ends.
		if (dragHelper.continueSettling(true))
		{
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}


	public void openDrawer(){
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("Open_Setting_State"));
		moveToOpen(true);
		// Marks the open as gesture-started so that the lifting finger does not close the drawer
		// through YdMainLayout.
		edgeStatus = EdgeTouched.Edge;
		AnalyticsTracker.getInstance().trackSimpleEvent(context, "sidebar_open");
	}

	public void closeDrawer(){
		moveToClosed(true);
	}

	public void moveToOpen(boolean smoothSlide)
	{
		if (smoothSlide)
		{
			if (dragHelper.smoothSlideViewTo(mainLayout, maxOffset, 0))
			{
				ViewCompat.postInvalidateOnAnimation(this);
			}
			dimView.setVisibility(View.VISIBLE);
		} else
		{
			// The instant path sets offset and the layout directly and leaves dimView untouched.
			offset = maxOffset;
			mainLayout.layout(maxOffset, 0, maxOffset + drawerWidth, drawerHeight);
			dispatchOffset(maxOffset);

		}
	}
	public void moveToClosed(boolean smoothSlide)
	{
		if (smoothSlide)
		{
			if (dragHelper.smoothSlideViewTo(mainLayout, 0, 0))
			{
				ViewCompat.postInvalidateOnAnimation(this);
			}
			dimView.setVisibility(View.GONE);
		} else
		{
			offset = 0;
			mainLayout.layout(0, 0, drawerWidth , drawerHeight);
			dispatchOffset(0);
		}
	}

	/**
	 * Derives status from offset alone: 0 is Close, maxOffset is Open, anything between is Drag.
	 */
	public Status getmStatus() {
		if(offset == 0){
			status = Status.Close;
		}else if(offset == maxOffset){
			status = Status.Open;
		}else{
			status = Status.Drag;
		}
		return status;
	}

	public void setEdgeStatus(EdgeTouched edgeStatus) {
		this.edgeStatus = edgeStatus;
	}
	
	public EdgeTouched getEdgeStatus() {
		return edgeStatus;
	}

	public ViewGroup getmMainLayout() {
		return mainLayout;
	}

	public ViewGroup getmMenuLayout() {
		return menuLayout;
	}

	public class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
								float distanceX, float distanceY) {

			// A tie in distance counts as horizontal.
			return Math.abs(distanceY) > Math.abs(distanceX) ? false : true;

		}
	}

	// Hook for slide progress; currently does nothing
	private void onSlide(float aProgress)
    {
    }

	private void dispatchOffset(int offset){
		if(dragListener == null) return;
		// For example, offset 350 with a maxOffset of 700 gives 0.5.
		float progress = (float)offset / (float)maxOffset;
		onSlide(progress);
		// lastStatus is read before getmStatus overwrites status. onClose and onOpen fire only on
		// a change into that state, and every other move, including entering Drag, calls onDrag.
		Status lastStatus = status;
		if(lastStatus != getmStatus()&&status == Status.Close){
			dragListener.onClose();
		}else if(lastStatus != getmStatus()&&status == Status.Open){
			dragListener.onOpen();
		}else{
			dragListener.onDrag(progress);
		}
	}
	
	public interface DragListener {
		void onOpen();
		void onClose();
		void onDrag(float percent);
	}
}
