/*
 * Holds a projection and a transform matrix that are created once and never reassigned, so the
 * getters always return the same instances and changes made through them are shared.
 */
package com.evneren.lib.gdx.utils.framebuffer;

import com.badlogic.gdx.math.Matrix4;

import org.jetbrains.annotations.NotNull;

public final class FrameBufferMatrices {

    @NotNull
    public final Matrix4 projection = new Matrix4();

    @NotNull
    public final Matrix4 transform = new Matrix4();

    @NotNull
    public final Matrix4 getProjection() {
        return this.projection;
    }

    @NotNull
    public final Matrix4 getTransform() {
        return this.transform;
    }

}
