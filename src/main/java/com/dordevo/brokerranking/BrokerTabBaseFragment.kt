/*
 * Base for the ranking tab pages. It turns app bar collapse into a header alpha and color for the
 * parent fragment, and swaps child fragments inside fl_fragment. Subclasses call initAppBar to
 * hook scrolling, and addDefaultFragment or switchFragment to change the shown child. The last
 * offset and the current child together decide what canRefresh returns.
 */
package com.dordevo.brokerranking

import android.graphics.Color

import androidx.fragment.app.Fragment

import com.google.android.material.appbar.AppBarLayout
import com.draledor.fragment.HsFragment

import app.quotes.ThemeMode

abstract class BrokerTabBaseFragment : HsFragment() {

    /**
     * Last app bar offset: 0 when fully expanded and negative while collapsing.
     */
    private var scrollOffset = 0
    private var selectedTab = -1
    private var currentFragment: Fragment? = null

    // 0-255，0透明、255不透明
    private var headerAlpha = 0

    private fun onAppBarOffsetChanged(layout: AppBarLayout, offset: Int) {
        scrollOffset = offset
        // The header alpha is the collapsed distance in pixels, capped at 255; for example, an
        // offset of -120 gives 120 and -400 gives 255.
        headerAlpha = Math.abs(offset)
        if (headerAlpha > 255) {
            headerAlpha = 255
        }

        (this.parentFragment as? HeaderStyleListener)
            ?.setHeaderColor(computeHeaderColor())

        (this.parentFragment as? HeaderStyleListener)
            ?.setHeaderAlpha(headerAlpha)
    }

    /**
     * When the page becomes visible again, it reapplies its own header color and alpha, because
     * the parent header is shared by all tab pages.
     */
    override fun notifyVisible(firstInvoke: Boolean) {
        super.notifyVisible(firstInvoke)
        if (!firstInvoke) {
            (this.parentFragment as? HeaderStyleListener)?.setHeaderColor(computeHeaderColor())
            (this.parentFragment as? HeaderStyleListener)?.setHeaderAlpha(headerAlpha)

        }
    }

    protected fun initAppBar(appBar: AppBarLayout) {
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout: AppBarLayout, i: Int ->
            onAppBarOffsetChanged(
                layout,
                i
            )
        })
    }

    /**
     * The light theme fades in white and the dark theme a fixed dark color, both at the current
     * header alpha.
     */
    private fun computeHeaderColor(): Int {
        val rgb: Int
        if (ThemeMode.isLightTheme()) {
            rgb = Color.argb(headerAlpha, 255, 255, 255)
        } else {
            rgb = Color.argb(headerAlpha, 25, 31, 40)
        }
        return rgb
    }

    /**
     *
     * @param targetFragment TargetFragment
     *
     *
     * Replace Fragment
     */
    protected fun switchFragment(targetFragment: Fragment) {
        val beginTransaction = childFragmentManager.beginTransaction()
        // Pending transactions run first so that isAdded below reflects earlier switches.
        childFragmentManager.executePendingTransactions()
        // The old child is hidden rather than removed, so its state is kept for a later switch
        // back.
        if (!targetFragment.isAdded) {
            currentFragment?.also {
                beginTransaction.hide(it).add(R.id.fl_fragment, targetFragment).commit()
            }
        } else {
            currentFragment?.also {
                beginTransaction.hide(it).show(targetFragment).commit()
            }
        }
        currentFragment = targetFragment
    }

    protected open fun addDefaultFragment(){
        childFragmentManager.beginTransaction()
            .add(R.id.fl_fragment, getDefaultFragment())
            .commitAllowingStateLoss()
        currentFragment = getDefaultFragment()
    }
    protected abstract fun getDefaultFragment() : Fragment


    protected fun getCurrentFragment() = currentFragment
    protected fun getSelectedTab() = selectedTab
    protected fun setSelectedTab(i: Int) { selectedTab = i }

    protected fun canRefresh(): Boolean {
        currentFragment?.let {
            if (it is RefreshGuard) {
                // Refreshing is allowed only with the app bar fully expanded, and the current
                // child must also agree if it is a RefreshGuard.
                return scrollOffset >= 0 && it.canDoRefresh()
            }
        }
        return scrollOffset >= 0
    }
}
