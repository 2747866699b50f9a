/*
 * Formats a percentage cell for a scrolling row. The text comes from the field named by
 * info.title, read by reflection. The colour comes from comparing the field named priceTag with
 * the item's preClosePrice. Targets that are not a TextView are ignored, and items that are not
 * OptionItemBean always get the flat colour.
 */
package com.draledor.stock.ui.market.optionchain.util

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.dordevo.common.utils.ReflectUtils
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.net.bean.OptionItemBean
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.ScrollConfig
import theme.ThemeUtils

/**
 * 涨跌幅文本格式化，颜色按当前价与昨收价比较决定
 */
class PreCloseRisePercentFallFormat(val priceTag: String) : IFormat {

    /**
     * Rise and fall colours swap with the theme's red-means-rise setting. They are resolved once
     * at construction, so a theme change needs a new instance.
     */
    private val riseColor = if (ThemeUtils.isRedRise()) ResourceUtils.getColor(R.color.hs_red) else ResourceUtils.getColor(R.color.hs_green)
    private val fallColor = if (ThemeUtils.isRedRise()) ResourceUtils.getColor(R.color.hs_green) else ResourceUtils.getColor(R.color.hs_red)
    private val flatColor = ResourceUtils.getColor(R.color.hs_text_primary)

    /**
     * 正数前面的+和%一起生成
     */
    private fun formatPercent(value: String?, keepLength: Int, defaultValue: String): String {
        // Example: "1.234" with keepLength 2 gives "+1.23%", "-0.5" gives "-0.50%", and "0" gives
        // "0.00%" with no sign. Null or empty input returns defaultValue.
        return value.takeIf {
            !value.isNullOrEmpty()
        }?.let {
            StringUtils2.parseFloatOrZero(it).let { floatValue ->
                "%.${keepLength}f".format(floatValue).let {
                    (if (floatValue > 0) "+$it" else it) + "%"
                }
            }
        } ?: defaultValue
    }

    override fun format(any: Any?, target: View, info: ScrollConfig) {
        if (target !is TextView) {
            return
        }
        ((ReflectUtils.getFieldValue(priceTag, any) as? String).let { first ->
            val textColor = if (any is OptionItemBean) {
                any.preClosePrice.let { end ->
                    if (TextUtils.isEmpty(first) || TextUtils.isEmpty(end)) {
                        flatColor
                    } else {
                        val endP = StringUtils2.parseFloatOrZero(end)
                        val firstP = StringUtils2.parseFloatOrZero(first)
                        // Example: price "10.5" with preClose "10" gets the rise colour; equal
                        // values get the flat colour.
                        if (firstP > endP) {
                            riseColor
                        } else if (firstP < endP) {
                            fallColor
                        } else {
                            flatColor
                        }
                    }
                }
            } else {
                flatColor
            }
            Pair(textColor, (ReflectUtils.getFieldValue(info.title, any) as? String))
        }).let { (color, second) ->
            target.run {
                setTextColor(color)
                // Shown with two decimals, or "--" when the title field is absent or not a String.
                text = formatPercent(second, 2, "--")
            }
        }
    }
}
