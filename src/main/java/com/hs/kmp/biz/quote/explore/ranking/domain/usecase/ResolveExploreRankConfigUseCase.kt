/*
 * Turns a ranking request into the query config: which API to call, which list type, an optional
 * session sub-type, and the sort key and order. Overnight, pre-market and after-hours override
 * fields that would otherwise come from the request.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.usecase

import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankApiType
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankConfig
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankFieldKey
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankRequest
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankType

class ResolveExploreRankConfigUseCase {

    operator fun invoke(
        request: ExploreRankRequest,
    ): ExploreRankConfig {
        // Only fund net inflow uses the fund-flow API; every other type, session types included,
        // goes to ALL_HQ.
        val apiType = when (request.type) {
            ExploreRankType.FUND_NET_INFLOW -> ExploreRankApiType.FUND_FLOW
            else -> ExploreRankApiType.ALL_HQ
        }

        // Overnight replaces the market's own list type with a fixed one, so the market's list
        // type is ignored here, though the market itself is still copied into the config.
        val hqType = if (request.type == ExploreRankType.OVERNIGHT) {
            "25"
        } else {
            request.market.queryAllListType
        }

        // Only pre-market and after-hours get a sub-type; any other type leaves mktTmType null.
        val subType = when (request.type) {
            ExploreRankType.PRE_MARKET -> "-1"
            ExploreRankType.AFTER_HOURS -> "-2"
            else -> null
        }

        val field = resolveSortField(request)

        return ExploreRankConfig(
            market = request.market,
            type = request.type,
            apiType = apiType,
            listType = hqType,
            key = field,
            order = request.sortOrder,
            mktTmType = subType,
        )
    }

    /**
     * Session types force their sort key and ignore request.sortField: a pre-market request sorted
     * by any field still sorts by change rate. The sort order is always taken from the request.
     */
    private fun resolveSortField(request: ExploreRankRequest): String {
        return when (request.type) {
            ExploreRankType.OVERNIGHT -> ExploreRankFieldKey.OVERNIGHT_CHANGE_RATE.code
            ExploreRankType.PRE_MARKET,
            ExploreRankType.AFTER_HOURS,
            -> ExploreRankFieldKey.CHANGE_RATE.code

            else -> request.sortField.code
        }
    }
}
