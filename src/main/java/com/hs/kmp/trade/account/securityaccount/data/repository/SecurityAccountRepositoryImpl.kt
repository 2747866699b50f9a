/*
 * Fetches securities-account data through SecurityAccountApi, maps the DTOs to domain models and
 * returns them wrapped in Result. The home-page call keeps state. A response fetched with
 * isNeedBasicInfo true has its holding quotes cached in quotes. Later responses without basic info
 * are filled in from that cache, and the cache also supplies the parent-code pairs sent with each
 * home-page request. The purchase-power flag is saved to cacheAndPrefRepository before mapping,
 * and the mappers read it back as the margin flag. The other three queries neither read nor change
 * quotes.
 */
package com.hs.kmp.trade.account.securityaccount.data.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.securityaccount.data.remote.api.SecurityAccountApi
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.SecurityAccountDataDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.StockQuotesDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.mapper.toDomain
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.mapper.toSecurityAccountInfo
import com.hs.kmp.trade.account.securityaccount.domain.accountinfo.model.SecurityAccountInfo
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.MarginData
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.SecurityAssetAndPosition
import com.hs.kmp.trade.account.securityaccount.domain.repository.CacheAndPrefRepository
import com.hs.kmp.trade.account.securityaccount.domain.repository.SecurityAccountRepository
import com.hs.kmp.trade.account.securityaccount.domain.risklevel.model.StockPreCloseQuantity

/**
 * 证券账户首页数据仓库实现
 */
class SecurityAccountRepositoryImpl(
    private val cacheAndPrefRepository: CacheAndPrefRepository
) : SecurityAccountRepository {

    /**
     * Holding quotes from the last home-page response that was fetched with isNeedBasicInfo true.
     * It is null until then, is replaced only by such a response, and is never cleared here.
     */
    private var quotes: List<StockQuotesDto>? = null

    /**
     * A null flag leaves the stored preference and the callback untouched. A flag of 1 enables
     * sub-market asset display and any other value disables it. The raw flag goes to the
     * ApplicationConfig callback only when that callback is set.
     */
    private fun handlePurchasePowerFlag(purchasePowerFlag: Int?) {
        purchasePowerFlag?.let { flag ->
            cacheAndPrefRepository.setDisplaySubMarketAssetValueEnabled(flag == 1)
            ApplicationConfig.getIsSupportODDEnable()?.invoke(flag)
        }
    }

    /**
     * 合并持仓股票的基础信息
     * 当基础信息缓存可用且请求不强制返回基础信息时，用缓存中的基础信息补全持仓行情
     */
    private fun mergeQuotesWithBasicInfo(
        dto: SecurityAccountDataDto,
        isNeedBasicInfo: Boolean?
    ): SecurityAccountDataDto {
        val holdingQuotes = dto.quotes
        // A null or empty quote list returns the DTO unchanged and does not overwrite the cache.
        if (holdingQuotes.isNullOrEmpty()) {
            return dto
        }

        // A response fetched with basic info becomes the new cache as it is. A null or false value
        // falls through to merging.
        if (isNeedBasicInfo == true) {
            quotes = holdingQuotes
            return dto
        }

        // Each holding takes its eleven basic fields from the first cached quote with the same
        // securityCode, and its other fields stay fresh. For example, a cached A with lotSize 100
        // gives the new holding A that lotSize. With no match or no cache, the holding is kept as
        // it is.
        val mergedQuotes = holdingQuotes.map { holding ->
            quotes?.firstOrNull { it.securityCode == holding.securityCode }?.let { basic ->
                holding.copy(
                    securityName = basic.securityName,
                    parentCode = basic.parentCode,
                    hqParentCode = basic.hqParentCode,
                    expireDate = basic.expireDate,
                    hsgtFlag = basic.hsgtFlag,
                    lastTradeDate = basic.lastTradeDate,
                    settlementDateType = basic.settlementDateType,
                    status = basic.status,
                    lotSize = basic.lotSize,
                    residualValue = basic.residualValue,
                    tickSize = basic.tickSize
                )
            } ?: holding
        }
        return dto.copy(quotes = mergedQuotes)
    }

    /**
     * 从缓存的证券代码中构建 parentCode 关联对列表
     *
     * 查找缓存(quotes)股票, 查其 securityCode == parentCode 的股票,
     * 取该母票的 securityCode 和 dataType
     */
    private fun buildParentCodeMaps(): List<Map<String, String>>? {
        // Without a cache, null is sent to the API.
        val quotes = this.quotes ?: return null
        return quotes.mapNotNull { stock ->
            val parentCode = stock.parentCode
            // Stocks whose parentCode is null or blank yield no pair.
            if (parentCode.isNullOrBlank()) {
                return@mapNotNull null
            }

            // A pair is produced only when the parent itself is cached, and missing fields become
            // empty strings. distinct collapses repeats, so two children of parent X give one map
            // for X.
            quotes.firstOrNull { it.securityCode == parentCode }?.let { parentStock ->
                mapOf(
                    "securityCode" to (parentStock.securityCode.orEmpty()),
                    "dataType" to (parentStock.dataType.orEmpty())
                )
            }
        }.distinct()
    }

    override suspend fun getAccountHomePage(
        businessType: String,
        fundAccount: String?,
        exchangeType: String?,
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
    ): Result<SecurityAssetAndPosition, HsNetworkException> {
        // This is read before the request, so the first call sends null; this call's response may
        // refresh the cache afterwards.
        val parentCodeMaps = buildParentCodeMaps()
        val securityCostPriceType = cacheAndPrefRepository.getUserSecurityCostPriceType()
        when (
            val result = SecurityAccountApi.queryHoldingAndMarketValueMulti(
                businessType,
                fundAccount,
                targetCurrencyType,
                exchangeType,
                isNeedBasicInfo,
                needHoldingQuotes,
                needHoldingDetail,
                needShortBuyPower,
                needControlAccount,
                isNeedStatistic,
                forceRefresh,
                enableServiceDegrade,
                parentCodeMaps,
                needHoldingCount,
                securityCostPriceType,
                bizTypes
            )
        ) {
            is Result.Success -> {
                val mergedDto = mergeQuotesWithBasicInfo(result.value, isNeedBasicInfo)
                handlePurchasePowerFlag(mergedDto.securitiesStatistics?.purchasePowerFlag)
                return Result.success(
                    mergedDto.toDomain(
                        accountId = fundAccount.orEmpty(),
                        isMarginAccount = cacheAndPrefRepository.isDisplaySubMarketAssetValueEnabled(),
                        targetCurrencyType = targetCurrencyType
                    )
                )
            }

            is Result.Failure -> return Result.failure(result.error)
        }
    }

    override suspend fun getAccountInfoPage(
        fundAccount: String,
        forceRefresh: Boolean,
        targetCurrencyType: String
    ): Result<SecurityAccountInfo, HsNetworkException> {
        // By the argument order used in getAccountHomePage, this asks for no exchange filter,
        // basic info, holding quotes, holding detail, short buy power, service degrade or parent
        // codes, but does ask for control account and statistics.
        val accountType = AccountType.SECURITY.code
        val securityCostPriceType = cacheAndPrefRepository.getUserSecurityCostPriceType()
        // This call skips the cache and handlePurchasePowerFlag, so the margin flag passed to the
        // mapper is whatever the last home-page load stored.
        val result = SecurityAccountApi.queryHoldingAndMarketValueMulti(
            accountType,
            fundAccount,
            targetCurrencyType,
            null,
            null,
            null,
            false,
            false,
            true,
            true,
            forceRefresh,
            false,
            null,
            null,
            securityCostPriceType
        )
        // Only the result handling and mapping sit in this try, so an HsNetworkException thrown
        // while mapping is returned as a failure.
        try {
            when (result) {
                is Result.Success -> {
                    val accountInfo = result.value.toSecurityAccountInfo(
                        accountId = fundAccount,
                        isMarginAccount = cacheAndPrefRepository.isDisplaySubMarketAssetValueEnabled(),
                        targetCurrencyCode = targetCurrencyType
                    )
                    return Result.success(accountInfo)
                }

                is Result.Failure -> return Result.failure(result.error)
            }
        } catch (e: HsNetworkException) {
            return Result.failure(e)
        }
    }

    override suspend fun getMarginData(
        securityCodes: String
    ): Result<List<MarginData>, HsNetworkException> {
        // securityCodes is passed through as one string. On success, each DTO is mapped in order.
        val result = SecurityAccountApi.queryMarginData(securityCodes)
        try {
            when (result) {
                is Result.Success -> return Result.success(result.value.map { it.toDomain() })
                is Result.Failure -> return Result.failure(result.error)
            }
        } catch (e: HsNetworkException) {
            return Result.failure(e)
        }
    }

    override suspend fun getPreCloseQuantityList(
        currencyType: String,
        marginCall: String?
    ): Result<List<StockPreCloseQuantity>, HsNetworkException> {
        // This follows the same pattern as getMarginData, and marginCall may be null.
        val result = SecurityAccountApi.queryPreCloseQuantityList(
            currencyType,
            marginCall
        )
        try {
            when (result) {
                is Result.Success -> return Result.success(result.value.map { it.toDomain() })
                is Result.Failure -> return Result.failure(result.error)
            }
        } catch (e: HsNetworkException) {
            return Result.failure(e)
        }
    }
}
