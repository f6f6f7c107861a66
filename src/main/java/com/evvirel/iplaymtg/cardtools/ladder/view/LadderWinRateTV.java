/*
 * A TextView whose width always equals the pixel width of the win_rate_max string in its own
 * paint, so rows line up in a column whatever text they show; height is measured normally.
 */
package com.evvirel.iplaymtg.cardtools.ladder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evvirel.iplaymtg.R;

public class LadderWinRateTV extends TextView {
    public LadderWinRateTV(Context context) {
        super(context);
    }

    public LadderWinRateTV(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LadderWinRateTV(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses this view's paint, so its text size and typeface affect the width; the float result
        // is truncated to int.
        int realWidth = (int) getPaint().measureText(getContext().getString(R.string.win_rate_max));
        super.onMeasure(MeasureSpec.makeMeasureSpec(realWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
