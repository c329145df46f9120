package skeleton;

import com.badlogic.gdx.utils.b_2;

public class ConstraintData {
	public String name, target;
	/**
	 * All fields start null.
	 */
	public b_2 value;
}
