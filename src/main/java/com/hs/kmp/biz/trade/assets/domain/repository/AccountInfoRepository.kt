/*
 * Declares reads and writes of account-opening status per status type and optional region, plus
 * per-exchange account ID and open-state lookups.
 */
package com.hs.kmp.biz.trade.assets.domain.repository

import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType

interface AccountInfoRepository {
    /**
     * Returns a non-null String, while setOpenStatus accepts a null value.
     */
    fun getOpenStatus(statusType: StatusType, region: Region?): String
    fun setOpenStatus(statusType: StatusType, value: String?, region: Region?)
    /**
     * Overloaded with the ExchangeType variant; only this one defaults region to null.
     */
    fun isOpenAccount(statusType: StatusType, region: Region? = null): Boolean
    fun setStatusToOpen(statusType: StatusType, region: Region?)

    // Account info
    fun getAccountId(exchangeType: ExchangeType): String?
    fun isOpenAccount(exchangeType: ExchangeType): Boolean
}
