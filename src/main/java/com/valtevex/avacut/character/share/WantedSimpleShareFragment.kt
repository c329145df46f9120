/*
 * Fills a character share card held in shareView, following the same flow as the other share
 * fragments here. newInstance puts the character into the arguments, and onCreateView keeps the
 * binding. refreshPreview and showBackground, called through the base class, bind the data and
 * load the background. The view and a 750 by 1226 dp size go to the base class as pictureView and
 * shareConfig.
 */
package com.valtevex.avacut.character.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.character.binding.CharacterCardWantedSimpleBinding
import app.character3.CharacterManagerSupporter
import cn.sydelia.android.character.editor.spine.data.CharacterAttribute
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.R
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.component.account.AccountProvider
import dimen.DimenUtils

class WantedSimpleShareFragment : BaseCharacterShareFragment2() {
    private var binding: CharacterCardWantedSimpleBinding? = null
    override val pictureView: View?
        get() = binding?.shareView

    override val shareConfig: BgSize
        get() = BgSize(
            DimenUtils.dpToPx(750),
            DimenUtils.dpToPx(1226)
        )

    /**
     * Returns quietly before the view exists. Unlike the other cards, this one sets visibility
     * directly on the nested groupCreator view, which is GONE when logged out. The fallbacks are
     * an empty name, an NFT badge only when isNft equals 1, and a default attribute when spine
     * data is missing.
     */
    fun updateShareView() {
        val binding = this.binding ?: return
        binding.shareView.binding.groupCreator.visibility =
            if (AccountProvider.isLoggedIn()) View.VISIBLE else View.GONE
        binding.shareView.bind(
            userAvatar = CharacterManagerSupporter.proxy.characterId.orEmpty(),
            userName = CharacterManagerSupporter.proxy.source,
            characterThumb = getTitleThumbUrl().orEmpty(),
            characterName = characterData?.name.orEmpty(),
            attribute = spineData ?: CharacterAttribute.createDefault(),
            showNft = characterData?.isNft == 1
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return CharacterCardWantedSimpleBinding.inflate(inflater, container, false).apply {
            binding = this
        }.root
    }

    /**
     * An empty path loads the bundled bg_character_share_simple_wanted drawable. Otherwise the
     * path string is the model.
     */
    override fun showBackground(bgPath: String) {
        val binding = this.binding ?: return
        ImageLoader.with(binding.shareView.binding.bg)
            .setModel(
                bgPath.ifEmpty {
                    R.drawable.bg_character_share_simple_wanted
                }
            )
            .into(binding.shareView.binding.bg)
    }

    override fun refreshPreview() {
        updateShareView()
    }

    companion object {
        /**
         * Only "character_data" is stored. This card has a single look, so there is no style key.
         */
        fun newInstance(characterInfo: CharacterInfo): WantedSimpleShareFragment {
            return WantedSimpleShareFragment().apply {
                arguments = bundleOf("character_data" to characterInfo)
            }
        }
    }
}
