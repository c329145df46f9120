/*
 * Extends CharacterInfo with an integer like flag that Gson fills from the JSON key is_like, and
 * lets callers read or replace that flag or get a CharacterInfo copy without it.
 */
package app.character.like;

import cn.sydelia.android.character.select.data.CharacterInfo;

import com.google.gson.annotations.SerializedName;

public final class LikedCharacter extends CharacterInfo {

    /**
     * Stored as an int rather than a boolean; the constructor and setLike store any value
     * unchecked, and isLike returns it as stored.
     */
    @SerializedName("is_like")
    private int isLike;

    public LikedCharacter(int isLike) {
        this.isLike = isLike;
    }

    // Copies the character fields into a plain CharacterInfo, without the like state.
    public final CharacterInfo asCharacter() {
        // The result's runtime class is CharacterInfo, so an instanceof LikedCharacter test on it
        // is false.
        CharacterInfo c = new CharacterInfo();
        c.setCharacterId(getCharacterId());
        c.setName(getName());
        c.setSex(getSex());
        c.setTitleThumb(getTitleThumb());
        c.setJsonData(getJsonData());
        c.setAvatar(getAvatar());
        c.setDesc(getDesc());
        c.setCharacterType(getCharacterType());
        c.setCharacterData(getCharacterData());
        c.setAttribute(getAttribute());
        c.setIsAVA(getIsAVA());
        c.setLevel(getLevel());
        c.setIsNft(getIsNft());
        c.setIsPublic(getIsPublic());
        return c;
    }

    public final int isLike() {
        return this.isLike;
    }

    public final void setLike(int v) {
        this.isLike = v;
    }
}
