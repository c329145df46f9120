/*
 * Gson wrapper for a response holding the category list under "column_list" and an int flag under
 * "has_purchase_tag"; the getter returns the stored list itself, and the fields stay null and 0
 * when their keys are absent.
 */
package com.evneren.gugu.data.model.short_video.editor.entry;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EditorMenuClassifyResult {

    @SerializedName("column_list")
    private List<EditorMenuClassify> classifyList;
    @SerializedName("has_purchase_tag")
    private int hasPurchaseTag;

    public List<EditorMenuClassify> getClassifyList() {
        return classifyList;
    }

    public int getHasPurchaseTag() {
        return hasPurchaseTag;
    }

    public void setClassifyList(List<EditorMenuClassify> classifyList) {
        this.classifyList = classifyList;
    }

    public void setHasPurchaseTag(int hasPurchaseTag) {
        this.hasPurchaseTag = hasPurchaseTag;
    }

}
