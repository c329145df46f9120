package skeleton;

import com.badlogic.gdx.math.j_2;
import com.badlogic.gdx.math.n_2;

public class BoneData {
	public String parentName, name;
	public n_2 origin;
	public j_2 transform;
	public n_2 scale;
	/**
	 * children and slots start null.
	 */
	public BoneData[] children;
	public ConstraintData[] slots;
}
