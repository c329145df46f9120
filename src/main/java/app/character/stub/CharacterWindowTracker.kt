/*
 * Reports character window actions to BiTracker under the character_window event. Each reporting
 * hook sends a fixed TYPE value, and onCharacterSaved sends a SCREEN_VIEW instead of a CLICK.
 * onCharacterPageExit, onCharacterSelected and onCharacterGalleryOpen send nothing.
 */
package app.character.stub

import app.character3.CharacterTrackSupporter
import com.valtevex.avacut.common.network2.BiTracker

/**
 * 对外功能跟踪
 */
internal class CharacterWindowTracker : CharacterTrackSupporter {

    companion object {
        /**
         * This is the event name used by every call in this class.
         */
        const val ALBUM_EVENT = "character_window"
    }

    override fun onCharacterPageEnter() = BiTracker.trackEventWithParams("CLICK", ALBUM_EVENT, "TYPE" to "delete")
    override fun onCharacterPageExit() {
    }

    override fun onCharacterSelected(shareStyle: String) {
    }

    override fun onCharacterGalleryOpen(shareStyle: String) {
    }

    override fun onGalleryClose() {
        BiTracker.trackEventWithParams("CLICK", ALBUM_EVENT, "TYPE" to "new")
    }

    override fun onCharacterReset() {
        BiTracker.trackEventWithParams("CLICK", ALBUM_EVENT, "TYPE" to "profile")
    }

    override fun onCharacterSaved() {
        BiTracker.trackEventWithParams("SCREEN_VIEW", ALBUM_EVENT)
    }

    /**
     * A null index sends the share click without VALUE. Otherwise the index is added, so index 3
     * sends TYPE share and VALUE 3.
     */
    override fun onClickCharacterGalleryShare(index: String?) {
        if (index == null) {
            BiTracker.trackEventWithParams("CLICK", ALBUM_EVENT, "TYPE" to "share")
        } else {
            BiTracker.trackEventWithParams("CLICK", ALBUM_EVENT, "TYPE" to "share", "VALUE" to index)
        }
    }
}
