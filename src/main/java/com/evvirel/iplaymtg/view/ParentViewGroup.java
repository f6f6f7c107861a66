/*
 * Slide-in panel container. After the first layout, child 0 stays as a background view, a
 * translucent shadow is inserted at index 1, and the next child becomes a content view that slides
 * horizontally by translationX. That translation runs between slideWidth (closed, off the right
 * edge) and 0 (opened). Horizontal drags are intercepted in onInterceptTouchEvent, followed in
 * onTouchEvent, and settled by a Scroller whose positions computeScroll applies frame by frame;
 * open and close start the same animation from code. The shadow alpha tracks the content position,
 * and an OnCallBackListener hears state changes. With fewer than two children, contentView stays
 * null and the touch and open/close logic is skipped.
 */
package com.evvirel.iplaymtg.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;

import app.util3.ScreenUtils;

public class ParentViewGroup extends FrameLayout {

    private int touchSlop;
    /**
     * Closed translation of the content, set once from the window width on the first changed
     * layout; it is 0 until then.
     */
    private int slideWidth;
    private VelocityTracker velocityTracker;
    private boolean opened;
    private OnCallBackListener callBackListener;
    private boolean dragging;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private int screenWidth;
    private View shadowView;//阴影
    private View contentView;//子视图
    private View navView;//导航视图
    //滑动变量
    private float downX, lastX, downY;
    private Scroller scroller;
    /**
     * Final scroller X last reported to the listener, so computeScroll reports each settled
     * position only once.
     */
    private int lastFinalX;
    /**
     * When true, horizontal drags are not intercepted, so children keep them.
     */
    private boolean limitScroll = false;

    public ParentViewGroup(Context context) {
        super(context);
        init(context);
    }

    public ParentViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        scroller = new Scroller(context);
        screenWidth = ScreenUtils.getWindowWidth(context);
    }

    // 根据子视图的位移调整阴影透明度
    private void updateShadow() {
        // Alpha is (slideWidth - translationX) / slideWidth. Fully closed gives 0 and hides the
        // shadow, and fully open gives 1; for example, slideWidth 1000 at translation 250 gives
        // 0.75.
        if (shadowView != null) {
            float percent = 1.0f * (slideWidth - contentView.getTranslationX()) / slideWidth;
            shadowView.setAlpha(percent);
            if (percent > 0) {
                if (!shadowView.isShown()) shadowView.setVisibility(VISIBLE);
            } else {
                if (shadowView.isShown()) shadowView.setVisibility(GONE);
            }
        }
    }


    private void notifyStateChanged() {
        if (callBackListener != null) {
            callBackListener.onStateChanged(opened);
        }
    }

    public void close() {
        if (contentView == null) return;
        // dx is the distance still left to slideWidth. opened is cleared now, before the animation
        // ends, so isOpened already reports the target state.
        if (opened) {
            opened = false;
            // Animates from the current position to slideWidth.
            scroller.startScroll((int) contentView.getTranslationX(), 0, (int) (slideWidth - contentView.getTranslationX()),0);
            invalidate();
        }
    }


    public boolean isOpened() {
        return opened;
    }


    @Override
    public void computeScroll() {
        // While the scroller runs, this keeps requesting frames and moves the content. Once it has
        // finished, the listener is notified only if the scroller settled on a final X not yet
        // reported.
        if (scroller.computeScrollOffset()){
            postInvalidate();
            contentView.setTranslationX(scroller.getCurrX());
            updateShadow();
        }else if (lastFinalX != scroller.getFinalX() && scroller.getFinalX() == scroller.getCurrX()){
            lastFinalX = scroller.getFinalX();
            notifyStateChanged();
        }
        super.computeScroll();
    }

    public void open() {
        if (contentView == null) return;
        if (!opened) {
            opened = true;
            // Scrolls by -translationX so the content ends at 0.
            scroller.startScroll((int) contentView.getTranslationX(), 0, (int) -contentView.getTranslationX(),0);
            invalidate();

        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (contentView == null) return super.onInterceptTouchEvent(ev);
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (x - downX);
                int dy = (int) (y - downY);
                // && binds before ||, so drags toward the current state (left when open, right
                // when closed) are never intercepted.
                if (opened && dx < 0 || !opened && dx > 0) return false;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    if (limitScroll) break;
                    // Seeds lastX so the first move in onTouchEvent measures from the interception
                    // point rather than from the down point.
                    lastX = x;
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Shadow creation runs once. Inserting the shadow at index 1 shifts the former second
        // child to index 2, which becomes contentView.
        if (shadowView == null) {
            shadowView = new View(getContext());
            shadowView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.transparent_50));
            shadowView.setAlpha(0.0f);
            if (getChildCount() > 1) {
                navView = getChildAt(0);
                addView(shadowView, 1);
                contentView = getChildAt(2);
            }
            LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            shadowView.setLayoutParams(layoutParam);
        }
        // On the first changed layout, the content is parked at slideWidth and the scroller is
        // aborted at that final X, so no animation plays from 0.
        if (changed && contentView != null && slideWidth == 0) {
            slideWidth = ScreenUtils.getWindowWidth(getContext());
            contentView.setTranslationX(slideWidth);
            scroller.setFinalX(slideWidth);
            scroller.abortAnimation();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (contentView == null) return super.onTouchEvent(event);
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float s = event.getX() - lastX;
                // Within [0, slideWidth] the content follows the finger. A move past either end
                // snaps to that end, sets the state and notifies; the getX checks skip a repeat
                // snap at an end already reached.
                if (contentView.getX() + s <= slideWidth && contentView.getX() + s >= 0) {
                    contentView.setTranslationX((int) (contentView.getX() + s));
                } else if (contentView.getX() != slideWidth && contentView.getX() + s > slideWidth) {
                    contentView.setTranslationX(slideWidth);
                    opened = false;
                    notifyStateChanged();
                } else if (contentView.getX() != 0 && (contentView.getX() + s) < 0) {
                    contentView.setTranslationX(0);
                    opened = true;
                    notifyStateChanged();
                }
                updateShadow();
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float yVelocity = velocityTracker.getYVelocity();
                int xVelocity = (int) velocityTracker.getXVelocity();
                // Velocity is in px/s (1000 ms units), capped at the system maximum, and the fling
                // decision adds it to the current X. For example, with slideWidth 1000, X 300 and
                // xVelocity 400 give 700 > 500, so the panel closes; X 600 with -200 gives 400, so
                // it opens.
                if (contentView.getX() + xVelocity > slideWidth / (float) 2) {
                    opened = false;
                    scroller.startScroll((int) contentView.getX(), 0, (int) (slideWidth - contentView.getX()),0);
                } else {
                    opened = true;
                    scroller.startScroll((int) contentView.getX(), 0, (int) -contentView.getX(),0);
                }
                invalidate();
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        // Consumes every event once contentView exists, so this view keeps the rest of the
        // gesture.
        return true;
    }

    public void setCallBackListener(OnCallBackListener eventListener) {
        callBackListener = eventListener;
    }

    public void setLimitScroll(boolean limitScroll) {
        this.limitScroll = limitScroll;
    }

    public interface OnCallBackListener {
        void onStateChanged(boolean open);
    }
}
