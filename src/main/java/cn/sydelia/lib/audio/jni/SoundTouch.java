package cn.sydelia.lib.audio.jni;

import nativelib.NativeBase;

/**
 * Wraps one native SoundTouch object through a long handle. A handle of 0 means no object exists
 * or it has been closed.
 */
public final class SoundTouch extends NativeBase {
    public long nativeHandle = 0;

    public SoundTouch() {
        nativeHandle = newInstance();
    }

    public int processAudioFile(String wavE, String wavS) {
        return processFile(nativeHandle, wavE, wavS);
    }

    public void setPlaybackSpeed(float speed) {
        setSpeed(nativeHandle, speed);
    }

    public void setPitch(float pitch) {
        setPitchSemiTones(nativeHandle, pitch);
    }

    /**
     * Can be called repeatedly. Clearing the handle after deleteInstance keeps a second close, or
     * the finalizer, from deleting the same object twice.
     */
    public void close() {
        if (nativeHandle == 0) {
            return;
        }
        deleteInstance(nativeHandle);
        nativeHandle = 0;
    }

    /**
     * Releases the native object if its owner never called close.
     */
    @Override
    public void finalize() throws Throwable {
        close();
        super.finalize();
    }

    /**
     * Create new instance of {@link SoundTouch} native object.
     *
     * @return handle to the new native object
     */
    private final native static long newInstance();

    public native void putSamples(long handle, float[] input, int numberOfSamples);

    public native int receiveSamples(long handle, float[] output, int numberOfSamples);

    public native void flush(long handle);

    /**
     * Deletes a {@link SoundTouch} native object.
     *
     * @param handle Handle to the object to delete
     */
    private final native void deleteInstance(long handle);

    /*
     * Sets pitch change in octaves.
     */
    private final native void setPitchOctaves(long handle, float pitchOctaves);

    /*
     * Sets pitch change in semi-tones compared to the original pitch
     */
    private final native void setPitchSemiTones(long handle, float semiTones);

    private final native void setSpeed(long handle, float speedFactor);

    private final native void setTempo(long handle, float tempoDiff);

    private final native int processFile(long handle, String inputFile, String outputFile);

    // Get SoundTouch library version string
    private final static native String getVersionString();

}
