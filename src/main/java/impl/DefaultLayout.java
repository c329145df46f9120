package impl;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import layout.Layout;

/**
 * Fits the character's 512 by 512 canvas into the bounds, keeping its aspect and centring it; the
 * bounds clip the drawing. Part z orders are kept as they are. Without bounds the scale is 1.
 */
public class DefaultLayout implements Layout {
    public static final float CANVAS_SIZE = 512f;

    protected final Rect bounds = new Rect();
    protected final Path clipPath = new Path();
    protected boolean flipped;

    protected float scale() {
        if (bounds.isEmpty()) {
            return 1f;
        }
        return Math.min(bounds.width() / CANVAS_SIZE, bounds.height() / CANVAS_SIZE);
    }

    @Override
    public float getWidth() {
        return CANVAS_SIZE * scale();
    }

    @Override
    public float getHeight() {
        return CANVAS_SIZE * scale();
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
        return bounds.isEmpty() ? 0 : (bounds.width() - getWidth()) / 2;
    }

    @Override
    public float getContentTranslateY() {
        return bounds.isEmpty() ? 0 : (bounds.height() - getHeight()) / 2;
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
