/*
 * Serves a fixed list of UserToolsFragment instances to a state-saving fragment pager. It returns
 * the same fragment object for each position.
 */
package com.draledor.stock.ui.usercenter.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.draledor.stock.ui.usercenter.UserToolsFragment

class ToolsPagerAdapter( val fragments: List<UserToolsFragment>, val fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getCount(): Int = fragments.size


    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page instead of keeping
        // existing ones.
        return POSITION_NONE
    }
}
