/*
 * Reads the account home page for the security account type and returns only its risk control
 * data. A missing risk control section and a failed request both come back as a Result failure.
 */
package com.hs.kmp.trade.account.securityaccount.domain.risklevel.usecase

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.util.buildCustomNetworkException
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.securityaccount.domain.repository.SecurityAccountRepository
import com.hs.kmp.trade.account.securityaccount.domain.risklevel.model.StcokRiskLevelData

/**
 * 风险等级
 */
class StockRiskLevelUseCase(
    private val repository: SecurityAccountRepository
) {

    suspend fun getRiskControlData(
        fundAccount: String,
        targetCurrencyType: String
    ): Result<StcokRiskLevelData, HsNetworkException> {
        // The arguments are positional, so their order must match the repository signature. Apart
        // from the account type, fund account and target currency, the only non-null, non-false
        // values are the three consecutive true flags.
        val res = repository.getAccountHomePage(
            AccountType.SECURITY.code, fundAccount,
            null, targetCurrencyType,
            false, false,
            false, false,
            true, true, true,
            false, false, null
        )
        when (res) {
            is Result.Success -> {
                val data = res.value
                val riskLevelData = data.riskControlData
                if (riskLevelData != null) {
                    return Result.success(riskLevelData)
                } else {
                    // A successful response with no risk control data is still reported as a
                    // failure, using a custom exception.
                    return Result.failure(buildCustomNetworkException("风控数据为空"))
                }
            }

            is Result.Failure -> {
                return Result.failure(res.error)
            }
        }
    }

}
