package be

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import api.VideoEditorApi
import app.api.ApiProvider
import cn.sydelia.video.editor.R
import com.evneren.gugu.modules.short_video.data.FileCacheProvider
import com.evneren.gugu.modules.short_video.editor.music.view.LinearLayoutManagerWrap
import com.evneren.gugu.modules.short_video.editor.music.view.SearchMusicFragment
import com.evneren.gugu.modules.short_video.editor.music.view.SelectMusicActivity
import com.evneren.lib.app.component.fragment.SafeFragment
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.google.android.material.tabs.TabLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import media.MusicPlayer
import viewmodel.SearchMusicViewModel
import viewmodel.SelectMusicHelper
import widget.MusicListAdapterItem
import java.util.Locale

/**
 * The music list page of the music picker (SelectMusicActivity hosts it): the backend's music categories as tabs, the
 * songs of the selected one, a song played on tap and handed to the editor with "Use", and the search page opened over
 * it. Its companion holds the music helpers the editor shares: where a song's downloaded file lives, and how play times
 * are shown.
 */
class MusicListFragment : SafeFragment() {
    private val api = ApiProvider.getApi(VideoEditorApi::class.java)
    private val viewModel: SearchMusicViewModel by activityViewModels { SearchMusicViewModel.Factory(requireActivity()) }
    private lateinit var adapter: MultiTypeAdapter
    private lateinit var musicItem: MusicListAdapterItem
    private var songsRequest: Disposable? = null
    private val musicPlayer by lazy { MusicPlayer({ adapter.notifyDataSetChanged() }, { adapter.notifyDataSetChanged() }) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.short_video_music_fragment_music_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.iv_back).setOnClickListener { activity?.finish() }
        view.findViewById<View>(R.id.tv_search).setOnClickListener {
            musicPlayer.pause()
            parentFragmentManager.beginTransaction().add(R.id.fl_fragment, SearchMusicFragment()).addToBackStack(null).commit()
        }
        adapter = MultiTypeAdapter.create(view.context)
        musicItem = MusicListAdapterItem({}, { viewModel.controller().selectMusic(it) }, { music, duration ->
            activity?.let { SelectMusicActivity.returnResult(it, music, duration, SelectMusicHelper.calculate(music, duration)) }
        }, musicPlayer, { adapter.notifyDataSetChanged() }, {})
        adapter.register(musicItem)
        val list = view.findViewById<RecyclerView>(R.id.rv_music)
        list.layoutManager = LinearLayoutManagerWrap(view.context, RecyclerView.VERTICAL, false)
        list.adapter = adapter

        val tabs = view.findViewById<TabLayout>(R.id.tab_music_category)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = loadSongs(tab.tag as Int)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        api.listMusicCategories()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe({ categories ->
                categories.forEach { tabs.addTab(tabs.newTab().setText(it.name).setTag(it.id)) }
            }, { ToastUtils.showToast(ThrowableUtils.getMessage(it)) })
        // A picked song plays once it is downloaded, if it is still this page's pick.
        viewModel.streams().selectedMusic()
            .compose(bindToLifecycle())
            .subscribe {
                if (it.id == musicItem.playingId() && !musicPlayer.isPlaying()) {
                    musicPlayer.play(musicPath(it.songUrl))
                }
            }
    }

    private fun loadSongs(categoryId: Int) {
        musicPlayer.pause()
        songsRequest?.dispose()
        songsRequest = api.listCategoryMusic(categoryId, 1, PAGE_SIZE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe({
                adapter.items.clear()
                adapter.items.addAll(it)
                adapter.notifyDataSetChanged()
            }, { ToastUtils.showToast(ThrowableUtils.getMessage(it)) })
    }

    override fun onStop() {
        super.onStop()
        musicPlayer.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        musicPlayer.release()
    }

    companion object {
        private const val PAGE_SIZE = 50

        /** The local file path of the song at this url (empty url: no song). */
        @JvmStatic
        fun musicPath(url: String?): String = FileCacheProvider.instance.musicFile(url ?: "").absolutePath

        /** A time in milliseconds as minutes:seconds, e.g. 65000 -> "01:05". */
        @JvmStatic
        fun formatTime(timeMs: Long): String {
            val seconds = timeMs / 1000
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
        }
    }
}
