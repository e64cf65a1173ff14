/*
 * Logging contract with tag-based calls at verbose, debug, info, warning and error levels, where
 * debug, warning and error can also carry a Throwable, plus priority-based println and printlnIf
 * and an isLoggable check for a tag and priority.
 */
package app.crypto;

public interface Logger {

    boolean isLoggable(String tag, int priority);

    void debug(String tag, String message, Throwable throwable);

    void warning(String tag, String message, Throwable throwable);

    void error(String tag, String message, Throwable throwable);

    void debug(String tag, String message);

    void verbose(String tag, String message);

    void info(String tag, String message);

    void warning(String tag, String message);

    void error(String tag, String message);

    void println(int priority, String tag, String message);

    void printlnIf(int priority, String tag, String message, boolean force);
}
