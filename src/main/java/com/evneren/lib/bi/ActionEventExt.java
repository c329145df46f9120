/*
 * Holds the extra data attached to a user-action event and carries it across Android component
 * boundaries. asJson builds a JSON object from the annotated fields and then lays the free-form
 * keyValues entries over it, so a key in keyValues replaces a same-named field. Parcel writing and
 * the Parcel constructor move the same six fields plus keyValues (as a JSON string) in one fixed
 * order, and CREATOR rebuilds instances through that constructor.
 */
package com.evneren.lib.bi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * 操作行为事件附加数据
 */

public class ActionEventExt implements Parcelable, EventExt {
    /**
     * Event id values an action event can carry; for example EVENT_ID_PAYMENT sends the text
     * "pay_ment".
     */
    public static final String EVENT_ID_CLICK = "click";
    public static final String EVENT_ID_SHOW = "show";
    public static final String EVENT_ID_AUTO = "auto";
    public static final String EVENT_ID_PAYMENT = "pay_ment";
    public static final String EVENT_ID_LIKE = "like";
    public static final String EVENT_ID_DISLIKE = "dislike";
    public static final String EVENT_ID_FOLLOW = "follow";
    public static final String EVENT_ID_SUBSCRIBE = "subscribe";
    public static final String EVENT_ID_SHARE = "share";
    public static final String EVENT_ID_COMMENT = "comment";
    public static final String EVENT_ID_READ = "read";
    public static final String EVENT_ID_REPORT = "report";

    /**
     * Source retention means this marker is dropped at compile time and is absent at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionEventIdDef {
    }

    /**
     * 操作对象类型
     */
    @SerializedName("obj_type")
    private int objType;
    /**
     * 操作对象 ID
     */
    @SerializedName("obj_id")
    private String objId;
    /**
     * 操作对象标签
     */
    @SerializedName("tag")
    private String tag;
    /**
     * 操作对象作者 ID
     */
    @SerializedName("author_id")
    private String authorId;
    /**
     * 产品评分
     */
    @SerializedName("rate")
    private int rate;
    /**
     * 具体处理方法
     */
    @SerializedName("proc_type")
    private int procType;

    /**
     * Transient, so Gson's default reflective serialization skips it; asJson merges it in by hand
     * instead.
     */
    private transient JsonObject keyValues;

    public ActionEventExt() {

    }

    @Override
    public JsonObject asJson() {
        // The JsonObject.add calls below overwrite a member of the same name, so {"tag":"x"} in
        // keyValues replaces the tag field's value in the output.
        JsonObject json = JsonHelper.toJsonElement(this).getAsJsonObject();
        if (keyValues != null) {
            for (Map.Entry<String, JsonElement> entry : keyValues.entrySet()) {
                json.add(entry.getKey(), entry.getValue());
            }
        }
        return json;
    }

    public String getAuthorId() {
        return authorId;
    }

    public JsonObject getKeyValues() {
        return keyValues;
    }

    public String getObjId() {
        return objId;
    }

    public int getObjType() {
        return objType;
    }

    public int getProcType() {
        return procType;
    }

    public int getRate() {
        return rate;
    }

    public String getTag() {
        return tag;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setKeyValues(JsonObject keyValues) {
        this.keyValues = keyValues;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    public void setProcType(int procType) {
        this.procType = procType;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is a contract: the Parcel constructor must read the same types in the same
        // sequence, or each later field is read from the wrong slot.
        dest.writeInt(objType);
        dest.writeString(objId);
        dest.writeString(tag);
        dest.writeString(authorId);
        dest.writeInt(rate);
        dest.writeInt(procType);
        // keyValues travels as JSON text because the Parcel has no direct JsonObject slot; the
        // constructor parses it back with JsonHelper.fromJson.
        dest.writeString(JsonHelper.toJson(keyValues));
    }

    public ActionEventExt(Parcel in) {
        this.objType = in.readInt();
        this.objId = in.readString();
        this.tag = in.readString();
        this.authorId = in.readString();
        this.rate = in.readInt();
        this.procType = in.readInt();
        this.keyValues = JsonHelper.fromJson(in.readString());
    }

    /**
     * Android locates this static field by the name CREATOR when it unparcels an ActionEventExt.
     */
    public static final Creator<ActionEventExt> CREATOR = new Creator<ActionEventExt>() {
        @Override
        public ActionEventExt createFromParcel(Parcel source) {
            return new ActionEventExt(source);
        }

        @Override
        public ActionEventExt[] newArray(int size) {
            return new ActionEventExt[size];
        }
    };
}
