/*
 * Lists the currency kinds, each with a numeric code; Gson reads the JSON strings "1", "2" and "0"
 * as Gems, Coins and Free.
 */
package com.evneren.gugu.data.model.menu;

import com.google.gson.annotations.SerializedName;

/**
 * 货币类型
 */
@SuppressWarnings("unused") public enum CurrencyType {
    @SerializedName("1")
    Gems(1),
    @SerializedName("2")
    Coins(2),
    @SerializedName("0")
    Free(0);

    public final int code;

    CurrencyType(int code) {
        this.code = code;
    }

    /**
     * Scans the constants for a matching code, so an unknown code such as 3 returns null instead
     * of throwing like the String valueOf.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static CurrencyType valueOf(int code) {
        CurrencyType[] types = values();
        for (CurrencyType type : types) {
            if (type.code == code)
                return type;
        }
        return null;
    }
}
