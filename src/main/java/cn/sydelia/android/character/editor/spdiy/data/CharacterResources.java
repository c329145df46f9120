package cn.sydelia.android.character.editor.spdiy.data;

import java.util.List;

/** The parts behind a list of resource ids. */
public class CharacterResources {
    private List<PartDirection> resList;

    public List<PartDirection> getResList() {
        return resList;
    }
}
