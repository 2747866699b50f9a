/*
 * Formats one bid or ask cell of the option chain as two lines: a price and an amount. Both values
 * are read by reflection from the row object, using the field names passed to the constructor.
 * When the row is an OptionItemBean, the price is colored by comparing it with the bean's
 * preClosePrice, and the amount is written as "×amount". Other rows use the vol_unit string. A
 * missing price shows "--" on both lines.
 */
package com.draledor.stock.ui.market.optionchain.util

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.dordevo.common.utils.ReflectUtils
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.net.bean.OptionItemBean
import com.draledor.stock.tool.SpanText
import com.draledor.stock.ui.widget.scroll.defaultFormatHead
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.ScrollConfig
import theme.ThemeUtils

//期权链买入卖出价 量格式化
class BAItemFormat(val priceTag: String, val amountTag: String) : IFormat {
    /**
     * Colors are resolved once, when the formatter is built, so a theme change after construction
     * is not picked up. isRedUp swaps which of red and green means up.
     */
    private val upColor = if (ThemeUtils.isRedUp()) {
        ResourceUtils.getColor(R.color.hs_red)
    } else {
        ResourceUtils.getColor(R.color.hs_green)
    }

    private val downColor = if (ThemeUtils.isRedUp()) {
        ResourceUtils.getColor(R.color.hs_green)
    } else {
        ResourceUtils.getColor(R.color.hs_red)
    }

    private val primaryTextColor = ResourceUtils.getColor(R.color.hs_text_primary)
    private val secondaryTextColor = ResourceUtils.getColor(R.color.hs_text_second)

    override fun format(obj: Any?, target: View, info: ScrollConfig) {
        if (target !is TextView) return
        // The as? cast turns any non-String value into null, and null is then treated like an
        // empty price.
        var price = ReflectUtils.getFieldValue(priceTag, obj) as? String
        var amount = ReflectUtils.getFieldValue(amountTag, obj) as? String

        var hasPrice = true

        // hasPrice records that the price was missing before the "--" placeholder replaces it.
        if (TextUtils.isEmpty(price)) {
            hasPrice = false
            price = "--"
        }

        var priceColor = primaryTextColor

        val amountTxt: String
        if (obj is OptionItemBean) {
            if (TextUtils.isEmpty(amount)) {
                amount = "0"
            }
            val currentPrice = TextFormatUtils.parseFloatOrZero(price)
            // With no real price, or an empty previous close, no comparison is made.
            if (!hasPrice || TextUtils.isEmpty(obj.preClosePrice)) {
                priceColor = primaryTextColor
            } else {
                val preClosePrice = TextFormatUtils.parseFloatOrZero(obj.preClosePrice)
                // Example: price "1.25" against preClosePrice "1.10" gives upColor, "1.00" gives
                // downColor, and an equal value keeps the primary color.
                priceColor = if (currentPrice > preClosePrice) {
                    upColor
                } else if (currentPrice < preClosePrice) {
                    downColor
                } else {
                    primaryTextColor
                }
            }
            // Example: amount "12" becomes "×12", and an empty amount becomes "×0".
            amountTxt = "×$amount"
        } else {
            if (TextUtils.isEmpty(amount)) {
                amount = "0"
            }
            amountTxt = ResourceUtils.getFormattedString(R.string.vol_unit, amount)
        }

        // Without a price, the amount line is "--" even though the amount was defaulted to "0"
        // above.
        val amountStr = if (hasPrice) {
            amountTxt
        } else {
            "--"
        }

        val text = SpanText.create()
            .append(price)
            .setColor(priceColor)
            .append("\n")
            .append(amountStr)
            .setColor(secondaryTextColor)
            .setTextSize(12)
            .setDefaultTypeface()
            .build()
        target.text = text
    }

    /**
     * The header uses the shared default formatting.
     */
    override fun formatHead(view: View, info: ScrollConfig) {
        defaultFormatHead(view, info)
    }
}
