/*
 * Writes fields into a FlatBuffers table under fixed slot numbers. Each add method must run
 * between the builder's startTable and endTable; endTable closes the table and returns its offset
 * in the buffer.
 */
package app.schema;

import io.objectbox.flatbuffers.FlatBufferBuilder;
import io.objectbox.flatbuffers.Table;

/**
 * Static helpers that write this table's fields into a FlatBuffers builder.
 */
public final class EntityTableBuilder extends Table {
    /**
     * Each add passes 0 or false as the default, and the builder omits a field equal to its
     * default unless forced defaults are on, so readers get the default back.
     */
    public static void addLong12(FlatBufferBuilder builder, long field) {
        builder.addInt(12, (int) field, 0);
    }

    public static void addInt0(FlatBufferBuilder builder, int field) {
        builder.addInt(0, field, 0);
    }

    public static void addLong3(FlatBufferBuilder builder, long field) {
        builder.addInt(3, (int) field, 0);
    }

    public static void addLong14(FlatBufferBuilder builder, long field) {
        builder.addLong(14, field, 0);
    }

    public static void addLong2(FlatBufferBuilder builder, long field) {
        builder.addLong(2, field, 0);
    }

    public static void addLong4(FlatBufferBuilder builder, long field) {
        builder.addInt(4, (int) field, 0);
    }

    public static void addBoolean13(FlatBufferBuilder builder, boolean field) {
        builder.addBoolean(13, field, false);
    }

    public static void addBoolean11(FlatBufferBuilder builder, boolean field) {
        builder.addBoolean(11, field, false);
    }

    public static void addBoolean8(FlatBufferBuilder builder, boolean field) {
        builder.addBoolean(8, field, false);
    }

    public static void addBoolean9(FlatBufferBuilder builder, boolean field) {
        builder.addBoolean(9, field, false);
    }

    /**
     * The int is narrowed to short, keeping only its low 16 bits; for example 65537 is stored as
     * 1.
     */
    public static void addShort15(FlatBufferBuilder builder, int field) {
        builder.addShort(15, (short) field, 0);
    }

    public static void addLong6(FlatBufferBuilder builder, long field) {
        builder.addLong(6, field, 0);
    }

    public static void addShort5(FlatBufferBuilder builder, int field) {
        builder.addShort(5, (short) field, 0);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    /**
     * Appends 16 zero bytes to the buffer.
     */
    public static void addPadding(FlatBufferBuilder builder) {
        builder.pad(16);
    }
}
