// Stand-in for ObjectBox (io.objectbox:objectbox-java), whose native library is x86-only: an in-memory store.
// Runs on each call over the box's current rows (in id order unless ordered).
package io.objectbox.query;

import io.objectbox.Box;
import java.io.Closeable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Query<T> implements Closeable {
    private final Box<T> box;
    private final QueryCondition<T> condition;
    private final Comparator<T> order;

    Query(Box<T> box, QueryCondition<T> condition, Comparator<T> order) {
        this.box = box;
        this.condition = condition;
        this.order = order;
    }

    public List<T> find() {
        List<T> out = new ArrayList<>();
        for (T e : box.getAll()) if (condition == null || condition.matches(e)) out.add(e);
        if (order != null) out.sort(order);
        return out;
    }

    public List<T> find(long offset, long limit) {
        List<T> all = find();
        int from = (int) Math.min(offset, all.size());
        int to = limit <= 0 ? all.size() : (int) Math.min(all.size(), from + limit);
        return new ArrayList<>(all.subList(from, to));
    }

    public T findFirst() {
        List<T> r = find();
        return r.isEmpty() ? null : r.get(0);
    }

    public T findUnique() {
        List<T> r = find();
        if (r.size() > 1) throw new IllegalStateException("Query does not have a unique result (" + r.size() + " results)");
        return r.isEmpty() ? null : r.get(0);
    }

    public long count() { return find().size(); }

    public long remove() {
        List<T> r = find();
        box.remove(r);
        return r.size();
    }

    @Override
    public void close() {}
}
