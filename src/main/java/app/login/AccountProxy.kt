/*
 * Declares a contract for listing attribute items, showing a character picker, applying a chosen
 * character to a seat and creating fragments by class name. One global slot holds the
 * implementation: ProxyHolder.install stores it, and callers read it through
 * AccountProxy.holder.proxy. Reading proxy before install throws, because the lateinit field has
 * no default value.
 */
package app.login

import android.view.View
import androidx.fragment.app.Fragment
import app.character.like.AvaAttributeItem
import app.permission.ContextProxy
import app.video.api.VideoWorkInfo
import cn.sydelia.android.character.select.data.CharacterInfo

interface AccountProxy {
    companion object {
        val holder = ProxyHolder
    }

    object ProxyHolder {

        lateinit var proxy: AccountProxy

        fun install(proxy: AccountProxy) {
            this.proxy = proxy
        }
    }

    fun listItems(s: String?): List<AvaAttributeItem>

    fun showCharacterPicker(
        context: ContextProxy,
        tab: String?,
        videoInfo: VideoWorkInfo,
        icon: View?,
        source: Int,
        seat: Int,
        characters: List<VideoWorkInfo>
    )

    fun applyCharacter(
        context: ContextProxy,
        characterInfo: CharacterInfo,
        seat: Int
    )

    fun createFragment(className: String): Fragment
}
