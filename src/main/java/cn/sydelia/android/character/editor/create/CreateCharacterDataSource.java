/*
 * Exposes untyped Observables for body templates and body packages during character creation.
 */
package cn.sydelia.android.character.editor.create;

import io.reactivex.Observable;
public interface CreateCharacterDataSource {
    Observable observeBodyTemplates();
    Observable observeBodyPackages();
}
