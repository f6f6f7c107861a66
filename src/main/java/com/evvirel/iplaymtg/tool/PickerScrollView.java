/*
 * A vertical wheel picker that draws a list of Pickers around a fixed centre index. Dragging
 * shifts a pixel offset. Each time the offset passes half an item spacing, the list rotates one
 * step instead of selectedIndex moving, so the wheel cycles without end. On release a Timer posts
 * to the handler every 10 ms; each message moves the offset 2 px toward zero, and when it settles
 * onSelected reports the centred item. Text size and alpha shrink with distance from the centre.
 */
package com.evvirel.iplaymtg.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evvirel.iplaymtg.cardtools.bean.Pickers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义滚动数据选择器
 */
@SuppressLint({"HandlerLeak","ClickableViewAccessibility"})
public class PickerScrollView extends View {

	public static final String TAG = "PickerView";
	public static final float SCROLL_STEP = 2.0F;
	public static final float ITEM_SPACING_FACTOR = 2.8F;
	private float textSizeMax = 20.0F;
	private float textSizeMin = 10.0F;
	private float alphaMax = 255.0F;
	private float alphaMin = 120.0F;
	private int textColor = 3355443;
	private List<Pickers> items;
	private Paint paint;
	private int viewHeight;
	private int viewWidth;
	private int selectedIndex;
	private float lastTouchY;
	private float offset = 0.0F;
	private boolean measured = false;
	private ScrollTask scrollTask;
	private Timer timer;
	private OnSelectListener listener;

	// The no-argument Handler binds to the Looper of the thread that creates the view, so the
	// Timer thread only posts messages while offset changes and redraws happen here.
	// offset/|offset| is the sign, so an offset of 7 goes to 5, 3 and 1, then snaps to 0, cancels
	// the task and notifies once.
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (Math.abs(PickerScrollView.this.offset) < 2.0F) {
				PickerScrollView.this.offset = 0.0F;
				if (PickerScrollView.this.scrollTask != null) {
					PickerScrollView.this.scrollTask.cancel();
					PickerScrollView.this.scrollTask = null;
					PickerScrollView.this.notifySelected();
				}
			} else {
				PickerScrollView.this.offset =
						(float) ((double) PickerScrollView.this.offset - (double) (
								PickerScrollView.this.offset
										/ Math.abs(PickerScrollView.this.offset)) * 2.0D);
			}

			PickerScrollView.this.invalidate();
		}
	};

	public PickerScrollView(Context context) {
		super(context);
		this.init();
	}

	public PickerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	private void init() {
		this.timer = new Timer();
		this.items = new ArrayList<>();
		this.paint = new Paint(1);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setTextAlign(Paint.Align.CENTER);
		this.paint.setColor(this.textColor);
	}

	private void moveHeadToTail() {
		Pickers head = this.items.get(0);
		this.items.remove(0);
		this.items.add(head);
	}

	private void moveTailToHead() {
		Pickers tail =
				this.items.get(this.items.size() - 1);
		this.items.remove(this.items.size() - 1);
		this.items.add(0, tail);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			// The cases are the MotionEvent down, up and move actions; returning true keeps the
			// whole gesture for this view.
			case 0:
				this.onTouchDown(event);
				break;
			case 1:
				this.onTouchUp(event);
				break;
			case 2:
				this.onTouchMove(event);
		}

		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.measured && !this.items.isEmpty()) {
			this.drawItems(canvas);
		}

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.viewHeight = this.getMeasuredHeight();
		this.viewWidth = this.getMeasuredWidth();
		// Sizes follow the view height: 400 px gives a max of 50, a min of 25, an item spacing of
		// 25*2.8 = 70 and a drag threshold of ±35.
		this.textSizeMax = (float) this.viewHeight / 8.0F;
		this.textSizeMin = this.textSizeMax / 2.0F;
		this.measured = true;
		this.invalidate();
	}

	private void drawItems(Canvas canvas) {
		float maxRadius = (float) this.viewHeight / 4.0F;
		// With height 400 the radius is 100. An offset of 50 gives scale 1 - 0.5² = 0.75, so a
		// size of 25 + 25*0.75 = 43.75 and an alpha of 120 + 135*0.75 = 221.
		float scale = this.computeScale(maxRadius, this.offset);
		this.paint.setTextSize(
				this.textSizeMin + (this.textSizeMax - this.textSizeMin) * scale);
		this.paint.setAlpha((int) (this.alphaMin + (this.alphaMax - this.alphaMin) * scale));
		float x = (float) ((double) this.viewWidth / 2.0D);
		float baseY = (float) ((double) this.viewHeight / 2.0D + (double) this.offset);
		// Subtracting half of bottom plus top shifts the baseline so that the text is vertically
		// centred on baseY.
		float y =
				baseY - (this.paint.getFontMetricsInt().bottom / 2.0F + this.paint.getFontMetricsInt().top / 2.0F);
		canvas.drawText(this.items.get(this.selectedIndex).getShowConetnt(), x, y, this.paint);

		// Items above the selection are drawn with symbol -1 and those below with +1.
		for (int i = 1; this.selectedIndex - i >= 0; ++i) {
			this.drawItem(canvas, i, -1);
		}

		for (int i = 1; this.selectedIndex + i < this.items.size(); ++i) {
			this.drawItem(canvas, i, 1);
		}

	}

	private void drawItem(Canvas canvas, int offsetIndex, int symbol) {
		// The i-th neighbour sits i spacings from the centre, shifted by offset. For symbol -1,
		// with the numbers above, its y is centre - 70i + offset, so both sides move with the
		// finger.
		float baseOffset = this.textSizeMin * 2.8F * (float) offsetIndex;
		float fixedOffset = this.offset * (float) symbol;
		float totalOffset = baseOffset + fixedOffset;
		float maxRadius = (float) this.viewHeight / 4.0F;
		float scale = this.computeScale(maxRadius, totalOffset);
		this.paint.setTextSize(
				this.textSizeMin + (this.textSizeMax - this.textSizeMin) * scale);
		this.paint.setAlpha((int) (this.alphaMin + (this.alphaMax - this.alphaMin) * scale));
		float a = (float) ((double) this.viewHeight / 2.0D
				+ (double) ((float) symbol * totalOffset));
		float y = a - (this.paint.getFontMetricsInt().bottom / 2.0F + this.paint.getFontMetricsInt().top / 2.0F);
		int index = this.selectedIndex + symbol * offsetIndex;
		canvas.drawText(this.items.get(index).getShowConetnt(),
				(float) ((double) this.viewWidth / 2.0D), y, this.paint);
	}

	private void onTouchDown(MotionEvent event) {
		// A new touch stops any settling animation at its current offset, so the drag continues
		// from there.
		if (this.scrollTask != null) {
			this.scrollTask.cancel();
			this.scrollTask = null;
		}

		this.lastTouchY = event.getY();
	}

	private void onTouchMove(MotionEvent event) {
		this.offset = (float) ((double) this.offset + (double) (event.getY() - this.lastTouchY));
		float maxY = this.textSizeMin * 2.8F / 2.0F;
		float minY = -this.textSizeMin * 2.8F / 2.0F;
		// At most one rotation happens per move event. An offset of 40 against a threshold of 35
		// rotates the tail to the head and leaves 40 - 70 = -30, which brings the item above the
		// centre into it.
		if (this.offset > maxY) {
			this.moveTailToHead();
			this.offset = (float) ((double) this.offset - (double) (this.textSizeMin * 2.8F));
		} else if (this.offset < minY) {
			this.moveHeadToTail();
			this.offset = (float) ((double) this.offset + (double) (this.textSizeMin * 2.8F));
		}

		this.lastTouchY = event.getY();
		this.invalidate();
	}

	private void onTouchUp(MotionEvent event) {
		// An offset already at zero skips the animation, so no onSelected call follows this
		// release.
		if (Math.abs(this.offset) < 1.0E-4D) {
			this.offset = 0.0F;
		} else {
			if (this.scrollTask != null) {
				this.scrollTask.cancel();
				this.scrollTask = null;
			}

			this.scrollTask = new ScrollTask(this.handler);
			this.timer.schedule(this.scrollTask, 0L, 10L);
		}

	}

	private float computeScale(float maxRadius, float offset) {
		float s =
				(float) (1.0D - Math.pow((double) (offset / maxRadius), 2.0D));
		// Beyond the radius the formula goes negative; clamping keeps such items at the minimum
		// size and alpha.
		if (s < 0.0F) {
			s = 0.0F;
		}

		return s;
	}

	private void notifySelected() {
		if (this.listener != null) {
			this.listener
					.onSelected(this.items.get(this.selectedIndex));
		}

	}

	public void setData(List<Pickers> items) {
		// The list is kept, not copied, so rotation reorders the caller's list. Drawing is skipped
		// while it is empty, because drawItems reads items[selectedIndex]. With 7 items the
		// selection starts at index 3.
		this.items = items;
		this.selectedIndex = items.size() / 2;
		this.invalidate();
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	public void setSelected(int selected) {
		this.selectedIndex = selected;
		// Rotates the list so that the chosen item lands at index size/2. With 7 items, selecting
		// 5 gives p = -2, two head-to-tail moves, and selectedIndex 3.
		int p = this.items.size() / 2 - this.selectedIndex;
		int i;
		if (p < 0) {
			for (i = 0; i < -p; ++i) {
				this.moveHeadToTail();
				--this.selectedIndex;
			}
		} else if (p > 0) {
			for (i = 0; i < p; ++i) {
				this.moveTailToHead();
				++this.selectedIndex;
			}
		}

		this.invalidate();
	}

	public void setSelected(String text) {
		// Selects the first item whose display text matches; with no match the selection is
		// unchanged.
		for (int i = 0; i < this.items.size(); ++i) {
			if (TextUtils.equals(this.items.get(i).getShowConetnt(), text)) {
				this.setSelected(i);
				break;
			}
		}

	}

	public class ScrollTask extends TimerTask {
		public Handler handler;

		public ScrollTask(Handler handler) {
			this.handler = handler;
		}

		public void run() {
			// Runs on the Timer's thread and only posts a message, leaving all view work to the
			// handler.
			this.handler.sendMessage(this.handler.obtainMessage());
		}
	}

	public interface OnSelectListener {
		void onSelected(Pickers pickers);
	}
}
