/*
 * Empty generic interface that tags its implementers with two type parameters.
 */
package app.functional;

public interface PairMarker<T1, T2> {
}
