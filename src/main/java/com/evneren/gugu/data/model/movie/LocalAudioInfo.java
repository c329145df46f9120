/*
 * Holds one local audio item and its uploaded path, and can cross boundaries either as a
 * Parcelable or through Java serialization. Equality rests on the file, the uploaded path and the
 * name, while the parcel carries only the number and string fields, so audioFile and isPlay come
 * back from a parcel as null and false.
 */
package com.evneren.gugu.data.model.movie;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.Serializable;

public class LocalAudioInfo implements Parcelable, Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -3984440258639456579L;

    public File audioFile;
    /**
     * 本地资源 ID
     */
    public int localAudioId;
    /**
     * 已上传到七牛云路径
     */
    public String audioQiniuPath;
    /**
     * 音频格式
     */
    public String mimeType;
    /**
     * 时长
     */
    public int duration;
    /**
     * 音频大小
     */
    public long size;
    /**
     * 音频名称
     */
    public String name;
    /**
     * 音频专辑
     */
    public String album;
    /**
     * 音频专辑id
     */
    public int albumId;
    /**
     * 是否正在播放
     */
    public boolean isPlay;

    /**
     * Two items are equal when audioFile, audioQiniuPath and name all match, with null matching
     * only null; id, duration, size and album are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        LocalAudioInfo that = (LocalAudioInfo) o;

        if (audioFile != null ? !audioFile.equals(that.audioFile) : that.audioFile != null)
            return false;
        if (audioQiniuPath !=null ? !audioQiniuPath.equals(that.audioQiniuPath) : that.audioQiniuPath != null)
            return false;
        return name != null ? name.equals(that.name) : that.name == null;

    }

    /**
     * Combines the same three fields as equals with the 31 multiplier, null counting as 0, so
     * equal objects hash alike.
     */
    @Override
    public int hashCode() {
        int result = audioFile != null ? audioFile.hashCode() : 0;
        result = 31 * result + (audioQiniuPath != null ? audioQiniuPath.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LocalAudioInfo{" +
                "localAudioId=" + localAudioId +
                ", audioFile=" + audioFile +
                ", audioQiniuPath='" + audioQiniuPath + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", duration=" + duration +
                ", size=" + size +
                ", name=" + name +
                '}';
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Parcel reads by position, so this order must match the Parcel constructor exactly; a new
     * field goes into both places at the same spot.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.localAudioId);
        dest.writeString(this.audioQiniuPath);
        dest.writeString(this.mimeType);
        dest.writeInt(this.duration);
        dest.writeLong(this.size);
        dest.writeString(this.name);
        dest.writeString(this.album);
        dest.writeInt(this.albumId);

    }

    public LocalAudioInfo() {
    }

    public LocalAudioInfo(Parcel in) {
        this.localAudioId = in.readInt();
        this.audioQiniuPath = in.readString();
        this.mimeType = in.readString();
        this.duration = in.readInt();
        this.size = in.readLong();
        this.name = in.readString();
        this.album = in.readString();
        this.albumId = in.readInt();
    }

    /**
     * Android rebuilds instances and arrays from a Parcel through this public static CREATOR
     * field.
     */
    public static final Parcelable.Creator<LocalAudioInfo> CREATOR = new Parcelable.Creator<LocalAudioInfo>() {
        @Override public LocalAudioInfo createFromParcel(Parcel source) {
            return new LocalAudioInfo(source);
        }

        @Override public LocalAudioInfo[] newArray(int size) {
            return new LocalAudioInfo[size];
        }
    };
}
