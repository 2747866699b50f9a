/*
 * Parent tab contract: visibility toggle, content-readiness check and hosting ViewPager.
 */
package com.draledor.stock.ui.market.fragment.consult

import androidx.viewpager.widget.ViewPager

interface BrokerParentTab {

    fun setParentVisible(isVisible: Boolean)

    fun isContentReady(): Boolean

    val viewPager: ViewPager

}
