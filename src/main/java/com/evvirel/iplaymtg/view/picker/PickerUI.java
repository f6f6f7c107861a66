package com.evvirel.iplaymtg.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Wheel for picking one of a list of texts. The centre row is framed by two lines; each change of
 * the centred row is reported to the listener with its index and text.
 */
public class PickerUI extends FrameLayout {

    public interface PickerUIItemClickListener {
        /**
         * which is the wheel (always 0: there is one), position the index of the picked text.
         */
        void onItemClick(int which, int position, String valueResult);
    }

    private final NumberPicker picker;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PickerUIItemClickListener listener;
    private String[] items = new String[0];

    public PickerUI(Context context) {
        this(context, null);
    }

    public PickerUI(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        picker.setOnValueChangedListener((view, oldVal, newVal) -> {
            if (listener != null && newVal < items.length) {
                listener.onItemClick(0, newVal, items[newVal]);
            }
        });
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Replaces the texts and centres the first one.
     */
    public void setItems(Context context, List<String> list) {
        items = list.toArray(new String[0]);
        // the old values must go before the range shrinks below their count
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, items.length - 1));
        picker.setDisplayedValues(items.length > 0 ? items : null);
        picker.setValue(0);
    }

    public void setOnClickItemPickerUIListener(PickerUIItemClickListener listener) {
        this.listener = listener;
    }

    public void setColorTextCenter(int color) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            picker.setTextColor(color);
        }
    }

    public void setLinesColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // NumberPicker shows three rows; the lines frame the middle one
        float top = picker.getTop() + picker.getHeight() / 3f;
        float bottom = picker.getTop() + picker.getHeight() * 2 / 3f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }
}
