package skeleton;

import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.utils.a_2;

public class AttachmentData {
	/**
	 * Only scale starts at 1; rotation starts at 0.
	 */
	public float rotation, scale = 1;
	public String name;
	public b_2 normalTexture, texture, maskTexture, emissiveTexture, lightTexture;
	public a_2 vertexList;
}
