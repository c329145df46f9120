package skeleton;

import com.badlogic.gdx.utils.a_2;

public class SkinData {
	public String name;
	/**
	 * items is created with the object, so it starts non-null.
	 */
	public a_2 items = new a_2<>();
}
