/*
 * Fills its whole area with a horizontal gradient between the two colour resources LadderData
 * returns for a career. setCareerRate stores those colours and the rate, then asks for a redraw.
 * Drawing happens only while the rate is above zero.
 */
package com.evvirel.iplaymtg.cardtools.ladder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.ladder.data.LadderData;

public class ColorBar extends View {

    public ColorBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts at 1, so the bar draws once colors is set. The rate only switches drawing on or off
     * and never changes the bar's width.
     */
    private float rate = 1;
    public Integer[] colors;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rate > 0) {
            Paint paint = new Paint();
            // colors holds resource ids that are resolved to colours here. The gradient runs from
            // colors[0] at the left edge to colors[1] at the right edge.
            Shader shader = new LinearGradient(0, 0, getMeasuredWidth(), 0, ContextCompat.getColor(getContext(), colors[0]), ContextCompat.getColor(getContext(), colors[1]), Shader.TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
        }
    }

    public void setCareerRate(String currCareer, float rate) {
        colors = LadderData.getClassColors(currCareer);
        this.rate = rate;
        invalidate();
    }
}
