/*
 * Emits a new stall bean into stallState, logs a trace comparing queued quote, live quote,
 * previous cached stall and published stall, then re-notifies quote observers.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.biz.quote.biz.stall.bean.StallBean

internal suspend fun TradeQuoteLogic.publishStall(
    stallBean: StallBean,
    queuedAtMs: Long,
    queuedQuote: String,
) {
    // 发布前记录缓存中的摆盘，用于日志对比
    val cacheBefore = TradeQuotePriceTrace.stall(this.stallState.value?.first)
    this.stallState.emit(stallBean to true)
    // queueMs is the time since queuedAtMs; for example, now 1500 and queued 1200 give 300.
    TradeQuotePriceTrace.log(
        "STALL_PUBLISH",
        stallBean.priceTraceId,
        "owner=$traceOwnerId queueMs=${TradeQuotePriceTrace.nowMillis() - queuedAtMs} " +
            "queuedQuote=[${queuedQuote}] liveQuote=[${TradeQuotePriceTrace.quote(this.quoteBean)}] " +
            "cacheBefore=[${cacheBefore}] " +
            "published=[${TradeQuotePriceTrace.stall(stallBean)}]"
    )
    // Skipped when quoteCallback is null; both notifications run after the stall emit, so they see
    // stallState updated.
    this.quoteCallback?.invoke(this.quoteBean, true, null)
    this.quoteState.emit(TradeQuoteBeanWrapper(quoteBean) to true)
}
