/*
 * Carries a card style's images, colors, layout number, flags and activation data. Gson fills it
 * from the JSON keys named in SerializedName, and Parcel or Java serialization moves it between
 * Android components. writeToParcel and the Parcel constructor handle the same 19 values in the
 * same order, because a Parcel stores values without names. Colors stay Strings and flags stay
 * ints, and nothing here parses or checks them.
 */
package cn.sydelia.android.character.select.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardStyleInfo implements Parcelable, Serializable {

    /**
     * Values expected in activeStatus; Gson stores whatever int the server sends, so readers of
     * activeStatus should allow for other values.
     */
    public static final int ACTIVE_STATE_NO_START = 0; // 未开始
    public static final int ACTIVE_STATE_NO_HAVE_AND_CANNOT_GET = 1;// 未激活且不可领取
    public static final int ACTIVE_STATE_HAVE_GOT = 2; // 已激活/已领取
    public static final int ACTIVE_STATE_NO_HAVE_AND_CAN_GET = 3; //未激活且可领取

    /**
     * Fixed so that Java serialization can still read stored instances; changing it makes earlier
     * serialized data fail to load.
     */
    private static final long serialVersionUID = 7731370531562536488L;

    @SerializedName("style_id")
    public String styleId;
    @SerializedName("title")
    public String title;
    /**
     * The JSON key differs from the field name here: title_image fills thumbImage and background
     * fills backgroundImage.
     */
    @SerializedName("title_image")
    public String thumbImage;
    @SerializedName("background")
    public String backgroundImage;
    @SerializedName("desc_img")
    public String descImage;
    @SerializedName("layout")
    public int layout;
    @SerializedName("strokes_color")
    public String strokesColor;
    @SerializedName("background_color")
    public String backgroundColor;
    @SerializedName("name_color")
    public String nameColor;
    @SerializedName("title_color")
    public String titleColor;
    @SerializedName("text_color")
    public String textColor;
    @SerializedName("desc_color")
    public String descColor;

    //是否为vip卡片
    @SerializedName("is_vip")
    public int isVipInt;

    /**
     * Gson matches is_defaut character for character, so this key must stay exactly as the server
     * spells it or isDefaultInt stays 0.
     */
    @SerializedName("is_defaut")
    public int isDefaultInt;

    //是否已激活
    @SerializedName("is_active")
    public int isActive;
    //激活状态
    @SerializedName("active_status")
    public int activeStatus;
    /**
     * background_svga fills activeSvga and space_background fills zoneBackground; the JSON key,
     * not the field name, decides the mapping.
     */
    @SerializedName("background_svga")
    public String activeSvga;
    @SerializedName("active_info")
    public ActiveInfo activeInfo;
    @SerializedName("space_background")
    public String zoneBackground;

    /**
     * Android finds this static field by the name CREATOR when it rebuilds instances, including
     * when RoleCardInfo reads its style fields with readParcelable.
     */
    public static final Creator<CardStyleInfo> CREATOR = new Creator<CardStyleInfo>() {
        @Override
        public CardStyleInfo createFromParcel(Parcel source) {
            return new CardStyleInfo(source);
        }

        @Override
        public CardStyleInfo[] newArray(int size) {
            return new CardStyleInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format, with styleId first and zoneBackground last; a field
     * added here must be read at the same position in the Parcel constructor, or every later value
     * lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.styleId);
        dest.writeString(this.title);
        dest.writeString(this.thumbImage);
        dest.writeString(this.backgroundImage);
        dest.writeString(this.descImage);
        dest.writeInt(this.layout);
        dest.writeString(this.strokesColor);
        dest.writeString(this.backgroundColor);
        dest.writeString(this.nameColor);
        dest.writeString(this.titleColor);
        dest.writeString(this.textColor);
        dest.writeString(this.descColor);
        dest.writeInt(this.isVipInt);
        dest.writeInt(this.isDefaultInt);
        dest.writeInt(this.isActive);
        dest.writeInt(this.activeStatus);
        dest.writeString(this.activeSvga);
        // writeParcelable writes the class name before the object, or a null marker when
        // activeInfo is null, so null survives the round trip.
        dest.writeParcelable(this.activeInfo, flags);
        dest.writeString(this.zoneBackground);
    }

    /**
     * Gson uses this no-argument constructor when it builds instances from JSON.
     */
    public CardStyleInfo() {
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them.
     */
    public CardStyleInfo(Parcel source) {
        this.styleId = source.readString();
        this.title = source.readString();
        this.thumbImage = source.readString();
        this.backgroundImage = source.readString();
        this.descImage = source.readString();
        this.layout = source.readInt();
        this.strokesColor = source.readString();
        this.backgroundColor = source.readString();
        this.nameColor = source.readString();
        this.titleColor = source.readString();
        this.textColor = source.readString();
        this.descColor = source.readString();
        this.isVipInt = source.readInt();
        this.isDefaultInt = source.readInt();
        this.isActive = source.readInt();
        this.activeStatus = source.readInt();
        this.activeSvga = source.readString();
        // Passing ActiveInfo's class loader lets readParcelable resolve the nested class from its
        // written name.
        this.activeInfo = source.readParcelable(ActiveInfo.class.getClassLoader());
        this.zoneBackground = source.readString();
    }

    /**
     * Nested activation details with its own Parcel layout of word, activeType and jumpUrl; the
     * outer class only holds a reference to it.
     */
    public static class ActiveInfo implements Parcelable, Serializable {

        /**
         * Expected activeType values; any other int is stored unchanged.
         */
        public static final int ACTIVE_TYPE_RECHARGE = 1; // 充值激活
        public static final int ACTIVE_TYPE_VIP_WEEK = 2; // 领取一周会员的激活
        private static final long serialVersionUID = -4559534421134228465L;

        @SerializedName("word")
        public String word;
        @SerializedName("active_type")
        public int activeType;
        @SerializedName("jump_url")
        public String jumpUrl;

        public static final Creator<ActiveInfo> CREATOR = new Creator<ActiveInfo>() {
            @Override
            public ActiveInfo createFromParcel(Parcel source) {
                return new ActiveInfo(source);
            }

            @Override
            public ActiveInfo[] newArray(int size) {
                return new ActiveInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.word);
            dest.writeInt(this.activeType);
            dest.writeString(this.jumpUrl);
        }

        public ActiveInfo() {
        }

        public ActiveInfo(Parcel source) {
            this.word = source.readString();
            this.activeType = source.readInt();
            this.jumpUrl = source.readString();
        }
    }
}
