/*
 * Builds one PlotFragment per entry of the activity's category list, passing that entry's scene id
 * and the activity's avaId, so each page matches its tab by index.
 */
package com.valtevex.avakuma.walk.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.model.plot.BigSceneInfo
import java.util.ArrayList

class PlotPagerAdapter(val list: ArrayList<BigSceneInfo>, val activity: PlotFragmentActivity, fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        return PlotFragment.newInstance(list[position].getSceneId(), activity.avaId)
    }

    override fun getCount(): Int {
        return list.size
    }
}
