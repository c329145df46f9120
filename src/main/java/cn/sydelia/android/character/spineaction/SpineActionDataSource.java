package cn.sydelia.android.character.spineaction;

import io.reactivex.Observable;
/**
 * One loader per resource kind, each returning a Observable instead of a value.
 */
public interface SpineActionDataSource {
    Observable loadAnimations();

    Observable loadPreviews();

    Observable loadCategories();

    Observable loadTemplates();

    Observable loadSkins();

    Observable loadParts();

    Observable loadEffects();

    Observable loadSounds();

    Observable loadActionTabs();

    Observable loadActions();

    Observable loadFrames();

}
