/*
 * Receives count changes, with separate callbacks for decreases and increases.
 */
package app.calrinia.deck.listener;

public interface CountListener {
    void onDecrement(int decrement);

    void onIncrement(int add);
}
