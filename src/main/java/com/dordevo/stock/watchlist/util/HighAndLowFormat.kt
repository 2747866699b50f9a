/*
 * Fills a compound scroll cell for a QuotesSnapshot. The main value shows highAndLowLimited as a
 * signed two-decimal percentage colored by its sign. The secondary group of pre_tag and
 * pre_content is filled or hidden by whichever callback showOffPriceAndHighLow runs.
 */
package com.dordevo.stock.watchlist.util

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.R
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ext.setVisible
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.ScrollConfig

class HighAndLowFormat : IFormat {

    override fun format(obj: Any?, target: View, info: ScrollConfig) {
        if (obj !is QuotesSnapshot) return

        val preTag = target.findViewById<TextView>(R.id.pre_tag)
        val prePercent = target.findViewById<TextView>(R.id.pre_content)
        val highLow = target.findViewById<TextView>(R.id.main_value)
        val group = target.findViewById<Group>(R.id.group_pre)

        // Here the fallback is "--", not the "0.00%" that getString uses for this key.
        highLow.text = StringUtils2.formatSignedPercentOrFallback(obj.highAndLowLimited, 2, "--")
        highLow.setTextColor(ColorUtils2.getTextColor(AppGlobals.getCurrentActivity2(),obj.highAndLowLimited))

        // The first callback shows the group and prints its third argument as a signed percentage;
        // the second callback hides the group.
        obj.showOffPriceAndHighLow(
            { _, _, preHighLow ->
                group.setVisible(true)
                preTag.showOffPriceAndHighLow(obj)
                prePercent.text = StringUtils2.appendSignedPercentOrFallback(preHighLow, "--")
            },
            {
                group.setVisible(false)
            })
    }
}
