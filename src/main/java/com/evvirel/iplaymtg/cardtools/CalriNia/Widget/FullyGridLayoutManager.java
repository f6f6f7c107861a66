/*
 * Sizes a grid RecyclerView to its content by measuring each item through the recycler and adding
 * up one item's extent per row (vertical) or per column (horizontal). onMeasure runs the loop and
 * calls measureItem for each position. measureItem writes that item's size plus margins into the
 * shared itemSize buffer, which onMeasure reads straight after the call. Each measured view goes
 * back to the recycler. A dimension whose spec is EXACTLY keeps the parent's size; otherwise the
 * summed content size is used.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {
	/**
	 * Scratch buffer {width, height} that measureItem fills and onMeasure reads in the same
	 * iteration; between calls it still holds the last measured item's size.
	 */
	private int[] itemSize = new int[2];

	public FullyGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	public FullyGridLayoutManager(Context context, int spanCount, int orientation,
								  boolean reverseLayout) {//参数4表示是否反转方向(由下到上)
		super(context, spanCount, orientation, reverseLayout);
	}

	public FullyGridLayoutManager(Context context, AttributeSet attrs,
								  int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
		int width = 0;
		int height = 0;

		int widthMode = View.MeasureSpec.getMode(widthSpec);
		int heightMode = View.MeasureSpec.getMode(heightSpec);
		int widthSize = View.MeasureSpec.getSize(widthSpec);
		int heightSize = View.MeasureSpec.getSize(heightSpec);

		final int items = getItemCount();
		int spanCount = getSpanCount();

		for (int i = 0; i < items; i ++) {
			measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), itemSize);
			if (getOrientation() == VERTICAL) {
				// Only the first item of each row adds to the height, so each row counts as tall
				// as its first item; with spanCount 3 and 7 items, items 0, 3 and 6 add, giving
				// three rows.
				if (i % spanCount == 0) {
					height += itemSize[1];
				}
				// Width comes from item 0 alone: one cell's width including its margins.
				if (i == 0) {
					width = itemSize[0];
				}
			}else {
				if (i % spanCount == 0) {
					width += itemSize[0];
				}
				if (i == 0) {
					height = itemSize[1];
				}
			}
		}

		// With no items, width and height stay 0, so any dimension that is not EXACTLY measures as
		// 0.
		setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSize : width,
				heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
	}

	private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimensions) {
		if (position < getItemCount()) {
			try {
				View view = recycler.getViewForPosition(position);

				if (view != null) {

					// The cast expects the recycler to have attached RecyclerView.LayoutParams,
					// whose margins are added below.
					ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

					// The child spec combines the given spec, this manager's padding and the
					// item's requested size.
					final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
							getPaddingLeft() + getPaddingRight(),
							layoutParams.width);

					final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
							getPaddingTop() + getPaddingBottom(),
							layoutParams.height);

					view.measure(childWidthSpec, childHeightSpec);

					dimensions[0] = view.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
					dimensions[1] = view.getMeasuredHeight() + layoutParams.bottomMargin + layoutParams.topMargin;

					// Hands the view back to the recycler so it can be reused for the real layout
					// pass.
					recycler.recycleView(view);
				}
			}catch (Exception e){
				e.printStackTrace();
			}

		}
	}
}
