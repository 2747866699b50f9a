/*
 * Fetches the yesterday market value of each held stock for one exchange through AssetRepository
 * and maps the transfer object into the domain list model. Crypto HBL exchange types are rejected
 * before any repository call, and repository failures are passed on with their original error.
 */
package com.hs.kmp.biz.trade.assets.domain.usecase.stock

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.isSuccess
import com.github.kittinunf.result.success
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.YesterdayPositionMVListDto
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityYesterdayPositionMV
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityYesterdayPositionMVList
import com.hs.kmp.biz.trade.assets.domain.repository.AssetRepository
import com.hs.kmp.biz.util.buildCustomNetworkException
import com.hs.kmp.biz.util.isCryptoHbl
import com.hs.kmp.datacenter.HsNetworkException

/**
 * Holds no state besides the repository, so each accepted call makes a new repository request.
 */
class SecurityPositionYesterdayUseCase(private val repository: AssetRepository) {

    /**
     * A missing whetherShow flag defaults to showing today's P/L.
     */
    private fun toPositionList(dto: YesterdayPositionMVListDto): SecurityYesterdayPositionMVList =
        SecurityYesterdayPositionMVList(
            showTodayPL = dto.whetherShow ?: true,
            holdsList = dto.holdsList.map { item ->
                SecurityYesterdayPositionMV(
                    stockCode = item.stockCode,
                    marketValue = item.marketValue,
                    adjustMarketValue = item.adjustMarketValue,
                    totalBuyAmount = item.totalBuyAmount,
                    shortTotalBuyAmount = item.shortTotalBuyAmount,
                    totalSellAmount = item.totalSellAmount,
                    shortTotalSellAmount = item.shortTotalSellAmount,
                )
            },
        )

    /**
     * todayMarketValue is passed straight through to the repository, and nothing here computes
     * with it.
     */
    suspend fun getYesterdayPositionMVList(
        exchangeType: String,
        todayMarketValue: String?,
    ): Result<SecurityYesterdayPositionMVList, HsNetworkException> {
        // Returns a locally built failure for this market type instead of querying the backend.
        if (exchangeType.isCryptoHbl()) {
            return Result.failure(buildCustomNetworkException("暂不支持该市场"))
        }
        val result = repository.getYesterdayPositionMVList(
            exchangeType = exchangeType,
            todayMarketValue = todayMarketValue,
        )
        // The cast to Success follows the isSuccess check. The else branch can only be the Failure
        // case, whose error is returned unchanged.
        return if (result.isSuccess()) {
            Result.success(toPositionList((result as Result.Success).value))
        } else {
            Result.failure((result as Result.Failure).error)
        }
    }
}
