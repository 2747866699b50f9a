/*
 * Picks price text colours by comparing a price with a reference close. Rise and fall colours come
 * from theme attributes. hszq_text_normal_dark is the fallback for missing, zero or unparsable
 * input. getColorByZsj screens out a zero close, getColorByPrice screens out empty strings, and
 * getTextColor does the comparison.
 */
package com.hs.quotes.common.util

import android.content.Context
import com.hs.quotes.common.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import theme.ThemeUtils

object ColorUtil {

    fun getColorByPrice(context: Context?, zrsp: String?, price: String?): Int {
        if (zrsp.isNullOrEmpty() || price.isNullOrEmpty()) {
            return ResourceUtils.getColor(R.color.hszq_text_normal_dark)
        }
        return getTextColor(context, zrsp, price, R.color.hszq_text_normal_dark)
    }

    fun getColorByZsj(context: Context?, zrsp: String?, price: String?): Int {
        val zrspNum = StringUtils2.parseFloatOrZero(zrsp)
        // 昨收价为0时使用默认颜色
        if (zrspNum == 0f) {
            return ResourceUtils.getColor(R.color.hszq_text_normal_dark)
        }
        return getColorByPrice(context, zrsp, price)
    }

    fun getTextColor(context: Context?, zsj: String, price: String, default: Int): Int {
        val priceNum: Float
        val zsjNum: Float
        try {
            priceNum = price.toFloat()
            zsjNum = zsj.toFloat()
        } catch (e: Exception) {
            return ResourceUtils.getColorWithContext(context, default)
        }
        // A 1e-6 band treats near-equal values as unchanged. For a close of 10.5, a price of 10.5
        // gives the default colour, 10.6 gives riseTextColor and 10.4 gives fallTextColor.
        return when {
            (priceNum - zsjNum > 1e-6) -> ThemeUtils.getAttrColor(context, R.attr.riseTextColor)
            (zsjNum - priceNum > 1e-6) -> ThemeUtils.getAttrColor(context, R.attr.fallTextColor)
            else -> ResourceUtils.getColorWithContext(context, default)
        }
    }
}
