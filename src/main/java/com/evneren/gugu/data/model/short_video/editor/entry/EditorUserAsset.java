/*
 * Holds a user's balances and flags, parsed by Gson into the assets field of
 * EditorResourcePackageInfo. Its plain getters and setters store and return values unchanged, and
 * keys missing from the JSON leave 0. The class is Java-serializable with a fixed
 * serialVersionUID.
 */
package com.evneren.gugu.data.model.short_video.editor.entry;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EditorUserAsset implements Serializable {

    private static final long serialVersionUID = 1501045511915799646L;
    @SerializedName("active")
    private int active;
    @SerializedName("allow_gold_gem")
    private int allowGoldGem;
    @SerializedName("cloth_ticket")
    private int clothTicket;
    @SerializedName("coins")
    private int coins;
    @SerializedName("coupon_count")
    private int couponCount;
    @SerializedName("gems")
    private int gems;
    @SerializedName("gold_gems")
    private int goldGems;

    /**
     * 活跃值
     *
     * @return 活跃值
     */
    public int getActive() {
        return active;
    }

    /**
     * 是否有金榴石权限
     */
    public int getAllowGoldGem() {
        // Returns the raw int from "allow_gold_gem" rather than a boolean, so callers decide which
        // values mean allowed.
        return allowGoldGem;
    }

    /**
     * 衣券
     *
     * @return 衣券数
     */
    public int getClothTicket() {
        return clothTicket;
    }

    /**
     * 金币
     *
     * @return 金币数
     */
    public int getCoins() {
        return coins;
    }

    public int getCouponCount() {
        // Count read from "coupon_count", or 0 when the key is absent.
        return couponCount;
    }

    /**
     * 钻石
     *
     * @return 钻石
     */
    public int getGems() {
        return gems;
    }

    /**
     * 金榴石
     *
     * @return 金榴石
     */
    public int getGoldGems() {
        return goldGems;
    }

    /**
     * Setters do no range checks, so negative balances are stored as given.
     */
    public void setActive(int active) {
        this.active = active;
    }

    public void setAllowGoldGem(int allowGoldGem) {
        this.allowGoldGem = allowGoldGem;
    }

    public void setClothTicket(int clothTicket) {
        this.clothTicket = clothTicket;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public void setGems(int gems) {
        this.gems = gems;
    }

    public void setGoldGems(int goldGems) {
        this.goldGems = goldGems;
    }
}
