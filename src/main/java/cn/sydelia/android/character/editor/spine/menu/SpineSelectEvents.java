/*
 * Select and close events as raw-typed Observables, so subscribers receive untyped items.
 */
package cn.sydelia.android.character.editor.spine.menu;

import io.reactivex.Observable;
public interface SpineSelectEvents {

    Observable observeSelect();

    Observable observeClose();
}
