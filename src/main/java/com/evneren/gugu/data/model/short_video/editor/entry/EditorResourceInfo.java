/*
 * Resource set as delivered by Gson, with several alternate keys for id, name, count and
 * thumbnail, plus unannotated fields that UI code fills in. Its atoms arrive in list.
 * buildResourceInfoList expands them into one child EditorResourceInfo per atom under resources,
 * and each child inherits the parent's pricing and identity fields. clone makes a field-by-field
 * copy that shares both lists with the original.
 */
package com.evneren.gugu.data.model.short_video.editor.entry;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EditorResourceInfo {
    @SerializedName("block_size")
    public int blockSize;
    @SerializedName("category_id")
    public String categoryId;
    @SerializedName(
            alternate = {
                    "set_count",
                    "res_count"
            },
            value = "resatom_num"

    )
    public int childrenCount;
    @SerializedName("code")
    public String code;
    @SerializedName("discount")
    public double discount;
    @SerializedName("discount_cost")
    public int discountPrice;
    @SerializedName("discount_type")
    public int discountType;
    @SerializedName("has_buy")
    public int hasBuy;
    @SerializedName("has_new")
    public int hasNew;
    @SerializedName(
            alternate = {
                    "direction_id",
                    "set_id"
            },
            value = "res_id"


    )
    public String id;
    /**
     * Fields without SerializedName are read by Gson under their own field names when present;
     * isDynamic is also set on each child from its atom's materialType.
     */
    public boolean isDynamic;
    public boolean isExpand; // 是UI交互字段，标识当前资源是否展开，非业务字段
    @SerializedName("resatom_list")
    public List<EditorResourceInfoAtom> list;
    @SerializedName(alternate = {"title", "set_title"}, value = "name")
    public String name;
    public boolean isLoop;
    public boolean isCruSelectDynamic;
    /**
     * Empty on a parent; buildResourceInfoList sets it to the atom id on each child.
     */
    public String atomId = "";
    /**
     * Kept as a string flag that defaults to "0" when the key is absent.
     */
    @SerializedName("has_dynamic")
    public String hasDynamic = "0";
    @SerializedName("package_id")
    public String packageId;
    @SerializedName("price")
    public int price;
    @SerializedName("set_price_type")
    public int priceType;
    public List<EditorResourceInfo> resources;
    @SerializedName("set_sex")
    public int sex;
    @SerializedName(
            alternate = {
                    "title_thumb",
                    "set_title_thumb",
                    "title_image"
            },
            value = "thumbnail"
    )
    public String thumbnail;

    public boolean isInner = false; // 是否是内部拆分出的子资源（UI层字段）

    public EditorResourceInfo() {
    }

    public EditorResourceInfo(String id, String name, String thumbnail) {
        this.id = id;
        this.name = name;
        this.thumbnail = thumbnail;
    }

    /**
     * Does nothing when resources already holds entries or when list is null, so repeated calls
     * keep the first result. Example: a list with atoms A, B and C gives three children. Each
     * holds a one-element atom list, is named after its atom, uses the atom's fileName as
     * thumbnail, takes atomId from the atom id and has isInner set to true.
     */
    public void buildResourceInfoList() {

        if (resources != null && !resources.isEmpty()) {
            return;
        }

        if (list == null) {
            return;
        }
        List<EditorResourceInfo> tmpResourceInfoList = new ArrayList<>();
        for (EditorResourceInfoAtom editorResourceInfoAtom : list) {
            EditorResourceInfo editorResourceInfo = new EditorResourceInfo();
            List<EditorResourceInfoAtom> atomList = new ArrayList<>();
            atomList.add(editorResourceInfoAtom);
            // Each child copies the parent's id, so the children of one set share that id and are
            // told apart by atomId.
            editorResourceInfo.blockSize = blockSize;
            editorResourceInfo.categoryId = categoryId;
            editorResourceInfo.childrenCount = childrenCount;
            editorResourceInfo.code = code;
            editorResourceInfo.discount = discount;
            editorResourceInfo.discountPrice = discountPrice;
            editorResourceInfo.discountType = discountType;
            editorResourceInfo.hasBuy = hasBuy;
            editorResourceInfo.hasNew = hasNew;
            editorResourceInfo.id = id;
            // Set per atom: true only when that atom's materialType is 1, whatever the parent's
            // isDynamic is.
            editorResourceInfo.isDynamic = editorResourceInfoAtom.materialType == 1;
            editorResourceInfo.isExpand = isExpand;
            editorResourceInfo.list = atomList;
            editorResourceInfo.name = editorResourceInfoAtom.name;
            editorResourceInfo.isLoop = isLoop;
            editorResourceInfo.isCruSelectDynamic = isCruSelectDynamic;
            editorResourceInfo.isInner = true;
            editorResourceInfo.atomId = editorResourceInfoAtom.id;
            editorResourceInfo.packageId = packageId;
            editorResourceInfo.price = price;
            editorResourceInfo.priceType = priceType;
            // The parent's resources here is null or an empty list, since a filled list returned
            // earlier; hasDynamic is not copied, so each child keeps "0".
            editorResourceInfo.resources = resources;
            editorResourceInfo.sex = sex;
            editorResourceInfo.thumbnail = editorResourceInfoAtom.fileName;
            tmpResourceInfoList.add(editorResourceInfo);
        }
        this.resources = tmpResourceInfoList;
    }

    /**
     * True only when blockSize is exactly 4.
     */
    public boolean isVrResource() {
        return blockSize == 4;
    }

    @Override
    public EditorResourceInfo clone() {
        EditorResourceInfo info = new EditorResourceInfo();
        info.blockSize = blockSize;
        info.categoryId = categoryId;
        info.childrenCount = childrenCount;
        info.code = code;
        info.discount = discount;
        info.discountPrice = discountPrice;
        info.discountType = discountType;
        info.hasBuy = hasBuy;
        info.hasNew = hasNew;
        info.id = id;
        info.isDynamic = isDynamic;
        info.isExpand = isExpand;
        info.list = list;
        info.name = name;
        info.isLoop = isLoop;
        info.isCruSelectDynamic = isCruSelectDynamic;
        info.atomId = atomId;
        info.hasDynamic = hasDynamic;
        info.isInner = isInner;
        info.packageId = packageId;
        info.price = price;
        info.priceType = priceType;
        info.resources = resources;
        info.sex = sex;
        info.thumbnail = thumbnail;

        return info;
    }
}
