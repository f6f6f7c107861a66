/*
 * A RelativeLayout whose height can be capped by the rlay_maxHeight attribute: measurement passes
 * an at-most height of that value in place of the parent's spec. The cap is read only by the
 * constructors that receive attributes, so a layout built in code with just a Context has a cap of
 * 0, which means no cap.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.evvirel.iplaymtg.R;

public class MyRelativeLayout extends RelativeLayout {

    private int maxHeight = 0;

    public MyRelativeLayout(Context context) {
        super(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRLay);
        this.maxHeight = a.getLayoutDimension(R.styleable.MaxHeightRLay_rlay_maxHeight, this.maxHeight);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.maxHeight > 0) {
            // Integer.MIN_VALUE is the bit pattern of MeasureSpec.AT_MOST. With a cap of 300, the
            // layout can be at most 300 pixels tall however much height the parent offers.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.maxHeight, Integer.MIN_VALUE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }
}
