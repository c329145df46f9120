package cn.sydelia.android.character.editor.spdiy.data;

/**
 * One part of a package with its image for each direction.
 */
public class CharacterPartBean {
    public PartDirection.DirectionData dataFront;
    public PartDirection.DirectionData dataRightFront;
    public PartDirection.DirectionData dataRightBack;
    public PartDirection.DirectionData dataRightSide;
    public String turnFront = "";
    public String turnRightFront = "";
    public String turnRightBack = "";
    public String turnRightSide = "";
    public String category;
    public String title;
    public String packageID;
    public String resID;
    public int spType;

    public String getCategory() {
        return category;
    }

    public String getResID() {
        return resID;
    }
}
