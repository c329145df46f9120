/*
 * Serializable holder of one item's transform: rotation, separate X and Y scale, width, height, an
 * int flip value and alpha. By default rotation and size are zero, while scale, flip and alpha are
 * all 1. copyFrom overwrites this instance field by field, while copy builds a new instance with
 * the same seven values.
 */
package cn.sydelia.android.creation.core.meta;

import java.io.Serializable;

public class ItemTransform implements Serializable {
    private float rotation = 0f;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float width = 0f;
    private float height = 0f;
    private int flipped = 1;
    private float alpha = 1f;

    public ItemTransform() {
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setFlipped(int flipped) {
        this.flipped = flipped;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * Sets both axes to one factor, so setScale(2) leaves scaleX and scaleY both at 2.
     */
    public void setScale(float scale) {
        scaleX = scale;
        scaleY = scale;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getFlipped() {
        return flipped;
    }

    public float getHeight() {
        return height;
    }

    public float getRotation() {
        return rotation;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getWidth() {
        return width;
    }

    /**
     * Reads the source's fields directly and routes them through the setters, so the source must
     * not be null.
     */
    public void copyFrom(ItemTransform copyFrom) {
        setWidth(copyFrom.width);
        setHeight(copyFrom.height);
        setScaleX(copyFrom.scaleX);
        setScaleY(copyFrom.scaleY);
        setFlipped(copyFrom.flipped);
        setRotation(copyFrom.rotation);
        setAlpha(copyFrom.alpha);
    }

    /**
     * The copy shares no state with this instance, since every field is a primitive.
     */
    public ItemTransform copy() {
        ItemTransform copy = new ItemTransform();
        copy.setWidth(getWidth());
        copy.setHeight(getHeight());
        copy.setScaleX(getScaleX());
        copy.setScaleY(getScaleY());
        copy.setFlipped(getFlipped());
        copy.setRotation(getRotation());
        copy.setAlpha(getAlpha());
        return copy;
    }
}
