/*
 * Shows the clothing directions as a horizontal list and routes user actions through the
 * activity-wide ClothingEditorViewModel. The fragment's own ClothingDirectionViewModel carries
 * that shared editor model. Its actionHandler receives selections and Save/Exit events, and its
 * streams push the direction list and current selection back. Tapping a row only asks the editor
 * to select it; the highlight changes when selectedDirection() emits and onSelectedChanged rebinds
 * the rows.
 */
package cn.sydelia.android.character.clothing.editor.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sydelia.android.character.R
import cn.sydelia.android.character.clothing.editor.ClothingEditorEvent
import cn.sydelia.android.character.clothing.editor.ClothingEditorViewModel
import cn.sydelia.android.character.clothing.editor.data.ClothingDirection
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.mvvm.SubViewModelFactory
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import app.binding2.ClothingEditorMenuBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import app.provider.ProviderRegistry

class ClothingDirectionFragment : LazyFragment() {

    private var binding: ClothingEditorMenuBinding? = null

    // Stored in this fragment, built on top of the activity's ClothingEditorViewModel
    private val viewModel: ClothingDirectionViewModel by ViewModelLazy(
        ClothingDirectionViewModel::class,
        { viewModelStore },
        {
            // The editor model is fetched inside this lambda, so requireActivity() runs only on
            // first access to viewModel, which must come after the fragment is attached.
            SubViewModelFactory(
                ClothingEditorViewModel::class,
                {
                    // Scoped to the activity's store, so this resolves the same
                    // ClothingEditorViewModel instance that anything else using that store
                    // receives.
                    createViewModelLazy(
                        ClothingEditorViewModel::class,
                        { requireActivity().viewModelStore },
                        { requireActivity().defaultViewModelProviderFactory }
                    ).value
                },
                this,
                arguments
            )
        }
    )
    private var adapter: MultiTypeAdapter? = null
    /**
     * Local copy of the editor's selected direction, set only from the selectedDirection stream;
     * bind compares each row against it with ==.
     */
    private var selectedItem: ClothingDirection? = null

    private fun onBackClick(v: View) {
        // Rapid repeat taps return early, so the event and the panel switch fire once per click.
        if (ClickUtils.isFastClick()) {
            return
        }
        viewModel.editorViewModel.actionHandler.dispatch(ClothingEditorEvent.Save)
        ProviderRegistry.requireSpineClothingEditor().onColorClick()
    }

    private fun onNextClick(v: View) {
        if (ClickUtils.isFastClick()) {
            return
        }
        viewModel.editorViewModel.actionHandler.dispatch(ClothingEditorEvent.Exit)
        ProviderRegistry.requireSpineClothingEditor().onStickersClick()
    }

    private fun refreshItems(list: MutableList<ClothingDirection>?) {
        // The whole content is swapped, so a full notifyDataSetChanged follows instead of per-item
        // updates.
        adapter?.getContents()?.replaceAll(list)
        adapter?.notifyDataSetChanged()
    }

    private fun onSelectedChanged(data: ClothingDirection) {
        selectedItem = data
        // Every row is rebound, so both the previously selected row and the new one redraw their
        // selected state.
        adapter?.let {
            it.notifyItemRangeChanged(0, it.getItemCount())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ClothingEditorMenuBinding.inflate(inflater, container, false)
        return binding?.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = MultiTypeAdapter.create(requireContext())
            .register(object : ItemViewDelegate<ClothingDirection>() {
                override fun bind(holder: ViewHelper, data: ClothingDirection, position: Int) {
                    val thumbView = holder.getView<SimpleImageView>(R.id.siv_thumb)
                    thumbView.setImageURI(data.thumbImage)
                    holder.setText(R.id.tv_name, data.name)
                    holder.itemView.setSelected(selectedItem == data)
                    // The tip marker shows only on directions whose edited flag is false.
                    holder.setVisible(R.id.iv_tip, !data.edited)
                }

                override fun getItemViewType(data: ClothingDirection): Int {
                    // The row layout id doubles as the view type, so every direction uses one
                    // layout.
                    return R.layout.spine_clothing_direction_item_view
                }

                override fun notifyItemEvent(data: ClothingDirection, position: Int) {
                    super.notifyItemEvent(data, position)
                    // Selection is requested from the editor, not applied here; the row highlight
                    // updates once selectedDirection emits.
                    viewModel.editorViewModel.actionHandler.selectDirection(data)
                }

            })

        binding?.let {
            it.btnColor.setOnClickListener { v ->
                onBackClick(v)
            }

            it.btnSticker.setOnClickListener { v ->
                onNextClick(v)
            }

            it.rvDirections.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            it.rvDirections.adapter = adapter
            // Both subscriptions switch to the main thread before touching the adapter and end
            // with the fragment lifecycle through bindToLifecycle.
            viewModel.editorViewModel.streams.directionList()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext(this::refreshItems)
                .subscribe()
            viewModel.editorViewModel.streams.selectedDirection()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext(this::onSelectedChanged)
                .subscribe()
        }

        // The lambda given to SideGuideHighlight builds and shows the ColorGuide;
        // SideGuideHighlight decides when it runs.
        var sideGuideHighlight = SideGuideHighlight(binding?.rvDirections) {
            var colorGuide = ColorGuide(binding?.vColorGuide)
            colorGuide.show()
        }
        sideGuideHighlight.show()
    }
}
