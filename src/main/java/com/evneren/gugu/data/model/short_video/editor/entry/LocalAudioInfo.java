/*
 * Describes one audio track by local file, remote path, metadata and a boolean isPlay, and can
 * travel as a Parcelable or through Java serialization. The two routes differ. Java serialization
 * keeps every field, including the File, while the parcel carries only the eight fields written in
 * writeToParcel. equals and hashCode use just audioFile, audioQiniuPath and name.
 */
package com.evneren.gugu.data.model.short_video.editor.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.Serializable;

public class LocalAudioInfo implements Parcelable, Serializable {

    private static final long serialVersionUID = -3984440258639456579L;

    public int localAudioId;
    public File audioFile;
    public String audioQiniuPath;
    public String mimeType;
    public int duration;
    public long size;
    public String name;
    public String album;
    public int albumId;
    public boolean isPlay;

    public LocalAudioInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LocalAudioInfo localAudioInfo = (LocalAudioInfo) o;

        // Ids, duration, size, album and isPlay are ignored, so two records with the same file,
        // path and name are equal even if their other metadata differs.
        if (audioFile != null ? !audioFile.equals(localAudioInfo.audioFile) : localAudioInfo.audioFile != null)
            return false;
        if (audioQiniuPath != null ? !audioQiniuPath.equals(localAudioInfo.audioQiniuPath)
                : localAudioInfo.audioQiniuPath != null)
            return false;
        return name != null ? name.equals(localAudioInfo.name) : localAudioInfo.name == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, with nulls counting as 0, so equal records hash
        // alike.
        int result = audioFile != null ? audioFile.hashCode() : 0;
        result = 31 * result + (audioQiniuPath != null ? audioQiniuPath.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // album, albumId and isPlay are left out of the text.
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. audioFile and isPlay are not written, so a
        // copy read back has audioFile null and isPlay false, and it equals the original only when
        // the original's audioFile was null.
        dest.writeInt(this.localAudioId);
        dest.writeString(this.audioQiniuPath);
        dest.writeString(this.mimeType);
        dest.writeInt(this.duration);
        dest.writeLong(this.size);
        dest.writeString(this.name);
        dest.writeString(this.album);
        dest.writeInt(this.albumId);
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

    public static final Creator<LocalAudioInfo> CREATOR = new Creator<LocalAudioInfo>() {
        @Override
        public LocalAudioInfo createFromParcel(Parcel source) {
            return new LocalAudioInfo(source);
        }

        @Override
        public LocalAudioInfo[] newArray(int size) {
            return new LocalAudioInfo[size];
        }
    };
}
