package cn.sydelia.android.character.editor.spdiy.data;

/** Answer of saving an SP-DIY character: its id and any new-user award. */
public class SpDiyResult {
    private String characterId;
    private NewUserGuideAward award;

    public String getCharacterId() {
        return characterId;
    }

    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

    public NewUserGuideAward getAward() {
        return award;
    }
}
