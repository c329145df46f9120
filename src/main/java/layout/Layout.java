package layout;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

/**
 * Places a character's canvas in a drawable's bounds: the outer translation and clip, the content
 * translation, the mapping of part coordinates and sizes, the z order of parts and the mirror flip.
 */
public interface Layout {
    float getWidth();

    float getHeight();

    void setBounds(Rect bounds);

    float getTranslateX();

    float getTranslateY();

    Path getClipPath();

    Region.Op getClipOp();

    float getContentTranslateX();

    float getContentTranslateY();

    float mapX(float x);

    float mapY(float y);

    int mapZ(int z);

    float scaleWidth(float width);

    float scaleHeight(float height);

    boolean isFlipped();

    void setFlipped(boolean flipped);

    /** Side of the square canvas the part coordinates are given in. */
    float getCanvasSize();

    /** Drops any placement set on the layout, back to its default one. */
    void reset();
}
