/*
 * Shows a user's medals as a horizontal row with a total-count label, or a no-medal message when
 * there are none. setData stores the owner fields from the profile, sorts the medals with
 * WearFirstComparator and gives at most ten of them to a MultiTypeAdapter. The adapter's single
 * MedalItem delegate loads each icon. Tapping the view or its click-area child opens the full
 * medal list for the stored owner, so a tap before setData passes null values.
 */
package com.valtevex.avacut.account.mine

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.Navigator
import app.permission.ContextProxy
import app.recyclerview.decor.GridSpacingDecoration
import dimen.DimenUtils
import com.valtevex.avacut.account.R
import com.valtevex.avacut.account.data.UserProfile
import com.valtevex.avacut.medal.MedalInfo
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper

class MedalListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val noMedalText: TextView
    private val countText: TextView
    private val contentList: RecyclerView

    /**
     * Only one delegate is registered, so every row uses the item_medal_item layout.
     */
    private val adapter = MultiTypeAdapter.create(context).apply {
        register(MedalItem())
    }

    /**
     * These are read when a tap happens, so navigation uses whatever the last setData call stored.
     */
    var ownerId: String? = null
    var ownerName: String? = null

    init {
        View.inflate(context, R.layout.view_medal_list, this)
        noMedalText = findViewById(R.id.tv_no_medal)
        countText = findViewById(R.id.tv_count)
        contentList = findViewById(R.id.rv_content)
        contentList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        contentList.adapter = adapter
        contentList.addItemDecoration(GridSpacingDecoration(false, 0, DimenUtils.dp(16)))
        setOnClickListener { onBarClick(this) }
        findViewById<View>(R.id.v_click_area).setOnClickListener { onClickAreaClick(this) }
    }

    /**
     * Each call with medals replaces the adapter's items; a null or empty list only hides the row
     * and leaves the previous items in the adapter.
     */
    fun setData(userProfile: UserProfile, includeWear: Boolean) {
        ownerId = userProfile.nickname
        ownerName = userProfile.userId
        // Passing b before a reverses the natural order of isWear, and sortedWith is stable, so
        // medals inside each group keep their profile order.
        val medalList = userProfile.medalList?.sortedWith(WearFirstComparator())
        if (medalList.isNullOrEmpty()) {
            contentList.visibility = View.GONE
            countText.visibility = View.GONE
            noMedalText.visibility = View.VISIBLE
        } else {
            contentList.visibility = View.VISIBLE
            noMedalText.visibility = View.GONE
            val count = medalList.size
            // With 150 medals the label is visible and reads "Total 99+", and the row gets the
            // first 10. With 7 medals the label is hidden and all 7 are shown.
            countText.visibility = if (count > 10) View.VISIBLE else View.GONE
            countText.text = if (count > 99) "Total 99+" else "Total $count"
            // Only the first 10 medals are shown in the row
            val data = if (count > 10) medalList.subList(0, 10) else medalList
            adapter.items.setItems(data)
            // This rebinds every visible row rather than only the rows that changed.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * This does the same navigation as onClickAreaClick, using the values stored at the time of
     * the tap.
     */
    private fun onBarClick(view: MedalListView) {
        Navigator.get().openMedalList(ContextProxy(view.context), view.ownerId, view.ownerName)
    }

    private fun onClickAreaClick(view: MedalListView) {
        Navigator.get().openMedalList(ContextProxy(view.context), view.ownerId, view.ownerName)
    }


    // Worn medals come first
    private class WearFirstComparator : Comparator<MedalInfo> {
        override fun compare(a: MedalInfo, b: MedalInfo): Int {
            return compareValues(b.isWear, a.isWear)
        }
    }

    class MedalItem : ItemViewDelegate<MedalInfo>() {

        override fun getItemViewType(item: MedalInfo): Int {
            return R.layout.item_medal_item
        }

        /**
         * The icon is loaded from the default ImageUrlProvider's cache path for item.icon, with a
         * square placeholder drawable.
         */
        override fun bind(helper: ViewHelper, item: MedalInfo, position: Int) {
            val coverView: ImageView = helper.getView(R.id.iv_cover)
            ImageLoader
                    .with(coverView)
                    .setModel(ImageUrlProvider.DEFAULT.getCachePath(item.icon))
                    .setPlaceholderResId(R.drawable.default_pic_1_1)
                    .into(coverView)
        }
    }
}
