package voice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sydelia.video.editor.R
import com.evneren.gugu.modules.short_video.voiceselect.data.VoiceCategory
import com.evneren.gugu.modules.short_video.voiceselect.data.VoiceInfo
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import resource.ResourceHelper

/**
 * One voice category of VoiceSelectActivity: its voices, page by page. Tapping a row plays the voice's
 * audition; "Use" picks it. Playing and picking go through the activity's [VoiceSelectViewModel].
 */
class VoiceCategoryFragment : Fragment() {

    companion object {
        private const val ARG_CATEGORY = "category"
        private const val ARG_DARK = "dark"

        fun newInstance(category: VoiceCategory, dark: Boolean) = VoiceCategoryFragment().apply {
            arguments = bundleOf(ARG_CATEGORY to category, ARG_DARK to dark)
        }
    }

    private val viewModel by activityViewModels<VoiceSelectViewModel>()
    private val category by lazy { requireArguments().getParcelable<VoiceCategory>(ARG_CATEGORY)!! }
    private val dark by lazy { requireArguments().getBoolean(ARG_DARK) }
    private val disposables = CompositeDisposable()
    private var page = 0
    private lateinit var adapter: MultiTypeAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.short_video_fragment_voice_category, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val textColor = ResourceHelper.getColor(if (dark) R.color.color_ffffff else R.color.color_282d40)
        adapter = MultiTypeAdapter.create(this).register(object : ItemViewDelegate<VoiceInfo>() {
            override fun getItemViewType(item: VoiceInfo) = R.layout.short_video_item_voice

            override fun bind(helper: ViewHelper, item: VoiceInfo, position: Int) {
                helper.setText(R.id.tv_voice_name, item.name)
                helper.getView<TextView>(R.id.tv_voice_name).setTextColor(textColor)
                helper.itemView.isSelected = item.isSelected
                val stateView = helper.getView<ImageView>(R.id.iv_voice_state)
                stateView.isVisible = item.state != VoiceInfo.VoiceState.Normal
                stateView.isSelected = item.state == VoiceInfo.VoiceState.Playing
                helper.itemView.setOnClickListener { viewModel.commands().play(item) }
                helper.setOnClickListener(R.id.tv_use_voice) { viewModel.commands().pick(item) }
            }
        })
        adapter.setOnLoadMoreListener { loadPage(page + 1) }
        view.findViewById<RecyclerView>(R.id.rv_voices).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        disposables.add(viewModel.streams().voiceChanged()
            .filter { it.categoryId == category.id }
            .subscribe { voice ->
                val index = adapter.items.indexOf(voice)
                if (index >= 0) adapter.notifyItemChanged(index)
            })
        loadPage(1)
    }

    private fun loadPage(next: Int) {
        disposables.add(viewModel.commands().loadVoices(category, next)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { adapter.finishLoadMore() }
            .subscribe({ voices ->
                page = next
                if (next == 1) adapter.items.clear()
                val start = adapter.items.size()
                adapter.items.addAll(voices)
                adapter.notifyItemRangeInserted(start, voices.size)
                // A short page is the last one.
                adapter.setHasMore(voices.size >= VoiceSelectViewModel.PAGE_SIZE)
            }, { adapter.setHasMore(false) }))
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
