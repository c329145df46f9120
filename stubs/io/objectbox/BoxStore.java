// Stand-in for ObjectBox (io.objectbox:objectbox-java), whose native library is x86-only: an in-memory store.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

public class BoxStore implements java.io.Closeable {
    private final Map<Class<?>, EntityInfo<?>> entities;
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private final Map<Class<?>, Long> lastIds = new HashMap<>();
    private volatile boolean closed;

    BoxStore(Map<Class<?>, EntityInfo<?>> entities) { this.entities = new HashMap<>(entities); }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            EntityInfo<T> info = (EntityInfo<T>) entities.get(entityClass);
            if (info == null) throw new IllegalArgumentException(entityClass + " is not a known entity");
            box = new Box<>(this, info);
            boxes.put(entityClass, box);
        }
        return box;
    }

    synchronized long nextId(Class<?> entityClass) {
        long id = lastIds.getOrDefault(entityClass, 0L) + 1;
        lastIds.put(entityClass, id);
        return id;
    }

    synchronized long claimId(Class<?> entityClass, long id) {
        if (id > lastIds.getOrDefault(entityClass, 0L)) lastIds.put(entityClass, id);
        return id;
    }

    public boolean isClosed() { return closed; }

    @Override
    public void close() { closed = true; }
}
