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
        val target = target as? TextView ?: return
        val obj = obj as? QuotesSnapshot ?: return
        val volume = obj.volume
        // A null or blank volume shows "--". Type 20005 uses compact rounding; other types go
        // through FormatUtil.
        val text = if (volume.isNullOrBlank()) "--"
        else if (obj.dataType == 20005) {
            formatCompactRounded(volume) ?: "--"
        } else {
            FormatUtil.formatVolume(volume, obj.dataType, 2, obj.securityCode)
        }
        target.text = text
        target.setTextColor(ResourceUtils.getColor(info.endColor))
    }

}
