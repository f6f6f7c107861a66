/*
 * Closes any number of resources in one call and swallows close failures, so cleanup code need not
 * catch them.
 */
package app.util4;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Closes each non-null closeable, ignoring the errors.
     */
    public static void closeQuietly(Closeable... closeables) {
        // A null varargs array is taken as nothing to close.
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
