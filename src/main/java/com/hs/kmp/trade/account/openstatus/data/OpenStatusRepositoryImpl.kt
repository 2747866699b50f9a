/*
 * Implements OpenStatusRepository with a suspend network fetch plus setters and getters that keep
 * per-market status in HSAccountManager. The fetch maps the response member through
 * OpenStatusMapper and reports API errors as failures. Each market is addressed by a StatusType
 * and an optional Region, and each setter and its matching local getter use the same pair, so a
 * stored raw value is what that getter parses back. The getters reparse on every read, using the
 * same OpenStatusEnum parser the mapper uses for that market.
 */
package com.hs.kmp.trade.account.openstatus.data

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.apis.accountstatus.OpenStatusApi
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatus
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatusEnum
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatusRawInfo
import com.hs.kmp.trade.account.openstatus.domain.repository.OpenStatusRepository

/**
 * OpenStatusRepositoryImpl - 开户状态模块的 Repository 实现.
 *
 * 职责：
 * 1. 实现 OpenStatusRepository 接口定义的方法
 * 2. 调用网络层获取原始 DTO 数据
 * 3. 使用 Mapper 转换 DTO 为业务对象
 * 4. 读写本地保存的开户状态
 *
 */
internal class OpenStatusRepositoryImpl : OpenStatusRepository {

    /**
     * Returns success wrapping null when the response value or its member is absent, and otherwise
     * success with the mapped pair.
     */
    override suspend fun getOpenStatusInfo(): Result<Pair<OpenStatusRawInfo, OpenStatus>?, HsNetworkException> {
        val result = OpenStatusApi.requestOpenStatus()
        return try {
            when (result) {
                is com.github.kittinunf.result.Result.Success -> {
                    // If result.value is null, the safe call hands null to the mapper, which
                    // yields a success holding null rather than a failure.
                    Result.success(OpenStatusMapper.mapToOpenStatus(result.value?.member))
                }

                is com.github.kittinunf.result.Result.Failure -> {
                    // The API's HsNetworkException is passed through unchanged.
                    Result.failure(result.error)
                }
            }
        } catch (e: HsNetworkException) {
            Result.failure(e)
        }

    }

    /**
     * Answers from HSAccountManager by the exchange's code, not from the stored raw values or a
     * fresh request.
     */
    override fun isOpenAccount(exchangeType: ExchangeType): Boolean {
        return HSAccountManager.isExchangeOpen(exchangeType.code)
    }

    /**
     * The region can be null, as it is for the crypto, futures and Hong Kong stock entries stored
     * below.
     */
    override fun isOpenAccount(statusType: StatusType, region: Region?): Boolean {
        return HSAccountManager.isOpenAccount(statusType, region)
    }

    /**
     * Each raw setter returns early on null, so a field missing from a response keeps the
     * previously stored value instead of clearing it.
     */
    override fun setHkStockRawStatus(rawValue: String?) {
        //港股状态保存在 FUND_ACCOUNT 下
        if (rawValue == null) return
        HSAccountManager.setStatus(StatusType.FUND_ACCOUNT, rawValue, null)
    }

    override fun setUsStockRawStatus(rawValue: String?) {
        if (rawValue == null) return
        HSAccountManager.setStatus(StatusType.STOCK, rawValue, Region.US)
    }

    override fun setAStockRawStatus(rawValue: String?) {
        if (rawValue == null) return
        HSAccountManager.setStatus(StatusType.STOCK, rawValue, Region.AGT)
    }

    override fun setCryptoRawStatus(rawValue: String?) {
        if (rawValue == null) return
        HSAccountManager.setStatus(StatusType.CRYPTO, rawValue, null)
    }

    override fun setFundUsdRawStatus(rawValue: String?) {
        if (rawValue == null) return
        HSAccountManager.setStatus(StatusType.FUND, rawValue, Region.US)
    }

    override fun setBondUsdRawStatus(rawValue: String?) {
        if (rawValue == null) return
        HSAccountManager.setStatus(StatusType.BOND, rawValue, Region.US)
    }

    override fun setBondHkdRawStatus(rawValue: String?) {
        if (rawValue == null) return
        HSAccountManager.setStatus(StatusType.BOND, rawValue, Region.HK)
    }

    override fun setFuturesRawStatus(rawValue: String?) {
        if (rawValue == null) return
        HSAccountManager.setStatus(StatusType.FUTURES, rawValue, null)
    }

    /**
     * Unlike the other setters, there is no null check here; null is handed to HSAccountManager as
     * is.
     */
    override fun setAllMarketFundAccountList(allMarketFundAccountList: String?) {
        HSAccountManager.updateAllMarketFundAccounts(allMarketFundAccountList)
    }

    /**
     * Fund HKD shares StatusType.FUND with fund USD and is told apart only by Region.HK versus
     * Region.US.
     */
    override fun setFundHkdRawStatus(rawValue: String?) {
        if (rawValue == null) return
        HSAccountManager.setStatus(StatusType.FUND, rawValue, Region.HK)
    }

    /**
     * Storage is read again on each access, with nothing cached. The mapper's AC_OPENED fallback
     * has no counterpart here, so only the stored fund-account value is parsed.
     */
    override val localHkStockOpenStatus: OpenStatusEnum get() {
        return OpenStatusEnum.fromFundAccountStatusValue(
            HSAccountManager.getStatus(StatusType.FUND_ACCOUNT, null)
        )
    }

    override val localUsStockOpenStatus: OpenStatusEnum get() {
        return OpenStatusEnum.fromMemberStatusValue(
            HSAccountManager.getStatus(StatusType.STOCK, Region.US)
        )
    }

    override val localAStockOpenStatus: OpenStatusEnum get() {
        return OpenStatusEnum.fromMemberStatusValue(
            HSAccountManager.getStatus(StatusType.STOCK, Region.AGT)
        )
    }

    override val localCryptoOpenStatus: OpenStatusEnum get() {
        return OpenStatusEnum.fromMemberStatusValue(
            HSAccountManager.getStatus(StatusType.CRYPTO, null)
        )
    }

    override val localFundUSDOpenStatus: OpenStatusEnum get() {
        return OpenStatusEnum.fromMemberStatusValue(
            HSAccountManager.getStatus(StatusType.FUND, Region.US)
        )
    }

    override val localFundHKDOpenStatus: OpenStatusEnum get() {
        return OpenStatusEnum.fromMemberStatusValue(
            HSAccountManager.getStatus(StatusType.FUND, Region.HK)
        )
    }

    /**
     * Bond values are stored as the flag integer's text, so toIntOrNull restores the number before
     * parsing. For example, "1" becomes 1, but a non-numeric string such as "abc" becomes null.
     */
    override val localBondUSDOpenStatus: OpenStatusEnum get() {
        return OpenStatusEnum.fromFlagStatusValue(
            HSAccountManager.getStatus(StatusType.BOND, Region.US).toIntOrNull()
        )
    }

    /**
     * Same conversion as the USD bond getter, but read under Region.HK.
     */
    override val localBondHKDOpenStatus: OpenStatusEnum get() {
        return OpenStatusEnum.fromFlagStatusValue(
            HSAccountManager.getStatus(StatusType.BOND, Region.HK).toIntOrNull()
        )
    }

    /**
     * Futures is stored with no region, which matches setFuturesRawStatus.
     */
    override val localFuturesOpenStatus: OpenStatusEnum get() {
        return OpenStatusEnum.fromMemberStatusValue(
            HSAccountManager.getStatus(StatusType.FUTURES, null)
        )
    }
}
