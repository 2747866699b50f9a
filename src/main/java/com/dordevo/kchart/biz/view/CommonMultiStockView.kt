/*
 * Extends MultiStockView to override how average price and volume text are formatted, choosing a
 * path by dataType. Futures, crypto and US option compose types get their own formatters, and
 * every other type defers to the superclass. The three constructors mirror the standard View
 * constructors, so the view can be created from code or inflated from XML.
 */
package com.dordevo.kchart.biz.view

import android.content.Context
import android.util.AttributeSet
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.kchart.biz.util.CalculateUtil
import com.draledor.common.tools.doubleToPlainString
import com.draledor.stock.tool.FormatUtil
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote
import com.draledor.stock.ui.widget.kChart.views.MultiStockView

open class CommonMultiStockView : MultiStockView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * A null entity yields "" before any type check. Futures is tested first, so a type matching
     * futures is never routed to priceShow.
     */
    override fun getAveragePriceString(
        entity: LastDayQuote?,
        dataType: Int,
        code: String?
    ): String? {
        if (entity == null) return ""
        // dataType is an Int, but MarketTypeChecker receives its string form.
        return if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            CalculateUtil.formatPrice(entity.textValue, entity.lastText, dataType)
        } else if (MarketTypeChecker.isCrypto(dataType.toString())
            || MarketTypeChecker.isUsOptionCompose(dataType.toString())
        ) {
            priceShow(entity.textValue, dataType.toString(), code)
        } else super.getAveragePriceString(entity, dataType, code)
    }

    override fun getVolume(entity: ChartDataBean?, dataType: Int, code: String?): String {
        // Option compose types format rawValue, while crypto types format the numeric value
        // converted to a string. Both pass 2 as the third argument. A null entity passes null on
        // to formatVolume.
        if (MarketTypeChecker.isUsOptionCompose(dataType.toString())) {
            var volume =
                FormatUtil.formatVolume(entity?.rawValue, dataType, 2, code)
            // The null placeholder is "--" in this branch but "" in the crypto branch.
            if (volume == null) volume = "--"
            return volume
        }
        if (MarketTypeChecker.isCrypto(dataType.toString())) {
            var volume =
                FormatUtil.formatVolume(entity?.value.doubleToPlainString(), dataType, 2, code)
            if (volume == null) volume = ""
            return volume
        }

        return super.getVolume(entity, dataType, code)
    }
}
