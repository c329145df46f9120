/*
 * Builds upload file names and full remote paths for character assets. Every file name embeds the
 * app version from AppInfo and the account token from AccountProvider, then the caller's seed and
 * suffix. The path methods put baseUrl, read from UploadManager2, in front of a folder under
 * app/characters/ and the given filename. Several methods produce the same format, for example
 * shortenText and unescapeText, and capitalizeText and appendSuffix.
 */
package app.character.stub

import naming.NameGenerator
import app.provider.TextProvider
import app.util.AppInfo
import com.valtevex.avacut.upload.UploadManager2
import com.evneren.lib.app.component.account.AccountProvider

/**
 * Generates resource names/paths for character files.
 */
internal class CharacterAssetPaths : TextProvider {

    companion object {
        /**
         * This is the folder for title files, which normalizeText places between baseUrl and the
         * filename.
         */
        private const val titlesPath = "app/characters/titles/"
    }

    /**
     * With version 1.2, token abc, seed 7 and suffix .png, this gives
     * sp_card_android_1.2_abc_7.png. The suffix is appended as given, so it must include its own
     * dot.
     */
    override fun stripText(randomSeed: String, mediaSuffix: String): String {
        return "sp_card_android_${AppInfo.versionName}_${AccountProvider.getToken()}_${randomSeed}${mediaSuffix}"
    }

    override fun cleanText(face: String): String {
        // Unlike the other name builders, this returns a full path under baseUrl/clothing/images/.
        // It ends with the value of NameGenerator.generate() followed by .png.
        return "${baseUrl}clothing/images/${AccountProvider.getToken()}_${face}_${NameGenerator.generate()}.png"
    }

    override fun normalizeText(filename: String): String {
        return baseUrl + titlesPath + filename
    }

    override fun formatName(filename: String): String {
        return baseUrl + "app/characters/avatar/$filename"
    }

    override fun escapeText(filename: String): String {
        return baseUrl + "app/characters/cards/$filename"
    }

    override fun shortenText(filename: String): String {
        return baseUrl + "app/characters/jsons/$filename"
    }

    override fun appendSuffix(isHead: Boolean, randomSeed: String): String {
        return "spine_character_android_${AppInfo.versionName}_${AccountProvider.getToken()}_${randomSeed}.json"
    }

    override fun unescapeText(filename: String): String {
        return baseUrl + "app/characters/jsons/$filename"
    }

    override fun capitalizeText(randomSeed: String): String {
        return "spine_character_android_${AppInfo.versionName}_${AccountProvider.getToken()}_${randomSeed}.json"
    }

    override fun mergeText(randomSeed: String, mediaSuffix: String): String {
        return "spine_thumb_android_${AppInfo.versionName}_${AccountProvider.getToken()}_${randomSeed}${mediaSuffix}"
    }

    override fun formatWithFlags(isHead: Boolean, randomSeed: String, mediaSuffix: String): String {
        // isHead picks the prefix: true gives sp_thumb_android_..., and false gives
        // q_thumb_android_....
        return "${(if(isHead) "sp_" else "q_")}thumb_android_${AppInfo.versionName}_${AccountProvider.getToken()}_${randomSeed}${mediaSuffix}"
    }

    override fun decorateText(isHead: Boolean, randomSeed: String, mediaSuffix: String): String {
        return "spine_avatar_android_${AppInfo.versionName}_${AccountProvider.getToken()}_${randomSeed}${mediaSuffix}"
    }

    override fun joinPaths(randomSeed: String, mediaSuffix: String): String {
        return "spine_avatar_android_${AppInfo.versionName}_${AccountProvider.getToken()}_${randomSeed}${mediaSuffix}"
    }

    /**
     * This is read from UploadManager2 on every access, so a changed prefix applies to later calls
     * without rebuilding this object. The path methods join it directly to app/..., with no
     * separator added.
     */
    val baseUrl: String
        get() = UploadManager2.uploadPathPrefix
}
