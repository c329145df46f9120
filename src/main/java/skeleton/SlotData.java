/*
 * Field holder with a name and three raw Arrays, all null until assigned, unlike SkinData's items.
 */
package skeleton;

import com.badlogic.gdx.utils.Array;

public class SlotData {
	public String name;
	public Array bones;
	public Array skins;
	public Array attachmentNames;
}
