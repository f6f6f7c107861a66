/*
 * Gives views press feedback through touch listeners. A background colour, background resource or
 * alpha changes on ACTION_DOWN and changes back on ACTION_UP, ACTION_OUTSIDE or ACTION_CANCEL. In
 * night mode the colours passed in are replaced by fixed AppConstants grays. Each listener returns
 * false, so the view's own click and press handling still runs. Setting a listener replaces any
 * touch listener the view already had.
 */
package app.util3;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.constants.AppConstants;

public class TouchEffectUtils {
    /**
     * 手指触碰的状态
     * @param layout 需要更改背景颜色的控件
     * @param backgroundDown 按下时的背景颜色
     * @param backgroundUp 抬起时的背景颜色
     * @param nightModeUsed 是否使用日夜间模式
     */
    public static void setLinearTouchHighlight(LinearLayout layout, int backgroundDown, int backgroundUp, boolean nightModeUsed) {
        // Returns false so click listeners still fire. Only DOWN, UP, OUTSIDE and CANCEL change the
        // background. Any other action leaves it as is.
        layout.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // nightModeUsed is captured when the listener is set, so a later theme change
                    // needs another call to take effect.
                    if (nightModeUsed) {
                        layout.setBackgroundColor(AppConstants.ColorGray83);
                    } else {
                        layout.setBackgroundColor(backgroundDown);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                    if (nightModeUsed) {
                        // Release sets ColorDarkGray74, not backgroundUp, so in night mode the
                        // view ends on this gray whatever colour it had before.
                        layout.setBackgroundColor(AppConstants.ColorDarkGray74);
                    } else {
                        layout.setBackgroundColor(backgroundUp);
                    }
                    break;
            }
            return false;
        });
    }

    /**
     * Same rules as setLinearTouchHighlight, applied to a RelativeLayout through an anonymous
     * listener.
     */
    public static void setRelativeTouchHighlight(RelativeLayout layout, int backgroundDown, int backgroundUp, boolean nightModeUsed) {
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (nightModeUsed) {
                            layout.setBackgroundColor(AppConstants.ColorGray83);
                        } else {
                            layout.setBackgroundColor(backgroundDown);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_CANCEL:
                        if (nightModeUsed) {
                            layout.setBackgroundColor(AppConstants.ColorDarkGray74);
                        } else {
                            layout.setBackgroundColor(backgroundUp);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * backgroundDown, backgroundUp and white_selector are resource IDs, not colour values, because
     * they go to setBackgroundResource; the first argument is never read. In night mode a press
     * still sets the fixed ColorGray83 colour, and release sets white_selector.
     */
    public static void setRelativeTouchBackground(boolean ignored,RelativeLayout layout, int backgroundDown, int backgroundUp, boolean nightModeUsed, int white_selector) {
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (nightModeUsed) {
                            layout.setBackgroundColor(AppConstants.ColorGray83);
                        } else {
                            // setBackgroundResource replaces the whole background drawable, so a
                            // selector or shape passed here takes effect as a unit.
                            layout.setBackgroundResource(backgroundDown);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_CANCEL:
                        if (nightModeUsed) {
                            layout.setBackgroundResource(white_selector);
                        } else {
                            layout.setBackgroundResource(backgroundUp);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Same colour rules as setLinearTouchHighlight, applied to a TextView.
     */
    public static void setTextTouchHighlight(TextView textView, int backgroundDown, int backgroundUp, boolean nightModeUsed) {
        textView.setOnTouchListener(((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (nightModeUsed) {
                        textView.setBackgroundColor(AppConstants.ColorGray83);
                    } else {
                        textView.setBackgroundColor(backgroundDown);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                    if (nightModeUsed) {
                        textView.setBackgroundColor(AppConstants.ColorDarkGray74);
                    } else {
                        textView.setBackgroundColor(backgroundUp);
                    }
                    break;
            }
            return false;
        }));
    }

    /**
     * The view is at 0.6 alpha while pressed and back to 1 on UP, OUTSIDE or CANCEL. Returning false keeps
     * clicks working.
     */
    public static void setTouchAlpha(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setAlpha(0.6F);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_CANCEL:
                        // Alpha goes back to 1 rather than to the view's earlier alpha, so a view
                        // that was partly transparent becomes opaque after one touch.
                        view.setAlpha(1F);
                        break;
                }
                return false;
            }
        });
    }
}
