package app.pager

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * ViewPager适配器
 */
open class ListPagerAdapter<T>(
    fm: FragmentManager,
    val datas: List<T>,
    val provider: PageFactory<T>
) : FragmentStatePagerAdapter(fm) {

    // Page count
    override fun getCount(): Int {
        return datas.size
    }

    /**
     * Keyed by page position. getItem() fills an entry and destroyItem() drops it, so a destroyed page gets a new
     * fragment when it is next shown.
     */
    val fragmentCache = mutableMapOf<Int, Fragment?>()


    // Drops the cached fragment of the destroyed page
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        fragmentCache.remove(position)
        super.destroyItem(container, position, `object`)
    }

    // Page title
    override fun getPageTitle(position: Int): CharSequence? {
        return provider.getPageTitle(position, getItemData(position))
    }

    // Fragment for the page, created once and then cached
    override fun getItem(position: Int): Fragment {
        val fragment = fragmentCache[position]
        // A missing or null cache entry makes the provider create the fragment again.
        return fragment?.let { fragment } ?: provider.createFragment(
            position,
            getItemData(position)
        ).also {
            fragmentCache[position] = it
        }
    }

    fun getItemData(position: Int): T {
        // Throws IndexOutOfBoundsException for a position outside datas.
        return datas[position]
    }
}
