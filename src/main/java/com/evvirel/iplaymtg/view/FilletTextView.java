/*
 * Custom View that draws one line of text over a filled rounded rectangle. The constructor reads
 * colours, corner radius, text and size from the ColorTextView attributes and measures the text
 * once. onMeasure sizes the view to that text plus padding unless the size is exact. onDraw fills
 * the measured area and draws the text at the left padding, centred vertically.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evvirel.iplaymtg.R;

public class FilletTextView extends View {
    private Paint textPaint;
    private Rect textBounds;
    private int backgroundColor;
    private int textColor;
    private int radius;
    private String text;
    private int textSize;

    public FilletTextView(Context context) {
        this(context, null);
    }

    public FilletTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilletTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ColorTextView, defStyleAttr, 0);
        int count = array.getIndexCount();
        // Only attributes that were set are visited, so each one left out keeps its field's zero
        // value rather than the fallback passed to the getter.
        for (int i = 0; i < count; i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case R.styleable.ColorTextView_fillet_backgroundColor:
                    backgroundColor = array.getColor(attr, Color.WHITE);
                    break;
                case R.styleable.ColorTextView_fillet_radius:
                    // Read as a plain integer, so drawRoundRect uses the value as pixels.
                    radius = array.getInteger(attr, 0);
                    break;
                case R.styleable.ColorTextView_fillet_text:
                    text = array.getString(attr);
                    break;
                case R.styleable.ColorTextView_fillet_textColor:
                    textColor = array.getColor(attr, Color.BLACK);
                    break;
                case R.styleable.ColorTextView_fillet_textSize:
                    //默认16sp
                    textSize = array.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
                    break;
            }
        }
        array.recycle();//释放TypedArray
        // Null text becomes empty so the length and bounds calls below and in onMeasure do not see
        // null.
        if (text == null) {
            text = "";
        }

        textPaint = new Paint();
        textPaint.setTextSize(textSize);

        textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setColor(backgroundColor);
        // The rectangle spans the measured size, and the same radius rounds both axes of each
        // corner.
        RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(rect, radius, radius, mPaint);

        textPaint.setColor(textColor);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Baseline that centres the text box, where top is negative. Example: height 100, top -30,
        // bottom 8 gives (100 - 8 - 30) / 2 + 30 = 61, so the text spans 31 to 69.
        int dy = (getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2
                - fontMetricsInt.top;
        // Text starts at the left padding; right and top padding only affect measuring.
        canvas.drawText(text, getPaddingLeft(), dy, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode != MeasureSpec.EXACTLY) {
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Wraps to the text plus horizontal padding, capped at the size offered by the parent.
            int expect = getPaddingLeft() + textBounds.width() + getPaddingRight();
            width = expect <= width ? expect : width;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            int expect = getPaddingTop() + textBounds.height() + getPaddingBottom();
            height = expect <= height ? expect : height;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Only stores the colour; it shows the next time onDraw runs.
     */
    public void setCtvBackgroundColor(int backgroundColor){
        this.backgroundColor = backgroundColor;
    }

}
