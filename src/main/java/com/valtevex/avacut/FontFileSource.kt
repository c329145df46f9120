/*
 * Points the GDX font lookup at FileUtils' font directory. getFontDir returns the
 * CloudCuYuanGBT.ttf file inside it, and getFontFile resolves any other name there. clearCache
 * unzips the bundled font archive from the app assets into that directory.
 */
package com.valtevex.avacut

import app.util.AppContext
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.core.common.ZipUtils
import com.evneren.lib.gdx.GameGlobals
import java.io.File
import java.io.IOException

class FontFileSource : GameGlobals.FontFileFactory {
    val localFontsDir: File = FileUtils.getFontDir()

    override fun getFontDir(): File {
        return File(localFontsDir, "CloudCuYuanGBT.ttf")
    }

    override fun getFontFile(name: String): File {
        return File(localFontsDir, name.toString())
    }

    @Throws(IOException::class)
    override fun clearCache() {
        // Throws IOException when the asset can't be opened or unpacked.
        ZipUtils.unzip(
            AppContext.getApplication().assets.open("fonts/CloudCuYuanGBT.zip"),
            localFontsDir
        )
    }
}
