package app.core.common.scan.vision.tracking;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Size;
import android.util.TypedValue;

import com.evvirel.iplaymtg.cardrecog.TfliteRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the detector's latest boxes and draws them over the camera preview. Boxes come in the
 * detector's input square (already turned like the screen) and are scaled to the canvas.
 */
public class MultiBoxTracker {
    private final Paint boxPaint = new Paint();
    private final List<RectF> boxes = new ArrayList<>();
    private int frameWidth;
    private int frameHeight;
    private int inputSize;
    private int rotation;

    public MultiBoxTracker(Context context) {
        boxPaint.setColor(Color.GREEN);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics()));
        boxPaint.setAntiAlias(true);
    }

    public synchronized void setFrameConfiguration(Size frameSize, int inputSize, int rotation) {
        this.frameWidth = frameSize.getWidth();
        this.frameHeight = frameSize.getHeight();
        this.inputSize = inputSize;
        this.rotation = rotation;
    }

    /** Replaces the boxes with those of the results that have a location. */
    public synchronized void trackResults(List<TfliteRunner.Recognition> results) {
        boxes.clear();
        for (TfliteRunner.Recognition result : results) {
            if (result.getLocation() != null) {
                boxes.add(new RectF(result.getLocation()));
            }
        }
    }

    public synchronized void draw(Canvas canvas) {
        if (inputSize <= 0 || frameWidth <= 0 || frameHeight <= 0) return;
        // The input square stands for the whole frame as seen on screen (turned by rotation).
        boolean turned = rotation % 180 != 0;
        float shownWidth = turned ? frameHeight : frameWidth;
        float shownHeight = turned ? frameWidth : frameHeight;
        float scale = Math.min(canvas.getWidth() / shownWidth, canvas.getHeight() / shownHeight);
        float scaleX = shownWidth / inputSize * scale;
        float scaleY = shownHeight / inputSize * scale;
        for (RectF box : boxes) {
            RectF onCanvas = new RectF(box.left * scaleX, box.top * scaleY, box.right * scaleX, box.bottom * scaleY);
            float corner = Math.min(onCanvas.width(), onCanvas.height()) / 8.0f;
            canvas.drawRoundRect(onCanvas, corner, corner, boxPaint);
        }
    }
}
