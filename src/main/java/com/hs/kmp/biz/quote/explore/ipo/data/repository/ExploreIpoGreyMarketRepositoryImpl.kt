/*
 * Adapts the shared GreyMarketUtil to the explore IPO grey-market repository. The lookups delegate
 * to it directly, and the refresh call turns any thrown exception into a failed Result.
 */
package com.hs.kmp.biz.quote.explore.ipo.data.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.greyMarket.GreyMarketUtil
import com.hs.kmp.biz.quote.explore.ipo.domain.repository.ExploreIpoGreyMarketRepository
import com.hs.kmp.biz.util.buildCustomNetworkException
import com.hs.kmp.datacenter.HsNetworkException

internal class ExploreIpoGreyMarketRepositoryImpl : ExploreIpoGreyMarketRepository {

    override fun isGreyMarket(securityCode: String?): Boolean =
        GreyMarketUtil.containsSecurityCode(securityCode)

    override fun getGreyTradeDate(securityCode: String?): String =
        GreyMarketUtil.getGreyTradeDate(securityCode)

    override suspend fun refreshGreyMarketList(): Result<Unit, HsNetworkException> {
        return try {
            // The return value is ignored, so the refresh counts as successful whenever this call
            // finishes without throwing.
            GreyMarketUtil.getList()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(buildCustomNetworkException(e.message ?: ""))
        }
    }
}
