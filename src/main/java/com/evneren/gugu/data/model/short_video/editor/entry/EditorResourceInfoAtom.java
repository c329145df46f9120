/*
 * One resource atom parsed by Gson, giving its placement box, package and set ids, file name,
 * optional animation data and dynamic files. Several fields accept alternate JSON keys. Fields
 * missing from the JSON keep their defaults, such as 0 for ints and false for hasShow. The class
 * is Java-serializable along with its nested DynamicCafFile.
 */
package com.evneren.gugu.data.model.short_video.editor.entry;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EditorResourceInfoAtom implements Serializable {
    private static final long serialVersionUID = 8477283433891618618L;
    @SerializedName("bound_x")
    public int width;
    @SerializedName("bound_y")
    public int height;
    @SerializedName("default_x")
    public int x;
    @SerializedName("default_y")
    public int y;
    @SerializedName("limit")
    public int limit;
    @SerializedName("block_size")
    public int blockSize;
    @SerializedName("category_id")
    public String categoryId;

    @SerializedName("code")
    public String code;
    @SerializedName(
            alternate = {
                    "sp_type",
            },
            value = "column_id"
    )
    public String columnId;
    @SerializedName(
            alternate = {
                    "title_thumb"
            },
            value = "thumbnail"

    )
    public String thumbnail;
    @SerializedName("__has_show")
    public boolean hasShow = false;
    @SerializedName("package_id")
    public String packageId;
    @SerializedName("res_id")
    public String resId;
    /**
     * Gson takes "resatom_id" or "id"; EditorResourceInfo.buildResourceInfoList copies this value
     * into each child's atomId.
     */
    @SerializedName(
            alternate = {
                    "id"
            },
            value = "resatom_id"

    )
    public String id;
    @SerializedName(
            alternate = {
                    "name"
            },
            value = "title"
    )
    public String name;
    /**
     * Used as the thumbnail of each per-atom child built in EditorResourceInfo, rather than this
     * class's own thumbnail field.
     */
    @SerializedName("filename")
    public String fileName;
    /**
     * 扩展字段，"yes"代表动态xml
     */
    @SerializedName("data")
    public String data;
    /**
     * 是否是序列帧
     */
    @SerializedName("is_animated")
    public int isAnimated;
    @SerializedName("frames")
    public int frames;
    /**
     * 帧率
     */
    @SerializedName("fps")
    public int fps;
    /**
     * 素材类型，1 表示动态资源
     */
    @SerializedName("material_type")
    public int materialType;

    @SerializedName("dynamic_type")
    public int dynamicType;

    @SerializedName("dynamic_file")
    public DynamicCafFile dynamicFiles;

    @SerializedName("resman_category_id")
    public String resmanCategoryId;

    @SerializedName("resman_res_id")
    public String resmanResId;

    public EditorResourceInfoAtom() {
    }

    /**
     * Fills the ids, file, animation and placement fields directly; the remaining fields stay
     * null, 0 or false.
     */
    public EditorResourceInfoAtom(String packageId, String resId, String id, String name, String fileName, String data, int isAnimated, int frames, int fps, int width, int height, int x, int y, int limit, int blockSize) {
        this.packageId = packageId;
        this.resId = resId;
        this.id = id;
        this.name = name;
        this.fileName = fileName;
        this.data = data;
        this.isAnimated = isAnimated;
        this.frames = frames;
        this.fps = fps;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.limit = limit;
        this.blockSize = blockSize;
    }

    /**
     * vr资源
     */
    public boolean isVrResource() {
        // Same rule as the set and package classes: true only when blockSize equals 4.
        return blockSize == 4;
    }

    /**
     * Non-static inner class, so Java serialization of it also writes the enclosing
     * EditorResourceInfoAtom, which is Serializable. It holds two file names read from "loop" and
     * "noLoop".
     */
    public class DynamicCafFile implements Serializable {
        @SerializedName("loop")
        public String loopFile;
        @SerializedName("noLoop")
        public String noLoopFile;
    }
}
