/*
 * Holds one public static String array, KEYS, that starts out empty and can be reassigned.
 */
package app.crypto;

public class CookieParams {
    public static String[] KEYS = new String[0];
}
