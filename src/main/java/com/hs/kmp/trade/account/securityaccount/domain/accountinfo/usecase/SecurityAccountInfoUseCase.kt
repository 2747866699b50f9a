/*
 * Forwards an account-info request for a fund account straight to SecurityAccountRepository and
 * returns its Result unchanged: either SecurityAccountInfo or HsNetworkException.
 */
package com.hs.kmp.trade.account.securityaccount.domain.accountinfo.usecase

import com.github.kittinunf.result.Result
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.securityaccount.domain.accountinfo.model.SecurityAccountInfo
import com.hs.kmp.trade.account.securityaccount.domain.repository.SecurityAccountRepository

class SecurityAccountInfoUseCase(
    private val accountRepository: SecurityAccountRepository
) {
    /**
     * forceRefresh and targetMoneyType are passed on exactly as given, with no checks here.
     */
    suspend fun getAccountInfo(
        fundAccount: String,
        forceRefresh: Boolean,
        targetMoneyType: String
    ): Result<SecurityAccountInfo, HsNetworkException> {
        return accountRepository.getAccountInfoPage(fundAccount, forceRefresh, targetMoneyType)
    }
}
