/*
 * Entry point for fetching the trade list: turns an optional limit into request parameters and
 * wraps TradeListFetcher's nullable result with requestNotNull.
 */
package com.hs.kmp.biz.quote.explore

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.explore.bean.FinancialTradeBean
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException

object FinancialTradeRepository {

    suspend fun queryFinancialTradeList(
        limit: Int?,
    ): Result<List<FinancialTradeBean>, HsNetworkException> {

        val params = buildMap<String, Any> {
            // A null limit leaves the map empty; a limit of 20 gives {limit=20}.
            limit?.let { put("limit", it) }
        }

        return Result.requestNotNull {
            TradeListFetcher(params).fetch()
        }
    }
}
