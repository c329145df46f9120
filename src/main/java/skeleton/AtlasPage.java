/*
 * Plain field holder for a page's name, attributes, float values and mesh parts, all null until
 * assigned.
 */
package skeleton;

import com.badlogic.gdx.graphics.VertexAttribute;

public class AtlasPage {
	public String name;
	public VertexAttribute[] regions;
	public float[] values;
	public MeshPart[] parts;
}
