/*
 * Draws a pie chart from a list of ChartEntryBean values, one slice per entry in the entry's
 * colour, each labelled by a leader line and its percentage or raw value. setDataList stores the
 * list, sums the values into total and sizes startAngles. onSizeChanged derives radius and the
 * slice rectangles from the padded size. onDraw moves the origin to the centre, and drawSlices
 * walks the list clockwise from the 3 o'clock direction.
 */
package com.evvirel.iplaymtg.view.Chart.pieChart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.Chart.ChartEntryBean;

import app.util3.NumberUtil;

import java.util.List;

/**
 * 描述: 自定义饼图示例
 */
public class PieChart extends View {
    private int width;
    private int height;

    private int textColor = Color.BLACK;
    private int lineColor = Color.BLACK;
    private int textSize;

    /**
     * Label modes for setShowMode; drawSlices tests only for PERCENT_MODE, so any other value
     * shows the entry's raw value.
     */
    public static int PERCENT_MODE = 0;
    public static int VALUE_MODE = 1;

    private List<ChartEntryBean> dataList;
    private int showMode = PERCENT_MODE;

    private Paint fillPaint;
    private Paint linePaint;
    private Paint textPaint;
    private Path path;

    private RectF innerRect;
    private RectF outerRect;

    /**
     * Start angle in degrees of each slice, written by drawSlices on every draw; setDataList
     * reallocates it to the list's size so the indices match.
     */
    private float[] startAngles;
    private float total;
    private float radius;

    private int selectedIndex = -1;

    public PieChart(Context context) {
        this(context,null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only attributes present in the XML or style are visited by this loop, so any that are
        // absent keep their field initialisers.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PieChart, defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.PieChart_pie_line_color:
                    lineColor = a.getColor(attr, Color.BLACK);
                    break;
                case R.styleable.PieChart_pie_text_color:
                    textColor = a.getColor(attr, Color.BLACK);
                    break;
                case R.styleable.PieChart_pie_text_size:
                    textSize = a.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
                    break;
                default:
                    break;
            }
        }
        a.recycle();

        // Runs after the attributes are read, because the paints take lineColor, textColor and
        // textSize from them.
        initPaints(context);
    }

    private void initPaints(Context context) {
        innerRect = new RectF();
        outerRect = new RectF();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(2);
        linePaint.setColor(lineColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList == null) {
            return;
        }

        // The colour setters only store the value, so the colours are pushed into the paints on
        // every draw and a change shows at the next redraw.
        linePaint.setColor(lineColor);
        textPaint.setColor(textColor);

        // Slices and labels use coordinates centred on (0, 0), so the origin moves to the middle
        // of the content area.
        canvas.translate(width / 2, height / 2);

        // Draw slices
        drawSlices(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w - getPaddingLeft() - getPaddingRight();
        height = h - getPaddingTop() - getPaddingBottom();

        // Integer division happens before the 0.6 scale: a 500 x 400 content area gives 400 / 2 =
        // 200, times 0.6 = 120 px, which leaves room around the pie for the labels.
        radius = (float) (Math.min(width, height) / 2 * 0.6);

        innerRect.left = -radius;
        innerRect.top = -radius;
        innerRect.right = radius;
        innerRect.bottom = radius;

        outerRect.left = -radius - 16;
        outerRect.top = -radius - 16;
        outerRect.right = radius + 16;
        outerRect.bottom = radius + 16;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setDataList(List<ChartEntryBean> dataList) {
        this.dataList = dataList;
        // Reset first so a new list does not add onto the old sum; total is the denominator for
        // every sweep angle and percentage.
        total = 0;
        for (ChartEntryBean bean : dataList) {
            total += (float) bean.getValue();
        }
        this.startAngles = new float[this.dataList.size()];
        invalidate();
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public void setmLineColor(int mLineColor) {
        this.lineColor = mLineColor;
    }

    public void setmTitleTextColor(int mTitleTextColor) {
        this.textColor = mTitleTextColor;
    }

    private void drawSlices(Canvas canvas) {

        // Running start angle in degrees: 0 points right of the centre and angles grow clockwise,
        // so each slice begins where the previous one ended.
        float tempAngle = 0;

        // For values 1, 1 and 2 (total 4), the sweeps are 90, 90 and 180 degrees, starting at 0,
        // 90 and 180. Their mid-angles of 45, 135 and 270 put the labels right, left and right.
        for(int i=0; i<dataList.size(); i++) {
            //根据百分比算出占据角度
            float sweepAngle = dataList.get(i).getValue()/total *360;
            //原点移动到圆形坐标,Path默认初始点为坐标原点
            path.moveTo(0,0);
            if (selectedIndex-1 == i) {
                path.arcTo(outerRect, tempAngle, sweepAngle);
            } else {
                path.arcTo(innerRect, tempAngle, sweepAngle);
            }
            fillPaint.setColor(dataList.get(i).getColor());
            canvas.drawArc(innerRect, tempAngle, sweepAngle, true, fillPaint);  //画扇形
            path.reset();

            //title
            //通过极坐标原理，算出圆上点的坐标，去设置文字的位置
            float x = (float) (radius * Math.cos(Math.toRadians(tempAngle + sweepAngle/2)));
            float y = (float) (radius * Math.sin(Math.toRadians(tempAngle + sweepAngle/2)));

            // (x, y) is where the slice's bisector meets the rim, and (x1, y1) is 25 px further
            // out along it; the leader line joins them.
            float x1 = (float) ((radius+25) * Math.cos(Math.toRadians(tempAngle + sweepAngle/2)));
            float y1 = (float) ((radius+25) * Math.sin(Math.toRadians(tempAngle + sweepAngle/2)));

            startAngles[i] = tempAngle;

            double percent = NumberUtil.roundDouble(dataList.get(i).getValue()/total * 100, 0);

            canvas.drawLine(x, y, x1, y1, linePaint);

            // With clockwise angles, the range [90, 270) is the left half, so text and the 80 px
            // tick go leftwards there; 270, straight up, counts as right.
            double angle = (tempAngle + sweepAngle/2) % 360;
            float lineWidth = 80;

            // 左半边的扇形，文字和横线画在左侧
            if (angle >= 90 && angle < 270) {
                if (showMode == PERCENT_MODE) {
                    // Shifting left by the measured text width makes the percentage end at x1,
                    // with its baseline 5 px above the tick.
                    canvas.drawText(percent+"%", x1 - textPaint.measureText(percent+"%"), y1 -5, textPaint);
                } else {
                    canvas.drawText(String.valueOf(dataList.get(i).getValue()), x1 - 40, y1 -5, textPaint);
                }
                canvas.drawLine(x1,y1,x1-lineWidth,y1, linePaint);
            } else {
                if (showMode == PERCENT_MODE) {
                    canvas.drawText(percent+"%", x1, y1 -5, textPaint);
                } else {
                    canvas.drawText(String.valueOf(dataList.get(i).getValue()), x1 + 40, y1 -5, textPaint);
                }
                canvas.drawLine(x1,y1,x1+lineWidth,y1, linePaint);
            }
            tempAngle += sweepAngle;
        }
    }

}
