/*
 * Holds frame-animation settings (fps, frame count, an int animated flag) and a frame grid size
 * parsed lazily from a text spec. getFrameRow and getFrameCol call parseFrames, which overwrites
 * animationData with the bracket contents and stores a row and column of at least 1. Both start at
 * 0, so that 0/0 state marks the grid as unparsed. copyFrom copies every numeric field but not the
 * text. Instances are Serializable.
 */
package cn.sydelia.android.creation.core.meta;

import java.io.Serializable;

public class AnimationInfo implements Serializable {
    private static final long serialVersionUID = 5620364337263800861L;
    private int fps;
    private int frames;
    /**
     * An int flag rather than a boolean; it is stored and returned as given.
     */
    private int isAnimated;
    private String animationData;
    private int frameRow;
    private int frameCol;


    public AnimationInfo(String data) {
        animationData = data;
    }

    // Parses "[row,col]" from the animation data once, defaulting to 1x1
    public final void parseFrames(){
        // After the first parse both values are at least 1, so later calls do nothing. A grid
        // copied in by copyFrom also skips parsing this object's own text.
        if(frameRow == 0 && frameCol == 0) {
            int row = 1;
            int col = 1;
            if (animationData != null && animationData.length() != 0) {
                // If "[" is missing, startIndex is -1 and the substring starts at 0, so "2,3]"
                // yields "2,3".
                int startIndex = animationData.indexOf("[");
                int endIndex = animationData.indexOf("]");
                // Keeps only the bracket contents: "animation[2,3]" becomes "2,3", giving row 2
                // and column 3. A missing "]" keeps the 1x1 default, and
                // non-numeric parts throw NumberFormatException.
                animationData = endIndex < 0 ? "" : animationData.substring(startIndex+1, endIndex);
                if (animationData.length() != 0) {

                    String[] rowCol = animationData.split(",");

                    // Only exactly two parts count: "2,3,4" splits into three and leaves the 1x1
                    // default.
                    if (rowCol.length == 2) {
                        row = Integer.valueOf(rowCol[0]);
                        col = Integer.valueOf(rowCol[1]);
                    }
                }
            }

            // Zero or negative values clamp to 1, so "[0,-2]" ends as 1 row by 1 column.
            if(row > 0){
                frameRow = row;
            }else {
                frameRow = 1;
            }
            if(col > 0){
                frameCol = col;
            }else {
                frameCol = 1;
            }
        }
    }

    /**
     * A null source is ignored. animationData is not copied, but the copied non-zero grid means
     * parseFrames never reparses this object.
     */
    public void copyFrom(AnimationInfo source){
        if(source != null) {
            isAnimated = source.isAnimated;
            fps = source.fps;
            frames = source.frames;
            frameCol = source.frameCol;
            frameRow = source.frameRow;
        }
    }

    public int getFps() {
        return fps;
    }

    public int getFrameCol() {
        parseFrames();
        return frameCol;
    }

    public int getFrameRow() {
        parseFrames();
        return frameRow;
    }

    public int getFrames() {
        return frames;
    }

    public int getIsAnimated() {
        return isAnimated;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setFrames(int frames) {
        this.frames = frames;
    }

    public void setIsAnimated(int isAnimated) {
        this.isAnimated = isAnimated;
    }
}
