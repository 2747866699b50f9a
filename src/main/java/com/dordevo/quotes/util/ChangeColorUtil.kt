/*
 * Maps a numeric change string to a color: a positive value picks red or green by
 * ThemeUtils.isRedRise(), a negative value picks the other color, and zero uses hs_text_primary.
 */
package com.dordevo.quotes.util

import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import theme.ThemeUtils

/** 根据涨跌值获取对应颜色（红涨绿跌或绿涨红跌） */
object ChangeColorUtil {

    fun getChangeColor(value: String?): Int {
        val change = StringUtils2.parseFloatOrZero(value)
        // With red-rise on, "1.5" gives hs_red and "-1.5" gives hs_green; with it off, both colors
        // swap.
        return when {
            change > 0 -> {
                if(ThemeUtils.isRedRise()) ResourceUtils.getColor(R.color.hs_red)
                else ResourceUtils.getColor(R.color.hs_green)
            }

            change < 0 -> {
                if(ThemeUtils.isRedRise()) ResourceUtils.getColor(R.color.hs_green)
                else ResourceUtils.getColor(R.color.hs_red)
            }

            else -> ResourceUtils.getColor(R.color.hs_text_primary)
        }
    }

}
