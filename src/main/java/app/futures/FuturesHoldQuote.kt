/*
 * Updates futures holdings in place from quotes keyed by stockCode. A null receiver list is left
 * alone, and a null or empty map sets every lastPrice to an empty string.
 */
package app.futures

import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.dordevo.trade.futures.bean.FuturesHoldBean

/**
 * 将行情 map 合并到每条期货持仓：lastPrice 取行情的 lastPrice；
 * 行情的 preClosePrice 非空时更新 preClosePrice；无行情时清空 lastPrice。
 */
internal fun List<FuturesHoldBean>?.fillQuotes(hqDataMap: Map<String, StockQuotesDto>?) {
    if (hqDataMap.isNullOrEmpty()) {
        this?.forEach { it.lastPrice = "" }
        return
    }
    this?.forEach {
        val stockQuotesDto = hqDataMap[it.stockCode]
        // A holding with no matching quote gets a null lastPrice here, not the empty string used
        // above.
        it.lastPrice =  stockQuotesDto?.lastPrice
        if (stockQuotesDto?.preClosePrice.isNullOrBlank().not()) {
          it.preClosePrice = stockQuotesDto?.preClosePrice
        }
    }
}
