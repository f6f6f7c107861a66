package app.ui.drag;

/**
 * What a list adapter does when ItemTouchHelper drags a row to a new place or swipes it away.
 */
public interface ItemMoveListener {
    /**
     * Moves the row at fromPosition to toPosition; true when the move was made.
     */
    boolean onMove(int fromPosition, int toPosition);

    void onSwiped(int position);
}
