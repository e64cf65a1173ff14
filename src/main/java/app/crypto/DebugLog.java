package app.crypto;

import android.util.Log;

import com.zenravan.studio.radio.RadioApplication;

/**
 * Logs only while RadioApplication.debuggable is true. Otherwise every message is dropped.
 */
public class DebugLog {

    public static void debug(String tag, String message) {
        if (RadioApplication.debuggable)
            Log.d(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        if (RadioApplication.debuggable)
            Log.e(tag, message, throwable);
    }
}
