/*
 * Lists a profile's title/value attributes from an AvaProfileViewModel shared with the parent
 * fragment. Two lifecycle-bound streams drive the screen, both observed on the main thread.
 * otherAttributes fills the adapter and switches the stateful view between an empty state and
 * content. avaListStatus shows a loading layout on Idle and an error state with retry on Failure.
 * Other statuses leave the view as it is, so the content normally comes from the attribute stream.
 */
package com.valtevex.avacut.account.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.valtevex.avacut.account.R
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import app.account.binding.UserSpaceTalviRixBinding
import dimen.DimenUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import stateful.StatefulLayout2
import app.character.like.AvaAttributeItem
import ui.state.StateItem

class UserAttributeFragment : LazyFragment() {
    /**
     * Arguments are an empty bundle; the fragment reads nothing from them.
     */
    companion object Factory {
        fun newInstance(): UserAttributeFragment {
            val bundle = Bundle()
            val fragment = UserAttributeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Scoped to the parent fragment, so this tab reads the same output and sends refresh to the
     * same instance the parent owns.
     */
    private val viewModel: AvaProfileViewModel by viewModels({ requireParentFragment() })

    private var binding: UserSpaceTalviRixBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = UserSpaceTalviRixBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = MultiTypeAdapter.create(requireContext())
        // Only one delegate is registered, so every item renders with the attribute row layout.
        adapter.register(AttributeAdapter())
        binding?.also {
            it.recyclerView.adapter = adapter
            // The stateful view starts scrolled by 268 dp converted to pixels for the current
            // screen density.
            it.statefulView.scrollY = DimenUtils.dp2px(268)
        }

        // Each emission replaces the whole list and redraws everything. An empty list shows the
        // "nothing found" state and makes the view non-clickable; a non-empty one shows the
        // content.
        viewModel.getOutput().otherAttributes().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
            .doOnNext { list ->
                adapter.getContents().reset(list)
                adapter.notifyDataSetChanged()
                binding?.also {
                    if (list.isEmpty()) {
                        it.statefulView.showStateful(StateItem.emptyState(getString(R.string.stateful_nothing_found)))
                        it.statefulView.isClickable = false
                    } else {
                        it.statefulView.showContent()
                    }
                }
            }.subscribe()

        // Idle is treated as loading, as the log says, and swaps in a StatefulLayout2 state.
        // Failure shows an error state whose retry calls refresh on the view model's input.
        viewModel.getOutput().avaListStatus().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
            .doOnNext { status ->
                if (status is PageRequestStatus.Idle) {
                    LogUtils.d("loading " + status)
                    binding?.also {
                        it.statefulView.showStateful(StatefulLayout2())
                        it.statefulView.isClickable = false
                    }
                } else if (status is PageRequestStatus.Failure) {
                    binding?.also {
                        it.statefulView.showStateful(StateItem.errorState { view ->
                            viewModel.getInput().refresh()
                        })
                        it.statefulView.isClickable = false
                    }
                }
            }.subscribe()
    }

    /**
     * Binds each AvaAttributeItem's title and value into the two text views of the row layout.
     */
    private class AttributeAdapter : ItemViewDelegate<AvaAttributeItem>() {
        override fun getItemViewType(item: AvaAttributeItem): Int {
            return R.layout.account_user_space_ava_attribute_item
        }

        override fun bind(helper: ViewHelper, item: AvaAttributeItem, position: Int) {
            helper.setText(R.id.tv_title, item.title)
            helper.setText(R.id.tv_content, item.value)
        }
    }
}
