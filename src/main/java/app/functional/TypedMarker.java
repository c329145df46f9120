/*
 * Empty generic interface that tags its implementers with one type parameter.
 */
package app.functional;

public interface TypedMarker<T> {
}
