package impl;

import render.CharacterLayout;

/**
 * The layout a character drawable starts with: the 512 by 512 canvas fitted into the bounds and
 * centred (see {@link CharacterLayout}); the editors move and scale it from there.
 */
public class DefaultLayout extends CharacterLayout {
}
