/*
 * A private State subtype that stores the throwable finalException.
 */
package androidx.datastore.core

private class h_2<T>(val finalException: Throwable) : State<T>()
