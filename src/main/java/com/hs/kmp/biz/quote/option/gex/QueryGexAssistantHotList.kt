/*
 * Fetches a hot list of quotes from the Hq service as a FormJson request and maps the response to
 * a list of StockQuoteBean.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.stockCenter.bean.StockQuoteBean
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.config.DcReadStrategyType

//按成交额查询前 10 条行情，先读缓存再读服务端
internal suspend fun queryGexAssistantHotList(): List<StockQuoteBean> {
    return DcUtilHolder.suspendRequest<List<StockQuoteBean>>(
        HSAppUrl.Hq,
        "/hq/queryAllHQDetail",
        mapOf(
            "listType" to "2",
            "key" to "turnOver",
            "offset" to "0",
            "limit" to "10"
        ),
        HSRequestType.FormJson
    ) {
        // The cache settings are fixed here, unlike GexChartConfigurer, which switches them on a
        // flag.
        enabled = true
        readStrategy = DcReadStrategyType.CACHE_SERVER
    }
}
