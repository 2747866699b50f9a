/*
 * Builds the tab text capsule settings (horizontal padding, height, radius, and normal and
 * selected background colors) from DTTabLayout attributes.
 */
package com.dordevo.hs_design_token.widget.tab

import android.content.res.TypedArray

import com.dordevo.hs_design_token.R

data class TabTextCapsuleStyle(
    val paddingHorizontal: Int = 0,
    val height: Int = 0,
    val radius: Int = 0,
    val normalBgColor: Int = 0,
    val selectedBgColor: Int = 0,
) {
    companion object {

        fun createFrom(array: TypedArray): TabTextCapsuleStyle? {
            // Reads the same gravity attribute, with the same default of 1, as TabIndicatorStyle.
            // The capsule therefore exists only when that attribute is set to 3, whatever
            // dt_tab_indicator_enable says.
            val indicatorGravity = array.getInt(
                R.styleable.DTTabLayout_dt_tab_indicator_gravity,
                1,
            )
            // The capsule style only applies for indicator gravity 3
            if (indicatorGravity != 3) return null
            val normalBgLayer = array.getColor(R.styleable.DTTabLayout_dt_tab_capsule_bg_normal, 0)

            // The selected background falls back to the normal one, which itself defaults to 0.
            val selectedBgLayer = array.getColor(R.styleable.DTTabLayout_dt_tab_capsule_bg_selected, normalBgLayer)


            return TabTextCapsuleStyle(
                paddingHorizontal = array.getLayoutDimension(R.styleable.DTTabLayout_dt_tab_capsule_padding_width, 0),
                height = array.getLayoutDimension(R.styleable.DTTabLayout_dt_tab_capsule_height, 0),
                radius = array.getLayoutDimension(R.styleable.DTTabLayout_dt_tab_capsule_radius, 0),
                normalBgColor = normalBgLayer,
                selectedBgColor = selectedBgLayer
            )
        }
    }
}
