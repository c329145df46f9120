// Stand-in for the Spine runtime's Attachment (not served); the app's fork names its attachments (model.Named).
package cn.sydelia.lib.spine.runtime.libgdx.attachments;

public abstract class Attachment implements model.Named {
    private final String name;

    protected Attachment(String name) {
        this.name = name;
    }

    @Override
    public String getName() { return name; }

    @Override
    public String toString() { return name; }
}
