/*
 * Declares the suspending remote reads for a securities account: the home page with assets and
 * positions, the account info page, margin data and pre-close quantities. Each call returns a
 * kittinunf Result that holds either the model or an HsNetworkException, so callers handle failure
 * as a value instead of catching it.
 */
package com.hs.kmp.trade.account.securityaccount.domain.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.securityaccount.domain.accountinfo.model.SecurityAccountInfo
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.MarginData
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.SecurityAssetAndPosition
import com.hs.kmp.trade.account.securityaccount.domain.risklevel.model.StockPreCloseQuantity

interface SecurityAccountRepository {

    /**
     * Only fundAccount and exchangeType have defaults, so every other argument must be passed.
     * Most flags are nullable, so null is allowed as well as true or false, but
     * enableServiceDegrade must be true or false.
     */
    suspend fun getAccountHomePage(
        businessType: String,
        fundAccount: String? = null,
        exchangeType: String? = null,
        targetCurrencyType: String,
        isNeedBasicInfo: Boolean?,
        needHoldingQuotes: Boolean?,
        needHoldingDetail: Boolean?,
        needShortBuyPower: Boolean?,
        needControlAccount: Boolean?,
        isNeedStatistic: Boolean?,
        forceRefresh: Boolean?,
        enableServiceDegrade: Boolean,
        needHoldingCount: Boolean?,
        bizTypes: List<Int>?
    ): Result<SecurityAssetAndPosition, HsNetworkException>

    suspend fun getAccountInfoPage(
        fundAccount: String,  // 证券账户
        forceRefresh: Boolean, // 是否忽略上次缓存
        targetCurrencyType: String, // 目标资产币种
    ): Result<SecurityAccountInfo, HsNetworkException>

    suspend fun getMarginData(securityCodes: String): Result<List<MarginData>, HsNetworkException>

    /** 获取集中质押可用数据 */
    suspend fun getPreCloseQuantityList(
        currencyType: String,
        marginCall: String?,
    ): Result<List<StockPreCloseQuantity>, HsNetworkException>
}
