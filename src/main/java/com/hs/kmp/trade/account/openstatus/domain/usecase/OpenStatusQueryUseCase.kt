/*
 * Combines remote and cached account-opening state. Both public methods call getOpenStatusInfo. On
 * a non-null result they write the raw values back through cacheRawInfo and return the status
 * mapped from the response. Otherwise they rebuild an OpenStatus from the repository's local
 * enums. getSingleMarketOpenStatus checks the cache first and skips the request when that market
 * is already OPENED, so a market cached as opened is never re-queried by that method.
 */
package com.hs.kmp.trade.account.openstatus.domain.usecase

import com.github.kittinunf.result.getOrNull
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatus
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatusEnum
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatusRawInfo
import com.hs.kmp.trade.account.openstatus.domain.repository.OpenStatusRepository

/**
 * 开户状态查询：请求开户状态信息，成功时将本次拿到的全量原始状态一次性写回本地缓存，
 * 失败时回退使用本地缓存。
 *
 * - [getAllMarketsOpenStatus]：始终请求一次全量开户状态
 * - [getSingleMarketOpenStatus]：本地缓存已开户则直接返回，否则再请求并回填
 */
class OpenStatusQueryUseCase(
    private val openStatusRepository: OpenStatusRepository,
) {

    /**
     * Snapshot of the nine cached enums, used whenever the request fails or returns no pair.
     */
    private fun loadLocalOpenStatus(): OpenStatus {
        return OpenStatus(
            hkStockOpenStatus = openStatusRepository.localHkStockOpenStatus,
            usStockOpenStatus = openStatusRepository.localUsStockOpenStatus,
            aStockOpenStatus = openStatusRepository.localAStockOpenStatus,
            cryptoOpenStatus = openStatusRepository.localCryptoOpenStatus,
            fundHKDOpenStatus = openStatusRepository.localFundHKDOpenStatus,
            fundUSDOpenStatus = openStatusRepository.localFundUSDOpenStatus,
            bondHKDOpenStatus = openStatusRepository.localBondHKDOpenStatus,
            bondUSDOpenStatus = openStatusRepository.localBondUSDOpenStatus,
            futuresOpenStatus = openStatusRepository.localFuturesOpenStatus,
        )
    }

    /**
     * FUND and BOND resolve to the HKD fields and UNKNOWN yields null; the when has no else, so a
     * new ExchangeType entry needs a branch here.
     */
    private fun OpenStatus.getMarketStatus(exchangeType: ExchangeType): OpenStatusEnum? {
        return when (exchangeType) {
            ExchangeType.HK -> hkStockOpenStatus
            ExchangeType.US -> usStockOpenStatus
            ExchangeType.A -> aStockOpenStatus
            ExchangeType.CRYPTO_HBL -> cryptoOpenStatus
            ExchangeType.FUND -> fundHKDOpenStatus
            ExchangeType.BOND -> bondHKDOpenStatus
            ExchangeType.FUTURE -> futuresOpenStatus
            ExchangeType.UNKNOWN -> null
        }
    }

    /**
     * Raw values are written even when null, while a blank fund account list leaves the earlier
     * stored list in place.
     */
    private fun cacheRawInfo(raw: OpenStatusRawInfo) {
        openStatusRepository.setHkStockRawStatus(raw.hkStockOpenStatusRawValue)
        openStatusRepository.setUsStockRawStatus(raw.usStockOpenStatusRawValue)
        openStatusRepository.setAStockRawStatus(raw.aStockOpenStatusRawValue)
        openStatusRepository.setCryptoRawStatus(raw.cryptoOpenStatusRawValue)
        openStatusRepository.setFundHkdRawStatus(raw.fundHKDOpenStatusRawValue)
        openStatusRepository.setFundUsdRawStatus(raw.fundUSDOpenStatusRawValue)
        openStatusRepository.setBondHkdRawStatus(raw.bondHKDOpenStatusRawValue)
        openStatusRepository.setBondUsdRawStatus(raw.bondUSDOpenStatusRawValue)
        openStatusRepository.setFuturesRawStatus(raw.futuresOpenStatusRawValue)
        if (!raw.allMarketFundAccountList.isNullOrBlank()) {
            openStatusRepository.setAllMarketFundAccountList(raw.allMarketFundAccountList)
        }
    }

    /**
     * 始终请求最新全量开户状态，成功则更新本地缓存；
     * 失败时回退为本地缓存。
     */
    suspend fun getAllMarketsOpenStatus(): OpenStatus {
        // getOrNull turns both a network failure and a success carrying null into null, so either
        // case takes the fallback below.
        val result = openStatusRepository.getOpenStatusInfo().getOrNull()
        if (result != null) {
            val (raw, status) = result
            // The status returned comes from the response itself, not from the values just
            // written.
            cacheRawInfo(raw)
            return status
        }
        HSKLog.d(
            TAG,
            "$FULL_URL 请求失败，回退使用本地缓存开户状态"
        )
        return loadLocalOpenStatus()
    }

    /**
     * 本地单市场状态为 OPENED 时直接返回，跳过网络请求；
     * 否则发起一次请求，成功后回填缓存并返回，失败回退本地缓存。
     */
    suspend fun getSingleMarketOpenStatus(exchangeType: ExchangeType): OpenStatusEnum? {
        val localStatus = loadLocalOpenStatus().getMarketStatus(exchangeType)
        // Only OPENED short-circuits; any other value, including null for UNKNOWN, goes on to the
        // request.
        if (localStatus == OpenStatusEnum.OPENED) {
            HSKLog.d(
                TAG,
                "单市场查询命中本地已开户状态，跳过$FULL_URL 请求, exchangeType=$exchangeType"
            )
            return localStatus
        }
        val result = openStatusRepository.getOpenStatusInfo().getOrNull()
        if (result != null) {
            val (raw, status) = result
            cacheRawInfo(raw)
            // The response wins over the local value read above, so a market not cached as OPENED
            // takes whatever state the server now reports.
            return status.getMarketStatus(exchangeType)
        }
        HSKLog.d(
            TAG,
            "$FULL_URL 请求失败，单市场查询回退使用本地缓存开户状态"
        )
        return loadLocalOpenStatus().getMarketStatus(exchangeType)
    }

    companion object {
        private const val TAG = "OpenAccountStatusUseCase"
        /**
         * Used only in log messages to name the endpoint; no request is built from it here.
         */
        private const val FULL_URL = "/member/fullInfo"
    }
}
