package app.ui.drag;

/**
 * Implemented by a view holder that changes its look while it is being dragged.
 */
public interface DragStateListener {
    void onDragStarted();

    void onDragEnded();
}
