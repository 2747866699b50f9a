/*
 * Builds one icon button inside a header-nav slot. It inflates the icon layout into the given
 * container, sizes it as a square from the attributes, sends its taps to the shared click
 * listener, and draws the SVG carried by a ColoredNavItem.
 */
package com.dordevo.hs_design_token.widget.headernav.impl

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.dordevo.hs_design_token.ext.svg
import com.dordevo.hs_design_token.widget.headernav.AbsHeaderNavItem
import com.dordevo.hs_design_token.widget.headernav.ColoredNavItem
import com.dordevo.hs_design_token.widget.headernav.DTHeaderNav
import com.dordevo.hs_design_token.widget.headernav.HeaderNavAttr
import viewbinding.HeaderNavBtnIconBinding

internal class HeaderNavIconBtn(
    private val navBtn: DTHeaderNav.NavBtn,
    attrs: HeaderNavAttr,
    container: ViewGroup
) : AbsHeaderNavItem<HeaderNavBtnIconBinding, ColoredNavItem>(attrs, container) {

    override fun bindData(data: ColoredNavItem?) {
        // Uses dtNavIconColor when the item or its color is null, and treats a missing RTL flag as
        // supported.
        viewBinding.root.svg(
            svg = data?.data,
            color = data?.color ?: attrs.dtNavIconColor,
            width = attrs.dtNavIconSizing,
            height = attrs.dtNavIconSizing,
            supportRTL = data?.isSupportRtl ?: true
        )
    }

    override fun setupViewBinding(inflater: LayoutInflater, parent: ViewGroup): HeaderNavBtnIconBinding {
        return HeaderNavBtnIconBinding.inflate(inflater, parent, true)
    }

    override fun setupWithAttr(attrs: HeaderNavAttr) {
        // Width and height both take dtNavIconSizing, so the button stays square and matches the
        // size the icon is drawn at.
        viewBinding.root.updateLayoutParams {
            width = attrs.dtNavIconSizing
            height = attrs.dtNavIconSizing
        }
        viewBinding.root.setOnClickListener(clickListener)
    }
}
