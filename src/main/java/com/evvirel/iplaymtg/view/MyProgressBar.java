/*
 * Draws a centred caption over a standard progress bar. The constructors set up one white
 * anti-aliased Paint, setText stores the caption and requests a redraw, and onDraw paints the
 * caption after the bar itself.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar with a line of text (e.g. "下载中") drawn in its middle.
 */
public class MyProgressBar extends ProgressBar {
	private String text = "";
	private Paint paint;

	public MyProgressBar(Context context) {
		this(context, null);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		// Defaults to the platform's horizontal bar style when no style is given.
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		// 12sp converted to pixels with scaledDensity, so the caption follows the user's font
		// scale.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * Synchronized like onDraw, so the text read while drawing is the one last set.
	 */
	public synchronized void setText(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		// The bounds give the drawn size of the text, used to centre it.
		paint.getTextBounds(text, 0, text.length(), rect);
		// The x position centres the text width. The baseline at (height + textHeight) / 2 centres
		// it vertically: a 40px bar with 16px-high text gets its baseline at 28, so the text spans
		// about 12 to 28.
		canvas.drawText(text, (getWidth() - rect.width()) / 2f, (getHeight() + rect.height()) / 2f, paint);
	}
}
