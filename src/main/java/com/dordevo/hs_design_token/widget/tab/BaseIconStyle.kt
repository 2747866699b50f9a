/*
 * Pairs an icon's SVG source string with a packed color int.
 */
package com.dordevo.hs_design_token.widget.tab

import androidx.annotation.ColorInt

data class BaseIconStyle(val svgSource: String, @ColorInt val iconColor: Int) {
}
