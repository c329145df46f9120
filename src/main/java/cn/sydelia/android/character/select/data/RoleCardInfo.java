/*
 * Holds a role card: the owning characterId, display texts such as name, birthday, tags and
 * constellation, the character's JSON, and the current and previous CardStyleInfo styles. Gson
 * fills it from JSON, and Parcel or Java serialization moves it between components. The Parcel
 * writer and constructor must keep the same order across all 14 fields. clone gives a shallow
 * copy, and equals and hashCode agree on a subset of the fields.
 */
package cn.sydelia.android.character.select.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoleCardInfo implements Parcelable, Serializable, Cloneable {
    /**
     * Fixed so that stored serialized cards stay readable; changing it breaks loading them.
     */
    private static final long serialVersionUID = -6814368222018481885L;
    /**
     * Android finds this field by name when it reads a RoleCardInfo from a Parcel.
     */
    public static final Creator<RoleCardInfo> CREATOR = new Creator<RoleCardInfo>() {
        @Override
        public RoleCardInfo createFromParcel(Parcel source) {
            return new RoleCardInfo(source);
        }

        @Override
        public RoleCardInfo[] newArray(int size) {
            return new RoleCardInfo[size];
        }
    };


    @SerializedName("style_id")
    public String styleId;
    /**
     * CardStyleInfo overrides neither equals nor hashCode, so equals here matches styles only when
     * both cards hold the same style object or both hold null. A style that was parceled and read
     * back is a different object.
     */
    @SerializedName("style_info")
    public CardStyleInfo style;
    @SerializedName("character_id")
    public String characterId;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("name")
    public String name;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("tags")
    public String tags;
    @SerializedName("desc")
    public String desc;
    @SerializedName("sex")
    public int sex;
    @SerializedName("constellation")
    public String constellation;
    @SerializedName("character_type")
    public int characterType;
    @SerializedName("character_json")
    public String characterJson;
    @SerializedName("character_name")
    public String characterName;
    /**
     * Parceled and serialized, but ignored by equals and hashCode.
     */
    @SerializedName("old_style_info")
    public CardStyleInfo old_style;

    /**
     * Object.clone copies field values only, so the clone shares its Strings and both
     * CardStyleInfo objects with this card, and setting a field on the clone's style changes the
     * original's style too. The class implements Cloneable, so the catch never runs and null is
     * never returned.
     */
    @Override
    public Object clone() {
        RoleCardInfo roleCardInfo = null;
        try {
            roleCardInfo = (RoleCardInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return roleCardInfo;
    }

    /**
     * styleId, characterId and old_style are left out, so two cards with different characterId
     * values but the same texts, type and style object are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RoleCardInfo that = (RoleCardInfo) o;

        if (sex != that.sex) return false;
        if (characterType != that.characterType) return false;
        if (style != null ? !style.equals(that.style) : that.style != null) return false;
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (birthday != null ? !birthday.equals(that.birthday) : that.birthday != null)
            return false;
        if (tags != null ? !tags.equals(that.tags) : that.tags != null) return false;
        if (desc != null ? !desc.equals(that.desc) : that.desc != null) return false;
        if (constellation != null ? !constellation.equals(that.constellation) : that.constellation != null)
            return false;
        if (characterName != null ? !characterName.equals(that.characterName) : that.characterName != null)
            return false;
        return characterJson != null ? characterJson.equals(that.characterJson) : that.characterJson == null;
    }

    /**
     * Combines the same eleven fields that equals compares, multiplying by 31 at each step; style
     * adds its identity hash, so equal cards hash alike.
     */
    @Override
    public int hashCode() {
        int result = style != null ? style.hashCode() : 0;
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (birthday != null ? birthday.hashCode() : 0);
        result = 31 * result + (tags != null ? tags.hashCode() : 0);
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = 31 * result + sex;
        result = 31 * result + (constellation != null ? constellation.hashCode() : 0);
        result = 31 * result + characterType;
        result = 31 * result + (characterJson != null ? characterJson.hashCode() : 0);
        result = 31 * result + (characterName != null ? characterName.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order runs from styleId first to old_style last, and the Parcel constructor must read in
     * exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.styleId);
        // The nested style is written through CardStyleInfo.writeToParcel, or as a null marker
        // when style is null.
        dest.writeParcelable(this.style, flags);
        dest.writeString(this.characterId);
        dest.writeString(this.imageUrl);
        dest.writeString(this.name);
        dest.writeString(this.birthday);
        dest.writeString(this.tags);
        dest.writeString(this.desc);
        dest.writeInt(this.sex);
        dest.writeString(this.constellation);
        dest.writeInt(this.characterType);
        dest.writeString(this.characterJson);
        dest.writeString(this.characterName);
        dest.writeParcelable(this.old_style, flags);
    }

    public RoleCardInfo() {
    }

    /**
     * Mirrors writeToParcel read for read; a skipped or reordered read shifts every later field.
     */
    public RoleCardInfo(Parcel source) {
        this.styleId = source.readString();
        // CardStyleInfo's class loader lets readParcelable find that class's CREATOR.
        this.style = source.readParcelable(CardStyleInfo.class.getClassLoader());
        this.characterId = source.readString();
        this.imageUrl = source.readString();
        this.name = source.readString();
        this.birthday = source.readString();
        this.tags = source.readString();
        this.desc = source.readString();
        this.sex = source.readInt();
        this.constellation = source.readString();
        this.characterType = source.readInt();
        this.characterJson = source.readString();
        this.characterName = source.readString();
        this.old_style = source.readParcelable(CardStyleInfo.class.getClassLoader());
    }
}
