/*
 * Pairs an int tag with any value in public mutable fields.
 */
package app.util.tagged;

public class Tagged {
    public int tag;
    public Object value;

    public Tagged(int tag, Object value) {
        this.tag = tag;
        this.value = value;
    }
}
