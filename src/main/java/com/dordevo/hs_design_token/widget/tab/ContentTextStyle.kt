/*
 * Builds a tab's normal and selected text styles from DTTabLayout attributes. Each selected value
 * falls back to its normal one.
 */
package com.dordevo.hs_design_token.widget.tab

import android.content.res.TypedArray

import com.dordevo.hs_design_token.R

data class ContentTextStyle(
    val normal: TabTextStyle,
    val selected: TabTextStyle
) {

    companion object {

        fun createFrom(array: TypedArray): ContentTextStyle {

            val normalTextColor =
                array.getColor(R.styleable.DTTabLayout_dt_tab_normal_text_color, 0)
            // If no selected color is set, it copies the normal color, which itself defaults to 0.
            val selectedTextColor = array.getColor(
                R.styleable.DTTabLayout_dt_tab_selected_text_color,
                normalTextColor
            )
            val normalTypography = array.getString(R.styleable.DTTabLayout_dt_tab_typography)
            // getString returns null for a missing attribute, so both typographies are null when
            // neither one is set.
            val selectedTypography = array.getString(R.styleable.DTTabLayout_dt_tab_typography_selected)
                ?: normalTypography
            return ContentTextStyle(
                TabTextStyle(normalTextColor, normalTypography),
                TabTextStyle(selectedTextColor, selectedTypography)
            )
        }
    }
}
