package app.crypto;

import android.util.Log;

/**
 * Writes through android.util.Log and drops messages below a minimum priority.
 */
public class AndroidLogger implements Logger {

    private int minLevel;

    public AndroidLogger(int minLevel) {
        this.minLevel = minLevel;
    }

    public AndroidLogger() {
        // The default threshold is INFO. Debug and verbose messages pass only when Log.isLoggable
        // enables the tag.
        this.minLevel = android.util.Log.INFO;
    }

    @Override
    public boolean isLoggable(String s, int i) {
        // Passes if the level reaches minLevel or the system enables the tag. For example, with
        // minLevel INFO, WARN passes and DEBUG needs the tag enabled.
        return minLevel <= i || android.util.Log.isLoggable(s, i);
    }

    @Override
    public void debug(String s, String s1, Throwable throwable) {
        if (isLoggable(s, android.util.Log.DEBUG)) {
            android.util.Log.d(s, s1, throwable);
        }
    }

    public void verbose(String s, String s1, Throwable throwable) {
        if (isLoggable(s, android.util.Log.VERBOSE)) {
            android.util.Log.v(s, s1, throwable);
        }
    }

    public void info(String s, String s1, Throwable throwable) {
        if (isLoggable(s, android.util.Log.INFO)) {
            android.util.Log.i(s, s1, throwable);
        }

    }

    @Override
    public void warning(String s, String s1, Throwable throwable) {
        if (isLoggable(s, android.util.Log.WARN)) {
            android.util.Log.w(s, s1, throwable);
        }
    }

    @Override
    public void error(String s, String s1, Throwable throwable) {
        if (isLoggable(s, android.util.Log.ERROR)) {
            android.util.Log.e(s, s1, throwable);
        }
    }

    @Override
    public void debug(String s, String s1) {
        debug(s, s1, null);

    }

    @Override
    public void verbose(String s, String s1) {
        verbose(s, s1, null);

    }

    @Override
    public void info(String s, String s1) {
        info(s, s1, null);

    }

    @Override
    public void warning(String s, String s1) {
        warning(s, s1, null);

    }

    @Override
    public void error(String s, String s1) {
        error(s, s1, null);

    }

    @Override
    public void println(int i, String s, String s1) {
        printlnIf(i, s, s1, false);

    }

    @Override
    public void printlnIf(int i, String s, String s1, boolean b) {
        // A true flag forces output regardless of level.
        if (b || isLoggable(s, i)) {
            android.util.Log.println(i, s, s1);

        }

    }
}
