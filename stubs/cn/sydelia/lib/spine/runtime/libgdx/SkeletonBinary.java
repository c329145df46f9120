// Stand-in for the Spine runtime's SkeletonBinary (not served): reads the header of a binary .skel export (hash,
// version, setup position and size). The rest of the binary layout is not read, so bones, slots and skins stay empty.
package cn.sydelia.lib.spine.runtime.libgdx;

import cn.sydelia.lib.spine.runtime.libgdx.attachments.AttachmentLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import java.io.DataInputStream;
import java.io.IOException;

public class SkeletonBinary {
    private final AttachmentLoader attachmentLoader;
    private float scale = 1;

    public SkeletonBinary(AttachmentLoader attachmentLoader) {
        this.attachmentLoader = attachmentLoader;
    }

    public float getScale() { return scale; }

    public void setScale(float scale) { this.scale = scale; }

    public SkeletonData readSkeletonData(FileHandle file) {
        SkeletonData data = new SkeletonData();
        data.name = file.nameWithoutExtension();
        try (DataInputStream input = new DataInputStream(file.read(512))) {
            readString(input);
            data.version = readString(input);
            data.x = input.readFloat() * scale;
            data.y = input.readFloat() * scale;
            data.width = input.readFloat() * scale;
            data.height = input.readFloat() * scale;
        } catch (IOException e) {
            throw new GdxRuntimeException("Error reading skeleton file.", e);
        }
        return data;
    }

    private static int readVarint(DataInputStream input) throws IOException {
        int result = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            int b = input.readUnsignedByte();
            result |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) break;
        }
        return result;
    }

    private static String readString(DataInputStream input) throws IOException {
        int byteCount = readVarint(input);
        if (byteCount == 0) return null;
        if (byteCount == 1) return "";
        byte[] bytes = new byte[byteCount - 1];
        input.readFully(bytes);
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }
}
