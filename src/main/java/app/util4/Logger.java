package app.util4;

import android.util.Log;

/**
 * Static log helper of the game-centre code: every message goes to logcat under one tag.
 */
public class Logger {
    private static final String TAG = "NCGGameCenter";

    private Logger() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message, Throwable e) {
        Log.e(TAG, message, e);
    }
}
