/*
 * Wires the character feature into app startup. The constructor takes the editors, providers and
 * cache directory. onPreInit first registers metadata adapters with MetaDataCodec and then
 * publishes each dependency into the global ProviderRegistry. onInit does nothing, so all setup
 * happens in the pre-init phase. Nullable arguments are passed to the registry as given, so a null
 * one is stored or forwarded as null.
 */
package cn.sydelia.android.character

import android.app.Application
import assets.AssetsRepository
import cn.sydelia.android.character.clothing.editor.ClothingEditorCallback
import cn.sydelia.android.character.dynamic.ObviVelCallback
import cn.sydelia.android.character.editor.spdiy.SpCharacterEditorCallback
import cn.sydelia.android.character.editor.spine.SpineEditorView
import cn.sydelia.android.character.spine.factory.SpineCharacterMetaFactory
import cn.sydelia.android.character.utils.BitmapLoader
import cn.sydelia.android.core.module.AppModule
import creation.meta.adapter.MetaDataCodec
import com.evneren.lib.app.utils.FileUtils
import obvivel.ObviVelParser
import app.character.meta.CharacterPartMetaParser
import app.character.meta.SpCharacterMetaParser
import app.provider.ContentFilter
import app.provider.ProviderRegistry
import app.provider.TextProvider
import java.io.File

/**
 * Only the text provider and the two character editors are required. rpDir defaults to
 * FileUtils.getRpDir(), which is evaluated when the module is constructed, not when onPreInit
 * runs.
 */
class CharacterModule(
    private val assetsRepository: AssetsRepository? = null,
    private val dynamicProvider: ObviVelCallback? = null,
    private val characterResProvider: TextProvider,
    private val spdiyCharacterEditorSupporter: SpCharacterEditorCallback,
    private val spineCharacterEditorEditorSupporter: SpineEditorView,
    private val characterUtils: BitmapLoader? = null,
    private val characterConfig: ContentFilter? = null,
    private val clothingEditorSupporter: ClothingEditorCallback? = null,
    private val rpDir: File = FileUtils.getRpDir(),
) : AppModule() {

    override fun onPreInit(app: Application, isMainProcess: Boolean) {
        // Adapters are registered before any provider is published to the registry.
        registerFactories()

        // appConfig, dynamicResource and cacheDir are assigned as properties, while the rest go
        // through setter methods.
        ProviderRegistry.appConfig = assetsRepository
        ProviderRegistry.dynamicResource = dynamicProvider
        ProviderRegistry.setTextProvider(characterResProvider)
        ProviderRegistry.setSpDiyEditor(spdiyCharacterEditorSupporter)
        ProviderRegistry.setSpineEditor(spineCharacterEditorEditorSupporter)
        ProviderRegistry.setQrCodeUtil(characterUtils)
        ProviderRegistry.setContentFilter(characterConfig)
        ProviderRegistry.setSpineClothingEditor(clothingEditorSupporter)
        ProviderRegistry.cacheDir = rpDir
    }

    /**
     * Empty on purpose, because every registration happens earlier in onPreInit.
     */
    override fun onInit(app: Application, isMainProcess: Boolean) = Unit

    /**
     * Each call creates a fresh parser or factory instance and hands it to
     * MetaDataCodec.registerAdapter.
     */
    private fun registerFactories() {
        MetaDataCodec.registerAdapter(SpCharacterMetaParser())
        MetaDataCodec.registerAdapter(SpCharacterMetaParser())
        MetaDataCodec.registerAdapter(CharacterPartMetaParser())
        MetaDataCodec.registerAdapter(ObviVelParser())
        MetaDataCodec.registerAdapter(SpineCharacterMetaFactory())
    }
}
