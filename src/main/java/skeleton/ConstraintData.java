/*
 * Field holder pairing a name and target string with a raw ArrayMap; all null at creation.
 */
package skeleton;

import com.badlogic.gdx.utils.ArrayMap;

public class ConstraintData {
	public String name, target;
	public ArrayMap value;
}
