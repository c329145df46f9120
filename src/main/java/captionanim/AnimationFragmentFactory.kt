package captionanim

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.VideoEditorApi
import app.api.ApiProvider
import cn.sydelia.video.editor.R
import com.evneren.gugu.data.model.short_video.editor.entry.CaptionAnimationInfo
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Pages of the caption animation panel: one list per kind of animation (CaptionAnimationInfo.CATEGORY_TYPE_*). */
object AnimationFragmentFactory {
    const val ARG_TYPE = "type"

    @JvmStatic
    fun newInstance(type: Int): Fragment = CaptionAnimationListFragment().apply { arguments = bundleOf(ARG_TYPE to type) }
}

/**
 * The animations of one kind from the server. Tapping one makes it the caption's animation of that kind (tapping the
 * chosen one again takes it off); the choice goes to the activity's CaptionViewModel, which tells the panel.
 */
class CaptionAnimationListFragment : Fragment() {
    private val viewModel: CaptionViewModel by activityViewModels()
    private val type get() = requireArguments().getInt(AnimationFragmentFactory.ARG_TYPE)
    private lateinit var adapter: MultiTypeAdapter
    private var loading: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { layoutManager = GridLayoutManager(inflater.context, 4) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = MultiTypeAdapter.create(this).register(AnimationBinder())
        (view as RecyclerView).adapter = adapter
        loading = ApiProvider.getApi(VideoEditorApi::class.java).listCaptionAnimation(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                adapter.items.setItems(it)
                adapter.notifyDataSetChanged()
            }, { ToastUtils.show(ThrowableUtils.getMessage(it)) })
    }

    override fun onDestroyView() {
        loading?.dispose()
        super.onDestroyView()
    }

    private fun isChosen(item: CaptionAnimationInfo) = viewModel.animations.any { it.type == type && it.id == item.id }

    private fun choose(item: CaptionAnimationInfo) {
        val list = viewModel.animations.filter { it.type != type }.toMutableList()
        if (!isChosen(item)) list.add(item.copy(type = type, duration = CaptionAnimationInfo.DEFAULT_DURATION))
        viewModel.animations.update(list)
        adapter.notifyDataSetChanged()
    }

    inner class AnimationBinder : ItemViewDelegate<CaptionAnimationInfo>() {
        override fun getItemViewType(item: CaptionAnimationInfo) = R.layout.short_video_item_caption_animation

        override fun bind(helper: ViewHelper, item: CaptionAnimationInfo, position: Int) {
            helper.setText(R.id.tv_name, item.name)
            helper.itemView.isSelected = isChosen(item)
        }

        override fun notifyItemEvent(item: CaptionAnimationInfo, position: Int) = choose(item)
    }
}
