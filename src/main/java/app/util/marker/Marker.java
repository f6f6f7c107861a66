/*
 * A public class with no fields or methods, so its instances carry no state.
 */
package app.util.marker;

public class Marker {
}
