/*
 * Gson adapter that writes a File as its path string and reads it back through new File. A JSON
 * null maps to a null File in both directions. A null reader returns null, and a null writer makes
 * write do nothing.
 */
package app.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;

public final class FileTypeAdapter extends TypeAdapter<File> {

    @Override
    public File read(JsonReader reader) throws IOException {
        if (reader == null) {
            return null;
        }
        if (reader.peek() == JsonToken.NULL) {
            // The null token must be consumed so that the reader moves past it to the next value.
            reader.nextNull();
            return null;
        }
        return new File(reader.nextString());

    }

    @Override
    public void write(JsonWriter writer, File path) throws IOException {
        if (path == null) {
            if (writer != null) {
                writer.nullValue();
            }
        } else {
            if (writer != null) {
                writer.value(path.toString());
            }
        }
    }
}
