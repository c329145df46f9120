/*
 * Describes a surface that reports whether it is active and supplies its input processor.
 */
package com.evneren.lib.gdx.multisurface;

import com.badlogic.gdx.InputProcessor;

public interface SurfaceTarget {
    boolean isActive();
    InputProcessor getInputProcessor();
}
