/*
 * Callback with one method that receives the selected position as an int.
 */
package app.listener2;

public interface IndexCallback {
    void onSelected(int index);
}
