/*
 * An ExpandableListView whose only change to the framework view is in onMeasure, where it sizes
 * its height to fit all its rows instead of the height its parent offers. Every other method only
 * calls the superclass, several of them redeclared as public. As a result the list reports its
 * full content height to its parent, and the parent decides how much of it is visible.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

public class MyExpandableListView extends ExpandableListView {

	/**
	 * The constructors only pass their arguments on to ExpandableListView.
	 */
	public MyExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
	}

	/**
	 * Returns false when the group was already collapsed.
	 */
	public boolean collapseGroup(int groupPos) {
		return super.collapseGroup(groupPos);
	}

	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	/**
	 * Returns false when the group was already expanded.
	 */
	public boolean expandGroup(int groupPos) {
		return super.expandGroup(groupPos);
	}

	public ExpandableListAdapter getExpandableListAdapter() {
		return super.getExpandableListAdapter();
	}

	/**
	 * Turns a flat row index into a packed group and child position; getFlatListPosition converts
	 * a packed position back.
	 */
	public long getExpandableListPosition(int flatListPosition) {
		return super.getExpandableListPosition(flatListPosition);
	}

	public int getFlatListPosition(long packedPosition) {
		return super.getFlatListPosition(packedPosition);
	}

	public long getSelectedId() {
		return super.getSelectedId();
	}

	/**
	 * The selection is returned as a packed position, not a flat index.
	 */
	public long getSelectedPosition() {
		return super.getSelectedPosition();
	}

	public boolean isGroupExpanded(int groupPosition) {
		return super.isGroupExpanded(groupPosition);
	}

	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
	}

	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
	}

	/**
	 * Replaces the height spec with AT_MOST and the largest size a MeasureSpec can hold. The top
	 * two bits store the mode, so Integer.MAX_VALUE >> 2, which is 536870911, fits the size field
	 * without touching them. With AT_MOST the list measures its rows and takes their total height;
	 * the width spec passes through unchanged.
	 */
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	public void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}

	public void onRtlPropertiesChanged(int layoutDirection) {
		super.onRtlPropertiesChanged(layoutDirection);
	}

	/**
	 * The saved state records which groups are expanded, and onRestoreInstanceState reapplies it.
	 */
	public Parcelable onSaveInstanceState() {
		return super.onSaveInstanceState();
	}

	public boolean performItemClick(View v, int position, long id) {
		return super.performItemClick(v, position, id);
	}

	public void setChildDivider(Drawable childDivider) {
		super.setChildDivider(childDivider);
	}

	public void setChildIndicator(Drawable childIndicator) {
		super.setChildIndicator(childIndicator);
	}

	public void setChildIndicatorBounds(int left, int right) {
		super.setChildIndicatorBounds(left, right);
	}

	public void setChildIndicatorBoundsRelative(int start, int end) {
		super.setChildIndicatorBoundsRelative(start, end);
	}

	public void setGroupIndicator(Drawable groupIndicator) {
		super.setGroupIndicator(groupIndicator);
	}

	public void setIndicatorBounds(int left, int right) {
		super.setIndicatorBounds(left, right);
	}

	public void setIndicatorBoundsRelative(int start, int end) {
		super.setIndicatorBoundsRelative(start, end);
	}

	public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
		super.setOnChildClickListener(onChildClickListener);
	}

	public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
		super.setOnGroupClickListener(onGroupClickListener);
	}

	public void setOnGroupCollapseListener(OnGroupCollapseListener onGroupCollapseListener) {
		super.setOnGroupCollapseListener(onGroupCollapseListener);
	}

	public void setOnGroupExpandListener(OnGroupExpandListener onGroupExpandListener) {
		super.setOnGroupExpandListener(onGroupExpandListener);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		super.setOnItemClickListener(listener);
	}

	public boolean setSelectedChild(int groupPosition, int childPosition, boolean shouldExpandGroup) {
		return super.setSelectedChild(groupPosition, childPosition, shouldExpandGroup);
	}

	public void setSelectedGroup(int groupPosition) {
		super.setSelectedGroup(groupPosition);
	}

	public MyExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public void addView(View child) {
		super.addView(child);
	}

	public boolean expandGroup(int groupPos, boolean animate) {
		return super.expandGroup(groupPos, animate);
	}

	/**
	 * Returns the list adapter the view builds around the expandable one; getExpandableListAdapter
	 * returns the adapter given to setAdapter.
	 */
	public ListAdapter getAdapter() {
		return super.getAdapter();
	}

	/**
	 * The framework rejects a plain ListAdapter here with a RuntimeException; rows are supplied
	 * through the ExpandableListAdapter overload.
	 */
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	public MyExpandableListView(Context context) {
		super(context);

	}

	/**
	 * The view wraps this adapter in its own flat list adapter, which is what getAdapter returns.
	 */
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
	}

}
