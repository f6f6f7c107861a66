package app.listener3;

/**
 * Callback of a row holding a quantity: a count stepped up or down, a removal, and a selection
 * toggle.
 */
public interface StateListener {
    void onToggle(boolean isOpen, int position, int innerPos);
    void onResult(int result, int position, String id, String parentId);
    void onSelect(int position, boolean isSelect);
}
