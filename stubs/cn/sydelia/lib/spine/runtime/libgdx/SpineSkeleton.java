// Stand-in for the app's SpineSkeleton (Spine fork, not served): a Skeleton with its AnimationState, the extra
// SkeletonData of added parts, and track helpers.
package cn.sydelia.lib.spine.runtime.libgdx;

import com.badlogic.gdx.utils.Array;

public class SpineSkeleton extends Skeleton {
    private final AnimationState animationState;
    private final Array<SkeletonData> slotTable = new Array<>();
    private boolean loop = true;
    private final TintRuleManager<model.Enableable> gradientTintRules = new TintRuleManager<>(this);
    private final TintRuleManager<model.Enableable> textureTintRules = new TintRuleManager<>(this);

    public SpineSkeleton(SkeletonData data) {
        super(data);
        animationState = new AnimationState(data);
    }

    public SkeletonData getSkeletonData() { return data; }
    public AnimationState getAnimationState() { return animationState; }
    public Array<SkeletonData> getSlotTable() { return slotTable; }
    public TintRuleManager<model.Enableable> getGradientTintRules() { return gradientTintRules; }
    public TintRuleManager<model.Enableable> getTextureTintRules() { return textureTintRules; }

    /** Returns true when the data was not attached yet. */
    public boolean addSkeletonData(SkeletonData skeletonData) {
        if (skeletonData == null || slotTable.contains(skeletonData, true)) return false;
        slotTable.add(skeletonData);
        return true;
    }

    public boolean removeSkeletonData(SkeletonData skeletonData) {
        return slotTable.removeValue(skeletonData, true);
    }

    public void setAnimationListener(AnimationState.Listener listener) {
        animationState.clearListeners();
        if (listener != null) animationState.addListener(listener);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        for (int i = 0; ; i++) {
            AnimationState.TrackEntry entry = animationState.getCurrent(i);
            if (entry == null && i > 1) break;
            if (entry != null) entry.setLoop(loop);
        }
    }

    public void setAnimation(String name, boolean loop) {
        this.loop = loop;
        animationState.setAnimation(0, name, loop);
    }

    public void addAnimation(int trackIndex, String name, boolean loop, float delay) {
        animationState.addAnimation(trackIndex, name, loop, delay);
    }

    public String getAnimationName(int trackIndex) {
        AnimationState.TrackEntry entry = animationState.getCurrent(trackIndex);
        return entry == null ? null : entry.getAnimation().getName();
    }

    public void clearTracks() {
        animationState.clearTracks();
    }

    public void update(float delta) {
        animationState.update(delta);
        updateWorldTransform();
    }
}
