/*
 * Lets each actor slot get a replacement character and voice, then hands the result to the video
 * editor. The activity draws ReplaceActorViewModel's uiState streams and sends every user gesture
 * to its actions: character picks from CharacterListFragment, taps and clears on actor rows,
 * voices returned by VoiceSelectActivity, and the next button. initView must run before
 * initObservable because the stream handlers write into the adapter that initView creates. Every
 * subscription is bound to the lifecycle, and a navigate-to-editor event opens the editor and
 * finishes this screen.
 */
package com.evneren.gugu.modules.short_video.replaceactor

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.sydelia.android.character.select.CharacterResourceData
import cn.sydelia.video.editor.R
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding3.view.clicks
import com.evneren.gugu.modules.short_video.data.VideoEditorParams
import com.evneren.gugu.modules.short_video.editor.main.VideoEditorActivity
import com.evneren.gugu.modules.short_video.replaceactor.data.MovieActorHolder
import com.evneren.gugu.modules.short_video.voiceselect.VoiceSelectActivity
import com.evneren.lib.app.base.AppBaseActivity
import ui.state.StateItem
import com.evneren.lib.app.component.ui.stateful.StatefulView
import com.evneren.lib.core.common.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import resource.ResourceHelper
import actor.ReplaceActorViewModel
import actor.ViewPulse
import com.evneren.lib.app.component.ui.dialog.DialogConfig
import track.TrackEvent
import track.TrackManager
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import app.permission.ContextProxy
import com.evneren.lib.app.component.rx.DiffResultTransformer
import viewstate.ViewState
import errors.ErrorMessages
import java.util.concurrent.TimeUnit

/**
 * Implements both fragment callbacks so the embedded CharacterListFragment can read the ids chosen
 * so far and report a picked character.
 */
class ReplaceActorActivity : AppBaseActivity(),
    CharacterListFragment.SelectedIdsProvider,
    CharacterListFragment.Listener {
    companion object {

        /**
         * Puts the editor params under EXTRA_DATA and the flag under
         * EXTRA_HAS_UNSUPPORTED_CHARACTER; the view model factory later receives these same
         * extras.
         */
        @JvmStatic
        fun open(
            contextProxy: ContextProxy,
            videoEditorParams: VideoEditorParams,
            hasUnsupportedCharacter: Boolean = false
        ) {
            val intent = Intent(contextProxy.context, ReplaceActorActivity::class.java)
            intent.putExtra(EXTRA_DATA, videoEditorParams)
            intent.putExtra(EXTRA_HAS_UNSUPPORTED_CHARACTER, hasUnsupportedCharacter)
            contextProxy.startActivity(intent)
        }

        const val EXTRA_DATA = "data"
        const val EXTRA_HAS_UNSUPPORTED_CHARACTER = "hasUnsupportedCharacter"

        /**
         * Matched in onActivityResult to route the voice picker's result to selectVoice.
         */
        const val REQUEST_CODE_VOICE_SELECT = 1
    }

    /**
     * Reads the flag set by open and falls back to false when the extra is absent.
     */
    private val hasUnsupportedCharacter: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_HAS_UNSUPPORTED_CHARACTER, false)
    }

    /**
     * The factory gets the intent extras, so the view model is built from the params that open put
     * there.
     */
    private val replaceActorViewModel: ReplaceActorViewModel by viewModels( {
        ReplaceActorViewModel.Factory(this, intent.extras)
    })

    /**
     * Assigned in initView; the diff callbacks and stream handlers read adapter.items, so they
     * depend on initView having run first.
     */
    private lateinit var adapter: MultiTypeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        setContentView(R.layout.movie_replaceactor_activity_replace_actor)
        // Views and the adapter must exist before the streams start, so initView comes first.
        initView()
        initObservable()
    }

    private fun initObservable() {
        // 角色信息更新
        replaceActorViewModel
            .uiState
            .actorItems()
            .compose(DiffResultTransformer.create(callbackCreator = { it: List<MovieActorHolder> ->
                object : DiffUtil.Callback() {

                    // Rows count as the same item when their index matches, so a slot keeps its
                    // identity while its replacement or voice changes; a non-holder old item or an
                    // out-of-range new position counts as different.
                    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        val old = adapter.items.get(oldItemPosition) as? MovieActorHolder
                            ?: return false
                        val new = it.getOrNull(newItemPosition) ?: return false
                        return old.index == new.index
                    }

                    // A row is redrawn when its replacement, selected flag, voice or the voice's
                    // state differs.
                    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        val old = adapter.items.get(oldItemPosition) as? MovieActorHolder
                            ?: return false
                        val new = it.getOrNull(newItemPosition) ?: return false
                        return old.replacement == new.replacement
                                && old.selected == new.selected
                                && old.voice == new.voice
                                && old.voice.state == new.voice.state
                    }

                    // The old size comes from the adapter's items before the handler below
                    // replaces them, since the diff result arrives before that handler runs.
                    override fun getOldListSize(): Int = adapter.items.size()

                    override fun getNewListSize(): Int = it.size
                }
            }))
            .compose(bindToLifecycle())
            .doOnNext { (_, diff, list) ->
                adapter.items.clear()
                // The items are swapped before dispatching, so the rebinds triggered by the diff
                // see the new list.
                adapter.items.addAll(list)
                diff.dispatchUpdatesTo(adapter)
                // Scrolls the list to the first selected row, for example position 2 when the
                // third slot is selected.
                list.indexOfFirst {
                    it.selected
                }.apply {
                    findViewById<RecyclerView>(R.id.rv_movie_actors).smoothScrollToPosition(this)
                }
            }
            .subscribe()
        // 加载状态
        replaceActorViewModel
            .uiState
            .loadState()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // An Empty load state shows a cancelable loading dialog whose cancel calls
                // cancelLoading; Content and Error both dismiss it, and Error also shows a toast.
                when (it) {
                    ViewState.Content -> {
                        dismissLoadingDialog()
                    }
                    is ViewState.Error -> {
                        ToastUtils.show(ErrorMessages.getMessage(it.error))
                        dismissLoadingDialog()
                    }
                    ViewState.Empty -> {
                        showLoadingDialog(DialogConfig("", true, false,
                            cancelListener = {
                                replaceActorViewModel.actions.cancelLoading()
                            })
                        )
                    }
                    else -> {}
                }
            }
            .subscribe()
        // 编辑
        replaceActorViewModel.uiState.navigateToEditor()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { result ->
                result.videoEditorParams()?.also {
                    // The editor opens only when params are present, but this screen finishes in
                    // either case.
                    VideoEditorActivity.start(contextProxy, it)
                }
                finish()
            }
            .subscribe()
        // 替身数量
        replaceActorViewModel.uiState.replaceCount()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // Rewrites the count label with the emitted number and pulses it.
                findViewById<TextView>(R.id.tv_replace_count).text =
                    getString(R.string.movie_replaceactor_text_select_actor_num ,it)
                ViewPulse.pulse(findViewById<TextView>(R.id.tv_replace_count))
            }
            .subscribe()
        // 下一步按钮状态
        replaceActorViewModel.uiState.nextEnabled()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // The view model alone decides whether next can be pressed.
                findViewById<TextView>(R.id.tv_next).isEnabled = it
            }
            .subscribe()
        // 页面状态
        replaceActorViewModel.uiState
            .stateful()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // Unlike the load state, an Error here shows a toast and closes the screen, while
                // Empty replaces the content with the empty state view.
                when (it) {
                    ViewState.Content -> {
                        findViewById<StatefulView>(R.id.stateful_view).showContent()
                    }
                    is ViewState.Error -> {
                        ToastUtils.show(ErrorMessages.getMessage(it.error))
                        finish()
                    }
                    ViewState.Empty -> {
                        findViewById<StatefulView>(R.id.stateful_view).showStateful(StateItem.emptyState())
                    }
                    else -> {}
                }
            }
            .subscribe()
        // 更新单一holder
        replaceActorViewModel.uiState.actorUpdates()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // A holder that is not in the current list is ignored; otherwise only its row is
                // rebound.
                val index = adapter.items.indexOf(it)
                if (index > -1) {
                    adapter.notifyItemChanged(index)
                }
            }
            .subscribe()
    }

    private fun initView() {
        adapter = MultiTypeAdapter.create(this)
        val imageManager = ImageLoader.with(this)
        adapter.register(object : ItemViewDelegate<MovieActorHolder>(){
            override fun bind(helper: ViewHelper, item: MovieActorHolder, position: Int) {
                val iv_thumb = helper.getView<ImageView>(R.id.iv_thumb)
                val actorVoiceView = helper.getView<ActorVoiceView>(R.id.actorVoiceView)
                val replacement = item.replacement
                // The voice control is shown only for a filled slot.
                actorVoiceView.visibility = if (replacement != null) View.VISIBLE else View.GONE
                // An empty slot shows the empty picture and a 1-based label, so index 0 reads as
                // actor 1.
                if (replacement == null) {
                    ImageLoader.clear(iv_thumb)
                    iv_thumb.setImageResource(R.drawable.movie_replaceactor_pic_empty_160_160)
                    helper.setText(R.id.tv_name, getString(
                        R.string.move_replaceactor_text_actor_n, item.index + 1))
                } else {
                    // The same default drawable serves as both placeholder and error image.
                    val roleDefImg = R.drawable.img_moren_juese_220
                    val request = imageManager
                        .setPlaceholderResId(roleDefImg)
                        .setErrorResId(roleDefImg)
                    CharacterImageLoader.loadCharacter(request, replacement, iv_thumb)
                    helper.setText(R.id.tv_name, replacement.name)
                    val voiceInfo = item.voice
                    // A missing voice name is shown as an empty string.
                    actorVoiceView.update(voiceInfo.name ?: "", voiceInfo.isClosed)
                    actorVoiceView.updateState(voiceInfo.state)
                    // Tapping the voice first selects this row in the view model, because the
                    // later selectVoice call carries only the voice and not the row.
                    actorVoiceView.setOnClickListener {
                        TrackManager.track(TrackEvent.chooseVoice())
                        replaceActorViewModel.actions.selectActor(item, position)
                        VoiceSelectActivity.open(contextProxy,
                            REQUEST_CODE_VOICE_SELECT,
                            replacement.name ?: "",
                            2,
                            true
                        )
                    }
                }

                // These lines run for both empty and filled rows, and the clear button appears
                // only when a replacement exists.
                helper.setVisible(R.id.iv_clear, replacement != null)
                helper.setVisible(R.id.view_select, item.selected)
                helper.setOnClickListener(R.id.iv_clear) {
                    replaceActorViewModel.actions.clearActor(item)
                }
            }

            override fun getItemViewType(item: MovieActorHolder): Int = R.layout.movie_replaceactor_item_movie_actor

            // A row tap arrives here and selects that row.
            override fun notifyItemEvent(data: MovieActorHolder, position: Int) {
                TrackManager.track(TrackEvent.selectActor())
                replaceActorViewModel.actions.selectActor(data, position)
            }
        })
        findViewById<RecyclerView>(R.id.rv_movie_actors).adapter = adapter

        findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            onBackPressed()
        }
        // throttleFirst drops further taps within one second, so a double tap calls nextStep only
        // once.
        findViewById<TextView>(R.id.tv_next).clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                TrackManager.trackClick("NEXT","ani_character")
                replaceActorViewModel.actions.nextStep()
            }
            .subscribe()

        // The pager holds a single CharacterListFragment page, and every position gets the same
        // scene-character title.
        findViewById<ViewPager>(R.id.viewPager).adapter =  object : FragmentStatePagerAdapter(getSafelyFragmentManager()) {
            override fun getCount(): Int = 1

            override fun getItem(position: Int): Fragment {
                return CharacterListFragment.newInstance(true)
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return when(position) {
                    else -> ResourceHelper.getString(R.string.video_replace_scene_character)
                }
            }
        }
        // The tabs take their single title from the pager adapter's getPageTitle.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1, false)
        if (hasUnsupportedCharacter) {
        }
    }

    /**
     * Hands the fragment the view model's selectedIds stream directly.
     */
    override fun getSelectedCharacterIds(): Observable<Set<String>> {
        return replaceActorViewModel.uiState.selectedIds
    }

    /**
     * Only the voice picker's request is handled; the parseResult callback passes its first value
     * to selectVoice and ignores the second.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_VOICE_SELECT -> VoiceSelectActivity.parseResult(resultCode, data) { m, _ ->
                replaceActorViewModel.actions.selectVoice(m)
            }
        }
    }

    override fun onPageEnter() {
        super.onPageEnter()
        TrackManager.track(TrackEvent.pageEnter())
    }

    /**
     * Records the BACK click after the default handling; this also covers the close button,
     * because it calls this method.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        TrackManager.trackClick("BACK","ani_character")
    }

    /**
     * Tells the view model that the screen is pausing.
     */
    override fun onPause() {
        super.onPause()
        replaceActorViewModel.actions.pause()
    }

    /**
     * A character picked in the fragment goes to selectCharacter.
     */
    override fun onCharacterSelected(data: CharacterResourceData) {
        replaceActorViewModel.actions.selectCharacter(data)
    }
}
