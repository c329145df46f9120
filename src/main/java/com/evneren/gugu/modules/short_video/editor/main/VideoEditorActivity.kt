/*
 * Hosts the short-video editor screen: it turns the editor view model's Rx outputs into view
 * changes, and it sends taps, drags, dialog choices and the results of launched screens back
 * through viewModel.input. Launches go through the companion start, which may send the user to an
 * actor-replacement screen first. onCreate then inflates the layout, wires listeners in initView
 * and subscribes in subscribeViewModel. The initial load stream drives a loading, error or loaded
 * state, and the loadSuccess flag set on load gates the operation panel and the exit dialog.
 * Bottom slide panels, the fullscreen compile/publish container, the operation menu and the
 * caption menu are shown and hidden here, and back presses close them one layer at a time.
 */
package com.evneren.gugu.modules.short_video.editor.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import track.TrackEvents
import track.TrackManager

import audiorecord.AudioRecordFragment

import captionanim.ApplyAllData
import captionanim.CaptionViewModel

import cn.sydelia.android.character.spine.data.SpineCharacter
import cn.sydelia.android.character.spineaction.SpineCharacterActionSelectActivity
import cn.sydelia.video.editor.R
import cn.sydelia.video.engine.DPPreviewSurfaceView
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData

import com.evneren.gugu.data.model.short_video.editor.entry.CaptionAnimationInfo
import com.evneren.gugu.data.model.short_video.editor.entry.TransitionInfo
import com.evneren.gugu.modules.short_video.data.BgResInfo
import com.evneren.gugu.modules.short_video.data.getDuration
import com.evneren.gugu.modules.short_video.data.MovieEditSource
import com.evneren.gugu.modules.short_video.data.SimpleTemplateInfo
import com.evneren.gugu.modules.short_video.data.VideoConstants
import com.evneren.gugu.modules.short_video.data.VideoEditorParams
import com.evneren.gugu.modules.short_video.data.VideoQualityInfo
import com.evneren.gugu.modules.short_video.editor.actor.global.GlobalReplaceActorActivity
import com.evneren.gugu.modules.short_video.editor.actor.global.GlobalReplaceActorParam
import com.evneren.gugu.modules.short_video.editor.caption.CaptionEditMenuView
import com.evneren.gugu.modules.short_video.editor.extract_music.extract.ExtractMusicActivity
import com.evneren.gugu.modules.short_video.editor.main.data.VideoQualityConfig
import com.evneren.gugu.modules.short_video.editor.main.menu.CharacterEditMenuView
import com.evneren.gugu.modules.short_video.editor.main.menu.MusicEditMenuView
import com.evneren.gugu.modules.short_video.editor.main.menu.SceneEditMenuView
import com.evneren.gugu.modules.short_video.editor.main.widget.VideoEditorPreviewView
import com.evneren.gugu.modules.short_video.editor.main.widget.edit.VolumeSettingLayout
import com.evneren.gugu.modules.short_video.editor.music.view.SelectMusicActivity
import com.evneren.gugu.modules.short_video.editor.script.SceneScriptEditActivity
import com.evneren.gugu.modules.short_video.replaceactor.ReplaceActorActivity
import com.evneren.gugu.modules.short_video.replaceactor.SceneReplaceActorActivity
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import stateful.StatefulLayout2
import com.evneren.lib.app.component.ui.titlebar.ImageAction
import com.evneren.lib.app.component.ui.titlebar.TitleBarTextItem
import com.evneren.lib.core.common.AppLogger
import com.evneren.lib.core.common.KeyboardUtils
import com.evneren.lib.core.common.ToastUtils

import com.evneren.lib.app.utils.DisplayUtils
import editor.AudioEditAdapter
import editor.InitLoadState
import editor.MenuState
import editor.TabAction
import editor.VideoEditorViewModel
import editor.applyGlobalReplaceActor
import editor.confirmCaption
import com.evneren.gugu.modules.short_video.data.ThumbUtils
import guide.GuideHelper
import kotlinx.android.synthetic.main.short_video_activity_edit_animation.*
import com.evneren.lib.app.component.permissions.PermissionDialogs
import com.evneren.lib.app.component.permissions.PermissionPageManager
import progress.ProgressStateful
import app.permission.ContextProxy
import publish.CompileFragment
import publish.PublishFragment
import resource.ResourceHelper
import stateful.FailureStateView
import scenetemplate.SceneTemplateSelectFragment
import simplemode.EditorModeSwitcher
import simplemode.SimpleModeViewModel
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import transition.TransitionMenuFragment

import java.util.ArrayList

class VideoEditorActivity : AppBaseActivity(), SceneTemplateSelectFragment.Listener, TransitionMenuFragment.Listener {

    /**
     * Visibility of the music tab, recorded when a timeline drag starts. The drag-end branch
     * restores all four tabs from tabSceneStartDragVisibility, so nothing reads this value back.
     */
    private var tabMusicStartDragVisibility = 0

    /**
     * Set from the compileCanceled stream. onStart reads it once, shows the interrupted-compile
     * toast and clears it, so the toast appears when the user comes back to this screen.
     */
    private var compileInterrupt = false

    /**
     * Loading view built for InitLoadState.Loading. A new one replaces it on every Loading
     * emission.
     */
    private var progressStateful: ProgressStateful? = null

    /**
     * 拖拽刚开始时，场景tab的可见性，用于拖拽结束后恢复可见性
     */
    private var tabSceneStartDragVisibility = 0

    /**
     * 拖拽刚开始时，菜单的可见性，用于拖拽结束后恢复可见性
     */
    private var menuStartDragVisibility = 0

    /**
     * True until the first showOperationMode call after a successful load. That call makes the
     * four tab buttons visible. Later calls leave tab visibility to the menu and drag logic.
     */
    private var firstIn = true

    /**
     * The factory gets the launch intent's extras, which carry the VideoEditorParams stored under
     * EXTRA_PARAM by start().
     */
    val viewModel by viewModels<VideoEditorViewModel> {
        VideoEditorViewModel
            .Factory(this, intent.extras)
    }

    /**
     * Built from viewModel.editorData, so reading this delegate also creates the main editor view
     * model first.
     */
    val simpleModeViewModel by viewModels<SimpleModeViewModel> {
        SimpleModeViewModel.Factory(
            viewModel.editorData
        )
    }

    /**
     * Assigned at the end of onCreate. Any handler that touches it (next click, load success,
     * avatar guide) must run after onCreate has finished.
     */
    lateinit var guideHelper: GuideHelper

    lateinit var saveAction: TitleBarTextItem

    /**
     * Title-bar label that shows the current resolution and opens or closes the vq_select quality
     * picker.
     */
    private lateinit var videoQualityAction: TitleBarTextItem

    private val editorModeSwitcher by lazy {
        EditorModeSwitcher(this)
    }

    /**
     * Makes enableQualityAndNextButton restyle the title-bar items only once per activity
     * instance, even if Loaded is emitted again after a retry.
     */
    private var firstLoad = true

    /**
     * Set to true on the first Loaded state and never reset. While false, showOperationMode does
     * nothing and a back press skips the save/exit dialog and goes to the base class.
     */
    private var loadSuccess = false

    /**
     * Label for the quality item. It falls back to "720p" when the view model's quality has no
     * pixRate yet.
     */
    private val qualityStr
        get() = viewModel.videoQuality.pixRate ?: "720p"

    /**
     * Tag for the screen-view event: "from_template" when the editor was opened from the make-same
     * source, otherwise "from_empty".
     */
    private val biFromValue
        get() = if (isFromMakeSame) {
            "from_template"
        } else {
            "from_empty"
        }

    /**
     * The panel's selected flag is used as a "bottom panel open" marker. showBottomPanel sets it
     * and dismissBottomPanel clears it before the slide-out animation ends.
     */
    private val isBottomPanelShow
        get() = fl_bottom_slide_panel.isSelected

    private val isFromMakeSame by lazy {
        viewModel.source == MovieEditSource.FROM_MAKE_SAME
    }

    private val isFromCharacterVideoScript by lazy {
        viewModel.source == MovieEditSource.FROM_CHARACTER_VIDEO
    }
    /**
     * NewInstanceFactory means CaptionViewModel needs a no-argument constructor. The caption menu
     * reads its animations and max duration after captionEdit fills them.
     */
    private val captionAnimViewModel by viewModels<CaptionViewModel> {
        ViewModelProvider.NewInstanceFactory()
    }
    /**
     * Set at the end of initVideoTrackView. The timeline-change listener registered earlier in
     * that method uses it, so the listener must not fire before this assignment.
     */
    private lateinit var audioEditAdapter: AudioEditAdapter
    /**
     * Stays null until showAudioVolumeSetting first inflates its ViewStub. Later calls reuse the
     * same instance.
     */
    private var volumeSettingLayout: VolumeSettingLayout? = null

    /**
     * Each request code is different so that onActivityResult and onRequestPermissionsResult can
     * tell the launched screens apart.
     */
    companion object {
        const val REQUEST_CODE_SELECT_MUSIC = 6000
        private const val BG_REQUEST_CODE = 6001
        private const val REQUEST_CODE_EDIT = 6002
        private const val CHANGE_VOICE_REQUEST_CODE = 6003
        private const val REQUEST_CODE_ALL_BG = 6004
        private const val SAVE_ACTION = "save_action"
        private const val REQUEST_CODE_GLOBAL_REPLACE_ACTOR = 6005

        private const val REQUEST_CODE_SCENE_SCRIPT = 6006
        private const val REQUEST_CODE_SELECT_CHARACTER_ACTION = 6007
        const val REQUEST_CODE_EXTRACT_AUDIO = 6008
        private const val REQUEST_CODE_GET_PERMISSIONS_TO_EXTRACT_AUDIO = 6009

        const val EXTRA_FROM = "extra_open_from"
        /**
         * Extra key for the VideoEditorParams. start() writes it and showPublishFragment reads the
         * template from it.
         */
        const val EXTRA_PARAM = "param"
        private const val REQUEST_CODE_REPLACE_ACTOR = 7001
        const val SCREEN_NAME = "ani_edit"

        /**
         * Opens the editor, or first sends the user to actor replacement when the project needs
         * it. A requestCode of 0 or less uses a plain startActivity. For example, start(ctx,
         * params) starts the activity with no result, while start(ctx, params, 7) waits for a
         * result under code 7.
         */
        fun start(
            context: ContextProxy,
            videoEditorParams: VideoEditorParams,
            requestCode: Int = 0
        ) {
            // Below API 18 the editor is refused with a toast and nothing is launched.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                ToastUtils.show(R.string.video_editor_error_low_system_version_to_supported)
                return
            }
            // Looks at each scene track's action character and checks its data type against the
            // two character kinds. One match anywhere in the project is enough.
            val data = videoEditorParams.videoData
            // 含有spine角色或动态角色时需要先替换角色
            val needsReplace = data.tracks.asSequence()
                .filterIsInstance<DPSceneTrackData>()
                .flatMap { track -> listOfNotNull(track.action?.character).asSequence() }
                .any { action ->
                    val characterType = action.data?.type
                    characterType == "sp_character" ||
                            characterType == "dynamic_character"
                }
            // When replacement is needed, the ReplaceActorActivity screen gets the same params and
            // the editor is not started from here. The requestCode is not passed on.
            if (needsReplace) {
                ReplaceActorActivity.open(
                    context,
                    videoEditorParams,
                    true
                )
                return
            }
            context.run {
                val intent = Intent(getContext(), VideoEditorActivity::class.java)
                intent.putExtra(EXTRA_PARAM, videoEditorParams)
                if (requestCode > 0) {
                    startActivityForResult(intent, requestCode)
                } else {
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Sends a CLICK event for this screen with the given VALUE, for example "add_scene" or
     * "text_button".
     */
    fun trackClick(value: String) {
        TrackManager.track("CLICK", SCREEN_NAME, "VALUE" to value)
    }

    /**
     * If the track view reports a selected clip, the operation panel is shown. Otherwise the
     * operation menu closes, unless the music menu is the one currently attached.
     */
    private fun checkImageSelect() {
        val checkClipSelect = video_edit_view.checkClipSelect()
        if (checkClipSelect) {
            showOperationMode()
        } else {
            if (musicMenuView.parent == null) {
                closeMenuView()
            }
        }
    }

    /**
     * Slides the bottom panel down by its own layout height. Only after the animation ends is it
     * set to GONE and its fragment removed, so the panel stays on screen while it slides away. The
     * title bar and player controls come back right away.
     */
    private fun dismissBottomPanel() {
        fl_bottom_slide_panel.isSelected = false
        fl_bottom_slide_panel.animate()
            .translationY(fl_bottom_slide_panel.layoutParams.height.toFloat())
            .withEndAction {
                fl_bottom_slide_panel?.visibility = View.GONE
                // findFragmentById finds whichever fragment showBottomPanel last placed in the
                // panel, whether scene template or transition, and the isAdded check skips one
                // that is already gone.
                val fragment =
                    getSafelyFragmentManager().findFragmentById(R.id.fl_bottom_slide_panel)
                if (fragment != null && fragment.isAdded) {
                    getSafelyFragmentManager().beginTransaction()
                        .remove(fragment)
                        .commit()
                }
            }
            .start()

        tv_scene_template_collect.visibility = View.GONE
        v_preview_bottom.visibility = View.GONE
        title_bar.visibility = View.VISIBLE
        player_layout.showControllerAndScript()
    }

    /**
     * Switches the quality and next items from their grey loading look to white with the active
     * arrow icon. This runs from the first Loaded state only.
     */
    private fun enableQualityAndNextButton() {
        if (firstLoad) {
            firstLoad = false
            videoQualityAction.run {
                setTextColor(Color.WHITE)
                textView.setBackgroundResource(R.drawable.bg_coner_24_white_tran_10_to_20)
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_open_30, 0)
            }
            saveAction.setTextColor(Color.WHITE)
        }
    }

    /**
     * Text, font size and style edits send the caption to the view model with false as the second
     * argument. Only onConfirm passes the apply-all data and voice flag, through the
     * confirmCaption extension.
     */
    private fun initEditTextView() {
        vev_caption_menu.setCallBack(object : CaptionEditMenuView.CaptionCallback {
            override fun onCaptionTextChanged(caption: DPSceneTrackData.Action.Caption) {
                viewModel.input.updateCaption(caption, false)
            }

            override fun onFontSizeChange(caption: DPSceneTrackData.Action.Caption) {
                viewModel.input.updateCaption(caption, false)
            }

            override fun onStyleChange(caption: DPSceneTrackData.Action.Caption) {
                viewModel.input.updateCaption(caption, false)
            }

            override fun onConfirm(
                caption: DPSceneTrackData.Action.Caption,
                applyAll: ApplyAllData?,
                voiceClose: Boolean
            ) {
                viewModel.input.confirmCaption(caption, applyAll, voiceClose)
            }

            override fun onApplyAll() {
            }

            override fun onVoiceToggle(voiceClose: Boolean) {
            }

            override fun onLayoutChanged() {
            }
        })
    }

    /**
     * The tabs start hidden. showOperationMode shows them once the project has loaded.
     */
    private fun initMenuView() {
        tabViewVisibility(View.GONE)

        // A music tab with alpha below 1 and a String tag counts as disabled: the tag is shown as
        // a toast instead of opening the tab. With full alpha, or with no usable tag, the music
        // tab is selected.
        tab_music.setOnClickListener { v ->
            val tag = tab_music.tag
            val clickTip =
                if (tag is String) tag
                else null
            if (v.alpha == 1.toFloat() || clickTip.isNullOrEmpty()) {
                musicMenuView.biFromValue = "audio_button"
                viewModel.input.selectTab(TabAction.MusicTab)
            } else {
                ToastUtils.showText(clickTip)
            }
        }
        // The scene tab logs its click event before it asks the view model to switch tabs.
        tab_scene.setOnClickListener {
            TrackManager.trackEvent(
                TrackEvents.sceneTabClick
            )
            viewModel.input.selectTab(TabAction.SceneTab)
        }

        tab_character.setOnClickListener {
            viewModel.input.selectTab(TabAction.CharacterTab)
        }
        // The text tab does not switch tabs. It asks the view model to add a caption.
        tab_text.setOnClickListener {
            trackClick("text_button")
            viewModel.input.addCaption()
        }
    }

    /**
     * Connects the quality picker to the view model's VideoQualityInfo object. fps, pixel-rate and
     * quality-type changes go through updateVideoQualityTextView, which pushes the info to the
     * view model and refreshes the label.
     */
    private fun initQualitySelectView() {
        val info = viewModel.videoQuality

        // A bit-rate choice only writes into info. It does not update the label or call
        // setVideoQuality by itself.
        vq_select.setOnBitSelectListener { bitRate ->
            info.bitRate = bitRate
        }

        vq_select.setOnFpsSelectListener { fps ->
            info.fps = fps
            updateVideoQualityTextView(info)
        }

        vq_select.setOnPixSelectListener { pixRate ->
            info.pixRate = pixRate
            updateVideoQualityTextView(info)
        }

        vq_select.setOnQualityTypeSelectListener { _ ->
            updateVideoQualityTextView(info)
        }

        // Closing the picker from inside puts the downward "open" arrow back on the title-bar
        // label.
        vq_select.setOnCloseListener {
            videoQualityAction.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_open_30, 0)
        }
        // Runs on every Loaded state, so the label and the view model's quality match the current
        // info right after loading.
        updateVideoQualityTextView(info)
    }

    /**
     * Turns track-view callbacks into view-model inputs and sets up the audio track adapter.
     * Adding a scene pauses playback first.
     */
    private fun initVideoTrackView() {
        video_edit_view.onAddTransitionListener = { _, preIndex, nextIndex ->
            viewModel.input.addTransition(
                preIndex?.scene, nextIndex?.scene
            )

        }
        video_edit_view.onAddImageListener = {
            trackClick("add_scene")
            viewModel.input.pause()
            viewModel.input.addScene()
        }
        video_edit_view.onPauseListener = {
            viewModel.input.pause()
        }

        // When a drag starts, the current visibilities are saved and the tabs and menu are set to
        // INVISIBLE, which keeps their layout space. When the drag ends, the tabs get the scene
        // tab's saved value, the menu gets its own, and the drag tip shows only while dragging.
        video_edit_view.onViewDragListener = { isDragging ->
            if (isDragging) {
                // 开始拖动
                tabSceneStartDragVisibility = tab_scene.visibility
                tabMusicStartDragVisibility = tab_music.visibility
                menuStartDragVisibility = fl_menu.visibility
                tabViewVisibility(View.INVISIBLE)
                fl_menu.visibility = View.INVISIBLE
            } else {
                tabViewVisibility(tabSceneStartDragVisibility)
                fl_menu.visibility = menuStartDragVisibility
            }
            tv_drag_tips.visibility = if (isDragging) View.VISIBLE else View.GONE
        }
        // One scrub keeps three things in step: the audio track position, the player seek (with
        // its shouldPlay flag) and the time text against the project duration.
        video_edit_view.onTimelineChangeListener = { progress, shouldPlay ->
            audioEditAdapter.updateProgress(progress)
            viewModel.input.seekTo(progress, shouldPlay)
            player_layout.setPlayTime(progress, viewModel.editorData.duration)

        }
        // Logs the index of a tapped scene when there is one. A null item still goes to the view
        // model as selectScene(null), which clears the selection.
        video_edit_view.onItemSelectListener = { itemInfo, _ ->
            itemInfo?.let {
                TrackManager.trackEvent(
                    TrackEvents.sceneItemClick, it.index.toString()
                )
            }
            viewModel.input.selectScene(itemInfo?.scene)
        }

        video_edit_view.onTouchStartListener = {
        }

        // Duration and reorder changes from the track view go straight to the view model. The
        // positions are the track view's own indices.
        video_edit_view.onItemDurationChangeListener = { itemInfo, newDuration ->
            viewModel.input
                .changeSceneDuration(itemInfo.scene, newDuration)
        }

        video_edit_view.onChangedPositionListener = { fromPosition, toPosition ->
            viewModel.input.moveScene(fromPosition, toPosition)
        }

        // Builds the audio adapter on the track view's audio layout. It also becomes the music
        // menu's callback, since this inside apply refers to the adapter.
        audioEditAdapter = AudioEditAdapter(
            this,
            viewModel,
            video_edit_view.audioTrackLayout
        ).apply {
            // With storage permission the extract screen opens at once. Otherwise a dialog is
            // shown, and its second callback asks for read and write storage under
            // REQUEST_CODE_GET_PERMISSIONS_TO_EXTRACT_AUDIO, whose outcome is handled in
            // onRequestPermissionsResult.
            setOnExtractAudioListener {
                if (PermissionPageManager.hasStoragePermission(this@VideoEditorActivity)) {
                    ExtractMusicActivity.open(contextProxy, REQUEST_CODE_EXTRACT_AUDIO)
                } else {
                    PermissionDialogs.showStoragePermissionDialog(
                        this@VideoEditorActivity,
                        { },
                        {
                            ActivityCompat.requestPermissions(
                                this@VideoEditorActivity,
                                arrayOf(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ),
                                REQUEST_CODE_GET_PERMISSIONS_TO_EXTRACT_AUDIO
                            )
                        }
                    )
                }
            }
            musicMenuView.setCallBack(this)
        }
    }

    /**
     * Builds the title bar (close, save draft, quality, next), connects the empty-space taps, and
     * then wires the track view, menus, caption editor and preview player. onCreate calls it after
     * setContentView, because the synthetic view references need the inflated layout.
     */
    fun initView() {
        val actionClose = ImageAction(
            "action_close",
            this,
            R.drawable.icon_close_white_44
        )
        // Close goes through the same layered back handling as the system back key.
        actionClose.setOnClickListener {
            safeOnBackPressed()
        }
        title_bar.addLeftAction(actionClose)
        val saveDraftAction = ImageAction(
            SAVE_ACTION,
            this,
            R.drawable.icon_save_white_44
        )
        // Asks for a draft save and logs "base" or "advanced" depending on the editor mode at that
        // moment.
        saveDraftAction.setOnClickListener {
            viewModel.input.saveDraft()
            val scene = if (viewModel.editorData.isBasicMode) "base" else "advanced"
            TrackManager.track("SAVE", SCREEN_NAME, "TYPE" to scene)
        }
        title_bar.addLeftAction(saveDraftAction)

        videoQualityAction = TitleBarTextItem(
            "action_text",
            this
        )
        videoQualityAction.run {
            setText(qualityStr)
            setTextSize(ResourceHelper.getDimension(R.dimen.font_size_less_24).toInt())
            setTextColor(ResourceHelper.getColor(R.color.color_5a5f66))
            setPadding(DisplayUtils.dpToPx(20), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(20), DisplayUtils.dpToPx(10))
            setContainerMargins(0, 0, DisplayUtils.dpToPx(40), 0)
            textView.setBackgroundResource(R.drawable.bg_corner_24_white_tran_10)
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_open_30_dis, 0)
            textView.compoundDrawablePadding = 20
            // Toggles the quality picker and flips the arrow icon.
            setOnClickListener {
                // Taps do nothing while neither the edit panel nor the simple-mode panel is shown,
                // or while the preview stateful view (loading or error) is shown. Because && binds
                // tighter than ||, a visible stateful view blocks the tap on its own.
                if (!rl_edit_panel.isShown && !fl_simple_mode.isShown
                    || stateful_view_preview.isShown
                ) {
                    return@setOnClickListener
                }
                val visibility = vq_select.visibility
                if (visibility == View.VISIBLE) {
                    vq_select.visibility = View.GONE
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_open_30, 0)
                } else {
                    vq_select.visibility = View.VISIBLE
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_packup_30, 0)
                    // On opening, the picker is preset with the view model's current pixel rate,
                    // bit rate and fps.
                    val data = viewModel.videoQuality
                    vq_select.selectQualities(data.pixRate, data.bitRate, data.fps)
                }
            }
        }
        title_bar.addRightAction(videoQualityAction)

        saveAction = TitleBarTextItem(
            "action_text",
            this
        )
        saveAction.setTextRes(R.string.short_video_edit_animation_btn_next)
        saveAction.setTextSize(ResourceHelper.getDimension(R.dimen.font_size_normal_28).toInt())
        saveAction.setTextColor(ResourceHelper.getColor(R.color.color_5a5f66))
        saveAction.setPadding(DisplayUtils.dpToPx(20), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(20), DisplayUtils.dpToPx(10))
        saveAction.setContainerMargins(0, 0, DisplayUtils.dpToPx(22), 0)
        // Next logs the mode, starts compiling through showCompileFragment and tells the guide
        // helper, in that order.
        saveAction.setOnClickListener {
            val isBasicMode = viewModel.editorData.isBasicMode
            val scene = if (isBasicMode) "base" else "advanced"
            TrackManager.track("NEXT", SCREEN_NAME, "TYPE" to scene)
            showCompileFragment()
            guideHelper.onNextClick()
        }
        title_bar.addRightAction(saveAction)

        // Title-bar taps count as empty-space taps only while the edit panel is shown and no
        // loading or error view covers the preview.
        title_bar.setOnClickListener {
            if (rl_edit_panel.isShown && !stateful_view_preview.isShown) {
                onClickEmptySpace()
            }
        }

        fl_content.setOnClickListener {
            onClickEmptySpace()
        }

        draw_rect.setDash()

        initVideoTrackView()

        // 操作菜单
        initMenuView()

        initEditTextView()

        // 预览相关
        player_layout.onSceneScriptEditClickListener = View.OnClickListener {
            // Clears both scene and action selection before opening the script editor. The editor
            // opens only when editorData has videoData, and its result comes back under
            // REQUEST_CODE_SCENE_SCRIPT.
            viewModel.input.selectScene(null)
            viewModel.input.selectAction(null, true)

            val videoData = viewModel.editorData.videoData
            if (videoData != null) {
                SceneScriptEditActivity.start(contextProxy, videoData, REQUEST_CODE_SCENE_SCRIPT)
            }
            TrackManager.track("CLICK", SCREEN_NAME, "path" to "plot")
        }
        // Play, resume and revert from the preview controls are forwarded to the view model as
        // they are.
        player_layout.setCallback(object : VideoEditorPreviewView.PreviewCallback {
            override fun onPlayClick() {
                viewModel.input.play()
            }

            override fun onResumeClick() {
                viewModel.input.resume()
            }

            override fun onRevertClick() {
                viewModel.input.revert()
            }

            override fun onEditAreaClick() {

            }
        })
        // The menu back button selects the text tab.
        btn_menu_back.setOnClickListener {
            viewModel.input.selectTab(TabAction.TextTab)
        }
    }

    /**
     * Sends results of the screens this activity launched to the matching view-model input. Most
     * branches act only on RESULT_OK with a non-null parsed result. super is called after the
     * switch for every request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // The result code and intent go to SelectMusicActivity's parser, so this branch
            // doesn't check resultCode itself. A null selection adds nothing.
            REQUEST_CODE_SELECT_MUSIC -> {
                val musicSelection = SelectMusicActivity.onHandleActivityResult(resultCode, data)
                if (musicSelection != null) {
                    viewModel.input.addMusic(musicSelection)
                }
            }

            // The background result's applyToAll flag picks between replacing every scene's
            // background and replacing only the current one.
            BG_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    val result =
                        data?.getParcelableExtra<Parcelable?>(Intent.EXTRA_RETURN_RESULT) as? BgResInfo
                    if (result != null) {
                        val bgImgPath = result.imgUrl
                        // The cover falls back to the image path itself when no thumbnail path is
                        // available.
                        val bgImgCoverUrl = ThumbUtils.shared.thumbPath(bgImgPath) ?: bgImgPath
                        if (result.applyToAll) {
                            viewModel.input.replaceAllBackground(
                                bgImgPath, bgImgCoverUrl, result.isLocal
                            )
                        } else {
                            viewModel.input.replaceBackground(
                                bgImgPath, bgImgCoverUrl, result.isLocal
                            )

                        }
                    }
                }
            }

            // This request always applies the chosen background to all scenes, whatever the
            // result's applyToAll flag says.
            REQUEST_CODE_ALL_BG -> {
                if (resultCode == Activity.RESULT_OK) {
                    val result =
                        data?.getParcelableExtra<Parcelable?>(Intent.EXTRA_RETURN_RESULT) as? BgResInfo
                    if (result != null) {
                        val bgImgPath = result.imgUrl
                        val bgImgCoverUrl = ThumbUtils.shared.thumbPath(bgImgPath) ?: bgImgPath
                        viewModel.input.replaceAllBackground(
                            bgImgPath, bgImgCoverUrl, result.isLocal
                        )
                    }
                }
            }

            REQUEST_CODE_GLOBAL_REPLACE_ACTOR -> {
                if (resultCode == Activity.RESULT_OK) {
                    val result = GlobalReplaceActorActivity.parseResult(data)
                    if (result != null) {
                        viewModel.input.applyGlobalReplaceActor(result)
                    }
                }
            }
            REQUEST_CODE_SCENE_SCRIPT -> {
                if (resultCode == Activity.RESULT_OK) {
                    val result = SceneScriptEditActivity.getResult(data)
                    if (result != null) {
                        viewModel.input.applySceneScript(result)
                    }
                }
            }
            // This branch does not check resultCode. Only a non-null result from
            // SceneReplaceActorActivity.parseResult is applied.
            REQUEST_CODE_REPLACE_ACTOR -> {
                val result = SceneReplaceActorActivity.parseResult(data)
                if (result != null) {
                    viewModel.input.applySceneReplaceActor(result)
                }
            }
            // Reads the character and the "sentiment" extra from any returned intent. Nothing is
            // replaced unless the "character" extra is a SpineCharacter.
            REQUEST_CODE_SELECT_CHARACTER_ACTION -> {
                data?.apply {
                    val emotion = getStringExtra("sentiment") ?: ""
                    val replaceCharacter =
                        getSerializableExtra("character") as? SpineCharacter
                    if (replaceCharacter != null) {
                        viewModel.input
                            .replaceCharacterAction(replaceCharacter, emotion)
                    }
                }
            }

            // Only on RESULT_OK is the parsed extracted-audio URI passed to the view model.
            REQUEST_CODE_EXTRACT_AUDIO -> {
                if (resultCode == Activity.RESULT_OK) {
                    val uri = ExtractMusicActivity.getExtractedMusic(resultCode, data)
                    viewModel.input.addExtractedAudio(uri)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Pauses and clears scene and action selection, but only outside basic mode. In basic mode a
     * tap on empty space does nothing.
     */
    fun onClickEmptySpace() {
        if (!viewModel.editorData.isBasicMode) {
            viewModel.input.pause()
            viewModel.input.selectScene(null)
            viewModel.input.selectAction(null, true)
        }
    }

    /**
     * Transition panel closed without confirming: the panel is dismissed and the previewed
     * transition is cancelled.
     */
    override fun onClose() {
        dismissBottomPanel()
        viewModel.input.cancelTransition()
    }

    /**
     * Template panel closed without confirming: the previewed template is cancelled before the
     * panel slides away.
     */
    override fun onCloseSelectSceneTemplate() {
        viewModel.input.cancelSceneTemplate()
        dismissBottomPanel()
    }

    override fun onConfirm(preIndex: TransitionInfo?, nextIndex: TransitionInfo?) {
        dismissBottomPanel()
        viewModel.input.confirmTransition(preIndex, nextIndex)
    }

    /**
     * Builds the template from the chosen info's id and zip URL. applyAll sends it to every scene
     * along with videoTemplate, otherwise only to the current one.
     */
    override fun onConfirmSceneTemplate(
        applyAll: Boolean,
        info: SimpleTemplateInfo,
        videoTemplate: String?
    ) {
        val templateData = DPSceneTrackData.Template(info.id, info.zipUrl)
        if (applyAll) {
            viewModel.input.applyTemplateToAll(
                templateData, videoTemplate
            )
        } else {
            viewModel.input.applyTemplate(templateData)
        }
        dismissBottomPanel()
    }

    /**
     * The order matters: the layout must exist before initView touches views, and listeners are
     * wired before the streams are subscribed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.short_video_activity_edit_animation)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        initView()
        subscribeViewModel()
        // The screen-view event is logged only on a fresh start, not when the activity is
        // recreated from saved state.
        savedInstanceState
            ?: TrackManager.track(
                "SCREEN_VIEW", SCREEN_NAME, "VALUE" to biFromValue
            )
        editorModeSwitcher.setup()
        guideHelper = GuideHelper(this)
    }

    /**
     * Playback is paused before the view model is told the view paused.
     */
    override fun onPause() {
        super.onPause()
        viewModel.input.pause()
        viewModel.input.onViewPause()
    }


    /**
     * When the storage request made for audio extraction is fully granted, the extract screen
     * opens. If it is denied and neither permission wants a rationale any more, the user is sent
     * to the app's permission settings page. Any other denial does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (REQUEST_CODE_GET_PERMISSIONS_TO_EXTRACT_AUDIO == requestCode) {
            if (PermissionPageManager.allGranted(grantResults)) {
                ExtractMusicActivity.open(contextProxy, REQUEST_CODE_EXTRACT_AUDIO)
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) && !ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) { // 下次不再提示
                PermissionPageManager.jumpPermissionPage(ContextProxy(this))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.input.onViewResume()
    }

    /**
     * Each template the user picks is previewed at once. Nothing is kept until
     * onConfirmSceneTemplate.
     */
    override fun onSelectSceneTemplate(isOver: Boolean, info: SimpleTemplateInfo) {
        val templateData = DPSceneTrackData.Template(info.id, info.zipUrl)
        viewModel.input.previewTemplate(templateData, isOver)
    }
    override fun onStart() {
        super.onStart()
        if (compileInterrupt) {
            // 合成被中断后返回时提示
            compileInterrupt = false
            ToastUtils.show(R.string.video_compile_interrupt)
        }
        viewModel.input.onViewStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.input.onViewStop()
    }

    override fun previewTransition(transition: TransitionInfo) {
        viewModel.input.previewTransition(transition)
    }

    /**
     * Closes one layer per back press, checked in this order: volume setting, bottom slide panel,
     * caption menu, fullscreen compile or publish container. After that, once the project has
     * loaded, simple mode gets to step back first, and otherwise a save/discard dialog appears.
     * Before loading, the base class handles it.
     */
    override fun safeOnBackPressed(allow: Boolean) {
        if (volumeSettingLayout?.isVisible == true) {
            volumeSettingLayout?.confirmVolume()
            return
        }
        // An open bottom panel may hold either a template or a transition preview, so both are
        // cancelled before it slides away.
        if (fl_bottom_slide_panel.visibility == View.VISIBLE) {
            viewModel.input.cancelSceneTemplate()
            viewModel.input.cancelTransition()
            dismissBottomPanel()
            return
        }
        // Back while editing a caption confirms the edit instead of throwing it away. When the
        // menu reports an empty caption, its text is set to "" before confirming. The branch
        // returns even when no caption is selected.
        if (vev_caption_menu.visibility == View.VISIBLE) {
            val editingCaption = vev_caption_menu.selectCaption
            if (editingCaption != null) {
                if (vev_caption_menu.emptyCaption) {
                    editingCaption.text = ""
                }
                viewModel.input.confirmCaption(
                    editingCaption,
                    vev_caption_menu.applyAllData,
                    vev_caption_menu.voiceCloseParam
                )
            }
            return
        }
        // The fullscreen container is closed through removePublishFragment, which also tells the
        // view model that publishing closed.
        if (fl_fullscreen_frag_container.visibility == View.VISIBLE) {
            removePublishFragment()
            return
        }
        if (loadSuccess) {
            // In simple mode with its own history, back steps back there and no exit dialog is
            // shown.
            if (simpleModeViewModel.output.canGoBack()) {
                TrackManager.track("CLICK", "return")
                simpleModeViewModel.input
                    .goBack()
                return
            }
            // Playback is paused while the dialog is up. Save calls exit(true), discard calls
            // exit(false), and each choice logs its own BACK event with the mode.
            viewModel.input.pause()
            val scene = if (viewModel.editorData.isBasicMode) "base" else "advanced"
            CMMessageDialog.Builder(this).setTitle(R.string.quit_dialog_title_waiting)
                .setMessage(R.string.short_video_quit_message)
                .setPositiveButton(
                    R.string.short_video_edit_animation_close_dialog_btn_save,
                    { dialog, _ ->
                        viewModel.input.exit(true)
                        dialog.dismiss()
                        TrackManager.track(
                            "BACK",
                            SCREEN_NAME,
                            "VALUE" to "save", "TYPE" to scene
                        )
                    }
                )
                .setNegativeButton(
                    R.string.short_video_edit_animation_close_dialog_btn_close,
                    { dialog, _ ->
                        dialog.dismiss()
                        viewModel.input.exit(false)
                        TrackManager.track(
                            "BACK",
                            SCREEN_NAME,
                            "VALUE" to "no_save", "TYPE" to scene
                        )
                    }
                )
                .show()
            TrackManager.trackEvent(TrackEvents.closeEditDialogShow)
        } else {
            super.safeOnBackPressed(allow)
        }
    }

    /**
     * Shows the fullscreen container and puts the audio record fragment into it. Back later
     * removes it through removePublishFragment.
     */
    fun showAudioRecordView() {
        fl_fullscreen_frag_container.visibility = View.VISIBLE
        AudioRecordFragment.show(getSafelyFragmentManager(), R.id.fl_fullscreen_frag_container)
    }

    /**
     * Hiding also pauses playback. Showing fills the slider with originVolume.
     */
    fun showAudioVolumeSetting(isShow: Boolean, originVolume: Float) {
        if (!isShow) {
            volumeSettingLayout?.visibility = View.GONE
            viewModel.input.pause()
            return
        }
        // The ViewStub is only in the view tree until it is inflated; setting it VISIBLE inflates
        // it. So this branch runs once, and the three volume callbacks are wired only the first
        // time.
        if (findViewById<ViewStub>(R.id.view_stub_volume_setting) != null) {
            findViewById<ViewStub>(R.id.view_stub_volume_setting)?.visibility = View.VISIBLE
            volumeSettingLayout = findViewById(R.id.volume_setting_layout)
            volumeSettingLayout?.onConfirmClicked = { volume ->
                viewModel.input.confirmVolume(volume)
            }
            volumeSettingLayout?.onStopChangedVolume = { volume ->
                viewModel.input.changeVolume(volume)
            }
            volumeSettingLayout?.onStartChangeVolume = {
                viewModel.input.pause()
            }
        }
        volumeSettingLayout?.run {
            visibility = View.VISIBLE
            volume = originVolume
        }
    }

    /**
     * Hides the fullscreen container and removes whatever fragment it holds. Unlike
     * removePublishFragment, it does not tell the view model.
     */
    private fun removeCompileFragment() {
        val compileFragment =
            getSafelyFragmentManager().findFragmentById(R.id.fl_fullscreen_frag_container)
        fl_fullscreen_frag_container.visibility = View.GONE
        if (compileFragment != null && compileFragment.isAdded) {
            getSafelyFragmentManager().beginTransaction()
                .remove(compileFragment)
                .commit()
        }
    }

    /**
     * Tells the view model publishing closed, then removes the container's fragment.
     */
    private fun removePublishFragment() {
        viewModel.input.closePublish()
        val publishFragment =
            getSafelyFragmentManager().findFragmentById(R.id.fl_fullscreen_frag_container)
        fl_fullscreen_frag_container.visibility = View.GONE
        if (publishFragment != null && publishFragment.isAdded) {
            getSafelyFragmentManager().beginTransaction()
                .remove(publishFragment)
                .commit()
        }
        // The preview surface is set GONE and set VISIBLE again in a post, so it comes back one
        // pass of the main loop later, after the fragment removal is committed.
        player_layout.findViewById<DPPreviewSurfaceView>(R.id.previewSurfaceView).visibility = View.GONE
        player_layout.post {
            player_layout.findViewById<DPPreviewSurfaceView>(R.id.previewSurfaceView).visibility = View.VISIBLE
        }
    }

    /**
     * Turns the initial load state into the preview area's content: an error view with retry, the
     * loaded editor, or a cancellable progress view.
     */
    private fun setupInitLoadState(initLoadState: InitLoadState) {
        when (initLoadState) {
            is InitLoadState.Error -> {
                // The error branch logs the throwable, shows its message, and keeps the edit panel
                // invisible behind a failure view whose retry asks the view model to load again.
                AppLogger.error(initLoadState.throwable)
                ToastUtils.showText(initLoadState.message)
                rl_edit_panel.visibility = View.INVISIBLE
                player_layout.collapseControllerAndScript()
                stateful_view_preview.showStateful(
                    FailureStateView(
                        R.color.color_1a212e,
                        StatefulLayout2.Size.MEDIUM
                    ) {
                        viewModel.input.retryLoad()
                    })
            }

            is InitLoadState.Loaded -> {
                // Must be set before showOperationMode below, which returns early while
                // loadSuccess is false.
                loadSuccess = true
                player_layout.renderPreviewFrame(initLoadState.result.previewFrame)
                // The skip button and edit panel set here are changed again by showOperationMode a
                // few lines later, which leaves the skip button gone and the edit panel visible.
                btn_skip_preview.visibility = View.VISIBLE
                rl_edit_panel.visibility = View.INVISIBLE
                player_layout.collapseControllerAndScript()
                enableQualityAndNextButton()
                stateful_view_preview.showContent()
                showOperationMode()
                initQualitySelectView()
                val params = initLoadState.result.params
                // Only for a new project, not a draft, opened from the script editor: the track
                // view gets the script's duration and half the default pixels per second, so each
                // second takes half the usual width on the timeline.
                if (params != null && !params.isFromDraft && params.from == MovieEditSource.FROM_SCRIPT_EDITOR) {
                    video_edit_view.videoDuration = params.videoData.getDuration()
                    video_edit_view.setPixelsPerSecond(VideoConstants.DEFAULT_PER_SECOND_WIDTH / 2f)
                }
                guideHelper.onLoadSuccess()
            }

            InitLoadState.Loading -> {
                rl_edit_panel.visibility = View.INVISIBLE
                player_layout.collapseControllerAndScript()
                // Cancelling the progress view logs a CANCEL with "before_create" and closes the
                // editor.
                progressStateful = ProgressStateful(10) {
                    TrackManager.track(
                        "CANCEL",
                        SCREEN_NAME,
                        "VALUE" to "before_create"
                    )
                    finish()
                }
                stateful_view_preview.showStateful(
                    progressStateful!!
                )
            }
        }
    }

    /**
     * Puts the fragment in the bottom panel, tagged with its class name. The panel starts one
     * layout height below its place and slides up to 0. The title bar is hidden and the preview's
     * bottom strip shown while it is open.
     */
    private fun showBottomPanel(fragment: Fragment) {
        val tag = fragment.javaClass.name
        val transaction = getSafelyFragmentManager().beginTransaction()
        transaction.replace(R.id.fl_bottom_slide_panel, fragment, tag)
            .commit()
        // Marks the panel as open so showOperationMode will not bring back the player controls
        // under it.
        fl_bottom_slide_panel.isSelected = true
        fl_bottom_slide_panel.visibility = View.VISIBLE
        fl_bottom_slide_panel.translationY = fl_bottom_slide_panel.layoutParams.height.toFloat()
        fl_bottom_slide_panel.animate().translationY(0f).start()

        v_preview_bottom.visibility = View.VISIBLE
        title_bar.visibility = View.GONE

        player_layout.collapseControllerAndScript()
    }

    /**
     * Starts compiling in the view model, then shows a CompileFragment built from the chosen
     * width, height and fps. It is tagged with PublishFragment's class name, and removal looks
     * fragments up by container id, not by tag.
     */
    private fun showCompileFragment() {
        viewModel.input.startCompile()
        val publishFragment =
            CompileFragment.newInstance(VideoQualityConfig(viewModel.videoQuality.withPix, viewModel.videoQuality.heightPix, viewModel.videoQuality.parseFps()))
        fl_fullscreen_frag_container.visibility = View.VISIBLE
        getSafelyFragmentManager().beginTransaction()
            .replace(
                R.id.fl_fullscreen_frag_container,
                publishFragment,
                PublishFragment::class.java.name
            )
            .commit()
    }

    /**
     * Starts the global actor replacement screen. Its result is handled under
     * REQUEST_CODE_GLOBAL_REPLACE_ACTOR.
     */
    private fun showGlobalReplaceActor(param: GlobalReplaceActorParam) {
        GlobalReplaceActorActivity.start(
            contextProxy,
            REQUEST_CODE_GLOBAL_REPLACE_ACTOR,
            param
        )
    }

    /**
     * Fades the operation menu in from alpha 0.
     */
    private fun showMenuView(){
        // If the menu is still visible, for example halfway through closeMenuView's fade-out, the
        // animation is cancelled and alpha set back to 1. A cancelled ViewPropertyAnimator does
        // not run withEndAction, so the menu is neither hidden nor emptied.
        if (fl_menu.visibility == View.VISIBLE) {
            fl_menu.animate().cancel()
            fl_menu.alpha = 1f
            return
        }
        fl_menu.visibility = View.VISIBLE
        fl_menu.alpha = 0f
        fl_menu.animate().alpha(1f).start()
    }

    /**
     * Shows the edit panel and hides the skip button once loading has finished. Player controls
     * come back only when no bottom panel is open.
     */
    private fun showOperationMode() {
        if (!loadSuccess) return
        btn_skip_preview.visibility = View.GONE
        rl_edit_panel.visibility = View.VISIBLE
        if (firstIn) {
            firstIn = false
            tabViewVisibility(View.VISIBLE)
        }

        if (!isBottomPanelShow) {
            player_layout.showControllerAndScript()
        }
    }

    /**
     * Opens the publish screen for the compiled video, with coverPath from compileFinished. When
     * editorData has no videoData, a parse-failure toast is shown instead.
     */
    private fun showPublishFragment(coverPath: String?) {
        viewModel.editorData.videoData?.apply {
            val projectTitle = viewModel.editorData.title
            val videoDuration = viewModel.editorData.duration
            // The draft id and ts are both taken from the current time in milliseconds, at two
            // separate moments.
            val videoDraftId = System.currentTimeMillis().toString()
            val fromWhere = viewModel.source
            val template = intent?.getParcelableExtra<VideoEditorParams>(EXTRA_PARAM)?.videoTemplate
            val ts = System.currentTimeMillis()

            // Inside apply, this is the project's videoData passed to the publish screen. If
            // newInstance returns null, nothing is shown and no toast appears.
            PublishFragment.newInstance(projectTitle, videoDuration, false, videoDraftId, fromWhere,template, ts, this, VideoQualityConfig(
                viewModel.videoQuality.withPix, viewModel.videoQuality.heightPix, viewModel.videoQuality.parseFps()
            ), coverPath)?.let {
                fl_fullscreen_frag_container.visibility = View.VISIBLE
                getSafelyFragmentManager().beginTransaction()
                    .replace(
                        R.id.fl_fullscreen_frag_container, it, PublishFragment::class.java.name
                    )
                    .commit()
            }
        } ?: ToastUtils.show(R.string.global_error_data_parse_fail)
    }

    /**
     * Shows the template picker in the bottom panel, then checks whether a clip is still selected
     * so the operation panel or menu matches.
     */
    private fun showSceneTemplateSelect(isCurrent: Boolean, track: DPSceneTrackData) {
        showBottomPanel(SceneTemplateSelectFragment.newInstance(isCurrent, track))
        checkImageSelect()
    }

    private fun showTransitionMenu(preIndex: TransitionInfo, y: Float) {
        showBottomPanel(TransitionMenuFragment.newInstance(preIndex, y))
    }

    /**
     * Subscribes to every view-model output. Each one is delivered on the main thread and bound to
     * this activity's lifecycle, and each handler only updates views or opens screens.
     */
    fun subscribeViewModel() {
        viewModel.output
            .initLoadState()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { initLoadState ->
                setupInitLoadState(initLoadState)
            }
            .subscribe()

        // true means the caption was accepted: the caption editor closes, the title bar and
        // selection box go away, and the keyboard is hidden. false shows the invalid-text toast
        // and leaves the editor open.
        viewModel.output
            .captionConfirmed()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                if (it) {
                    title_bar.visibility = View.VISIBLE
                    v_preview_bottom.visibility = View.GONE
                    vev_caption_menu.hideWithAnimation()
                    draw_rect.visibility = View.GONE
                    KeyboardUtils.hideKeyboard(this)
                } else {
                    ToastUtils.show(R.string.video_dialogue_text_illegal)
                }
            }
            .subscribe()

        // Thumbnails for the track. Errors are logged here, and this is the only stream with its
        // own error handler.
        val videoImages = viewModel.output.videoImages()

        videoImages.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                video_edit_view.updateAllImages(it)
            }
            .doOnError {
                AppLogger.error(it)
            }
            .subscribe()

        viewModel.output.publishClosed()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                removePublishFragment()
            }
            .subscribe()
        // The emitted flag is stored for onStart's toast, and the compile fragment is removed
        // either way.
        viewModel.output.compileCanceled()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                compileInterrupt = it
                removeCompileFragment()
            }
            .subscribe()
        // When compiling finishes, the compile fragment is replaced by the publish screen. The
        // emitted value is used as the cover path.
        viewModel.output.compileFinished()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                removeCompileFragment()
                showPublishFragment(it)
            }
            .subscribe()

        viewModel.output
            .selectedSceneIndex()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // A negative index clears the track selection. For example -1 deselects and 2
                // selects the third scene.
                if (it < 0) {
                    video_edit_view.deselectScene()
                } else {
                    video_edit_view.selectSceneAt(it)
                }
            }
            .subscribe()
        viewModel.output
            .menuState()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                toggleTabMenu(it)
            }
            .subscribe()
        viewModel.output
            .sceneTemplateSelect()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                showSceneTemplateSelect(it.first, it.second)
            }
            .subscribe()
        // Each emitted parameter opens the scene actor replacement screen. The result comes back
        // under REQUEST_CODE_REPLACE_ACTOR.
        viewModel.output
            .sceneReplaceActor()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { sceneParam ->
                SceneReplaceActorActivity.open(
                    contextProxy,
                    sceneParam,
                    REQUEST_CODE_REPLACE_ACTOR
                )
            }.subscribe()

        // The pair's first and second values set the player's undo and redo buttons.
        viewModel.output
            .undoRedoState()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                player_layout.updateUndoRedoButtons(it.first, it.second)
            }.subscribe()


        // true shows a loading dialog with no message; false dismisses it.
        viewModel.output.loadingState().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext { show ->
                    if (show){
                        showLoadingDialog("", false, false)
                    }else{
                        dismissLoadingDialog()
                    }
                }.subscribe()

        viewModel.output.drawRects().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { rects ->
                // 坐标按720x1280换算到当前视图尺寸
                val horRatio = draw_rect.getWidth() / 720f
                // For example, a 360x640 view gives both ratios 0.5, so a rect at (100, 200) is
                // drawn at (50, 100). The emitted rect objects are changed in place.
                val verRatio = draw_rect.getHeight() / 1280f
                for (rect in rects) {
                    rect.x *= horRatio
                    rect.y *= verRatio
                }
                draw_rect.setDrawRect(rects, 1)
                draw_rect.setVisibility(View.VISIBLE)
            }.subscribe()

        // Unpacks the caption, the show-tab flag and the max duration from an untyped triple with
        // casts. An element of another type would throw a ClassCastException inside the handler.
        viewModel.output
            .captionEdit().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                val caption = it.first as DPSceneTrackData.Action.Caption
                val showTabOnPreview = it.second as Boolean
                val maxDuration = it.third as Long
                // Each style animation becomes a CaptionAnimationInfo with its duration divided by
                // 1000, so 1500 becomes 1.5. The max duration is divided the same way.
                val list: MutableList<CaptionAnimationInfo> = ArrayList()
                caption.style?.anim?.forEach { anim ->
                    list.add(
                        CaptionAnimationInfo(
                            anim.id,
                            null,
                            anim.url,
                            null,
                            anim.type,
                            anim.duration / 1000f
                        )
                    )
                }
                captionAnimViewModel.setMaxDuration(maxDuration / 1000f)
                captionAnimViewModel.animations
                    .update(list)
                vev_caption_menu.showCaption(showTabOnPreview, caption, getSafelyFragmentManager(), captionAnimViewModel)
                vev_caption_menu.showWithAnimation {}
                title_bar.visibility = View.GONE
                v_preview_bottom.visibility = View.VISIBLE
            }.subscribe()
        // Any emission from exitEditor closes the activity.
        viewModel.output.exitEditor()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { finish() }.subscribe()
        viewModel.output.globalReplaceActor()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { param ->
                showGlobalReplaceActor(param)
            }
            .subscribe()

        viewModel.output.transitionMenu()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { showTransitionMenu(it.first, it.second) }.subscribe()

        viewModel.output.playingState()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                player_layout.setPlayingState(it)
            }.subscribe()
        // A currentTime of -1 or less carries only the total duration, which sets the player's
        // duration text. Anything else moves both the time text and the track position.
        viewModel.output.playProgress()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                val currentTime = it.first
                val totalDuration = it.second
                if (currentTime > -1) {
                    AppLogger.debug("currentTime:$currentTime, duration=$totalDuration")
                    player_layout.setPlayTime(currentTime, totalDuration)
                    video_edit_view.updatePosition(currentTime)
                } else {
                    player_layout.setDuration(totalDuration)
                }
            }.subscribe()

        // Opens the character action picker. Its result comes back under
        // REQUEST_CODE_SELECT_CHARACTER_ACTION.
        viewModel.output.characterActionSelect()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                SpineCharacterActionSelectActivity.open(
                    contextProxy, it, false,
                    REQUEST_CODE_SELECT_CHARACTER_ACTION
                )
            }.subscribe()
    }

    // ------------------ 操作菜单相关 ------------------

    private fun tabViewVisibility(visibility: Int) {
        // The four tab buttons always share one visibility.
        tab_music.visibility = visibility
        tab_scene.visibility = visibility
        tab_character.visibility = visibility
        tab_text.visibility = visibility
    }

    /**
     * Switches the operation menu for a menu state. A menu view is attached only when it isn't
     * attached yet, which keeps its current state. tv_audio_empty is see-through only while the
     * music menu is shown.
     */
    private fun toggleTabMenu(menuState: MenuState) {
        when (menuState) {
            is MenuState.CharacterMenu -> {
                tv_audio_empty.alpha = 1f
                // The avatar setting guide is offered only when the character menu is newly
                // attached, not each time the state repeats.
                if (characterEditMenuView.parent == null) {
                    replaceOperaMenu(characterEditMenuView)
                    val learnBtn =
                        characterEditMenuView.findViewById<TextView>(R.id.tv_menu_ava_setting)
                    guideHelper.showAvatarSettingGuide(learnBtn)
                }
                showMenuView()
                characterEditMenuView.setCharacterEnabled(menuState.characterEnabled)
                characterEditMenuView.setCharacterActionEnabled(menuState.actionEnabled)
            }

            MenuState.HiddenMenu -> {
                closeMenuView()
                tv_audio_empty.alpha = 1f
            }

            is MenuState.MusicMenu -> {
                if (musicMenuView.parent == null) {
                    replaceOperaMenu(musicMenuView)
                }

                showMenuView()
                musicMenuView.setEditMode(menuState.editMode, menuState.editTarget)
                musicMenuView.setCopyEnabled(menuState.copyEnabled)
                // Hides the empty-audio hint while the music menu is active. Every other state
                // puts it back to full alpha.
                tv_audio_empty.alpha = 0f
            }

            is MenuState.SceneMenu -> {
                tv_audio_empty.alpha = 1f
                if (sceneEditMenuView.parent == null) {
                    replaceOperaMenu(sceneEditMenuView)
                }
                showMenuView()
                sceneEditMenuView.setBgReplaceEnabled(menuState.bgReplaceEnabled)
            }
        }
    }

    /**
     * 关闭操作菜单
     */
    fun closeMenuView() {
        // Fades the menu out. Only when the fade ends normally is it set to GONE and emptied.
        // showMenuView can cancel this fade, and then neither happens.
        val hideDrawerAction = fl_menu.animate().alpha(0f)
        hideDrawerAction.withEndAction {
            fl_menu.visibility = View.GONE
            sv_menu.removeAllViews()
        }
        hideDrawerAction.start()
    }

    /**
     * 角色编辑菜单
     */
    val characterEditMenuView by lazy { CharacterEditMenuView(this).apply { callBack = VideoEditorCharacterMenuListener(this@VideoEditorActivity) } }

    /**
     * 音乐编辑菜单
     */
    val musicMenuView by lazy { MusicEditMenuView(this) }
    /**
     * 场景编辑菜单
     */
    private val sceneEditMenuView by lazy { SceneEditMenuView(this).apply { setCallBack(VideoEditorSceneMenuListener(this@VideoEditorActivity)) } }

    /**
     * The menu container holds one view at a time: wrap-content width, full height, after the
     * previous menu view is removed.
     */
    fun replaceOperaMenu(view: View) {
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        sv_menu.removeAllViews()
        sv_menu.addView(view, params)
    }

    /**
     * Pushes the quality settings to the view model and shows the pixel rate as the title-bar
     * label.
     */
    fun updateVideoQualityTextView(qualityInfo: VideoQualityInfo) {
        viewModel.input.setVideoQuality(qualityInfo)
        videoQualityAction.setText(qualityInfo.pixRate)
    }

}
