// Stand-in for the Spine runtime's Event (not served).
package cn.sydelia.lib.spine.runtime.libgdx;

public class Event {
    private final String name;
    private final float time;

    public Event(String name, float time) {
        this.name = name;
        this.time = time;
    }

    public String getName() { return name; }
    public float getTime() { return time; }
}
