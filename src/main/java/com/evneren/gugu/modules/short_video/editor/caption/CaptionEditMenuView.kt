/*
 * Builds a bottom caption-editing panel that edits one selected caption in place and reports each
 * change through CaptionCallback. showCaption loads a caption and fills the text field. It also
 * builds five pager pages (keyboard, font size, word style, animation, voice), whose listeners
 * write straight into selectCaption and then notify the callback. Text edits reach the caption
 * through the EditText watcher, while applyAllData gathers the picks made with the apply-all
 * buttons. finishEditing hides the keyboard, logs a tracking string and hands the caption,
 * applyAllData and the voice flag to onConfirm.
 */
package com.evneren.gugu.modules.short_video.editor.caption

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.evneren.lib.app.utils.nullToEmpty
import resource.ResourceHelper

import cn.sydelia.video.editor.R
import cn.sydelia.video.engine.core.data.text.DPTextStyle
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData

import com.evneren.gugu.modules.short_video.data.CaptionStyle
import com.evneren.lib.core.common.KeyboardUtils
import com.evneren.lib.core.common.ToastUtils

import kotlinx.android.synthetic.main.layout_caption_edit_menu_view.view.*

import captionanim.ApplyAllData
import captions.CaptionPagerAdapter
import captionanim.CaptionViewModel
import captionanim.MultiStylePair
import captions.applyCaptionStyle
import captions.fontSizeValue
import captions.setFontSizeValue

import track.TrackEvent
import track.TrackManager

import com.evneren.lib.app.component.rx.RxHelper

import io.reactivex.android.schedulers.AndroidSchedulers

import app.permission.findActivity

import dimen.DimenUtils

import keyboard.KeyboardHelper

class CaptionEditMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The caption being edited; showCaption stores the passed object itself, so every page
     * listener and the text watcher mutate the caller's instance.
     */
    var selectCaption: DPSceneTrackData.Action.Caption? = null
    /**
     * True when voice is switched off; finishEditing turns it into the tracking digit 0, otherwise
     * 1.
     */
    var voiceCloseParam = false
    /**
     * Null until an apply-all button is pressed after the latest showCaption, which resets it;
     * passed as is to onConfirm.
     */
    var applyAllData: ApplyAllData? = null

    /**
     * Set by showCaption so the watcher ignores the afterTextChanged caused by loading the
     * caption's own text.
     */
    private var skipTextUpdate = false
    /**
     * Set by showCaption so the first onFontSizeChange after loading still writes the size into
     * the caption but does not call onFontSizeChange on the callback.
     */
    private var skipFontSizeCallback = false
    /**
     * True while the caption holds the placeholder string instead of user text; finishEditing then
     * blanks the text before onConfirm.
     */
    var emptyCaption = false

    /**
     * Input mode shows only the text field with iv_sure_1, makes a keyboard close finish editing,
     * and lowers the panel offset from 110 dp to 30 dp.
     */
    private var inputMode = false

    /**
     * Kept so showCaption can remove the previous listener before adding a new one; otherwise
     * repeated calls would stack listeners and track each page event several times.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    init {
        inflate(context, R.layout.layout_caption_edit_menu_view, this)
        findViewById<ImageView>(R.id.iv_sure).setOnClickListener {
            finishEditing()
        }
        // In input mode this tap only hides the keyboard; the keyboard-closed event handled in
        // onAttachedToWindow then calls finishEditing.
        findViewById<ImageView>(R.id.iv_sure_1).setOnClickListener {
            if (inputMode) {
                KeyboardUtils.hideKeyboard(et_input)
            } else {
                finishEditing()
            }
        }
        // Clearing goes through the watcher, so the caption gets the placeholder text and
        // emptyCaption becomes true.
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            et_input.setText("")
        }
        et_input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Shows the clear button only while the field holds text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = et_input.text?.toString() ?: ""
                if (text.isEmpty()) {
                    iv_clear.visibility = View.GONE
                } else {
                    iv_clear.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {
                val text = et_input.text?.toString() ?: ""
                // Empty input never reaches the caption as empty: deleting all text stores the
                // placeholder string and sets emptyCaption, so the caption keeps visible text.
                if (!skipTextUpdate) {
                    selectCaption?.text = text
                    selectCaption?.let {
                        if (text.isEmpty()) {
                            //设置默认文字，并标记为空文字
                            it.text = ResourceHelper.getString(R.string.video_editor_caption_input_word)
                            emptyCaption = true
                            callBack?.onCaptionTextChanged(it)
                        } else {
                            emptyCaption = false
                            callBack?.onCaptionTextChanged(it)
                        }
                    }
                }
                // Reset after every change, so only one change is skipped per showCaption.
                skipTextUpdate = false
            }

        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val act = context.findActivity()
        if (act != null) {
            // Listens for keyboard open and close, with the subscription tied to this view through
            // RxHelper.bindView.
            RxHelper.keyboardVisibility(act)
                .compose(RxHelper.bindView(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { keyboardOpen ->
                    if (visibility == View.VISIBLE) {
                        // Opening the keyboard while the panel is visible jumps back to the
                        // keyboard page; closing it in input mode confirms the edit.
                        if (keyboardOpen) {
                            vp_content?.currentItem = 0
                            TrackManager.track(TrackEvent.captionKeyboardShow())
                        } else if (inputMode) {
                            finishEditing()
                        }
                    }
                    // Runs even when the panel is hidden, lifting the panel by 30 dp in input mode
                    // or 110 dp otherwise.
                    KeyboardHelper.adjustPanel(act, keyboardOpen, offset = (if (inputMode) DimenUtils.dpToPx(30) else DimenUtils.dpToPx(110)))
                }.subscribe()
        }
    }

    private var callBack: CaptionCallback? = null

    fun setCallBack(callBack: CaptionCallback) {
        this.callBack = callBack
    }

    /**
     * Every layout pass, changed or not, notifies the callback.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        callBack?.onLayoutChanged()
    }

    /**
     * Places the panel one own height below its resting spot, then slides it up; endListener runs
     * only after the slide ends.
     */
    fun showWithAnimation(endListener: () -> Unit) {
        visibility = View.VISIBLE
        translationY = height.toFloat()
        animate()
            .translationY(0f)
            .withEndAction {
                endListener.invoke()
            }
            .start()
    }

    /**
     * Visibility becomes GONE only when the slide down ends, so the view stays visible while it
     * moves.
     */
    fun hideWithAnimation() {
        animate()
            .translationY(height.toFloat())
            .withEndAction {
                visibility = View.GONE
            }
            .start()
    }

    /**
     * In input mode the panel goes away entirely; otherwise it stays visible.
     */
    fun finishEditing() {
        visibility = if (inputMode) View.GONE else View.VISIBLE
        KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.et_input))
        //track
        val voice = if (voiceCloseParam) 0 else 1
        val multiStyleId = selectCaption?.style?.multiStyle?.id.nullToEmpty()
        val fontSize = selectCaption?.style?.fontStyle?.fontSize ?: 0f
        // For example, font size 24f, an empty multiStyleId and voice on give "24.0__1".
        val data = "${fontSize}_${multiStyleId}_${voice}"
        TrackManager.track(TrackEvent.captionEditConfirm(), data)
        //callback
        selectCaption?.let {
            // Undo the placeholder so an untouched empty caption is confirmed with empty text.
            if (emptyCaption) {
                it.text = ""
            }
            callBack?.onConfirm(it, applyAllData, voiceCloseParam)
        }
    }

    /**
     * Resets per-caption state (apply-all data, skip flags, empty flag) and rebuilds the pager, so
     * pages from any earlier caption and their listeners are replaced.
     */
    fun showCaption(
        voiceClosed: Boolean,
        caption: DPSceneTrackData.Action.Caption,
        fm: FragmentManager,
        animationViewModel: CaptionViewModel
    ) {
        TrackManager.track(TrackEvent.captionFontStyleShow())
        // Both skip flags are raised before setText and before the font page is built, so loading
        // values does not report a change back.
        skipTextUpdate = true
        skipFontSizeCallback = true
        emptyCaption = false
        //data
        selectCaption = caption
        voiceCloseParam = voiceClosed
        applyAllData = null
        val text = caption.text
        // Null or empty text gets the placeholder at once and the callback is told, matching what
        // the watcher does for later deletions.
        if (text.isNullOrEmpty()) {
            et_input.setText("")
            //设置默认文字，并标记为空文字
            caption.text = ResourceHelper.getString(R.string.video_editor_caption_input_word)
            emptyCaption = true
            callBack?.onCaptionTextChanged(caption)
        } else {
            et_input.setText(text)
            // Puts the cursor after the last character.
            et_input.setSelection(et_input.text.toString().length)
        }
        //adapter
        vp_content.adapter = CaptionPagerAdapter(arrayListOf(
            Pair(R.string.caption_keyboard, CaptionKeyboardView(context)),
            Pair(R.string.caption_style, CaptionFontStyleView(
                context,
                caption.fontSizeValue(),
                onFontSizeChange = { fontSize ->
                    selectCaption?.setFontSizeValue(fontSize)
                    if (!skipFontSizeCallback) {
                        selectCaption?.let { callBack?.onFontSizeChange(it) }
                    } else {
                        // Consumes the one-time skip set by showCaption.
                        skipFontSizeCallback = false
                    }
                },
                onApplyAllClick = {
                    if (applyAllData == null) {
                        // Created on first use; both apply-all buttons share this object, so font
                        // size and word style picks build up until the next showCaption.
                        applyAllData = ApplyAllData()
                    }
                    TrackManager.track(TrackEvent.captionFontApplyAll())
                    applyAllData?.fontSize = selectCaption?.fontSizeValue() ?: 0f
                    notifyApplyAll()
                })),
            Pair(R.string.caption_style_word, CaptionStyleView(
                context,
                selectCaption?.style?.multiStyle?.url.nullToEmpty(),
                object : CaptionStyleView.CaptionListener {
                    override fun onCaptionSelected(captionStyle: CaptionStyle) {
                        TrackManager.track(TrackEvent.captionWordStyleSelect(), captionStyle.id)
                        // The caption's style is set from the chosen style's file URL and id.
                        selectCaption?.applyCaptionStyle(
                            captionStyle.fileUrl,
                            captionStyle.id
                        )
                        selectCaption?.let { callBack?.onStyleChange(it) }
                    }

                    override fun onApplyAll() {
                        if (applyAllData == null) {
                            applyAllData = ApplyAllData()
                        }
                        TrackManager.track(TrackEvent.captionWordStyleApplyAll())
                        // Copies the caption's current word style, with a missing url or id
                        // becoming an empty string.
                        applyAllData?.multiStyle = MultiStylePair(selectCaption?.style?.multiStyle?.url.nullToEmpty(),
                            selectCaption?.style?.multiStyle?.id.nullToEmpty())
                        notifyApplyAll()
                    }
                })),
            Pair(R.string.caption_anim, CaptionAnimationView(fm, animationViewModel, { animationList ->
                val anims = arrayListOf<DPTextStyle.Anim>()
                animationList.forEach {
                    // Each duration is multiplied by 1000 and truncated to Long, so 0.5 becomes
                    // 500.
                    anims.add(DPTextStyle.Anim(it.id, it.type, (it.duration * 1000).toLong(), it.path))
                }
                selectCaption?.let {
                    // A caption without a style gets a fresh DPTextStyle so the animation list can
                    // be stored.
                    if (it.style == null) {
                        it.style = DPTextStyle()
                    }
                    it.style?.anim = anims
                    callBack?.onStyleChange(it)
                }
            }, context)),
            Pair(R.string.caption_voice, CaptionVoiceControlView(context, voiceClosed, onSwitch = { voiceClose ->
                voiceCloseParam = voiceClose
                TrackManager.track(TrackEvent.captionVoiceSwitch(), if (voiceClose) "0" else "1")
                callBack?.onVoiceToggle(voiceClose)
            }))
        ))
        //tab
        tabLayout.setupWithViewPager(vp_content)
        // Applies inputMode to the header views, so setInputMode must be called before
        // showCaption.
        updateTabVisibility()
        pageChangeListener?.let { vp_content.removeOnPageChangeListener(it) }
        val listener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Positions follow the adapter order: 1 font size, 2 word style, 4 voice; position
                // 3 (animation) logs nothing here.
                when (position) {
                    1 -> {
                        TrackManager.track(TrackEvent.captionFontStyleShow())
                    }
                    2 -> {
                        TrackManager.track(TrackEvent.captionWordStyleShow())
                    }
                    4 -> {
                        TrackManager.track(TrackEvent.captionVoiceShow())
                    }
                }
                // Page 0 is the keyboard page, so selecting it opens the keyboard and any other
                // page closes it.
                if (position == 0) {
                    showKeyboardInput()
                } else {
                    KeyboardUtils.hideKeyboard(et_input)
                }
            }

        }
        pageChangeListener = listener
        vp_content.addOnPageChangeListener(listener)
    }

    /**
     * Only shows a toast and calls the callback's onApplyAll.
     */
    fun notifyApplyAll() {
        ToastUtils.show(R.string.caption_style_apply_all_caption)
        callBack?.onApplyAll()
    }

    fun showKeyboardInput() {
        KeyboardUtils.showKeyboard(findViewById<EditText>(R.id.et_input))
    }

    /**
     * Only stores the flag; header views change when updateTabVisibility runs.
     */
    fun setInputMode(inputMode: Boolean) {
        this.inputMode = inputMode
    }

    /**
     * Input mode hides the tabs, divider, v_tab and iv_sure and shows iv_sure_1; normal mode is
     * the reverse.
     */
    fun updateTabVisibility() {
        tabLayout.visibility = if (inputMode) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.iv_sure_1).visibility = if (inputMode) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_sure).visibility = if (inputMode) View.GONE else View.VISIBLE
        findViewById<View>(R.id.v_divider).visibility = if (inputMode) View.GONE else View.VISIBLE
        findViewById<View>(R.id.v_tab).visibility = if (inputMode) View.GONE else View.VISIBLE
    }

    /**
     * Each caption-taking method receives the selectCaption instance already modified; onConfirm
     * also gets applyAllData, which may be null, and the voice-closed flag.
     */
    interface CaptionCallback {
        fun onCaptionTextChanged(caption: DPSceneTrackData.Action.Caption)
        fun onFontSizeChange(caption: DPSceneTrackData.Action.Caption)
        fun onStyleChange(caption: DPSceneTrackData.Action.Caption)
        fun onApplyAll()
        fun onVoiceToggle(voiceClose: Boolean)
        fun onConfirm(caption: DPSceneTrackData.Action.Caption, applyAll: ApplyAllData?, voiceClose: Boolean)
        fun onLayoutChanged()
    }

}
