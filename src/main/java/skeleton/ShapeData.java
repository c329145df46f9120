/*
 * Field holder with parent and own names, an int index and two Vector2 points, from and to.
 */
package skeleton;

import com.badlogic.gdx.math.Vector2;

public class ShapeData {
	public String parentName, name;
	public int index;
	public Vector2 from, to;
}
