/*
 * Callback receiving the new index whenever the selection changes.
 */
package app.ui.listener;

public interface OnSelectListener {
    void onIndexChanged(int Index);
}
