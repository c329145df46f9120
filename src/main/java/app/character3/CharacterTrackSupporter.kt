/*
 * Declares tracking callbacks for character page, selection, reset, gallery, share and save
 * events, reached through a lateinit proxy that CharacterModule assigns.
 */
package app.character3

interface CharacterTrackSupporter {

    fun onCharacterPageEnter()

    fun onCharacterPageExit()

    fun onCharacterSelected(id: String)

    fun onCharacterReset()

    fun onCharacterGalleryOpen(id: String)

    fun onGalleryClose()

    fun onClickCharacterGalleryShare(entryId: String? = null)

    fun onCharacterSaved()

    companion object ProxyHolder {
        lateinit var proxy: CharacterTrackSupporter
    }
}
