/*
 * Lists TensorFlow Lite run modes by delegate and precision, and reports whether a mode uses int8
 * precision.
 */
package com.evvirel.iplaymtg.cardrecog;

public class TfliteRunMode {
    public enum Mode { NONE_FP32, NONE_FP16, NONE_INT8, NNAPI_GPU_FP32, NNAPI_GPU_FP16, NNAPI_DSP_INT8 }

    public static boolean isInt8Mode(Mode mode) {
        if (mode == Mode.NONE_INT8 || mode == Mode.NNAPI_DSP_INT8)
            return true;
        else
            return false;
    }
}
