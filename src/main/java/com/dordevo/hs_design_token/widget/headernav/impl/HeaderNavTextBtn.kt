/*
 * Renders a header-nav side button as a text view whose label comes from a TextNavItem payload.
 * The navBtn slot fixed at construction decides whether the start or end colour and typography
 * from HeaderNavAttr are applied, and the base class's clickListener goes on the same root view.
 */
package com.dordevo.hs_design_token.widget.headernav.impl

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dordevo.hs_design_token.utils.setTypography
import com.dordevo.hs_design_token.widget.headernav.AbsHeaderNavItem
import com.dordevo.hs_design_token.widget.headernav.DTHeaderNav
import com.dordevo.hs_design_token.widget.headernav.HeaderNavAttr
import com.dordevo.hs_design_token.widget.headernav.TextNavItem
import viewbinding.HeaderNavBtnTextBinding

class HeaderNavTextBtn(private val navBtn: DTHeaderNav.NavBtn, attrs: HeaderNavAttr, container: ViewGroup) :
    AbsHeaderNavItem<HeaderNavBtnTextBinding, TextNavItem>(attrs,container) {


    override fun setupViewBinding(inflater: LayoutInflater, parent: ViewGroup): HeaderNavBtnTextBinding {
      return HeaderNavBtnTextBinding.inflate(inflater,parent,true)
    }

    override fun bindData(data: TextNavItem?) {
       // A null item clears the text; a payload that is not a String makes the cast throw.
       viewBinding.root.text = data?.data as String?
    }

    override fun setupWithAttr(attrs: HeaderNavAttr) {
        // Both start slots share the start styling and both end slots share the end styling.
        val (color,typStyle) = when(navBtn) {
            DTHeaderNav.NavBtn.StartFirst,DTHeaderNav.NavBtn.StartSecond -> {
                attrs.startBtnTextColor to attrs.startBtnTypography
            }
            DTHeaderNav.NavBtn.EndFirst,DTHeaderNav.NavBtn.EndSecond -> {
                attrs.endBtnTextColor to attrs.endBtnTypography
            }
        }
        viewBinding.root.apply {
            setTextColor(color)
            // A missing typography is passed as an empty string, so setTypography never receives
            // null.
            setTypography(typStyle ?: "")
            setOnClickListener(clickListener)
        }
    }


}
