package captions

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import resource.ResourceHelper

/** The caption editor's pages: each a ready view with the string resource of its tab title. */
class CaptionPagerAdapter(private val pages: List<Pair<Int, View>>) : PagerAdapter() {
    override fun getCount() = pages.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = pages[position].second
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getPageTitle(position: Int): CharSequence = ResourceHelper.getString(pages[position].first)
}
