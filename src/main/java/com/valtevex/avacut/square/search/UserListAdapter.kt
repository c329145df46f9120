/*
 * Binds one searched user to a result row: follower and following counts, avatar, first medal,
 * name, description, and a follow button styled from the user's status. Taps on the button go to
 * the listener passed in, which decides what to do. Taps on the medal open the user's medal list.
 */
package com.valtevex.avacut.square.search

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.navigation.Navigator
import app.permission.ContextProxy
import com.valtevex.avacut.common.utils.NumberFormatUtils
import com.valtevex.avacut.relation.data.RelationUserInfo
import com.valtevex.avacut.square.R
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.ViewHelper

internal class UserListAdapter(
    private val onFollowClickListener: (RelationUserInfo) -> Unit
) : ItemViewDelegate<RelationUserInfo>() {
    override fun bind(helper: ViewHelper, item: RelationUserInfo, position: Int) {
        helper.setText(
            R.id.tv_num_follower,
            "${NumberFormatUtils.formatCompactCount(item.followerNum)} Followers"
        )
        helper.setText(
            R.id.tv_num_following,
            "${NumberFormatUtils.formatCompactCount(item.followingNum)} Following"
        )
        (helper.getView(R.id.iv_avatar) as SimpleImageView).setImageURI(
            ImageUrlProvider.DEFAULT.getCachePath(
                item.avatar
            )
        )
        // The medal icon shows only when the list has at least one entry. Only the first medal's
        // icon is loaded, and the click handler is set only in that case.
        val ivMedal = (helper.getView(R.id.iv_medal) as ImageView)
        ivMedal.visibility =
            if (item.medalList.isNullOrEmpty().not()) View.VISIBLE else View.GONE
        if (ivMedal.isVisible) {
            ImageLoader.with(ivMedal)
                .setModel(ImageUrlProvider.DEFAULT.getCachePath(item.medalList?.firstOrNull()?.icon))
                .into(ivMedal)
            ivMedal.setOnClickListener { onMedalClick(item, it) }
        }
        (helper.getView(R.id.tv_user_name) as TextView).text = item.nickname
        (helper.getView(R.id.tv_desc) as TextView).text = item.desc
        val tvFollow = helper.getView(R.id.tv_follow) as TextView
        val ivFollow = helper.getView(R.id.iv_follow) as ImageView
        // Status 1 or 4 shows a filled Follow button, 3 shows only the icon with empty text, and 2
        // shows grey following text. Any other value leaves these views as they were.
        when (item.status) {
            // These cases match follow(): a tap on 1 or 4 sends a follow, and a tap on 2 or 3
            // sends an unfollow.
            1, 4 -> {
                tvFollow.text = DisplayUtils.getStringById(R.string.follow)
                tvFollow.setBackgroundResource(R.drawable.common_btn_round)
                tvFollow.setTextColor(DisplayUtils.getColorById(R.color.white))
                ivFollow.isGone = true
            }
            // No text color is set here, so the button keeps the color from its last bind.
            3 -> {
                tvFollow.text = ""
                tvFollow.setBackgroundResource(R.drawable.bg_corner_32_f1f1f1_tran_40)
                ivFollow.isVisible = true
            }
            2 -> {
                tvFollow.text = DisplayUtils.getStringById(R.string.follow_following)
                tvFollow.setBackgroundResource(R.drawable.bg_corner_32_f1f1f1_tran_40)
                ivFollow.isGone = true
                tvFollow.setTextColor(DisplayUtils.getColorById(R.color.color_999999))
            }
        }
        // The listener is reset on every bind, so a tap on a recycled row acts on the item bound
        // most recently.
        tvFollow.setOnClickListener { onFollowClicked(item, it) }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onFollowClicked(item: RelationUserInfo, view: View) {
        onFollowClickListener.invoke(item)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onMedalClick(item: RelationUserInfo, view: View) {
        // Wraps the view's context and passes the user's nickname and id to open the medal list.
        Navigator.get().openMedalList(
            ContextProxy(view.context), item.nickname, item.userId
        )
    }

    /**
     * The layout id also serves as the view type, so each delegate needs its own layout.
     */
    override fun getItemViewType(item: RelationUserInfo): Int {
        return R.layout.search_result_user_item
    }
}
