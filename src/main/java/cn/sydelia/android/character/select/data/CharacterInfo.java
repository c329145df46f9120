/*
 * Models one character from the server as mapped by Gson: identity, display data, a raw JSON
 * payload, MetaData and int flags. copy moves fields into another instance. equals and hashCode
 * agree on a fixed subset of fields that leaves out avatar, desc, attribute, level, characterData,
 * isNft and isPublic. isSpineCharacter answers from characterType alone.
 */
package cn.sydelia.android.character.select.data;

import cn.sydelia.android.creation.core.meta.MetaData;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class CharacterInfo implements Serializable {
    private static final long serialVersionUID = -1855329006738005975L;

    @SerializedName("attribute")
    private String attribute;

    @SerializedName("avatar")
    private String avatar;

    /**
     * Read from the __data key; copy shares this MetaData reference with the target rather than
     * duplicating it.
     */
    @SerializedName("__data")
    private MetaData characterData;

    /**
     * Gson takes character_id or, failing that, id; if both keys appear, whichever it reads last
     * wins.
     */
    @SerializedName(value = "character_id", alternate = "id")
    private String characterId;

    @SerializedName("character_type")
    private int characterType;

    @SerializedName("desc")
    private String desc;

    /**
     * The only one of the three flags that equals and hashCode look at.
     */
    @SerializedName("is_main")
    private int isAVA = 0; // 是否是AVA

    @SerializedName("is_nft")
    private int isNft = 0; // 是否是NFT

    @SerializedName("is_public")
    private int isPublic = 0; // 是否是公有 ava

    @SerializedName("json_data")
    private String jsonData;

    @SerializedName("level")
    private int level;

    @SerializedName("name")
    private String name;

    @SerializedName("sex")
    private int sex;

    @SerializedName("title_thumb")
    private String titleThumb;

    /**
     * Overwrites the target's fields with this instance's values and returns that same target.
     * level is not copied, so the target keeps its own level. Strings and characterData are shared
     * by reference, and a null target throws NullPointerException.
     */
    public CharacterInfo copy(CharacterInfo info) {
        info.characterId = characterId;
        info.name = name;
        info.sex = sex;
        info.titleThumb = titleThumb;
        info.jsonData = jsonData;
        info.avatar = avatar;
        info.desc = desc;
        info.characterType = characterType;
        info.characterData = characterData;
        info.attribute = attribute;
        info.isAVA = isAVA;
        info.isNft = isNft;
        info.isPublic = isPublic;

        return info;
    }

    /**
     * Copies into a new instance, so the result's level is always 0.
     */
    public CharacterInfo copy() {
        return copy(new CharacterInfo());
    }

    /**
     * For example, two entries with the same characterId, name, sex, characterType, titleThumb,
     * isAVA and jsonData but different avatars are equal. The getClass check keeps a subclass
     * instance from ever equalling a plain CharacterInfo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CharacterInfo info = (CharacterInfo) o;

        if (sex != info.sex) return false;
        if (characterType != info.characterType) return false;
        if (!Objects.equals(characterId, info.characterId))
            return false;
        if (!Objects.equals(name, info.name))
            return false;
        if (!Objects.equals(titleThumb, info.titleThumb))
            return false;
        if (isAVA != info.isAVA) return false;
        return Objects.equals(jsonData, info.jsonData);
    }

    /**
     * Hashes exactly the fields equals compares, so equal objects hash alike; a null String counts
     * as 0 and int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        int result = characterId != null ? characterId.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + sex;
        result = 31 * result + (titleThumb != null ? titleThumb.hashCode() : 0);
        result = 31 * result + (jsonData != null ? jsonData.hashCode() : 0);
        result = 31 * result + characterType;
        result = 31 * result + isAVA;
        return result;
    }

    public String getAttribute() {
        return attribute;
    }

    public String getAvatar() {
        return avatar;
    }

    public MetaData getCharacterData() {
        return characterData;
    }

    public String getCharacterId() {
        return characterId;
    }

    public int getCharacterType() {
        return characterType;
    }

    public String getDesc() {
        return desc;
    }

    public int getIsAVA() {
        return isAVA;
    }

    public int getIsNft() {
        return isNft;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public String getJsonData() {
        return jsonData;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getTitleThumb() {
        return titleThumb;
    }

    /**
     * True only when characterType is 2; the Gson default 0 and every other value give false.
     */
    public boolean isSpineCharacter() {
        return characterType == 2;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCharacterData(MetaData characterData) {
        this.characterData = characterData;
    }

    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

    public void setCharacterType(int characterType) {
        this.characterType = characterType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Changing isAVA, or any other field equals uses, changes the hash, so doing it while the
     * object is a map key or sits in a HashSet leaves it unfindable there.
     */
    public void setIsAVA(int isAVA) {
        this.isAVA = isAVA;
    }

    public void setIsNft(int isNft) {
        this.isNft = isNft;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTitleThumb(String titleThumb) {
        this.titleThumb = titleThumb;
    }
}
