package app.util3.compress;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * Hears how an ImageRequest started with launch() goes: onStart before the work, then onSuccess
 * with the compressed file or onError, both on the main thread.
 */
public interface ImageLoadListener {
    void onStart();

    void onSuccess(File file) throws UnsupportedEncodingException;

    void onError(Throwable e);
}
