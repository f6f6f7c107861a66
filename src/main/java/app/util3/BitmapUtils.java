package app.util3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /** Longest side, in pixels, of an image sent in a chat. */
    private static final int MAX_SIDE = 1920;

    /**
     * Compresses an image file in place before it is sent: scaled down by powers of two until
     * its longest side is at most MAX_SIDE, then written again as JPEG of quality 80. GIFs and
     * files that do not decode are left as they are.
     */
    public static void compressImageFile(File file) {
        if (file == null || !file.exists() || file.getName().toLowerCase().endsWith(".gif")) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Draws the drawable into a bitmap of its own size and scales that to width x height, for
     * inline image spans.
     */
    public static Drawable scaleDrawable(Drawable drawable, int width, int height) {
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / w, (float) height / h);
        return new BitmapDrawable(null, Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true));
    }

    /** Returns the bitmap turned clockwise by angle degrees. */
    public static Bitmap rotateByAngle(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
