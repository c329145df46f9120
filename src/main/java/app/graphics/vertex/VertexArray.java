/*
 * Holds libGDX vertex data in a direct byte buffer viewed as floats, paired with an OpenGL ES 3
 * vertex array object (bufferHandle) and a buffer object (vboHandle). setVertices and getBuffer
 * mark the data dirty. bind binds the vertex array, rebuilds attribute pointers only when the
 * shader locations changed, and uploads dirty data. unbind clears the vertex array binding, and
 * dispose deletes both GL objects and, when owned, frees the native buffer. Construction and bind
 * call Gdx.gl30, so a GL 3 context must exist.
 */
package app.graphics.vertex;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.IntArray;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class VertexArray
        implements VertexData
{
    public final boolean isStatic;
    public final VertexAttributes attributes;
    public final FloatBuffer buffer;
    public final ByteBuffer byteBuffer;
    /**
     * True only when this object allocated byteBuffer itself; dispose frees the buffer only then.
     */
    public final boolean ownsBuffer;
    public final int usage;
    // vertex array object handle
    public int bufferHandle;
    /**
     * Set when the CPU-side data may differ from the GPU buffer and cleared after each upload.
     */
    public boolean dirty;
    /**
     * True between bind and unbind; only then does setVertices upload at once.
     */
    public boolean bound;
    /**
     * Locations last used to set attribute pointers, one per attribute in order; while empty,
     * bindAttributes always sets them up.
     */
    public IntArray attributeLocations;
    /**
     * Static, so every instance shares this one-int scratch buffer for handle calls.
     */
    public static final IntBuffer tempIntBuffer = BufferUtils.newIntBuffer(1);
    // vertex buffer object handle
    public int vboHandle;


    public final void deleteBuffer()
    {
        // -1 marks that no vertex array exists, so a repeated call deletes nothing.
        if (this.bufferHandle != -1)
        {
            // clear, put and flip leave the single handle readable at position 0 for
            // glDeleteVertexArrays.
            tempIntBuffer.clear();
            tempIntBuffer.put(this.bufferHandle);
            tempIntBuffer.flip();
            Gdx.gl30.glDeleteVertexArrays(1, tempIntBuffer);
        }
        this.bufferHandle = -1;
    }

    public final void disableAttributes(ShaderProgram shader)
    {
        if (this.attributeLocations.size == 0)
        {
            return;
        }
        int numAttributes = this.attributes.size();
        for (int i = 0; i < numAttributes; i++)
        {
            final int location = this.attributeLocations.get(i);
            if (location >= 0)
            {
                shader.disableVertexAttribute(location);
            }
        }
    }


    public VertexArray(boolean isStatic, int maxVertices, VertexAttribute... attributes)
    {

        this(isStatic, maxVertices, new VertexAttributes(attributes));
    }

    public VertexArray(boolean isStatic, int maxVertices, VertexAttributes attributes)
    {

        this.dirty = false;
        this.bound = false;
        this.bufferHandle = -1;

        this.attributeLocations = new IntArray();

        this.isStatic = isStatic;
        this.attributes = attributes;
        // Size in bytes: vertexSize is bytes per vertex, so 100 vertices of 24 bytes reserve 2400
        // bytes.
        this.byteBuffer = BufferUtils.newUnsafeByteBuffer(this.attributes.vertexSize * maxVertices);
        this.ownsBuffer = true;
        // The float view shares memory with byteBuffer; flipping both fresh buffers sets their
        // limits to zero, so getNumVertices reports 0 until data is written.
        this.buffer = this.byteBuffer.asFloatBuffer();
        this.buffer.flip();
        this.byteBuffer.flip();
        this.vboHandle = Gdx.gl20.glGenBuffer();
        // GL_STATIC_DRAW or GL_DYNAMIC_DRAW
        this.usage = (isStatic ? 35044 : 35048);
        genBuffer();
    }

    /**
     * The caller keeps the byte buffer: ownsBuffer is false, so dispose does not pass it to
     * BufferUtils.disposeUnsafeByteBuffer.
     */
    public VertexArray(boolean isStatic, ByteBuffer byteBuffer, VertexAttributes attributes)
    {

        this.dirty = false;
        this.bound = false;
        this.bufferHandle = -1;

        this.attributeLocations = new IntArray();

        this.isStatic = isStatic;
        this.attributes = attributes;
        this.byteBuffer = byteBuffer;
        this.ownsBuffer = false;
        this.buffer = this.byteBuffer.asFloatBuffer();
        this.buffer.flip();
        this.byteBuffer.flip();
        this.vboHandle = Gdx.gl20.glGenBuffer();
        // GL_STATIC_DRAW or GL_DYNAMIC_DRAW
        this.usage = (isStatic ? 35044 : 35048);
        genBuffer();
    }

    @Override
    public void setVertices(float[] vertices, int offset, int count)
    {
        // Marking dirty lets the next bind upload the data if it is not uploaded here.
        this.dirty = true;
        BufferUtils.copy(vertices, this.byteBuffer, count, offset);
        this.buffer.position(0);
        // count is in floats, not vertices; getNumVertices divides by the vertex size to turn it
        // back into vertices.
        this.buffer.limit(count);
        // Uploads now only while bound; otherwise the dirty flag defers it to bind.
        uploadWhileBound();
    }

    @Override
    public int getNumVertices()
    {
        // The limit is in floats and each float is 4 bytes. For example, 24 floats give 96 bytes,
        // and 96 / 24 gives 4 when attributes.vertexSize is 24.
        return this.buffer.limit() * 4 / this.attributes.vertexSize;
    }

    @Override
    public FloatBuffer getBuffer()
    {
        // The caller may write through the returned buffer, so the data is marked dirty in
        // advance.
        this.dirty = true;
        return this.buffer;
    }

    @Override
    public VertexAttributes getAttributes()
    {
        return this.attributes;
    }

    @Override
    public void bind(ShaderProgram shader, int[] locations)
    {
        final GL30 gl = Gdx.gl30;
        // Binding the vertex array first makes it record the attribute pointers set next.
        gl.glBindVertexArray(this.bufferHandle);
        bindAttributes(shader, locations);
        // uploadData binds the buffer object itself, so the upload works whether or not
        // bindAttributes rebound it.
        uploadData(gl);

        this.bound = true;
    }

    public final void bindAttributes(ShaderProgram shader, int[] locations)
    {
        // Cached locations are reused only if present and still matching: with null locations each
        // is checked against the shader by alias, otherwise the given array must match in length
        // and values.
        boolean stillValid = this.attributeLocations.size != 0;
        int numAttributes = this.attributes.size();
        if (stillValid)
        {
            if (locations == null)
            {
                for (int i = 0; (stillValid) && (i < numAttributes); i++)
                {
                    stillValid = shader.getAttributeLocation(this.attributes.get(i).alias) == this.attributeLocations.get(i);
                }
            }
            else
            {
                stillValid = locations.length == this.attributeLocations.size;
                for (int i = 0; (stillValid) && (i < numAttributes); i++)
                {
                    stillValid = locations[i] == this.attributeLocations.get(i);
                }
            }
        }

        // On any mismatch the buffer object is bound, old attributes disabled and every pointer
        // rebuilt.
        if (!stillValid)
        {
            // 34962 is GL_ARRAY_BUFFER
            Gdx.gl.glBindBuffer(GL20.GL_ARRAY_BUFFER, this.vboHandle);
            disableAttributes(shader);

            this.attributeLocations.clear();
            for (int i = 0; i < numAttributes; i++)
            {
                final VertexAttribute attribute = this.attributes.get(i);

                // With non-null locations, locations[i] is read for each attribute, so the array
                // needs at least numAttributes entries.
                if (locations == null)
                {
                    this.attributeLocations.add(shader.getAttributeLocation(attribute.alias));
                }
                else
                {
                    this.attributeLocations.add(locations[i]);
                }

                final int location = this.attributeLocations.get(i);
                // A negative location is still recorded, keeping indices aligned with attributes,
                // but is not enabled.
                if (location >= 0)
                {
                    shader.enableVertexAttribute(location);
                    // Stride is the whole vertex size and offset the attribute's byte offset,
                    // giving an interleaved layout.
                    shader.setVertexAttribute(location, attribute.numComponents, attribute.type, attribute.normalized, this.attributes.vertexSize, attribute.offset);
                }
            }
        }
    }

    @Override
    public void unbind(ShaderProgram shader, int[] locations)
    {
        final GL30 gl = Gdx.gl30;
        gl.glBindVertexArray(0);
        // Cleared so later setVertices calls defer their upload to the next bind.
        this.bound = false;
    }

    @Override
    public void invalidate()
    {
        // Replaces both stored GL handles and marks the data dirty so the next bind uploads it
        // again.
        this.vboHandle = Gdx.gl30.glGenBuffer();
        genBuffer();
        this.dirty = true;
    }

    @Override
    public void dispose()
    {
        GL20 gl = Gdx.gl30;
        gl.glBindBuffer(GL20.GL_ARRAY_BUFFER, 0);
        gl.glDeleteBuffer(this.vboHandle);
        this.vboHandle = 0;
        if (this.ownsBuffer)
        {
            BufferUtils.disposeUnsafeByteBuffer(this.byteBuffer);
        }
        // deleteBuffer sets bufferHandle to -1, so a second dispose does not delete the vertex
        // array again.
        deleteBuffer();
    }

    public final void uploadData(GL20 gl)
    {
        if (this.dirty)
        {
            gl.glBindBuffer(GL20.GL_ARRAY_BUFFER, this.vboHandle);
            // Four bytes per float: a float limit of 24 sends 96 bytes, only the filled part.
            this.byteBuffer.limit(this.buffer.limit() * 4);
            gl.glBufferData(GL20.GL_ARRAY_BUFFER, this.byteBuffer.limit(), this.byteBuffer, this.usage);

            this.dirty = false;
        }
    }

    public final void uploadWhileBound()
    {
        if (this.bound)
        {
            Gdx.gl20.glBindBuffer(GL20.GL_ARRAY_BUFFER, this.vboHandle);
            // Sends up to the byte buffer's current limit as left by the last copy or upload.
            Gdx.gl20.glBufferData(GL20.GL_ARRAY_BUFFER, this.byteBuffer.limit(), this.byteBuffer, this.usage);
            dirty = false;
        }
    }


    public final void genBuffer()
    {
        tempIntBuffer.clear();
        Gdx.gl30.glGenVertexArrays(1, tempIntBuffer);
        this.bufferHandle = tempIntBuffer.get();
    }
}
