package cn.sydelia.android.character.editor.spine;

import io.reactivex.Observable;

/**
 * Both streams are raw Observables; subscribers have to cast what they receive.
 */
public interface SpineStateProvider {
    Observable getEventStream();
    Observable getStateStream();
}
