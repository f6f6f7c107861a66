/*
 * Changes a view's colour saturation by rendering the view into a hardware layer whose paint
 * carries a saturation filter. One lazily created shared instance owns the Paint and ColorMatrix,
 * and each call reconfigures them.
 */
package app.util3;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

public class SaturationHelper {
    private static SaturationHelper instance;
    private final Paint paint = new Paint();
    private final ColorMatrix colorMatrix = new ColorMatrix();

    private SaturationHelper() {}

    public static SaturationHelper getInstance() {
        synchronized (SaturationHelper.class) {
            if (instance == null) {
                instance = new SaturationHelper();
            }
        }
        return instance;
    }

    /**
     * A value of 0 draws the view in grayscale and 1 leaves its colours unchanged.
     */
    public void applySaturation(View view, float value) {
        colorMatrix.setSaturation(value);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
