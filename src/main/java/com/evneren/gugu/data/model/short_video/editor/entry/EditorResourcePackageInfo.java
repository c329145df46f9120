/*
 * Resource package parsed by Gson, with many alternate keys for id, name, count and purchase
 * flags. It carries its price, discount, the user's asset balances and a list of resource sets.
 * The methods turn int flags into decisions. isBasicRes, isFreeOrBasicRes, isShouldBuy and
 * isShouldAutoBuy build on each other, so changing what counts as basic or free changes all of
 * them.
 */
package com.evneren.gugu.data.model.short_video.editor.entry;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EditorResourcePackageInfo {
    @SerializedName("block_size")
    public int blockSize;
    @SerializedName(
            alternate = {
                    "category",
            },
            value = "category_id"
    )
    public String categoryId;
    @SerializedName("cloud_columns_id")
    public String columnsId;
    @SerializedName(
            alternate = {
                    "res_num"
            },
            value = "count"
    )
    public int count;
    @SerializedName("resatom_count")
    public int allAtomCount;
    @SerializedName("discount")
    public double discount;
    @SerializedName("discount_cost")
    public int discountPrice;
    @SerializedName("discount_type")
    public int discountType;
    @SerializedName("discount_end_time")
    public long discountEndTimestamp;
    @SerializedName(
            alternate = {
                    "has_purchased"
            },
            value = "has_buy"
    )
    public int hasBuy;
    @SerializedName("has_dynamic")
    public int hasDynamic;
    @SerializedName(
            alternate = {
                    "is_new",
            },
            value = "has_new"
    )
    public int hasNew;
    @SerializedName(alternate = {"id", "suit_id"}, value = "package_id")
    public String id;
    @SerializedName(alternate = {
            "title_thumb"
    }, value = "title_image")
    public String thumbnail;
    @SerializedName(
            alternate = {
                    "title",
                    "package_name",
                    "package_title",
                    "pakcage_title"
            },
            value = "name"
    )
    public String name;
    /**
     * Held as a string here, unlike the int price in EditorResourceInfo; the checks below use
     * discountPrice, not this field.
     */
    @SerializedName("price")
    public String price;
    @SerializedName("price_type")
    public int priceType;
    @SerializedName(value = "res_list")
    public List<EditorResourceInfo> resources;
    @SerializedName("type")
    public int type;  // 是否为基础资源
    @SerializedName(value = "obj_type")
    public int obj_type;
    @SerializedName(value = "json_data")
    public String json_data;
    @SerializedName("assets")
    public EditorUserAsset assets;
    @SerializedName("sp_type")
    public int sp_type;
    @SerializedName("is_official")
    public int isOfficial;
    @SerializedName("writer_image")
    public String writerImage;
    @SerializedName("writer_name")
    public String wirterName;
    @SerializedName("watched_advertise")
    public int haveGainAdvertiseResource;//是否已经获得广告资源使用权
    @SerializedName("is_advertise")
    public int isAdvertiseResource;//是否是可以通过广告获取的资源
    @SerializedName("shop_type")
    public int shopType;
    public EditorResourcePackageInfo() {
    }

    public EditorResourcePackageInfo(String id, String name, String thumbnail) {
        this.id = id;
        this.name = name;
        this.thumbnail = thumbnail;
    }

    /**
     * 是否是基础资源
     *
     * @return true or false
     */
    public boolean isBasicRes() {
        return type == 1;
    }

    public boolean isBgResource() {
        // TextUtils.equals is null-safe, so a null categoryId gives false; only the exact strings
        // "1" and "10" match.
        return TextUtils.equals("1", categoryId) || TextUtils.equals("10", categoryId);
    }

    /**
     * 是否可以免费使用
     */
    public boolean isFreeOrBasicRes(){
        // A discountPrice of 0 counts as free whatever price says.
        return discountPrice == 0 || isBasicRes();
    }

    /**
     * 是否需要去购买
     */
    public boolean isShouldBuy(){
        // Example: hasBuy 0, type 0 and discountPrice 30 give true; with discountPrice 0 or type 1
        // it gives false; hasBuy 1 always gives false.
        return hasBuy != 1 && !isFreeOrBasicRes();
    }

    /**
     * 是否可以免费自动申请授权
     */
    public boolean isShouldAutoBuy(){
        // Differs from isShouldBuy by requiring a discountPrice of 0: hasBuy 0, type 0 and
        // discountPrice 0 give true, while a basic (type 1) or already bought package gives false.
        return hasBuy != 1 && !isBasicRes() && discountPrice == 0;
    }

    public boolean isVrResource() {
        // True only when blockSize is exactly 4.
        return blockSize == 4;
    }
}
