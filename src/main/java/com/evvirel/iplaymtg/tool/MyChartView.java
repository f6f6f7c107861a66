package com.evvirel.iplaymtg.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Price chart: two series (map and map1, x value to price) drawn as lines over a grid whose y axis
 * runs from 0 to totalvalue in steps of pjvalue, with xStr as the labels under the x points.
 * isEmpty draws the grid alone.
 */
public class MyChartView extends View {

	public enum Mstyle {
		Line
	}

	private Mstyle mstyle = Mstyle.Line;
	private HashMap<Double, Double> map;
	private HashMap<Double, Double> map1;
	private float totalvalue = 50;
	private float pjvalue = 10;
	private String xstr = "", ystr = "";
	private boolean isylineshow = true;
	private String[] xStr;
	private int margint = 20, marginb = 50;
	private boolean isEmpty;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyChartView(Context context) {
		super(context);
	}

	public MyChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetTuView(HashMap<Double, Double> map, HashMap<Double, Double> map1, int totalvalue, int pjvalue,
			String xstr, String ystr, boolean isylineshow) {
		this.map = map;
		this.map1 = map1;
		this.totalvalue = totalvalue;
		this.pjvalue = pjvalue;
		this.xstr = xstr;
		this.ystr = ystr;
		this.isylineshow = isylineshow;
		invalidate();
	}

	public void setMap(HashMap<Double, Double> map) {
		this.map = map;
		invalidate();
	}

	public void setMap1(HashMap<Double, Double> map1) {
		this.map1 = map1;
		invalidate();
	}

	public void setTotalvalue(int totalvalue) {
		this.totalvalue = totalvalue;
		invalidate();
	}

	public void setPjvalue(float pjvalue) {
		this.pjvalue = pjvalue;
		invalidate();
	}

	public void setXStr(String[] xStr) {
		this.xStr = xStr;
		invalidate();
	}

	public void setMargint(int margint) {
		this.margint = margint;
	}

	public void setMarginb(int marginb) {
		this.marginb = marginb;
	}

	public void setMstyle(Mstyle mstyle) {
		this.mstyle = mstyle;
		invalidate();
	}

	public void setIsEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float textSize = 10 * getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize(textSize);
		float left = textSize * 3, right = getWidth() - textSize;
		float top = margint, bottom = getHeight() - marginb;
		// y grid and labels
		paint.setColor(Color.LTGRAY);
		for (float v = 0; pjvalue > 0 && v <= totalvalue; v += pjvalue) {
			float y = bottom - (bottom - top) * v / totalvalue;
			if (isylineshow) {
				canvas.drawLine(left, y, right, y, paint);
			}
			canvas.drawText(String.valueOf(v), 0, y, paint);
		}
		canvas.drawText(ystr, 0, top, paint);
		canvas.drawText(xstr, right - paint.measureText(xstr), getHeight(), paint);
		List<Double> xs = map == null ? new ArrayList<Double>() : new ArrayList<Double>(map.keySet());
		Collections.sort(xs);
		float step = xs.size() > 1 ? (right - left) / (xs.size() - 1) : 0;
		for (int i = 0; xStr != null && i < xs.size() && i < xStr.length; i++) {
			if (xStr[i] != null) {
				canvas.drawText(xStr[i], left + step * i - paint.measureText(xStr[i]) / 2, bottom + textSize * 1.5f, paint);
			}
		}
		if (isEmpty || mstyle != Mstyle.Line) {
			return;
		}
		drawLine(canvas, map, xs, Color.rgb(230, 90, 40), left, step, top, bottom);
		drawLine(canvas, map1, xs, Color.rgb(40, 130, 220), left, step, top, bottom);
	}

	private void drawLine(Canvas canvas, HashMap<Double, Double> values, List<Double> xs, int color, float left, float step,
			float top, float bottom) {
		if (values == null) {
			return;
		}
		paint.setColor(color);
		paint.setStrokeWidth(3);
		float lastX = 0, lastY = 0;
		for (int i = 0; i < xs.size(); i++) {
			Double v = values.get(xs.get(i));
			float x = left + step * i;
			float y = bottom - (bottom - top) * (float) (v == null ? 0 : v) / totalvalue;
			if (i > 0) {
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			canvas.drawCircle(x, y, 4, paint);
			lastX = x;
			lastY = y;
		}
		paint.setStrokeWidth(0);
	}
}
