/*
 * Exposes the repository's bond and fund asset lookups, passing each suspend call straight through
 * and returning the repository's Result, either the asset or a network exception, without any
 * transformation.
 */
package com.hs.kmp.biz.trade.assets.domain.usecase.fundbond

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.trade.assets.domain.model.fundbond.BondAsset
import com.hs.kmp.biz.trade.assets.domain.model.fundbond.FundAsset
import com.hs.kmp.biz.trade.assets.domain.repository.AssetRepository
import com.hs.kmp.datacenter.HsNetworkException

class FundBondAssetUseCase(assetRepository: AssetRepository) {

    private val repository: AssetRepository = assetRepository

    suspend fun getBondAssetInfo(): Result<BondAsset, HsNetworkException> {
        return repository.getBondAssetInfo()
    }

    suspend fun getFundAssetInfo(): Result<FundAsset, HsNetworkException> {
        return repository.getFundAssetInfo()
    }

}
