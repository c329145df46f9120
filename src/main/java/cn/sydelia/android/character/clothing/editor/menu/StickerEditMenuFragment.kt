/*
 * Shows the edit menu for a selected clothing sticker and wires its buttons, its opacity slider
 * and its blend list to the shared activity view model's action handler. Several actions also
 * report to the spine clothing editor from ProviderRegistry. Two view model streams carry the
 * current item back into applyStickerData, which syncs the slider and the blend field. The blend
 * list delegate reads that field to mark the selected row. Every view helper goes through the
 * nullable binding, so calls made after onDestroyView have no effect.
 */
package cn.sydelia.android.character.clothing.editor.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.activityViewModels
import app.binding2.ClothingStickerEditMenuBinding
import cn.sydelia.android.character.R
import cn.sydelia.android.character.clothing.editor.ClothingEditorEvent
import cn.sydelia.android.character.clothing.editor.ClothingEditorViewModel
import cn.sydelia.android.character.clothing.editor.EditorStep
import cn.sydelia.android.character.clothing.editor.data.Blend as ClothingEditorItem
import cn.sydelia.android.character.clothing.editor.data.ClothingItemData
import cn.sydelia.android.creation.core.meta.MetaData
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.rx.NullableWrap
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import app.provider.ProviderRegistry
import dimen.DimenUtils

class StickerEditMenuFragment : LazyFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    private var binding: ClothingStickerEditMenuBinding? = null
    private var adapter: MultiTypeAdapter? = null
    /**
     * Id of the blend shown as selected. It starts at 0 and only applyStickerData changes it.
     */
    private var blend: Int = 0

    val viewModel: ClothingEditorViewModel by activityViewModels()

    /**
     * Wired to btnAddSticker and dispatches Exit.
     */
    private fun onResetClick(view: View) {
        viewModel.actionHandler.dispatch(ClothingEditorEvent.Exit)
    }

    /**
     * setBlendSelected drives the transparency button and the opacity panel. So this flips them
     * from the tapped view's current state and hides the blend list.
     */
    private fun onAlphaClick(view: View) {
        setBlendSelected(!view.isSelected)
        setAlphaSelected(false)
        ProviderRegistry.requireSpineClothingEditor().onOpacityClick()
    }

    /**
     * The mirror of onAlphaClick: setAlphaSelected drives the blend button and list, so they
     * toggle while the opacity panel closes.
     */
    private fun onBlendClick(view: View) {
        setAlphaSelected(!view.isSelected)
        setBlendSelected(false)
        ProviderRegistry.requireSpineClothingEditor().onBlendClick()
    }


    private fun onFlipClick(view: View) {
        viewModel.actionHandler.flip()
    }

    private fun onDelClick(view: View) {
        viewModel.actionHandler.onStickerDelete()
    }

    private fun onCopyClick(view: View) {
        viewModel.actionHandler.copy()
    }

    /**
     * Anything that is not a ClothingItemData is ignored.
     */
    private fun onMetaDataChanged(data: MetaData) {
        ((data as? ClothingItemData) ?: return).apply {
            applyStickerData(this)
        }
    }

    /**
     * A null wrapped value also fails the safe cast and returns early.
     */
    private fun onEventChanged(wrap: NullableWrap<*>) {
        ((wrap.value as? ClothingItemData) ?: return).apply {
            applyStickerData(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.binding = ClothingStickerEditMenuBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A single delegate renders every blend, using the item layout id as its view type.
        adapter = MultiTypeAdapter.create(requireContext())
            .register(object : ItemViewDelegate<ClothingEditorItem>() {
                override fun getItemViewType(item: ClothingEditorItem): Int {
                    return R.layout.spine_clothing_item_blend
                }

                override fun bind(helper: ViewHelper, item: ClothingEditorItem, position: Int) {
                    helper.setText(R.id.text, item.name)
                    // A row is marked selected when its id equals blend, so changing blend
                    // requires a list refresh.
                    helper.itemView.isSelected = item.id == blend
                }

                // Does not change blend itself. The highlighted row moves only when
                // applyStickerData receives an item with a different blend.
                override fun notifyItemEvent(data: ClothingEditorItem, position: Int) {
                    viewModel.actionHandler.selectBlend(data)
                    ProviderRegistry.requireSpineClothingEditor().onBlendValueClick(data.name)
                }
            })

        // Filled once with the full blend list.
        adapter?.contents?.addAll(ClothingEditorItem.blends)

        binding?.let {
            it.btnAddSticker.setOnClickListener(this::onResetClick)

            it.btnTransparency.setOnClickListener(this::onAlphaClick)

            it.btnBlend.setOnClickListener(this::onBlendClick)

            it.btnCopy.setOnClickListener(this::onCopyClick)
            it.btnFlip.setOnClickListener(this::onFlipClick)
            it.btnDel.setOnClickListener(this::onDelClick)

            it.incTrans.sbTrans.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Keeps the label in step with every progress change, then reports a user's value as
                // an in-progress step.
                override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                    bar ?: return
                    updateTransValue(progress)
                    if (fromUser) viewModel.actionHandler.updateAlpha(bar.progress, EditorStep.Progress)
                }

                // The value label is visible only while the user drags. The drag reports Begin,
                // then Progress on each user change, then End.
                override fun onStartTrackingTouch(bar: SeekBar?) {
                    bar ?: return
                    it.incTrans.tvTransValue.visibility = View.VISIBLE
                    viewModel.actionHandler.updateAlpha(bar.progress, EditorStep.Begin)
                }

                override fun onStopTrackingTouch(bar: SeekBar?) {
                    bar ?: return
                    it.incTrans.tvTransValue.visibility = View.GONE
                    viewModel.actionHandler.updateAlpha(bar.progress, EditorStep.End)
                    // Only the final value of a drag is reported to the editor provider.
                    ProviderRegistry.requireSpineClothingEditor().onOpacityValueClick(bar.progress)
                }
            })
            // Position the value label once the seek bar has its final width
            it.incTrans.sbTrans.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing the listener first makes this run on the first layout only.
                    v.removeOnLayoutChangeListener(this)
                    updateTransValue(it.incTrans.sbTrans.progress)
                }
            })

            it.rvBlends.adapter = adapter

            // Results are delivered on the main thread because the handlers touch views. The
            // stream is composed with bindToLifecycle() before subscribing.
            viewModel.streams.observeMetaData().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                    .doOnNext { onMetaDataChanged(it) }
                    .subscribe()

            viewModel.streams.selectedMetaData().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                    .doOnNext { onEventChanged(it) }
                    .subscribe()

            // Opening with selectAlpha simulates a transparency tap, so the panel opens through
            // onAlphaClick, including its provider report.
            if (arguments?.getBoolean(ARG_SELECT_ALPHA) == true) {
                it.btnTransparency.performClick()
            }
        }
    }

    /**
     * Controls the blend button and the blend list, not the opacity controls.
     */
    private fun setAlphaSelected(selected: Boolean) {
        binding?.apply {
            btnBlend.isSelected = selected
            rvBlends.visibility = if (selected) View.VISIBLE else View.GONE
        }
    }

    /**
     * Controls the transparency button and the opacity panel.
     */
    private fun setBlendSelected(selected: Boolean) {
        binding?.apply {
            btnTransparency.isSelected = selected
            incTrans.layoutOpacity.visibility = if (selected) View.VISIBLE else View.GONE
        }
    }

    /**
     * Moves the label along the track, which is taken as the seek bar's layout width minus 34dp
     * padding on each side. The progress is treated as a 0 to 100 percentage.
     */
    private fun updateTransValue(progress: Int) {
        binding?.apply {
            incTrans.tvTransValue.text = progress.toString()
            val padding = DimenUtils.dp(34)
            // With a width of 300 and padding of 34, progress 50 gives (300 - 68) * 50 / 100 + 34
            // = 150.
            val transX = ((incTrans.sbTrans.layoutParams.width - padding * 2) * progress / 100f + padding)
            incTrans.tvTransValue.translationX = transX
        }
    }

    private fun applyStickerData(data: ClothingItemData) {
        binding?.also {
            // Alpha is scaled to the slider's 0 to 100 range and truncated, so 0.456 becomes 45.
            val value = (data.getAlpha() * 100).toInt()
            // A changed progress fires onProgressChanged, which moves the label; only user changes
            // reach the action handler. Skipping equal values avoids redundant updates.
            if (it.incTrans.sbTrans.progress != value) {
                it.incTrans.sbTrans.progress = value
            }
            // The list is refreshed only when the blend id actually changes.
            if (blend != data.blend) {
                blend = data.blend
                adapter?.notifyDataSetChanged()
            }
        }
    }

    companion object {
        const val ARG_SELECT_ALPHA = "selectAlpha"

        /**
         * The selectAlpha flag travels in the arguments bundle and is read in onViewCreated.
         */
        fun newInstance(selectAlpha: Boolean): StickerEditMenuFragment {
            val bundle = Bundle()
            bundle.putBoolean(ARG_SELECT_ALPHA, selectAlpha)
            val fragment = StickerEditMenuFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
