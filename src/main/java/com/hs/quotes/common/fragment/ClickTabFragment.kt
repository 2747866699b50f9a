/*
 * Hosts a tab strip and one child container, and shows one child fragment for the selected tab.
 * onViewCreated fills the ClickTabLayout from getTabs(), routes its selection callback to
 * selectTab, and selects the tab whose tag matches the "TAB_SECOND" argument. selectTab finds a
 * fragment for the tag in the fragmentsByTag cache, then in the child FragmentManager, and
 * otherwise creates it from the tab's fragment class. switchFragment then hides the previous
 * fragment and adds or shows the target, while currentFragment and selectedIndex track the visible
 * tab across calls.
 */
package com.hs.quotes.common.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import base.presenter.Presenter
import com.hs.quotes.common.R
import com.hs.quotes.common.widget.ClickTabLayout
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import java.util.Objects

abstract class ClickTabFragment : LazyFragment<Presenter<IView>>() {
    /**
     * Holds the fragment last passed to switchFragment; it is null until the first switch, which
     * first adopts any child that is already visible.
     */
    private var currentFragment: Fragment? = null
    fun getCurrentFragment() = currentFragment
    var selectedIndex = 0
    lateinit var tabLayout: ClickTabLayout
        protected set
    /**
     * Read from the "TAB_SECOND" argument in onViewCreated; when that argument is absent it stays
     * null, and findInitialTabIndex falls back to 0.
     */
    var initialTag: String? = null
        private set
    /**
     * Keyed by tab tag; selectTab fills it and only clearFragment removes entries from it.
     */
    private val fragmentsByTag: MutableMap<String, Fragment> = HashMap()

    /**
     * Returns the position of the first tab whose tag equals initialTag, e.g. tags [a, b, c] with
     * initialTag "b" gives 1; a null tag or no match gives 0.
     */
    open fun findInitialTabIndex(): Int {
        if (initialTag != null) {
            for ((index, item) in getTabs().withIndex()) {
                if (item.tag == initialTag) return index
            }
        }
        return 0
    }

    protected fun getRedPointView(tag: String?): ImageView? {
        val view = tabLayout.getRedPoint(tag)
        return if (Objects.nonNull(view)) {
            view
        } else {
            null
        }
    }


    /**
     * Ignores out-of-range positions, blank tags and tabs with no fragment class; selectedIndex is
     * set before the fragment check, so it changes even when no switch happens.
     */
    open fun selectTab(position: Int, tag: String?) {
        val tabItem = getTabs().getOrNull(position)
        if (tabItem != null) {
            if(tag.isNullOrBlank())
                return
            selectedIndex = position
            val tabFragment = tabItem.fragment
            if (tabFragment != null) {
                var fragment = fragmentsByTag[tag]
                if (fragment == null) {
                    // 尝试通过Fragment Manager查找已存在的实例
                    fragment = childFragmentManager.findFragmentByTag(tag)
                    if (fragment != null) {
                        fragmentsByTag[tag] = fragment
                    }
                }

                if (fragment == null) {
                    // 创建新的Fragment实例
                    fragment = Fragment.instantiate(activity, tabFragment.name, getFragmentArgs(position, tag))
                    fragmentsByTag[tag] = fragment
                }

                switchFragment(fragment)
             }
        }
    }


    abstract fun getTabs(): List<ClickTabLayout.TabItem2>
    /**
     * The JvmName keeps this getter from clashing with the abstract getTabs() on the JVM.
     */
    val tabs: List<ClickTabLayout.TabItem2> @JvmName("tabList") get() = getTabs()

    protected fun updateTabBadge(tag: String?, count: Int) {
        tabLayout.updateTabBadge(tag, count)
    }

    /**
     * Only drops the cached reference; the fragment stays in the child FragmentManager, so
     * selectTab can find it again by tag.
     */
    protected fun clearFragment(tag: String) {
        fragmentsByTag.remove(tag)
    }

    open fun getFragment(tag: String): Fragment? {
        return fragmentsByTag[tag]
    }

    open fun getFragmentArgs(position: Int, tag: String?): Bundle? {
        return Bundle()
    }

    override fun getLayoutRes(): Int {
        return R.layout.qt_com_fragment_click_tab
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = view.findViewById(R.id.tabLayout)
        tabLayout.addTab(getTabs())
        // The listener is set before the initial selection below, so selection events from the
        // layout go to selectTab.
        tabLayout.setOnTabSelectListener { index, tag -> selectTab(index.toInt(), tag) }
        initialTag = arguments?.getString("TAB_SECOND")
        selectedIndex = findInitialTabIndex()
        tabLayout.selectTab(selectedIndex)

    }

    /**
     * Commits with commitAllowingStateLoss, so a switch after state is saved is not rejected, but
     * it may be missing when the state is restored.
     */
    open fun switchFragment(targetFragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()

        if (currentFragment == null) {
            // 首次切换时，先查找当前已显示的子Fragment
            val fragment: Fragment? = childFragmentManager.fragments.firstOrNull { it.isAdded && !it.isHidden }
            if (fragment != null) {
                currentFragment = fragment
                if (currentFragment !== targetFragment) {
                    if (!targetFragment.isAdded) {
                        transaction.hide(currentFragment!!).add(R.id.fragment, targetFragment).commitAllowingStateLoss()
                    } else {
                        transaction.hide(currentFragment!!).show(targetFragment).commitAllowingStateLoss()
                    }
                    currentFragment = targetFragment
                }
            } else {
                // No child is visible yet, so the target is only added into the R.id.fragment
                // container, with nothing to hide.
                transaction.add(R.id.fragment, targetFragment).commitAllowingStateLoss()
                currentFragment = targetFragment
            }
        } else {
            var isSwitch = true
            // Runs earlier commits now, so isAdded below reflects them; a fragment from a commit
            // that has not run yet would otherwise look unadded.
            childFragmentManager.executePendingTransactions()
            if (!targetFragment.isAdded) {
                if(currentFragment != null) {
                    transaction.hide(currentFragment!!).add(R.id.fragment, targetFragment).commitAllowingStateLoss()
                    // Setting isSwitch to false skips the show branch, so this call commits only
                    // one transaction.
                    isSwitch = false
                }
            }

            if (isSwitch) {
                if(currentFragment != null) {
                    transaction.hide(currentFragment!!).show(targetFragment).commitAllowingStateLoss()
                }
            }
            currentFragment = targetFragment

        }
    }
}
