/*
 * Draws a dashed line under each visible list row except the last on screen, and sets the gaps
 * those lines sit in. getItemOffsets gives every row a bottom gap of the divider height, the first
 * row a top offset, and the last adapter item a caller-set bottom offset instead.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.Widget;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DashDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int dividerHeight;
    private int topOffset = 0;
    private int lastBottomOffset = 0;
    private int extraOffset;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DashDividerItemDecoration(int dividerHeight, int color) {
        this(dividerHeight, color, 0);
    }

    /**
     * @param dividerHeight 分割线高度
     * @param color         分割线颜色
     * @param topOffset     顶部偏移量
     */
    public DashDividerItemDecoration(int dividerHeight, int color, int topOffset) {
        this.paint.setColor(color);
        // Dashes are 8 px drawn then 8 px blank; the stroke width equals the divider height.
        this.paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
        this.paint.setStrokeWidth(dividerHeight);
        this.paint.setStyle(Paint.Style.STROKE);

        this.dividerHeight = dividerHeight;
        this.topOffset = topOffset;
    }

    /**
     * Used on the next offset pass; the list fragment sets it from each reply, 106 dp when the
     * page was short and 0 otherwise.
     */
    public void setLastBottomOffset(int lastBottomOffset) {
        this.lastBottomOffset = lastBottomOffset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        outRect.bottom = dividerHeight;
        if (position == 0) { // 如果是第一个Item，则显示顶部的间距
            outRect.top = topOffset;
        }
        // Checked after the default, so the last item's bottom gap is exactly lastBottomOffset, 0
        // unless set, with no divider space.
        if (position == parent.getLayoutManager().getItemCount() - 1) {
            outRect.bottom = lastBottomOffset;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //可见的item的数量
        final int childCount = parent.getChildCount();
        //添加虚线
        for (int i = 0; i < childCount - 1; i++) {
            // The loop stops one short of the child count, so no dash is drawn under the last
            // visible row; each line runs along the child's bottom edge between its left and right
            // padding.
            final View child = parent.getChildAt(i);
            final float top = child.getTop();
            final float bottom = child.getBottom();
            final int l_x = child.getLeft() + child.getPaddingLeft();
            final int r_x = child.getRight() - child.getPaddingRight();
            Path dash = new Path();
            dash.moveTo(l_x, bottom);
            dash.lineTo(r_x, bottom);
            c.drawPath(dash, paint);//绘制path
        }
    }
}
