/*
 * Presents a bottom-sheet dialog where the user goes from a first-level category to a second-level
 * category and then picks tags, handing the choice to a callback on submit. The tab strip drives
 * the flow. Each tab change shows the matching list, tells the view model which tab is active and
 * reloads it, while category picks clear lower-level choices and advance the tab. A single
 * subscription to the view model's tag states, made in the constructor, fills either the category
 * adapter or the tag adapter and switches the stateful view between loading, content and failure.
 * The selection lives in three public fields that setSelectedTags seeds and the submit button
 * reads back.
 */
package com.evneren.gugu.modules.short_video.publish.select_tags

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.sydelia.video.editor.R

import com.evneren.gugu.data.model.short_video.publish.Category
import com.evneren.gugu.data.model.short_video.publish.Tag
import com.evneren.lib.app.component.ui.dialog.BaseDialog
import com.google.android.flexbox.FlexboxLayoutManager
import stateful.StatefulLayout2
import com.evneren.lib.core.common.ToastUtils

import com.evneren.lib.app.utils.DisplayUtils

import tagpicker.CategoryPicker
import tagpicker.FirstCategoryBinder
import stateful.FailureStateView
import tagpicker.SecondCategoryBinder
import tagpicker.SelectTagsViewModel

import track.TrackEvent
import track.TrackManager

import errors.ErrorMessages

import loadstate.MusicExtractState

import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.short_video_dialog_select_tags.*
import kotlinx.android.synthetic.main.short_video_publish_select_tags_item_tag.view.*

class SelectTagsDialog(activity: Activity) : BaseDialog(activity, R.style.Dialog_FullScreen_BottomSheet) {

    companion object {
        /**
         * This limit is checked only in onTagClicked, so a list passed to setSelectedTags is added
         * without it.
         */
        private const val MAX_TAG_COUNT = 10
    }

    // The constructor's subscription reads this, so it is created during construction and lives
    // until dismiss releases it.
    private val viewModel by lazy { SelectTagsViewModel() }
    // Null until setOnSelectTagsCallback sets it; on submit it receives both categories and the
    // selectedTags list.
    private var onSelectTagsCallback: ((Category?, Category?, List<Tag>) -> Unit)? = null
    // Backs rv_categorys on both category tabs and is filled from Success states whose tab is not
    // Tags.
    private val adapterCategory by lazy {
        MultiTypeAdapter.create(context)
            .register(FirstCategoryBinder(object : CategoryPicker {
                // Clears the lower levels first so nothing picked under the previous category
                // survives, then advances to the second-category tab.
                override fun onCategoryPicked(category: Category) {
                    TrackManager.track(TrackEvent.firstCategoryPicked(), category.id)
                    selectedFirstCategory = category
                    selectedSecondCategory = null
                    selectedTags.clear()
                    viewModel.actions().selectFirstCategory(category)
                    ll_tab_classify.setCurrentTab(SelectTagsTabView.Tab.SecondCategory)
                }

                // Matches by id rather than identity, so a category object rebuilt by a reload
                // still shows as chosen.
                override fun isSelected(category: Category): Boolean {
                    return category.id == selectedFirstCategory?.id
                }
            }))
            .register(SecondCategoryBinder(object : CategoryPicker {

                // Keeps the first category but drops the tags, since they belonged to the previous
                // second category, then advances to the tag tab.
                override fun onCategoryPicked(category: Category) {
                    TrackManager.track(TrackEvent.secondCategoryPicked(), category.id)
                    selectedSecondCategory = category
                    selectedTags.clear()
                    viewModel.actions().selectSecondCategory(category)
                    ll_tab_classify.setCurrentTab(SelectTagsTabView.Tab.Tags)
                }

                override fun isSelected(category: Category): Boolean {
                    return category.id == selectedSecondCategory?.id
                }
            }))
    }
    // Tag chips are laid out by the FlexboxLayoutManager set in onCreate. Each bind reads
    // selectedTags, so highlights survive rebinding and reloads.
    private val adapterTag by lazy {
        MultiTypeAdapter.create(context).register(object : ItemViewDelegate<Tag>() {

            override fun bind(helper: ViewHelper, tag: Tag, position: Int) {
                helper.itemView.tv_tag.text = tag.name
                // contains uses Tag equality, the same comparison that remove uses in
                // onTagClicked.
                helper.itemView.tv_tag.isSelected = selectedTags.contains(tag)
                // Setting the listener on every bind replaces the one from the row's previous tag,
                // so a recycled view toggles its current tag.
                helper.itemView.tv_tag.setOnClickListener {
                    onTagClicked(tag, it)
                }
            }

            // There is a single row type, so the layout id serves as the view type.
            override fun getItemViewType(tag: Tag): Int {
                return R.layout.short_video_publish_select_tags_item_tag
            }
        })
    }

    // Shared by the tag adapter, the click handler, submit and setSelectedTags.
    val selectedTags = mutableListOf<Tag>()
    var selectedFirstCategory: Category? = null
    var selectedSecondCategory: Category? = null

    // Tied to the dialog lifecycle through bindToLifecycle. States are observed on the main thread
    // because every branch touches views.
    init {
        viewModel.tagStates()
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { tagsState ->
                val state = tagsState.state
                when (state) {
                    is MusicExtractState.Loading, is MusicExtractState.Refreshing -> {
                        // Only the first page replaces the list with a spinner. Later pages load
                        // under the existing rows.
                        if (tagsState.page == 1) {
                            stateful_view.showStateful(StatefulLayout2(R.color.color_1e2230, StatefulLayout2.Size.SMALL))
                        }
                    }
                    is MusicExtractState.Success -> {
                        // Success carries the tab it was loaded for, so the result goes to the tag
                        // adapter or to the shared category adapter.
                        val adapter = if (state.tab == SelectTagsTabView.Tab.Tags) {
                            // Load more stays on only while a page returns items; an empty page
                            // stops further paging. The items are every page so far, so a later
                            // page brought items when they outnumber the rows it replaces.
                            adapterTag.setLoadMoreEnabled(!tagsState.items.isNullOrEmpty() &&
                                (tagsState.page == 1 || tagsState.items.size > adapterTag.items.size()))
                            // Cleared only after the load-more check above, which needs the old
                            // row count.
                            adapterTag.items.clear()
                            // The page has come, so reaching the end may ask for the next one.
                            adapterTag.finishLoadMore()
                            adapterTag
                        } else {
                            adapterCategory
                        }
                        // Null items change nothing here. An empty list shows the failure view,
                        // whose retry reloads.
                        tagsState.items?.let {
                            if (it.isNotEmpty()) {
                                stateful_view.showContent()
                                // The state holds every page so far, so rows are replaced rather
                                // than appended. For example, page 2 with 40 items after 20 rows
                                // leaves 40 rows, and load more stays on because 40 > 20.
                                adapter.items.replaceAll(it)
                                adapter.notifyDataSetChanged()
                            } else {
                                stateful_view.showStateful(FailureStateView {
                                    viewModel.actions().reload()
                                })
                            }
                        }
                    }
                    is MusicExtractState.Error -> {
                        // A first-page failure shows a retry view. A later page only toasts the
                        // message mapped from the error.
                        if (tagsState.page == 1) {
                            stateful_view.showStateful(FailureStateView {
                                viewModel.actions().reload()
                            })
                        } else {
                            ToastUtils.show(ErrorMessages.messageOf(state.error))
                        }
                        // The tag list is emptied on every error, whichever tab is showing.
                        adapterTag.items.clear()
                        adapterTag.notifyDataSetChanged()
                    }
                }
            }
            .subscribe()
    }

    // Close, submit and cancel all end here, so the view model is released before the dialog goes
    // away.
    override fun dismiss() {
        viewModel.release()
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.short_video_dialog_select_tags)
        window?.let { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = window.attributes
            layoutParams.width = DisplayUtils.getScreenWidth()
            // 65% of the screen height, pinned to the bottom. For example, a 2000px-tall screen
            // gives a 1300px sheet.
            layoutParams.height = (DisplayUtils.getScreenHeight() * 0.65f).toInt()
            layoutParams.gravity = Gravity.BOTTOM
            window.attributes = layoutParams
        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        iv_close.setOnClickListener {
            dismiss()
        }
        btn_submit.setOnClickListener {
            // Tracked as first_second_tags. For example, ids 3 and 7 with tags a and b give
            // "3_7_a,b", and an unset category prints as "null".
            TrackManager.track(
                TrackEvent.submitTags(),
                "${selectedFirstCategory?.id}_${selectedSecondCategory?.id}_${selectedTags.joinToString(",") { it.id }}"
            )
            // Passes selectedTags itself, not a copy.
            onSelectTagsCallback?.invoke(selectedFirstCategory, selectedSecondCategory, selectedTags)
            dismiss()
        }
        // A tab can only be opened once the level above it has been chosen
        ll_tab_classify.setOnCheckEnableCallback { tabType ->
            when (tabType) {
                SelectTagsTabView.Tab.FirstCategory -> {
                    true
                }
                SelectTagsTabView.Tab.SecondCategory -> {
                    selectedFirstCategory != null
                }
                SelectTagsTabView.Tab.Tags -> {
                    selectedSecondCategory != null
                }
            }
        }
        // Every tab change shows the right list, then tells the view model the tab and reloads, so
        // each tab is fetched fresh when entered.
        ll_tab_classify.setOnTabChangedListener { tabType ->
            when (tabType) {
                SelectTagsTabView.Tab.FirstCategory -> {
                    rv_categorys.visibility = View.VISIBLE
                    rv_tags.visibility = View.GONE
                    layout_submit.visibility = View.GONE
                }
                SelectTagsTabView.Tab.SecondCategory -> {
                    rv_categorys.visibility = View.VISIBLE
                    rv_tags.visibility = View.GONE
                    layout_submit.visibility = View.GONE
                }
                SelectTagsTabView.Tab.Tags -> {
                    rv_categorys.visibility = View.GONE
                    rv_tags.visibility = View.VISIBLE
                    layout_submit.visibility = View.VISIBLE
                    // Submit stays disabled until at least one tag is held.
                    btn_submit.isEnabled = selectedTags.isNotEmpty()
                    // Off until the tag tab's first Success state turns it back on.
                    adapterTag.setLoadMoreEnabled(false)
                }
            }
            viewModel.actions().switchTab(tabType)
            viewModel.actions().reload()
        }
        // Starts at the first-category tab.
        ll_tab_classify.setCurrentTab(SelectTagsTabView.Tab.FirstCategory)
        rv_categorys.layoutManager = LinearLayoutManager(context)
        rv_categorys.isFocusableInTouchMode = false
        rv_categorys.isFocusable = false
        rv_categorys.adapter = adapterCategory
        rv_tags.layoutManager = FlexboxLayoutManager(context)
        rv_tags.isFocusableInTouchMode = false
        rv_tags.isFocusable = false
        rv_tags.adapter = adapterTag
        // Reaching the end of the tag list asks for the next page, which comes back through the
        // same state stream.
        adapterTag.setOnLoadMore {
            viewModel.actions().loadMore()
        }
    }

    // Returns the dialog so setup calls can chain.
    fun setOnSelectTagsCallback(onSelectTagsCallback: (category1: Category?, category2: Category?, tags: List<Tag>) -> Unit): SelectTagsDialog {
        this.onSelectTagsCallback = onSelectTagsCallback
        return this
    }

    // Seeds the selection before showing, passing each non-null category to the view model. A null
    // category leaves the view model's earlier choice as it was. Tags are appended to any already
    // held, and null or empty clears them.
    fun setSelectedTags(category1: Category?, category2: Category?, selectedTags: List<Tag>?): SelectTagsDialog {
        selectedFirstCategory = category1
        category1?.let {
            viewModel.actions().selectFirstCategory(it)
        }
        selectedSecondCategory = category2
        category2?.let {
            viewModel.actions().selectSecondCategory(it)
        }
        if (selectedTags.isNullOrEmpty()) {
            this.selectedTags.clear()
        } else {
            this.selectedTags.addAll(selectedTags)
        }
        return this
    }

    private fun onTagClicked(tag: Tag, view: View) {
        // The new state is the opposite of what the chip shows, so the view decides whether this
        // click adds or removes.
        val selected = !view.isSelected
        if (selected) {
            // With ten tags held, an eleventh click returns here, and the chip stays unselected.
            if (selectedTags.size >= MAX_TAG_COUNT) {
                return
            }
            TrackManager.track(TrackEvent.tagPicked(), tag.id)
            selectedTags.add(tag)
        } else {
            // remove drops the first tag equal to this one.
            selectedTags.remove(tag)
        }
        btn_submit.isEnabled = selectedTags.isNotEmpty()
        view.isSelected = selected
    }

}
