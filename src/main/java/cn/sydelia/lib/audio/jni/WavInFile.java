/*
 * Wraps a native WAV reader that is reached through a long handle. The constructor opens the named
 * file natively and keeps the handle, and each public query first calls checkNotClosed and then
 * passes the handle to a static native method. close releases the native object and sets the
 * handle to 0, which marks the reader as closed, so any query after that throws
 * IllegalStateException. finalize calls close as a fallback for callers that never close the
 * reader.
 */
package cn.sydelia.lib.audio.jni;

import java.io.Closeable;
import java.io.IOException;

import nativelib.NativeBase;

public class WavInFile extends NativeBase implements Closeable {
    /**
     * Handle from create. 0 means the native object has been released, and checkNotClosed tests
     * for that value.
     */
    public long nativeHandle;

    public WavInFile(String name) throws IOException {
        nativeHandle = create(name);
    }

    private final native static long create(String name) throws IOException;

    private final native static void destroy(long handle) throws IOException;

    private final native static int read(long handle, short[] samples) throws IOException;

    private final native static int read(long handle, float[] samples) throws IOException;

    private final native static int read(long handle, byte[] samples) throws IOException;

    private final native static void rewind(long handle) throws IOException;

    private final native static int getNumChannels(long handle);

    private final native static int getNumBits(long handle);

    private final native static int getBytesPerSample(long handle);

    private final native static int getNumSamples(long handle);

    private final native static int getLengthMS(long handle);

    private final native static int getSampleRate(long handle);

    private final native static int getDataSizeInBytes(long handle);

    private final native static int getElapsedMS(long handle);

    private final native static int eof(long handle);

    /**
     * Every public accessor below calls this guard first, so a closed reader never hands a handle
     * of 0 to native code.
     */
    public final void checkNotClosed() {
        if (nativeHandle == 0) {
            throw new IllegalStateException("File was closed!");
        }
    }

    public boolean isEof() {
        checkNotClosed();
        // Native eof reports as an int, and any nonzero value counts as end of file.
        return 0 != eof(nativeHandle);
    }

    @Override
    public void close() throws IOException {
        // A second close finds the handle already at 0 and skips destroy, so calling close more
        // than once does nothing further.
        if (nativeHandle != 0) {
            destroy(nativeHandle);
        }
        nativeHandle = 0;
    }

    @Override
    public void finalize() throws Throwable {
        close();
        super.finalize();
    }

    public long getElapsedTime() {
        checkNotClosed();
        return getElapsedMS(nativeHandle);
    }

    public int getChannelCount() {
        checkNotClosed();
        return getNumChannels(nativeHandle);
    }

    /**
     * @return 采样率
     */
    public int getSampleRateHz() {
        checkNotClosed();
        return getSampleRate(nativeHandle);
    }

    public int readSamples(short[] samples) throws IOException {
        checkNotClosed();
        return read(nativeHandle, samples);
    }

}
