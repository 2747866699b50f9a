package com.hs.kmp.biz.quote.explore.ipo.domain.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoItem
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoMarket
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoQuoteParam
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoQuoteSnapshot
import com.hs.kmp.datacenter.HsNetworkException

/**
 * 打新列表仓库（领域层）。
 *
 * 承载打新列表本身的数据访问：IPO 列表与简要报价。
 * 暗盘白名单在独立仓库 [ExploreIpoGreyMarketRepository] 中。
 */
interface ExploreIpoRepository {

    /**
     * 拉取指定市场的打新清单。
     */
    suspend fun queryIpoList(
        market: ExploreIpoMarket,
        needWaitListing: Boolean,
    ): Result<List<ExploreIpoItem>, HsNetworkException>

    /**
     * 查询待上市股的简要报价快照。
     * 返回 [ExploreIpoQuoteSnapshot.key] -> 快照映射；网络/响应异常时返回 Failure，由调用方决定如何降级。
     */
    suspend fun querySimpleQuotes(
        params: List<ExploreIpoQuoteParam>,
    ): Result<Map<String, ExploreIpoQuoteSnapshot>, HsNetworkException>
}
