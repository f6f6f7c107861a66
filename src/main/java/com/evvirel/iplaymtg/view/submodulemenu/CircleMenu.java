/*
 * Shows a central image with up to six item images on a circle around it, and pages through the
 * items each time the center is tapped. The attribute constructor reads the screen size from the
 * "iplaymtg" preferences to fix the center point, item size and ring radius. init() must run
 * before layout or any click: it adds the center as child 0 and the first page of items after it.
 * onLayout places each item at an angle from the degrees table via computeChildFrame, and
 * clickCenter rebuilds the items with a fly-out animation. Touches near the left and right screen
 * edges are taken by this view rather than passed to the items.
 */
package com.evvirel.iplaymtg.view.submodulemenu;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MainActivity;
import com.evvirel.iplaymtg.view.SlidingLayout;

public class CircleMenu extends ViewGroup {
	private Context myContext;

	private String[] SUB_MODULES;
	private int[] ITEM_DRAWABLES;

	private String module;
	private int mChildSize = 170;
	private int mChildPadding = 20;
	/**
	 * Distance from the center to each item's center, one item size plus padding so items clear
	 * the center image; 190 until the attribute constructor recomputes it.
	 */
	private int mRadius = mChildSize + mChildPadding;

	private int centerX;
	private int centerY;
	private int pageNum;
	private int totalPage;

	private ImageView center;

	// Angles of the items around the center, indexed by item count - 1
	private int[][] degrees = { { 90 }, { 90, 270 }, { 150, 270, 30 },
			{ 150, 210, 330, 30 }, { 90, 150, 210, 330, 30 },
			{ 90, 150, 210, 270, 330, 30 } };
	/**
	 * Fraction of the screen width on each side inside which touches are intercepted.
	 */
	private double slideRadio = 0.1;

	public CircleMenu(Context context) {
		super(context);
		myContext = context;
	}

	public CircleMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		myContext = context;

		SharedPreferences prefs = myContext.getSharedPreferences("iplaymtg",
				Context.MODE_PRIVATE);
		// With screenWidth 720 this gives centerX 360, mChildSize 180, mChildPadding 20 and
		// mRadius 200; missing preferences leave every value at 0.
		centerX = prefs.getInt("screenWidth", 0) / 2;
		centerY = prefs.getInt("screenHeight", 0) / 2;
		mChildSize = centerX / 2;
		mChildPadding = mChildSize / 9;
		mRadius = mChildSize + mChildPadding;

	}

	public void init(int[] item_drawables, String module, String[] sub_modules) {
		this.SUB_MODULES = sub_modules;
		this.ITEM_DRAWABLES = item_drawables;
		this.module = module;
		// Index 0 holds the center image, so there are length - 1 items and this rounds their page
		// count up: 8 drawables (7 items) gives 6 / 6 + 1 = 2 pages, 7 drawables gives 1.
		this.totalPage = (ITEM_DRAWABLES.length - 2) / 6 + 1;
		this.pageNum = 0;
		center = new ImageView(myContext);
		center.setImageResource(ITEM_DRAWABLES[0]);
		center.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				clickCenter();
			}
		});
		addView(center);
		// The first page shows at most six items, without animation.
		if (ITEM_DRAWABLES.length > 6) {
			showItems(0, 6, false);
		} else {
			showItems(0, ITEM_DRAWABLES.length - 1, false);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			child.measure(
					MeasureSpec.makeMeasureSpec(mChildSize, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(mChildSize, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Child 0 is always the center image, added first by init and never removed by showItems.
		getChildAt(0).layout(centerX - mChildSize / 2,
				centerY - mChildSize / 2, centerX + mChildSize / 2, centerY
						+ mChildSize / 2);
		int childCount = getChildCount();

		for (int i = 1; i < childCount; i++) {
			// The item count picks the row of degrees, so at most six items can be laid out.
			Rect frame = computeChildFrame(centerX, centerY, mRadius,
					childCount - 1, i - 1);
			getChildAt(i).layout(frame.left, frame.top, frame.right,
					frame.bottom);
		}
	}

	private Rect computeChildFrame(final int centerX, final int centerY,
			final int radius, final int childCount, final int position) {
		// The angle is negated because screen y grows downward, so 90 puts an item straight above
		// the center: cos 0, sin -1, giving y = centerY - radius.
		final int mdegree = degrees[childCount - 1][position] * (-1);
		final double childCenterX = centerX + radius
				* Math.cos(Math.toRadians(mdegree));
		final double childCenterY = centerY + radius
				* Math.sin(Math.toRadians(mdegree));
		return new Rect((int) (childCenterX - mChildSize / 2), (int) (childCenterY - mChildSize / 2),
				(int) (childCenterX + mChildSize / 2), (int) (childCenterY + mChildSize / 2));
	}

	public void clickCenter() {
		int size;
		int childCount = SUB_MODULES.length;
		// Wraps back to page 0 after the last page; with a single page pageNum stays 0.
		this.pageNum = (pageNum + 1) % totalPage;
		if (pageNum == totalPage - 1) {
			// Only the last page can be partial: 8 sub modules on page 1 gives 8 - 6 = 2 items,
			// SUB_MODULES[6..7] with drawables 7 and 8.
			size = childCount - pageNum * 6;
		} else {
			size = 6;
		}
		showItems(pageNum * 6, size, true);
	}

	private void showItems(int start, int size, boolean reflash) {
		int childCount = getChildCount();
		// Removes from the end down to index 1 so the indexes of the remaining children do not
		// shift and the center survives.
		for (int i = childCount - 1; i > 0; i--) {
			this.removeViewAt(i);
		}
		Interpolator interpolator = new AccelerateInterpolator();
		AnimatorSet aset = new AnimatorSet();
		aset.setDuration(500);
		aset.setInterpolator(interpolator);
		int i = 0;
		while (i < size) {
			ImageView item = new ImageView(myContext);
			item.setImageResource(ITEM_DRAWABLES[i + 1 + start]);
			String subModule = SUB_MODULES[i + start];
			item.setTag(subModule);
			item.setOnClickListener(onClickListener);
			item.setOnLongClickListener(onLongClickListener);
			this.addView(item);
			if (reflash) {
				// Passing size, the final item count, makes the animation end on the same frame
				// that onLayout computes for that position.
				bindChildAnimation(getChildAt(i + 1), size, i, aset);
			}
			i++;
		}
		aset.start();
		invalidate();
	}

	private void bindChildAnimation(final View child, final int childCount,
			final int position, final AnimatorSet aset) {
		final Rect frame = computeChildFrame(centerX, centerY, mRadius,
				childCount, position);
		// A ring 40 pixels wider, used as the overshoot point before each item settles.
		final Rect frame2 = computeChildFrame(centerX, centerY, mRadius + 40,
				childCount, position);

		ObjectAnimator moveOutX = ObjectAnimator.ofFloat(child, "x",
				new float[] { centerX - mChildSize / 2, frame2.left });

		ObjectAnimator moveInX = ObjectAnimator.ofFloat(child, "x",
				new float[] { frame2.left, frame.left });

		ObjectAnimator moveOutY = ObjectAnimator.ofFloat(child, "y",
				new float[] { centerY - mChildSize / 2, frame2.top });

		ObjectAnimator moveInY = ObjectAnimator.ofFloat(child, "y",
				new float[] { frame2.top, frame.top });

		ObjectAnimator fadeInStart = ObjectAnimator.ofFloat(child, "alpha",
				new float[] { 0f, 0.4f });
		ObjectAnimator fadeInEnd = ObjectAnimator.ofFloat(child, "alpha",
				new float[] { 0.4f, 1f });

		// Each item leaves the center and reaches the outer ring while fading to 0.4, then moves
		// back to its ring position while fading to 1; setDuration makes each phase 500 ms.
		aset.playTogether(moveOutX, moveOutY, fadeInStart);
		aset.play(moveInX).after(moveOutX);
		aset.play(moveInY).after(moveOutY);
		aset.play(fadeInEnd).after(fadeInStart);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float xDown = ev.getRawX();
		// centerX * 2 is the screen width, so at 720 a touch below 72 or above 648 is intercepted.
		if (xDown < slideRadio * 2 * centerX
				|| xDown > centerX * 2 * (1 - slideRadio)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Consumes every touch that reaches this view, including the intercepted edge touches.
		return true;
	}

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String subModule = (String) v.getTag();
			SlidingLayout slidingLayout = (SlidingLayout) ((MainActivity) myContext)
					.findViewById(R.id.framemain);

			if (!slidingLayout.isLeftLayoutVisible()
					&& slidingLayout.isRightLayoutVisible()) {
			}
		}
	};

	private OnLongClickListener onLongClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// Long press pulses the item's alpha down to 0.7 and back, 2000 ms per step, and
			// consumes the event.
			AnimatorSet set = new AnimatorSet();
			set.removeAllListeners();

			set.setDuration(2000);
			ObjectAnimator Scale1 = ObjectAnimator.ofFloat(v, "alpha",
					new float[] { 1f, 0.7f });
			ObjectAnimator Scale2 = ObjectAnimator.ofFloat(v, "alpha",
					new float[] { 0.7f, 1f });
			set.play(Scale2).after(Scale1);

			set.start();
			return true;
		}

	};
}
