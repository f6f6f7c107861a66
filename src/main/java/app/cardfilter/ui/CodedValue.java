/*
 * Pairs an integer code with a value object of any type; both fields are public and mutable.
 */
package app.cardfilter.ui;

public class CodedValue {
    public int code;
    public Object value;

    public CodedValue(int code, Object value) {
        this.code = code;
        this.value = value;
    }
}
