// Stand-in for the Spine runtime's Animation (not served): a name and a duration.
package cn.sydelia.lib.spine.runtime.libgdx;

public class Animation {
    private final String name;
    private final float duration;

    public Animation(String name, float duration) {
        this.name = name;
        this.duration = duration;
    }

    public String getName() { return name; }
    public float getDuration() { return duration; }
}
