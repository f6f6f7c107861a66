/*
 * Turns a mostly vertical drag on a view into a dismiss gesture, and reports long presses, for a
 * caller that forwards each MotionEvent to handleTouchEvent. setViews must be called first,
 * because the touch, long-press and animation code all dereference the container and the drag
 * view. The container also needs a background, whose alpha fades as the drag grows. Once a drag
 * starts, the view is translated and shrunk with the finger. On release, a downward offset past
 * dragThreshold closes the view, either directly or through a short animation; any other drag
 * animates back to rest, and DragCloseListener hears of each stage. The offsets and the dragging
 * and animating flags are shared between the touch code and the animator callbacks.
 */
package com.evvirel.iplaymtg.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.annotation.FloatRange;

import java.lang.reflect.Method;

/**
 * use for image, video, views' drag close and click.
 * <p>
 * we need a drag view(like a image) and a container(like a root view)
 * when drag view triggered, call handleTouchEvent,it will cause a drag action.
 * so each screen,video or other page need responsible for animation and share element return issue
 * <p>
 */


public class DragCloseHelper {

    /**
     * Offset in pixels that a downward drag must exceed on release to close. It also reduces the
     * scale compensation applied to translationY.
     */
    private int dragThreshold = 200;
    /**
     * Lower bound of the drag view's scale while dragging, however far it is pulled.
     */
    private float minScale = (float) 0.4;
    /**
     * -1 means no gesture is recorded. lastX/lastY hold the point where the drag last advanced;
     * startRawX/startRawY hold the screen position of the down event.
     */
    private float lastY = -1;
    private float startRawY = -1;
    private float lastX = -1;
    private float startRawX = -1;
    private static final float MIN_SCALE_LIMIT = (float) 0.4;
    private static final int DEFAULT_DRAG_THRESHOLD = 200;
    private View container;

    private View dragView;
    private float dragOffsetY;
    private float dragOffsetX;
    /**
     * Offset carried into a gesture: MOVE adds it to the finger's raw displacement, and the reset
     * animation keeps it equal to the animated offset. resetTouchState sets it back to 0.
     */
    private float baseOffsetY;
    private float baseOffsetX;
    /**
     * Length in ms of both the close and the reset animation.
     */
    private static final long DURATION_MS = 50;

    private boolean dragging;
    /**
     * True from the start to the end of the reset animation. It blocks a second reset and gates
     * resetAnimUpdate.
     */
    private boolean animating = false;
    /**
     * When set, a drag past the threshold calls onDragClosed(true) at once instead of animating
     * the view out.
     */
    private boolean closeDirectly = false;
    private DragCloseListener dragListener;
    private ClickListener clickListener;
    private boolean debug = false;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDragListener(DragCloseListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * container : dialog 's root layout，  a activity's root content view
     * dragView ：image show view
     *
     * @param container
     * @param dragView
     */
    public void setViews(View container, View dragView) {
        this.container = container;
        this.dragView = dragView;
    }

    private Context context;
    private ViewConfiguration viewConfig;
    private int statusBarHeight;
    private int screenHeight;

    public DragCloseHelper(Context context) {
        this.context = context;
        this.viewConfig = ViewConfiguration.get(context);
        this.statusBarHeight = getStatusBarHeight(context);
        this.screenHeight = getScreenHeight(context);
    }

    public void setDragThreshold(int threshold) {
        this.dragThreshold = threshold;
    }

    public void setMinScale(@FloatRange(from = 0.1f, to = 1f) float scale) {
        this.minScale = scale;
    }

    public void setCloseDirectly(boolean closeDirectly) {
        this.closeDirectly = closeDirectly;
    }

    private boolean longPressPending = false;
    private boolean longPressFired = false;

    /**
     * Posts the lazily created runnable on the container after the system long-press timeout.
     * cancelLongPress or finishLongPress removes it if the finger moves or lifts first.
     */
    private void scheduleLongPress() {
        longPressFired = false;
        if (longClickRunnable == null) {
            longClickRunnable = new LongClickRunnable();
        }
        container.postDelayed(longClickRunnable, ViewConfiguration.getLongPressTimeout());
    }


    /**
     * Runs on release. If the long press has not fired yet, the pending callback is removed and
     * the listener gets onLongPressState(false); if it has fired, nothing more is reported. Either
     * way the pending flag is cleared.
     */
    private void finishLongPress() {
        if (longPressPending) {
            if (longPressFired) {
                // ignore
            } else {
                container.removeCallbacks(longClickRunnable);
                if (clickListener != null) {
                    clickListener.onLongPressState(dragView, false);
                }
            }
            longPressPending = false;
        }
    }

    private AnimatorUpdateListener resetAnimUpdate = new AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Skips frames delivered before onAnimationStart sets the flag.
            if (animating) {
                dragOffsetY = (Float) animation.getAnimatedValue();
                // X is derived from Y using the ratio saved in resetDragPosition, so the view
                // returns along a straight line. With offsets (60, 300) the ratio is 0.2, so Y =
                // 150 gives X = 30.
                dragOffsetX = dragOffsetY * dragOffsetXYRatio;
                baseOffsetY = dragOffsetY;
                baseOffsetX = dragOffsetX;
                applyDragTransform(dragOffsetX, dragOffsetY);
            }
        }
    };


    private int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Reads the platform's status_bar_height dimension; the height is 0 if the resource is not
        // found.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) statusBarHeight = res.getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }

    /**
     * Touches that start in the status bar strip never drag. When the status bar height is
     * positive, this is also true while startRawY holds its -1 reset value.
     */
    private boolean isStartInStatusBar() {
        return startRawY < statusBarHeight;
    }

    private AnimatorUpdateListener closeAnimUpdate = new AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Only Y is animated; X stays at the offset reached when the finger lifted.
            applyDragTransform(dragOffsetX, (Float) animation.getAnimatedValue());
        }
    };

    private float currentY;
    private float currentX;

    /**
     * Slides the view off by its own height in the direction of offsetY (down if positive) over
     * DURATION_MS, linearly, then calls onDragClosed(false). The touch path only calls it with a
     * positive offset, so there the view always leaves downward.
     */
    public void animateClose(float offsetY) {
        int endY = offsetY > 0 ? dragView.getHeight() : -dragView.getHeight();
        ValueAnimator anim = ValueAnimator.ofFloat(dragOffsetY, endY);
        anim.addUpdateListener(closeAnimUpdate);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (dragListener != null) {
                    dragListener.onDragClosed(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setDuration(DURATION_MS);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
    }

    /**
     * Calls Display.getRealMetrics through reflection to get the full display height. If the call
     * fails, the stack trace is printed and 0 is returned.
     */
    public int getScreenHeight(Context context) {
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        int realHeight = 0;
        try {
            Class c = Class.forName("android.view.Display");
            Method method = null;
            method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, outMetrics);
            realHeight = outMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return realHeight;
    }


    private LongClickRunnable longClickRunnable;

    /**
     * X/Y offset ratio fixed when a reset animation starts; it is only meaningful while that
     * animation runs.
     */
    private float dragOffsetXYRatio;

    /**
     * Returns true when the drag logic consumed the event. Returns false when the caller should
     * handle it as usual: taps, long presses, intercepted events and drags that have not started.
     */
    public boolean handleTouchEvent(MotionEvent event) {

        // A second finger ends the gesture. An active drag is animated back and the event
        // consumed; otherwise the state and the long press are cleared and the event is passed on.
        if (event.getPointerCount() > 1) {
            if (dragging) {
                dragging = false;
                resetDragPosition();
                return true;
            } else {
                resetTouchState(event);
                cancelLongPress();
                return false;
            }
        }

        // The listener can veto dragging for this event. On DOWN only the pending flag is set
        // here; no long-press callback is scheduled.
        if (dragListener != null && dragListener.intercept()) {
            logDebug("action dispatch--->");
            if (clickListener != null) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    longPressPending = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                }
            }
            dragging = false;
            return false;
        }



        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            logDebug("action down--->");
            // Clears leftover offsets and sentinels before the new start point is recorded.
            resetTouchState(event);
            lastY = event.getY();
            lastX = event.getX();
            startRawY = event.getRawY();
            startRawX = event.getRawX();
            downX = event.getX();
            downY = event.getY();
            longPressPending = true;
            scheduleLongPress();
            // Saved so that a MOVE whose first pointer differs ends the gesture.
            pointerId = event.getPointerId(0);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            logDebug("action move--->" + dragging + "---" + startRawY + "---" + isStartInStatusBar());
            if (isStartInStatusBar()) {
                return true;
            }
            if (startRawY == -1) {
                return true;
            }
            // if has multi finger， consume all event。
            if (pointerId != event.getPointerId(0)) {
                if (dragging) {
                    resetDragPosition();
                }
                resetTouchState(event);
                return true;
            }
            currentY = event.getY();
            currentX = event.getX();

            // Both tests measure from lastY/lastX, which stay at the down point until the drag
            // starts, so travel accumulates. With a touch slop of 8, dy = 20 and dx = 10 starts a
            // drag (20 > 16 and 20 > 15). dy = 20 and dx = 14 does not start one, because 20 is
            // not above 21.
            boolean verticalDistancePointChanged = (Math.abs(currentY - lastY) > viewConfig.getScaledTouchSlop() * 2);

            boolean verticalBoundPointChanged = (Math.abs(currentY - lastY) > Math.abs(currentX - lastX) * 1.5);

            if (!dragging && (!verticalDistancePointChanged || !verticalBoundPointChanged)) {
                return false;
            }

            lastY = currentY;
            lastX = currentX;

            logDebug("action move---> start close");
            float currentRawY = event.getRawY();
            float currentRawX = event.getRawX();
            if (!dragging) {
                dragging = true;
                cancelLongPress();
                if (dragListener != null) dragListener.onDragStarted();
            }

            // Offsets are totals from the down point in screen coordinates, not per-event deltas.
            dragOffsetY = currentRawY - startRawY + baseOffsetY;
            dragOffsetX = currentRawX - startRawX + baseOffsetX;

            // The fraction of the view height not yet pulled, clamped to 0..1. With height 1000
            // and offset 300 it is 0.7, and the background alpha becomes 178.
            float fractionY = 1 - Math.abs(dragOffsetY / dragView.getHeight());

            // offset % control at 0-1
            if (fractionY > 1) {
                fractionY = 1;
            } else if (fractionY < 0) {
                fractionY = 0;
            }

            // mutate() keeps the alpha change from reaching other drawables that share this
            // background's state; getBackground() must not be null.
            container.getBackground().mutate().setAlpha((int) (255 * fractionY));

            if (dragListener != null) {
                dragListener.onDragProgress(fractionY);
            }

            float scale = fractionY;
            if (scale < minScale) {
                scale = minScale;
            }

            // Pulls the shrunken view back toward the finger. With height 1000, threshold 200 and
            // scale 0.7 the correction is 800 * 0.3 / 2 = 120, so an offset of 300 becomes
            // translationY 180. Upward drags add the correction instead.
            if (dragOffsetY > 0) {
                dragView.setTranslationY(dragOffsetY - (dragView.getHeight() - dragThreshold) * (1.0f - scale) / 2.0f);
            } else {
                dragView.setTranslationY(dragOffsetY + (dragView.getHeight() - dragThreshold) * (1.0f - scale) / 2.0f);
            }

            dragView.setTranslationX(dragOffsetX);
            dragView.setScaleX(scale);
            dragView.setScaleY(scale);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            logDebug("action up--->" + dragging);
            // Settles the long press first, so a release never leaves a callback pending.
            finishLongPress();
            if (isStartInStatusBar()) {
                return true;
            }
            // Marks the gesture finished; later MOVE events are consumed without dragging until
            // the next DOWN.
            startRawY = -1;

            downY = -1.0f;
            downX = -1.0f;
            currentY = -1.0f;
            currentX = -1.0f;

            if (dragging) {
                // Only a downward drag past the threshold closes; an upward drag of any length
                // animates back.
                if (dragOffsetY > dragThreshold) {
                    if (closeDirectly) {
                        if (dragListener != null) {
                            dragListener.onDragClosed(true);
                        }
                    } else {
                        animateClose(dragOffsetY);
                    }
                } else {
                    resetDragPosition();
                }
                dragging = false;
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancel never closes the view; an active drag is animated back.
            cancelLongPress();
            startRawY = -1;
            if (dragging) {
                resetDragPosition();
                dragging = false;
                return true;
            }
        }
        return false;
    }

    /**
     * Also zeroes baseOffsetX/Y, so a new gesture starts from the raw finger position.
     */
    private void resetTouchState(MotionEvent event) {
        dragging = false;
        lastY = -1;
        lastX = -1;
        startRawY = -1;
        startRawX = -1;
        baseOffsetY = 0;
        baseOffsetX = 0;
    }

    private void cancelLongPress() {
        container.removeCallbacks(longClickRunnable);
        longPressPending = false;
        longPressFired = false;
    }

    /**
     * Applies the same translate-and-scale geometry as the MOVE branch, but leaves the background
     * alpha alone and reports no progress.
     */
    private void applyDragTransform(float offsetX, float offsetY) {
        float fraction = 1 - Math.abs(offsetY / dragView.getHeight());

        float scale = fraction;
        if (scale < minScale) {
            scale = minScale;
        }
        if (offsetY > 0) {
            dragView.setTranslationY(offsetY - (dragView.getHeight() - dragThreshold) * (1.0f - scale) / 2.0f);
        } else {
            dragView.setTranslationY(offsetY + (dragView.getHeight() - dragThreshold) * (1.0f - scale) / 2.0f);
        }
        dragView.setTranslationX(offsetX);
        dragView.setScaleX(scale);
        dragView.setScaleY(scale);
    }

    private float downX;
    private float downY;
    private int pointerId;

    public void resetDragPosition() {

        if (animating) {
            return;
        }

        // Nothing to animate at rest; this check also keeps the ratio below from dividing by zero.
        if (dragOffsetY == 0) {
            return;
        }

        dragOffsetXYRatio = dragOffsetX / dragOffsetY;

        ValueAnimator anim = ValueAnimator.ofFloat(dragOffsetY, 0);
        anim.addUpdateListener(resetAnimUpdate);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the view is back, restores full background alpha, zeroes the offsets and
                // reports onDragCancelled.
                if (animating) {
                    container.getBackground().mutate().setAlpha(255);
                    dragOffsetY = 0;
                    dragOffsetX = 0;
                    animating = false;
                    if (dragListener != null) {
                        dragListener.onDragCancelled();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setDuration(DURATION_MS).start();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public interface ClickListener {
        void onLongPressState(View v, boolean longState);
    }

    public final class LongClickRunnable implements Runnable {

        private LongClickRunnable() {
        }

        @Override
        public void run() {
            // Fires only if the press is still pending when the timeout elapses. Setting
            // longPressFired stops finishLongPress from reporting false afterwards.
            if (longPressPending && clickListener != null) {
                clickListener.onLongPressState(dragView, true);
                longPressFired = true;
            }
        }

    }


    /**
     * The log tag is the helper's class name; nothing is logged unless setDebug(true) was called.
     */
    private void logDebug(String msg) {
        if (debug) {
            Log.d(getClass().getName(), msg);
        }
    }

    public interface DragCloseListener {
        /**
         * when draged
         *
         * @param offset `0 - 1`
         */
        void onDragProgress(float offset);

        /**
         * this method is fired when user release and reset position
         */
        void onDragCancelled();

        /**
         * whether intercept current drag event
         *
         * @return true if do'n wan't to drag ,
         */
        boolean intercept();

        /**
         * when drag start
         */
        void onDragStarted();

        /**
         * will be fired when closed
         *
         * @param viewAnimated false if the helper already animated the view out, true if closed directly
         */
        void onDragClosed(boolean viewAnimated);

    }

}
