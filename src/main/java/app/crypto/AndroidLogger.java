/*
 * Implements Logger on top of android.util.Log. Each level method checks isLoggable for its
 * priority before writing, and each two-argument overload passes a null throwable to the
 * three-argument form.
 */
package app.crypto;

import android.util.Log;

public class AndroidLogger implements Logger {

    /**
     * This is the lowest android.util.Log priority that is written without help from the system's
     * per-tag setting.
     */
    private int minLevel;

    public AndroidLogger(int minLevel) {
        this.minLevel = minLevel;
    }

    public AndroidLogger() {
        this.minLevel = android.util.Log.INFO;
    }

    @Override
    public boolean isLoggable(String tag, int priority) {
        // Either condition is enough. With the default INFO (4), a DEBUG (3) message is written
        // only when Log.isLoggable reports the tag enabled for DEBUG, while WARN (5) always
        // passes.
        return minLevel <= priority || android.util.Log.isLoggable(tag, priority);
    }

    @Override
    public void debug(String tag, String message, Throwable throwable) {
        if (isLoggable(tag, android.util.Log.DEBUG)) {
            android.util.Log.d(tag, message, throwable);
        }
    }

    public void verbose(String tag, String message, Throwable throwable) {
        if (isLoggable(tag, android.util.Log.VERBOSE)) {
            android.util.Log.v(tag, message, throwable);
        }
    }

    public void info(String tag, String message, Throwable throwable) {
        if (isLoggable(tag, android.util.Log.INFO)) {
            android.util.Log.i(tag, message, throwable);
        }

    }

    @Override
    public void warning(String tag, String message, Throwable throwable) {
        if (isLoggable(tag, android.util.Log.WARN)) {
            android.util.Log.w(tag, message, throwable);
        }
    }

    @Override
    public void error(String tag, String message, Throwable throwable) {
        if (isLoggable(tag, android.util.Log.ERROR)) {
            android.util.Log.e(tag, message, throwable);
        }
    }

    @Override
    public void debug(String tag, String message) {
        debug(tag, message, null);

    }

    @Override
    public void verbose(String tag, String message) {
        verbose(tag, message, null);

    }

    @Override
    public void info(String tag, String message) {
        info(tag, message, null);

    }

    @Override
    public void warning(String tag, String message) {
        warning(tag, message, null);

    }

    @Override
    public void error(String tag, String message) {
        error(tag, message, null);

    }

    @Override
    public void println(int priority, String tag, String message) {
        printlnIf(priority, tag, message, false);

    }

    @Override
    public void printlnIf(int priority, String tag, String message, boolean force) {
        if (force || isLoggable(tag, priority)) {
            android.util.Log.println(priority, tag, message);

        }

    }
}
