package app.crypto;

public class AuthenticationHelper {
    public static String[] cookie_name = new String[0];
}
