/*
 * Pager adapter over a mutable fragment list that can grow, shrink or be cleared while it is
 * shown. getItemPosition returns POSITION_NONE for fragments that have left the list, so the pager
 * drops them. destroyItem and instantiateItem reconcile the base adapter's fragments with the
 * current list.
 */
package com.dordevo.trade.condorder.girdextension.ui.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * 动态添加Fragment
 */
class DynamicPagerAdapter<T : Fragment>(
    val fm: FragmentManager,
    val fragments: MutableList<T> = mutableListOf()
) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemPosition(obj: Any): Int {
        val fragment = obj as Fragment
        // A fragment that is not added, or is no longer in the list, returns POSITION_NONE, so the
        // pager destroys that page. Any other fragment reports its current index.
        if (!fragment.isAdded || !fragments.contains(fragment)) {
            return POSITION_NONE
        } else {
            return fragments.indexOf(fragment)
        }

    }

    fun addFragment(fragment: T, isClear: Boolean = false) {
        if (isClear) {
            fragments.clear()
        }
        fragments.add(fragment)
        notifyDataSetChanged()
    }

    fun removeFragment(position: Int) {
        fragments.removeAt(position)
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val fragment = obj as Fragment
        // A listed fragment goes through the base class. A fragment already removed from the list
        // is taken out of the manager immediately.
        if (fragments.contains(fragment)) {
            super.destroyItem(container, position, fragment)
        } else {
            fm.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = super.instantiateItem(container, position) as Fragment
        val fragment: T = fragments[position]
        // The base class may return the fragment it holds for this slot. If the list now has a
        // different one at this position, that one is added to the container directly.
        if (item === fragment) {
            return item
        } else {
            fm.beginTransaction().add(container.id, fragment).commitNowAllowingStateLoss()
            return fragment
        }
    }
}
