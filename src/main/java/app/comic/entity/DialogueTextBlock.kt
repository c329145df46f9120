/*
 * Adapts a Dialogue record into a LabelActor whose text, color, size and offset are re-read from
 * the data whenever asked, and whose layout is reapplied before each render; lastFontUrl tracks
 * which URL the current font came from.
 */
package app.comic.entity

import android.text.TextUtils
import app.actor.LabelActor
import app.background.Dialogue
import app.oblavio.OblaVioFiles
import app.render.ShapeBatch
import app.graphics.PixelConverter
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.utils.Align
import com.evneren.lib.gdx.RxAssetManager
import io.reactivex.Observable

class DialogueTextBlock(assetManager: RxAssetManager, renderer: ShapeBatch?, val data: Dialogue): LabelActor(assetManager, renderer) {
    var lastFontUrl: String? = null

    init {
        applyContentLayout()
    }

    /**
     * Reapplies bounds, padding and alignment before drawing, so moved or resized dialogue data
     * takes effect without rebuilding the actor.
     */
    override fun beforeRender() {
        applyContentLayout()
    }

    override fun getColor(): Color {
        // With no fontColor the base color is returned as is; otherwise the hex string is handed
        // to parseHexColor together with the base color object, which is then returned.
        PixelConverter.parseHexColor(super.getColor(), data.fontColor ?: return super.getColor())
        return super.getColor()
    }

    override fun getTextWidth(): Float {
        // For example, a fontSize of 25 yields 0.5.
        return data.fontSize / 50f
    }

    override fun getText(): String {
        return data.text ?: ""
    }

    override fun getTextOffset(): Float {
        return data.flippedContentX
    }

    override fun isRefreshNeeded(): Boolean {
        // TextUtils.equals treats two nulls as equal, so a dialogue that never had a fontUrl asks
        // for no reloads.
        return !TextUtils.equals(data.fontUrl, lastFontUrl)
    }

    override fun createSource(): Observable<*> {
        // The URL is stored before loading, so isRefreshNeeded turns false at once; a null or
        // empty URL loads the "default" font.
        return if (TextUtils.isEmpty(data.fontUrl.also { lastFontUrl = it })) {
            assetManager.loadFont("default")
        } else {
            assetManager.loadFont(OblaVioFiles.getResFilePath(data.fontUrl))
        }
    }

    private fun applyContentLayout() {
        setBounds(data.flippedContentX, data.contentY, data.contentW, data.contentH)
        if (data.isAdjustableDialogue) {
            setPadding(8f)
        } else {
            setPadding(0f)
        }

        // Codes 1 to 4 select left, right, top and bottom; any other value, including 0, centers
        // the text.
        when (data.fontAlign) {
            1 -> {
                setAlignment(Align.left)
            }
            2 -> {
                setAlignment(Align.right)
            }
            3 -> {
                setAlignment(Align.top)
            }
            4 -> {
                setAlignment(Align.bottom)
            }
            else -> {
                setAlignment(Align.center)
            }
        }
    }
}
