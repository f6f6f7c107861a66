/*
 * Keeps an activity's content view fitted to the visible screen area as the soft keyboard opens
 * and closes. attach registers a global-layout listener on the first child of the activity's
 * content frame, so it must run after setContentView. On each layout pass resizeContent reads the
 * visible display frame and, when its height has changed, sets the child's layout height to match.
 */
package com.evvirel.iplaymtg.view;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class WindowSoftModeAdjustResizeExecutor {
    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int lastHeight;
    private View contentView;
    private FrameLayout.LayoutParams contentParams;

    private WindowSoftModeAdjustResizeExecutor(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void attach(Activity activity) {
        new WindowSoftModeAdjustResizeExecutor(activity);
    }

    private int getVisibleFrameHeight() {
        Rect frame = new Rect();
        contentView.getWindowVisibleDisplayFrame(frame);
        // Below API 21 the frame's height is used. From 21 onward the frame's bottom edge is used,
        // which also counts the area above the frame's top.
        if (Build.VERSION.SDK_INT < 21) {
            return (frame.bottom - frame.top);
        } else {
            return frame.bottom;
        }
    }

    // shrink the content view to the visible area when the soft keyboard changes it
    private void resizeContent() {
        int visibleHeight = getVisibleFrameHeight();
        if (visibleHeight != lastHeight) {
            int contentHeight = contentView.getRootView().getHeight();
            int heightDifference = contentHeight - visibleHeight;
            // contentHeight - (contentHeight - visibleHeight) comes down to visibleHeight. For
            // example, root 2000 and visible 1200 give a height of 1200.
            contentParams.height = contentHeight - heightDifference;
            contentView.requestLayout();
            lastHeight = visibleHeight;
        }
    }
}
