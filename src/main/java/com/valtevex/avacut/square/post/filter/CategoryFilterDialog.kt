/*
 * Shows post categories as wrapping, selectable chips in a bottom sheet and passes a confirmed
 * selection to a host listener. Taps go into the view model's actions. The dialog renders three
 * view model streams: the category list, the confirmed selection and the loading state. A chip tap
 * re-emits the whole list, which redraws the adapter. The OK button asks for confirmation and then
 * dismisses. The listener is set in onAttach and cleared in onDetach, so a selection confirmed
 * while detached reaches no one.
 */
package com.valtevex.avacut.square.post.filter

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import square.binding.PostFilterDialogBinding
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.PostCategory
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import feedback.LoadingState
import io.reactivex.android.schedulers.AndroidSchedulers
import stateful.FailureStateView
import stateful.StatefulLayout2

class CategoryFilterDialog : LoadingFragment() {

    companion object {
        /**
         * Always opens in single-select mode; category may be null and becomes the only
         * preselected item, read back from the "single" argument.
         */
        fun newInstance(category: PostCategory?) = CategoryFilterDialog().apply {
            arguments = bundleOf("mode" to CategoryFilterViewModel.MODE_SINGLE, "single" to category)
        }
    }

    /**
     * Implemented by the host activity or parent fragment; the Boolean it returns is ignored here.
     */
    interface FilterDoneListener {
        fun onClickFilterDone(list: List<PostCategory>): Boolean
    }

    override fun getTheme(): Int {
        return R.style.PostFilterDialog
    }

    /**
     * Without arguments the mode falls back to MODE_MULTI and the category to null.
     */
    private val viewModel: CategoryFilterViewModel by viewModels {
        CategoryFilterViewModel.ViewModelFactory(
            arguments?.getInt("mode", CategoryFilterViewModel.MODE_MULTI)
                ?: CategoryFilterViewModel.MODE_MULTI,
            arguments?.getParcelable("single")
        )
    }
    private var binding: PostFilterDialogBinding? = null
    private var adapter: MultiTypeAdapter? = null
    private var listener: FilterDoneListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity takes precedence over the parent fragment
        listener = when {
            // If neither source implements the interface, the previous value is kept, which is
            // null after onDetach.
            context is FilterDoneListener -> context
            parentFragment is FilterDoneListener -> parentFragment as FilterDoneListener
            else -> listener
        }
    }

    /**
     * Dragging is disabled, so the sheet cannot be swiped away.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext()).apply {
            behavior.isDraggable = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PostFilterDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onStart() {
        super.onStart()
        // The Material bottom sheet container is looked up once the dialog window exists; clearing
        // its background leaves the inflated layout to supply it.
        val bottomSheet = dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(android.R.color.transparent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Chips are bound from each item's title and selected flag; the view model mutates those
        // same objects before re-emitting.
        adapter = MultiTypeAdapter.create(requireContext())
            .register(object : ItemViewDelegate<PostCategory>() {
                override fun bind(helper: ViewHelper, item: PostCategory, position: Int) {
                    helper.setText(R.id.text, item.title)
                    helper.itemView.isSelected = item.selected
                }

                override fun getItemViewType(item: PostCategory): Int {
                    return R.layout.square_filter_list_item
                }

                // A tap does not touch the view directly: the view model flips flags and re-emits
                // the list, which reaches onCategoriesChanged.
                override fun notifyItemEvent(data: PostCategory, position: Int) {
                    super.notifyItemEvent(data, position)
                    viewModel.actions.selectCategory(data)
                }
            })

        binding?.run {
            btnOk.setOnClickListener {
                onCancelClick(it)
            }
            (rvFilterList.layoutManager as FlexboxLayoutManager).run {
                flexWrap = FlexWrap.WRAP
                flexDirection = FlexDirection.ROW
            }
            val itemDecoration = FlexboxItemDecoration(requireContext()).apply {
                setOrientation(FlexboxItemDecoration.BOTH)
                // Transparent drawable used only to space the items
                setDrawable(object : ColorDrawable(Color.TRANSPARENT) {
                    // These intrinsic sizes become the gaps between chips: the width between items
                    // in a row, the height between rows.
                    private val height = resources.getDimensionPixelOffset(R.dimen.cm_px_30)
                    private val width = resources.getDimensionPixelOffset(R.dimen.cm_px_20)

                    override fun getIntrinsicHeight(): Int {
                        return height
                    }

                    override fun getIntrinsicWidth(): Int {
                        return width
                    }
                })
            }
            rvFilterList.addItemDecoration(itemDecoration)
            rvFilterList.adapter = adapter
        }

        // Backed by a BehaviorSubject, so a recreated view gets the latest list at once.
        viewModel.streams
            .loadZones()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { onCategoriesChanged(it) }
            .subscribe()

        // Only single-select mode emits here, so only then is the listener called.
        viewModel.streams
            .loadPosts()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { onFilterDone(it) }
            .subscribe()

        viewModel.streams
            .loadCategories()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { onLoadingStateChanged(it) }
            .subscribe()
    }

    /**
     * dismissAllowingStateLoss avoids an exception if the fragment state was already saved.
     */
    private fun onCancelClick(view: View) {
        viewModel.actions.showError()
        dismissAllowingStateLoss()
    }

    /**
     * A full refresh is needed because one tap in single mode can change two items' flags.
     */
    private fun onCategoriesChanged(list: List<PostCategory>) {
        adapter?.body?.replaceAll(list)
        adapter?.notifyDataSetChanged()
    }

    private fun onFilterDone(list: List<PostCategory>) {
        listener?.onClickFilterDone(list)
    }

    /**
     * Empty is emitted when a load starts, so the StatefulLayout2 overlay covers loading;
     * Dismissed follows a successful load and reveals the list. Other states change nothing.
     */
    private fun onLoadingStateChanged(state: LoadingState) {
        when (state) {
            is LoadingState.Empty -> {
                binding?.statefulView?.showStateful(StatefulLayout2())
            }
            is LoadingState.Error -> {
                binding?.statefulView?.showStateful(FailureStateView {
                    onRetry()
                })
            }
            LoadingState.Dismissed -> {
                binding?.statefulView?.showContent()
            }
            else -> Unit
        }
    }

    /**
     * The view model's switchMap cancels any load still running before starting the new one.
     */
    private fun onRetry() {
        viewModel.actions.showLoading()
    }
}
