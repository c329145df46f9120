// Stand-in for ObjectBox (io.objectbox:objectbox-java), whose native library is x86-only: an in-memory store.
package io.objectbox;

import io.objectbox.query.QueryCondition;
import java.util.Arrays;
import java.util.Objects;

public class Property<ENTITY> {
    public final EntityInfo<ENTITY> entity;
    public final int ordinal;
    public final int id;
    public final Class<?> type;
    public final String name;
    public final boolean isId;
    public final String dbName;
    public final Class<?> converterClass;
    public final Class<?> customType;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name, null, null);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        this(entity, ordinal, id, type, name, isId, dbName, null, null);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId,
                    String dbName, Class<?> converterClass, Class<?> customType) {
        this.entity = entity;
        this.ordinal = ordinal;
        this.id = id;
        this.type = type;
        this.name = name;
        this.isId = isId;
        this.dbName = dbName;
        this.converterClass = converterClass;
        this.customType = customType;
    }

    /** Reads this property's field from an entity (the field has the property's name). */
    public Object valueOf(Object entity) {
        Class<?> c = entity.getClass();
        while (c != null) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(entity);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("No field " + name + " on " + entity.getClass());
    }

    public QueryCondition<ENTITY> equal(Object value) {
        return e -> Objects.equals(valueOf(e), value);
    }

    public QueryCondition<ENTITY> equal(String value, io.objectbox.query.QueryBuilder.StringOrder order) {
        if (order == io.objectbox.query.QueryBuilder.StringOrder.CASE_SENSITIVE) {
            return equal(value);
        }
        return e -> {
            Object v = valueOf(e);
            return v == null ? value == null : value != null && v.toString().equalsIgnoreCase(value);
        };
    }

    public QueryCondition<ENTITY> notEqual(Object value) {
        return e -> !Objects.equals(valueOf(e), value);
    }

    public QueryCondition<ENTITY> oneOf(String[] values) {
        return e -> Arrays.asList(values).contains(valueOf(e));
    }

    @Override
    public String toString() { return "Property \"" + name + "\" (ID: " + id + ")"; }
}
