/*
 * Hosts child fragments in a ViewPager2 through a FragmentStateAdapter, whose count and pages come
 * from the subclass. A TabLayoutMediator takes the tab titles from getTabText. The adapter must be
 * set before the mediator is attached.
 */
package com.draledor.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import base.presenter.Presenter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.draledor.base.view.IView
import com.wq.controls.R

abstract class TabFragment2 : LazyFragment<Presenter<IView>>() {

    protected lateinit var mViewPager: ViewPager2
    protected lateinit var mTabLayout: TabLayout

    override fun getLayoutRes(): Int {
        return R.layout.hs_tab_fragment2
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewPager = view.findViewById(R.id.view_pager2)
        mTabLayout = view.findViewById(R.id.tabs)
        // Pages are hosted by this fragment's childFragmentManager and view lifecycle.
        mViewPager.adapter = object : FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle) {
            override fun getItemCount(): Int {
                return getPageCount()
            }

            override fun createFragment(position: Int): Fragment {
                // FragmentStateAdapter expects a new fragment instance from each call, so getItem
                // should not return a cached page.
                return getItem(position)
            }

        }
        // attach throws if the ViewPager2 has no adapter yet, which is why it comes after the
        // adapter assignment; the mediator also rebuilds the tabs when the adapter's data changes.
        TabLayoutMediator(mTabLayout, mViewPager) { tab, position ->
            tab.text = getTabText(position)
        }.attach()
    }

    abstract fun getPageCount(): Int

    abstract fun getItem(position: Int): Fragment

    abstract fun getTabText(position: Int): CharSequence?

}
