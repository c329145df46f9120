// Stand-in for the app's native audio library loader (SoundTouch, WAV reader, wav->m4a; the .so files are
// not available here). Tries once to load the library; when it is missing, the native methods of subclasses
// throw UnsatisfiedLinkError when called.
package nativelib;

public class NativeBase {
    private static final String LIBRARY = "nativelib";
    private static volatile Boolean loaded;

    static {
        isLoaded();
    }

    /** True when the native library could be loaded. */
    public static boolean isLoaded() {
        if (loaded == null) {
            synchronized (NativeBase.class) {
                if (loaded == null) {
                    boolean ok;
                    try {
                        System.loadLibrary(LIBRARY);
                        ok = true;
                    } catch (Throwable e) {
                        ok = false;
                    }
                    loaded = ok;
                }
            }
        }
        return loaded;
    }
}
