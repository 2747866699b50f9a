/*
 * Reads and writes per-account-type opening statuses and account numbers on
 * HSUserManager.currentUser. It judges whether an account is open by comparing the stored status
 * string with the one openedStatusMap lists for that type. getStatus and setStatus dispatch on
 * StatusType and then on Region to private helpers; a type and region pair with no helper reads as
 * an empty string and ignores writes. isOpenAccount, isUsMarginOpen and isExchangeOpen all build
 * on getStatus. Writes that change the user end by assigning currentUser back to itself, and reads
 * with no current user give false, null or an empty string.
 */
package com.hs.kmp.biz.login_vb

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.StatusType.BOND
import com.hs.kmp.biz.login_vb.StatusType.CRYPTO
import com.hs.kmp.biz.login_vb.StatusType.FUND
import com.hs.kmp.biz.login_vb.StatusType.FUND_ACCOUNT
import com.hs.kmp.biz.login_vb.StatusType.FUTURES
import com.hs.kmp.biz.login_vb.StatusType.MARGIN
import com.hs.kmp.biz.login_vb.StatusType.STOCK
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

object HSAccountManager {

    /**
     * Status string that counts as opened for each StatusType. The codes differ by type (MARGIN is
     * opened at "1" but STOCK at "2"), so callers compare against this map rather than one shared
     * value.
     */
    val openedStatusMap: Map<StatusType, String> = mapOf(
        FUND_ACCOUNT to "6",
        STOCK to "2",
        MARGIN to "1",
        FUND to "2",
        BOND to "1",
        FUTURES to "2",
        CRYPTO to "2",
    )

    /**
     * 是否开户
     */
    @Deprecated("请使用[isOpenAccount(exchangeType: String?)],这里的分类太乱了")
    fun isOpenAccount(
        statusType: StatusType = FUND_ACCOUNT,
        region: Region? = null
    ): Boolean {
        // getStatus turns a missing status into an empty string, and no map value is empty, so an
        // unknown type, region or user yields false. For example, FUND with Region.HK is open only
        // when the HK fund status equals "2".
        val status = getStatus(statusType, region)
        return status?.let {
            openedStatusMap[statusType] == status
        } ?: false
    }

    /**
     * Delegates to the current user; with no user the null result is logged as such and reported
     * as false.
     */
    fun isOpenSecuritiesAccount(accountId: String, scopeType: SecuritiesScopeType): Boolean {
        val isOpenAccount = HSUserManager.currentUser?.isOpenSecuritiesAccount(
            accountId = accountId,
            scopeType = scopeType
        )
        HSKLog.d("isOpenSecuritiesAccount", "isOpenAccount: $isOpenAccount")
        return isOpenAccount ?:false
    }

    /** The member data carries no block-trade flag, so no user counts as one. */
    fun isBlockTradeUser(): Boolean = false

    /**
     * True only when the US margin status is exactly "1"; margin status for other regions is not
     * consulted.
     */
    fun isUsMarginOpen(): Boolean {
        val marginStatus = getStatus(StatusType.MARGIN, Region.US)
        return marginStatus == openedStatusMap[StatusType.MARGIN]
    }

    /**
     * 各种账户开户状态值的定义都不一致，应该封装一层，对外提供统一的一套开户状态值
     */
    @Deprecated(
        message = "废弃，原因：1.账户类型区分不标注，融资都不是账户类型；2.各种账户开户状态值的定义都不一致，应该封装一层，对外提供统一的一套开户状态值",
    )
    /**
     * Dispatches by type and then by region. Regions a helper does not list, including null, read
     * as null and come back as an empty string; for example, STOCK with Region.HK returns an empty
     * string.
     */
    fun getStatus(
        statusType: StatusType,
        region: Region?
    ): String {
        val status = when (statusType) {
            FUND_ACCOUNT -> {
                HSUserManager.currentUser?.getStatus()
            }

            STOCK -> {
                getStockStatus(region)
            }

            MARGIN -> {
                getMarginStatus(region)
            }

            FUND -> {
                getFundStatus(region)
            }

            BOND -> {
                getBondStatus(region)
            }

            FUTURES -> {
                getFuturesStatus(region)
            }

            CRYPTO -> {
                getCryptoStatus(region)
            }
        }

        return status ?: ""
    }

    private fun getFundStatus(
        region: Region?
    ) = when (region) {
        Region.US -> HSUserManager.currentUser?.getUsFundAccStatus()
        Region.HK -> HSUserManager.currentUser?.getHkFundAccStatus()
        Region.CNY -> HSUserManager.currentUser?.getCnyFundAccStatus()
        else -> null
    }

    private fun getStockStatus(
        region: Region?
    ) = when (region) {
        Region.US -> HSUserManager.currentUser?.getUsStockStatus()
        Region.AGT -> HSUserManager.currentUser?.getAgtStockStatus()
        else -> null
    }

    private fun getMarginStatus(
        region: Region?
    ) = when (region) {
        Region.US -> HSUserManager.currentUser?.getUsMarginStatus()
        Region.AGT -> HSUserManager.currentUser?.getAgtMarginStatus()
        Region.HK -> HSUserManager.currentUser?.getHkMarginStatus()
        else -> null
    }

    private fun getBondStatus(
        region: Region?
    ) = when (region) {
        Region.US -> HSUserManager.currentUser?.getFlags()?.AC_OPENED_BOND_USD?.toString()
        Region.HK -> HSUserManager.currentUser?.getFlags()?.AC_OPENED_BOND_HKD?.toString()
        else -> null
    }

    /**
     * Futures and crypto statuses are held once per user, so the region argument is ignored here
     * and in their setters.
     */
    private fun getFuturesStatus(
        region: Region?
    ) = HSUserManager.currentUser?.getHkFuturesStockStatus()

    private fun getCryptoStatus(
        region: Region?
    ) = HSUserManager.currentUser?.getCryptoStatus()

    /**
     * 更新账户开户状态
     */
    fun setStatus(
        statusType: StatusType,
        value: String?,
        region: Region? = null
    ) {
        // A null value leaves every status unchanged and skips the reassignment below.
        value ?: return

        when (statusType) {
            FUND_ACCOUNT -> {
                HSUserManager.currentUser?.setStatus(value)
            }

            STOCK -> {
                setStockStatus(region, value)
            }

            MARGIN -> {
                setMarginStatus(region, value)
            }

            FUND -> {
                setFundStatus(region, value)
            }

            BOND -> {
                setBondStatus(region, value)
            }

            FUTURES -> {
                setFuturesStatus(region, value)
            }

            CRYPTO -> {
                setCryptoStatus(region, value)
            }
        }
        // Assigning currentUser to itself routes the changed user back through the property's
        // setter, so whatever that assignment triggers also sees the new status. It runs even when
        // the type and region matched no helper.
        HSUserManager.let { hsUserManager ->
            hsUserManager.currentUser = hsUserManager.currentUser
        }
    }

    private fun setFundStatus(
        region: Region?,
        value: String
    ) {
        when (region) {
            Region.US -> HSUserManager.currentUser?.setUsFundAccStatus(value)
            Region.HK -> HSUserManager.currentUser?.setHkFundAccStatus(value)
            Region.CNY -> HSUserManager.currentUser?.setCnyFundAccStatus(value)
            else -> {}
        }
    }

    private fun setStockStatus(
        region: Region?,
        value: String
    ) {
        when (region) {
            Region.US -> HSUserManager.currentUser?.setUsStockStatus(value)
            Region.AGT -> HSUserManager.currentUser?.setAgtStockStatus(value)
            else -> {}
        }
    }

    private fun setMarginStatus(
        region: Region?,
        value: String
    ) {
        when (region) {
            Region.US -> HSUserManager.currentUser?.setUsMarginStatus(value)
            Region.AGT -> HSUserManager.currentUser?.setAgtMarginStatus(value)
            Region.HK -> HSUserManager.currentUser?.setHkMarginStatus(value)
            else -> {}
        }
    }

    private fun setBondStatus(
        region: Region?,
        value: String
    ) {
        when (region) {
            // Only the string "1" marks the bond account opened; any other value, such as "2",
            // clears the flag.
            Region.US -> HSUserManager.currentUser?.getFlags()?.setAcOpenedBondUsd(value == "1")
            Region.HK -> HSUserManager.currentUser?.getFlags()?.setAcOpenedBondHkd(value == "1")
            else -> {}
        }
    }

    private fun setFuturesStatus(
        region: Region?,
        value: String
    ) {
        HSUserManager.currentUser?.setHkFuturesStockStatus(value)
    }

    private fun setCryptoStatus(
        region: Region?,
        value: String
    ) {
        HSUserManager.currentUser?.setCryptoStatus(value)
    }

    fun updateAllMarketFundAccounts(allMarketFundAccountList: String?) {
        // Null input is ignored.
        if (null != allMarketFundAccountList) {
            // A malformed string is logged and treated like a missing list rather than thrown.
            val list = try {
                JsonUtils.decodeFromStringOrThrow(
                    ListSerializer(FundAccount.serializer()).nullable,
                    allMarketFundAccountList
                )
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $allMarketFundAccountList 解码异常", e, JsonUtils.getTag())
                null
            }

            // An empty or undecodable list keeps the existing accounts instead of clearing them.
            if (null == list || list.isEmpty()) {
                return
            }

            HSUserManager.apply {
                // Replaces the whole list, then reassigns currentUser so the change goes through
                // its setter, as setStatus does.
                this.currentUser?.getMember()?.allMarketFundAccountList = list
                this.currentUser = this.currentUser
            }
        }
    }

    /**
     * 注意：这里港美A，期货是用的老的以前的统一客户号。
     * 如果那要新版的个账户资金号，请使用[getAccountList]方法，目前取list里面第一个即可。
     * 为支持一人多户后续请都是用新方法
     */
    @Deprecated("注意：这里港美A，期货是用的老的以前的统一客户号。" +
            "如果那要新版的个账户资金号，请使用[getAccountList]方法，目前取list里面第一个即可。" +
            "为支持一人多户后续请都是用新方法")
    fun getExchangeAccount(exchangeType: ExchangeType?): String? {
        // HK, US, A and FUTURE share the single stock account, and only CRYPTO_HBL looks up by
        // exchange type. Any other type, or null, yields null.
        return when (exchangeType) {
            ExchangeType.HK,
            ExchangeType.US,
            ExchangeType.A,
            ExchangeType.FUTURE -> getStockAccount()

            ExchangeType.CRYPTO_HBL -> getCryptoAccount(exchangeType)
            else -> null
        }
    }

    fun getStockAccount() =
        HSUserManager.currentUser?.getStockAccount()

    fun getCryptoAccount(exchangeType: ExchangeType?): String? {
        return HSUserManager.currentUser?.getCryptoAccount(exchangeType)
    }

    /*
    * 获取交易账号
    * 用于后续的新版资金账户号选择获取 */
    fun getAccountList(exchangeType: ExchangeType?): List<String>? {
        return HSUserManager.currentUser?.getAccountList(exchangeType)
    }

    fun isExchangeOpen(exchangeType: String?): Boolean {
        // Compares the string code with each ExchangeType's code in turn. HK checks the overall
        // account status, FUND and BOND check their HK accounts, and an unmatched or null code
        // gives false. For example, the US code counts as open when the US stock status is "2".
        return when {
            exchangeType == ExchangeType.HK.code -> {
                isOpenAccount(statusType = FUND_ACCOUNT)
            }

            exchangeType == ExchangeType.US.code -> {
                isOpenAccount(statusType = STOCK, region = Region.US)
            }

            exchangeType == ExchangeType.A.code -> {
                isOpenAccount(statusType = STOCK, region = Region.AGT)
            }

            exchangeType == ExchangeType.FUND.code -> {
                isOpenAccount(statusType = FUND, region = Region.HK)
            }

            exchangeType == ExchangeType.BOND.code -> {
                isOpenAccount(statusType = BOND, region = Region.HK)
            }

            exchangeType == ExchangeType.FUTURE.code -> {
                isOpenAccount(statusType = FUTURES)
            }

            exchangeType == ExchangeType.CRYPTO_HBL.code -> {
                isOpenAccount(statusType = CRYPTO)
            }

            else -> {
                false
            }
        }
    }
}
