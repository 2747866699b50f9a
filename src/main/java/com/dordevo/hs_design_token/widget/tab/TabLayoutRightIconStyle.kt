/*
 * Builds the optional icon shown at the tab layout's right end from DTTabLayout attributes.
 */
package com.dordevo.hs_design_token.widget.tab

import android.content.res.TypedArray

import com.dordevo.hs_design_token.R

data class TabLayoutRightIconStyle(
    val icon: BaseIconStyle, val iconSize: Int, val paddingEnd: Int,
) {
    companion object {
        fun createFrom(array: TypedArray): TabLayoutRightIconStyle? {
            val icon = array.getString(R.styleable.DTTabLayout_dt_tab_right_icon)
            // A missing or empty icon name yields null, so no right icon is set. Otherwise its
            // color, size and end padding each default to 0.
            if (icon.isNullOrEmpty()) return null
            return TabLayoutRightIconStyle(
                BaseIconStyle(icon, array.getColor(R.styleable.DTTabLayout_dt_tab_right_icon_color, 0)),
                array.getLayoutDimension(R.styleable.DTTabLayout_dt_tab_right_icon_width, 0),
                array.getLayoutDimension(R.styleable.DTTabLayout_dt_tab_right_icon_padding_end, 0)
            )
        }
    }
}
