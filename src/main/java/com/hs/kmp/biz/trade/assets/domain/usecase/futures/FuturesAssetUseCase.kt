/*
 * Fetches the futures account asset for the given currency code by delegating to the repository
 * and returns its Result unchanged, with no validation of the code.
 */
package com.hs.kmp.biz.trade.assets.domain.usecase.futures

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.trade.assets.domain.model.futures.FuturesAsset
import com.hs.kmp.biz.trade.assets.domain.repository.AssetRepository
import com.hs.kmp.datacenter.HsNetworkException

class FuturesAssetUseCase(assetRepository: AssetRepository) {

    private val repository: AssetRepository = assetRepository

    suspend fun getAsset(currencyCode: String): Result<FuturesAsset, HsNetworkException> {
        return repository.getFuturesAssetInfo(currencyCode)
    }
}
