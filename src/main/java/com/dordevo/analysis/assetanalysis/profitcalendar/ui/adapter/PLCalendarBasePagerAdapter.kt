/*
 * Base FragmentPagerAdapter for the calendar pages, with one page per entry in mPages. It records
 * the fragment last passed to setPrimaryItem as the current one. Created fragments are cached
 * weakly by position and dropped when their page is destroyed.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.ui.adapter

import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dordevo.analysis.assetanalysis.profitcalendar.bean.PLCalendarPageBean
import java.lang.ref.WeakReference

/**
 * 日历的选择
 */
abstract class PLCalendarBasePagerAdapter @JvmOverloads constructor(fm: FragmentManager,
                                          val mPages: List<PLCalendarPageBean> = listOf()) :
    FragmentPagerAdapter(fm) {

    /**
     * Weak references keep the cache from holding detached fragments; entries are added in
     * instantiateItem and removed in destroyItem.
     */
    private val fragmentCache =
        SparseArrayCompat<WeakReference<Fragment>>(mPages.size)

    private var currentFragment: Fragment? = null

    /**
     * Returns null until the pager first calls setPrimaryItem.
     */
    fun getCurrentFragment(): Fragment? {
        return currentFragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any    ) {
        fragmentCache.remove(position)
        super.destroyItem(container, position, any)

    }

    override fun getCount(): Int {
        return mPages.size
    }

    /**
     * The superclass may return a fragment the FragmentManager already holds; put replaces any
     * cached entry for that position.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val instantiateItem = super.instantiateItem(container, position)
        if (instantiateItem is Fragment) {
            val fragment = instantiateItem
            fragmentCache.put(position, WeakReference<Fragment>(fragment))
        }
        return instantiateItem
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
        currentFragment = any as Fragment?
        super.setPrimaryItem(container, position, any)
    }
}
