package cn.sydelia.android.character.editor.spdiy.data;

/**
 * One part of a character seen from one direction, as the SP-DIY backend lists it.
 */
public class PartDirection {
    public DirectionData directionData;
    public String category;
    public String turn = "";
    public String title;
    public String packageID;
    public String resID;
    public String direction;
    public int spType;

    /** The image of a part in one direction: its data URL, size and position. */
    public static class DirectionData {
        public String data = "";
        public int width;
        public int height;
        public int x;
        public int y;
    }
}
