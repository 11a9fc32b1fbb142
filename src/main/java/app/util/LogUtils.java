/*
 * Thin wrappers over android.util.Log; each one passes the message through String.valueOf, so a
 * null message is logged as the text "null".
 */
package app.util;

import android.util.Log;

/**
 * Log helpers; logDebug writes under the app's common tag.
 */
public class LogUtils {

    /**
     * Used only by logDebug; the other methods take the caller's tag.
     */
    private static final String TAG = "hiai_tag";

    public static void logDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
