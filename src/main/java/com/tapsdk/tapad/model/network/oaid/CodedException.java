/*
 * An unchecked exception that carries an integer error code with its message; the one-argument
 * constructor uses an empty message.
 */
package com.tapsdk.tapad.model.network.oaid;

public class CodedException extends RuntimeException {

    private int code;

    public CodedException(int code) {
        this(code, "");
    }

    public CodedException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
