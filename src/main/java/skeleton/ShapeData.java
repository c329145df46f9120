package skeleton;

import com.badlogic.gdx.math.m_2;

public class ShapeData {
	public String parentName, name;
	/**
	 * index starts at 0; the others start null.
	 */
	public int index;
	public m_2 from, to;
}
