/*
 * Shows a list of actions for one id, previews the chosen action's animation with its sound, and
 * returns the confirmed action to the calling activity. The view model's data source drives the
 * screen through four main-thread streams: the list fills the adapter, load state drives the
 * stateful layout, a selected action starts a preview, and a confirmed action finishes the
 * activity. Taps go both to the view model's listener and to the optional provider callback.
 */
package cn.sydelia.android.character.dynamic

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import cn.sydelia.android.character.R
import cn.sydelia.android.character.select.data.ObviVelActionInfo
import cn.sydelia.android.character.utils.BackgroundMusicPlayer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.evneren.gugu.common.imageloader.ImageRequest
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.PageStatus
import com.evneren.lib.app.component.ui.titlebar.TitleBarTextItem
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.editor_script_fragment_dynamic_character_edit.*
import app.provider.ProviderRegistry
import stateful.FailureStateView
import stateful.StatefulLayout2
import com.bumptech.glide.request.transition.Transition
import app.util.DisplayUtils

class ObviVelEditFragment : LazyFragment() {
    private var selectedActionId: String? = null

    /**
     * Looked up again on every access and may be null, in which case every provider call is
     * skipped.
     */
    private val callback
        get() = ProviderRegistry.dynamicResource

    /**
     * Read on each access: fragment arguments win, then the host activity's intent extra, then an
     * empty string; actionId and gender resolve the same way.
     */
    private val id: String
        get() = arguments?.getString("id") ?: activity?.intent?.getStringExtra("id") ?: ""
    private val actionId: String
        get() = arguments?.getString("actionId") ?: activity?.intent?.getStringExtra("actionId") ?: ""
    private val gender: String
        get() = arguments?.getString("gender") ?: activity?.intent?.getStringExtra("gender") ?: ""

    private val musicPlayer by lazy { BackgroundMusicPlayer() }

    private val viewModel by viewModels<ObviVelViewModel> { ObviVelViewModel.ViewModelFactory(id, actionId) }

    override fun onVisible() {
        super.onVisible()
        // Runs each time LazyFragment reports the fragment visible, so the provider is bound again
        // rather than once.
        callback?.bindId(id)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.editor_script_fragment_dynamic_character_edit, container, false)
    }

    /**
     * The player is released with the fragment rather than the view, because the view can be
     * recreated while this fragment and its lazily created player are reused.
     */
    override fun onDestroy() {
        super.onDestroy()
        musicPlayer.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleBar.addRightAction(TitleBarTextItem("action_text", requireContext()).apply {
            setTextRes(R.string.done)
            setTextColor(0xffffffff.toInt())
            setOnClickListener { onSaveClicked(it) }
        })

        ll_play_voice.setOnClickListener { onPlayVoiceClicked(it) }
        // Only wired when the title bar has an action with this id; back cancels through the
        // provider and closes the activity without setting a result.
        val actionBackView = titleBar.findAction("action_back")
        actionBackView?.setOnClickListener { onBackClicked(it) }
        val adapter = MultiTypeAdapter.create(requireContext())
        // Seeded with the incoming actionId before any data arrives, so that row is drawn
        // highlighted once it is bound.
        val delegate = ActionListAdapter(ImageRequest.ImageRequestBuilder(this)).apply {
            selectedId = actionId
        }
        adapter.register(delegate.setOnItemClickListener { item, index ->
            onActionClicked(delegate, adapter, item, index)
        })
        rv_action_list.adapter = adapter
        adapter.setOnLoadMoreListener {
            onListReloadRequested()
        }

        viewModel.dataSource.actionList().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { list -> onListLoaded(adapter, list) }
            .subscribe()
        viewModel.dataSource.loadState().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { state -> onLoadStateChanged(state) }
            .subscribe()
        viewModel.dataSource.selectedAction().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { action -> onActionSelected(action) }
            .subscribe()
        viewModel.dataSource.confirmedAction().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { action -> finishWithAction(action) }
            .subscribe()
    }

    /**
     * Only asks the view model to finish; the activity closes later, when confirmedAction emits
     * and finishWithAction runs.
     */
    private fun onSaveClicked(view: View) {
        viewModel.viewListener.done()
        callback?.save()
    }

    private fun onPlayVoiceClicked(view: View) {
        // Passes the selected action's voiceTitle, not its id, since onActionSelected stores
        // voiceTitle here; it is null until an action is selected.
        callback?.playVoice(selectedActionId)
        viewModel.viewListener.showError()
    }

    private fun onBackClicked(view: View) {
        callback?.cancel()
        requireActivity().finish()
    }

    private fun onListReloadRequested() {
        viewModel.viewListener.hideLoading()
    }

    private fun onListLoaded(
        adapter: MultiTypeAdapter,
        list: List<ObviVelActionInfo>
    ) {
        // Replaces all rows and redraws everything, so the adapter shows only the latest emitted
        // list.
        adapter.contents.clear()
        adapter.contents.addAll(list)
        adapter.notifyDataSetChanged()
    }

    private fun onActionClicked(
        adapterItem: ActionListAdapter,
        adapter: MultiTypeAdapter,
        item: ObviVelActionInfo,
        position: Int
    ) {
        // The provider key joins id and voiceTitle with an underscore, e.g. id "12" and voiceTitle
        // "wave" give "12_wave"; a null id becomes "0".
        callback?.loadAction("${item.id ?: 0}_${item.voiceTitle}")
        viewModel.viewListener.onActionSelected(item)
        val selectedId = adapterItem.selectedId
        // Provider and view model are told even when the same row is tapped again; only the redraw
        // is skipped then, otherwise the old row (first id match) and the tapped row are refreshed
        // so bind moves the highlight.
        if (selectedId != item.id) {
            adapterItem.selectedId = item.id
            val contents = adapter.contents
            // refresh the previously selected item
            for (index in 0 until contents.size()) {
                if ((contents.get(index) as? ObviVelActionInfo)?.id == selectedId) {
                    adapter.notifyItemChanged(index)
                    break
                }
            }
            adapter.notifyItemChanged(position)
        }
    }

    private fun onActionSelected(action: ObviVelActionInfo) {
        selectedActionId = action.voiceTitle
        showPreview(action)
    }

    private fun showPreview(item: ObviVelActionInfo) {
        // Stops the previous action's sound while the new animation and sound load.
        musicPlayer.pause()
        setPreviewLoading()
        Glide.with(this)
            .asDrawable()
            .load(ImageUrlProvider.getCachePath(item.actionGif))
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // Any gender other than exactly "female", including the empty default, picks
                    // the men's URL.
                    val key = if (gender == "female") item.videoUrlWoman else item.videoUrlMan
                    musicPlayer.loadMusic(key)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .subscribe {
                            // The drawable is shown only after the sound has loaded, and animated
                            // drawables such as GIFs must be started explicitly.
                            preview_image.setImageDrawable(resource)
                            if (resource is Animatable) {
                                resource.start()
                            }
                            setPreviewLoading(false)
                        }
                }

                // Only the spinner is hidden; the earlier preview image stays and no sound is
                // loaded.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    setPreviewLoading(false)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    private fun finishWithAction(action: ObviVelActionInfo) {
        val activity = requireActivity()
        // The caller reads the chosen action from the "action" extra.
        activity.setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("action", action)
        })
        activity.finish()
    }

    private fun onLoadStateChanged(state: PageStatus<Int>) {
        // only the first page drives the stateful layout
        val pageKey = state.pageKey
        // A null key counts as the first page: key 1 or null is rendered, key 2 is ignored, so
        // later pages do not swap the list for a loading or error view.
        if (pageKey != null && (pageKey as Int?) != 1) {
            return
        }
        renderState(state)
    }

    private fun renderState(state: PageStatus<Int>) {
        // Idle and Success show the plain MEDIUM stateful view; Loading shows the content, or a
        // failure view with retry when the page is empty; Failure shows a failure view; other
        // statuses leave the layout unchanged.
        val status = state.lastPageRequestStatus
        // A page's request starts as Success and ends as Loading with its rows (PageStatus).
        if (status is PageRequestStatus.Idle || status is PageRequestStatus.Success) {
            stateful_layout.showStateful(StatefulLayout2(StatefulLayout2.Size.MEDIUM))
        } else if (status is PageRequestStatus.Loading) {
            if (state.pageEmpty) {
                stateful_layout.showStateful(
                    FailureStateView(
                        StatefulLayout2.Size.MEDIUM
                    ) { retryFirstLoad() }
                )
            } else {
                stateful_layout.showContent()
            }
        } else if (status is PageRequestStatus.Failure) {
            stateful_layout.showStateful(
                FailureStateView(
                    StatefulLayout2.Size.MEDIUM
                ) { retryAfterError() }
            )
        }
    }

    /**
     * Makes the same call as retryAfterError; the two differ only in which failure view invokes
     * them.
     */
    private fun retryFirstLoad() {
        viewModel.viewListener.showLoading()
    }

    private fun retryAfterError() {
        viewModel.viewListener.showLoading()
    }

    private fun setPreviewLoading(loading: Boolean = true) {
        // The synthetic view is null when the fragment has no view, e.g. when Glide calls back
        // after it is destroyed, so this returns early.
        val progress: View = pb_preview_loading ?: return
        if (loading) {
            progress.alpha = 0f
            progress.visibility = View.VISIBLE
            // The fade-in waits 200 ms, then lasts 200 ms, so a preview ready within 200 ms hides
            // the spinner before it appears.
            progress.animate().alpha(1f).setDuration(200)
                .setStartDelay(200)
                .start()
        } else {
            // Cancelling first stops a pending fade-in from running on the hidden spinner.
            progress.animate().cancel()
            progress.visibility = View.GONE
        }
    }

    /**
     * Draws a row's thumbnail as selected when its id equals selectedId; setting selectedId does
     * not notify the adapter, so the fragment redraws the affected rows itself.
     */
    class ActionListAdapter(private val imageLoader: ImageRequest.ImageRequestBuilder) : ItemViewDelegate<ObviVelActionInfo>() {
        var selectedId: String? = null

        override fun getItemViewType(item: ObviVelActionInfo): Int {
            return R.layout.editor_script_item_dynamic_character_action
        }

        override fun bind(helper: ViewHelper, item: ObviVelActionInfo, position: Int) {
            helper.setText(R.id.tv_action_name, item.title)
            val view = helper.getView(R.id.iv_action_thumb) as ImageView
            view.isSelected = selectedId == item.id
            // Thumbnails are requested thumbSize wide and a third taller, e.g. 72 by 96 on a 360
            // dp wide screen.
            imageLoader
                .setModel(
                    ImageUrlProvider.getSizedPath(
                        ImageUrlProvider.getCachePath(item.image),
                        thumbSize,
                        thumbSize * 4 / 3
                    )
                )
                .into(view)
        }

        companion object {
            /**
             * Computed once, when the companion is first used, so later changes to screen width
             * are not picked up.
             */
            private val thumbSize = DisplayUtils.getScreenWidthDp() / 5
        }
    }

    companion object
}
