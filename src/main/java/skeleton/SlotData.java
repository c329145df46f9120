package skeleton;

import com.badlogic.gdx.utils.a_2;

public class SlotData {
	public String name;
	/**
	 * All three start null.
	 */
	public a_2 bones;
	public a_2 skins;
	public a_2 attachmentNames;
}
