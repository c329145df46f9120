// Stand-in for ObjectBox (io.objectbox:objectbox-java), whose native library is x86-only: an in-memory store.
package io.objectbox.query;

public interface QueryCondition<T> {
    boolean matches(T entity);

    /** Both conditions must match (added for the billing code's and() calls). */
    default QueryCondition<T> and(QueryCondition<T> other) {
        return e -> matches(e) && other.matches(e);
    }
}
