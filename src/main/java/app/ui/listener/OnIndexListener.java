/*
 * Callback receiving an index when an item is selected or removed.
 */
package app.ui.listener;

public interface OnIndexListener {
    void onSelected(int Index);
    void onRemoved(int Index);
}
