package com.evvirel.iplaymtg.news;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test stand-ins for the native part of the gif library, which the JVM cannot load: the library's
 * native loader does nothing, and its native handle opens nothing and reports a 1x1 image, so the feeds' pull-to-refresh
 * header (RefreshHeadLayout) can build its GifDrawable. Part of every run's host set-up
 * ({@code shadows=} in robolectric.properties).
 */
public final class NewsGifShadows {
    private NewsGifShadows() {
    }

    @Implements(className = "pl.droidsonroids.gif.LibraryLoader", isInAndroidSdk = false)
    public static class Loader {
        @Implementation
        protected static void loadLibrary() {
        }
    }

    @Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
    public static class Handle {
        @Implementation
        protected void __constructor__(android.content.res.AssetFileDescriptor descriptor) {
        }

        @Implementation
        protected int getWidth() {
            return 1;
        }

        @Implementation
        protected int getHeight() {
            return 1;
        }
    }
}
