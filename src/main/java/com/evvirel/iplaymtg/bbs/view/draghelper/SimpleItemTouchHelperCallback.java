/*
 * Drives drag-and-drop in a RecyclerView through ItemTouchHelper. It decides per view type which
 * rows may move, and passes accepted moves and swipes to the ItemMoveListener as absolute adapter
 * positions. When a drag starts, holders that implement DragStateListener get a vibration (if the
 * permission is granted) and onDragStarted. When the gesture ends, clearView restores full
 * opacity, calls onDragEnded and may report the final position to the OnItemClearListener. During
 * a swipe, onChildDraw fades the row by how far it has moved.
 */
package com.evvirel.iplaymtg.bbs.view.draghelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.common.MyApplication;

import app.ui.drag.DragStateListener;
import app.ui.drag.ItemMoveListener;
import app.util3.Logger;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public static final float ALPHA_FULL = 1.0f;

    private final ItemMoveListener moveSwipeListener;
    private boolean longPressDragEnabled = true;
    private boolean swipeEnabled = true;
    private OnItemClearListener itemClearListener;
    public interface OnItemClearListener {
        void onItemClear(int to);
    }
    /**
     * Last action state recorded by onSelectedChanged; it is written only with the idle value and
     * read in clearView.
     */
    private int actionState;
    public SimpleItemTouchHelperCallback(
            ItemMoveListener moveSwipeListener) {
        this.moveSwipeListener = moveSwipeListener;
    }

    public void setLongPressDragEnabled(boolean isLongPressDragEnabled) {
        this.longPressDragEnabled = isLongPressDragEnabled;
    }

    public void setItemClearListener(OnItemClearListener itemClearListener) {
        this.itemClearListener = itemClearListener;
    }


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs after the drop animation ends, so getLayoutPosition gives the item's final slot.
        super.clearView(recyclerView, viewHolder);
        if (actionState == 0) {
            if (itemClearListener != null) {
                itemClearListener.onItemClear(viewHolder.getLayoutPosition());
            }
        }
        // Undoes the fade applied in onChildDraw; a recycled view would otherwise keep its partial
        // alpha.
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        if (viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onDragEnded();
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        // Grids let view type 33 move in four directions; lists let types 1 and 2 move only up and
        // down. Every other type gets no flags, so it cannot be picked up. No branch grants swipe
        // directions.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            if (viewHolder.getItemViewType() == 33) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT
                        | ItemTouchHelper.RIGHT, 0);
            } else {
                return makeMovementFlags(0, 0);
            }
        } else {
            if(viewHolder.getItemViewType() == 2 || viewHolder.getItemViewType() == 1)
                return makeMovementFlags(ItemTouchHelper.UP| ItemTouchHelper.DOWN
                        , 0);
            else
                return makeMovementFlags(  0, 0);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // Moves across view types are refused, so an item can only trade places with another item
        // of the same type.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        moveSwipeListener.onMove(source.getAbsoluteAdapterPosition(),
                target.getAbsoluteAdapterPosition());
        // Returning true tells ItemTouchHelper the adapter has taken the move, so it keeps
        // tracking the dragged view at its new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        moveSwipeListener.onSwiped(viewHolder.getAbsoluteAdapterPosition());
    }
    @SuppressLint("MissingPermission")
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof DragStateListener) {
                // The vibration needs the VIBRATE permission; without it the drag still starts,
                // just silently.
                if (ContextCompat.checkSelfPermission(MyApplication.getContext(), Manifest.permission.VIBRATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    Vibrator vibrator = (Vibrator) MyApplication.instance.getSystemService(Context.VIBRATOR_SERVICE);
                    // Alternating off/on durations in milliseconds; a repeat index of -1 plays the
                    // pattern once.
                    vibrator.vibrate(
                            new long[]{500, 1000, 500, 1000, 500, 1000 ,500, 1000}, -1
                    );
                }
                ((DragStateListener) viewHolder).onDragStarted();
            }
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            this.actionState = actionState;
        }
        Log.e("actionState","actionState=="+actionState);
        // The superclass call comes last so the drag-start hooks above run before ItemTouchHelper
        // takes over the view.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
                            float dY, int actionState, boolean isCurrentlyActive) {

        Logger.getInstance().error("=====","dx:"+dX);
        Logger.getInstance().error("=====","dY:"+dY);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls linearly with horizontal distance: on a 400px-wide row, dX of -100
            // gives alpha 1 - 100/400 = 0.75.
            final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Drags and idle draws use ItemTouchHelper's default translation.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

}
