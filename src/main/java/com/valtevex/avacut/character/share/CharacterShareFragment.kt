/*
 * Builds the birth-style character share card, a variant of BaseCharacterShareFragment2 that has
 * its own fixed background drawable and no theme. newInstance stores the character under the
 * "character_data" argument key, and the base class supplies characterData, spineData and
 * getTitleThumbUrl. initView fills the card and is run through refreshPreview. Like every binding
 * access here, it only takes effect between onCreateView and onDestroyView.
 */
package com.valtevex.avacut.character.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.R
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.core.common.LogUtils
import app.character.binding.CharacterCardBornStyleBinding
import app.birthday.UserSession
import app.share.CutTopTransform
import dimen.DimenUtils
import java.util.Locale

class CharacterShareFragment : BaseCharacterShareFragment2() {

    companion object {
        fun newInstance(characterData: CharacterInfo?) = CharacterShareFragment().apply {
            arguments = bundleOf("character_data" to characterData)
        }
    }

    @JvmField
    var binding: CharacterCardBornStyleBinding? = null

    /**
     * The export size is 750 by 1624 dp in pixels, taller than the dialog-style card.
     */
    override val shareConfig: BgSize
        get() = BgSize(
            DimenUtils.dpToPx(750),
            DimenUtils.dpToPx(1624)
        )

    override val pictureView: View?
        get() = binding?.clContent

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CharacterCardBornStyleBinding.inflate(inflater)
        return binding?.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Formats a numeric id as upper-case hex; text that is not a number is kept and only upper-cased.
     */
    fun String?.toUpperHex(): String? {
        // Worked values: "255" gives "ff", returned as "FF"; "-1" gives the two's-complement
        // "ffffffff"; "abc" throws NumberFormatException, which is logged, and comes back as
        // "ABC".
        val hex = try {
            // A null receiver becomes 0, so the result is "0" rather than null.
            Integer.toHexString(this?.toInt() ?: 0)
        } catch (e: Exception) {
            LogUtils.e(e)
            this
        }
        return hex?.uppercase(Locale.ROOT)
    }

    override fun showBackground(bgPath: String) {
        binding?.apply {
            // An empty path falls back to the bundled born-style background.
            ImageLoader.with(vBg)
                .setModel(if (bgPath.isEmpty()) R.drawable.pic_born_style_750_1624 else bgPath)
                .into(vBg)
        }
    }

    fun initView() {
        binding?.apply {
            ImageLoader.with(ivCharacter)
                .setModel(getTitleThumbUrl())
                .setTransformation(CutTopTransform())
                .into(ivCharacter)

            // Loads the default background on every call, so each refreshPreview replaces a custom
            // background set by showBackground.
            ImageLoader.with(vBg)
                .setModel(R.drawable.pic_born_style_750_1624)
                .into(vBg)

            tvCharacterName.text = characterData?.name
            tvGender.text = spineData.gender
            ivCreatorAvatar.setImageURI(UserSession.userProfile?.avatar)
            tvCreatorName.text = UserSession.nickname
            // The three creator views are shown only when logged in, while the avatar and name are
            // filled regardless.
            ivCreatorAvatar.isVisible = AccountProvider.isLoggedIn()
            tvCreatorName.isVisible = AccountProvider.isLoggedIn()
            tvCreatorTitle.isVisible = AccountProvider.isLoggedIn()

            // The character id goes through toUpperHex, so the serial number shows upper-case hex,
            // for example "255" as "FF".
            tvSerialNumber.text = getString(
                R.string.character_serial_number,
                characterData?.characterId.toUpperHex()
            )
            tvBirthday.text = spineData.birthday
            tvRace.text = spineData.personal?.race
        }
    }

    override fun refreshPreview() {
        initView()
    }
}
