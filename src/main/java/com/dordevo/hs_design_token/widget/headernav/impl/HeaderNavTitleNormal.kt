/*
 * Renders the header-nav title as a centred text view attached to the container, coloured from
 * HeaderNavAttr and wired to the base class's clickListener. Unlike the primary title, it sets
 * typography through configTypography and forwards minTypography when one is set.
 */
package com.dordevo.hs_design_token.widget.headernav.impl

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dordevo.hs_design_token.widget.headernav.AbsHeaderNavItem
import com.dordevo.hs_design_token.widget.headernav.HeaderNavAttr
import viewbinding.HeaderNavTitleNormalBinding

class HeaderNavTitleNormal(attrs: HeaderNavAttr, container: ViewGroup) :
    AbsHeaderNavItem<HeaderNavTitleNormalBinding, String>(attrs, container) {
    override fun setupViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): HeaderNavTitleNormalBinding {
        // Passing true attaches the inflated title to parent right away.
        return HeaderNavTitleNormalBinding.inflate(inflater, parent, true)
    }

    override fun bindData(data: String?) {
        // A null title clears the text.
        viewBinding.root.text = data
    }

    override fun setupWithAttr(attrs: HeaderNavAttr) {

        viewBinding.root.apply {
            gravity = Gravity.CENTER
            setTextColor(attrs.dtNavTitleColor)
            // With no minTypography, configTypography keeps its default cap. Otherwise
            // minTypography is passed as the minimum text typography.
            if (attrs.minTypography.isNullOrEmpty()) {
                configTypography(attrs.dtNavTitleTypography)
            } else {
                configTypography(attrs.dtNavTitleTypography, minTextTypography = attrs.minTypography)
            }
        }
        viewBinding.root.setOnClickListener(clickListener)
    }

}
