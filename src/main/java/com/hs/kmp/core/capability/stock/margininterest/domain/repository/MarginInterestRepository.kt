package com.hs.kmp.core.capability.stock.margininterest.domain.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.core.capability.stock.margininterest.domain.model.MarginInterest
import com.hs.kmp.datacenter.HsNetworkException

/**
 * 融资融券利率查询仓库接口
 */
interface MarginInterestRepository {
    /**
     * 查询融资融券利率
     *
     * @param securityCode 证券代码
     * @param dataType 数据类型
     */
    suspend fun queryMarginInterest(
        securityCode: String,
        dataType: String
    ): Result<MarginInterest, HsNetworkException>
}
