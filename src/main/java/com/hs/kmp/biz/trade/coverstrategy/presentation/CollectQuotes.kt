/*
 * Feeds every quote batch from the looping quote use case into a collector that updates the
 * position's last price.
 */
package com.hs.kmp.biz.trade.coverstrategy.presentation

import com.hs.kmp.biz.trade.assets.data.remote.api.SecurityCodeParam
import com.hs.kmp.biz.trade.assets.domain.usecase.QuotesUseCase

suspend fun collectQuotes(
    quotesUseCase: QuotesUseCase,
    securityQuoteParam: List<SecurityCodeParam>,
    position: CoverStrategPosition,
    logic: CoverStrategyMainLogic,
) {
    // Suspends until the quote flow completes or the calling coroutine is cancelled.
    quotesUseCase.loopQuote(securityQuoteParam).collect(QuotesCollector(position, logic))
}
