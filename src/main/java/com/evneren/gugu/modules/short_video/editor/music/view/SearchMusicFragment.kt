/*
 * Runs a keyword music search and shows the results in a list that can preview tracks inline.
 * Submitted keywords go into a BehaviorSubject, which onStart debounces and forwards to the
 * controller of a view model shared with the host activity. The view model's list, state and
 * selected-music streams then drive the adapter, the stateful error view and the player. initViews
 * runs from onViewCreated and sets up the adapter, the adapter helper and the list item, all of
 * which those onStart subscriptions use. Playback pauses in onStop, and the player is released in
 * onDestroy.
 */
package com.evneren.gugu.modules.short_video.editor.music.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView

import be.MusicListFragment
import media.MusicPlayer

import cn.sydelia.video.editor.R

import com.evneren.lib.core.common.KeyboardUtils
import com.evneren.lib.core.common.ToastUtils

import com.evneren.lib.app.utils.ThrowableUtils

import kotlinx.android.synthetic.main.short_video_music_fragment_search_music.*

import track.TrackEvent
import track.TrackManager

import adapter.AdapterHelper

import state.MusicExtractState

import com.evneren.lib.recyclerview.MultiTypeAdapter

import viewmodel.SearchMusicViewModel
import viewmodel.SelectMusicHelper

import com.evneren.lib.app.component.fragment.SafeFragment
import com.trello.rxlifecycle3.android.FragmentEvent

import widget.AdapterHelperConfig
import stateful.ButtonStyle
import widget.MusicListAdapterItem

import java.util.concurrent.TimeUnit

class SearchMusicFragment: SafeFragment() {
    private lateinit var searchAdapter: MultiTypeAdapter
    private lateinit var musicListAdapterItem: MusicListAdapterItem
    private lateinit var mAdapterHelp: AdapterHelper
    /**
     * Keeps the last submitted keyword and replays it to each new subscriber, which is why onStart
     * may skip one value.
     */
    private val searchSubject = io.reactivex.subjects.BehaviorSubject.create<String>()
    /**
     * progressUpdate redraws only the playing row, passing its position as the payload. errorPlay
     * waits 100 ms and then redraws the whole list on the main thread, and it stops once the view
     * is destroyed.
     */
    private val musicPlayer by lazy {
        MusicPlayer(
            progressUpdate = {
                if (musicListAdapterItem.position() >= 0 && musicListAdapterItem.position() < searchAdapter.items.size()) {
                    searchAdapter.notifyItemChanged(musicListAdapterItem.position(), musicListAdapterItem.position())
                }
            },
            errorPlay = {
                io.reactivex.Observable.timer(100L, TimeUnit.MILLISECONDS)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe { searchAdapter.notifyDataSetChanged() }
            }
        )
    }

    /**
     * Scoped to the activity, so the same view model instance and its streams outlive this
     * fragment's view.
     */
    private val viewModel: SearchMusicViewModel by activityViewModels { SearchMusicViewModel.Factory(requireActivity()) }

    /**
     * Holds the ids of the first five results at most, joined by underscores, and is rebuilt for
     * each non-empty result list.
     */
    var keywordHistory: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.short_video_music_fragment_search_music, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        musicPlayer.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter so the destroyed RecyclerView no longer references it while the
        // fragment itself may still live on.
        rv_search_result.adapter = null
    }

    @SuppressLint("CheckResult")
    override fun onStart() {
        super.onStart()
        // When the subject already holds a keyword from an earlier start, the replayed value is
        // skipped so the same search is not sent again on restart. The 300 ms debounce keeps only
        // the last of several quick submits.
        searchSubject.skip(if (searchSubject.hasValue()) 1L else 0L)
            .debounce(300L, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle<String>())
            .subscribe {
                viewModel.controller().search(it)
            }
        viewModel.streams().list()
            .compose(bindToLifecycle())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                // The helper receives every emission, including null or empty lists.
                mAdapterHelp.setData(it)
                if (it != null && it.size > 0) {
                    keywordHistory = ""
                    // With 7 results max is 5, and with 3 results it is 3.
                    val max = if (it.size >= 5) 5 else it.size
                    if (max > 0) {
                        for (index in 0 until max) {
                            keywordHistory += "${it[index].id}_"
                        }
                    }
                    // Drops the trailing underscore, so ids 11 and 12 become "11_12". The list is
                    // non-empty here, so there is always at least one character to cut.
                    keywordHistory = keywordHistory.substring(0, keywordHistory.length - 1)
                    TrackManager.track(TrackEvent.searchMusicResult(), keywordHistory)
                } else {
                    TrackManager.track(TrackEvent.searchMusicResult())
                }
            }

        viewModel.streams().state()
            .compose(bindToLifecycle())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                when (val state = it.state()) {
                    is MusicExtractState.Success -> {
                        // While loading, the list is shown. On an error, the state view with a
                        // button replaces the list. In any other case, visibility is left as it
                        // was.
                        if (it.isLoading()) {
                            sv_state.visibility = View.GONE
                            rv_search_result.visibility = View.VISIBLE
                        } else if (it.hasError()) {
                            sv_state.visibility = View.VISIBLE
                            sv_state.showStateful(ButtonStyle())
                            rv_search_result.visibility = View.GONE
                        }
                        searchAdapter.setLoadingState(it.isLoading())
                    }
                    is MusicExtractState.Error -> {
                        // A toast appears only when the first page fails. Failures on later pages
                        // only reset the loading footer.
                        if (it.page() == 1) {
                            ToastUtils.showToast(ThrowableUtils.getMessage(state.error()))
                        }
                        searchAdapter.setLoadingState(it.isLoading())
                    }
                }
            }

        viewModel.streams().selectedMusic()
            .compose(bindToLifecycle())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                // Restarts playback from the top when the selected music is the item already
                // marked as playing and the player is idle, for example after onStop paused it.
                if (it?.id == musicListAdapterItem.playingId() && !musicPlayer.isPlaying()) {
                    musicListAdapterItem.setPlayingId(it.id)
                    musicListAdapterItem.setPosition(0)
                    musicPlayer.play(MusicListFragment.musicPath(it.songUrl))
                }
            }
    }

    override fun onStop() {
        super.onStop()
        musicPlayer.pause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // The empty listener makes the container clickable, so taps on it are consumed here rather
        // than passing to views behind the fragment.
        cl_content.setOnClickListener {  }
        iv_back.setOnClickListener {
            KeyboardUtils.hide(et_search_music)
            fragmentManager?.popBackStack()
            TrackManager.track(TrackEvent.searchMusicBack())
        }
        tv_search.setOnClickListener { submitSearch() }
        // Clearing the text also hides any error view and reopens the keyboard. The text watcher
        // then hides the clear icon.
        iv_clear_word.setOnClickListener {
            et_search_music.setText("")
            sv_state.visibility = View.GONE
            KeyboardUtils.show(et_search_music)
        }
        et_search_music.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon is visible only while the box holds text.
                if (!TextUtils.isEmpty(s.toString())) {
                    iv_clear_word.visibility = View.VISIBLE
                } else {
                    iv_clear_word.visibility = View.GONE
                }
            }

        })
        et_search_music.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH,
                EditorInfo.IME_NULL -> {
                    // A null event (a soft-keyboard search action) or the key-down of a hardware
                    // Enter triggers a search, while the matching key-up does not, so one press
                    // searches once. Both are consumed.
                    if (event?.action != KeyEvent.ACTION_UP) submitSearch()
                    return@setOnEditorActionListener true
                }
                else -> return@setOnEditorActionListener false
            }
        }
        searchAdapter = MultiTypeAdapter.create(et_search_music.context)
        // The callbacks track clicks, send a selection to the controller, return a chosen music
        // with its duration and computed cost to the calling activity, and redraw the list.
        musicListAdapterItem = MusicListAdapterItem(
            { TrackManager.track(TrackEvent.searchMusicItemClick(), it.id) },
            {
                viewModel.controller().selectMusic(it)
                TrackManager.track(TrackEvent.searchMusicSelect(), "${it.categoryId}_${it.id}")
            },
            { music, duration ->
                val cost = SelectMusicHelper.calculate(music, duration)
                // If the fragment is detached, no result is returned, but the use is still
                // tracked.
                activity?.let {
                    SelectMusicActivity.returnResult(
                        it,
                        music,
                        duration,
                        cost
                    )
                }
                TrackManager.track(TrackEvent.searchMusicUse(), music.id)
            },
            musicPlayer,
            { searchAdapter.notifyDataSetChanged() },
            { TrackManager.track(TrackEvent.searchMusicItemAction(), it.id) }
        )
        searchAdapter.register(musicListAdapterItem)
        rv_search_result.adapter = searchAdapter
        val adapterHelperConfig = AdapterHelperConfig()
        mAdapterHelp = AdapterHelper(searchAdapter, adapterHelperConfig)
        // Pull-to-refresh asks the controller to reload rather than resubmitting the text in the
        // box.
        searchAdapter.setOnRefreshListener { viewModel.controller().reload() }
        rv_search_result.layoutManager = LinearLayoutManagerWrap(rv_search_result.context, RecyclerView.VERTICAL, false)
    }

    private fun submitSearch(): Boolean {
        // The trim removes spaces and any control characters at or below the space character at
        // both ends.
        val keywords = et_search_music.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(keywords)) {
            ToastUtils.showToastRes(R.string.short_video_scene_search_msg_empty_keywords)
            // Returns true in both paths, so callers always treat the action as handled.
            return true
        }

        searchSubject.onNext(keywords)
        KeyboardUtils.hide(et_search_music)
        TrackManager.track(TrackEvent.searchMusicSubmit(), keywords)
        return true
    }
}
