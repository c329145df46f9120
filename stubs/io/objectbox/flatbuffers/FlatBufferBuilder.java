// Stand-in for ObjectBox (io.objectbox:objectbox-java), whose native library is x86-only: an in-memory store (FlatBuffers builder as ObjectBox repackages it).
// Keeps each table as a map of field slot to value instead of a binary buffer; a value equal to
// its default is not written.
package io.objectbox.flatbuffers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FlatBufferBuilder {
    private final List<Map<Integer, Object>> tables = new ArrayList<>();
    private Map<Integer, Object> current;
    private int padding;

    public void startTable(int numFields) { current = new TreeMap<>(); }

    private void slot(int o, Object value) {
        if (current == null) startTable(0);
        current.put(o, value);
    }

    public void addInt(int o, int x, int d) { if (x != d) slot(o, x); }

    public void addLong(int o, long x, long d) { if (x != d) slot(o, x); }

    public void addShort(int o, short x, int d) { if (x != d) slot(o, x); }

    public void addBoolean(int o, boolean x, boolean d) { if (x != d) slot(o, x); }

    public void pad(int bytes) { padding += bytes; }

    public int endTable() {
        tables.add(current == null ? new TreeMap<>() : current);
        current = null;
        return tables.size() - 1;
    }

    public Map<Integer, Object> table(int offset) { return tables.get(offset); }

    public int padding() { return padding; }
}
