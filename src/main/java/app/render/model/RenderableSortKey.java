/*
 * Pairs a libGDX GL texture with optional filter and wrap settings and gives the pair an ordering,
 * an equality and a hash. The fields are public and mutable: set and copyFrom overwrite all five
 * at once, and the constructors taking a texture route through set. compareTo, equals and hashCode
 * each read the current fields, so a key must not change while it sits in a sorted or hashed
 * collection.
 */
package app.render.model;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.GLTexture;

/**
 * Orders and hashes renderables by their glTarget and texture handle, then by filter and wrap
 * settings; null fields count as 0.
 */
public class RenderableSortKey<T extends GLTexture> implements Comparable<RenderableSortKey<T>> {
    /**
     * The no-argument constructor leaves this and all four settings null, a valid state for every
     * method here.
     */
    public T renderable = null;
    public Texture.TextureFilter minFilter;
    public Texture.TextureFilter magFilter;
    public Texture.TextureWrap uWrap;
    public Texture.TextureWrap vWrap;

    public RenderableSortKey() {
    }

    public RenderableSortKey(T renderable) {
        // Leaves all four settings null, so two keys built this way from textures with equal
        // target and handle compare as 0.
        this(renderable, null, null, null, null);
    }

    public RenderableSortKey(T renderable,
                             Texture.TextureFilter minFilter, Texture.TextureFilter magFilter, Texture.TextureWrap uWrap,
                             Texture.TextureWrap vWrap)
    {
        set(renderable, minFilter, magFilter, uWrap, vWrap);
    }

    @Override
    public int compareTo(RenderableSortKey o) {
        // Identity shortcut; the remaining checks would also yield 0.
        if (o == this) { return 0; }
        int thisTarget = renderable == null ? 0 : renderable.glTarget, otherTarget = o.renderable == null ? 0 : o.renderable.glTarget;
        if (thisTarget != otherTarget) {
            // The sign of the difference decides order: target 5 against target 7 gives -2,
            // placing this key first.
            return thisTarget - otherTarget;
        }
        int thisHandle = renderable == null ? 0 : renderable.getTextureObjectHandle(), otherHandle = o.renderable == null ? 0 : o.renderable.getTextureObjectHandle();
        if (thisHandle != otherHandle) {
            return thisHandle - otherHandle;
        }
        // Enum identity check first, so equal settings, including both null, fall through to the
        // next field.
        if (minFilter != o.minFilter) {
            return (minFilter == null ? 0 : minFilter.getGLEnum()) - (o.minFilter == null ? 0 : o.minFilter.getGLEnum());
        }
        if (magFilter != o.magFilter) {
            return (magFilter == null ? 0 : magFilter.getGLEnum()) - (o.magFilter == null ? 0 : o.magFilter.getGLEnum());
        }
        if (uWrap != o.uWrap) {
            return (uWrap == null ? 0 : uWrap.getGLEnum()) - (o.uWrap == null ? 0 : o.uWrap.getGLEnum());
        }
        if (vWrap != o.vWrap) {
            return (vWrap == null ? 0 : vWrap.getGLEnum()) - (o.vWrap == null ? 0 : o.vWrap.getGLEnum());
        }
        // Reached only when target, handle and all four settings match.
        return 0;
    }

    public void set(T renderable, Texture.TextureFilter minFilter, Texture.TextureFilter magFilter,
                    Texture.TextureWrap uWrap, Texture.TextureWrap vWrap)
    {
        this.renderable = renderable;
        this.minFilter = minFilter;
        this.magFilter = magFilter;
        this.uWrap = uWrap;
        this.vWrap = vWrap;
    }

    public void copyFrom(RenderableSortKey<T> other) {
        // Copies references, so both keys then share the same texture object.
        this.renderable = other.renderable;
        this.minFilter = other.minFilter;
        this.magFilter = other.magFilter;
        this.uWrap = other.uWrap;
        this.vWrap = other.vWrap;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) { return false; }
        if (obj == this) { return true; }
        if (!(obj instanceof RenderableSortKey)) { return false; }
        RenderableSortKey<?> other = (RenderableSortKey<?>) obj;
        // Needs the same renderable instance, while compareTo and hashCode use only its glTarget and
        // texture handle.
        return other.renderable == renderable && other.minFilter == minFilter && other.magFilter == magFilter && other.uWrap == uWrap
                && other.vWrap == vWrap;
    }

    @Override
    public int hashCode() {
        final int prime = 811;
        long result = 0;

        // Each step multiplies by 811 and adds a field; glTarget 1 and handle 2 with all other
        // fields null give 813 * 811^4 before folding.
        result = prime * result + ((renderable == null) ? 0 : (renderable.glTarget));
        result = prime * result + ((renderable == null) ? 0 : (renderable.getTextureObjectHandle()));
        result = prime * result + ((minFilter == null) ? 0 : (minFilter.getGLEnum()));
        result = prime * result + ((magFilter == null) ? 0 : (magFilter.getGLEnum()));
        result = prime * result + ((uWrap == null) ? 0 : (uWrap.getGLEnum()));
        result = prime * result + ((vWrap == null) ? 0 : (vWrap.getGLEnum()));
        // Folds the 64-bit sum into an int by XORing its upper 32 bits onto the lower ones before
        // the cast drops the top half.
        return (int) (result >> 32 ^ result);
    }
}
