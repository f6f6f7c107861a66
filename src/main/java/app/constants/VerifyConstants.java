/*
 * Keeps verification storage keys, a 60-second countdown length, and pendingCount, a plain static
 * int shared by every caller.
 */
package app.constants;

public class VerifyConstants {
    public static class VerifyKeys{
        public static String OPERATOR = "verify_operator";
        public static String TOKEN = "verify_token";
        public static String OP_TOKEN = "verify_opToken";
        public static String LOGIN_IS_START = "verify_login_is_start";
    }
    public static final int COUNTDOWN_SECONDS = 60;
    public static int pendingCount = 0;
}
