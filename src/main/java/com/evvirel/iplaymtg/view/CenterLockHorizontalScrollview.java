/*
 * Scrolls a row of adapter views horizontally and keeps one marked as the center item, scaled to
 * 0.9 while the previous center drops to 0.7. setAdapter fills the single LinearLayout child and
 * derives itemWidth, which every position calculation needs. Touch moves and lifts turn scrollX
 * into an item index shifted by CENTER_OFFSET and call setCenter when it changes. After a lift, a
 * delayed snap aligns the scroll to an item boundary.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.medal.BadgeAdapter;

public class CenterLockHorizontalScrollview extends HorizontalScrollView implements View.OnTouchListener
{

    /**
     * The centered item is two positions past the scroll page, so the first two and last two items
     * act as padding.
     */
    public static final int CENTER_OFFSET = 2;

    private String logTag = "CLHScrollview";
    public int currentPosition = 0;
    public Context context;

    private OnPositionChanged positionListener;

    private int itemWidth = 0;

    public CenterLockHorizontalScrollview(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;

        this.setSmoothScrollingEnabled(true);
        this.setOnTouchListener(this);
    }

    private boolean updateCenterOnTouch()
    {
        // Rounds scrollX to the nearest item and adds the offset; with itemWidth 100 and scrollX
        // 260 this gives 2 + 1 + 2 = 5.
        int pageNumber = getScrollX() / itemWidth + (getScrollX() % itemWidth > itemWidth / 2 ? 1 : 0)
                + CENTER_OFFSET;
        if (pageNumber == currentPosition)
        {
            return false;
        }
        else
        {
            setCenter(pageNumber);
            return true;
        }
    }

    private void scheduleCenterSnap()
    {
        // Handler on the calling thread; 50 ms after the lift, the scroll settles on the nearest
        // item boundary in both branches.
        Handler h = new Handler();
        h.postDelayed(new Runnable()
        {
            public void run()
            {
                int pageNumber = getScrollX() / itemWidth + (getScrollX() % itemWidth > itemWidth / 2 ? 1 : 0);
                int nextPage = pageNumber + CENTER_OFFSET;
                if (nextPage == currentPosition)
                {
                    smoothScrollTo(pageNumber * itemWidth, 0);
                    return;
                }
                else
                {
                    smoothScrollTo(pageNumber * itemWidth, 0);
                    setCenter(nextPage);
                }
            }
        }, 50);
    }

    private void populateItems(BadgeAdapter adapter) throws Exception
    {
        if (getChildCount() == 0)
            throw new Exception("CenterLockHorizontalScrollView must have one child");
        // With a null adapter the existing children and itemWidth are kept.
        if (getChildCount() == 0 || adapter == null)
            return;
        LinearLayout parent = (LinearLayout) getChildAt(0);
        parent.removeAllViews();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++)
        {
            View item = adapter.getView(i, null, parent);
            final int position = i;
            // Only items 2 through count-3 can be centered by a tap, matching the offset padding.
            if (i > 1 && i < count - 2)
            {
                item.setOnClickListener(new OnClickListener()
                {
                    public void onClick(View v)
                    {
                        setCenter(position);
                    }
                });
            }
            parent.addView(item);
        }

        parent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Integer mean of the measured widths, which assumes equal items; a count of zero throws
        // ArithmeticException, which setAdapter catches and prints.
        itemWidth = parent.getMeasuredWidth() / parent.getChildCount();
    }

    public void setAdapter(Context context, BadgeAdapter adapter)
    {

        try
        {
            populateItems(adapter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        // itemWidth is 0 until items are populated, so touches pass on and the divisions in
        // updateCenterOnTouch never see zero.
        if (itemWidth == 0)
            return false;
        boolean performed = false;
        switch (event.getAction())
        {
        case MotionEvent.ACTION_MOVE:
            performed = updateCenterOnTouch();
            break;
        case MotionEvent.ACTION_UP:
            performed = updateCenterOnTouch();
            scheduleCenterSnap();
            break;
        }
        // A true result consumes the event, so HorizontalScrollView does not scroll on it.
        return performed;
    }

    public void setCenter(int pageNumber)
    {
        ViewGroup parent = (ViewGroup) this.getChildAt(0);
        // The previous center goes back to 0.7 scale and wrap-content with 5px margins; on the new
        // center only the scale changes.
        View prePosView = parent.getChildAt(currentPosition);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 5, 5, 5);
        prePosView.setScaleX(0.7f);
        prePosView.setScaleY(0.7f);
        prePosView.setLayoutParams(params);
        View view = parent.getChildAt(pageNumber);
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);

        // Puts item pageNumber at the offset slot; pageNumber 5 with itemWidth 100 scrolls to x =
        // 300.
        smoothScrollTo(itemWidth * (pageNumber - CENTER_OFFSET), 0);
        currentPosition = pageNumber;
        // Called unconditionally, so a listener must be set before the first center change.
        positionListener.onPositionChanged(pageNumber);
    }

    public void setOnPositionChangedListener(
            OnPositionChanged listener)
    {
        this.positionListener = listener;
    }

    public interface OnPositionChanged
    {
        void onPositionChanged(int i);
    }

}
