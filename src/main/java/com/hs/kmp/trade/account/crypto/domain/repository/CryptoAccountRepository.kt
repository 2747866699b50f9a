/*
 * Declares the data source for the crypto account home page: one suspend fetch by account and
 * target currency that returns the data or a network error.
 */
package com.hs.kmp.trade.account.crypto.domain.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.crypto.domain.model.CryptoHomePageData

interface CryptoAccountRepository {

    // 获取资产和持仓数据，返回加密货币账户首页数据
    suspend fun getAssetAndPositions(
        fundAccount: String,
        targetCurrencyType: String,
        forceRefresh: Boolean?,
        enableServiceDegrade: Boolean,
    ): Result<CryptoHomePageData, HsNetworkException>
}
