/*
 * Reads the tab indicator's size, color, gravity, paddings and corner radius from DTTabLayout
 * attributes. It returns null only when dt_tab_indicator_enable is explicitly false.
 */
package com.dordevo.hs_design_token.widget.tab

import android.content.res.TypedArray

import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.ext.dpIntToPx

/**
 * indicatorGravity is the only var, so it is the one field that can change after construction.
 */
data class TabIndicatorStyle(
    val indicatorHeight: Int,
    val indicatorWidth: Int,
    val indicatorColor: Int,
    var indicatorGravity: Int,
    val paddingTop: Int,
    val paddingBottom: Int,
    val corner: Int,
) {
    companion object {

        fun createFrom(array: TypedArray): TabIndicatorStyle? {
            return if (array.getBoolean(R.styleable.DTTabLayout_dt_tab_indicator_enable, true)) {
                // Dimensions come from getLayoutDimension, so layout enum values such as
                // match_parent arrive as negative sizes. Height defaults to 1.dpIntToPx, gravity
                // to 1, and every other field to 0.
                TabIndicatorStyle(
                    array.getLayoutDimension(R.styleable.DTTabLayout_dt_tab_indicator_height, 1.dpIntToPx),
                    array.getLayoutDimension(R.styleable.DTTabLayout_dt_tab_indicator_width, 0),
                    array.getColor(R.styleable.DTTabLayout_dt_tab_indicator_color, 0),
                    array.getInt(R.styleable.DTTabLayout_dt_tab_indicator_gravity, 1),
                    array.getLayoutDimension(R.styleable.DTTabLayout_dt_tab_indicator_padding_top, 0),
                    array.getLayoutDimension(R.styleable.DTTabLayout_dt_tab_indicator_padding_bottom, 0),
                    array.getLayoutDimension(R.styleable.DTTabLayout_dt_tab_indicator_radius, 0),
                )
            } else null
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class IndicatorGravity
}
