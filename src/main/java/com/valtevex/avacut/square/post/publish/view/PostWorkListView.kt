/*
 * A collapsible horizontal strip of an add entry, the user's works and template entries, opened
 * and closed by the work button with a 300 ms slide from the right. Three delegates render the
 * rows: String items as the static add entry, PublishVideoInfo as selectable works and
 * VideoTemplateInfo as templates. Every user action is reported through the public callback
 * properties. The visibility of moreButton serves as the open/closed state: the work button
 * toggles on it and dismissWorkList checks it. While attached, a visible keyboard closes the list.
 */
package com.valtevex.avacut.square.post.publish.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.publish.data.PublishVideoInfo
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.component.rx.RxHelper
import com.evneren.lib.app.component.ui.stateful.StatefulView
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import app.recyclerview.decor.GridSpacingDecoration
import dimen.px
import io.reactivex.android.schedulers.AndroidSchedulers
import app.model.post.VideoTemplateInfo
import app.navigation.Navigator
import app.permission.ContextProxy
import app.permission.findActivity

class PostWorkListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {



    /**
     * Receives the tapped work, or null when the already-selected work is tapped again to clear
     * it.
     */
    var onWorkSelect: ((PublishVideoInfo?) -> Unit)? = null

    var onCreateWorkFromEmpty: (() -> Unit)? = null

    var onCreateWorkFromTemplate: ((VideoTemplateInfo) -> Unit)? = null

    var onMoreClick: (() -> Unit)? = null

    var onRefreshWorkList: (() -> Unit)? = null

    /**
     * When true, hideWorkList and showWorkList leave the statefulView visibility untouched.
     */
    private var statefulViewLocked = false


    /**
     * The adapter is created on first access, which happens in init when the delegates are
     * registered.
     */
    private val adapter by lazy { MultiTypeAdapter.create(context) }

    private var recyclerView: RecyclerView? = null

    private var moreButton: View? = null

    private var workButton: View? = null

    private var statefulView: StatefulView? = null

    /**
     * Holds the videoId of the single selected work. Each work row compares against it in bind to
     * set its selected state.
     */
    private var selectedWorkId: String? = null

    init {
        inflate(context, R.layout.view_post_work_list, this)
        recyclerView = findViewById(R.id.rv_content)
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The add and template delegates forward their clicks to the matching callbacks, while
        // work rows wire their own click listeners in bind.
        adapter.register(AddItemAdapter().setOnItemClickListener { _, _ ->
            onCreateWorkFromEmpty?.invoke()
        }).register(WorkItemAdapter()).register(TemplateItemAdapter().setOnItemClickListener { data, _ ->
            onCreateWorkFromTemplate?.invoke(data)
        })
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(GridSpacingDecoration(0, 20.px))
        moreButton = findViewById(R.id.iv_more)
        workButton = findViewById(R.id.iv_work)
        statefulView = findViewById(R.id.stateful_view)
        workButton?.setOnClickListener {
            // moreButton stays VISIBLE until the hide animation's end action runs, so a tap during
            // the 300 ms hide counts as open and calls hideWorkList again.
            if (moreButton?.visibility == View.VISIBLE) {
                hideWorkList()
            } else {
                showWorkList()
            }
        }
        moreButton?.setOnClickListener {
            BiTracker.trackEventWithParams("CLICK", "post_edit", "TYPE" to "upload work")
            onMoreClick?.invoke()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The strip starts collapsed on every attach.
        hideWorkList()
        // The subscription is tied to this view by bindView, and when the context has no activity
        // none is made. A true emission means the keyboard is visible.
        context.findActivity()?.let {
            RxHelper.keyboardVisibility(it).compose(
                RxHelper.bindView(this)
            ).observeOn(
                AndroidSchedulers.mainThread()
            ).doOnNext {
                if (it) {
                    dismissWorkList()
                }
            }.subscribe()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling skips pending withEndAction callbacks, so a half-run hide can leave views
        // visible, and the hideWorkList on the next attach returns them to the closed state.
        workButton?.animate()?.cancel()
        moreButton?.animate()?.cancel()
        recyclerView?.animate()?.cancel()
    }

    fun dismissWorkList() {
        // Returns early only when the list is closed. A missing moreButton still falls through.
        if (moreButton != null && moreButton?.visibility != View.VISIBLE) {
            return
        }
        // The click goes through the work button's listener, which sees moreButton visible and
        // calls hideWorkList.
        workButton?.performClick()
        statefulView?.visibility = View.GONE
    }

    fun hideWorkList() {
        setBackgroundColor(DisplayUtils.getColorById(R.color.transparent))
        // The slide offset is the list's own width, so a 600 px list moves 600 px right. Only a
        // missing recyclerView falls back to 50, and an unmeasured list gives 0.
        val hideOffsetX = recyclerView?.width?.toFloat() ?: 50f
        moreButton?.animate()?.translationX(hideOffsetX)?.setDuration(300)?.withEndAction {
            moreButton?.visibility = View.GONE
        }?.start()
        // The list fades only to 0.3 before it is set to GONE, which is why showWorkList restores
        // alpha to 1.
        recyclerView?.animate()?.translationX(hideOffsetX)?.alpha(0.3f)?.setDuration(300)?.withEndAction {
            recyclerView?.visibility = View.GONE
        }?.start()
        if (statefulViewLocked.not()) {
            statefulView?.visibility = View.GONE
        }
    }

    fun showWorkList() {
        setBackgroundColor(DisplayUtils.getColorById(R.color.white))
        // An empty adapter shows statefulView even when statefulViewLocked is set.
        if (adapter.getItems().size() <= 0) {
            statefulView?.visibility = View.VISIBLE
        }
        val hideOffsetX = recyclerView?.width?.toFloat() ?: 50f
        moreButton?.visibility = View.VISIBLE
        recyclerView?.visibility = View.VISIBLE
        // Both views are placed at the hidden offset first, so the slide-in starts from where the
        // hide ended.
        moreButton?.translationX = hideOffsetX
        recyclerView?.translationX = hideOffsetX
        moreButton?.animate()?.translationX(0f)?.setDuration(300)?.start()
        recyclerView?.animate()?.translationX(0f)?.alpha(1f)?.setDuration(300)?.start()
        if (statefulViewLocked.not()) {
            statefulView?.visibility = View.VISIBLE
        }
    }

    /**
     * The add entry binds nothing, and its String item only marks the row.
     */
    class AddItemAdapter : ItemViewDelegate<String>() {
        override fun getItemViewType(item: String): Int {
            return R.layout.item_post_work_list_add
        }

        override fun bind(viewHelper: ViewHelper, item: String, position: Int) {
        }
    }

    inner class WorkItemAdapter : ItemViewDelegate<PublishVideoInfo>() {
        override fun getItemViewType(item: PublishVideoInfo): Int {
            return R.layout.item_post_work_list_work
        }

        override fun bind(viewHelper: ViewHelper, item: PublishVideoInfo, position: Int) {
            (viewHelper.getView(R.id.iv_cover) as SimpleImageView).apply {
                // The cover is loaded as a 150x200 px thumbnail. Tapping it opens the comment
                // panel with the videoId (empty when null), the cover and the tapped view.
                setImageURI(
                    ImageUrlProvider.DEFAULT.getThumbnailUri(item.cover, 150.px, 200.px)
                )
                setOnClickListener {
                    Navigator.get().openCommentPanel(
                        ContextProxy(this@PostWorkListView.context),
                        DisplayUtils.nullToEmpty(item.videoId), item.cover, it
                    )
                }
            }
            viewHelper.getView<View>(R.id.iv_select).apply {
                // At most one row is selected, since a single id is compared.
                isSelected = selectedWorkId == item.videoId
                setOnClickListener {
                    // Tapping the selected work clears the selection, and tapping any other work
                    // replaces it. notifyDataSetChanged rebinds every row so the old selection's
                    // isSelected is cleared before the callback runs.
                    if (selectedWorkId == item.videoId) {
                        selectedWorkId = null
                        adapter.notifyDataSetChanged()
                        onWorkSelect?.invoke(null)
                    } else {
                        selectedWorkId = item.videoId
                        adapter.notifyDataSetChanged()
                        onWorkSelect?.invoke(item)
                    }
                }
            }
        }
    }

    class TemplateItemAdapter : ItemViewDelegate<VideoTemplateInfo>() {
        override fun getItemViewType(item: VideoTemplateInfo): Int {
            return R.layout.item_post_work_template
        }

        override fun bind(viewHelper: ViewHelper, item: VideoTemplateInfo, position: Int) {
            (viewHelper.getView(R.id.iv_cover) as SimpleImageView).setImageURI(
                ImageUrlProvider.DEFAULT.getCachePath(item.getCover())
            )
        }
    }
}
