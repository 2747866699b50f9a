/*
 * Loads risk-control indicators for one exchange type from AssetRepository and converts the DTO
 * into the domain StockRiskControlData. The repository result is unwrapped by its type: success is
 * mapped, and any other result is treated as Failure with its error re-wrapped.
 */
package com.hs.kmp.biz.trade.assets.domain.usecase.stock

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.StockRiskControlDataDto
import com.hs.kmp.biz.trade.assets.domain.model.stock.StockRiskControlData
import com.hs.kmp.biz.trade.assets.domain.repository.AssetRepository
import com.hs.kmp.datacenter.HsNetworkException

/**
 * 风控指标数据
 */
class StockRiskControlUseCase(private val assetRepository: AssetRepository) {

    /**
     * Copies each DTO field one to one, with no parsing or defaults.
     */
    private fun StockRiskControlDataDto.toStockRiskControlData(): StockRiskControlData {
        return StockRiskControlData(
            marginAccStatus = marginAccStatus,
            totalMaintenMargin = totalMaintenMargin,
            marginCall = marginCall,
            statusPercent = statusPercent,
            totalInitMargin = totalInitMargin,
            netAssetsValue = netAssetsValue,
            securitiesAccAssets = securitiesAccAssets,
            thirdFundDiscount = thirdFundDiscount,
            originalMarginCall = originalMarginCall,
        )
    }

    suspend fun getRiskControlData(exchangeType: String): Result<StockRiskControlData, HsNetworkException> {
        val result = assetRepository.getRiskControlData(exchangeType = exchangeType)
        return if (result is Result.Success) {
            Result.success(result.value.toStockRiskControlData())
        } else {
            // Result has only the Success and Failure cases, so this cast cannot fail once Success
            // has been ruled out.
            Result.failure((result as Result.Failure).error)
        }
    }

}
