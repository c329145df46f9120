package cn.sydelia.android.character.editor.spdiy.data;

import java.util.List;

/** A package of parts listed in an SP-DIY menu. */
public class CharacterPackage {
    public String id;
    public String name;
    public String thumbnail;
    public String typeId;
    public String columnId = "0";
    public String setId;
    public String categoryTag;
    public int sortOrder;
    public String category;
    public List<CharacterPartBean> parts;
}
