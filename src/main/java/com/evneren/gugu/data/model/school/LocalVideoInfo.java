/*
 * Holds one local video with its file, cover image, uploaded paths and display data such as
 * rotation and size, and travels as a Parcelable or through Java serialization. Unlike the audio
 * model it writes every field to the parcel, and it keeps Object's identity equality.
 */
package com.evneren.gugu.data.model.school;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.Serializable;

public class LocalVideoInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 2192449492616042063L;
    public String localVideoId;
    public File videoFile;
    public String videoQiniuPath;
    public File coverImageFile;
    public String coverImageQiniuPath;
    public String mimeType;
    public int duration;
    public long size;
    /**
     * 视频旋转角度
     */
    public int rotation;
    public int width;
    public int height;
    /**
     * 视频名称
     */
    public String name;
    /**
     * 是否是视频第一帧
     */
    public boolean isFirstFrame;

    @Override
    public String toString() {
        return "LocalVideoInfo{" +
                "localVideoId=" + localVideoId +
                ", videoFile=" + videoFile +
                ", videoQiniuPath='" + videoQiniuPath + '\'' +
                ", coverImageFile=" + coverImageFile +
                ", coverImageQiniuPath='" + coverImageQiniuPath + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", duration=" + duration +
                ", size=" + size +
                ", rotation=" + rotation +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    public LocalVideoInfo() {
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Both File fields go through writeSerializable, so the parcel stores a serialized copy; the
     * order must mirror the Parcel constructor, with isFirstFrame packed into one byte as 1 or 0.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.localVideoId);
        dest.writeSerializable(this.videoFile);
        dest.writeString(this.videoQiniuPath);
        dest.writeSerializable(this.coverImageFile);
        dest.writeString(this.coverImageQiniuPath);
        dest.writeString(this.mimeType);
        dest.writeInt(this.duration);
        dest.writeLong(this.size);
        dest.writeInt(this.rotation);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.name);
        dest.writeByte(this.isFirstFrame ? (byte) 1 : (byte) 0);
    }

    /**
     * The File casts succeed because exactly those positions were written with writeSerializable,
     * and a null File reads back as null.
     */
    public LocalVideoInfo(Parcel in) {
        this.localVideoId = in.readString();
        this.videoFile = (File) in.readSerializable();
        this.videoQiniuPath = in.readString();
        this.coverImageFile = (File) in.readSerializable();
        this.coverImageQiniuPath = in.readString();
        this.mimeType = in.readString();
        this.duration = in.readInt();
        this.size = in.readLong();
        this.rotation = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.name = in.readString();
        // Any nonzero byte counts as true, matching the 1 written for true.
        this.isFirstFrame = in.readByte() != 0;
    }

    /**
     * Android rebuilds instances and arrays from a Parcel through this public static CREATOR
     * field.
     */
    public static final Parcelable.Creator<LocalVideoInfo> CREATOR = new Parcelable.Creator<LocalVideoInfo>() {
        @Override public LocalVideoInfo createFromParcel(Parcel source) {
            return new LocalVideoInfo(source);
        }

        @Override public LocalVideoInfo[] newArray(int size) {
            return new LocalVideoInfo[size];
        }
    };
}
