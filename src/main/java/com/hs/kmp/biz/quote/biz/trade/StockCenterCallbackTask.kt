/*
 * Publishes one queued trade-quote update. It traces the quote captured at queue time against the
 * live quote and stall cache, then notifies the callback and the quote state flow.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.baselib.logger.HSKLog

private class StockCenterCallbackTask(
    private val logic: TradeQuoteLogic,
    private val traceId: Long,
    private val source: String,
    private val queuedAtMs: Long,
    private val queuedQuote: String,
    private val increment: Boolean
) {
    suspend fun run() {
        // With no current quote, nothing is logged or published.
        val quote = logic.quoteBean ?: return
        val owner = logic.traceOwnerId
        // This is the time spent queued, for example 1200 ms if queued at 1000 and run at 2200.
        val elapsedMs = TradeQuotePriceTrace.nowMillis() - queuedAtMs
        val liveQuote = TradeQuotePriceTrace.quote(quote)
        val stallCache = TradeQuotePriceTrace.stall(logic.stallState.value?.first)
        TradeQuotePriceTrace.log(
            stage = "DETAIL_PUBLISH",
            traceId = traceId,
            context = "owner=$owner source=$source queueMs=$elapsedMs queuedQuote=[$queuedQuote] liveQuote=[$liveQuote] cache=[$stallCache]"
        )
        HSKLog.i("TradeQuoteLogic", "#TQ ${if (increment) "返回增量行情数据" else "返回全量行情数据"}")
        // The callback fires before the flow emits, passing null as its third argument.
        logic.quoteCallback?.invoke(quote, increment, null)
        logic.quoteState.emit(TradeQuoteBeanWrapper(logic.quoteBean) to increment)
    }
}
