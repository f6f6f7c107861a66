/*
 * Reports a scroll view's vertical offset to a listener. Every touch event reports the current Y.
 * Lifting the finger starts a 30 ms poll that keeps reporting while the offset changes, which
 * covers a fling. The poll stops once a check sees no change.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class HoverScrollView extends ScrollView {

    private int lastScrollY;

    private HoverScrollListener scrollListener;

    /**
     * A resend happens only when Y changed since the last report, so the first unchanged check
     * ends polling.
     */
    private Handler scrollCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int scrollY = getScrollY();
                if (scrollY != lastScrollY) {
                    lastScrollY = scrollY;
                    scrollListener.onScrolled(lastScrollY);
                    scrollCheckHandler.sendEmptyMessageDelayed(1, 30);
                }
            }
        }
    };

    public void setMyScrollListener(HoverScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public HoverScrollView(Context context) {
        super(context);
    }

    public HoverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener must be set before any touch event, since it is called unconditionally here.
     * Updating lastScrollY on every event gives the post-release poll its starting point.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            scrollCheckHandler.sendEmptyMessageDelayed(1, 30);
        }
        lastScrollY = getScrollY();
        scrollListener.onScrolled(lastScrollY);
        return super.onTouchEvent(ev);
    }


    public interface HoverScrollListener {
        void onScrolled(int scrollY);
    }
}
