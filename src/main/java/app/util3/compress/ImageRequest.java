package app.util3.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses image files into the app's cache directory: the picture is scaled down by halves
 * until its longer side is at most MAX_SIDE pixels and saved at quality 60 (PNG when focusAlpha is
 * set and the picture has transparency, else JPEG). A file the filter turns down is passed on
 * unchanged.
 */
public class ImageRequest {

    public interface CompressionPredicate {
        /** True when the file at path should be compressed. */
        boolean apply(String path);
    }

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private final List<File> files = new ArrayList<>();
    private boolean focusAlpha;
    private CompressionPredicate predicate;
    private ImageLoadListener listener;

    private ImageRequest(Context context) {
        this.context = context;
    }

    public static ImageRequest with(Context context) {
        return new ImageRequest(context);
    }

    public ImageRequest load(File file) {
        files.add(file);
        return this;
    }

    public ImageRequest loadFiles(List<File> list) {
        files.addAll(list);
        return this;
    }

    public ImageRequest setFocusAlpha(boolean focusAlpha) {
        this.focusAlpha = focusAlpha;
        return this;
    }

    public ImageRequest filter(CompressionPredicate predicate) {
        this.predicate = predicate;
        return this;
    }

    public ImageRequest setCompressListener(ImageLoadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Compresses each file on its own background thread; the listener hears once per file.
     */
    public void launch() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        for (final File file : files) {
            if (listener != null) {
                listener.onStart();
            }
            new Thread(() -> {
                try {
                    final File result = compress(file);
                    mainHandler.post(() -> {
                        if (listener == null) return;
                        try {
                            listener.onSuccess(result);
                        } catch (UnsupportedEncodingException e) {
                            listener.onError(e);
                        }
                    });
                } catch (IOException e) {
                    mainHandler.post(() -> {
                        if (listener != null) listener.onError(e);
                    });
                }
            }).start();
        }
    }

    /**
     * Compresses every file on the calling thread and returns the results in the same order.
     */
    public List<File> get() throws IOException {
        List<File> results = new ArrayList<>();
        for (File file : files) {
            results.add(compress(file));
        }
        return results;
    }

    private File compress(File file) throws IOException {
        String path = file.getAbsolutePath();
        if (predicate != null && !predicate.apply(path)) {
            return file;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + path);
        }
        boolean png = focusAlpha && bitmap.hasAlpha();
        File dir = new File(context.getCacheDir(), "image_compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File out = new File(dir, System.nanoTime() + (png ? ".png" : ".jpg"));
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
