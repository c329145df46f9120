/*
 * Holds page-event extension data: a tag, act, pos, refer and a list of values, plus free-form
 * keyValues. asJson builds the JSON for an event by serializing the annotated fields and merging
 * keyValues over them. Because keyValues is transient to Gson, the parcel code carries it
 * separately as JSON text.
 */
package com.evneren.lib.bi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class PageEventExt implements Parcelable, EventExt {

    @SerializedName("tag")
    private int tag;
    @SerializedName("act")
    private String act;
    @SerializedName("pos")
    private String pos;
    @SerializedName("refer")
    private String refer;
    @SerializedName("value")
    private List<String> value;
    /**
     * transient, so Gson skips it in toJsonElement; asJson merges it in by hand instead.
     */
    private transient JsonObject keyValues;

    public PageEventExt() {
    }

    @Override
    public JsonObject asJson() {
        // Starts from the Gson tree of tag, act, pos, refer and value, nulls included, then copies
        // in each keyValues entry. A same-named key replaces the field, e.g. keyValues
        // {"pos":"top"} overrides pos.
        JsonObject result = JsonHelper.toJsonElement(this).getAsJsonObject();
        if (keyValues != null) {
            for (Map.Entry<String, JsonElement> entry : keyValues.entrySet()) {
                result.add(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    public String getAct() {
        return act;
    }

    public JsonObject getKeyValues() {
        return keyValues;
    }

    public String getPos() {
        return pos;
    }

    public String getRefer() {
        return refer;
    }

    public int getTag() {
        return tag;
    }

    public List<String> getValue() {
        return value;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public void setKeyValues(JsonObject keyValues) {
        this.keyValues = keyValues;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor.
        dest.writeInt(this.tag);
        dest.writeString(this.act);
        dest.writeString(this.pos);
        dest.writeString(this.refer);
        dest.writeStringList(this.value);
        // keyValues crosses the parcel as JSON text, which the constructor parses back into a
        // JsonObject.
        dest.writeString(JsonHelper.toJson(this.keyValues));
    }

    public PageEventExt(Parcel in) {
        this.tag = in.readInt();
        this.act = in.readString();
        this.pos = in.readString();
        this.refer = in.readString();
        // Reads back the list written by writeStringList as an ArrayList, keeping element order.
        this.value = in.createStringArrayList();
        this.keyValues = JsonHelper.fromJson(in.readString());
    }

    public static final Creator<PageEventExt> CREATOR = new Creator<PageEventExt>() {
        @Override
        public PageEventExt createFromParcel(Parcel source) {
            return new PageEventExt(source);
        }

        @Override
        public PageEventExt[] newArray(int size) {
            return new PageEventExt[size];
        }
    };
}
