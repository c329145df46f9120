// Stand-in for ObjectBox (io.objectbox:objectbox-java), whose native library is x86-only: an in-memory store.
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
