package app.media;

import android.util.Log;

/**
 * The app's one log helper: every call writes through android.util.Log under the caller's tag.
 */
public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Same level as debug; the overload below adds the exception's stack trace.
     */
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message, Exception e) {
        Log.d(tag, message, e);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message, Exception e) {
        Log.e(tag, message, e);
    }
}
