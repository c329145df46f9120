package skeleton;

import com.badlogic.gdx.graphics.q_2;

public class AtlasPage {
	public String name;
	/**
	 * All arrays start null until filled.
	 */
	public q_2[] regions;
	public float[] values;
	public MeshPart[] parts;
}
