/*
 * A non-focusable PopupWindow that shows a supplied content view as a dropdown under an anchor
 * view. It has a transparent background, closes on an outside touch and forwards its dismissal to
 * an optional listener. The anchor's screen position is captured once in the constructor.
 * showPopup measures the content before showing it.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.evvirel.iplaymtg.R;

import org.jetbrains.annotations.NotNull;

public class ShadePopView extends PopupWindow implements PopupWindow.OnDismissListener {
    private View contentView;
    private View anchorView;
    private Context context;
    private int popWidth = 0;
    private int popHeight = 0;
    private int anchorX;
    private int anchorY;
    public ShadePopView(Context context, View contentView, @NotNull View anchorView, OnListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.anchorView = anchorView;
        this.contentView = contentView;
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.popWindow_anim_style);
        // A non-null background drawable is what lets outside-touch dismissal work on older
        // Android releases.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(false);
        setOutsideTouchable(true);
        setTouchable(true);
        setOnDismissListener(this);

        // The anchor position is read once here, so later moves of the anchor are not reflected in
        // anchorX and anchorY.
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        anchorX = anchorLoc[0];
        anchorY = anchorLoc[1];
    }

    /**
     * Waits for the next global layout, unregisters itself so it runs once, and reads the
     * content's laid-out size. If the popup is showing, it moves the popup to the stored anchorX,
     * the given y (the parameter shadows the field) and that size.
     */
    private void updatePositionOnLayout(int anchorY) {
        getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                popWidth = getContentView().getWidth();
                popHeight = getContentView().getHeight();

                if (isShowing()) {
                    update(anchorX, anchorY, popWidth, popHeight);
                }
            }
        });
    }

    public void showPopup(int yOffset) {
        if (contentView == null) {
            return;
        }
        // Measuring with UNSPECIFIED specs yields the content's natural size before it is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popHeight = contentView.getMeasuredHeight();
        popWidth = contentView.getMeasuredWidth();
        // The popup is aligned with the anchor's left edge; no extra horizontal offset is applied.
        showAsDropDown(anchorView, 0, yOffset);
    }

    private OnListener listener;

    /**
     * The listener is optional; with none set, dismissal is silent.
     */
    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public interface OnListener {
        void onDismiss();
    }
}
