/*
 * Shows caption styles in a five-column grid, loaded page by page from the editor API, with a "no
 * style" entry at position 0. Tapping a style selects it at once when its file is already cached;
 * otherwise a download starts, and the style is selected only if it is still the last one clicked.
 * Selection lives in two places: selectedCaptionStyleId, which holds a fileUrl, and
 * selectPosition. Binding and click handlers keep both in step and redraw the old and new rows
 * with a payload. Attaching the view starts the first load, and detaching removes the adapter from
 * the list.
 */
package com.evneren.gugu.modules.short_video.editor.caption

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.VideoEditorApi
import cn.sydelia.video.editor.R
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.gugu.modules.short_video.data.CaptionStyle
import stateful.StatefulLayout2
import com.evneren.lib.app.component.ui.stateful.StatefulLayout
import com.evneren.lib.core.common.AppLogger
import com.evneren.lib.core.common.ToastUtils
import app.recyclerview.decor.GridSpacingDecoration
import com.evneren.lib.app.component.rx.RxHelper
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.api.ApiProvider
import repository.CaptionRepository
import resource.ResourceHelper
import stateful.FailureStateView
import storage.CaptionFileManager

/**
 * 视频字幕编辑列表
 */
class CaptionStyleView(context: Context, var selectId: String, private val listener: CaptionListener) :
    StatefulLayout(context) {

    /**
     * Shared by init, both loaders and the item delegates, so every list change goes through this
     * one instance.
     */
    private val myAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter.create(context)
    }
    /**
     * Cleared only when refresh completes, so each attach before a completed load triggers another
     * refresh.
     */
    private var isNeedRefresh = true
    /**
     * True until the first successful refresh; while it is true, loading and failure are shown as
     * full-view states instead of just a toast.
     */
    private var isFirst = true
    /**
     * The style whose download was requested most recently. A download that finishes later selects
     * its style only if the ids still match, so an earlier tap cannot take the selection.
     */
    private var lastClickCaptionStyle: CaptionStyle? = null

    /**
     * Compared with each item's fileUrl, not its id. Null or empty means the default entry is
     * selected.
     */
    private var selectedCaptionStyleId: String? = null
    /**
     * Adapter position currently drawn as selected. 0 is the default "no style" entry.
     */
    private var selectPosition = 0

    /**
     * Last page appended. refresh sets it back to 1, and loadmore raises it only after a success.
     */
    private var page = 1

    private val api: VideoEditorApi
    init {
        api = ApiProvider.getApi(VideoEditorApi::class.java)
        inflate(context, R.layout.layout_caption_style_view, this)
        val rvContent = findViewById<RecyclerView>(R.id.rv_content)
        val spaceH = ResourceHelper.getDimenPx(R.dimen.cm_px_18)
        ResourceHelper.getDimenPx(R.dimen.cm_px_15)
        // With clipToPadding off, items can scroll through the 18px side padding instead of being
        // cut at it.
        rvContent.setPadding(spaceH, 0, spaceH, 0)
        rvContent.clipToPadding = false
        findViewById<TextView>(R.id.tv_apply_all).setOnClickListener {
            listener.onApplyAll()
        }
        rvContent.setHasFixedSize(true)
        val layoutManager = GridLayoutManager(context, 5)
        rvContent.layoutManager = layoutManager
        rvContent.addItemDecoration(GridSpacingDecoration(DisplayUtils.dp(20), DisplayUtils.dp(13)))
        // Two delegates are registered: one for CaptionStyle rows and one for the String
        // placeholder that refresh puts at the head of the list.
        myAdapter.register(CaptionStyleAdapter(object : ItemActionListener {

            override fun onDownloadRequested(position: Int, captionStyle: CaptionStyle) {
                lastClickCaptionStyle = captionStyle
                CaptionFileManager.getCache().getFile(captionStyle.id, captionStyle.fileUrl)
                // doOnSubscribe marks the item as started (hasDownload true, progress 0) and
                // redraws its row before any bytes arrive.
                CaptionRepository.downloadCaptionStyle(captionStyle.id, captionStyle.fileUrl).observeOn(Schedulers.io())
                    .compose(RxHelper.bindView(this@CaptionStyleView)).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
                        captionStyle.hasDownload = true
                        captionStyle.downloadProgress = 0.0
                        myAdapter.notifyItemChanged(position)
                    }.doOnNext {
                        captionStyle.hasDownload = true
                        captionStyle.downloadProgress = 1.0
                        // Skipped when another style was clicked after this one, so only the
                        // latest request changes the selection.
                        if (captionStyle.id == lastClickCaptionStyle?.id) {
                            selectedCaptionStyleId = captionStyle.fileUrl
                            // Redraws the old row, then the new one. The "" payload tells
                            // bindWithPayloads to update only the selection mark and not reload
                            // the cover.
                            myAdapter.notifyItemChanged(selectPosition, "")
                            selectPosition = position
                            myAdapter.notifyItemChanged(selectPosition, "")
                            listener.onCaptionSelected(captionStyle)
                        }
                    }.doOnError {
                        AppLogger.error(it)
                        // On failure the item is reset to not downloaded and the selection mark
                        // moves back to row 0.
                        lastClickCaptionStyle = null
                        ToastUtils.showResId(R.string.short_video_editor_caption_edit_toast_download_captionstyle_fail)
                        captionStyle.hasDownload = false
                        captionStyle.downloadProgress = 0.0
                        myAdapter.notifyItemChanged(selectPosition, "")
                        selectPosition = 0
                        myAdapter.notifyItemChanged(selectPosition, "")
                    }.subscribe()
            }

            // Reached when the style's file or temp file is already non-empty on disk, so it can
            // be selected without downloading.
            override fun onCaptionChosen(captionStyle: CaptionStyle, position: Int) {
                selectedCaptionStyleId = captionStyle.fileUrl
                myAdapter.notifyItemChanged(selectPosition, "")
                selectPosition = position
                myAdapter.notifyItemChanged(selectPosition, "")
                listener.onCaptionSelected(captionStyle)
            }
        }))
            .register(object : ItemViewDelegate<String>() {
                override fun bind(helper: ViewHelper, item: String, position: Int) {
                    // The default entry looks selected whenever no style id is set. Binding it
                    // also resets selectPosition, so the next change redraws row 0.
                    helper.itemView.findViewById<View>(R.id.view_select).setSelected(selectedCaptionStyleId.isNullOrEmpty())
                    if (selectedCaptionStyleId.isNullOrEmpty()) selectPosition = 0
                }

                override fun getItemViewType(item: String): Int {
                    return R.layout.short_video_item_caption_default_style
                }

            }.setOnItemClickListener { _, _ ->
                selectedCaptionStyleId = null
                myAdapter.notifyItemChanged(selectPosition, "")
                selectPosition = 0
                myAdapter.notifyItemChanged(selectPosition, "")
                listener.onCaptionSelected(CaptionStyle())
            })
        myAdapter.setOnLoadMore {
            loadmore()
        }
        // Stays off until refresh gets a non-empty first page.
        myAdapter.setLoadMoreEnabled(false)
        rvContent.adapter = myAdapter

        // Initial selection from the constructor. Rows are marked when their fileUrl matches this
        // value at bind time.
        selectedCaptionStyleId = selectId
    }

    inner class CaptionStyleAdapter(val listener: ItemActionListener) : ItemViewDelegate<CaptionStyle>() {

        private fun onItemClick(
            item: CaptionStyle,
            adapter: CaptionStyleAdapter,
            position: Int,
            view: View
        ) {
            val captionStyle = item
            // Either file counts as cached. For example, if the main file is missing but the temp
            // file has 1200 bytes, the style is chosen directly.
            val file = CaptionFileManager.getCache().getFile(captionStyle.id, captionStyle.fileUrl)
            val tempFile = CaptionFileManager.getCache().getTempFile(captionStyle.id, captionStyle.fileUrl)
            if ((file.exists() && file.length() > 0) || (tempFile.exists() && tempFile.length() > 0)) {
                adapter.listener.onCaptionChosen(captionStyle, position)
            } else {
                adapter.listener.onDownloadRequested(position, captionStyle)
            }
        }

        override fun bindWithPayloads(helper: ViewHelper, item: CaptionStyle, position: Int, payloads: MutableList<Any>?) {
            // The cover is loaded only on a full bind. Payload binds from selection changes leave
            // the image alone.
            if (payloads.isNullOrEmpty()) {
                helper.itemView.findViewById<SimpleImageView>(R.id.siv_cover)
                    .setImageURI(item.coverImageUrl)
            }
            helper.itemView.findViewById<View>(R.id.view_select)
                .isSelected = item.fileUrl == selectedCaptionStyleId
            // Keeps selectPosition pointing at whichever row currently matches the selected
            // fileUrl.
            if (item.fileUrl == selectedCaptionStyleId) selectPosition = position
            // The progress overlay is visible only in the downloading state.
            if (item.isNotDownload()) {
                helper.itemView.findViewById<FrameLayout>(R.id.fl_progress).visibility =
                    View.GONE
            } else if (item.isDownloading()) {
                helper.itemView.findViewById<FrameLayout>(R.id.fl_progress).visibility =
                    View.VISIBLE
            } else {
                helper.itemView.findViewById<FrameLayout>(R.id.fl_progress).visibility =
                    View.GONE
            }
            // The listener is set again on every bind so the position it captures matches the
            // row's current position.
            helper.itemView.setOnClickListener { view ->
                onItemClick(item, this, position, view)
            }
        }

        override fun bind(helper: ViewHelper, item: CaptionStyle, position: Int) {
        }

        override fun getItemViewType(item: CaptionStyle): Int {
            return R.layout.short_video_editor_caption_item_style
        }

    }


    private fun loadData(page: Int): Observable<List<CaptionStyle>> {
        // Fetches 20 items per page on the io scheduler. Callers switch to the main thread.
        return api.listCaptionStyle(20, page)
            .subscribeOn(Schedulers.io())
    }

    private fun loadmore() {
        // Requests the page after the current one. On error, page is left unchanged, so the next
        // load-more asks for the same page again.
        loadData(page + 1).compose(RxHelper.bindView(this))
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
            page++
            val list = it.toMutableList()
            myAdapter.items.addAll(list)
            myAdapter.notifyDataSetChanged()
            myAdapter.loadMoreComplete()
            // An empty page turns load-more off and marks the end of the list.
            myAdapter.setLoadMoreEnabled(it.isNotEmpty())
        }, {
            AppLogger.error(it)
            ToastUtils.showMessage(ThrowableUtils.getMessage(it))
            myAdapter.loadMoreComplete()
        })
    }

    private fun refresh() {
        // Replaces the whole list with page 1 and puts a "no_font" string at the head so the
        // default delegate sits at position 0.
        loadData(1).compose(RxHelper.bindView(this))
            .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
                if (isFirst) {
                    // The loading state is shown only before the first successful load. Later
                    // refreshes keep the current list on screen.
                    showStateful(StatefulLayout2())
                }
            }.subscribe({
                page = 1
                myAdapter.items.clear()
                val list = ArrayList<Any>()
                val copyList = it.toMutableList()
                list.add("no_font")
                list.addAll(copyList)
                myAdapter.items.addAll(list)
                myAdapter.notifyDataSetChanged()

                myAdapter.setLoadMoreEnabled(it.isNotEmpty())
                showContent()
                isFirst = false
                findViewById<TextView>(R.id.tv_apply_all).visibility = View.VISIBLE
            }, {
                AppLogger.error(it)
                ToastUtils.showMessage(ThrowableUtils.getMessage(it))
                // The failure view, with retry, appears only when nothing has been shown yet.
                // Otherwise the toast alone reports the error.
                if (isFirst) {
                    findViewById<TextView>(R.id.tv_apply_all).visibility = View.GONE
                    showStateful(FailureStateView {
                        refresh()
                    })
                }
            }, {
                //onComplete
                isNeedRefresh = false
            })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Puts back the adapter that onDetachedFromWindow removed.
        findViewById<RecyclerView>(R.id.rv_content).adapter = myAdapter
        if (isNeedRefresh) {
            refresh()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<RecyclerView>(R.id.rv_content).adapter = null
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
    }

    /**
     * onCaptionSelected receives an empty CaptionStyle when the default entry is chosen.
     */
    interface CaptionListener {
        fun onCaptionSelected(captionStyle: CaptionStyle)

        fun onApplyAll()
    }

    /**
     * Passes row taps from the inner delegate back to the outer view, which owns the selection and
     * download state.
     */
    interface ItemActionListener {
        fun onDownloadRequested(position: Int, captionStyle: CaptionStyle)
        fun onCaptionChosen(captionStyle: CaptionStyle, position: Int)
    }


}
