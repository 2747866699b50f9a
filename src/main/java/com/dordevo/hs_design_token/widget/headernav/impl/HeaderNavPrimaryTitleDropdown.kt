/*
 * Renders the header title as a single-line dropdown selector in its selected state, with taps on
 * the trigger view sent to the shared click listener.
 */
package com.dordevo.hs_design_token.widget.headernav.impl

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dordevo.hs_design_token.widget.headernav.AbsHeaderNavItem
import com.dordevo.hs_design_token.widget.headernav.HeaderNavAttr
import viewbinding.HeaderNavPrimaryTitleDropdownBinding

internal class HeaderNavPrimaryTitleDropdown(
    attrs: HeaderNavAttr,
    container: ViewGroup
) : AbsHeaderNavItem<HeaderNavPrimaryTitleDropdownBinding, String>(attrs, container) {
    override fun bindData(data: String?) {
        viewBinding.selector.setSelectorTitle(data)
    }

    override fun setupViewBinding(inflater: LayoutInflater, parent: ViewGroup): HeaderNavPrimaryTitleDropdownBinding {
        // Passing true attaches the inflated root to the parent container, so no separate addView
        // step is needed.
        return HeaderNavPrimaryTitleDropdownBinding.inflate(inflater, parent, true)
    }

    override fun setupWithAttr(attrs: HeaderNavAttr) {
        viewBinding.selector.isSelected = true
        viewBinding.selector.singleLine(true)
        viewBinding.trigger.setOnClickListener(clickListener)
    }
}
