/*
 * Lays the first child over the row's full size and places the visible menu children one after
 * another past its right edge, or its left edge when leftSwipe is false. onInterceptTouchEvent and
 * onTouchEvent share downX, lastX and dragging. A move past the touch slop starts a drag, which
 * shifts the row's scrollX, clamped between 0 and the menu width. On release, openMenu or
 * closeMenu animates the Scroller, and computeScroll steps it frame by frame. setMenuOpen reports
 * state changes to the listener.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A list row whose first child is the content and whose other children are menu buttons, laid out
 * beside it off screen. A horizontal drag slides the content away and shows the buttons: with left
 * swipe (the default) the buttons sit on the right, otherwise on the left. Released past half the
 * menu width the row opens, else it closes.
 */
public class SwipeMenuView extends ViewGroup {

    public interface OpenListener {
        void open();

        void close();
    }

    private final Scroller scroller;
    private final int touchSlop;
    private boolean swipeEnabled = true;
    private boolean leftSwipe = true;
    private OpenListener openListener;
    /**
     * The state last asked for by openMenu or closeMenu, set before the slide animation ends.
     */
    private boolean menuOpen;
    private float downX;
    private float lastX;
    /**
     * Set in either touch method once the slop is passed, and read by onTouchEvent to move the row
     * and decide the release.
     */
    private boolean dragging;

    public SwipeMenuView(Context context) {
        this(context, null);
    }

    public SwipeMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, null);
    }

    /**
     * A null interpolator gives the Scroller's default motion.
     */
    protected SwipeMenuView(Context context, AttributeSet attrs, int defStyleAttr, Interpolator interpolator) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context, interpolator);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Being clickable makes the row's own onTouchEvent take the down event, so it still gets
        // the later moves when no child consumes the touch.
        setClickable(true);
    }

    public SwipeMenuView setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        return this;
    }

    public SwipeMenuView setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
        // A new layout is needed because onLayout decides which side the menu sits on.
        requestLayout();
        return this;
    }

    public SwipeMenuView setOpenListener(OpenListener openListener) {
        this.openListener = openListener;
        return this;
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    public void openMenu() {
        // A positive scrollX moves the content left and shows a right-side menu; a negative one
        // shows a left-side menu.
        smoothScrollTo(leftSwipe ? getMenuWidth() : -getMenuWidth());
        setMenuOpen(true);
    }

    public void closeMenu() {
        smoothScrollTo(0);
        setMenuOpen(false);
    }

    private void setMenuOpen(boolean open) {
        // Repeated calls with the same state do not notify the listener again.
        if (menuOpen == open) {
            return;
        }
        menuOpen = open;
        if (openListener != null) {
            if (open) {
                openListener.open();
            } else {
                openListener.close();
            }
        }
    }

    private int getMenuWidth() {
        int width = 0;
        // Children from index 1 on are the menu; GONE ones add nothing. The measured widths only
        // hold after a measure pass.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                width += child.getMeasuredWidth();
            }
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            height = content.getMeasuredHeight();
            // The row's width follows the content only when the parent leaves the width
            // unspecified; otherwise it takes the spec's size.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = content.getMeasuredWidth();
            }
        }
        // Menu buttons are forced to the content's height so they fill the row; if the content has
        // no height, the parent's spec is used.
        int menuHeightSpec = height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : heightMeasureSpec;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // An unspecified width lets each button take its natural width.
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), menuHeightSpec);
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (getChildCount() == 0) {
            return;
        }
        getChildAt(0).layout(0, 0, width, height);
        // Example: a 1080px row with buttons 200 and 150 wide. With left swipe they sit at
        // 1080–1280 and 1280–1430, and opening scrolls to 350. Otherwise they sit at -200–0 and
        // -350–-200, and opening scrolls to -350.
        int x = leftSwipe ? width : 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            if (leftSwipe) {
                child.layout(x, 0, x + w, height);
                x += w;
            } else {
                child.layout(x - w, 0, x, height);
                x -= w;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // Each new touch starts undecided.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel is checked. Past the slop, the touch is taken from the
                // child, and the parent is asked not to intercept.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag can also begin here when the row itself received the down event.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    int menuWidth = getMenuWidth();
                    // Moving the finger 30px left raises scrollX by 30, pulling the content left.
                    int target = getScrollX() + (int) (lastX - ev.getX());
                    // Keeps scrollX inside the menu's range for the current side, so the content
                    // never moves past the menu.
                    target = leftSwipe ? Math.max(0, Math.min(menuWidth, target)) : Math.min(0, Math.max(-menuWidth, target));
                    scrollTo(target, 0);
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled drag settles open or closed just like a release.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // With a 350px menu, a release beyond 175px opens it; any smaller offset
                    // closes it.
                    if (Math.abs(getScrollX()) > getMenuWidth() / 2) {
                        openMenu();
                    } else {
                        closeMenu();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothScrollTo(int x) {
        // Animates from the current offset to x over 250 ms; computeScroll applies each step.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Keeps invalidating until the Scroller reports the animation finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }
}
