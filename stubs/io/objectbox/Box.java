// Stand-in for ObjectBox (io.objectbox:objectbox-java), whose native library is x86-only: an in-memory store.
package io.objectbox;

import io.objectbox.query.QueryBuilder;
import io.objectbox.query.QueryCondition;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;
    private final TreeMap<Long, T> rows = new TreeMap<>();

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
    }

    public Class<T> getEntityClass() { return info.getEntityClass(); }

    public BoxStore getStore() { return store; }

    public long put(T entity) {
        Cursor<T> c = info.getCursorFactory().createCursor(new Transaction(store), 0, store);
        long id = c.put(entity);
        synchronized (rows) { rows.put(id, entity); }
        return id;
    }

    public void put(Collection<T> entities) {
        for (T e : entities) put(e);
    }

    public T get(long id) {
        synchronized (rows) { return rows.get(id); }
    }

    public List<T> getAll() {
        synchronized (rows) { return new ArrayList<>(rows.values()); }
    }

    public long count() {
        synchronized (rows) { return rows.size(); }
    }

    public boolean isEmpty() { return count() == 0; }

    public boolean remove(long id) {
        synchronized (rows) { return rows.remove(id) != null; }
    }

    public void remove(T entity) { remove(info.getIdGetter().getId(entity)); }

    public void remove(Collection<T> entities) {
        for (T e : entities) remove(e);
    }

    public void removeAll() {
        synchronized (rows) { rows.clear(); }
    }

    public QueryBuilder<T> query() { return new QueryBuilder<>(this, null); }

    public QueryBuilder<T> query(QueryCondition<T> condition) { return new QueryBuilder<>(this, condition); }
}
