/*
 * Builds one market's IPO data. It fetches the list, splits it by status, and can optionally
 * enrich the wait-listing group. Enrichment requires quotes permission. It refreshes the
 * grey-market cache first, then marks each wait-listing item with its grey-market flag and trade
 * date. Finally it queries simple quotes only for the grey-market items. Only a list-fetch failure
 * surfaces as Failure.
 */
package com.hs.kmp.biz.quote.explore.ipo.domain.usecase

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoMarket
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoMarketData
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoQuoteSnapshot
import com.hs.kmp.biz.quote.explore.ipo.domain.repository.ExploreIpoGreyMarketRepository
import com.hs.kmp.biz.quote.explore.ipo.domain.repository.ExploreIpoRepository
import com.hs.kmp.datacenter.HsNetworkException
import permission.PermissionRepository

class GetExploreIpoMarketDataUseCase(
    private val repository: ExploreIpoRepository,
    private val greyMarketRepository: ExploreIpoGreyMarketRepository,
    private val permissionRepository: PermissionRepository,
    private val splitUseCase: SplitExploreIpoByStatusUseCase = SplitExploreIpoByStatusUseCase(),
) {
    /**
     * needWaitListing is always true here, so enrichWaitListingQuote only decides whether the
     * extra permission, grey-market and quote calls run.
     */
    suspend operator fun invoke(
        market: ExploreIpoMarket,
        enrichWaitListingQuote: Boolean,
    ): Result<ExploreIpoMarketData, HsNetworkException> =
        when (val result = repository.queryIpoList(
            market = market,
            needWaitListing = true,
        )) {
            is Result.Success -> {
                val splitData = splitUseCase(market, result.value)
                Result.success(
                    if (enrichWaitListingQuote) {
                        enrichWaitListingQuotes(splitData)
                    } else {
                        splitData
                    }
                )
            }
            is Result.Failure -> Result.failure(result.error)
        }

    /**
     * Returns data unchanged without quotes permission, so no item gets a grey-market flag or a quote.
     */
    private suspend fun enrichWaitListingQuotes(data: ExploreIpoMarketData): ExploreIpoMarketData {
        // 无权限时不做暗盘判定与报价补充，原样返回
        if (!permissionRepository.hasQuotesPermission()) {
            return data
        }

        // 刷新结果不影响后续流程
        greyMarketRepository.refreshGreyMarketList()

        // 暗盘判定与交易日取自 ExploreIpoGreyMarketRepository
        val waitListingItems = data.waitListingItems.map { item ->
            val isDarkPool = greyMarketRepository.isGreyMarket(item.securityCode)
            // darkPoolTradeDate is set only for grey-market items; other items get null even if
            // they held a date.
            item.copy(
                isDarkPool = isDarkPool,
                darkPoolTradeDate = if (isDarkPool) greyMarketRepository.getGreyTradeDate(item.securityCode) else null,
            )
        }

        // 仅为暗盘标的构造查询参数；查询失败时降级为空映射
        val quoteParams = waitListingItems
            .filter { it.isDarkPool }
            .mapNotNull { it.createQuoteParam() }
        val quoteMap: Map<String, ExploreIpoQuoteSnapshot> = if (quoteParams.isEmpty()) {
            emptyMap()
        } else {
            // distinctBy keeps the first param per key, so two grey-market items sharing key X
            // send one query and both later read the same snapshot.
            when (val quotes = repository.querySimpleQuotes(quoteParams.distinctBy { it.key })) {
                is Result.Success -> quotes.value
                is Result.Failure -> emptyMap()
            }
        }

        val enrichedWaitListingItems = waitListingItems.map { item ->
            val param = item.createQuoteParam()
            // Every item whose param can be built takes quoteSnapshot from the map, so a missing
            // key (a non-grey item or a failed query) sets it to null. Items without a param keep
            // theirs.
            if (param != null) item.copy(quoteSnapshot = quoteMap[param.key]) else item
        }

        return data.copy(waitListingItems = enrichedWaitListingItems)
    }
}
