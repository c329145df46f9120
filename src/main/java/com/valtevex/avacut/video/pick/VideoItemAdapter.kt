/*
 * Binds each local video to a grid cell with its cover, an mm:ss duration and a select button, as
 * a delegate registered in the picker fragment's adapter. The selection is kept in the fragment's
 * selectedVideo: pressing select writes it there, then refreshes every row with a payload so each
 * row redraws only its selected look. A tap on the cell runs the fragment's import and passes the
 * imported item on to the click listener.
 */
package com.valtevex.avacut.video.pick

import android.net.Uri
import android.widget.ImageView
import com.evneren.gugu.common.imageloader.ImageRequest
import com.evneren.gugu.data.model.school.LocalVideoInfo
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.ViewHelper
import java.util.Locale

class VideoItemAdapter(private val imageBuilder: ImageRequest.ImageRequestBuilder, private val fragment: VideoPickFragment) : ItemViewDelegate<LocalVideoInfo>() {

    override fun bind(helper: ViewHelper, data: LocalVideoInfo, position: Int) {
        val imageView = helper.getView(R.id.iv_video_cover) as ImageView
        imageBuilder.setModel(Uri.fromFile(data.videoFile))
            .setScaleType(ImageView.ScaleType.CENTER_CROP)
            .setDefaults()
            .into(imageView)
        // 设置视频时长
        val minutes = data.duration / 60
        // Splits the duration into minutes and remaining seconds, e.g. 125 gives 2 and 5, shown as
        // "02:05"; minutes have no cap, so 3725 shows "62:05".
        val seconds = data.duration - minutes * 60
        helper.setText(R.id.tv_video_duration, String.format(Locale.US, "%02d:%02d", minutes, seconds))
        helper.setOnClickListener(R.id.iv_select) {
            fragment.setSelectedVideo(data)
            // Every row is refreshed because the row selected before must lose its mark; the
            // non-empty payload sends each row to bindWithPayloads, so covers are not reloaded.
            fragment.adapter?.notifyItemRangeChanged(0, fragment.adapter?.itemCount ?: 0, "SELECT")
            fragment.listener?.onSelectVideo(data)
        }

        bindSelectionState(data, helper)
    }

    override fun bindWithPayloads(helper: ViewHelper, data: LocalVideoInfo, position: Int, payloads: List<Any?>?) {
        if (payloads.isNullOrEmpty()) {
            bind(helper, data, position)
        } else {
            bindSelectionState(data, helper)
        }
    }

    override fun getItemViewType(data: LocalVideoInfo): Int {
        return R.layout.video_pick_video_item
    }

    override fun notifyItemEvent(data: LocalVideoInfo, position: Int) {
        super.notifyItemEvent(data, position)
        fragment.processVideo(data, VideoClickAction(fragment, data))
    }

    private fun bindSelectionState(data: LocalVideoInfo, helper: ViewHelper) {
        // Compared by equality with the fragment's selection, so no row is marked while that
        // selection is null.
        val selected = data == fragment.selectedVideo
        helper.setSelected(R.id.iv_select, selected)
        helper.setVisible(R.id.v_selected_mask, selected)
    }
}
