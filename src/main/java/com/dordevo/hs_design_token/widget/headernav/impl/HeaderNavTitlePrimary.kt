/*
 * Renders the primary header-nav title with the same layout binding as the normal title, centred
 * and coloured from HeaderNavAttr. It applies dtNavTitleTypography directly through setTypography,
 * so minTypography plays no part here, and the base class's click listener goes on the root view.
 */
package com.dordevo.hs_design_token.widget.headernav.impl

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dordevo.hs_design_token.utils.setTypography
import com.dordevo.hs_design_token.widget.headernav.AbsHeaderNavItem
import com.dordevo.hs_design_token.widget.headernav.HeaderNavAttr
import viewbinding.HeaderNavTitleNormalBinding

class HeaderNavTitlePrimary(attrs: HeaderNavAttr, container: ViewGroup) :
    AbsHeaderNavItem<HeaderNavTitleNormalBinding, String>(attrs,container) {
    override fun setupViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): HeaderNavTitleNormalBinding {
        return HeaderNavTitleNormalBinding.inflate(inflater,parent,true)
    }

    override fun bindData(data: String?) {
        // A null title clears the text.
        viewBinding.root.text = data
    }

    override fun setupWithAttr(attrs: HeaderNavAttr) {
        viewBinding.root.apply {
            gravity = Gravity.CENTER
            setTextColor(attrs.dtNavTitleColor)
            setTypography(attrs.dtNavTitleTypography)
        }
        viewBinding.root.setOnClickListener(clickListener)
    }
}
