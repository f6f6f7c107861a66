/*
 * Hands ItemTouchHelper gestures to an adapter. The helper asks this callback which directions are
 * allowed, reports each step of a drag through onMove, and calls clearView when the gesture ends.
 * Dragging starts on long press; the adapter reorders its data in ItemMoveListener.onMove, and the
 * optional ReleaseListener learns where the row settled.
 */
package app.ui.drag;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press drag of list rows up and down. Moves and swipes go to the ItemMoveListener (the
 * adapter); when a dragged row is let go, the ReleaseListener gets the position it landed on.
 */
public class DragSwipeCallback extends ItemTouchHelper.Callback {

    public interface ReleaseListener {
        void onReleased(int position);
    }

    private final ItemMoveListener moveListener;
    private ReleaseListener releaseListener;
    private boolean swipeEnabled = true;

    public DragSwipeCallback(ItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void setReleaseListener(ReleaseListener releaseListener) {
        this.releaseListener = releaseListener;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags allow UP and DOWN only; the swipe flags are 0, so ItemTouchHelper offers no
        // swipe direction whatever swipeEnabled holds.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Positions are read at each step, so a drag across several rows reaches the adapter as a
        // series of moves. Returning true tells ItemTouchHelper the holder moved, so dragging
        // continues from its new slot.
        return moveListener.onMove(source.getAbsoluteAdapterPosition(), target.getAbsoluteAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        moveListener.onSwiped(viewHolder.getAbsoluteAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super.clearView resets the row's translation and elevation first. The reported position
        // is RecyclerView.NO_POSITION (-1) if the row left the adapter during the gesture.
        super.clearView(recyclerView, viewHolder);
        if (releaseListener != null) {
            releaseListener.onReleased(viewHolder.getAbsoluteAdapterPosition());
        }
    }
}
