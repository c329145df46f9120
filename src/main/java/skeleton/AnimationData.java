package skeleton;

import com.badlogic.gdx.utils.a_2;

public class AnimationData {
	public String name;
	/**
	 * Always exactly two entries. The array is final, but its values can be set.
	 */
	public final short[] range = new short[2];
	public final a_2 boneTimelines = new a_2<>();
	public final a_2 slotTimelines = new a_2<>();
	public final a_2 ikTimelines = new a_2<>();
	public final a_2 eventTimelines = new a_2<>();
}
