/*
 * Provides a GridView that measures itself to the height of all its rows rather than a scrollable
 * window, for use where an outer container does the scrolling. Only onMeasure changes behavior.
 * Every other override calls the same GridView method with the same arguments and returns its
 * result, so in all other ways the class acts as a plain GridView.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.GridView;
import android.widget.ListAdapter;

public class AutoHGridView extends GridView {

    /**
     * Each constructor passes straight to GridView with no extra setup.
     */
    public AutoHGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the parent's height constraint with an AT_MOST bound of Integer.MAX_VALUE >> 2,
     * which is 2^29 - 1 pixels and fits in a measure spec's size bits. In AT_MOST mode GridView
     * adds up a height for each row and reports that total, so the grid grows to fit its content.
     * The width spec passes through unchanged.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大可用高度测量，使网格完整展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public AutoHGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHGridView(Context context) {
        super(context);
    }

    @Override
    public void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        super.attachLayoutAnimationParameters(child, params, index, count);
    }

    @Override
    public int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public int getColumnWidth() {
        return super.getColumnWidth();
    }

    @Override
    public int getGravity() {
        return super.getGravity();
    }

    @Override
    public int getHorizontalSpacing() {
        return super.getHorizontalSpacing();
    }

    /**
     * The annotation keeps the column count visible to view debugging tools, as on the GridView
     * method it overrides.
     */
    @ViewDebug.ExportedProperty
    @Override
    public int getNumColumns() {
        return super.getNumColumns();
    }

    @Override
    public int getRequestedColumnWidth() {
        return super.getRequestedColumnWidth();
    }

    @Override
    public int getRequestedHorizontalSpacing() {
        return super.getRequestedHorizontalSpacing();
    }

    @Override
    public int getStretchMode() {
        return super.getStretchMode();
    }

    @Override
    public int getVerticalSpacing() {
        return super.getVerticalSpacing();
    }

    /**
     * Layout itself is unchanged; only the measured height differs from a plain GridView.
     */
    @Override
    public void layoutChildren() {
        super.layoutChildren();
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
    }

    @Override
    public void onInitializeAccessibilityNodeInfoForItem(View view, int position, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfoForItem(view, position, info);
    }

    /**
     * Key handling is GridView's own, so arrow keys still move the selection.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setColumnWidth(int columnWidth) {
        super.setColumnWidth(columnWidth);
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        super.setHorizontalSpacing(horizontalSpacing);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
    }

    @Override
    public void setRemoteViewsAdapter(Intent intent) {
        super.setRemoteViewsAdapter(intent);
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
    }

    @Override
    public void setStretchMode(int stretchMode) {
        super.setStretchMode(stretchMode);
    }

    @Override
    public void setVerticalSpacing(int verticalSpacing) {
        super.setVerticalSpacing(verticalSpacing);
    }

    @Override
    public void smoothScrollByOffset(int offset) {
        super.smoothScrollByOffset(offset);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
    }

    @Override
    public ListAdapter getAdapter() {
        return super.getAdapter();
    }

    /**
     * Setting an adapter triggers a new layout pass, which runs onMeasure again, so the full
     * height follows the new item count.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

}
