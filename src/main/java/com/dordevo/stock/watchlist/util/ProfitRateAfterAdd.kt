/*
 * Fills a two-line TextView cell. The top line is a signed percentage read from
 * kOptionHighAndLowLimited and coloured from that same value through ColorUtils2. The bottom line
 * is the option date in smaller, secondary-coloured text. Any other target view or row object
 * leaves the cell unchanged.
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
 * 添加后再次到詳情收益率
 */
class ProfitRateAfterAdd : IFormat {

    override fun format(obj: Any?, target: View, info: ScrollConfig) {
        val textView = target as? TextView ?: return
        val snapshot = obj as? QuotesSnapshot ?: return
        val percent = snapshot.kOptionHighAndLowLimited
        val color = ColorUtils2.getTextColor(AppGlobals.getCurrentActivity2(), percent)
        // "--" is the fallback text passed for values the formatter cannot render.
        val percentStr = TextFormatUtils.signedPercentOrFallback(percent, "--")
        // Each style call follows the append it styles, so size 12, the secondary colour and the
        // default typeface belong to the date segment. A null date shows as "--".
        val content = SpanText.create()
            .append(percentStr).setColor(color)
            .append("\n")
            .append(snapshot.optionDate ?: "--")
            .setTextSize(12)
            .setColor(ResourceUtils.getColor(R.color.hs_text_second))
            .setDefaultTypeface()
            .build()
        textView.text = content
    }

}
