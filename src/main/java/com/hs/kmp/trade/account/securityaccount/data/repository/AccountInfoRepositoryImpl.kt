/*
 * Answers account questions for the security-account domain. The account id is taken from
 * HSAccountManager's list for the given exchange type, and both open-status checks pass their
 * arguments unchanged to a private OpenStatusRepositoryImpl.
 */
package com.hs.kmp.trade.account.securityaccount.data.repository

import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.trade.account.openstatus.data.OpenStatusRepositoryImpl
import com.hs.kmp.trade.account.securityaccount.domain.repository.AccountInfoRepository

class AccountInfoRepositoryImpl : AccountInfoRepository {

    /**
     * Created once per instance and shared by both isOpenAccount overloads; the class keeps no
     * other state.
     */
    private val openStatusRepository = OpenStatusRepositoryImpl()

    override fun getAccountId(exchangeType: ExchangeType): String? {
        // Only the first account is returned. A null or empty list gives null.
        return HSAccountManager.getAccountList(exchangeType)?.firstOrNull()
    }

    override fun isOpenAccount(
        statusType: StatusType,
        region: Region?
    ): Boolean {
        return openStatusRepository.isOpenAccount(statusType, region)
    }

    override fun isOpenAccount(exchangeType: ExchangeType): Boolean {
        return openStatusRepository.isOpenAccount(exchangeType)
    }
}
