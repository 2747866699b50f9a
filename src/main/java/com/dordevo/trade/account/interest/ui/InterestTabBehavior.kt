/*
 * Fades the toolbar background in as the app bar scrolls away inside a CoordinatorLayout. On
 * layout it looks up the toolbar and the scroll layout by id. After the toolbar is posted, it
 * works out the toolbar height and moves the money tips text below it. Each offset change passes
 * through setTopAndBottomOffset and becomes an alpha from 0 to 255, measured against the scroll
 * layout's bottom minus the toolbar height.
 */
package com.dordevo.trade.account.interest.ui

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.dordevo.trade.R
import com.draledor.common.tools.StatusBarUtils
import com.draledor.stock.ext.setMargins
import kotlin.math.abs

class InterestTabBehavior @JvmOverloads constructor(
    private val context: Context? = null, private val attributeSet: AttributeSet? = null
) : AppBarLayout.Behavior(context, attributeSet) {

    private var toolbar: Toolbar? = null
    private var scrollLayoutView: View? = null

    /**
     * Zero means not yet computed; it is set once, on the first alpha update after both views are
     * found, and is never refreshed.
     */
    private var maxScrollOffset = 0f

    /**
     * Holds 48 until updateTipsLayout replaces it, and is compared against pixel positions of
     * views.
     */
    private var toolbarHeight = 48

    private fun updateToolbarAlpha(offset: Int) {
        if (toolbar == null || scrollLayoutView == null) return

        if (maxScrollOffset == 0f) {
            maxScrollOffset = (scrollLayoutView!!.bottom - toolbarHeight).toFloat()
        }
        // Example: a bottom of 600 and a toolbarHeight of 200 give a maximum of 400, so an offset
        // of -100 gives a ratio of 0.25 and an alpha of 63. A maximum of zero or less makes the
        // toolbar fully opaque at once.
        var radio = if (maxScrollOffset > 0) {
            abs(offset.toFloat()) / maxScrollOffset
        } else {
            1f
        }

        if (radio > 1) radio = 1f

        // mutate keeps the alpha change from affecting other users of the same drawable state.
        val drawable = toolbar?.background?.mutate()
        val alpha: Int = (255 * radio).toInt()

        // A toolbar tagged "noData" keeps its background alpha unchanged, and an alpha that is
        // already equal is not set again.
        if (toolbar?.tag != "noData") {
            if (drawable?.alpha == alpha) {
                return
            }

            drawable?.alpha = alpha
        }
    }

    override fun setTopAndBottomOffset(offset: Int): Boolean {
        val b: Boolean = super.setTopAndBottomOffset(offset)
        // Passes the offset read back after super has run, not the raw argument.
        updateToolbarAlpha(topAndBottomOffset)
        return b
    }

    override fun onLayoutChild(
        parent: CoordinatorLayout, child: AppBarLayout, layoutDirection: Int
    ): Boolean {
        val b: Boolean = super.onLayoutChild(parent, child, layoutDirection)
        // The lookups run again on each layout until both views are found.
        if (toolbar == null || scrollLayoutView == null) {
            initViews(parent)
        }
        return b
    }

    companion object {

        private fun updateTipsLayout(
            container: CoordinatorLayout, behavior: InterestTabBehavior
        ) {
            // The status bar height is used only on API 23 and above; below that the base is 0.
            var toolbarHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtils.getStatusBarHeight(container.context)
            } else {
                0
            }

            // A measured toolbar replaces the status bar height; otherwise 44 is added to it
            toolbarHeight = behavior.toolbar?.measuredHeight ?: (toolbarHeight + 44)

            // The new height reaches maxScrollOffset only if that value has not been computed yet;
            // if it has, it keeps the value based on the default 48.
            behavior.toolbarHeight = toolbarHeight

            val tvMoneyTips = container.findViewById<TextView>(R.id.tvMoneyTips)
            // The tips text's top margin equals the toolbar height, so the text sits just below
            // the toolbar.
            tvMoneyTips.setMargins(top = behavior.toolbarHeight)
        }
    }

    private fun initViews(parent: CoordinatorLayout) {
        scrollLayoutView = parent.findViewById(R.id.appBarScrollLayout)

        toolbar = parent.findViewById(R.id.toolbar)
        // post defers the work until after the current layout pass, when the toolbar's
        // measuredHeight is known.
        toolbar?.post {
            updateTipsLayout(parent, this@InterestTabBehavior)
        }
    }

}
