/*
 * Renders one dialogue line of a scene script as a row. bind fills the speaker name, avatar,
 * caption text, speak-or-think badge and shot label from a DialogueItem, and it first calls
 * updateEditingState so the edit controls match the item. updateEditingState changes only
 * visibility, selection and a tag, so it can be called on its own to move a row into or out of
 * editing without reloading the avatar or text.
 */
package com.evneren.gugu.modules.short_video.editor.script

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import cn.sydelia.video.editor.R
import com.evneren.gugu.modules.short_video.data.isSpeak
import com.evneren.gugu.modules.short_video.editor.script.data.SceneEditUIItem

import common.AvatarUrls
import resource.ResourceHelper as ResourceStrings

import app.character.ObviVel

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.evneren.gugu.common.imageloader.ImageLoader

import kotlinx.android.synthetic.main.short_video_editor_view_script_dialogue_item.view.*

import resource.ResourceHelper

class DialogueItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated into this ConstraintLayout itself, so the synthetic view properties
     * used below resolve against this view.
     */
    init {
        View.inflate(context, R.layout.short_video_editor_view_script_dialogue_item, this)
    }

    fun bind(item: SceneEditUIItem.DialogueItem) {
        updateEditingState(item)
        val dialogueAction = item.action
        val speaker = dialogueAction.character

        val characterConfig = item.characterConfig
        // isSubtitle is true exactly when action.character is null, so the else-if branch runs for
        // every non-subtitle item. The subtitle branch leaves iv_bubble_type alone because
        // updateEditingState already hides it for subtitles.
        if (item.isSubtitle) {
            // 是否是旁白
            tv_name.setText(R.string.short_video_script_subtitle)
            // 更新 头像布局
            ImageLoader.with(this)
                .setModel(R.drawable.pic_narrator_dark_60)
                .into(iv_avatar)
            // 更新对白
            tv_dialogue_content.setText(item.content)
        } else if (speaker != null) {
            tv_dialogue_content.setText(item.content)
            iv_bubble_type.isSelected = speaker.isSpeak
            iv_bubble_type.text = if (speaker.isSpeak)
                ResourceStrings.getString(R.string.scene_script_speak)
            else
                ResourceStrings.getString(R.string.scene_script_think)
            // 更新说话人名字
            speaker.actionName
            tv_name.text = characterConfig?.name

            // 更新头像
            val speakerData = speaker.data
            // ObviVel data gets the suit avatar URL, and so does other data whose id contains
            // "suit". Everything else, including null data, gets the plain avatar URL.
            val token = if (speakerData !is ObviVel) {
                if (speakerData?.id?.contains("suit") == true) {
                    AvatarUrls.instance.buildSuitAvatarUrl(characterConfig?.avatar)
                } else
                    AvatarUrls.instance.buildAvatarUrl(characterConfig?.avatar)
            } else {
                AvatarUrls.instance.buildSuitAvatarUrl(characterConfig?.avatar)
            }
            val avatarUrl = AvatarUrls.instance.buildResizedUrl(token, 30, 30)
            ImageLoader.with(this)
                .setModel(avatarUrl)
                .setPlaceholderResId(R.drawable.pic_empty_100_100)
                .setErrorResId(R.drawable.pic_empty_100_100)
                .setTransformation(CircleCrop())
                .into(iv_avatar)
        }

        // INVISIBLE rather than GONE keeps the label's space in the layout. shotIndex is
        // zero-based, so index 0 is shown as shot 1.
        tv_shot_name.visibility = if (item.showShotName) View.VISIBLE else View.INVISIBLE
        if (item.showShotName) {
            tv_shot_name.text =
                ResourceHelper.getString(R.string.short_video_script_shot_name, item.shotIndex + 1)
        }
    }

    fun updateEditingState(item: SceneEditUIItem.DialogueItem) {
        iv_bubble_type.visibility =
            if (item.isEditing || item.isSubtitle) View.GONE else View.VISIBLE
        iv_insert_dialogue.visibility = if (item.isEditing) View.VISIBLE else View.GONE
        iv_delete_dialogue.visibility =
            if (item.isEditing && item.deletable) View.VISIBLE else View.GONE
        tv_cancel_edit.visibility = if (item.isEditing) View.VISIBLE else View.GONE
        // Selection and the "editing" tag both mark the caption view as being edited. The tag is
        // reset to null otherwise, so a view that is bound again does not keep an old mark.
        tv_dialogue_content.isSelected = item.isEditing
        tv_dialogue_content.tag = if (item.isEditing) "editing" else null
    }

    companion object
}
