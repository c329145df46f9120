/*
 * Wraps Luban image compression in RxJava Observables. Observable.create defers the work, so each
 * subscription starts its own Luban job. That job's listener either emits the compressed file and
 * completes, or forwards the error. compressInto writes beside the source with a 10 KB ignore
 * threshold, while compressIntoDir writes into a caller-given directory with a 100 KB threshold.
 * Both name their output by the noCache flag and skip GIF sources and empty paths.
 */
package cn.sydelia.lib.luban;

import android.text.TextUtils;

import app.util.AppContext;

import com.evneren.lib.core.filetype.FileType;
import com.evneren.lib.core.filetype.FileTypeHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;

import top.zibin.luban.Luban;

public class LubanCompressor {

    public static Observable<File> compressToObservable(final File file,
                                               final boolean noCache,
                                               final boolean dontKeepAlpha,
                                               final int compressionQuality) {
        // compressInto takes its parameters in a different order than this method, and its two
        // booleans could be swapped here without any compile error.
        return Observable.create(emitter -> compressInto(file, compressionQuality, dontKeepAlpha, noCache, emitter));
    }

    public static Observable<File> compressToDirObservable(final File file,
                                                    final boolean noCache,
                                                    final boolean dontKeepAlpha,
                                                    final int compressionQuality,
                                                    final String dir) {
        return Observable.create(emitter -> compressIntoDir(file, compressionQuality, dontKeepAlpha, dir, noCache, emitter));
    }

    public static void compressInto(final File file, final int compressionQuality, final boolean dontKeepAlpha, final boolean noCache, final ObservableEmitter<File> observer) {
        // Output goes to the source's own parent directory, and files smaller than 10 KB fall
        // under Luban's ignore threshold.
        Luban.with(AppContext.getApplication()).load(file).ignoreBy(10)
                .setCompressQuality(compressionQuality)
                .setFocusAlpha(dontKeepAlpha)
                .setTargetDir(file.getParent())
                .setRenameListener(s -> getCompressedName(noCache, file, s))
                .filter(s -> shouldCompress(file, s))
                .setCompressListener(new CompressObserver(observer))
                .launch();
    }

    public static String getCompressedName(boolean noCache, File file, String path) {
        // Ignores the path Luban suggests: with noCache true, a.jpg becomes .compress_a.jpg; with
        // noCache false, the name stays a.jpg.
        return noCache ? ".compress_" + file.getName() : file.getName();
    }

    public static boolean shouldCompress(File file, String path) {
        // Returning false stops Luban from compressing the file; this happens for an empty path or
        // a source detected as GIF.
        return !TextUtils.isEmpty(path) && FileTypeHelper.getFileType(file) != FileType.GIF;
    }

    public static void compressIntoDir(File file, int compressionQuality, boolean dontKeepAlpha, String dir, boolean noCache, ObservableEmitter<File> observer) {
        // Runs the same pipeline as compressInto, but targets dir and raises the ignore threshold
        // to 100 KB.
        Luban.with(AppContext.getApplication())
                .load(file)
                .ignoreBy(100)
                .setCompressQuality(compressionQuality)
                .setFocusAlpha(dontKeepAlpha)
                .setTargetDir(dir)
                .setRenameListener(s -> getCompressedNameForDir(noCache, file, s))
                .filter(s -> shouldCompressInDir(file, s))
                .setCompressListener(new CompressDirObserver(observer))
                .launch();
    }

    public static String getCompressedNameForDir(boolean noCache, File file, String path) {
        return noCache ? ".compress_" + file.getName() : file.getName();
    }

    public static boolean shouldCompressInDir(File file, String path) {
        return !TextUtils.isEmpty(path) && FileTypeHelper.getFileType(file) != FileType.GIF;
    }
}
