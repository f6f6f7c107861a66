package app.vision.render;

import android.graphics.Matrix;

/**
 * Frame helpers for the card scanner: YUV 420 camera planes to ARGB pixels, and the matrix that
 * maps a camera frame onto the detector's input square.
 */
public class ImageUtils {
    // Largest channel value before the 10-bit fixed point is shifted away.
    private static final int MAX_CHANNEL = 262143;

    private static int yuvToRgb(int y, int u, int v) {
        // Fixed-point BT.601 conversion, values scaled by 1024.
        y = Math.max(y - 16, 0);
        u -= 128;
        v -= 128;
        int y1192 = 1192 * y;
        int r = y1192 + 1634 * v;
        int g = y1192 - 833 * v - 400 * u;
        int b = y1192 + 2066 * u;
        r = Math.min(MAX_CHANNEL, Math.max(0, r));
        g = Math.min(MAX_CHANNEL, Math.max(0, g));
        b = Math.min(MAX_CHANNEL, Math.max(0, b));
        return 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
    }

    /**
     * Converts the three planes of a YUV 420 image into ARGB pixels, one int per pixel, row by row
     * into out (width * height long).
     */
    public static void yuv420pToArgb(byte[] yData, byte[] uData, byte[] vData, int width, int height,
                                     int yRowStride, int uvRowStride, int uvPixelStride, int[] out) {
        int index = 0;
        for (int j = 0; j < height; j++) {
            int pY = yRowStride * j;
            int pUV = uvRowStride * (j >> 1);
            for (int i = 0; i < width; i++) {
                int uvOffset = pUV + (i >> 1) * uvPixelStride;
                out[index++] = yuvToRgb(0xff & yData[pY + i], 0xff & uData[uvOffset], 0xff & vData[uvOffset]);
            }
        }
    }

    /**
     * Matrix taking a srcWidth x srcHeight frame, turned by applyRotation degrees (a multiple of
     * 90), onto dstWidth x dstHeight. With maintainAspectRatio the frame is scaled by the larger
     * factor on both axes and cropped at the centre; otherwise each axis is stretched on its own.
     */
    public static Matrix createTransformationMatrix(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
                                                   int applyRotation, boolean maintainAspectRatio) {
        Matrix matrix = new Matrix();
        if (applyRotation != 0) {
            // Rotate about the frame centre.
            matrix.postTranslate(-srcWidth / 2.0f, -srcHeight / 2.0f);
            matrix.postRotate(applyRotation);
        }
        // A quarter turn swaps width and height.
        boolean transpose = (Math.abs(applyRotation) + 90) % 180 == 0;
        int inWidth = transpose ? srcHeight : srcWidth;
        int inHeight = transpose ? srcWidth : srcHeight;
        if (inWidth != dstWidth || inHeight != dstHeight) {
            float scaleX = dstWidth / (float) inWidth;
            float scaleY = dstHeight / (float) inHeight;
            if (maintainAspectRatio) {
                float scale = Math.max(scaleX, scaleY);
                matrix.postScale(scale, scale);
            } else {
                matrix.postScale(scaleX, scaleY);
            }
        }
        if (applyRotation != 0) {
            matrix.postTranslate(dstWidth / 2.0f, dstHeight / 2.0f);
        }
        return matrix;
    }
}
