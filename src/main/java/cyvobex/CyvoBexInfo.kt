/*
 * Describes one dialogue line: its text, optional extra strings, and who speaks it, with avaType
 * choosing how the speaker is shown. The companion factories give each speaker kind a fixed
 * avaType, and the is* checks test that same code. A line from createCustom passes isCustomAvatar,
 * one from createNarrator passes isNarrator, and both createZero and createKuma pass
 * isPresetAvatar.
 */
package cyvobex

import com.valtevex.avakuma.walk.R
import app.square.support.SupportHolder

/**
 * The avaType codes are 0 preset, 1 or 4 custom, 2 narrator and 3 self; any other value matches
 * none of the checks below.
 */
data class CyvoBexInfo(
    var text: String?,
    var avaImg: String?,
    var avaRes: Int?,
    var avaType: Int,
    var avaName: String?,
    var userAvatar: String? = null,
    var specialText: List<String>? = null,
) {
    fun isSelfAvatar(): Boolean {
        return avaType == 3
    }

    fun isPresetAvatar(): Boolean {
        return avaType == 0
    }

    fun isNarrator(): Boolean {
        return avaType == 2
    }

    fun isCustomAvatar(): Boolean {
        return avaType == 1 || avaType == 4
    }

    companion object {
        /**
         * Preset speakers carry a drawable resource and a fixed name, with no image string.
         */
        fun createZero(text: String?, specialText: List<String>? = null): CyvoBexInfo {
            return CyvoBexInfo(
                text = text,
                avaType = 0,
                avaImg = null,
                avaRes = R.drawable.pic_zero,
                avaName = "Zero",
                specialText = specialText,
            )
        }

        fun createKuma(text: String?, specialText: List<String>? = null): CyvoBexInfo {
            return CyvoBexInfo(
                text = text,
                avaType = 0,
                avaRes = R.drawable.pic_kuma,
                avaImg = null,
                avaName = "Kuma",
                specialText = specialText,
            )
        }

        /**
         * Narrator lines carry no image or resource and an empty name.
         */
        fun createNarrator(text: String?, specialText: List<String>? = null): CyvoBexInfo {
            return CyvoBexInfo(
                text = text,
                avaType = 2,
                avaImg = null,
                avaRes = null,
                avaName = "",
                specialText = specialText,
            )
        }

        /**
         * Name and avatar are read once from SupportHolder.getUserInfo() when the line is created;
         * if it returns null, both stay null.
         */
        fun createSelf(text: String?, specialText: List<String>? = null): CyvoBexInfo {
            val userInfo = SupportHolder.getUserInfo()
            return CyvoBexInfo(
                text = text,
                avaType = 3,
                avaImg = null,
                avaRes = null,
                avaName = userInfo?.nickname,
                userAvatar = userInfo?.avatar,
                specialText = specialText,
            )
        }

        fun createCustom(text: String?, avaImg: String?, avaName: String?, specialText: List<String>? = null): CyvoBexInfo {
            return CyvoBexInfo(
                text = text,
                avaType = 1,
                avaImg = avaImg,
                avaRes = null,
                avaName = avaName,
                specialText = specialText,
            )
        }
    }
}
