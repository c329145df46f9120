/*
 * Field holder with names, Vector3 origin and scale, a Quaternion transform, and BoneData and
 * ConstraintData arrays, all null until assigned.
 */
package skeleton;

import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

public class BoneData {
	public String parentName, name;
	public Vector3 origin;
	public Quaternion transform;
	public Vector3 scale;
	public BoneData[] children;
	public ConstraintData[] slots;
}
