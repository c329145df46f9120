package cn.sydelia.android.character.spineaction;

import io.reactivex.j_2;

/**
 * One loader per resource kind, each returning a j_2 instead of a value.
 */
public interface SpineActionDataSource {
    j_2 loadAnimations();

    j_2 loadPreviews();

    j_2 loadCategories();

    j_2 loadTemplates();

    j_2 loadSkins();

    j_2 loadParts();

    j_2 loadEffects();

    j_2 loadSounds();

    j_2 loadActionTabs();

    j_2 loadActions();

    j_2 loadFrames();

}
