/*
 * Declares what the character code reads from outside: a tracking observable, the current
 * character id and source, a permission dialog, personality video and GIF editors, and image
 * sharing. Callers reach the one implementation through the lateinit proxy in the companion, which
 * CharacterModule assigns during pre-init.
 */
package app.character3

import android.net.Uri
import androidx.fragment.app.FragmentManager
import app.permission.ContextProxy
import cn.sydelia.android.character.select.data.CharacterInfo
import com.evneren.lib.app.base.LoadingLifecycleProvider
import io.reactivex.Observable

interface CharacterManagerSupporter {

    val trackObservable: Observable<*>

    val characterId: String?

    val source: String

    fun showPermissionDialog(
        contextProxy: ContextProxy,
        fragmentManager: FragmentManager
    )

    fun openPersonalityVideoEditor(
        characterInfo: CharacterInfo,
        contextProxy: ContextProxy,
        lifecycleProvider: LoadingLifecycleProvider<*>,
        type: Int = 0,
        from: String = "ava"
    )

    fun openVideoGifCreator(
        characterInfo: CharacterInfo,
        contextProxy: ContextProxy,
        lifecycleProvider: LoadingLifecycleProvider<*>,
        type: Int = 0,
        from: String = "ava"
    )

    fun shareImage(
        entryId: String,
        uri: Uri,
        shareUrl: String,
        fragmentManager: FragmentManager
    )

    companion object ProxyHolder {
        // Reading this before it is assigned throws UninitializedPropertyAccessException.
        lateinit var proxy: CharacterManagerSupporter
    }
}
