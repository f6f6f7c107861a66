// Stand-in for the one-key (operator) login SDK cn.fly.verify (not served by any registry): there
// is no operator channel here, so one-key login is not supported and every request fails.
package cn.fly.verify.common.exception;

public class VerifyException extends Exception {
    private final int code;

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
