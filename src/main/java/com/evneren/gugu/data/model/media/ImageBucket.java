/*
 * Describes one folder of images by its name, a cover image, an image count and a display label.
 */
package com.evneren.gugu.data.model.media;

import java.io.File;

public class ImageBucket {
    public File coverImage;
    /**
     * 文件夹目录
     */
    public String bucketName;
    /**
     * 文件夹下所有图片数量
     */
    public long imageCount;
    public String displayName;

    /**
     * Equality and hash use bucketName alone, so buckets with the same name but different counts
     * or covers are equal, and two null names match each other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImageBucket that = (ImageBucket) o;
        return bucketName != null ? bucketName.equals(that.bucketName) : that.bucketName == null;
    }

    @Override
    public int hashCode() {
        return bucketName != null ? bucketName.hashCode() : 0;
    }

}
