/*
 * Declares a recycler view delegate for a data-less camera/album entry: every item uses one fixed
 * layout, and binding does nothing.
 */
package cn.sydelia.lib.photo.selector

import cn.sydelia.lib.photo.R
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.ViewHelper

class CameraAlbumAdapter : ItemViewDelegate<CameraAlbumAdapter.CameraAlbumItem>() {

    override fun getItemViewType(item: CameraAlbumItem): Int {
        return R.layout.item_image_selector_camera_album
    }

    override fun bind(helper: ViewHelper, item: CameraAlbumItem, position: Int) {}

    object CameraAlbumItem
}
