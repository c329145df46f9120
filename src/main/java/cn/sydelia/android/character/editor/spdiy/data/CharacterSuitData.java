package cn.sydelia.android.character.editor.spdiy.data;

/** A suit of parts; locked until owned. */
public class CharacterSuitData {
    public String id;
    public String name;
    public String thumbnail;
    public String columnId = "0";
    public String suitFlag = "0";
    public int newFlag;
    public int ownedFlag;
}
