/*
 * Menu category entry, built either by Gson from server JSON or by hand through the convenience
 * constructors, and passed between Android components as a Parcelable. Gson accepts any of the
 * listed alternate keys for id and name. hasFilter is kept as an int, and the boolean constructors
 * store true as 1 and false as 0. writeToParcel and the Parcel constructor must keep the same
 * field order. equals and hashCode both cover all seven instance fields, so two entries match only
 * when every field matches.
 */
package com.evneren.gugu.data.model.short_video.editor.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EditorMenuClassify implements Parcelable {
    /**
     * Reserved ids, all negative numbers held as strings; because ID_SOURCE_DIY has the same value
     * as ID_CLASSIFY_NPC_Q, a string equals check on id matches both.
     */
    public static final String ID_CLASSIFY_GIFT = "-2";
    public static final String ID_CLASSIFY_RECOMMEND = "-1";
    public static final String ID_ALL = "-200";
    public static final String ID_HAS_PURCHASE = "-100";
    public static final String ID_AI = "-400";
    public static final String ID_SUIT = "-300";
    public static final String ID_CLASSIFY_NPC_Q = "-500";
    public static final String ID_CLASSIFY_NPC_BEAUTY = "-600";
    public static final String ID_CLASSIFY_NEW = "-4";
    public static final String ID_SOURCE_DIY = "-500"; // same to ID_CLASSIFY_NPC_Q

    @SerializedName(value = "column_id",
            alternate = {"category_id", "class_id"}
    )
    public String id;
    @SerializedName(value = "name",
            alternate = {"title", "class_name"}
    )
    public String name;
    @SerializedName("icon")
    public String icon;
    @SerializedName("has_filter")
    public int hasFilter;
    @SerializedName("category")
    public int category;
    @SerializedName("__has_new_icon")
    public boolean hasNewIcon;

    /**
     * Has no SerializedName, so Gson reads it under the key "objId"; otherwise it is set by the
     * constructor taking objId or by unparcelling.
     */
    public String objId;

    /**
     * Leaves hasFilter and category at 0, hasNewIcon false and all strings null until Gson or the
     * caller fills them.
     */
    public EditorMenuClassify() {
    }

    public EditorMenuClassify(String id, String name) {
        this.id = id;
        this.name = name;
        this.hasFilter = 0;
    }

    public EditorMenuClassify(String id, String name, boolean hasFilter) {
        this.id = id;
        this.name = name;
        this.hasFilter = hasFilter ? 1 : 0;
    }

    public EditorMenuClassify(String id, String name, boolean hasFilter, String objId) {
        this.id = id;
        this.name = name;
        this.hasFilter = hasFilter ? 1 : 0;
        this.objId = objId;
    }

    public EditorMenuClassify(String id, String name, boolean hasFilter, boolean hasNewIcon) {
        this.id = id;
        this.name = name;
        this.hasFilter = hasFilter ? 1 : 0;
        this.hasNewIcon = hasNewIcon;
    }

    public EditorMenuClassify(Parcel in) {
        id = in.readString();
        name = in.readString();
        icon = in.readString();
        hasFilter = in.readInt();
        category = in.readInt();
        // The flag travels as one byte, and any nonzero value reads back as true.
        hasNewIcon = in.readByte() != 0;
        objId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeInt(hasFilter);
        dest.writeInt(category);
        dest.writeByte((byte) (hasNewIcon ? 1 : 0));
        dest.writeString(objId);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<EditorMenuClassify> CREATOR = new Creator<EditorMenuClassify>() {
        public EditorMenuClassify createFromParcel(Parcel in) {
            return new EditorMenuClassify(in);
        }

        public EditorMenuClassify[] newArray(int size) {
            return new EditorMenuClassify[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EditorMenuClassify that = (EditorMenuClassify) o;

        if (hasFilter != that.hasFilter) return false;
        if (category != that.category) return false;
        if (hasNewIcon != that.hasNewIcon) return false;
        // String fields are compared null-safely: two nulls are equal, while a null and a non-null
        // are not.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (icon != null ? !icon.equals(that.icon) : that.icon != null) return false;
        return objId != null ? objId.equals(that.objId) : that.objId == null;
    }

    @Override
    public int hashCode() {
        // Folds the same seven fields that equals checks, using the usual multiplier of 31 with
        // null strings counting as 0, so equal entries always hash alike.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (icon != null ? icon.hashCode() : 0);
        result = 31 * result + hasFilter;
        result = 31 * result + category;
        result = 31 * result + (hasNewIcon ? 1 : 0);
        result = 31 * result + (objId != null ? objId.hashCode() : 0);
        return result;
    }
}
