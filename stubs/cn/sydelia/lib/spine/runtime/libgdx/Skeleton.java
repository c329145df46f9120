// Stand-in for the Spine runtime's Skeleton (not served): the instance of a SkeletonData with its skin, colour,
// position and scale. Bones are not posed.
package cn.sydelia.lib.spine.runtime.libgdx;

import com.badlogic.gdx.graphics.Color;

public class Skeleton {
    final SkeletonData data;
    Skin skin;
    final Color color = new Color(1, 1, 1, 1);
    float x, y, scaleX = 1, scaleY = 1;

    public Skeleton(SkeletonData data) {
        if (data == null) throw new IllegalArgumentException("data cannot be null.");
        this.data = data;
    }

    public SkeletonData getData() { return data; }
    public Skin getSkin() { return skin; }
    public Color getColor() { return color; }
    public float getX() { return x; }
    public float getY() { return y; }
    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }

    public void setSkin(String skinName) {
        Skin found = data.findSkin(skinName);
        if (found == null) throw new IllegalArgumentException("Skin not found: " + skinName);
        skin = found;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void updateWorldTransform() {
    }
}
