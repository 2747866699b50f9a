/*
 * Loads the futures position list from the repository and, on success, fills in dataType for each
 * entry that lacks one; failures are returned as they came.
 */
package com.hs.kmp.biz.trade.assets.domain.usecase.futures

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.trade.assets.domain.model.futures.FuturesPosition
import com.hs.kmp.biz.trade.assets.domain.repository.AssetRepository
import com.hs.kmp.datacenter.HsNetworkException

class FuturesPositionUseCase(assetRepository: AssetRepository) {

    private val repository: AssetRepository = assetRepository

    suspend fun getPositionList(): Result<List<FuturesPosition>, HsNetworkException> {
        val result = repository.getFuturesPositionList()
        return if (result is Result.Success) {
            Result.success(result.value.map { position ->
                if (position.dataType.isNullOrBlank()) {
                    // If urlRewriter is null, the safe call yields null and dataType stays null; a
                    // missing stockCode is passed as an empty string.
                    position.copy(dataType = ApplicationConfig.urlRewriter?.invoke(position.stockCode ?: ""))
                } else {
                    position
                }
            })
        } else {
            result
        }
    }
}
