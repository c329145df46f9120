/*
 * Shows a small medal badge for a user. setData decides whether the badge is visible, loads the
 * first medal's icon and a capped total count, and stores two strings from the user info. A click
 * anywhere on the view later passes those strings to Navigator.openMedalList. The click listener
 * is set at construction, so a click before setData passes nulls.
 */
package com.valtevex.avacut.square.post.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.navigation.Navigator
import app.permission.ContextProxy
import com.valtevex.avacut.medal.MedalInfo
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.UserInfo
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.utils.ImageUrlProvider

class MedalView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
  private var userId: String? = null
  private var userName: String? = null

  private val iconView: ImageView
  private val countView: TextView

  init {
    inflate(context, R.layout.view_medal, this)
    iconView = findViewById(R.id.iv_medal)
    countView = findViewById(R.id.tv_medal_count)

    setOnClickListener {
      onMedalClicked(it)
    }
  }

  private fun onMedalClicked(view: View) {
    Navigator.get()
      .openMedalList(ContextProxy(view.context), userId, userName)
  }

  fun setData(info: UserInfo?, isMe: Boolean) {
    userId = info?.nickname
    userName = info?.userId
    val medals = info?.medalList
    // The view is hidden when there is no info, isMe is false, or the medal list is null or empty.
    // Nothing else is updated in that branch, so the icon and count keep their earlier values.
    if (info == null || !isMe || medals.isNullOrEmpty()) {
      visibility = View.GONE
    } else {
      visibility = View.VISIBLE
      val medalCount = info.medalCount
      // The count text shows only for two or more medals. For example, a medalCount of 1 hides it,
      // and 150 shows "Total 99+".
      countView.isVisible = medalCount >= 2
      val medalInfo: MedalInfo? = medals.firstOrNull()
      ImageLoader.with(iconView).apply {
        setModel(ImageUrlProvider.DEFAULT.getFullPath(medalInfo?.icon))
        placeholderResId = R.drawable.default_pic_1_1
      }.into(iconView)
      countView.text = if (medalCount > 99) {
        "Total 99+"
      } else {
        "Total $medalCount"
      }
    }
  }
}
