/*
 * Fetches pre-close stock quantities for an exchange type and margin-call value from
 * AssetRepository and converts each DTO into a PreCloseStockQuantity. It then fills in each item's
 * data type. On success the values are rewritten item by item, and a failure is passed on with the
 * same HsNetworkException.
 */
package com.hs.kmp.biz.trade.assets.domain.usecase.stock

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.map
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.constant.US
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.PreCloseStockQuantityDto
import com.hs.kmp.biz.trade.assets.domain.model.stock.PreCloseStockQuantity
import com.hs.kmp.biz.trade.assets.domain.repository.AssetRepository
import com.hs.kmp.biz.util.SecurityTypeChecker
import com.hs.kmp.datacenter.HsNetworkException

/** 股票 查询预平仓股票数量列表 UseCase */
class StockPreCloseStockQuantityUseCase(private val assetRepository: AssetRepository) {

    /**
     * Copies the DTO field by field. dataType is left null here and is derived afterwards in
     * getPreCloseStockQuantityList.
     */
    private fun PreCloseStockQuantityDto.toPreCloseStockQuantity():
        PreCloseStockQuantity {
        return PreCloseStockQuantity(
            stockName = stockName,
            stockCode = stockCode,
            dataType = null,
            preCloseQuantity = preCloseQuantity,
            releaseMarginAmount = releaseMarginAmount,
            securityType = securityType,
            exchangeType = exchangeType,
            nameGccs = nameGccs,
            nameGb = nameGb,
            englishName = englishName,
        )
    }

    suspend fun getPreCloseStockQuantityList(
        exchangeType: String,
        marginCall: String?,
    ): Result<List<PreCloseStockQuantity>, HsNetworkException> {
        val quantityResult = assetRepository.getrPreCloseQuantityList(exchangeType = exchangeType, marginCall = marginCall)
            .map { it.map { item -> item.toPreCloseStockQuantity() } }
        return if (quantityResult is Result.Success) {
            Result.success(
                quantityResult.value.map { item ->
                    if (!item.dataType.isNullOrBlank()) {
                        item
                    } else {
                        val dataType =
                            if (SecurityTypeChecker.isOption(StringParsers.parseLong(item.securityType))) {
                                US.OPTION_US.dataType
                            } else {
                                ApplicationConfig.urlRewriter?.invoke(item.stockCode ?: "")
                            }
                        item.copy(dataType = dataType)
                    }
                }
            )
        } else {
            // The error is re-wrapped so the result type changes from the DTO list to the domain
            // list.
            Result.failure(quantityResult.failure())
        }
    }
}
