/*
 * Hosts a ClassicSpinner in a view. It reads the colour attribute, registers itself as the
 * spinner's InvalidateListener so that each animation step triggers invalidate, and forwards
 * onDraw to the spinner. Every layout pass resizes the spinner, rebuilds its circles and restarts
 * the animation, and detaching stops it.
 */
package com.evvirel.iplaymtg.view.CircleLoader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.evvirel.iplaymtg.R;

public class MKLoader extends View implements InvalidateListener {
    private LoaderView loader;

    public MKLoader(Context context) {
        super(context);
        init(context, null, 0);
    }

    public MKLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MKLoader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MKLoader);
        loader = new ClassicSpinner();
        // The colour is white when that attribute is not set.
        loader.setColor(a.getColor(R.styleable.MKLoader_mk_color, Color.parseColor("#ffffff")));
        loader.setInvalidateListener(this);
        a.recycle();
    }

    @Override
    public void onInvalidate() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        loader.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        loader.setSize(getWidth(), getHeight());
        // createCircles must follow setSize, because it reads the new size and centre;
        // startAnimation cancels any running animators before starting new ones.
        loader.createCircles();
        loader.startAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animators repeat indefinitely and keep requesting redraws, so they are cancelled
        // when the view leaves the window.
        loader.stopAnimation();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses the 150 px default under wrap_content, caps it at the parent's limit,
        // and takes the exact size when one is imposed.
        int widthSize = View.resolveSize(loader.getDefaultWidth(), widthMeasureSpec);
        int heightSize = View.resolveSize(loader.getDefaultHeight(), heightMeasureSpec);

        this.setMeasuredDimension(widthSize, heightSize);
    }
}
