// Stand-in for ObjectBox (io.objectbox:objectbox-java), whose native library is x86-only: an in-memory store.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class QueryBuilder<T> {
    public static final int DESCENDING = 1;

    private final Box<T> box;
    private final QueryCondition<T> condition;
    private final List<Comparator<T>> orders = new ArrayList<>();

    public QueryBuilder(Box<T> box, QueryCondition<T> condition) {
        this.box = box;
        this.condition = condition;
    }

    public QueryBuilder<T> order(Property<T> property) { return order(property, 0); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public QueryBuilder<T> order(Property<T> property, int flags) {
        Comparator<T> c = (a, b) -> {
            Comparable x = (Comparable) property.valueOf(a);
            Comparable y = (Comparable) property.valueOf(b);
            if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
            return x.compareTo(y);
        };
        orders.add((flags & DESCENDING) != 0 ? c.reversed() : c);
        return this;
    }

    public Query<T> build() {
        Comparator<T> order = null;
        for (Comparator<T> c : orders) order = order == null ? c : order.thenComparing(c);
        return new Query<>(box, condition, order);
    }

    /** How string conditions compare (added for the billing code's equal(value, order) calls). */
    public enum StringOrder { CASE_INSENSITIVE, CASE_SENSITIVE }
}
