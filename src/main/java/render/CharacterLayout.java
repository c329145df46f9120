package render;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import layout.Layout;

/**
 * Places the character's square canvas (512 by 512 unless set) in the bounds, which clip the
 * drawing. The scale is the one set, else the canvas is fitted by the fix type (0 inside the
 * bounds, 1 to their width, 2 to their height). Without a position the canvas is centred; with one,
 * the anchor point (fractions of the canvas) lands on it. The offset moves the content after that.
 * Part z orders are kept as they are. Without bounds the fitted scale is 1.
 */
public class CharacterLayout implements Layout {
    public static final float CANVAS_SIZE = 512f;

    protected final Rect bounds = new Rect();
    protected final Path clipPath = new Path();
    protected boolean flipped;
    protected float canvasSize = CANVAS_SIZE;
    protected int fixType;
    protected float scale;
    protected float offsetX;
    protected float offsetY;
    protected boolean hasPosition;
    protected float positionX;
    protected float positionY;
    protected float anchorX = .5f;
    protected float anchorY = .5f;

    protected float scale() {
        if (scale > 0) {
            return scale;
        }
        if (bounds.isEmpty()) {
            return 1f;
        }
        if (fixType == 1) {
            return bounds.width() / canvasSize;
        }
        if (fixType == 2) {
            return bounds.height() / canvasSize;
        }
        return Math.min(bounds.width() / canvasSize, bounds.height() / canvasSize);
    }

    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setFixType(int fixType) {
        this.fixType = fixType;
    }

    public void setPosition(float x, float y) {
        hasPosition = true;
        positionX = x;
        positionY = y;
    }

    public void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    public void setCanvasSize(float canvasSize) {
        this.canvasSize = canvasSize;
    }

    @Override
    public float getCanvasSize() {
        return canvasSize;
    }

    /** Back to the fitted, centred placement; the canvas size and the flip stay. */
    @Override
    public void reset() {
        fixType = 0;
        scale = 0;
        offsetX = 0;
        offsetY = 0;
        hasPosition = false;
        anchorX = .5f;
        anchorY = .5f;
    }

    @Override
    public float getWidth() {
        return canvasSize * scale();
    }

    @Override
    public float getHeight() {
        return canvasSize * scale();
    }

    @Override
    public void setBounds(Rect bounds) {
        this.bounds.set(bounds);
        clipPath.reset();
        clipPath.addRect(0, 0, bounds.width(), bounds.height(), Path.Direction.CW);
    }

    @Override
    public float getTranslateX() {
        return bounds.left;
    }

    @Override
    public float getTranslateY() {
        return bounds.top;
    }

    @Override
    public Path getClipPath() {
        return clipPath;
    }

    @Override
    public Region.Op getClipOp() {
        return Region.Op.INTERSECT;
    }

    @Override
    public float getContentTranslateX() {
        if (hasPosition) {
            return positionX - anchorX * getWidth() + offsetX;
        }
        return (bounds.isEmpty() ? 0 : (bounds.width() - getWidth()) / 2) + offsetX;
    }

    @Override
    public float getContentTranslateY() {
        if (hasPosition) {
            return positionY - anchorY * getHeight() + offsetY;
        }
        return (bounds.isEmpty() ? 0 : (bounds.height() - getHeight()) / 2) + offsetY;
    }

    @Override
    public float mapX(float x) {
        return x * scale();
    }

    @Override
    public float mapY(float y) {
        return y * scale();
    }

    @Override
    public int mapZ(int z) {
        return z;
    }

    @Override
    public float scaleWidth(float width) {
        return width * scale();
    }

    @Override
    public float scaleHeight(float height) {
        return height * scale();
    }

    @Override
    public boolean isFlipped() {
        return flipped;
    }

    @Override
    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }
}
