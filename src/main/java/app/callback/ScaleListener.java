/*
 * Callback contract reporting a scale, overall or for one image position.
 */
package app.callback;

public interface ScaleListener {
    void onScaleChanged(float scale);

    void onItemScaleChanged(int imagePosition, float scale);
}
