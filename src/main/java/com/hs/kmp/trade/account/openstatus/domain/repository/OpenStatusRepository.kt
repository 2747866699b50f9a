/*
 * Declares the data source for per-market account-opening state: read-only cached OpenStatusEnum
 * values for each market, setters that store raw status strings, and the opening queries.
 * OpenStatusQueryUseCase reads the cached values as its fallback. After a successful
 * getOpenStatusInfo it passes the raw values back through the setters.
 */
package com.hs.kmp.trade.account.openstatus.domain.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatus
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatusEnum
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatusRawInfo

/**
 * 开户状态数据源接口。[com.hs.kmp.trade.account.openstatus.domain.usecase.OpenStatusQueryUseCase]
 * 依赖它读取本地开户状态、写入原始状态并查询开户状态信息。
 */
interface OpenStatusRepository {

    // ── 开户状态缓存 ──

    val localHkStockOpenStatus: OpenStatusEnum
    val localUsStockOpenStatus: OpenStatusEnum
    val localAStockOpenStatus: OpenStatusEnum
    val localCryptoOpenStatus: OpenStatusEnum
    val localFundHKDOpenStatus: OpenStatusEnum
    val localFundUSDOpenStatus: OpenStatusEnum
    val localBondHKDOpenStatus: OpenStatusEnum
    val localBondUSDOpenStatus: OpenStatusEnum
    val localFuturesOpenStatus: OpenStatusEnum

    // ── 原始状态缓存 ──

    fun setHkStockRawStatus(rawValue: String?)
    fun setUsStockRawStatus(rawValue: String?)
    fun setAStockRawStatus(rawValue: String?)
    fun setCryptoRawStatus(rawValue: String?)
    fun setFundHkdRawStatus(rawValue: String?)
    fun setFundUsdRawStatus(rawValue: String?)
    fun setBondHkdRawStatus(rawValue: String?)
    fun setBondUsdRawStatus(rawValue: String?)
    fun setFuturesRawStatus(rawValue: String?)
    /**
     * The use case calls this only with a non-blank list, so a blank value from the server never
     * overwrites what was already stored.
     */
    fun setAllMarketFundAccountList(allMarketFundAccountList: String?)

    // ── 开户状态查询 ──

    fun isOpenAccount(statusType: StatusType, region: Region?): Boolean
    fun isOpenAccount(exchangeType: ExchangeType): Boolean
    /**
     * A success may carry null instead of a pair; the use case treats that the same as a failure
     * and falls back to the cached enums.
     */
    suspend fun getOpenStatusInfo(): Result<Pair<OpenStatusRawInfo, OpenStatus>?, HsNetworkException>
}
