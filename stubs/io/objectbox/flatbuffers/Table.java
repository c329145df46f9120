// Stand-in for ObjectBox (io.objectbox:objectbox-java), whose native library is x86-only: an in-memory store (FlatBuffers table base as ObjectBox repackages it).
package io.objectbox.flatbuffers;

public class Table {
}
