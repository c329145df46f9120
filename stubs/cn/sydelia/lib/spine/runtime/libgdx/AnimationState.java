// Stand-in for the Spine runtime's AnimationState (not served): tracks of queued animations whose time advances
// with update(); start, complete, end and dispose reach the listeners. No bone is posed.
package cn.sydelia.lib.spine.runtime.libgdx;

import com.badlogic.gdx.utils.Array;

public class AnimationState {
    private final SkeletonData data;
    private final Array<TrackEntry> tracks = new Array<>();
    private final Array<Listener> listeners = new Array<>();

    public AnimationState(SkeletonData data) {
        this.data = data;
    }

    public TrackEntry getCurrent(int trackIndex) {
        return trackIndex < tracks.size ? tracks.get(trackIndex) : null;
    }

    public void addListener(Listener listener) { listeners.add(listener); }

    public void clearListeners() { listeners.clear(); }

    public TrackEntry setAnimation(int trackIndex, String animationName, boolean loop) {
        Animation animation = findAnimation(animationName);
        clearTrack(trackIndex);
        TrackEntry entry = new TrackEntry(trackIndex, animation, loop);
        ensureTrack(trackIndex);
        tracks.set(trackIndex, entry);
        for (Listener l : listeners) l.start(entry);
        return entry;
    }

    public TrackEntry addAnimation(int trackIndex, String animationName, boolean loop, float delay) {
        Animation animation = findAnimation(animationName);
        TrackEntry last = getCurrent(trackIndex);
        if (last == null) {
            TrackEntry entry = setAnimation(trackIndex, animationName, loop);
            entry.delay = delay;
            return entry;
        }
        while (last.next != null) last = last.next;
        TrackEntry entry = new TrackEntry(trackIndex, animation, loop);
        entry.delay = delay;
        last.next = entry;
        return entry;
    }

    public void clearTracks() {
        for (int i = 0; i < tracks.size; i++) clearTrack(i);
        tracks.clear();
    }

    public void clearTrack(int trackIndex) {
        TrackEntry current = getCurrent(trackIndex);
        if (current == null) return;
        for (Listener l : listeners) l.end(current);
        for (Listener l : listeners) l.dispose(current);
        tracks.set(trackIndex, null);
    }

    public void update(float delta) {
        for (int i = 0; i < tracks.size; i++) {
            TrackEntry entry = tracks.get(i);
            if (entry == null) continue;
            entry.trackTime += delta;
            if (delta <= 0 || entry.trackTime < entry.nextComplete) continue;
            float duration = entry.animationEnd - entry.animationStart;
            entry.nextComplete = entry.loop && duration > 0 ? entry.nextComplete + duration : Float.MAX_VALUE;
            for (Listener l : listeners) l.complete(entry);
            if (tracks.get(i) == entry && entry.next != null) {
                TrackEntry next = entry.next;
                for (Listener l : listeners) l.end(entry);
                tracks.set(i, next);
                for (Listener l : listeners) l.start(next);
            }
        }
    }

    private Animation findAnimation(String animationName) {
        Animation animation = data.findAnimation(animationName);
        if (animation == null) throw new IllegalArgumentException("Animation not found: " + animationName);
        return animation;
    }

    private void ensureTrack(int trackIndex) {
        while (tracks.size <= trackIndex) tracks.add(null);
    }

    public static class TrackEntry {
        final int trackIndex;
        final Animation animation;
        boolean loop;
        float delay, trackTime, animationStart, animationEnd, nextComplete;
        TrackEntry next;

        TrackEntry(int trackIndex, Animation animation, boolean loop) {
            this.trackIndex = trackIndex;
            this.animation = animation;
            this.loop = loop;
            this.animationEnd = animation.getDuration();
            this.nextComplete = animationEnd;
        }

        public int getTrackIndex() { return trackIndex; }
        public Animation getAnimation() { return animation; }
        public boolean getLoop() { return loop; }
        public void setLoop(boolean loop) { this.loop = loop; }
        public float getTrackTime() { return trackTime; }
        public float getAnimationStart() { return animationStart; }
        public float getAnimationEnd() { return animationEnd; }
        public TrackEntry getNext() { return next; }
    }

    public interface Listener {
        void start(TrackEntry entry);
        void interrupt(TrackEntry entry);
        void end(TrackEntry entry);
        void dispose(TrackEntry entry);
        void complete(TrackEntry entry);
        void event(TrackEntry entry, Event event);
    }
}
