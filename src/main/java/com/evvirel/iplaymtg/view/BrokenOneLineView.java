/*
 * Draws a horizontal marker along the view's vertical center. It consists of a filled dot inside a
 * ring at the center, a dashed line with an arrowhead on the left pointing at the ring, and a
 * dashed line on the right, each side stopping short of the ring. type picks the colors: 1 or 2
 * gives the dot, ring and left side the new_app_text_color resource, while only 1 does so for the
 * right line; other values use color_9b9b9b. Two flags hide either side.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;

public class BrokenOneLineView extends View {
    private float dotRadius = 10.0f; // 中心点半径
    private float circleRadius = 15.0f; // 圆环半径
    private float ringStrokeWidth = 2.0f; // 圆环的宽度
    private float[] dashIntervals = {6, 5}; // 虚线间隔
    private float lineGap = 20.0f; // 两侧线与圆环之间的间距
    private float arrowSize = 20.0f; // 箭头大小
    private boolean leftHidden = false;
    private boolean rightHidden = false;
    private int type = 0;

    private Paint paint;
    private PathEffect dashEffect;
    private Path linePath;
    private Path arrowPath;
    private RectF bounds;

    /**
     * Recomputed from the view size on every draw.
     */
    private int viewWidth, viewHeight, centerX;
    private float gap;

    public BrokenOneLineView(Context context) {
        super(context);
        initPaints();
    }

    public BrokenOneLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Only the allocated objects matter here: onDraw resets the paint before drawing, so the color
     * and stroke set below are replaced each time.
     */
    private void initPaints() {
        // 初始化所有对象，只在构造时创建一次
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        if (linePath == null) {
            linePath = new Path();
        }
        if (arrowPath == null) {
            arrowPath = new Path();
        }
        if (bounds == null) {
            bounds = new RectF();
        }

        paint.setColor(Color.BLUE); // 设置画笔颜色
        paint.setStrokeWidth(5); // 设置线条的宽度
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_9b9b9b));
        paint.setAntiAlias(true); // 抗锯齿
        paint.setStrokeCap(Paint.Cap.ROUND); // 线条圆角
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Resets the paint, so callers set the color after calling this; it applies the dash effect
     * built at the start of the current onDraw.
     */
    private void applyDashStyle() {
        paint.reset();
        paint.setStrokeWidth(2.0f);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(dashEffect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Built before any applyDashStyle call in this draw, which reads it.
        dashEffect = new DashPathEffect(dashIntervals, 0);
        centerX = viewWidth / 2;

        // With the defaults gap is 15 + 2 = 17, so adding lineGap 20 makes each line stop 37 px
        // from the center.
        gap = circleRadius + ringStrokeWidth; // 圆环外缘到中心的距离

        // 绘制中心点
        paint.reset();
        if (type == 1 || type == 2) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.new_app_text_color));
        } else {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.color_9b9b9b));
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, viewHeight / 2, dotRadius, paint);

        // 绘制圆环
        paint.setStrokeWidth(ringStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, viewHeight / 2, circleRadius, paint);

        // 绘制左侧虚线部分
        if (!leftHidden) {
            applyDashStyle();
            if (type == 1 || type == 2) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.new_app_text_color));
            } else {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.color_9b9b9b));
            }

            linePath.reset();
            linePath.moveTo(0, viewHeight / 2);
            // Example: in a 200 px wide view centerX is 100, so the line runs from x 0 to 100 - 17
            // - 20 = 63.
            linePath.lineTo(centerX - gap - lineGap, viewHeight / 2);
            canvas.drawPath(linePath, paint);

            // 绘制左侧箭头
            paint.reset();
            if (type == 1 || type == 2) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.new_app_text_color));
            } else {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.color_9b9b9b));
            }
            Path leftArrow = new Path();
            // The tip sits 2 px past the line's end and the base arrowSize to the left, so the
            // triangle overlaps the line and points at the ring. In a 200 px view the tip is at x
            // 65 and the base at x 43, spanning 10 px above and below the center.
            leftArrow.moveTo(centerX - gap - lineGap + 2, viewHeight / 2);
            leftArrow.lineTo(centerX - gap - lineGap - arrowSize, viewHeight / 2 - arrowSize / 2);
            leftArrow.lineTo(centerX - gap - lineGap - arrowSize, viewHeight / 2 + arrowSize / 2);
            leftArrow.close();
            canvas.drawPath(leftArrow, paint);
        }

        // 绘制右侧虚线部分
        if (!rightHidden) {
            applyDashStyle();
            // Only type 1 colors the right line, whereas the left side is also colored for type 2.
            if (type == 1) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.new_app_text_color));
            } else {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.color_9b9b9b));
            }

            linePath.reset();
            linePath.moveTo(centerX + gap + lineGap, viewHeight / 2);
            linePath.lineTo(viewWidth, viewHeight / 2);
            canvas.drawPath(linePath, paint);
            paint.reset();
        }
    }

    /**
     * Passing true hides the left side, and every call shows the right side again; nothing here
     * triggers a redraw, so the change appears on the next draw.
     */
    public void setShowLeft(boolean show) {
        this.leftHidden = show;
        this.rightHidden = false;
    }

    /**
     * Passing true hides the right side, and the view redraws at once.
     */
    public void setShowRight(boolean show) {
        this.rightHidden = show;
        invalidate();
    }

    /**
     * Takes effect on the next draw, since no redraw is requested here.
     */
    public void setTYPE(int type) {
        this.type = type;
    }
}
