/*
 * Declares quote access for held positions.
 */
package com.hs.kmp.biz.trade.assets.domain.repository

import com.hs.kmp.biz.trade.assets.data.remote.api.SecurityCodeParam
import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto

interface PositionQuoteRepository {

    /**
     * Returns a plain map rather than a Result, unlike the other repositories, so failures are not
     * typed here.
     */
    suspend fun getQuotes(
        securityCodes: List<SecurityCodeParam>,
        isNeedBasicInfo: Boolean
    ): Map<String, StockQuotesDto>

    fun isQuoteEnabled(): Boolean
    /**
     * Both inputs are nullable, so it must handle missing values.
     */
    fun isQuoteAvailable(stockCode: String?, dataType: String?): Boolean
}
