/*
 * Builds a tab's icon settings from DTTabLayout attributes, returning null when no normal icon
 * name is given. Icon names cascade: selected falls back to normal, and activated falls back to
 * selected. Colors cascade the same way, starting from the tab's normal and selected text colors.
 * Only a null selected or activated name triggers the fallback, so an empty string is kept.
 */
package com.dordevo.hs_design_token.widget.tab

import android.content.res.TypedArray
import android.view.Gravity

import com.dordevo.hs_design_token.R

data class  TabIconStyle(
    val iconGravity: Int,
    val iconPadding: Int,
    val iconSize: Int,
    val normal: BaseIconStyle,
    val selected: BaseIconStyle,
    val activated: BaseIconStyle,
) {
    companion object {
        fun createFrom(array: TypedArray): TabIconStyle? {
            val normal = array.getString(R.styleable.DTTabLayout_dt_tab_icon_normal)
            if (normal.isNullOrEmpty()) return null

            // Attribute values 0, 1 and 2 map to TOP, BOTTOM and START. A missing attribute reads
            // as 3, and 3 or any other value gives END.
            val gravity = array.getInt(R.styleable.DTTabLayout_dt_tab_icon_gravity, 3).let {
                when (it) {
                    0 -> Gravity.TOP
                    1 -> Gravity.BOTTOM
                    2 -> Gravity.START
                    else -> Gravity.END
                }
            }
            val tabNormalColor = array.getColor(R.styleable.DTTabLayout_dt_tab_normal_text_color, 0)
            // With no selected text color set, this equals the normal text color, which itself
            // defaults to 0.
            val tabSelectedColor = array.getColor(R.styleable.DTTabLayout_dt_tab_selected_text_color, tabNormalColor)
            // Selected icon falls back to the normal one, activated to the selected one
            val selected = array.getString(R.styleable.DTTabLayout_dt_tab_icon_selected) ?: normal
            // Serves as the default for the selected icon color and, below, for the activated icon
            // color.
            val selectedColor = array.getColor(R.styleable.DTTabLayout_dt_tab_icon_selected_color, tabSelectedColor)

            return TabIconStyle(
                gravity,
                array.getLayoutDimension(R.styleable.DTTabLayout_dt_tab_icon_padding, 0),
                array.getLayoutDimension(R.styleable.DTTabLayout_dt_tab_icon_width, 0),
                BaseIconStyle(
                    normal, array.getColor(R.styleable.DTTabLayout_dt_tab_icon_normal_color, tabNormalColor)
                ),
                BaseIconStyle(
                    selected,
                    selectedColor
                ),
                BaseIconStyle(
                    array.getString(R.styleable.DTTabLayout_dt_tab_icon_activated) ?: selected,
                    array.getColor(R.styleable.DTTabLayout_dt_tab_icon_activated_color, selectedColor)
                )
            )
        }
    }
}
