/*
 * Measures a TextureView at a set width:height ratio, enlarging one side so the view covers the
 * whole space its parent offers. With no ratio set, or with a zero in it, the view simply takes
 * the parent's sizes.
 */
package com.evvirel.iplaymtg.cardrecog.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A {@link TextureView} that can be adjusted to a specified aspectratio
 */
public class AutoFitTextureView extends TextureView {

    /**
     * 宽高比的宽和高，为0时不按比例测量
     */
    private int ratioWidth = 0;
    private int ratioHeight = 0;

    /**
     * The one- and two-argument constructors both pass on to the three-argument one, with null
     * attributes and a default style of 0.
     */
    public AutoFitTextureView(Context context) {
        this(context,null);

    }

    /**
     * Zero is accepted and turns ratio sizing off. requestLayout makes the view run onMeasure
     * again with the new ratio.
     */
    public void setAspectRatio(int width,int height){
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }

        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (0 == ratioWidth || 0 == ratioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // Example: space 1080x1920 with ratio 3:4 gives 1920*3/4 = 1440. Since 1080 is not
            // more than 1440, the view is 1440x1920, wider than the space.
            if (width > height * ratioWidth / ratioHeight) {
                setMeasuredDimension(width, width * ratioHeight / ratioWidth);
            } else {
                setMeasuredDimension(height * ratioWidth / ratioHeight, height);
            }
        }
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context,attrs,0);

    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
