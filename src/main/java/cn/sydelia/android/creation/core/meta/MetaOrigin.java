package cn.sydelia.android.creation.core.meta;

import java.io.Serializable;

/**
 * Where an item sits: position, z order and layer (MetaData keeps these apart from its transform).
 */
public class MetaOrigin implements Serializable {
    private float x;
    private float y;
    private int z;
    private int layer;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getZ() {
        return z;
    }

    public void setZ(int z) {
        this.z = z;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void copyFrom(MetaOrigin source) {
        x = source.x;
        y = source.y;
        z = source.z;
        layer = source.layer;
    }
}
