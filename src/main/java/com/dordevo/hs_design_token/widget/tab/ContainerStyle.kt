/*
 * Holds a tab's padding and its normal and selected background colors, all read from DTTabLayout
 * attributes.
 */
package com.dordevo.hs_design_token.widget.tab

import android.content.res.TypedArray

import androidx.annotation.ColorInt

import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.ext.dpIntToPx

data class ContainerStyle(
    val paddingHorizontal: Int,
    val paddingVertical: Int,
    @ColorInt val normalBgColor: Int,
    @ColorInt val selectedBgColor: Int
) {
    companion object {

        /**
         * Missing attributes default to 5 dp of horizontal padding (converted to pixels), 0
         * vertical padding and color 0, which is fully transparent. getLayoutDimension also passes
         * match_parent or wrap_content through as negative values. The array is not recycled here.
         */
        fun createFrom(array: TypedArray): ContainerStyle {
            return ContainerStyle(
                array.getLayoutDimension(
                    R.styleable.DTTabLayout_dt_tab_padding_width,
                    5.dpIntToPx
                ),
                array.getLayoutDimension(R.styleable.DTTabLayout_dt_tab_padding_height, 0),
                array.getColor(
                    R.styleable.DTTabLayout_dt_tab_normal_background,
                    0
                ),
                array.getColor(
                    R.styleable.DTTabLayout_dt_tab_selected_background,
                    0
                )
            )
        }
    }

}
