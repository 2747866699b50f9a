/*
 * Writes a snapshot's volume into a TextView in the column's endColor. A blank volume shows "--",
 * and dataType 20005 uses compact rounding. Every other type goes through FormatUtil.formatVolume
 * with its data type, 2 and the security code.
 */
package com.dordevo.stock.watchlist.util

import android.view.View
import android.widget.TextView
import com.hs.kmp.baselib.utils.formatCompactRounded
import com.dordevo.stock.bean.QuotesSnapshot
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.tool.FormatUtil
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.ScrollConfig

/**
 * 成交量
 */
class Volume : IFormat {

    override fun format(obj: Any?, target: View, info: ScrollConfig) {
        val textView = target as? TextView ?: return
        val snapshot = obj as? QuotesSnapshot ?: return
        val volume = snapshot.volume
        val text = if (volume.isNullOrBlank()) "--"
        else if (snapshot.dataType == 20005) {
            // If compact rounding returns null, the cell falls back to "--".
            formatCompactRounded(volume) ?: "--"
        } else {
            FormatUtil.formatVolume(volume, snapshot.dataType, 2, snapshot.securityCode)
        }
        textView.text = text
        textView.setTextColor(ResourceUtils.getColor(info.endColor))
    }

}
