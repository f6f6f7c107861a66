/*
 * ViewPager whose height follows its pages. onMeasure measures each child with unbounded height
 * and records each child's height by child index in map. It then forces the pager to the tallest
 * of those heights, never below 300dp. resetHeight later applies one page's recorded height
 * through the layout params and sets pageHeightSet, after which onMeasure passes the incoming
 * height spec through unchanged.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.util3.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class ResizeViewPager extends ViewPager {
	/**
	 * Page heights keyed by index; onMeasure and addHeight write them and resetHeight reads them.
	 */
	private Map<Integer, Integer> map = new HashMap<>();
	private int currentPage;
	private boolean pageHeightSet;


	public ResizeViewPager(@NonNull Context context) {
		super(context,null);
	}

	public ResizeViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeight(int position, int height){
		map.put(position, height);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//取所有子view中最高的高度作为当前的高度，至少300dp
		int height = ScreenUtils.dp2px(getContext(), 300);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int h = child.getMeasuredHeight();
			if(h > height) height = h;
			// Overwrites any height that addHeight stored for the same index.
			map.put(i, h);
		}
		Log.e("ResizeViewPager", "h:" + height);

		// Until resetHeight sets a page height, EXACTLY makes super lay out at the tallest child height, never below 300dp.
		if (!pageHeightSet) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void resetHeight(int current){
		currentPage = current;
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
		// Acts only when the map holds more entries than the index; with heights for 0 and 1
		// stored, resetHeight(2) changes nothing.
		if (map.size() > currentPage) {
			if (layoutParams == null) {
				layoutParams = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, map.get(current));
			} else {
				layoutParams.height = map.get(current);
			}
			Log.d("ResizeViewPager",current+"          "+layoutParams.height);
			// Set before setLayoutParams so the measure that follows keeps the new layout height
			// instead of forcing the tallest-child height.
			pageHeightSet = true;
			setLayoutParams(layoutParams);
		}

	}
}
