/*
 * Implements the account hooks the app calls into. It turns a JSON string of profile attribute
 * values into a display list, using the ordered field layout in the ava/profile.json asset. It
 * also opens the profile screen for a character and opens the video reader seeded with works
 * already loaded. It supplies UserPostsFragment as the posts tab for a user. The class holds no
 * state of its own apart from the config cache field.
 */
package com.valtevex.avacut.init.account

import android.view.View
import androidx.fragment.app.Fragment
import app.birthday.UserSession
import app.character.like.AvaAttributeItem
import app.error.ErrorReportDispatcher
import app.login.AccountProxy
import app.navigation.Navigator
import app.permission.ContextProxy
import app.util.AppContext
import app.video.api.VideoWorkInfo
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.profile.AvaProfileActivity
import com.valtevex.avacut.character.profile.ProfileAttributeData
import com.valtevex.avacut.video.reader.data.VideoReaderItem
import com.valtevex.avacut.video.works.WorkReaderListProvider
import com.google.gson.JsonObject
import com.evneren.lib.core.common.LogUtils
import json.fromJsonReader
import json.fromJsonString

class ProfileEntryProvider : AccountProxy {
    // Never assigned here, so ava/profile.json is parsed on every call
    private var cachedProfileConfig: ProfileAttributeData? = null

    override fun listItems(json: String?): List<AvaAttributeItem> {
        // Any exception while reading the asset or parsing the config is logged, reported and
        // turned into an empty list, so callers never see a throw from here.
        return try {
            val config = cachedProfileConfig
                ?: AppContext.getApplication().assets.open("ava/profile.json").reader().use { it.fromJsonReader(ProfileAttributeData::class.java) }
                ?: return emptyList()
            // If parsing the caller's JSON gives null, nothing is shown, even though the config
            // was loaded.
            val attributeMap = json.fromJsonString(JsonObject::class.java) ?: return emptyList()
            // Values are looked up as attributeMap[classify.id][attributeId], so {"k":{"a":"x"}}
            // fills field "a" under classify "k" with "x". Fields left null or empty are dropped,
            // and the output follows the config's order.
            config.attributes.asSequence()
                .flatMap { classify ->
                    classify.fields?.asSequence()?.onEach {
                        // This per-field catch covers values that cannot be read as a string. The
                        // field then keeps the value it had from the config, and the other fields
                        // are still processed.
                        try {
                            // The sequence is lazy, so this assignment to the config's field
                            // object runs during toList(), just before the same element reaches
                            // the filter.
                            it.value = attributeMap[classify.id]?.asJsonObject?.get(it.attributeId)?.asString
                        } catch (_: Exception) {
                        }
                    } ?: emptySequence()
                }
                .filter { !it.value.isNullOrEmpty() }
                .map { field -> AvaAttributeItem(field.attributeId, field.title, field.value) }
                .toList()
        } catch (e: Exception) {
            LogUtils.e(e)
            ErrorReportDispatcher.report(e)
            emptyList()
        }
    }

    override fun applyCharacter(contextProxy: ContextProxy, character: CharacterInfo, style: Int) {
        AvaProfileActivity.start(contextProxy, character, style)
    }

    override fun showCharacterPicker(contextProxy: ContextProxy, userId: String?, item: VideoWorkInfo, view: View?, maxPageCount: Int, pageStartNumber: Int, loadedList: List<VideoWorkInfo>) {
        // The reader opens at item.videoId. Already-loaded works are passed by id only (videoInfo
        // = null), with the page arguments forwarded unchanged.
        Navigator.get().openVideoReader(
            owner = contextProxy,
            videoId = item.videoId,
            coverView = view,
            // Query type 1 for the signed-in user's own works, 2 otherwise
            listProvider = WorkReaderListProvider.Factory(
                if (UserSession.let { it.isLoggedIn && (it.userId == userId || userId.isNullOrEmpty()) }) 1 else 2,
                userId,
                0,
                maxPageCount,
                pageStartNumber,
                loadedList.map { loaded ->
                    VideoReaderItem(
                        videoId = loaded.videoId,
                        videoInfo = null
                    )
                }.toCollection(ArrayList())
            )
        )
    }

    /**
     * The userId becomes the fragment's "extra_user_id" argument.
     */
    override fun createFragment(userId: String): Fragment {
        return UserPostsFragment.newInstance(userId)
    }
}
