package com.evneren.gugu.modules.short_video.editor.bg

import app.pager.DataPagerAdapter
import app.recyclerview.state.SparseViewHolder
import cn.sydelia.video.editor.R
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.gugu.data.model.short_video.editor.entry.EditorResourceInfoAtom

/** The pages of a resource in the background preview: one image per atom (its thumbnail). No page: getItem is null. */
class PreviewPagerAdapter : DataPagerAdapter<EditorResourceInfoAtom>(R.layout.short_video_item_bg_preview) {

    override fun bindView(holder: SparseViewHolder, data: EditorResourceInfoAtom) {
        (holder.findView(R.id.iv_preview) as SimpleImageView).setImageURI(data.thumbnail)
    }

    override fun getItem(position: Int): EditorResourceInfoAtom? = items.getOrNull(position)
}
