/*
 * Builds a guide page that opens the character editor. It uses a transparent mask, a full-width
 * dialogue bar pinned to the bottom showing a string resource, and a dress-up button image near
 * the bottom-right. Clicking either the root layout or the button dismisses the overlay and then
 * calls EditSpineCharacterActivity.edit with fields taken from AvaManager.cachedAvaData.
 */
package com.valtevex.avakuma.walk.guide

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import cn.sydelia.android.character.editor.spine.EditSpineCharacterActivity
import com.valtevex.avacut.character.ava.manager.AvaManager
import com.valtevex.avakuma.walk.R
import com.valtevex.avakuma.walk.guide.widget.CyvoBexView
import com.evneren.lib.app.utils.DisplayUtils
import dimen.dp
import app.guide.GuideOverlay
import guide.highlight.GuidePage
import app.permission.ContextProxy
import cyvobex.CyvoBexInfo

/**
 * 引导：点击遮罩或换装按钮时打开角色编辑器
 */
internal class CharacterEditGuide(anchorView: View?) : GuidePage(anchorView) {
    /**
     * Returns true unconditionally, so this page adds no condition of its own to being shown.
     */
    override fun canShow() = true

    override fun onAnchorReady(anchorView: View) {
        super.onAnchorReady(anchorView)
        // The base setup runs first, and then the mask is set to the transparent colour resource
        // so the screen behind stays visible.
        setMaskColor(DisplayUtils.getColorById(R.color.transparent))
    }

    override fun inflateView(inflater: LayoutInflater, guide: GuideOverlay): View {
        val root = RelativeLayout(inflater.context)

        val dialogueView = CyvoBexView(inflater.context)
        dialogueView.setData(
            CyvoBexInfo.createKuma(
                DisplayUtils.getStringById(
                    R.string.plot_dialogue_scene_map_p10_2
                )
            )
        )
        // The dialogue spans the full width and is pinned to the bottom.
        root.addView(
            dialogueView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).also {
                it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            })

        // Clicking the root and clicking the button both run the same two steps: the overlay is
        // dismissed first, and only then is the editor launched.
        root.setOnClickListener {
            guide.dismiss()
            openCharacterEditor(inflater)
        }

        ImageView(inflater.context).also { container ->
            container.setOnClickListener {
                guide.dismiss()
                openCharacterEditor(inflater)
            }

            // The 200 by 72 dp button sits in the parent's bottom-right corner, offset 68 dp up
            // from the bottom and 92 dp in from the right edge.
            RelativeLayout.LayoutParams(200.dp, 72.dp).also {
                container.setImageResource(R.drawable.btn_dressup)
                it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                it.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                it.bottomMargin = 68.dp
                it.rightMargin = 92.dp
                root.addView(container, it)
            }
        }

        // Turning off clipping lets child views draw beyond the root's bounds.
        root.clipChildren = false
        return root
    }

    private fun openCharacterEditor(inflater: LayoutInflater) {
        // Every profile field is read through a safe call. If cachedAvaData is null, each argument
        // becomes null except sex, which falls back to 0.
        EditSpineCharacterActivity.edit(
            ContextProxy(inflater.context),
            true, AvaManager.cachedAvaData?.characterId,
            AvaManager.cachedAvaData?.name,
            AvaManager.cachedAvaData?.sex ?: 0,
            AvaManager.cachedAvaData?.avatar,
            AvaManager.cachedAvaData?.jsonData,
            AvaManager.cachedAvaData?.titleThumb,
            AvaManager.cachedAvaData?.attribute,
            1005
        )
    }

    override fun onShow() {
        super.onShow()
    }
}
