package app.view.listener;

/**
 * Row action of a list adapter: the row position and which part of the row was tapped (the
 * adapter's ACTION_* constants).
 */
public interface OnItemActionListener {
    void onAction(int position, int action);
}
