/*
 * Lets the user drag an image view around the window; on release the view snaps back to where it
 * started. Each move shifts the view's layout bounds by the raw finger delta, clamped to the
 * window size that ScreenUtils reported at construction. On a release after real movement, the
 * listener is told if the view ended near a target point or near its starting place. The view then
 * returns to the bounds captured at the first touch. It is fully opaque while held and set to
 * alpha 0 on release.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.util3.ScreenUtils;

public class DragImageView extends androidx.appcompat.widget.AppCompatImageView {
    private int lastRawX;
    private int lastRawY;
    private int downRawX;
    private int downRawY;
    private int deltaX;
    private int deltaY;

    private int screenWidth;
    private int screenHeight;

    private boolean touchable = true;

    /**
     * Layout bounds captured at the first DOWN; all four being zero means they have not been
     * captured yet.
     */
    private int initLeft, initRight, initBottom, initTop;

    public DragImageView(Context context) {
        this(context, null);
    }

    public DragImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DragImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private Context context;

    private void init(Context context) {
        this.context = context;
        screenWidth = ScreenUtils.getWindowWidth(context);
        screenHeight = ScreenUtils.getWindowHeight(context);
    }

    public interface viewInCenterListener {
        void onViewCentered(boolean isCentered);
    }

    private viewInCenterListener centerListener;

    /**
     * TYPE_BOTTOM changes the vertical target point used on release; TYPE_DEFAULT uses the
     * window's vertical middle.
     */
    private int type = TYPE_DEFAULT;
    public final static int TYPE_DEFAULT = 0;
    public final static int TYPE_BOTTOM = 1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is disabled, events are not consumed and super is not called.
        if (!touchable) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(1.0f);
                if (initLeft == 0 && initRight == 0 && initTop == 0 && initBottom == 0) {
                    initLeft = getLeft();
                    initTop = getTop();
                    initRight = getRight();
                    initBottom = getBottom();
                }
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                downRawX = lastRawX;
                downRawY = lastRawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the previous event, so each move shifts the current
                // bounds by a small step.
                deltaX = (int) event.getRawX() - lastRawX;
                deltaY = (int) event.getRawY() - lastRawY;
                int left = getLeft() + deltaX;
                int top = getTop() + deltaY;
                int right = getRight() + deltaX;
                int bottom = getBottom() + deltaY;
                // Each edge is clamped and the opposite edge recomputed from the view's size. With
                // window width 1080 and a view 200 wide, a left of -30 becomes 0 with right 200,
                // and a right of 1100 becomes 1080 with left 880.
                if (left < 0) {
                    left = 0;
                    right = left + getWidth();
                }
                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + getHeight();
                }
                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - getHeight();
                }
                layout(left, top, right, bottom);
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                setAlpha(0f);
                // Only a release after movement is handled here; a release at the down point falls
                // through to super, so clicks still work.
                if ((int) (event.getRawX() - downRawX) != 0 || (int) (event.getRawY() - downRawY) != 0) {
                    int centerX = (getLeft() + getRight()) / 2;
                    int centerY = (getTop() + getBottom()) / 2;
                    int halfX = screenWidth / 2;

                    int halfY;
                    if (type == TYPE_BOTTOM) {
                        // The target is half of 305 dp from the top, not half the window height.
                        halfY = ScreenUtils.dp2px(context, 305.0f) / 2;
                    } else {
                        halfY = screenHeight / 2;
                    }
                    //首先与屏幕中间对比
                    int xDistance = halfX - centerX;
                    int yDistance = halfY - centerY;
                    // A release within 200 px of the target counts as centered. With target (540,
                    // 960) and view center (540, 1000) the distance is 40.
                    double distance = Math.sqrt(Math.pow(xDistance, 2.0) + Math.pow(yDistance, 2.0));
                    if (distance < 200) {
                        // setListener must have been called before a drag is released here.
                        centerListener.onViewCentered(true);
                    } else {
                        //然后与初始位置对比
                        xDistance = (initLeft + initRight) / 2 - centerX;
                        yDistance = (initTop + initBottom) / 2 - centerY;
                        distance = Math.sqrt(Math.pow(xDistance, 2.0) + Math.pow(yDistance, 2.0));
                        if (distance < 5) {
                            centerListener.onViewCentered(true);
                        }
                    }
                    // Snaps back to the first-touch bounds whatever the outcome, and consumes the
                    // event.
                    layout(initLeft, initTop, initRight, initBottom);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setListener(viewInCenterListener listener) {
        centerListener = listener;
    }

    public void setTouchAble(boolean enable) {
        touchable = enable;
    }

    public void setType(int type) {
        this.type = type;
    }
}
