// Stand-in for the Spine runtime's SkeletonData (the app's fork, package cn.sydelia.lib.spine.runtime.libgdx),
// not served: the setup size, bones, slots, skins and animations that the app's code reads.
package cn.sydelia.lib.spine.runtime.libgdx;

import com.badlogic.gdx.utils.Array;

public class SkeletonData {
    String name;
    String version;
    float x, y, width, height;
    final Array<String> bones = new Array<>();
    final Array<String> slots = new Array<>();
    final Array<Skin> skins = new Array<>();
    final Array<Animation> animations = new Array<>();
    Skin defaultSkin;

    public String getName() { return name; }
    public String getVersion() { return version; }
    public float getX() { return x; }
    public float getY() { return y; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public Array<String> getBones() { return bones; }
    public Array<String> getSlots() { return slots; }
    public Array<Skin> getSkins() { return skins; }
    public Array<Animation> getAnimations() { return animations; }
    public Skin getDefaultSkin() { return defaultSkin; }

    public Skin findSkin(String skinName) {
        for (Skin skin : skins) if (skin.getName().equals(skinName)) return skin;
        return null;
    }

    public Animation findAnimation(String animationName) {
        for (Animation animation : animations) if (animation.getName().equals(animationName)) return animation;
        return null;
    }
}
