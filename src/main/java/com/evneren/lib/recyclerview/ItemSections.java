package com.evneren.lib.recyclerview;

import androidx.annotation.Nullable;

import com.evneren.lib.core.common.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps adapter items in three ordered lists, headers, body and footers, and maps one flat adapter
 * position across them in that order. ItemList wraps an ArrayList and keeps nulls out of it:
 * single inserts and sets refuse a null, and bulk adds skip null elements.
 */
public class ItemSections {
    public final ItemList headers = new ItemList();
    public final ItemList body = new ItemList();
    public final ItemList footers = new ItemList();

    public int getItemCount() {
        return headers.size() + body.size() + footers.size();
    }

    /**
     * Positions run through headers, then body, then footers. With 2 headers, 3 body items and 1
     * footer, position 4 gives 4 - 2 = 2 < 3 and returns body item 2. Position 5 gives 5 - 2 - 3 =
     * 0 and returns footer 0, and position 6 throws. A negative position goes to the first
     * non-empty list, whose get() then throws.
     */
    public Object getItem(int position) {
        Object result;
        if (headers.size() > 0 && position < headers.size()) {
            result = headers.get(position);
        } else if (body.size() > 0 && position - headers.size() < body.size()) {
            result = body.get(position - headers.size());
        } else if (footers.size() > 0 && position - headers.size() - body.size() < footers.size()) {
            result = footers.get(position - headers.size() - body.size());
        } else {
            throw new IndexOutOfBoundsException("position: " + position + ", itemCount: " + getItemCount());
        }
        return result;
    }

    public static final class ItemList {
        public final List<Object> items = new ArrayList<>();

        /**
         * A null item returns false before the index is used. Otherwise index follows
         * ArrayList.add(int, E): it must be between 0 and size inclusive, or
         * IndexOutOfBoundsException is thrown.
         */
        public boolean insert(int index, @Nullable Object item) {
            if (item == null) {
                return false;
            }
            items.add(index, item);
            return true;
        }

        public boolean add(@Nullable Object item) {
            if (item == null) {
                return false;
            }
            items.add(item);
            return true;
        }

        /**
         * Returns false at once when CollectionUtils.isEmpty(source) holds. Otherwise it returns
         * true once any non-null element is added, so a source holding only nulls also gives
         * false.
         */
        public boolean addAll(@Nullable Collection<?> source) {
            if (CollectionUtils.isEmpty(source)) {
                return false;
            }
            boolean result = false;
            for (Object i : source) {
                if (i == null) {
                    continue;
                }
                result |= items.add(i);
            }
            return result;
        }

        public void clear() {
            if (items.isEmpty()) {
                return;
            }
            items.clear();
        }

        public Object get(int position) {
            return items.get(position);
        }

        public int indexOf(Object target) {
            return items.indexOf(target);
        }

        public boolean isEmpty() {
            return items.isEmpty();
        }

        public Object removeAt(int position) {
            return items.remove(position);
        }

        /**
         * The Object parameter keeps this on List.remove(Object), so an Integer target is removed
         * by equality, not taken as an index as in removeAt.
         */
        public boolean remove(Object target) {
            return items.remove(target);
        }

        /**
         * A null target leaves the list unchanged and returns Boolean.FALSE in place of the
         * replaced element.
         */
        public Object set(int position, @Nullable Object target) {
            if (target == null) {
                return Boolean.FALSE;
            }
            return items.set(position, target);
        }

        /**
         * Clears first, so a null or empty collection leaves the list empty.
         */
        public void replaceAll(Collection<?> newItems) {
            clear();
            addAll(newItems);
        }

        public int size() {
            return items.size();
        }

        // replaceAll under the other names callers use.
        public void setAll(Collection<?> newItems) {
            replaceAll(newItems);
        }

        public void setItems(Collection<?> newItems) {
            replaceAll(newItems);
        }

        public void reset(Collection<?> newItems) {
            replaceAll(newItems);
        }

        public void replace(Collection<?> newItems) {
            replaceAll(newItems);
        }
    }
}
