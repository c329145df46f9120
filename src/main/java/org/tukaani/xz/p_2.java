/*
 * Streams bytes from a source through a ByteFilter, handing out only bytes the filter has
 * finished; the unfinished tail waits in buffer c for more input and is passed through unchanged
 * at end of input. The first IOException is kept and rethrown by later calls.
 */
package org.tukaani.xz;

import java.io.IOException;
import java.io.InputStream;

import filters.ByteFilter;

class p_2 extends InputStream {

    // Underlying input; null once the stream is closed.
    public InputStream a;
    public final ByteFilter b;

    // Working buffer: e filtered bytes starting at d, followed by f unfiltered bytes.
    public final byte[] c = new byte[4096];
    public int d = 0;
    public int e = 0;
    public int f = 0;

    // Set when the underlying input has no more data.
    public boolean g = false;
    // First I/O error seen; rethrown on every later call.
    public IOException h = null;

    public final byte[] i = new byte[1];

    public p_2(InputStream in, ByteFilter filter) {
        if (in == null)
            throw new NullPointerException();

        this.a = in;
        this.b = filter;
    }

    @Override
    public int read() throws IOException {
        // Masking with 0xFF turns a byte of -1 into 255 so it cannot be taken for end of stream.
        return read(i, 0, 1) == -1 ? -1 : i[0] & 0xFF;
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        // The off + len < 0 test catches int overflow when both are large.
        if (off < 0 || len < 0 || off + len < 0 || off + len > buf.length)
            throw new IndexOutOfBoundsException();

        if (len == 0)
            return 0;

        if (a == null)
            throw new XZIOException("Stream closed");

        if (h != null)
            throw h;

        int size = 0;

        try {
            while (len > 0) {
                int copySize = Math.min(e, len);
                System.arraycopy(c, d, buf, off, copySize);
                d += copySize;
                e -= copySize;
                off += copySize;
                len -= copySize;
                size += copySize;

                // Move the pending data to the front once the buffer end is reached.
                if (d + e + f == c.length) {
                    // Compacting frees room to read: with d = 4000, e = 0 and f = 96 filling all
                    // 4096 bytes, the 96 bytes move to index 0 and 4000 bytes open up.
                    System.arraycopy(c, d, c, 0,
                            e + f);
                    d = 0;
                }

                // At end of input the loop stops after one copy, so a call may return fewer bytes
                // than asked.
                if (len == 0 || g)
                    break;

                int inSize = c.length - (d + e + f);
                inSize = a.read(c, d + e + f,
                        inSize);

                if (inSize == -1) {
                    g = true;
                    e = f;
                    f = 0;
                } else {
                    f += inSize;
                    e = b.filter(c, d, f);
                    f -= e;
                }
            }
        } catch (IOException ex) {
            h = ex;
            throw ex;
        }

        // Returns -1 only when nothing was copied, so end of stream never hides bytes delivered in
        // the same call.
        return size > 0 ? size : -1;
    }

    @Override
    public int available() throws IOException {
        if (a == null)
            throw new XZIOException("Stream closed");

        if (h != null)
            throw h;

        return e;
    }

    @Override
    public void close() throws IOException {
        if (a != null) {
            try {
                a.close();
            } finally {
                // The source is dropped even if its close throws, so the stream counts as closed
                // either way.
                a = null;
            }
        }
    }
}
