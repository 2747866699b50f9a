/*
 * Builds each ranking query's parameter map and sends it as FormJson to the Hq base URL through
 * DcUtilHolder.suspendRequest. Each body runs inside Result.requestNotNull, so callers get either
 * the DTO list or an HsNetworkException.
 */
package com.hs.kmp.biz.quote.explore.ranking.data.remote.api

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.explore.ranking.data.remote.dto.ExploreRankingAllHqDto
import com.hs.kmp.biz.quote.explore.ranking.data.remote.dto.ExploreRankingFundFlowLineDto
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankConfig
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankRequest
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.HsNetworkException

/**
 * The two ranking requests: the quote list of a market (/hq/queryAllHQDetail, the form of
 * MarketApi.queryAllHqDetail) and the fund-flow list (/hq/listFundFlowLine).
 */
object ExploreRankingApi {
    suspend fun queryAllHqDetail(
        request: ExploreRankRequest,
        config: ExploreRankConfig,
    ): Result<List<ExploreRankingAllHqDto>, HsNetworkException> = Result.requestNotNull {
        // The config picks the list and its sort key and order, while the request only supplies
        // the page window of offset and limit.
        val params = mutableMapOf<String, Any?>(
            "listType" to config.listType,
            "offset" to request.offset,
            "limit" to request.limit,
            "key" to config.key,
            "order" to config.order.code,
        )
        // mktTmType is added only when the config has one, so the key is left out rather than sent
        // as null.
        config.mktTmType?.let { params["mktTmType"] = it }
        DcUtilHolder.suspendRequest<List<ExploreRankingAllHqDto>>(HSAppUrl.Hq, "/hq/queryAllHQDetail", params, HSRequestType.FormJson)
    }

    suspend fun queryFundFlowLine(
        request: ExploreRankRequest,
    ): Result<List<ExploreRankingFundFlowLineDto>, HsNetworkException> = Result.requestNotNull {
        // Here the sort key and order come from the request's sortField and sortOrder, so the
        // user's choice drives this list rather than a config.
        val params = mapOf<String, Any?>(
            "dataType" to request.dataType,
            "offset" to request.offset,
            "limit" to request.limit,
            "key" to request.sortField.code,
            "order" to request.sortOrder.code,
        )
        DcUtilHolder.suspendRequest<List<ExploreRankingFundFlowLineDto>>(HSAppUrl.Hq, "/hq/listFundFlowLine", params, HSRequestType.FormJson)
    }
}
