/*
 * Plain data holder with a name, a two-slot short array, and four timeline lists created empty, so
 * callers can add to them without null checks.
 */
package skeleton;

import com.badlogic.gdx.utils.Array;

public class AnimationData {
	public String name;
	public final short[] range = new short[2];
	public final Array boneTimelines = new Array<>();
	public final Array slotTimelines = new Array<>();
	public final Array ikTimelines = new Array<>();
	public final Array eventTimelines = new Array<>();
}
