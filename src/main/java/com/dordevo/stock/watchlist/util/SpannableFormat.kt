/*
 * Renders the latest-price or change column. Type 1 uses lastPrice, and any other type uses the
 * signed highAndLow. The snapshot's showOffPriceAndHighLow chooses between two callbacks. show
 * builds a two-line span with the main value on top and the matching off value beneath. hide
 * displays only the main value on a single line.
 */
package com.dordevo.stock.watchlist.util

import android.view.View
import android.widget.TextView
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.R
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.SpanText
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.ScrollConfig
import com.draledor.common.tools.TextFormatUtils

/**
 *
 *  最新 , 漲跌/跌幅
 */

class SpannableFormat(private val type: Int) : IFormat {

    override fun format(obj: Any?, target: View, info: ScrollConfig) {
        val textView = target as? TextView ?: return
        val snapshot = obj as? QuotesSnapshot ?: return

        // 主行：最新价或涨跌
        val price = if (type == 1) {
            snapshot.lastPrice ?: "--"
        } else {
            TextFormatUtils.signedOrFallback(snapshot.highAndLow, "--")
        }

        // The colour always comes from highAndLowLimited, so with type 1 the price is tinted by
        // the change as well.
        val color = ColorUtils2.getTextColor(
            AppGlobals.getCurrentActivity2(),
            snapshot.highAndLowLimited
        )

        // Each branch sets maxLines itself, because neither can rely on the setting the other
        // branch leaves on the TextView.
        snapshot.showOffPriceAndHighLow(

            // 主行 + 附加行
            show = { offPrice, offHighAndLow, _ ->
                val primary = if (type == 1) {
                    // The second line follows the same type switch, using offPrice or
                    // offHighAndLow; the third callback argument is ignored.
                    offPrice ?: "--"
                } else {
                    TextFormatUtils.signedOrFallback(offHighAndLow, "--")
                }

                textView.maxLines = 2
                textView.text = SpanText.create()
                    .append(price)
                    .setColor(color)
                    .append("\n")
                    .append(primary)
                    .setTextSize(12)
                    .setColor(ResourceUtils.getColor(R.color.hs_text_second))
                    .setDefaultTypeface()
                    .build()
            },

            // 只显示主行
            hide = {
                textView.maxLines = 1
                textView.setTextColor(color)
                textView.text =
                    TextFormatUtils.fallbackIfEmpty(price, "--")
            }
        )
    }

}
