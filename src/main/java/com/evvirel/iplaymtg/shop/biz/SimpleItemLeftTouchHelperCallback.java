/*
 * Turns a left swipe on a RecyclerView row into a partial reveal rather than a dismissal, by
 * sliding the row's second child instead of the whole item. onChildDraw moves that child with the
 * finger only while the drag stays within three-sixteenths of its width, and onSwiped pins it at
 * that offset. The adapter is never told of a swipe, so the row stays in the list. The last child
 * moved is kept in the public swipedLayout field. Several other overrides only log and return the
 * base values.
 */
package com.evvirel.iplaymtg.shop.biz;

import android.graphics.Canvas;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemLeftTouchHelperCallback extends ItemTouchHelper.Callback {

    private RecyclerView.Adapter adapter;
    /**
     * Child at index 1 of the row last drawn or swiped; public, so code outside can read it or
     * reset its translation.
     */
    public RelativeLayout swipedLayout;

    public SimpleItemLeftTouchHelperCallback(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With UP/DOWN drag flags set, a drag can only begin through an explicit
        // ItemTouchHelper.startDrag call.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        Log.e("isItemViewSwipeEnabled", "------------");
        // 返回true允许滑动
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Log.e("clearView", "------------");
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        Log.e("getAnimationDuration", animateDx+"==============" + animationType + "   " + super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy));

        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Up and down are the drag directions and LEFT is the only swipe direction, so right
        // swipes are ignored.
        return makeMovementFlags(ItemTouchHelper.DOWN|ItemTouchHelper.UP,ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

        // Accepts every move without changing adapter data.
        return true;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        Log.e("getSwipeEscapeVelocity", defaultValue+"==============" + super.getSwipeEscapeVelocity(defaultValue));
        return super.getSwipeEscapeVelocity(defaultValue);
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        Log.e("getSwipeThreshold", "==============" + super.getSwipeThreshold(viewHolder));
        // A threshold above 1 means the row would have to travel 1.5 times its width (1620 px for
        // a 1080-px row), so in practice only a fling past the velocity thresholds completes the
        // swipe.
        return 1.5f;
    }

    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        Log.e("SwipeVelocityThreshold", defaultValue+"==============" + super.getSwipeVelocityThreshold(defaultValue));
        return super.getSwipeVelocityThreshold(defaultValue);

    }

    /**
     * Maximum reveal distance in px, measured once from the first swiped layout and then reused
     * for every row; 0 means not yet measured.
     */
    private int swipeOffset = 0;

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // super.onChildDraw is not called, so the item view itself never moves; only its second
        // child is translated.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            //获取操作项
            RelativeLayout layout = (RelativeLayout) ((ViewGroup) viewHolder.itemView).getChildAt(1);
            swipedLayout = layout;

            if (swipeOffset == 0) {
                // Three-sixteenths of the layout width with integer division, e.g. 1080 * 3 / 16 =
                // 202 px.
                swipeOffset = layout.getWidth() * 3 / 16;
            }
            Log.e("onChildDraw", "dX========" + dX + "     ");
            // Past the limit the child keeps its last translation, so it stops near -swipeOffset
            // instead of following the finger; the swipeOffset > 0 check skips a layout measured
            // at width 0, which is then measured again on the next frame.
            if (Math.abs(dX) <= swipeOffset && swipeOffset > 0) {
                layout.setTranslationX(dX);
            }
        }

    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        Log.e("onChildDrawOver", dX+"==============" + actionState);
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        Log.e("onSelectedChanged", "==========" + actionState);
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Log.e("onSwiped", "==========" + direction);
        // Keep the swiped item open at the reveal offset
        swipedLayout = (RelativeLayout) ((ViewGroup) viewHolder.itemView).getChildAt(1);
        // Negative because the swipe goes left, matching the sign of dX in onChildDraw.
        swipedLayout.setTranslationX(-swipeOffset);
    }
}
