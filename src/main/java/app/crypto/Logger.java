package app.crypto;

public interface Logger {

    boolean isLoggable(String s, int i);

    void debug(String s, String s1, Throwable throwable);

    void warning(String s, String s1, Throwable throwable);

    void error(String s, String s1, Throwable throwable);

    void debug(String s, String s1);

    void verbose(String s, String s1);

    void info(String s, String s1);

    void warning(String s, String s1);

    void error(String s, String s1);

    void println(int i, String s, String s1);

    void printlnIf(int i, String s, String s1, boolean b);
}
