/*
 * Field holder whose scale starts at 1 and rotation at 0; the five Color fields and vertex list
 * stay null until set.
 */
package skeleton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

public class AttachmentData {
	public float rotation, scale = 1;
	public String name;
	public Color normalTexture, texture, maskTexture, emissiveTexture, lightTexture;
	public Array vertexList;
}
