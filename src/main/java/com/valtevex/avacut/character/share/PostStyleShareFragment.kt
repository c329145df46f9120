/*
 * Builds a poster-style character share card in one of three looks, picked by the "style" argument
 * that newInstance stores next to the character data. onCreateView inflates and keeps the binding,
 * and onViewCreated then restyles the card for styles 2 and 3. The base class's refreshPreview and
 * showBackground hooks fill the card: updateShareView binds account, character and attribute data,
 * and showBackground loads either the given path or the style's own default drawable. The content
 * view and a fixed 750 by 1624 dp size go to the base class through pictureView and shareConfig.
 */
package com.valtevex.avacut.character.share

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.character.binding.CharacterCardPostStyleBinding
import app.character3.CharacterManagerSupporter
import cn.sydelia.android.character.editor.spine.data.CharacterAttribute
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.R
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.component.account.AccountProvider
import dimen.DimenUtils

open class PostStyleShareFragment : BaseCharacterShareFragment2() {
    /**
     * Set in onCreateView. Every method that touches the card reads it and returns early while it
     * is null, so a call made before the view exists does nothing.
     */
    private var binding: CharacterCardPostStyleBinding? = null
    override val pictureView: View?
        get() = binding?.ssvContent
    override val shareConfig: BgSize
        get() = BgSize(
            DimenUtils.dpToPx(750),
            DimenUtils.dpToPx(1624)
        )

    /**
     * The creator row shows only for a logged-in account. Null character data gives an empty name
     * and no NFT badge, because isNft must equal 1. Missing spine data falls back to
     * CharacterAttribute.createDefault(), so the card can be bound before everything has loaded.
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
            showNft = characterData?.isNft == 1
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return CharacterCardPostStyleBinding.inflate(inflater, container, false).apply {
            binding = this
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getInt yields 0 for a missing key, so the fallback 1 applies only when arguments
        // itself is null. A 0, or any value other than 2 and 3, leaves the layout's default look
        // untouched.
        val style = arguments?.getInt("style") ?: 1
        // Style 1 keeps the layout's default look
        when (style) {
            2 -> {
                // Passes the style-2 background, base, title and code drawables plus five colours.
                // Keep the background here in step with the drawable that showBackground picks for
                // style 2.
                binding?.ssvContent?.applyStyle(
                    R.drawable.character_share_post_pic_bg_02,
                    R.drawable.character_share_post_pic_basic_02,
                    R.drawable.character_share_post_pic_title_02,
                    R.drawable.character_share_post_pic_code2,
                    0xFFFFD02B.toInt(),
                    Color.WHITE,
                    Color.WHITE,
                    0x808E0931.toInt(),
                    0x4C15131F.toInt()
                )
            }
            3 -> {
                binding?.ssvContent?.applyStyle(
                    R.drawable.character_share_post_pic_bg_03,
                    R.drawable.character_share_post_pic_basic_03,
                    R.drawable.character_share_post_pic_title_03,
                    R.drawable.character_share_post_pic_code03,
                    0xFFFFE822.toInt(),
                    Color.WHITE,
                    Color.WHITE,
                    0x80000000.toInt(),
                    0x4C15131F.toInt()
                )
            }
        }
    }

    /**
     * Reads the same style key as onViewCreated, so the fallback background matches the applied
     * look.
     */
    override fun showBackground(bgPath: String) {
        val binding = this.binding ?: return
        val style = arguments?.getInt("style") ?: 1
        // An empty bgPath means no custom background, so the style's bundled drawable is loaded
        // instead. For example, style 3 with "" loads character_share_post_pic_bg_03, while style
        // 0 or 1 gets bg_01. The model is therefore either a path string or a drawable resource
        // id.
        ImageLoader.with(binding.ssvContent.binding.bg)
            .setModel(
                bgPath.ifEmpty {
                    when (style) {
                        2 -> R.drawable.character_share_post_pic_bg_02
                        3 -> R.drawable.character_share_post_pic_bg_03
                        else -> R.drawable.character_share_post_pic_bg_01
                    }
                }
            )
            .into(binding.ssvContent.binding.bg)
    }

    override fun refreshPreview() {
        updateShareView()
    }

    companion object {
        fun createStyleOne(characterInfo: CharacterInfo): PostStyleShareFragment {
            return newInstance(characterInfo, 1)
        }

        fun createStyleTwo(characterInfo: CharacterInfo): PostStyleShareFragment {
            return newInstance(characterInfo, 2)
        }

        fun createStyleThree(characterInfo: CharacterInfo): PostStyleShareFragment {
            return newInstance(characterInfo, 3)
        }

        /**
         * The look is stored under "style", which onViewCreated and showBackground read back. The
         * character is stored under "character_data".
         */
        fun newInstance(characterInfo: CharacterInfo, style: Int): PostStyleShareFragment {
            return PostStyleShareFragment().apply {
                arguments = bundleOf(
                    "character_data" to characterInfo,
                    "style" to style
                )
            }
        }
    }
}
