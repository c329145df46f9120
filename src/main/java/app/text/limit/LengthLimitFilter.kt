/*
 * Input filter that caps text at maxLength chars. It works out the room left once the replaced
 * range is removed, and trims insertions to fit without splitting a surrogate pair. It reports
 * maxLength to the optional listener when input is cut.
 */
package app.text.limit

import android.text.InputFilter
import android.text.Spanned

/**
 * 限制输入长度，超出时截断并回调监听
 */
class LengthLimitFilter(private val maxLength: Int) : InputFilter {

    private var onExceedLimitListener: ((Int) -> Unit)? = null

    fun setOnExceedLimitListener(listener: (Int) -> Unit): LengthLimitFilter {
        onExceedLimitListener = listener
        return this
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // 已综合结果文本字符数
        val resultLength = dest.length - (dend - dstart)
        // 剩余可输入数量
        val exceedLength = maxLength - resultLength

        // No room left: reject the whole insertion. For example, maxLength 10 with dest length 10
        // and no selection gives 0.
        return if (exceedLength <= 0) {
            onExceedLimitListener?.invoke(maxLength)
            ""
        } else {
            val requireLength = end - start
            if (exceedLength >= requireLength) {
                // Null keeps the source unchanged.
                null
            } else {
                var endIndex = start + exceedLength
                // 处理 emoji 代理对
                if (Character.isHighSurrogate(source[endIndex - 1])) {
                    // Drop the lone high surrogate so an emoji isn't split.
                    endIndex--
                    if (endIndex == start) {
                        return ""
                    }
                }
                if (endIndex < end) {
                    onExceedLimitListener?.invoke(maxLength)
                }
                source.subSequence(start, endIndex)
            }
        }
    }
}
