/*
 * Hosts subclass-supplied child fragments in a ViewPager through a FragmentStatePagerAdapter on
 * childFragmentManager, with a SmartTabLayout showing their titles. The adapter records a weak
 * reference for each page it creates, keyed by position. These references are dropped when the
 * page is destroyed, which lets getCurrentFragment and getFragmentAt find live pages. mViewPager
 * and mTabLayout are assigned in onViewCreated and must not be touched before it.
 */
package com.draledor.fragment

import android.database.DataSetObserver
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.wq.controls.R
import java.lang.ref.WeakReference

abstract class TabFragment : LazyFragment<Presenter<IView>>() {

    /**
     * lateinit: reading it before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var mViewPager: ViewPager
        protected set
    protected lateinit var mTabLayout: SmartTabLayout
    /**
     * Weak references keep this registry from holding pages in memory.
     */
    private val fragmentRefs = SparseArray<WeakReference<Fragment>>() //tab所对应的fragment的引用(子fragment，非孙子fragment)

    override fun getLayoutRes(): Int {
        return R.layout.hs_tab_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewPager = view.findViewById(R.id.view_pager)
        mTabLayout = view.findViewById(R.id.smartTabLayout)
        mViewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {

            override fun getCount(): Int = getPageCount()

            override fun getItem(position: Int): Fragment {
                // A page created again at the same position overwrites the earlier reference.
                return this@TabFragment.getItem(position).apply {
                    fragmentRefs.put(position, WeakReference(this))
                }
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                super.destroyItem(container, position, obj)
                // Once a page is destroyed, getFragmentAt returns null for that position until the
                // adapter creates it again.
                fragmentRefs.remove(position)
            }

            override fun getPageTitle(position: Int): CharSequence? = getTabText(position)

            /**
             * 如果调用了notifyDataSetChanged()方法后，tab未按照预期更新，请重写PagerAdapter的getItemPosition()方法
             *
             */
            override fun getItemPosition(obj: Any): Int {
                // The cast holds because every page object comes from getItem.
                return this@TabFragment.getItemPosition(obj as Fragment)
            }
        }
        // Initial binding; the observer below repeats it whenever the adapter reports a change.
        mTabLayout.setViewPager(mViewPager)
        // The tab strip follows the adapter's data changes (what the fork's second argument did), so
        // pages that arrive later get their tabs.
        mViewPager.adapter?.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() = mTabLayout.setViewPager(mViewPager)
        })
    }

    /**
     * The default keeps existing pages after notifyDataSetChanged; returning
     * PagerAdapter.POSITION_NONE for a fragment makes the adapter recreate it.
     */
    open fun getItemPosition(f: Fragment): Int {
        return PagerAdapter.POSITION_UNCHANGED
    }

    abstract fun getPageCount(): Int

    abstract fun getItem(position: Int): Fragment

    abstract fun getTabText(position: Int): CharSequence?

    fun getCurrentFragment(): Fragment? {
        return getFragmentAt(mViewPager.currentItem)
    }

    fun getFragmentAt(position: Int): Fragment? {
        // null when the page was never created, has been destroyed, or has already been garbage
        // collected.
        return fragmentRefs.get(position)?.get()
    }

    fun setCurrentItemSafely(position: Int) {
        // With 3 pages, positions 0 to 2 switch without animation, while -1 or 3 are ignored.
        if (position >= 0 && position < getPageCount()) {
            mViewPager.setCurrentItem(position, false)
        }
    }

    protected companion object
}
