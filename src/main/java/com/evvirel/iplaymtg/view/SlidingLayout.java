/*
 * Slides a full-width centre pane sideways by its left margin to uncover a left pane (positive
 * margin) or a right pane (negative margin) beneath it. onLayout finds the three panes by id,
 * sizes them and closes both sides. Touches arrive through the view passed to setScrollEvent:
 * ACTION_MOVE drags the centre from edge zones, and ACTION_UP picks one of the four scrollFrom
 * methods. Each scroll or give method sets leftEdge and rightEdge and runs a ScrollTask, which
 * queues stepped margin updates on MyHandler to animate the centre to an edge. The visibility
 * flags are set when the steps are queued, not when the animation ends.
 */
package com.evvirel.iplaymtg.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.evvirel.iplaymtg.R;

import java.lang.ref.WeakReference;

@SuppressLint("Recycle")
public class SlidingLayout extends RelativeLayout implements View.OnTouchListener {

    private View centerLayout;

    private ViewGroup.MarginLayoutParams layoutParams;

    /**
     * Pixels the centre moves per animation step, with one step every 20 ms.
     */
    private int moveSpeed = 50;

    private View leftLayout;

    private View rightLayout;

    private int screenWidth;
    private int screenHeight;

    /**
     * Replaced in the constructor; the left pane's width is screenWidth minus this value.
     */
    private int leftLayoutPadding = 360;
    private int rightLayoutPadding = 150;
    private float xDown;

    private float xMove;

    public static final int SNAP_VELOCITY = 100;
    /**
     * Minimum drag in pixels that scrollMethod needs to open a pane; taken from rightLayoutPadding
     * at construction, so 150.
     */
    private int valideSlide = rightLayoutPadding;
    private boolean isLeftLayoutVisible;

    private boolean isRightLayoutVisible;

    private VelocityTracker mVelocityTracker;
    /**
     * Bounds that ScrollTask clamps the centre's left margin to; each scroll and give method sets
     * them before starting the task.
     */
    private int leftEdge = 0;
    private int rightEdge = 0;
    private View mBindView;
    private float xUp;


    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        // On a 1080 px screen this gives 540, so the open left pane is 540 px wide; the examples
        // below use this screen.
        leftLayoutPadding = screenWidth / 2;
        myHandler = new MyHandler(this);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * onTouch only receives touches from the view passed here.
     */
    public void setScrollEvent(View bindView) {
        mBindView = bindView;
        mBindView.setOnTouchListener(this);

    }

    /**
     * Widens the left pane to the full screen and animates the centre right until its margin
     * reaches screenWidth, pushing it fully off screen.
     */
    public void giveLeftMoreSpace() {
        ViewGroup.MarginLayoutParams left = (ViewGroup.MarginLayoutParams) leftLayout.getLayoutParams();
        left.width = screenWidth;
        left.leftMargin = 0;
        leftLayout.setLayoutParams(left);
        leftEdge = 0;
        rightEdge = screenWidth;
        new ScrollTask(moveSpeed).run();
    }

    /**
     * Restores the normal width. Starting from a margin of 1080, the first step 1080 - 50 = 1030
     * already passes rightEdge 540, so one message snaps the centre to 540.
     */
    public void giveLeftLessSpace() {
        ViewGroup.MarginLayoutParams left = (ViewGroup.MarginLayoutParams) leftLayout.getLayoutParams();
        left.width = screenWidth - leftLayoutPadding;
        left.leftMargin = 0;
        leftLayout.setLayoutParams(left);
        leftEdge = 0;
        rightEdge = screenWidth - leftLayoutPadding;
        new ScrollTask(moveSpeed * -1).run();
    }

    /**
     * Mirror of giveLeftMoreSpace: the right pane fills the screen and the centre slides left to a
     * margin of -screenWidth.
     */
    public void giveRightMoreSpace() {
        ViewGroup.MarginLayoutParams right = (ViewGroup.MarginLayoutParams) rightLayout.getLayoutParams();
        right.width = screenWidth;
        right.leftMargin = 0;
        rightLayout.setLayoutParams(right);
        leftEdge = -screenWidth;
        rightEdge = 0;
        new ScrollTask(moveSpeed * -1).run();
    }

    /**
     * Mirror of giveLeftLessSpace: from -1080, the first step -1030 is already below leftEdge
     * -930, so the centre snaps to -930 in one message.
     */
    public void giveRightLessSpace() {
        ViewGroup.MarginLayoutParams right = (ViewGroup.MarginLayoutParams) rightLayout.getLayoutParams();
        right.width = screenWidth - rightLayoutPadding;
        right.leftMargin = rightLayoutPadding;
        rightLayout.setLayoutParams(right);
        leftEdge = rightLayoutPadding - screenWidth;
        rightEdge = 0;
        new ScrollTask(moveSpeed).run();
    }


    /**
     * Opens the left pane: the margin rises by moveSpeed per step up to rightEdge, 540.
     */
    public void scrollFromCenterToLeft() {
        leftEdge = 0;
        rightEdge = screenWidth - leftLayoutPadding;
        leftLayout.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.INVISIBLE);
        new ScrollTask(moveSpeed).run();
    }

    /**
     * Same edges as opening, but the negative speed drives the margin down to leftEdge 0, which
     * closes the pane and clears both flags.
     */
    public void scrollFromLeftToCenter() {
        leftEdge = 0;
        rightEdge = screenWidth - leftLayoutPadding;
        new ScrollTask(moveSpeed * -1).run();
    }

    /**
     * Opens the right pane by driving the margin down to -930.
     */
    public void scrollFromCenterToRight() {
        leftEdge = rightLayoutPadding - screenWidth;
        rightEdge = 0;
        leftLayout.setVisibility(View.INVISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
        new ScrollTask(moveSpeed * -1).run();
    }

    /**
     * Drives the margin up from -930 to 0, closing the right pane.
     */
    public void scrollFromRightToCenter() {
        leftEdge = rightLayoutPadding - screenWidth;
        rightEdge = 0;
        new ScrollTask(moveSpeed).run();
    }


    public boolean isLeftLayoutVisible() {
        return isLeftLayoutVisible;
    }

    public boolean isRightLayoutVisible() {
        return isRightLayoutVisible;
    }


    /**
     * Runs only when bounds change and resets the centre margin to 0, so a layout change closes
     * any open pane. The children must carry the ids leftframe, centerframe and rightframe, and
     * their params are cast to MarginLayoutParams.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            leftLayout = findViewById(R.id.leftframe);
            ViewGroup.MarginLayoutParams left = (ViewGroup.MarginLayoutParams) leftLayout.getLayoutParams();
            left.width = screenWidth - leftLayoutPadding;
            left.leftMargin = 0;
            leftLayout.setLayoutParams(left);
            leftLayout.setVisibility(View.INVISIBLE);

            centerLayout = findViewById(R.id.centerframe);
            layoutParams = (ViewGroup.MarginLayoutParams) centerLayout.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.leftMargin = 0;
            centerLayout.setLayoutParams(layoutParams);
            centerLayout.setVisibility(View.VISIBLE);
            // Drawn above the side panes, so they show only where the centre's margin uncovers
            // them.
            centerLayout.bringToFront();

            rightLayout = findViewById(R.id.rightframe);
            ViewGroup.MarginLayoutParams right = (ViewGroup.MarginLayoutParams) rightLayout.getLayoutParams();
            right.width = screenWidth - rightLayoutPadding;
            // Offsetting the right pane by 150 means that when it is open the centre, at margin
            // -930, still shows a 150 px strip at the left.
            right.leftMargin = rightLayoutPadding;
            rightLayout.setLayoutParams(right);
            rightLayout.setVisibility(View.INVISIBLE);

            isLeftLayoutVisible = false;
            isRightLayoutVisible = false;
        }
    }


    /**
     * Returns isBindBasicLayout(), so the touch is consumed only when the bound view is a plain
     * LinearLayout, RelativeLayout, FrameLayout or TableLayout; for any other view, false lets it
     * handle the touch too.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        createVelocityTracker(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep every threshold relative to the screen, wherever the
                // bound view sits.
                xDown = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();
                int distanceX = (int) (xMove - xDown);
                if (isLeftLayoutVisible) {
                    // With the left pane open, only drags starting on the centre's visible strip,
                    // 540 to 810, move it; the margin is 540 plus the drag, clamped to 0..540.
                    if (xDown > screenWidth - leftLayoutPadding && xDown < screenWidth - leftLayoutPadding / 2) {
                        layoutParams.leftMargin = screenWidth - leftLayoutPadding + distanceX;
                        layoutParams.leftMargin = layoutParams.leftMargin > 0 ? layoutParams.leftMargin : 0;
                        layoutParams.leftMargin = layoutParams.leftMargin < screenWidth - leftLayoutPadding ? layoutParams.leftMargin : screenWidth - leftLayoutPadding;
                    }
                } else if (isRightLayoutVisible) {
                    // With the right pane open, only drags starting in the centre's visible strip,
                    // x < 150, count; the margin is -930 plus the drag, clamped to -930..0.
                    if (xDown < rightLayoutPadding) {
                        layoutParams.leftMargin = rightLayoutPadding - screenWidth + distanceX;
                        layoutParams.leftMargin = layoutParams.leftMargin < 0 ? layoutParams.leftMargin : 0;
                        layoutParams.leftMargin = layoutParams.leftMargin > rightLayoutPadding - screenWidth ? layoutParams.leftMargin : rightLayoutPadding - screenWidth;
                    }
                } else {

                    // With both closed, a drag from x < 270 pulls the left pane open, clamped to
                    // 0..540, and one from x > 930 pulls the right pane, clamped to -930..0; drags
                    // from elsewhere leave the margin as it was.
                    if (xDown < leftLayoutPadding / 2) {
                        layoutParams.leftMargin = distanceX;
                        layoutParams.leftMargin = layoutParams.leftMargin > 0 ? layoutParams.leftMargin : 0;
                        layoutParams.leftMargin = layoutParams.leftMargin < screenWidth - leftLayoutPadding ? layoutParams.leftMargin : screenWidth - leftLayoutPadding;
                    } else if (xDown > screenWidth - rightLayoutPadding) {

                        layoutParams.leftMargin = distanceX;
                        layoutParams.leftMargin = layoutParams.leftMargin > rightLayoutPadding - screenWidth ? layoutParams.leftMargin : rightLayoutPadding - screenWidth;
                        layoutParams.leftMargin = layoutParams.leftMargin < 0 ? layoutParams.leftMargin : 0;

                    }
                }

                // At margin 0 both panes keep their current visibility.
                if (layoutParams.leftMargin > 0) {
                    leftLayout.setVisibility(View.VISIBLE);
                    rightLayout.setVisibility(View.INVISIBLE);
                } else if (layoutParams.leftMargin < 0) {
                    leftLayout.setVisibility(View.INVISIBLE);
                    rightLayout.setVisibility(View.VISIBLE);
                }

                // A matching negative right margin keeps the centre at full width as it shifts
                // instead of squeezing it.
                layoutParams.rightMargin = -layoutParams.leftMargin;
                centerLayout.setLayoutParams(layoutParams);
                break;

            case MotionEvent.ACTION_UP:
                // scrollMethod reads xUp, so it is stored first; method 0 leaves the centre where
                // the drag left it.
                xUp = event.getRawX();
                int method = scrollMethod();
                switch (method) {
                    case 1:
                        scrollFromCenterToLeft();
                        break;
                    case 2:
                        scrollFromLeftToCenter();
                        break;
                    case 3:
                        scrollFromRightToCenter();
                        break;
                    case 4:
                        scrollFromCenterToRight();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return isBindBasicLayout();
    }

    private int scrollMethod() {
        // Uses real pane visibility, which ACTION_MOVE updates mid-drag. Left shown: a start left
        // of 540 opens (1) if the drag travels over 150 px right, e.g. 100 to 400, and closes (2)
        // otherwise; a start right of 540 closes. Right shown: a start left of 150 closes (3); a
        // start right of 930 opens (4) only after moving over 150 px left. Returns 0 when neither
        // pane is shown or the start is in none of these zones.
        int method = 0;
        if (leftLayout.getVisibility() == View.VISIBLE) {
            if (xDown < leftLayoutPadding) {
                if (xUp - xDown > valideSlide) {
                    method = 1;
                } else {
                    method = 2;
                }
            }
            if (xDown > screenWidth - leftLayoutPadding)
                method = 2;
        } else if (rightLayout.getVisibility() == View.VISIBLE) {
            if (xDown < rightLayoutPadding)
                method = 3;
            if (xDown > screenWidth - rightLayoutPadding) {
                if (xDown - xUp < valideSlide)
                    method = 3;
                else
                    method = 4;
            }
        }
        return method;
    }

    private boolean isBindBasicLayout() {
        boolean isIntercept = false;
        if (mBindView != null) {
            // Exact class-name equality, so subclasses of these layouts don't match.
            String classPath = mBindView.getClass().getName();
            if (classPath.equals(LinearLayout.class.getName()) ||
                    classPath.equals(RelativeLayout.class.getName())
                    || classPath.equals(FrameLayout.class.getName()) || classPath.equals(TableLayout.class.getName()))
                isIntercept = true;
        }
        return isIntercept;
    }

    private void createVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * Every caller invokes run() directly rather than start(), so it runs on the caller's thread
     * and only queues messages for MyHandler to apply later.
     */
    class ScrollTask extends Thread {
        private int speed;

        public ScrollTask(int speed) {
            this.speed = speed;
        }

        @Override
        public void run() {
            Message msg;
            // Drops queued steps of any earlier animation so two animations don't fight over the
            // margin.
            myHandler.removeCallbacksAndMessages(null);
            int curMoveOffset = layoutParams.leftMargin;
            int beginHandlerTag = 4659;
            int delay = 20;
            // Example: margin 0, speed 50, edges 0..540 posts 50, 100, ..., 500 at 20, 40, ...,
            // 200 ms; 550 passes 540, so the loop stops and the message below sets 540 at 220 ms.
            while (true) {
                curMoveOffset = curMoveOffset + speed;
                if (curMoveOffset > rightEdge) {
                    curMoveOffset = rightEdge;
                    break;
                }
                if (curMoveOffset < leftEdge) {
                    curMoveOffset = leftEdge;
                    break;
                }
                msg = Message.obtain();
                msg.what = beginHandlerTag++;
                msg.arg1 = curMoveOffset;
                msg.arg2 = 1;
                myHandler.sendMessageDelayed(msg, delay);
                delay = delay + 20;

            }
            msg = Message.obtain();
            msg.what = beginHandlerTag++;
            msg.arg1 = curMoveOffset;
            msg.arg2 = 1;
            myHandler.sendMessageDelayed(msg, delay);
            delay = delay + 20;
            // The flags describe the target offset, set now though the centre reaches it only once
            // the queued messages run; an offset of 0 leaves both false.
            isLeftLayoutVisible = false;
            isRightLayoutVisible = false;
            if (curMoveOffset < 0) {
                isRightLayoutVisible = true;
            } else if (curMoveOffset > 0) {
                isLeftLayoutVisible = true;
            } else {
                msg = Message.obtain();
                msg.what = beginHandlerTag++;
                msg.arg2 = 2;
                myHandler.sendMessageDelayed(msg, delay);
            }


        }

    }

    private Handler myHandler;

    /**
     * Static with a weak reference so delayed messages don't keep the layout reachable; messages
     * arriving after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<SlidingLayout> slidingLayout;

        MyHandler(SlidingLayout slidingLayout) {
            this.slidingLayout = new WeakReference<SlidingLayout>(slidingLayout);
        }

        @Override
        public void handleMessage(Message msg) {
            SlidingLayout layout = slidingLayout.get();
            if (layout != null) {
                // Only arg2 1 moves the centre, with rightMargin mirroring leftMargin as in
                // ACTION_MOVE.
                if (msg.arg2 == 1) {
                    layout.layoutParams.leftMargin = msg.arg1;
                    layout.layoutParams.rightMargin = -msg.arg1;
                    layout.centerLayout.setLayoutParams(layout.layoutParams);
                }
            }
        }

    }
}
