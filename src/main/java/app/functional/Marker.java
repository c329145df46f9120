/*
 * Empty interface with no methods that only tags the types implementing it.
 */
package app.functional;

public interface Marker {
}
