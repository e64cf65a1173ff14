/*
 * Holds one public static String array that starts out empty and can be reassigned from anywhere.
 */
package app.crypto;

public class AuthenticationHelper {
    public static String[] cookieNames = new String[0];
}
