/*
 * Contract for vertex storage: filling vertices, exposing the float buffer and attributes, binding
 * to a shader with optional attribute locations, recreating GL resources, and disposal.
 */
package app.graphics.vertex;

import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Disposable;

import java.nio.FloatBuffer;

public interface VertexData extends Disposable {

    void setVertices(float[] verts, int offset, int count);

    int getNumVertices();

    FloatBuffer getBuffer();

    VertexAttributes getAttributes();

    void bind(ShaderProgram shader, int[] locations);

    void unbind(ShaderProgram shader, int[] locations);

    void invalidate();

    @Override
    void dispose();
}
