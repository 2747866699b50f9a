/*
 * Formats a bid or ask cell as the price over the amount. The price is colored from its difference
 * to the row's preClosePrice field. Values are read by reflection: the price and amount through
 * the constructor's field names, and the previous close through a fixed field name. When the
 * difference can't be computed, the price takes the color resource from info.endColor.
 */
package com.draledor.stock.ui.market.optionchain.util

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.dordevo.common.utils.ReflectUtils
import com.dordevo.quotes.R
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SpanTextUtils
import com.draledor.stock.ui.widget.scroll.defaultFormatHead
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.ScrollConfig
import com.draledor.stock.ui.widget.scroll.stripNonNumeric

class BidAskItemFormat(val priceTag: String, val amountTag: String) : IFormat {
    override fun format(obj: Any?, target: View, info: ScrollConfig) {
        if (target !is TextView) return
        var price = ReflectUtils.getFieldValue(priceTag, obj) as? String
        val amount = ReflectUtils.getFieldValue(amountTag, obj) as? String

        // Unlike the price and amount, this field name is fixed rather than passed in.
        var preClosePrice = ReflectUtils.getFieldValue("preClosePrice", obj) as? String

        var ratio = ""

        // Example: price "2.50" with preClosePrice "2.00" gives ratio "0.5". A non-numeric value
        // makes toFloat throw, and the catch leaves ratio empty, so the endColor branch is used.
        if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(preClosePrice)) {
            try {
                ratio =
                    (price!!.toFloat() - preClosePrice!!.toFloat()).toString()
            } catch (e: Exception) {
            }
        }

        // The placeholder is set only after the difference is computed, so "--" is never parsed as
        // a number.
        if (TextUtils.isEmpty(price)) {
            price = "--"
        }

        val amountTxt = if (TextUtils.isEmpty(amount)) {
            "--"
        } else {
            ResourceUtils.getFormattedString(R.string.vol_unit_2, amount)
        }
        val text = "${price}\n${amountTxt}"
        // amountTxt is passed as the keyword to highlight within text, with size 12 and the
        // secondary color. The cast below needs the result to be a SpannableString.
        val span = SpanTextUtils.highlightKeywordStyled(
            12,
            ResourceUtils.getColor(R.color.hs_text_second),
            amountTxt,
            text,
            false
        )
        (span as SpannableString).run {
            // The color is chosen by ColorUtils2.getTextColor from the difference string.
            if (!TextUtils.isEmpty(ratio)) {
                val color: Int = ColorUtils2.getTextColor(
                    target.getContext(),
                    stripNonNumeric(ratio, "0")
                )
                // The span runs from 0 to the price length, which is exactly the first line,
                // because text starts with price.
                span.setSpan(ForegroundColorSpan(color), 0, price?.length ?: 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            } else {
                span.setSpan(
                    ForegroundColorSpan(
                        ResourceUtils.getColor(
                            info.endColor
                        )
                    ), 0, price?.length ?: 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }

        target.text = span
    }

    /**
     * The header uses the shared default formatting.
     */
    override fun formatHead(view: View, info: ScrollConfig) {
        defaultFormatHead(view, info)
    }
}
