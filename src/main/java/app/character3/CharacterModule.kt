/*
 * Installs the supplied implementations as the global proxies of CharacterManagerSupporter and
 * CharacterTrackSupporter; onInit does nothing.
 */
package app.character3

import android.app.Application
import cn.sydelia.android.core.module.AppModule

class CharacterModule(
    private val characterManagerSupporter: CharacterManagerSupporter,
    private val characterManagerTrackSupporter: CharacterTrackSupporter
) : AppModule() {

    override fun onPreInit(app: Application, debugging: Boolean) {
        // Both proxies are lateinit, so any read before this runs throws.
        CharacterManagerSupporter.proxy = characterManagerSupporter
        CharacterTrackSupporter.proxy = characterManagerTrackSupporter
    }

    override fun onInit(app: Application, debugging: Boolean) {
    }
}
