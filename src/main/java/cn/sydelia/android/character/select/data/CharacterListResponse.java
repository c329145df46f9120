/*
 * Gson-mapped reply that holds the character list plus two ints. Only characters has a
 * SerializedName, so character_limit and qdiy_entry map by their exact field names.
 */
package cn.sydelia.android.character.select.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CharacterListResponse implements Serializable {

    /**
     * Left null when the JSON lacks the characters key, so getCharacters can return null.
     */
    @SerializedName("characters") private List<CharacterInfo> characters;
    private int character_limit;
    private int qdiy_entry;

    public int getCharacter_limit() {
        return character_limit;
    }

    public List<CharacterInfo> getCharacters() {
        return characters;
    }

    public int getQdiy_entry() {
        return qdiy_entry;
    }

    public void setCharacter_limit(int character_limit) {
        this.character_limit = character_limit;
    }

    public void setCharacters(List<CharacterInfo> characters) {
        this.characters = characters;
    }

    public void setQdiy_entry(int qdiy_entry) {
        this.qdiy_entry = qdiy_entry;
    }
}
