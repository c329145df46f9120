/*
 * Lightweight Gson-mapped character record with public fields; thumbnail accepts either
 * title_image or title_thumb, and id comes from character_id.
 */
package cn.sydelia.android.character.select.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CharacterSummary implements Serializable {

    @SerializedName("avatar")
    public String avatar;
    @SerializedName("character_type")
    public int characterType;
    @SerializedName("icon")
    public String icon;
    /**
     * If both keys are present, whichever Gson reads last wins.
     */
    @SerializedName(value = "title_image", alternate = "title_thumb")
    public String thumbnail;
    @SerializedName("character_id")
    public String id;
    @SerializedName("json_data")
    public String jsonData;
    @SerializedName("name")
    public String name;
    @SerializedName("sex")
    public int sex;
}
