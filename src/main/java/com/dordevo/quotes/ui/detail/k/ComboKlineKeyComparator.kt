/*
 * Orders StockQuote items by name; compareValues places a null name before any non-null name.
 */
package com.dordevo.quotes.ui.detail.k

import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote

class ComboKlineKeyComparator : Comparator<StockQuote> {
    override fun compare(left: StockQuote, right: StockQuote) = compareValues(left.name, right.name)
}
