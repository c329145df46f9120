/*
 * Describes a comic dialogue balloon as a "dialog" resource at layer 100, holding text, font
 * styling, background alpha and a content box inside the resource bounds. The dialog type, content
 * box and ext type round-trip as one pipe-separated string through getData and setData, and
 * setData fills defaults and clamps the box after parsing. resetDialogueSize rescales the box
 * along with the outer size, or makes it fill the new size for adjustable dialogues.
 */
package app.background

import app.oblavio.OblaVioFiles
import cn.sydelia.android.creation.core.meta.ResourceMetaData
import com.evneren.lib.core.common.ArrayUtils
import com.evneren.lib.core.common.NumberUtils
import java.io.File

/**
 * 漫画对白接口
 *
 * @class Dialogue
 */
class Dialogue : ResourceMetaData {
    /**
     * Calls invalidate on every assignment, even when the new text equals the old one; fontSize
     * and fontUrl do the same, while fontFamily, fontColor, fontAlign and bgAlpha call it only on
     * a real change.
     */
    var text: String? = null
        set(value) {
            if (field != value) {
                field = value
            }
            invalidate()
        }
    var fontId: String? = null
    var fontFamily: String? = null
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }
    var fontColor: String? = null
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }
    var fontSize: Int = 10
        set(value) {
            if (field != value) {
                field = value
            }
            invalidate()
        }
    var fontUrl: String? = null
        set(value) {
            if (field != value) {
                field = value
            }
            invalidate()
        }
    var fontAlign: Int = 0
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }
    var fontShadowX: Int = 0
    var fontShadowY: Int = 0
    var fontShadowColor: String? = null
    var fontBorderSize: Int = 0
    var fontBorderColor: String? = null
    var bgType: Int = 0
    var bgAlpha: Float = 1f
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }
    /**
     * The content box has no custom setters, so changing it never calls invalidate; setData keeps
     * x and y at zero or above and replaces a non-positive width or height.
     */
    var contentX: Float = 0.0f
    var contentY: Float = 0.0f
    var contentW: Float = 0.0f
    var contentH: Float = 0.0f
    var dialogType: String? = null
    var extType: String? = null
    var limit: Int = 0

    /**
     * When flipped is 1 the stored x is returned as is; otherwise the box is mirrored across the
     * width, e.g. width 300, contentW 100 and contentX 50 give 300 - 100 - 50 = 150.
     */
    val flippedContentX: Float
        get() = if (flipped == 1) {
            contentX
        } else {
            width - contentW - contentX
        }

    /**
     * 是否自适应内容对话框
     */
    val isAdjustableDialogue: Boolean
        get() = DIALOGUE_TYPE_ADJUSTABLE.equals(
            dialogType,
            ignoreCase = true
        )

    constructor() : super("dialog") {
        layer = 100
    }

    @Suppress("LongParameterList")
    constructor(
        id: String?,
        width: Int,
        height: Int,
        url: String?,
        md5: String?,
        name: String?,
        version: String?,
        author: String?,
        cover: String?,
        text: String?,
        fontColor: String?,
        fontFamily: String?,
        fontSize: Int,
        fontUrl: String?,
        limit: Int
    ) : super(
        "dialog",
        id,
        width,
        height,
        url,
        md5,
        name,
        version,
        author,
        cover
    ) {
        layer = 100
        this.text = text
        this.fontColor = fontColor
        this.fontFamily = fontFamily
        this.fontSize = fontSize
        this.fontUrl = fontUrl
        this.limit = limit
        // Alpha is chosen only for adjustable dialogues: an extType of exactly "semi"
        // (case-sensitive) gives 0.8, and any other value gives 1. This constructor assigns
        // neither dialogType nor extType, so the result depends on what they already hold.
        if (isAdjustableDialogue) {
            bgAlpha = if (DIALOGUE_EXT_SEMI == extType) { // 半透明
                0.8f
            } else { // 不透明
                1f
            }
        }
    }

    /**
     * 重设对话框大小
     */
    fun resetDialogueSize(w: Float, h: Float) {
        // Scales against the current width and height, and does nothing when the new size equals
        // the old one.
        val ow = width.toFloat()
        val oh = height.toFloat()
        if (w != ow || h != oh) {
            // A zero old dimension gives a ratio of 0 rather than dividing by zero, which
            // collapses that axis of a non-adjustable content box to 0.
            val ratioW = if (ow == 0f) {
                0f
            } else {
                w / ow
            }
            val ratioH = if (oh == 0f) {
                0f
            } else {
                h / oh
            }
            // Adjustable dialogues let the content fill the whole new size; other dialogues scale
            // each value, e.g. width 200 to 300 gives ratioW 1.5, so contentX 20 becomes 30.
            if (isAdjustableDialogue) {
                contentX = 0f
                contentY = 0f
                contentW = w
                contentH = h
            } else {
                contentX *= ratioW
                contentY *= ratioH
                contentW *= ratioW
                contentH *= ratioH
            }
            setSize(w, h)
        }
    }

    /**
     * Writes type|bounds[x,y,w,h]|ext, e.g. "adjustable|bounds[0.0,0.0,100.0,80.0]|opaque"; a null
     * type or ext is written as the text "null".
     */
    override fun getData(): String = dialogType + "|" +
            "bounds[$contentX,$contentY,$contentW,$contentH]" +
            "|" +
            extType

    override fun getLocalFileDir(): File = OblaVioFiles.oblaVioResDir

    override fun getPrefixUrl(): String = ""

    override fun setData(data: String?) {
        super.setData(data)
        if (data.isNullOrBlank().not()) {
            // Trims spaces and control characters, splits on '|' and drops trailing empty fields;
            // a field missing from the data leaves the current value untouched.
            val trimExt = data!!.trim { it <= ' ' }
            val dataArr = trimExt.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (!ArrayUtils.isEmpty(dataArr)) {
                if (dataArr.isNotEmpty()) {
                    dialogType = dataArr[0]
                }
                if (dataArr.size > 1) {
                    // Keeps the text between the first '[' and the next ']', so the "bounds"
                    // prefix is ignored; the box changes only when exactly four comma-separated
                    // values are found, e.g. "[1,2,3]" leaves it as it was.
                    var extValue = dataArr[1]
                    if (extValue.isNotBlank()) {
                        if (extValue.contains("[")) {
                            extValue = extValue.substring(extValue.indexOf('[') + 1)
                        }
                        if (extValue.contains("]")) {
                            extValue = extValue.substring(0, extValue.indexOf(']'))
                        }
                        extValue = extValue.trim { it <= ' ' }
                        val values = extValue.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                        if (values.size == 4) {
                            contentX = NumberUtils.parseFloat(values[0])
                            contentY = NumberUtils.parseFloat(values[1])
                            contentW = NumberUtils.parseFloat(values[2])
                            contentH = NumberUtils.parseFloat(values[3])
                        }
                    }
                }
                if (dataArr.size > 2) {
                    extType = dataArr[2]
                }
            }
        }
        // These defaults run even for null or blank data.
        if (dialogType.isNullOrEmpty()) {
            dialogType = DIALOGUE_TYPE_ADJUSTABLE
        }
        if (extType.isNullOrEmpty()) {
            extType = DIALOGUE_EXT_OPAQUE
        }
        // e.g. bounds[-5,10,0,40] ends as x 0, y 10, w 100, h 40, while a positive width below the
        // minimum, such as 50, is kept.
        if (contentX <= 0) {
            contentX = 0f
        }
        if (contentY <= 0) {
            contentY = 0f
        }
        if (contentW <= 0) {
            contentW = CREATION_DIALOGUE_MIN_WIDTH
        }
        if (contentH <= 0) {
            contentH = CREATION_DIALOGUE_MIN_HEIGHT
        }
    }

    companion object {
        private const val serialVersionUID: Long = -7085631481648538424L

        const val DIALOGUE_TYPE_ADJUSTABLE = "adjustable" // 自适应大小
        const val DIALOGUE_TYPE_FREE = "free" // 自由大小
        const val DIALOGUE_TYPE_LOCKED = "locked" // 锁定大小

        const val DIALOGUE_EXT_OPAQUE = "opaque" // 不透明
        const val DIALOGUE_EXT_TRANSPARENT = "transparent" // 透明
        const val DIALOGUE_EXT_SEMI = "semi" // 半透明
        const val DIALOGUE_EXT_POINTER = "pointer" // 带指针
        const val DIALOGUE_EXT_TOP = "top" // 带上指针
        const val DIALOGUE_EXT_BOTTOM = "bottom" // 带下指针
        const val DIALOGUE_EXT_LEFT = "left" // 带左指针
        const val DIALOGUE_EXT_RIGHT = "right" // 带右指针

        const val DIALOGUE_ALIGN_CENTER = 0
        const val DIALOGUE_ALIGN_LEFT = 1
        const val DIALOGUE_ALIGN_RIGHT = 2
        const val DIALOGUE_ALIGN_TOP = 3
        const val DIALOGUE_ALIGN_BOTTOM = 4

        /**
         * CREATION 默认的文字内容
         */
        const val DEFAULT_TEXT = "input any words"

        /**
         * CREATION 默认对白大小
         */
        const val CREATION_DIALOGUE_FONT_MEDIUM_SIZE = 12
        const val CREATION_DIALOGUE_MIN_WIDTH = 100f
        const val CREATION_DIALOGUE_MIN_HEIGHT = 80f

        const val DEFAULT_TEXT_COLOR = "#000000"
    }
}
