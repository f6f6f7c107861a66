/*
 * Reserves a fixed gap below every RecyclerView row and an optional top margin above the first
 * row. It paints a day or night colour behind each visible row except the last. getItemOffsets
 * reserves the space, and onDraw fills it; onDraw runs before the rows themselves are drawn. The
 * three-argument constructor leaves topMargin at 0.
 */
package com.evvirel.iplaymtg.cardtools.ladder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;

public class LadderDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    private int dividerHeight;  //divider高度
    private int topMargin = 0; //RecyclerView距离顶部距离

    public LadderDividerItemDecoration(Context context, boolean isNight, int dividerHeight) {
        dividerPaint = new Paint();
        dividerPaint.setColor(ContextCompat.getColor(context, isNight ? R.color.color_2E2E2E : R.color.color_EBEBEB));
        this.dividerHeight = dividerHeight;
    }

    public LadderDividerItemDecoration(Context context, boolean isNight, int dividerHeight, int topMargin) {
        dividerPaint = new Paint();
        dividerPaint.setColor(ContextCompat.getColor(context, isNight ? R.color.color_2E2E2E : R.color.color_EBEBEB));
        this.dividerHeight = dividerHeight;
        this.topMargin = topMargin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Adapter position 0 is the first item in the data, not just the first row on screen, so
        // the top margin appears only at the very start of the list.
        int position = parent.getChildAdapterPosition(view);
        outRect.bottom = dividerHeight;
        if (position == 0) {
            outRect.top = topMargin;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // Stops one short of the last visible child, so the last row on screen gets no painted gap
        // below it.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            // Covers the row and the gap below it. Rows drawn on top hide the upper part, leaving
            // a divider line. For a row from 100 to 180 px with a 2 px divider, the rectangle
            // spans 100 to 182.
            c.drawRect(left, child.getTop(), right, child.getBottom() + dividerHeight, dividerPaint);
        }
    }
}
