/*
 * A private State subtype that stores the throwable readException.
 */
package androidx.datastore.core

    private class j_2<T>(val readException: Throwable) : State<T>()
