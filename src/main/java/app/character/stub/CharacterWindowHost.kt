/*
 * Supplies the character module with account data from UserSession and sends dialog and share
 * requests to app screens. characterId and source are recomputed from the session on each read.
 * trackObservable makes sure profile data is loaded before it emits, and the two video editor
 * entry points do nothing.
 */
package app.character.stub

import android.net.Uri
import androidx.fragment.app.FragmentManager
import app.birthday.UserSession
import app.character3.CharacterManagerSupporter
import app.permission.ContextProxy
import cn.sydelia.android.character.BodyTemplateDialogLauncher
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.common.share.ShareData
import com.evneren.lib.app.base.LoadingLifecycleProvider
import com.evneren.lib.app.utils.ImageUrlProvider
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import sharedialog.ShareDialogFragment

/**
 * Account, permission and sharing bridge.
 */
internal class CharacterWindowHost : CharacterManagerSupporter {

    /**
     * This is the cached local path of the profile avatar, or an empty string when getCachePath
     * returns null.
     */
    override val characterId: String
        get() = ImageUrlProvider.getCachePath(UserSession.userProfile?.avatar) ?: ""

    override val source: String
        get() = UserSession.nickname.orEmpty()

    // 已登录但全局缓存里没有用户信息时，异步获取用户信息。
    override val trackObservable: Observable<Unit>
        get() {
            val token = UserSession
            // A fetch happens only for a logged-in session with no cached profile. It runs on the
            // io scheduler, and map {} discards the profile so both branches emit Unit. Logged-out
            // sessions, and sessions with a profile already loaded, get a single Unit at once.
            return if (token.userProfile == null && token.isLoggedIn) {
                token.fetchProfile()
                    .subscribeOn(Schedulers.io())
                    .map {}
            } else {
                Observable.just(Unit)
            }
        }

    override fun openVideoGifCreator(character: CharacterInfo, contextProxy: ContextProxy, lifecycleProvider: LoadingLifecycleProvider<*>, costumeClickCount: Int, sourcePage: String) {
    }

    override fun openPersonalityVideoEditor(character: CharacterInfo, contextProxy: ContextProxy, lifecycleProvider: LoadingLifecycleProvider<*>, costumeClickCount: Int, sourcePage: String) {}

    override fun showPermissionDialog(contextProxy: ContextProxy, fragmentManager: FragmentManager) {
        BodyTemplateDialogLauncher.showBodyTemplateDialog(contextProxy, fragmentManager, requestCode = 1005)
    }

    override fun shareImage(type: String, uri: Uri, title: String, fragmentManager: FragmentManager) {
        // Wraps type, uri and title in ShareData and shows the dialog under the fragment tag
        // share.
        ShareDialogFragment.newInstance(ShareData(type, uri, title)).show(fragmentManager, "share")
    }
}
