/*
 * Shows a four-column grid of characters in a bottom panel and hands the tapped character to the
 * activity-wide OblaVioViewModel through addCharacter. show() makes the container 436dp tall and
 * puts the fragment in it under the tag "javaClass". dismiss() shrinks that container to 140dp and
 * removes the fragment it finds under the same tag. After the view is created, the adapter is set
 * up first, and then the character list and page-state streams from CharacterSelectViewModel are
 * observed on the main thread for as long as the lifecycle allows.
 */
package com.valtevex.avakuma.editor.comic.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.binding2.FragmentCharacterMenuBinding
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avakuma.editor.comic.OblaVioViewModel
import com.valtevex.avakuma.editor.comic.R
import com.evneren.gugu.common.imageloader.glide.GlideWith
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.PageStatus
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.KeyboardUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import app.recyclerview.decor.GridSpacingDecoration
import dimen.dp
import io.reactivex.android.schedulers.AndroidSchedulers
import stateful.ButtonStyle
import stateful.FailureStateView
import stateful.StatefulLayout2
import app.util.DisplayUtils

class CharacterSelectFragment : LazyFragment() {
    companion object {
        fun show(
            fm: FragmentManager,
            containerView: View,
        ) {
            // If the container is not in a ConstraintLayout, its height stays as it was, but the
            // fragment is still added.
            val lp = containerView.layoutParams as? ConstraintLayout.LayoutParams
            lp?.height = 436.dp
            containerView.requestLayout()

            val fragment = CharacterSelectFragment()
            fm
                .beginTransaction()
                .replace(containerView.id, fragment, "javaClass")
                .commit()
        }
    }

    private var binding: FragmentCharacterMenuBinding? = null
    /**
     * The adapter is created lazily so that requireContext() is only called after the fragment is
     * attached; its first use is in initView().
     */
    private val adapter by lazy {
        MultiTypeAdapter.create(requireContext())
    }

    /**
     * This instance is shared with the host activity, while the one below belongs to this fragment
     * alone.
     */
    private val activityViewModel by activityViewModels<OblaVioViewModel>()
    private val viewModel: CharacterSelectViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentCharacterMenuBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // initView() must run first so the item delegate and the RecyclerView are in place before
        // the first list arrives.
        bindObservers()
    }

    private fun bindObservers() {
        viewModel.getCharacters()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                applyCharacters(it)
            }.subscribe()
        viewModel.getStates()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                onViewStateChanged(it)
            }.subscribe()
    }

    private fun initView() {
        adapter.register(
            CharacterAdapter().setOnItemClickListener { item, position ->
                onItemClick(item, position)
            },
        )
        binding?.run {
            rvContent.adapter = adapter
            // Items are laid out four per row and scroll vertically.
            rvContent.layoutManager = GridLayoutManager(requireContext(), 4, RecyclerView.VERTICAL, false)
            rvContent.addItemDecoration(GridSpacingDecoration(false, 20.dp, 26.dp))
            ivDown.setOnClickListener {
                onDismissClick(it)
            }
        }
    }

    private fun onItemClick(
        item: CharacterInfo,
        position: Int,
    ) {
        activityViewModel.addCharacter(item)
    }

    private fun onDismissClick(view: View) {
        dismiss()
    }

    private fun applyCharacters(characters: List<CharacterInfo>) {
        // Each emission replaces the whole item list, and every row is then redrawn.
        adapter.getItems().replaceAll(characters)
        adapter.notifyDataSetChanged()
    }

    private fun onViewStateChanged(it: PageStatus<*>) {
        // Idle shows the StatefulLayout2 view. Loading shows a placeholder only when no items
        // exist, and otherwise keeps the content visible. Failure shows the retry view only on an
        // empty page, so items already shown stay untouched. Any other status changes nothing.
        when (it.lastPageRequestStatus) {
            is PageRequestStatus.Idle -> {
                binding?.statefulView?.showStateful(StatefulLayout2())
            }

            is PageRequestStatus.Loading -> {
                if (it.pageEmpty) {
                    binding?.statefulView?.showStateful(ButtonStyle())
                } else {
                    binding?.statefulView?.showContent()
                }
            }

            is PageRequestStatus.Failure -> {
                if (it.pageEmpty) {
                    // The retry button calls viewModel.retry(), which refreshes the paged source.
                    binding?.statefulView?.showStateful(FailureStateView { retryLoad() })
                }
            }

            else -> Unit
        }
    }

    private fun retryLoad() {
        viewModel.retry()
    }

    fun dismiss() {
        KeyboardUtils.hideKeyboard(requireActivity())
        // If there is no view yet, or its parent is not a View, nothing is resized or removed.
        val v = view?.parent as? View ?: return
        val lp = v.layoutParams as? ConstraintLayout.LayoutParams
        lp?.height = 140.dp
        v.requestLayout()

        // If the activity is not an AppBaseActivity, the container is already shrunk but the
        // fragment stays attached.
        val ac = requireActivity() as? AppBaseActivity ?: return
        val f = ac.getSafelyFragmentManager().findFragmentByTag("javaClass")
        if (f?.isAdded == true) {
            ac.getSafelyFragmentManager().beginTransaction().remove(f).commit()
        }
    }

    /**
     * Binds each character cell: the cover image comes from the original-size thumbnail path, and
     * the name goes into tv_name.
     */
    class CharacterAdapter : ItemViewDelegate<CharacterInfo>() {
        override fun getItemViewType(item: CharacterInfo): Int = R.layout.item_character

        override fun bind(
            helper: ViewHelper,
            item: CharacterInfo,
            position: Int,
        ) {
            // The target width is a third of the screen width in dp, converted to px, and the
            // height is that width times 288/216. For a 360dp screen this gives 120dp wide and
            // 160dp tall.
            GlideWith
                .with(helper.itemView)
                .load(ImageUrlProvider.DEFAULT.getOriginalPath(item.titleThumb))
                .override(Int.MIN_VALUE, Int.MIN_VALUE)
                .cropByRatio(
                    0.5f,
                    0.32f,
                    0f,
                    0f,
                    0.42f,
                    DisplayUtils.dpToPx((DisplayUtils.getScreenWidthDp() / 3).toFloat()),
                    DisplayUtils.dpToPx((DisplayUtils.getScreenWidthDp() / 3).toFloat() * 288 / 216),
                ).into(helper.getView<ImageView>(R.id.iv_cover))

            helper.getView<TextView>(R.id.tv_name).text = item.name
        }
    }
}
