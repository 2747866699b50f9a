/*
 * Implements AccountInfoRepository by passing every call straight to HSAccountManager, which reads
 * and writes account ids, open statuses and exchange openness. The class keeps no state of its
 * own.
 */
package com.hs.kmp.biz.trade.assets.data.repository

import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.biz.trade.assets.domain.repository.AccountInfoRepository

/**
 * 账户信息仓储实现
 */
class AccountInfoRepositoryImpl : AccountInfoRepository {
    override fun getAccountId(exchangeType: ExchangeType): String? {
        return HSAccountManager.getExchangeAccount(exchangeType)
    }

    override fun getOpenStatus(statusType: StatusType, region: Region?): String {
        return HSAccountManager.getStatus(statusType, region)
    }

    override fun isOpenAccount(statusType: StatusType, region: Region?): Boolean {
        return HSAccountManager.isOpenAccount(statusType, region)
    }

    override fun isOpenAccount(exchangeType: ExchangeType): Boolean {
        // Unlike the StatusType overload, this checks openness with the exchange's code rather
        // than the enum itself.
        return HSAccountManager.isExchangeOpen(exchangeType.code)
    }

    override fun setOpenStatus(statusType: StatusType, value: String?, region: Region?) {
        HSAccountManager.setStatus(statusType, value, region)
    }

    override fun setStatusToOpen(statusType: StatusType, region: Region?) {
        // Writes whatever HSAccountManager.openedStatusMap holds for this statusType as the new
        // status. If the map has no entry for that type, null is passed to setStatus.
        HSAccountManager.setStatus(statusType, HSAccountManager.openedStatusMap[statusType], region)
    }
}
