package cn.sydelia.android.character.editor.spdiy.data;

/** An action item of the SP-DIY action menu; one with a packageId opens that package. */
public class CharacterAtom {
    public String name;
    public String thumbnail;
    public String itemType;
    public int subscriptionFlag;
    public String packageId;
    public String columnId = "0";

    public String name() {
        return name;
    }

    public String thumbnail() {
        return thumbnail;
    }

    public String itemType() {
        return itemType;
    }

    public int subscriptionFlag() {
        return subscriptionFlag;
    }

    public String packageId() {
        return packageId;
    }
}
