/*
 * Resolves the app's storage locations and performs common file chores. The static initializer
 * reads the internal and external files and cache directories from AppContext's application, so
 * the application must be available before this class is first used. setUseExternal points the
 * shared baseDir and baseCacheDir roots at one pair, and the get...Dir helpers build
 * subdirectories under the current roots, creating missing levels on each call. Beyond that it
 * deletes entries by renaming them first, creates files with their parents, saves bitmaps and
 * streams JSON to disk.
 */
package com.evneren.lib.app.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.stream.JsonWriter;
import com.evneren.lib.core.common.CloseUtils;
import com.evneren.lib.core.common.LogUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

import app.util.AppContext;
import app.util.AppInfo;
import json.util.JsonUtils;

public class FileUtils {

    /**
     * Current roots for every get...Dir helper; setUseExternal switches them together.
     */
    public static File baseDir, baseCacheDir;
    public static String appName;
    public static File cacheDir;
    public static File filesDir;
    public static File externalCacheDir;
    public static File externalFilesDir;
    public static String appDataPath;

    static {
        // Built as a string: with a data directory of /data and package p, this is
        // /data/data/p/app.
        appDataPath = Environment.getDataDirectory().getAbsolutePath() + File.separator + "data" + File.separator +
                AppContext.getApplication().getPackageName() + File.separator + "app";
        appName = AppInfo.getAppName();
        filesDir = AppContext.getApplication().getFilesDir();
        cacheDir = AppContext.getApplication().getCacheDir();
        // These two may be null when external storage is unavailable; getBaseDir and
        // getBaseCacheDir then fall back to internal storage.
        externalFilesDir = AppContext.getApplication().getExternalFilesDir(null);
        externalCacheDir = AppContext.getApplication().getExternalCacheDir();
        setUseExternal(false);
    }

    public static File getBaseDir() {
        // A null root resets both roots to internal storage. The fallback path returns filesDir
        // without the existence check that the else branch performs.
        if (baseDir == null) {
            setUseExternal(false);
        } else if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        return baseDir;
    }

    public static String getAppName() {
        // An empty name, including one passed to setAppName, is looked up again on each call.
        if (TextUtils.isEmpty(appName)) {
            appName = AppInfo.getAppName();
        }
        return appName;
    }

    public static File getBaseCacheDir() {
        // Only the cache root falls back here; baseDir is left as it is.
        if (baseCacheDir == null) {
            baseCacheDir = cacheDir;
        }
        if (!baseCacheDir.exists()) {
            baseCacheDir.mkdirs();
        }
        return baseCacheDir;
    }

    /**
     * Layout is <base>/server, then server/resources and resources/rp; each lookup creates any
     * missing levels.
     */
    public static File getServerDir() {
        return FileUtils.getChildDir(FileUtils.getBaseDir(), "server");
    }

    public static File getResourcesDir() {
        return FileUtils.getChildDir(FileUtils.getServerDir(), "resources");
    }

    public static File getServerFile(String fileName) {
        return getFile(getServerDir(), fileName);
    }

    /**
     * Only the two root fields change. Existing files are not moved, and File objects obtained
     * earlier still point at the old root.
     */
    public static void setUseExternal(boolean isExternal) {
        if (isExternal) {
            baseDir = externalFilesDir;
            baseCacheDir = externalCacheDir;
        } else {
            baseDir = filesDir;
            baseCacheDir = cacheDir;
        }
    }


    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean deleteChild(File parent, String fileName) {
        // An empty name returns false at once. Otherwise createChildFile may create missing parent
        // directories before the delete runs.
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        return deleteFile(createChildFile(parent, fileName));
    }

    public static boolean deleteFile(File file) {
        // Returns false for null or for a path that is not a regular file; deleteDir below is the
        // directory counterpart.
        return null != file && file.isFile() && deleteRecursively(file);
    }

    public static boolean deleteDir(File path) {
        return null != path && path.isDirectory() && deleteRecursively(path);
    }

    /**
     * Deletes a file or a directory tree; each entry is renamed first and the renamed one is deleted.
     */
    public static boolean deleteRecursively(File file) {
        // The temporary name is the absolute path plus the current millis, so /x/a.txt at time 123
        // becomes /x/a.txt123. If the rename fails, the entry is deleted under its own name.
        // Results from deleting children are ignored, and a directory's result reflects only
        // whether the directory itself went away. Null, missing or special entries give false.
        if (null != file && file.exists()) {
            if (file.isFile()) {
                LogUtils.i("FileUtils", "delete file:" + file.getAbsolutePath());
                File newFile = FileUtils.createFileWithParents(file.getAbsolutePath() + System.currentTimeMillis());
                if (file.renameTo(newFile)) {
                    return newFile.delete();
                } else {
                    return file.delete();
                }
            }

            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // A null listing, as for an unreadable directory, takes the same path as an empty
                // one.
                if (null != files && files.length != 0) {
                    int count = files.length;
                    for (int i = 0; i < count; ++i) {
                        File child = files[i];
                        deleteRecursively(child);
                    }
                    LogUtils.i("FileUtils", "delete dir:" + file.getAbsolutePath());
                    File newFile = FileUtils.createFileWithParents(file.getAbsolutePath() + System.currentTimeMillis());
                    if (file.renameTo(newFile)) {
                        return newFile.delete();
                    } else {
                        return file.delete();
                    }
                } else {
                    LogUtils.i("FileUtils", "delete dir:" + file.getAbsolutePath());
                    File newFile = FileUtils.createFileWithParents(file.getAbsolutePath() + System.currentTimeMillis());
                    if (file.renameTo(newFile)) {
                        return newFile.delete();
                    } else {
                        return file.delete();
                    }
                }
            }
        }

        return false;

    }

    public static File getDir(String dirPath) {
        return ensureDir(new File(dirPath));
    }

    public static File ensureDir(File dir) {
        // A regular file standing at the path is removed so the directory can be made. The dir is
        // returned whether or not mkdirs succeeded.
        if (dir.exists() && dir.isFile()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String buildFileName(String prefix, String ext) {
        // Example: prefix IMG_, ext .jpg and time 123 give IMG_123.jpg.
        return prefix + System.currentTimeMillis() + ext;
    }

    public static File getCameraDir() {
        File file = null;
        // Null when external storage is not mounted; otherwise <Pictures>/<app name>/Camera inside
        // the app's own external files area.
        if (isExternalStorageMounted()) {
            file = getChildDir(AppContext.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), getAppName() + "/Camera");
        }
        return file;
    }

    public static File getPublicPicturesDir() {
        File file = null;
        if (isExternalStorageMounted()) {
            // Unlike getCameraDir, this uses the shared public Pictures directory.
            file = getChildDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getAppName());
        }
        return file;
    }

    public static String getPicturesRelativePath(String path) {
        // Examples with app name N: empty gives Pictures/N, and both "/a.png" and "a.png" give
        // Pictures/N/a.png, because only one separator is inserted.
        if (TextUtils.isEmpty(path)) {
            return Environment.DIRECTORY_PICTURES + File.separator + getAppName();
        }
        String separator = File.separator;
        if (path.startsWith(separator)) {
            return Environment.DIRECTORY_PICTURES + separator + getAppName() + path;
        } else {
            return Environment.DIRECTORY_PICTURES + separator + getAppName() + separator + path;
        }
    }

    public static File getChildDir(File parent, String child) {
        return ensureDir(new File(parent, child));
    }

    /**
     * A file below parent (child may hold sub directories); the directories above it are created.
     */
    public static File getFile(File parent, String child) {
        // Unlike createChildFile, ensureDir also removes a regular file blocking the parent path.
        // The file itself is not created.
        File file = new File(parent, child);
        File dir = file.getParentFile();
        if (dir != null) {
            ensureDir(dir);
        }
        return file;
    }

    public static File getLocalDir() {
        return getChildDir(getBaseDir(), "local");
    }

    public static File getFontDir() {
        // The two-level child gives <local>/asset/Fonts.
        return getChildDir(getLocalDir(), "asset/Fonts");
    }

    public static File getGlideDir() {
        return getChildDir(getBaseCacheDir(), "glide");
    }

    public static File getHttpDir() {
        return getChildDir(getBaseCacheDir(), "http");
    }

    public static File getTempDir() {
        return getChildDir(getBaseCacheDir(), "temp");
    }

    public static File getPreviewDir() {
        return getChildDir(getBaseCacheDir(), "preview");
    }

    public static String getChildPath(File parent, String child) {
        return createChildFile(parent, child).getAbsolutePath();
    }

    /**
     * Returns the extension of the path including the dot, or ".jpg" if there is none.
     */
    public static String getExtension(String path) {
        String ext = ".jpg";
        if (null != path && path.trim().length() != 0) {
            // The last dot anywhere in the path counts, so /a.b/c gives .b/c. Null, empty or blank
            // paths give .jpg.
            int i = path.lastIndexOf(46);
            if (i >= 0) {
                ext = path.substring(i);
            }
            return ext;
        } else {
            return ext;
        }
    }

    public static String getFileName(String filePath) {
        if (filePath == null) {
            // Null, or a path with no separator such as a.txt, yields the current millis as text;
            // a/b.txt yields b.txt.
            return Long.toString(System.currentTimeMillis());
        } else {
            int i = lastSeparatorIndex(filePath);
            return i == -1 ? Long.toString(System.currentTimeMillis()) : filePath.substring(i + 1);
        }
    }

    public static int lastSeparatorIndex(String filePath) {
        if (null != filePath && filePath.trim().length() != 0) {
            int backslashIndex = filePath.lastIndexOf('\\');
            int slashIndex = filePath.lastIndexOf('/');
            // Takes whichever separator comes later, so a\b/c splits before c; blank input gives
            // -1.
            return backslashIndex > slashIndex ? backslashIndex : slashIndex;
        } else {
            return -1;
        }
    }

    public static File createChildFile(File parent, String child) {
        // A null child counts as empty. Only the parent directories are made, never the file
        // itself.
        File file = new File(parent, child == null ? "" : child);
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        return file;
    }

    public static File createFileWithParents(String path) {
        // Same as createChildFile but from a full path; deleteRecursively uses it for rename
        // targets.
        File file = new File(path == null ? "" : path);
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        return file;
    }

    public static File createFile(File parent, String child) {
        File file = new File(parent, child == null ? "" : child);
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        // Any existing file is deleted so the result is a fresh empty file. A creation failure is
        // only logged, and the File is still returned.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (Exception exc) {
            LogUtils.e("FileUtils", exc);
        }
        return file;
    }

    public static boolean isFileNonEmpty(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Unlike isFileExist, this does not require a regular file.
        return file.exists() && file.length() > 0;
    }

    public static boolean isFileExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile() && file.length() > 0;
    }

    public static File getRpDir() {
        return getChildDir(getResourcesDir(), "rp");
    }


    public static void saveBitmap(Bitmap bitmap, String ext, File file) throws IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Only .jpg, in any letter case, selects JPEG; every other extension, .jpeg included,
            // is written as PNG.
            if (".jpg".equalsIgnoreCase(ext)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            out.flush();
        } finally {
            // The stream is closed even when compress throws, and an IOException from opening or
            // flushing reaches the caller.
            CloseUtils.closeQuietly(out);
        }
    }

    public static void setAppName(String appName) {
        FileUtils.appName = appName;
    }

    public static void writeJson(JsonElement element, File file) {
        try {
            JsonWriter jsonWriter = null;
            FileWriter writer = null;
            try {
                writer = new FileWriter(file);
                // Uses a 16 KB buffer. The writer is closed separately so it is released even if
                // building the JsonWriter failed.
                jsonWriter = JsonUtils.newJsonWriter(new BufferedWriter(writer, 16 * 1024));
                JsonUtils.writeJsonElement(element, jsonWriter);
                jsonWriter.flush();
            } finally {
                CloseUtils.closeQuietly(jsonWriter);
                CloseUtils.closeQuietly(writer);
            }
        } catch (Throwable thrown) {
            // Every failure, including a checked IOException, propagates unchanged even though
            // writeJson declares no throws.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows the given throwable unchanged without declaring checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the erased cast does nothing at
        // runtime, so the original throwable is what gets thrown. The return type lets callers
        // write throw sneakyThrow(...), so the compiler treats that path as ending.
        throw (T) thrown;
    }

}
