/*
 * Carries image picker settings through a Parcel, including three callback objects that cannot be
 * parcelled themselves. Each with...Callback method gives its callback an id from one shared
 * counter. writeToParcel writes only that id and parks the object in a static SparseArray under
 * it, and the Parcel constructor looks the object up and removes it. The constructor must read the
 * fields in exactly the order that writeToParcel writes them.
 */
package cn.sydelia.lib.photo.selector;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import app.media.picker.ActivityCallbacks;
import app.media.picker.ColorScheme;
import app.media.picker.FileOpener;

import com.evneren.lib.core.common.CollectionUtils;
import com.evneren.lib.core.filetype.FileType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

class ImageSelectorConfig implements Parcelable {

    /**
     * These static maps live in this process's memory, so a parked callback is found again only
     * when the config is rebuilt in the same process.
     */
    public static final SparseArray pendingCallbacks = new SparseArray<>();

    /**
     * All three callback kinds draw their ids from this one counter, which starts at 0.
     */
    public static final AtomicInteger idGenerator = new AtomicInteger(0);

    public FileOpener firstCallback = null;

    /**
     * An id of -1 means no callback was set, and writeToParcel still stores null under -1.
     */
    public int firstCallbackId = -1;

    public static final SparseArray pendingSecondCallbacks = new SparseArray();

    public ActivityCallbacks secondCallback = null;

    public int secondCallbackId = -1;

    public static final SparseArray pendingThirdCallbacks = new SparseArray();

    public ColorScheme thirdCallback = null;

    public int thirdCallbackId = -1;

    public int maxSelectCount;

    /**
     * 是否显示拍照按钮，默认显示拍摄按钮
     */
    public boolean showCamera = true;

    /**
     * 是否开启图片列表预览功能，默认开启
     */
    public boolean showPreview = true;

    /**
     * 是否开启图片裁剪功能，默认关闭
     */
    public boolean cropEnabled = false;

    /**
     * 是否开启图片压缩功能，默认为开启
     */
    public boolean compressEnabled = true;

    /**
     * Elements must be FileType values, because toMimeTypes casts each one and reading the parcel
     * uses FileType's class loader.
     */
    public List fileTypes = null;

    public int mode = 0;

    /**
     * With this constructor maxSelectCount is 0.
     */
    public ImageSelectorConfig() {
        maxSelectCount = 0;
    }

    public ImageSelectorConfig(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    /**
     * Each call takes a fresh id and returns this, so calls can be chained.
     */
    public ImageSelectorConfig withCallback(FileOpener firstCallback) {
        this.firstCallbackId = idGenerator.getAndIncrement();
        this.firstCallback = firstCallback;
        return this;
    }

    public ImageSelectorConfig withSecondCallback(ActivityCallbacks secondCallback) {
        this.secondCallbackId = idGenerator.getAndIncrement();
        this.secondCallback = secondCallback;
        return this;
    }

    /**
     * Returns null when CollectionUtils reports fileTypes as empty. Otherwise each type maps by
     * position: JPG becomes image/jpeg, and for example GIF becomes image/gif.
     */
    public String[] toMimeTypes() {
        String[] types = null;
        if (CollectionUtils.isEmpty(fileTypes)) {
            return types;
        }
        types = new String[fileTypes.size()];
        for (int i = 0; i < fileTypes.size(); i++) {
            FileType type = (FileType) fileTypes.get(i);
            if (type == FileType.JPG) {
                types[i] = "image/jpeg";
            } else {
                // Locale.ROOT keeps the lowercase conversion the same whatever the device locale
                // is.
                types[i] = "image/" + type.name().toLowerCase(Locale.ROOT);
            }
        }
        return types;
    }

    public ImageSelectorConfig withThirdCallback(ColorScheme thirdCallback) {
        this.thirdCallbackId = idGenerator.getAndIncrement();
        this.thirdCallback = thirdCallback;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is maxSelectCount, the first id, mode, the second and third ids, four
        // flag bytes and then the type list, and the Parcel constructor reads in that same order.
        dest.writeInt(this.maxSelectCount);
        dest.writeInt(this.firstCallbackId);
        dest.writeInt(this.mode);
        // The callback object is parked under its id even when it is null.
        pendingCallbacks.put(firstCallbackId, firstCallback);
        dest.writeInt(this.secondCallbackId);
        pendingSecondCallbacks.put(secondCallbackId, secondCallback);
        dest.writeInt(this.thirdCallbackId);
        pendingThirdCallbacks.put(thirdCallbackId, thirdCallback);
        dest.writeByte(this.showCamera ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showPreview ? (byte) 1 : (byte) 0);
        dest.writeByte(this.cropEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.compressEnabled ? (byte) 1 : (byte) 0);
        dest.writeList(this.fileTypes);
    }

    public ImageSelectorConfig(Parcel in) {
        this.maxSelectCount = in.readInt();
        this.firstCallbackId = in.readInt();
        this.mode = in.readInt();
        // The lookup is followed by a removal, so each parked callback goes to one rebuilt config,
        // and a later read of the same id gets null.
        firstCallback = (FileOpener) pendingCallbacks.get(firstCallbackId);
        pendingCallbacks.remove(firstCallbackId);
        secondCallbackId = in.readInt();
        secondCallback = (ActivityCallbacks) pendingSecondCallbacks.get(secondCallbackId);
        pendingSecondCallbacks.remove(secondCallbackId);
        thirdCallbackId = in.readInt();
        thirdCallback = (ColorScheme) pendingThirdCallbacks.get(thirdCallbackId);
        pendingThirdCallbacks.remove(thirdCallbackId);
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        this.showCamera = in.readByte() != 0;
        this.showPreview = in.readByte() != 0;
        this.cropEnabled = in.readByte() != 0;
        this.compressEnabled = in.readByte() != 0;
        // A new list is created first, because readList fills an existing list.
        this.fileTypes = new ArrayList();
        in.readList(fileTypes, FileType.class.getClassLoader());
    }

    public static final Parcelable.Creator<ImageSelectorConfig> CREATOR = new Parcelable.Creator<ImageSelectorConfig>() {
        @Override
        public ImageSelectorConfig createFromParcel(Parcel source) {
            return new ImageSelectorConfig(source);
        }

        @Override
        public ImageSelectorConfig[] newArray(int size) {
            return new ImageSelectorConfig[size];
        }
    };
}
