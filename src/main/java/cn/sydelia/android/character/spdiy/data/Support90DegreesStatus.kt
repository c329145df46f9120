/*
 * Works out, from a list of CharacterPartBean, whether the parts in categories "1", "2" and "3"
 * can be shown at a 90-degree turn, and turns any missing parts into a user-facing message. `by`
 * builds the three flags in one pass. `isSupport` and `getNotSupportReason` only read them.
 */
package cn.sydelia.android.character.spdiy.data

import android.text.TextUtils
import cn.sydelia.android.character.editor.spdiy.data.CharacterPartBean
import java.io.Serializable

data class Support90DegreesStatus(
    @JvmField var isSupport90DegreesByHair: Boolean = false,
    @JvmField var isSupport90DegreesByFace: Boolean = false,
    @JvmField var isSupport90DegreesByPhiz: Boolean = false,
) : Serializable {

    companion object {
        @JvmStatic
        fun by(characterPartBeans: List<CharacterPartBean>): Support90DegreesStatus {
            var hair = false
            var face = false
            var phiz = false
            for (bean in characterPartBeans) {
                val dataUp = !TextUtils.isEmpty(bean.turnRightSide) && bean.dataRightSide != null
                // Category "1" is ORed, so one qualifying bean is enough. "2" and "3" are
                // overwritten, so the last bean of that category decides. Other categories are
                // ignored.
                when (bean.category) {
                    "1" -> hair = hair || dataUp
                    "2" -> face = dataUp
                    "3" -> phiz = dataUp
                }
            }
            return Support90DegreesStatus(hair, face, phiz)
        }
    }

    fun isSupport(): Boolean {
        return isSupport90DegreesByHair && isSupport90DegreesByFace && isSupport90DegreesByPhiz
    }

    /**
     * Returns an empty string when all flags are true. Otherwise it adds labels in hair, face,
     * phiz order, so hair and phiz both false gives two labels joined by "/" inside the fixed
     * sentence.
     */
    fun getNotSupportReason(): String {
        if (isSupport()) return ""
        val builder = ArrayList<String>()
        if (!isSupport90DegreesByHair) {
            builder.add("发型")
        }
        if (!isSupport90DegreesByFace) {
            builder.add("脸型")
        }
        if (!isSupport90DegreesByPhiz) {
            builder.add("表情")
        }
        return "该" + builder.joinToString("/") + "暂不支持90度角度哦，补充素材中~"
    }
}
