package cn.sydelia.android.character.editor.spine.menu.collocation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import app.binding2.SpineCharacterCollocationListFragmentBinding
import app.provider.ProviderRegistry

import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.SpineCharacterEditViewModel
import cn.sydelia.android.character.editor.spine.SpineEditorView.MenuAction

import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.PageStatus
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.component.ui.dialog.OptionDialog
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper

import io.reactivex.android.schedulers.AndroidSchedulers

import java.lang.ref.WeakReference

import stateful.FailureStateView
import stateful.StatefulLayout2

class CollocationFragment : LazyFragment() {

    companion object {
        fun newInstance(): CollocationFragment {
            val args = Bundle()
            val fragment = CollocationFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Replaces every item and redraws the whole list with no diffing, so a scroll position may
         * jump.
         */
        private fun MultiTypeAdapter.updateAdapterList(list: List<SpineCollocationData>) {
            items.replaceAll(list)
            notifyDataSetChanged()
        }

        private fun onOptionDialogCancel() {
        }
    }

    private val spineViewModel: SpineCharacterEditViewModel by activityViewModels()
    private val collocationViewModel: CollocationViewModel by viewModels { CollocationViewModel.Factory(spineViewModel.editModel) }

    private fun CollocationFragment.retryLoad() {
        collocationViewModel.refresh()
    }

    private fun onCollocationClick(collocationData: SpineCollocationData, position: Int) {
        //操作:点Item
        showOptionDialog(collocationData)
    }

    private var binding: SpineCharacterCollocationListFragmentBinding? = null
    private var adapter: MultiTypeAdapter? = null

    /**
     * Only the first page drives the state view; a status with no page key also counts as the
     * first page.
     */
    private fun onLoadStateChanged(status: PageStatus<Int?>) {
        // only the status of page key 1 is rendered
        if (status.pageKey != null) {
            val pageKey = status.pageKey as Int?
            if (pageKey != 1) return
        }
        renderState(status.lastPageRequestStatus, status.pageEmpty)
    }

    private fun onLoadingChanged(show: Boolean) {
        if (show) {
            showLoadingDialog("", false)
        } else {
            dismissLoadingDialog()
        }
    }

    /**
     * Returns early when the view binding is missing, so late emissions cannot touch a destroyed
     * or failed layout.
     */
    private fun renderState(status: PageRequestStatus, empty: Boolean) {
        val binding = binding ?: return
        when (status) {
            // A page's request starts as Success and ends as Loading with its rows (PageStatus).
            is PageRequestStatus.Idle, is PageRequestStatus.Success -> {
                binding.statefulView.showStateful(StatefulLayout2(StatefulLayout2.Size.MEDIUM))
                binding.statefulView.setClickable(false)
            }
            is PageRequestStatus.Loading -> {
                // An empty first page shows the empty view, but the footer add tile is still in
                // the adapter behind it.
                if (empty) {
                    binding.statefulView.showStateful(CollocationEmptyView())
                } else {
                    binding.statefulView.showContent()
                }
                binding.statefulView.setClickable(false)
            }
            is PageRequestStatus.Failure -> {
                binding.statefulView.showStateful(FailureStateView(StatefulLayout2.Size.MEDIUM) {
                    retryLoad()
                })
                binding.statefulView.setClickable(false)
            }
        }
    }

    private fun showDeleteConfirm(collocationData: SpineCollocationData) {
        val context = requireContext()
        CMMessageDialog.Builder(context)
            .setMessage(R.string.spine_collcation_delete_dialog_msg)
            .setPositiveButton(R.string.yes) { dialog, _ ->
                collocationViewModel.selectCollocation(collocationData)
                dialog.dismiss()

                //操作:确定删除衣柜
                val characterName = collocationViewModel.model.getEditSession()?.currentBody?.name
                ProviderRegistry.requireSpineEditor().applyAction(
                    characterName,
                    MenuAction.DeleteConfirm
                )
            }
            .setNegativeButton(R.string.no) { dialog, _ ->
                dialog.dismiss()

                //操作:取消删除衣柜
                val characterName = collocationViewModel.model.getEditSession()?.currentBody?.name
                ProviderRegistry.requireSpineEditor().applyAction(
                    characterName,
                    MenuAction.DeleteCancel
                )
            }.show()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dataBinding =
            SpineCharacterCollocationListFragmentBinding.inflate(inflater, container, false)
        this.binding = dataBinding
        // The binding may be null here, which leaves renderState and the observers in
        // onViewCreated inactive.
        return dataBinding?.root
    }

    override fun onPause() {
        super.onPause()
        // Closes any open option dialog when the page pauses. The state-loss variant does not
        // throw if state is already saved.
        dialogRef?.get()?.dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = MultiTypeAdapter.create(requireContext())
        this.adapter = adapter
        adapter.register(object : ItemViewDelegate<SpineCollocationData>() {
            override fun bind(helper: ViewHelper, item: SpineCollocationData, position: Int) {
                // The shared item layout shows only the thumbnail here; the name and divider are
                // hidden.
                helper.setVisible(R.id.tv_res_name, false)
                helper.setVisible(R.id.sp_line, false)
                val thumbView = helper.getView<ImageView>(R.id.iv_res_thumb)
                // Asks for a 64 by 64 thumbnail of thumbUrl. A null URL is passed on as is.
                val requestBuilder = ImageLoader.with(this@CollocationFragment)
                    .setModel(ImageUrlProvider.DEFAULT.getThumbnailUri(item.thumbUrl, 64, 64))
                    .setDefaults()
                    .setScaleType(ImageView.ScaleType.FIT_CENTER)
                requestBuilder.into(thumbView)
            }

            override fun getItemViewType(item: SpineCollocationData): Int {
                return R.layout.spdiy_item_spine_character_edit_res_part
            }
        }.setOnItemClickListener { data: SpineCollocationData, position ->
            onCollocationClick(data, position)
        })

        // The footer item type: tapping it adds a collocation, then clears the suit on the current
        // body in the editor.
        adapter.register(object : ItemViewDelegate<EmptyListener>() {
            override fun bind(viewHelper: ViewHelper, item: EmptyListener, position: Int) {
            }

            override fun getItemViewType(item: EmptyListener): Int {
                return R.layout.spine_item_spine_add_collocation
            }

            override fun notifyItemEvent(data: EmptyListener, position: Int) {
                collocationViewModel.addCollocation()

                val characterName = collocationViewModel.model.getEditSession()?.currentBody?.name
                ProviderRegistry.requireSpineEditor().removeSuit(characterName)
            }
        })

        // The footer is set once, so the add tile stays even when the list is empty.
        adapter.footers.add(EmptyListener)

        binding?.apply {
            rvResList.setAdapter(adapter)
            // Every stream is handled on the main thread and tied to the fragment lifecycle
            // through bindToLifecycle.
            collocationViewModel.observeCount().observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext {
                    adapter.updateAdapterList(it)
                }
                .subscribe()

            collocationViewModel.pageState.observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext {
                    onLoadStateChanged(it)
                }
                .subscribe()

            collocationViewModel.loading.observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext {
                    onLoadingChanged(it)
                }
                .subscribe()
        }
    }

    /**
     * A marker object that only selects the footer delegate and carries no data.
     */
    private object EmptyListener

    /**
     * Held weakly so this field never keeps a closed dialog alive.
     */
    private var dialogRef: WeakReference<OptionDialog>? = null

    private fun showOptionDialog(collocationData: SpineCollocationData) {
        // Rapid repeat taps are ignored, and any earlier dialog is closed, so at most one option
        // dialog is open.
        if (ClickUtils.isQuickClick()) return
        dialogRef?.get()?.dismissAllowingStateLoss()

        val options = arrayListOf(
            OptionDialog.OptionData(
                "apply",
                "Try it on"
            ),
            OptionDialog.OptionData(
                "delete",
                "Delete"
            )
        )

        val optionDialog = OptionDialog.newInstance(
            getSafeFragmentManager(), options, DisplayUtils.getStringById(R.string.cancel),
            { option, dialog ->
                onOptionSelected(collocationData, option, dialog)
            }, {
                onOptionDialogCancel()
            })
        dialogRef = WeakReference(optionDialog)
    }

    private fun onOptionSelected(
        collocationData: SpineCollocationData,
        option: OptionDialog.OptionData,
        dialog: OptionDialog
    ) {
        // The keys must match those built in showOptionDialog; any other key only closes the
        // dialog.
        when (option.key) {
            "apply" -> {
                //操作:点击试穿
                val characterName = collocationViewModel.model.getEditSession()?.currentBody?.name
                ProviderRegistry.requireSpineEditor()
                    .applyAction(characterName, MenuAction.Apply)
                spineViewModel.menuCallback.applyCollocation(collocationData)
            }
            "delete" -> {
                //操作:点击删除
                val characterName = collocationViewModel.model.getEditSession()?.currentBody?.name
                ProviderRegistry.requireSpineEditor()
                    .applyAction(characterName, MenuAction.Delete)
                showDeleteConfirm(collocationData)
            }
        }
        // Closes the dialog through the stored reference, not the dialog parameter, after
        // whichever option ran.
        dialogRef?.get()?.dismissAllowingStateLoss()
    }
}
