// Stand-in for ObjectBox (io.objectbox:objectbox-java), whose native library is x86-only: an in-memory store.
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public interface EntityInfo<T> {
    String getEntityName();
    String getDbName();
    Class<T> getEntityClass();
    int getEntityId();
    Property<T>[] getAllProperties();
    Property<T> getIdProperty();
    IdGetter<T> getIdGetter();
    CursorFactory<T> getCursorFactory();
}
