/*
 * Maps the start-aligned header layout's binding onto the header-nav container contract. It offers
 * title, subtitle and two end slots but no start slots.
 */
package com.dordevo.hs_design_token.widget.headernav.impl

import android.view.View
import android.view.ViewGroup
import com.dordevo.hs_design_token.widget.headernav.AbsHeaderNavBinding
import viewbinding.HeaderNavStartBinding2

class HeaderNavStartBinding(viewBinding: HeaderNavStartBinding2) :
    AbsHeaderNavBinding<HeaderNavStartBinding2>(viewBinding) {
    override fun showFirstContainers(show: Boolean) {
        // GONE takes the whole group out of the layout, not just out of sight.
        viewBinding.groupFirst.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showSecondContainers(show: Boolean) {
        viewBinding.groupSecond.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun endFirstContainer(): ViewGroup = viewBinding.endPlaceholder1
    override fun endSecondContainer(): ViewGroup = viewBinding.endPlaceholder2
    /**
     * Both start slots are null because this layout has none, so code using the nullable result
     * has to handle null.
     */
    override fun startFirstContainer(): ViewGroup? = null
    override fun startSecondContainer(): ViewGroup? = null
    override fun subtitleContainer(): ViewGroup = viewBinding.placeholderSubtitle
    override fun titleContainer(): ViewGroup = viewBinding.placeholderTitle
}
