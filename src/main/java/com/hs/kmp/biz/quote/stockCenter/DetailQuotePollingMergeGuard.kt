/*
 * Keeps the previous poll's pre-market quote line from being overwritten when a new detail quote
 * is merged. If the data-source decision asks for it, the old bean's pHqdata is copied onto the
 * newly polled bean and the merge is logged.
 */
package com.hs.kmp.biz.quote.stockCenter

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
import com.hs.kmp.biz.quote.util.OptionQuoteDataSourceDecision

/**
 * 轮询合并期权报价时：盘前时序字段 `pHqdata` 的防覆盖。
 */
internal object DetailQuotePollingMergeGuard {

    fun merge(
        oldBean: StockDetailQuoteBean?,
        newBean: StockDetailQuoteBean,
        decision: OptionQuoteDataSourceDecision,
    ): StockDetailQuoteBean {
        if (decision.preservePreMarketQuoteLineOnPolling && oldBean != null) {
            // Only a non-null old pHqdata replaces the new value. If the old bean or its pHqdata
            // is null, the new bean keeps what it was polled with.
            oldBean.pHqdata?.let { old ->
                newBean.pHqdata = old
                HSKLog.d(
                    "OptionQuoteDataIsolation",
                    "preserve quote line pHqdata code=${newBean.securityCode}, dataType=${newBean.dataType}",
                )
            }
        }
        // The same newBean instance is returned, changed in place, not a copy.
        return newBean
    }
}
