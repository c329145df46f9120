package cn.sydelia.android.character.editor.spdiy.data;

import java.util.List;

/** A character as the SP-DIY editor starts from: its parts, direction and whether it is the user's first. */
public class EditorCharacterData {
    private List<PartDirection> resList;
    private int isFirstCharacter;
    private String direction;

    public List<PartDirection> getResList() {
        return resList;
    }

    public int getIsFirstCharacter() {
        return isFirstCharacter;
    }

    public String getDirection() {
        return direction;
    }
}
