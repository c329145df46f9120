package com.evneren.lib.gdx.multisurface;

import i4.m_2;

/**
 * A surface with its own input processor and a flag telling whether it is active.
 */
public interface SurfaceTarget {
    boolean isActive();
    m_2 getInputProcessor();
}
