/*
 * Field holder with a name, a short triangles array and an int hullLength defaulting to 0.
 */
package skeleton;

public class MeshPart {
	public String name;
	public short[] triangles;
	public int hullLength;
}
