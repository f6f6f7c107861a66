/*
 * Animates a single rounded column that grows from zero to a target value, with the current value
 * printed above it. setData stores the target, maximum, label and color, resets the current value
 * to 0 and requests a redraw. Each draw pass then advances the current value one step, sizes the
 * bar by currentValue/maxValue and posts another redraw until the target is reached. A target of
 * exactly 0 instead draws a fixed short bar baseOffset tall with the text "0".
 */
package com.evvirel.iplaymtg.view.Chart.histogramChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.evvirel.iplaymtg.R;

import app.util3.ScreenUtils;

public class PPColum extends View {
    public int baseOffset;
    public float targetValue=0;
    public float currentValue=0;
    public int maxValue=100;
    public int textOffset=20;
    public int cornerRadius=40;
    public Paint paint;
    public int barColor;
    public int primaryColor;
    public Context context;
    public String label;
    public PPColum(Context context) {
        super(context);
        this.context=context;
        initPaint();
    }

    public PPColum(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initPaint();
    }

    public PPColum(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initPaint();
    }

    private void initPaint(){
        paint=new Paint();
        paint.setAntiAlias(true);
        primaryColor=context.getResources().getColor(R.color.colorPrimary);
        // draw sets paint to barColor on every pass, so this primary color is replaced before
        // anything is drawn.
        paint.setColor(primaryColor);

    }

    public void setData(float value, int maxValue, int baseOffset, String label, int color){
        this.targetValue=value;
        this.currentValue=0;
        this.maxValue=maxValue;
        this.baseOffset=baseOffset;
        this.label=label;
        this.barColor=color;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paint.setColor(barColor);
       if(targetValue==0){
           paint.setTextSize(getWidth()/2);
           canvas.drawRoundRect(new RectF(0,getHeight()-ScreenUtils.px2dp(context,baseOffset),getWidth(),getHeight()), ScreenUtils.px2dp(context,cornerRadius),ScreenUtils.px2dp(context,cornerRadius),paint);
           canvas.drawText("0",getWidth()*0.5f-paint.measureText("0")*0.5f,getHeight()-ScreenUtils.px2dp(context,20)-ScreenUtils.px2dp(context,textOffset)*2,paint);
       } else {
           // Each frame adds 1% of the target plus one and snaps to the target once it is within
           // one step. For a target of 250 the step is 3.5, so 71 increments reach 248.5 and the
           // next frame sets 250.
           float grade=targetValue/100f+1;
           if(currentValue<targetValue-grade){
               currentValue+=grade;
           } else {
               currentValue=targetValue;
           }
           String showValue=currentValue+"";
           // showValue is a float string such as "0.0" or "250.0". Strings of three characters or
           // fewer use half the width as text size, and longer ones divide the width by length -
           // 1, so "250.0" gets width/4.
           if(showValue.length()<4){
               paint.setTextSize(getWidth()/2);
           } else {
               paint.setTextSize(getWidth()/(showValue.length()-1));
           }

           float textHeight=paint.ascent()+paint.descent();
           // The room left after the text metric and twice the converted textOffset is shared out
           // in proportion to currentValue/maxValue, so a bar that reaches maxValue fills that
           // room.
           float barHeight=((getHeight()-textHeight-ScreenUtils.px2dp(context,textOffset)*2)/maxValue)*currentValue;
           canvas.drawRoundRect(new RectF(0,getHeight()-barHeight,getWidth(),getHeight()),ScreenUtils.px2dp(context,cornerRadius), ScreenUtils.px2dp(context,cornerRadius),paint);
           canvas.drawText(showValue,getWidth()*0.5f-paint.measureText(showValue)*0.5f,getHeight()-barHeight-ScreenUtils.px2dp(context,textOffset)*2,paint);
           // A redraw is requested only while animating, so the loop stops once currentValue
           // equals targetValue.
           if(currentValue!=targetValue){
               postInvalidate();
           }
       }
    }
}
