/*
 * Shows a dialog with a three-column grid of body templates, grouped under full-width header rows,
 * and reports the template the user picks. The fragment's arguments configure BodyTypeViewModel.
 * The view model's item list is copied into the adapter by bindTemplates, and its loading state
 * drives the stateful layout through handleState. Tapping a template runs bodySelectedCallback,
 * then the listener found in onAttach, then dismisses the dialog. The grid stays hidden until the
 * first list is bound and then fades in. The failure view's retry asks the view model to load
 * again.
 */
package cn.sydelia.android.character.editor.create

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sydelia.android.character.R
import com.evneren.gugu.common.imageloader.glide.GlideRequestManager
import com.evneren.gugu.common.imageloader.glide.GlideWith
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import feedback.LoadingState
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.spdiy_dialog_select_body_type.*
import stateful.ButtonStyle
import stateful.FailureStateView
import stateful.StatefulLayout2
import app.util.ResourceUtils

class BodyTypeSelectDialog : LoadingFragment() {

    interface BodyTypeListener {
        fun onCancel()
        fun onBodyTemplateSelected(template: BodyTemplate)
    }

    companion object BodyTypeDialogFactory {

        /**
         * Type and sex are stored in the arguments bundle so they come back with a recreated
         * fragment; the lazy type and extraSex properties read them back using the same keys.
         */
        @JvmStatic
        fun newInstance(type: Int, extraSex: Int): BodyTypeSelectDialog {
            val dialog = BodyTypeSelectDialog()
            val args = Bundle()
            args.putInt("type", type)
            args.putInt("extra_sex", extraSex)
            dialog.arguments = args
            return dialog
        }

        private fun bindTemplates(
            adapter: MultiTypeAdapter,
            content: BodyTypeSelectDialog,
            items: List<Any>
        ) {
            // The view model emits a complete list each time, so the adapter contents are replaced
            // wholesale rather than patched.
            adapter.contents.clear()
            adapter.contents.addAll(items)
            adapter.notifyDataSetChanged()

            val rv: RecyclerView = content.recyclerView
            // An empty list means no group qualified, for example type 2 with no fetched
            // templates; the grid then keeps a minimum height so the empty-state view has room.
            if (items.isEmpty()) {
                if (content.type != 0) {
                    adapter.contents.add(content.type)
                }
                rv.minimumHeight = ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_672)
                content.stateful_layout?.showStateful(
                    ButtonStyle.create(
                        ButtonStyle.EMPTY,
                        content.getString(R.string.character_select_body_template_empty)
                    ).setBackgroundRes(R.color.transparent)
                )
            } else {
                rv.minimumHeight = 0
                content.stateful_layout?.showContent()
            }
            // Fades in the grid that onViewCreated hid; on later emissions alpha is already 1, so
            // the animation changes nothing visible.
            rv.animate().alpha(1.0f).start()
        }

        private fun handleState(
            dialog: BodyTypeSelectDialog,
            state: LoadingState
        ) {
            // Only Error and Empty change the stateful layout; Dismissed and any other state leave
            // whatever bindTemplates last showed.
            when (state) {
                is LoadingState.Error -> dialog.stateful_layout
                    ?.showStateful(FailureStateView { retryLoad(dialog) })
                LoadingState.Dismissed -> {
                }
                // The view model emits Empty at the start of every load, so this layout covers the
                // time a request is in flight.
                LoadingState.Empty -> dialog.stateful_layout
                    ?.showStateful(StatefulLayout2())
                else -> {
                }
            }
        }

        /**
         * Feeds the view model's retry subject, which restarts loadTemplates; for type 1 the view
         * model never subscribes to retries, so this does nothing.
         */
        private fun retryLoad(dialog: BodyTypeSelectDialog) {
            dialog.viewModel.inputActions.onCreateCharacterReady()
        }
    }

    /**
     * These defaults apply only when the fragment is built without newInstance; sex 2 makes the
     * view model skip sex filtering.
     */
    private val type: Int by lazy { arguments?.getInt("type", 0) ?: 0 }
    private val extraSex: Int by lazy { arguments?.getInt("extra_sex", 2) ?: 2 }
    /**
     * The factory hands the fragment's type and sex to the view model, which holds its list and
     * state in replaying subjects for any view that subscribes later.
     */
    private val viewModel: BodyTypeViewModel by viewModels(
        factoryProducer = { BodyTypeViewModel.BodyTypeViewModelFactory(type, extraSex) }
    )

    var bodySelectedCallback: ((BodyTemplate) -> Unit)? = null
    var resumeCallback: (() -> Unit)? = null
    var detachCallback: (() -> Unit)? = null
    private var listener: BodyTypeListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pins the root to a fixed width, creating layout params when the inflated root has none.
        val width = ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_640)
        if (view.layoutParams == null) {
            view.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            view.layoutParams.width = width
        }
        // Kept invisible until bindTemplates receives the first list.
        recyclerView.alpha = 0f

        val adapter = MultiTypeAdapter.create(requireContext())
        adapter.register(BodyTemplateAdapter(GlideWith.with(this), this))
        adapter.register(BodyTypeHeaderAdapter())
        recyclerView.adapter = adapter
        val recyclerView = recyclerView
        val layoutManager = GridLayoutManager(requireContext(), 3)
        val spanCount = layoutManager.spanCount
        // Header rows span the full width while templates take one cell each; see
        // BodyTemplateSpanLookup.
        layoutManager.spanSizeLookup = BodyTemplateSpanLookup(adapter, spanCount)
        recyclerView.layoutManager = layoutManager
        // Both subjects behind these streams replay their latest value, so the list and state
        // arrive as soon as a view subscribes.
        viewModel.outputFlowables.observeBodyPackages()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { bindTemplates(adapter, this, it) }
            .subscribe()
        viewModel.outputFlowables.observeBodyTemplates()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { state -> handleState(this, state) }
            .subscribe()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment takes precedence over the activity; if neither implements
        // BodyTypeListener, only the public callbacks report events.
        if (parentFragment is BodyTypeListener) {
            listener = parentFragment as BodyTypeListener
        } else if (activity is BodyTypeListener) {
            listener = activity as BodyTypeListener
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancel()
    }

    override fun onDestroyView() {
        // Cancels the fade started in bindTemplates so it does not run on a view being torn down.
        recyclerView?.animate()?.cancel()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        detachCallback?.invoke()
    }

    override fun onResume() {
        super.onResume()
        resumeCallback?.invoke()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.spdiy_dialog_select_body_type, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Removes the window's padding and default background so only the inflated layout draws
        // around the content.
        dialog.window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }

    class BodyTemplateAdapter(
        private val glideWith: GlideRequestManager,
        private val dialog: BodyTypeSelectDialog
    ) : ItemViewDelegate<BodyTemplate>() {
        override fun getItemViewType(data: BodyTemplate): Int {
            return R.layout.spdiy_item_create_select_body_temp
        }

        override fun bind(helper: ViewHelper, data: BodyTemplate, position: Int) {
            helper.setText(R.id.tv_name, data.name)
            val imageView = helper.getView(R.id.iv_icon) as ImageView
            val imgPath = data.icon ?: ""
            // Uses GIF decoding when the path contains ".gif" anywhere, otherwise loads a still
            // bitmap; a null icon becomes an empty path.
            val requestBuilder = if (imgPath.contains(".gif")) {
                glideWith.asGif()
            } else {
                glideWith.asBitmap()
            }
            requestBuilder.load(ImageUrlProvider.DEFAULT.getFullPath(imgPath))
                .placeholder(R.drawable.img_moren_sucai_170)
                .error(R.drawable.img_moren_sucai_170)
                .into(imageView)
        }

        override fun notifyItemEvent(data: BodyTemplate, position: Int) {
            // Reports to the callback first, then the listener, and dismisses last;
            // dismissAllowingStateLoss avoids a throw if the tap lands after the fragment's state
            // was saved.
            dialog.bodySelectedCallback?.invoke(data)
            dialog.listener?.onBodyTemplateSelected(data)
            dialog.dismissAllowingStateLoss()
        }
    }

    class BodyTypeHeaderAdapter : ItemViewDelegate<Int>() {

        override fun getItemViewType(data: Int): Int {
            return R.layout.spdiy_item_create_select_body_temp_type
        }

        override fun bind(helper: ViewHelper, data: Int, position: Int) {
            var topMargin = 0
            // A header of 1 marks the built-in group and any other value marks the fetched group,
            // which gets a top margin unless it is the first row. In [1, female, male, 2, ...] the
            // 2 at position 3 is spaced down; for type 2 the list starts [2, ...] and gets no
            // margin.
            if (data == 1) {
                helper.setTextRes(R.id.tv_name, R.string.editor_script_character_static)
            } else {
                if (position > 0) {
                    topMargin = ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_72)
                }
                helper.setTextRes(R.id.tv_name, R.string.editor_script_character_dynamic)
            }
            (helper.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                topMargin
        }
    }

    class BodyTemplateSpanLookup(
        private val adapter: MultiTypeAdapter,
        private val spanCount: Int
    ) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // A template fills one of spanCount columns and any other item, a header Int, fills a
            // whole row. With 3 columns, [1, female, male] lays out as one header row followed by
            // a row with two cells.
            return if (adapter.contents[position] is BodyTemplate) {
                1
            } else {
                spanCount
            }
        }
    }
}
