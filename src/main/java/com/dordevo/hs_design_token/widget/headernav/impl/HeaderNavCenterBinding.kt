/*
 * Maps the centered header layout's binding onto the shared header-nav container contract, so
 * title, subtitle and items can be placed into fixed placeholders. This layout has both start and
 * end slots, and each numbered pair of slots is shown or hidden as one group.
 */
package com.dordevo.hs_design_token.widget.headernav.impl

import android.view.View
import android.view.ViewGroup
import com.dordevo.hs_design_token.widget.headernav.AbsHeaderNavBinding
import viewbinding.HeaderNavCenterBinding2

class HeaderNavCenterBinding(viewBinding: HeaderNavCenterBinding2) :
    AbsHeaderNavBinding<HeaderNavCenterBinding2>(viewBinding) {
    override fun showFirstContainers(show: Boolean) {
        // GONE rather than INVISIBLE, so a hidden group takes up no space in the layout.
        viewBinding.groupFirst.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showSecondContainers(show: Boolean) {
        viewBinding.groupSecond.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun endFirstContainer(): ViewGroup = viewBinding.endPlaceholder1
    override fun endSecondContainer(): ViewGroup = viewBinding.endPlaceholder2
    override fun startFirstContainer(): ViewGroup = viewBinding.startPlaceholder1
    override fun startSecondContainer(): ViewGroup = viewBinding.startPlaceholder2
    override fun subtitleContainer(): ViewGroup = viewBinding.placeholderSubtitle
    override fun titleContainer(): ViewGroup = viewBinding.placeholderTitle
}
