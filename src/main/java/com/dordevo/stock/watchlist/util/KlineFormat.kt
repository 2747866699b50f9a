/*
 * Draws a mini price line into a list cell: for a QuotesSnapshot it looks up the cached minute
 * data for that stock code and hands both to the cell's line view.
 */
package com.dordevo.stock.watchlist.util

import android.view.View
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.R.ViewIds
import com.dordevo.stock.watchlist.new_.helper.setKline
import com.draledor.stock.ui.widget.chart.view.SkinCompatLineView
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.ScrollConfig

/**
 * 分時
 */
class KlineFormat : IFormat {

    override fun format(obj: Any?, target: View, info: ScrollConfig) {
        // Any other row object returns early, so the line view keeps whatever it last displayed.
        if (obj !is QuotesSnapshot) {
            return
        }
        val bean = MinuteKHelper.getCached(obj.stockCode)
        target.findViewById<SkinCompatLineView>(ViewIds.mStockLineView).setKline(bean, obj)
    }

}
