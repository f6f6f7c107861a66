/*
 * Callback interface delivering an int value, either alone or paired with a name.
 */
package app.listener;

public interface ValueListener {
    public void onValue(int value);
    public void onNamedValue(String name, int value);
}
