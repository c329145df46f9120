package app.io;

import java.io.InputStream;

/**
 * An InputStream that counts the number of bytes read.
 */
public abstract class CountingInputStream extends InputStream {
    /**
     * The count of bytes that have passed.
     */
    public long bytesRead = 0;

    /**
     * An int count of -1 widens to -1L here, so end of stream stays uncounted.
     */
    public void recordRead(int count) {
        addBytes(count);
    }

    // -1 marks end of stream and is not counted
    public void addBytes(long count) {
        if (count != -1) {
            bytesRead += count;
        }
    }
}
