/*
 * Builds the simple character share card. newInstance stores the character in the arguments, and
 * onCreateView inflates and keeps the binding. The base class's refreshPreview and showBackground
 * hooks then fill the card with account and character data and a background image. The content
 * view and a fixed 750 by 879 dp size go to the base class through pictureView and shareConfig.
 */
package com.valtevex.avacut.character.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.character.binding.CharacterCardSimpleBinding
import app.character3.CharacterManagerSupporter
import cn.sydelia.android.character.editor.spine.data.CharacterAttribute
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.R
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.component.account.AccountProvider
import dimen.DimenUtils

open class SimpleShareFragment : BaseCharacterShareFragment2() {
    private var binding: CharacterCardSimpleBinding? = null
    override val pictureView: View?
        get() = binding?.ssvContent

    override val shareConfig: BgSize
        get() = BgSize(
            DimenUtils.dpToPx(750),
            DimenUtils.dpToPx(879)
        )

    /**
     * Hands out the binding to callers and subclasses. It is null until onCreateView has run.
     */
    fun getViewBinding(): CharacterCardSimpleBinding? {
        return binding
    }

    /**
     * The creator row shows only when logged in. Missing character data gives an empty name and no
     * NFT flag, since isNft must equal 1, and missing spine data uses
     * CharacterAttribute.createDefault(). Returns quietly before the view exists.
     */
    fun updateShareView() {
        val binding = this.binding ?: return
        binding.ssvContent.setCreatorVisible(AccountProvider.isLoggedIn())
        binding.ssvContent.bindData(
            userAvatar = CharacterManagerSupporter.proxy.characterId.orEmpty(),
            userName = CharacterManagerSupporter.proxy.source,
            characterThumb = getTitleThumbUrl().orEmpty(),
            characterName = characterData?.name.orEmpty(),
            attribute = spineData ?: CharacterAttribute.createDefault(),
            needNft = characterData?.isNft == 1
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return CharacterCardSimpleBinding.inflate(inflater, container, false).apply {
            binding = this
        }.root
    }

    /**
     * An empty bgPath means no custom image, so the bundled simple_share_bg_1 resource id becomes
     * the model. Otherwise the path string is loaded.
     */
    override fun showBackground(bgPath: String) {
        val binding = this.binding ?: return
        ImageLoader.with(binding.ssvContent.binding.bg)
            .setModel(bgPath.ifEmpty { R.drawable.simple_share_bg_1 })
            .into(binding.ssvContent.binding.bg)
    }

    override fun refreshPreview() {
        updateShareView()
    }

    companion object {
        fun newInstance(characterInfo: CharacterInfo): SimpleShareFragment {
            return SimpleShareFragment().apply {
                arguments = bundleOf("character_data" to characterInfo)
            }
        }
    }
}
