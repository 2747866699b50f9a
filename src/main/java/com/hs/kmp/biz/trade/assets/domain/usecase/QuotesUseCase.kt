/*
 * Fetches quotes for a list of security codes, either once or repeatedly as a cold Flow. In
 * loopQuote, isOnce carries state across rounds: it picks the code set and is passed as getQuotes'
 * second argument, so that argument is true only on the first round.
 */
package com.hs.kmp.biz.trade.assets.domain.usecase

import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.trade.assets.data.remote.api.SecurityCodeParam
import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.hs.kmp.biz.trade.assets.domain.repository.PositionQuoteRepository

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class QuotesUseCase(
    private val positionQuoteRepository: PositionQuoteRepository,
) {
    /**
     * The wait starts after each emit, so the real period also includes request time and collector
     * time.
     */
    private val pollIntervalMillis = 3_000L

    suspend fun getOnceQuote(securityCodes: List<SecurityCodeParam>): Map<String, StockQuotesDto> {
        // An empty list returns without calling the repository.
        return if (securityCodes.isNotEmpty()) {
            positionQuoteRepository.getQuotes(securityCodes, isNeedBasicInfo = true)
        } else emptyMap()
    }

    /**
     * 定时拉取行情。
     *
     * 首次拉取全量代码；之后当 isQuoteEnabled 为真时，轮询仅拉取非港股代码。
     */
    fun loopQuote(securityCodes: List<SecurityCodeParam>): Flow<Map<String, StockQuotesDto>> =
        flow {
            var isOnce = true
            while (currentCoroutineContext().isActive) {
                // Example: with one HK code and one US code, round one fetches both. Later rounds
                // fetch only the US code while quotes are enabled.
                val pollingParams =
                    if (!isOnce && positionQuoteRepository.isQuoteEnabled()) {
                        // 非首次且 isQuoteEnabled 为真：排除港股代码
                        securityCodes.filter { it.exchangeType != ExchangeType.HK.code }
                    } else {
                        // 首次调用或 isQuoteEnabled 为假：拉取全量代码，含港股。
                        securityCodes
                    }
                // If every code is HK, later rounds emit nothing but keep waiting and rechecking.
                if (pollingParams.isNotEmpty()) {
                    val quotes = positionQuoteRepository.getQuotes(pollingParams, isOnce)
                    emit(quotes)
                }
                delay(pollIntervalMillis)
                // Cleared only after the first delay. Cancellation ends the loop through delay or
                // the isActive check.
                isOnce = false
            }
        }

}
