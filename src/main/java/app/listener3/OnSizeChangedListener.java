package app.listener3;

/**
 * Callback for an action on a group row: the row's position and the action's mode code.
 */
public interface OnSizeChangedListener {
    void onSizeChanged(int position, int mode);
}
