/*
 * Renders the header title as a single-line dropdown selector in its selected state. Taps go to
 * the shared click listener through the trigger view, not the selector. Unlike the primary
 * variant, this one can also apply a minimum typography taken from the attributes.
 */
package com.dordevo.hs_design_token.widget.headernav.impl

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dordevo.hs_design_token.widget.headernav.AbsHeaderNavItem
import com.dordevo.hs_design_token.widget.headernav.HeaderNavAttr
import viewbinding.HeaderNavNormalTitleDropdownBinding

internal class HeaderNavNormalTitleDropdown(
    attrs: HeaderNavAttr,
    container: ViewGroup
) : AbsHeaderNavItem<HeaderNavNormalTitleDropdownBinding, String>(attrs, container) {
    override fun bindData(data: String?) {
        viewBinding.selector.setSelectorTitle(data)
    }

    override fun setupViewBinding(inflater: LayoutInflater, parent: ViewGroup): HeaderNavNormalTitleDropdownBinding {
        return HeaderNavNormalTitleDropdownBinding.inflate(inflater, parent, true)
    }

    override fun setupWithAttr(attrs: HeaderNavAttr) {
        viewBinding.selector.isSelected = true
        viewBinding.selector.singleLine(true)
        viewBinding.trigger.setOnClickListener(clickListener)
        // Only a non-null, non-empty value gets past this check, which is why the !! below holds.
        if (attrs.minTypography.isNullOrEmpty().not()) {
            viewBinding.selector.setMinTypography(attrs.minTypography!!)
        }
    }
}
