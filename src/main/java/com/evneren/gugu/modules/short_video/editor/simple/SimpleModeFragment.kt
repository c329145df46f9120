/*
 * Hosts the simple editing mode: a pager with a character page and an optional caption page, tab
 * controls for switching between them, and a play button and seek bar wired to the activity's
 * shared player. Both view models are scoped to the activity, so their state is shared with the
 * rest of the editor. The mode model is built from the editor model's editorData. onViewCreated
 * first builds the pages and subscriptions, then watches the caption list so the pager can be
 * rebuilt when it empties. The player's play-state and progress streams update the play icon and
 * seek bar on the main thread, bound to this fragment's lifecycle.
 */
package com.evneren.gugu.modules.short_video.editor.simple

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.viewModels
import be.MusicListFragment
import cn.sydelia.video.editor.R
import com.evneren.gugu.modules.short_video.editor.main.VideoEditorActivity
import com.evneren.lib.app.component.ui.pager.CanScrollViewPager
import simplemode.CaptionEditFragment
import simplemode.CharacterEditFragment
import simplemode.SimpleModeViewModel
import track.TrackManager
import editor.VideoEditorViewModel
import com.evneren.lib.app.component.fragment.SafeFragment
import java.util.concurrent.TimeUnit

class SimpleModeFragment : SafeFragment() {

    private val activityModelLazy = viewModels<VideoEditorViewModel>(ownerProducer = { requireActivity() })
    private val activityModel: VideoEditorViewModel by activityModelLazy
    /**
     * The factory reads activityModel.editorData, so resolving modeModel also resolves the editor
     * model first; the factory only runs when the activity has no SimpleModeViewModel stored yet.
     */
    private val modeModelLazy = viewModels<SimpleModeViewModel>(ownerProducer = { requireActivity() }) {
        SimpleModeViewModel.Factory(activityModel.editorData)
    }
    private val modeModel: SimpleModeViewModel by modeModelLazy

    /**
     * Backing list for the pager adapter; index 0 is kept across rebuilds, and index 1 exists only
     * while captions are enabled.
     */
    private val pages = arrayListOf<Fragment>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_simple_mode, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeCaptions()
    }

    private fun setupViews() {
        // Must run before selectCharacterTab, which sets currentItem on the pager this installs.
        updatePages()

        // selectCharacterTab returns early when the character icon is already selected, so this
        // initial call only has an effect if the layout starts it unselected.
        selectCharacterTab()

        requireView().findViewById<ImageView>(R.id.iv_edit_character)
            .setOnClickListener {
                selectCharacterTab()
            }
        requireView().findViewById<TextView>(R.id.tv_edit_character)
            .setOnClickListener {
                selectCharacterTab()
            }

        requireView().findViewById<ImageView>(R.id.iv_edit_caption)
            .setOnClickListener {
                selectCaptionTab()
            }
        requireView().findViewById<TextView>(R.id.tv_edit_caption)
            .setOnClickListener {
                selectCaptionTab()
            }

        requireView().findViewById<TextView>(R.id.tv_edit_more).setOnClickListener {
            modeModel.getActions().openMore()
            TrackManager.track("CLICK", "more")
        }

        // throttleFirst drops taps within 500 ms of an accepted tap, so a quick double tap toggles
        // playback only once.
        com.jakewharton.rxbinding2.view.RxView.clicks(requireView().findViewById<ImageView>(R.id.iv_play))
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .doOnNext {
                modeModel.getActions().dismiss()
                activityModel.getPlayer().togglePlay()
            }.subscribe()

        requireView().findViewById<SeekBar>(R.id.sb_simple_play)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Records whether playback was running when the drag began, so release can restore
                // that state.
                private var isPlaying = false
                override fun onProgressChanged(bar: SeekBar?, progress: Int, is_from_user: Boolean) {
                    // progressChanges also sets progress from code, which reaches this callback
                    // with is_from_user false and is ignored here, so those updates never seek the
                    // player back.
                    if (is_from_user) {
                        modeModel.getActions().dismiss()
                        activityModel.getPlayer().seekTo(progress.toLong(), is_from_user)
                        requireView().findViewById<TextView>(R.id.tv_progress_play)
                            .setText(MusicListFragment.formatTime(progress.toLong()))
                    }
                }

                override fun onStartTrackingTouch(bar: SeekBar?) {
                    // The play icon's selected flag is kept in step with playback by the
                    // playingChanges subscription, so it serves as the "was playing" value here.
                    isPlaying = requireView().findViewById<ImageView>(R.id.iv_play).isSelected
                    activityModel.getPlayer().pause()
                }

                override fun onStopTrackingTouch(bar: SeekBar?) {
                    if (isPlaying) {
                        activityModel.getPlayer().play()
                    }
                }

            })

        // Besides swapping the icon, isSelected is set so the seek bar listener can read the
        // current play state from the view.
        activityModel.getPlayState().playingChanges()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { isPlaying ->
                requireView().findViewById<ImageView>(R.id.iv_play).isSelected = isPlaying
                requireView().findViewById<ImageView>(R.id.iv_play).setImageResource(
                    if (isPlaying) R.drawable.icon_stop_44_44
                    else R.drawable.icon_start_44
                )
            }
            .subscribe()

        activityModel.getPlayState().progressChanges()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { (current, total) ->
                val local_total = requireView().findViewById<SeekBar>(R.id.sb_simple_play).max
                // The max is rewritten only when the total changes, and the total label is
                // refreshed with it; positions are Long values narrowed to Int for the SeekBar.
                if (local_total != total.toInt()) {
                    requireView().findViewById<SeekBar>(R.id.sb_simple_play).max = total.toInt()
                    requireView().findViewById<TextView>(R.id.tv_progress_total)
                        .setText(MusicListFragment.formatTime(total))
                }
                requireView().findViewById<SeekBar>(R.id.sb_simple_play).progress =
                    current.toInt()
                requireView().findViewById<TextView>(R.id.tv_progress_play)
                    .setText(MusicListFragment.formatTime(current))
            }
            .subscribe()

        showGuide(requireView().findViewById<View>(R.id.iv_play))
    }

    private fun updatePages() {
        // Whatever fragment sits at index 0 is reused instead of recreated, while a caption page
        // is always a new instance.
        val cur_caption_page = if (pages.isNotEmpty()) pages[0] else null
        pages.clear()
        // isCaptionEnabled is compared with true, so a null result is handled like disabled and
        // yields a single page.
        if (modeModel.isCaptionEnabled() == true) {
            if (cur_caption_page != null) {
                pages.add(cur_caption_page)
                pages.add(CaptionEditFragment())
            } else {
                pages.add(CharacterEditFragment())
                pages.add(CaptionEditFragment())
            }
        } else {
            if (cur_caption_page != null) {
                pages.add(cur_caption_page)
            } else {
                pages.add(CharacterEditFragment())
            }
        }
        // A fresh adapter is installed on each call, so the pager rebuilds from the current pages
        // list.
        requireView().findViewById<CanScrollViewPager>(R.id.vp_content_simple_mode)
            // behavior 1: only the current page is resumed
            .setAdapter(object : FragmentStatePagerAdapter(childFragmentManager, 1) {
                override fun getCount(): Int {
                    return pages.size
                }

                override fun getItem(position: Int): Fragment {
                    return pages[position]
                }

            })
        // The caption tab group follows the same flag, hiding the caption controls whenever the
        // pager has only one page.
        requireView().findViewById<View>(R.id.g_caption).visibility =
            if (modeModel.isCaptionEnabled() == true) View.VISIBLE else View.GONE
    }

    /**
     * Icon, label and the v_tab_1 view share one selected state so the tab renders as a unit.
     */
    private fun setCaptionTabSelected(isSelected: Boolean) {
        requireView().findViewById<ImageView>(R.id.iv_edit_caption).setSelected(isSelected)
        requireView().findViewById<TextView>(R.id.tv_edit_caption).setSelected(isSelected)
        requireView().findViewById<View>(R.id.v_tab_1).setSelected(isSelected)
    }

    private fun setCharacterTabSelected(isSelected: Boolean) {
        requireView().findViewById<ImageView>(R.id.iv_edit_character).setSelected(isSelected)
        requireView().findViewById<TextView>(R.id.tv_edit_character).setSelected(isSelected)
        requireView().findViewById<View>(R.id.v_tab_0).setSelected(isSelected)
    }

    private fun selectCharacterTab() {
        //防止重复选择
        if (requireView().findViewById<ImageView>(R.id.iv_edit_character).isSelected) {
            return
        }
        setCharacterTabSelected(true)
        setCaptionTabSelected(false)
        // Index 0 is the first page in pages; index 1 is the caption page added only when captions
        // are enabled.
        requireView().findViewById<CanScrollViewPager>(R.id.vp_content_simple_mode).currentItem = 0
    }

    private fun selectCaptionTab() {
        //防止重复选择
        if (requireView().findViewById<ImageView>(R.id.iv_edit_caption).isSelected) {
            return
        }
        setCaptionTabSelected(true)
        setCharacterTabSelected(false)
        requireView().findViewById<CanScrollViewPager>(R.id.vp_content_simple_mode).currentItem = 1
    }

    /**
     * Does nothing unless the host activity is a VideoEditorActivity with a guideHelper.
     */
    private fun showGuide(view: View) {
        (activity as? VideoEditorActivity)?.guideHelper?.showGuide(view)
    }

    private fun observeCaptions() {
        modeModel.getCaptionStore()
            .listChanges()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { captions ->
                if (captions.isEmpty()) {
                    // Example: captions drop from 3 to 0 while g_caption is VISIBLE, so
                    // updatePages runs and re-reads isCaptionEnabled; if that is now false, the
                    // pager shrinks to one page and g_caption becomes GONE, so a later empty
                    // emission skips the rebuild.
                    val old_visible = requireView().findViewById<View>(R.id.g_caption).visibility
                    if (old_visible == View.VISIBLE) {
                        updatePages()
                    }
                }
            }
            .subscribe()
    }
}
