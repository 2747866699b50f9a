package com.hs.kmp.core.capability.stock.margininterest.data.repository

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.hs.kmp.core.capability.stock.margininterest.data.mapper.toDomain
import com.hs.kmp.core.capability.stock.margininterest.data.remote.api.MarginInterestApi
import com.hs.kmp.core.capability.stock.margininterest.domain.model.MarginInterest
import com.hs.kmp.core.capability.stock.margininterest.domain.repository.MarginInterestRepository
import com.hs.kmp.datacenter.HsNetworkException

/**
 * 融资融券利率查询仓库实现
 */
class MarginInterestRepositoryImpl : MarginInterestRepository {
    override suspend fun queryMarginInterest(
        securityCode: String,
        dataType: String
    ): Result<MarginInterest, HsNetworkException> {
        // The map step converts only the success value, so an HsNetworkException failure reaches
        // the caller exactly as the API returned it.
        return MarginInterestApi
            .queryMarginFinance(securityCode, dataType)
            .map { it.toDomain() }
    }
}
