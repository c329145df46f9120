package cn.sydelia.android.character.editor.spdiy.data;

/** Result of saving a spine character: the id it was saved under. */
public class EditSpineResult {
    public String characterId;
}
