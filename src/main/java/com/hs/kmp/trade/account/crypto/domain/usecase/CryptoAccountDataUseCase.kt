/*
 * Passes home page requests straight to the repository, adding defaults: forceRefresh is null and
 * service degradation is off unless the caller sets them.
 */
package com.hs.kmp.trade.account.crypto.domain.usecase

import com.github.kittinunf.result.Result
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.crypto.domain.model.CryptoHomePageData
import com.hs.kmp.trade.account.crypto.domain.repository.CryptoAccountRepository

// 加密货币账户数据用例，负责账号和资产旳业务逻辑
class CryptoAccountDataUseCase(
    private val repository: CryptoAccountRepository,     // 数据仓库接口
) {

    // 获取完整的首页数据，根据需要刷新
    suspend fun getCryptoHomePageData(
        fundAccount: String,
        forceRefresh: Boolean? = null,
        enableServiceDegrade: Boolean = false,
        targetCurrencyType: String,
    ): Result<CryptoHomePageData, HsNetworkException> {
        // No caching, mapping or error handling happens here, so the repository's result, success
        // or network failure, is returned unchanged.
        return repository.getAssetAndPositions(
            fundAccount = fundAccount,
            forceRefresh = forceRefresh,
            enableServiceDegrade = enableServiceDegrade,
            targetCurrencyType = targetCurrencyType,
        )
    }
}
