/*
 * Holds a float time and a value typed Object; T does not constrain the field.
 */
package skeleton;

public class Keyframe<T> {
	public float time;
	public Object value = null;
}
