// Stand-in for ObjectBox (io.objectbox:objectbox-java), whose native library is x86-only: an in-memory store.
// Encodes a String map as UTF-8 bytes: entry count, then length-prefixed keys and values.
package io.objectbox.converter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class StringMapConverter implements PropertyConverter<Map<String, String>, byte[]> {
    @Override
    public byte[] convertToDatabaseValue(Map<String, String> map) {
        if (map == null) return null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(map.size());
            for (Map.Entry<String, String> e : map.entrySet()) {
                out.writeUTF(e.getKey());
                out.writeUTF(e.getValue() == null ? "" : e.getValue());
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Map<String, String> convertToEntityProperty(byte[] data) {
        if (data == null) return null;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int n = in.readInt();
            Map<String, String> map = new LinkedHashMap<>();
            for (int i = 0; i < n; i++) map.put(in.readUTF(), in.readUTF());
            return map;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
