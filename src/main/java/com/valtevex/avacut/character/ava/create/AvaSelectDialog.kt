/*
 * Shows a centered dialog with a transparent background that lists CharacterSummary entries from
 * ChooseAVABodyTemplateViewModel and saves the one the user taps. Three view-model streams drive
 * it. getFetchState controls the stateful view while the list loads, getList refills the adapter,
 * and getState reports the outcome of the save. Each stream is observed on the main thread and
 * composed with bindToLifecycle before subscribing. Cancelling the dialog finishes the host
 * activity.
 */
package com.valtevex.avacut.character.ava.create

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import app.character.binding.CreateMainAvaBinding
import cn.sydelia.android.character.select.data.CharacterSummary
import com.valtevex.avacut.character.R
import com.valtevex.avacut.common.network2.BiTracker
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import feedback.LoadingState
import io.reactivex.android.schedulers.AndroidSchedulers
import stateful.FailureStateView
import stateful.StatefulLayout2

class AvaSelectDialog : LoadingFragment() {
    private val viewModel: ChooseAVABodyTemplateViewModel by viewModels()
    private var binding: CreateMainAvaBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The decor padding is zeroed and the window is set to full width with wrapped height, so the
     * layout spans the screen. The transparent background means only the inflated layout is
     * visible.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            val lp = attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = lp
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Outside touches are ignored, but a back press still cancels the dialog and reaches
        // onCancel.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept in a field because the state handlers later reach statefulView
        // through it. They use safe calls, so a null binding makes them do nothing.
        val binding = CreateMainAvaBinding.inflate(inflater, container, false).also {
            this.binding = it
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = MultiTypeAdapter.create(requireContext())
            .register(object : ItemViewDelegate<CharacterSummary>() {
                override fun bind(helper: ViewHelper, item: CharacterSummary, position: Int) {
                    helper.setText(R.id.tv_name, item.name)
                    val img = helper.getView(R.id.iv_icon) as ImageView
                    // A null icon is treated as an empty string. Any URL containing ".gif", such
                    // as "a.gif?v=1", loads through the GIF loader, and every other URL loads as a
                    // drawable. Both use the same placeholder.
                    val icon = item.icon ?: ""
                    (if (icon.contains(".gif")) {
                        ImageLoader.with(this@AvaSelectDialog).asGif()
                    } else {
                        ImageLoader.with(this@AvaSelectDialog).asDrawable()
                    }).setModel(ImageUrlProvider.DEFAULT.getFullPath(icon))
                        .setNoTransition()
                        .setPlaceholderResId(R.drawable.img_moren_tx)
                        .into(img)
                }

                // Every item returns the same layout id, so this delegate serves a single view
                // type.
                override fun getItemViewType(item: CharacterSummary): Int {
                    return R.layout.character_item_create_main_ava
                }
            }.setOnItemClickListener { item, position -> onItemClick(item, position) })

        binding?.rvBodies?.adapter = adapter
        // Loading progress and the save result arrive on separate streams. The same LoadingState
        // value therefore means different things in showLoadingState and in handleResult.
        viewModel.getFetchState()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { onLoadingStateChanged(it) }
            .subscribe()
        viewModel.getState()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { onResultChanged(it) }
            .subscribe()

        viewModel.getList()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                updateAdapter(adapter, it)
            }.subscribe()
    }

    /**
     * Cancelling the dialog, for example with a back press, ends the whole activity and not just
     * the dialog.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        activity?.finish()
    }

    /**
     * Replaces the whole contents and redraws every row. An empty list leaves the list view empty.
     */
    private fun updateAdapter(
        adapter: MultiTypeAdapter,
        list: List<CharacterSummary>
    ) {
        adapter.contents.clear()
        adapter.contents.addAll(list)
        adapter.notifyDataSetChanged()
    }

    ///
    /// actions
    ///
    private fun retryLoad() {
        viewModel.reload()
    }

    private fun onLoadingStateChanged(event: LoadingState) {
        showLoadingState(event)
    }

    private fun onResultChanged(event: LoadingState) {
        handleResult(event)
    }

    /**
     * Handles fetch states. Error shows a failure view whose retry calls reload, and Dismissed
     * reveals the list. Empty shows a StatefulLayout2, and any other state leaves the view
     * unchanged.
     */
    private fun showLoadingState(event: LoadingState) {
        binding?.statefulView?.apply {
            when (event) {
                is LoadingState.Error -> showStateful(
                    FailureStateView {
                        retryLoad()
                    }
                )

                LoadingState.Dismissed -> showContent()
                LoadingState.Empty -> showStateful(StatefulLayout2())
                else -> Unit
            }
        }
    }

    /**
     * Handles save states. Error restores the content and toasts the message so the user can pick
     * again. Dismissed closes the dialog with dismissAllowingStateLoss, which avoids an exception
     * if the fragment state was already saved.
     */
    private fun handleResult(event: LoadingState) {
        binding?.statefulView?.apply {
            when (event) {
                is LoadingState.Error -> {
                    showContent()
                    ToastUtils.showText(event.message)
                }

                LoadingState.Dismissed -> dismissAllowingStateLoss()
                LoadingState.Empty -> showStateful(StatefulLayout2())
                else -> Unit
            }
        }
    }

    //
    // interaction
    //
    private fun onItemClick(
        item: CharacterSummary,
        position: Int
    ) {
        // The tap is tracked before saving, and a null id is sent as an empty VALUE.
        BiTracker.trackEventWithParams(
            "CLICK",
            "ava_show",
            "TYPE" to "select_ava",
            "VALUE" to (item.id ?: "")
        )

        // The save result comes back through getState and is handled in handleResult.
        viewModel.saveCharacter(item)
    }
}
