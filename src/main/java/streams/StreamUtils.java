/*
 * copy reads into an 8 KB buffer until read returns -1 and returns the byte count, leaving both
 * streams open and unflushed. closeQuietly skips null and swallows any IOException from close.
 */
package streams;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    public static int copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buf = new byte[8192];
        int c;
        int totalSize = 0;
        while ((c = inputStream.read(buf)) != -1) {
            outputStream.write(buf, 0, c);
            totalSize += c;
        }
        return totalSize;
    }

    public static void closeQuietly(Closeable closeable){
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException igrone) {
            }
        }
    }
}
