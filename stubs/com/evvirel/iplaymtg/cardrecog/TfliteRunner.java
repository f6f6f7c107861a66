// Stand-in for the card detector's TensorFlow Lite model and runtime (no served TFLite package runs
// a model on this JVM, and the model file is not part of the project): it takes the input frame
// and reports no recognitions, so the scan screen keeps asking for a card to be put in the box.
package com.evvirel.iplaymtg.cardrecog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class TfliteRunner {

    /** One detected object: a label, a confidence in 0..1 and its box in input pixels. */
    public static class Recognition {
        private final String title;
        private final float confidence;
        private final RectF location;

        public Recognition(String title, float confidence, RectF location) {
            this.title = title;
            this.confidence = confidence;
            this.location = location;
        }

        public String getTitle() {
            return title;
        }

        public float getConfidence() {
            return confidence;
        }

        public RectF getLocation() {
            return location;
        }
    }

    private final int inputSize;
    private Bitmap input;

    public TfliteRunner(Context context, TfliteRunMode.Mode runMode, int inputSize, float confThreshold, float iouThreshold) {
        this.inputSize = inputSize;
    }

    public void setInput(Bitmap bitmap) {
        input = bitmap;
    }

    /** No model can run here: nothing is recognised. */
    public List<Recognition> runInference() {
        return new ArrayList<>();
    }
}
