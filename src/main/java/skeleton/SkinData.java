/*
 * A named holder whose items Array starts empty rather than null.
 */
package skeleton;

import com.badlogic.gdx.utils.Array;

public class SkinData {
	public String name;
	public Array items = new Array<>();
}
