/*
 * Loads the security account's assets and positions for two screens through one private pipeline.
 * Both public methods only fix a set of request flags and hand them to getAssetAndPositions. That
 * method checks that the fund account is opened and then calls getAccountHomePage on
 * SecurityAccountRepository, always with the security business type and the combined
 * normal-and-option biz types. It then runs StockPositionEnricher over the Hong Kong, US and
 * A-share market data. A failed account check or repository call comes back as a Result failure,
 * and only a success value is enriched.
 */
package com.hs.kmp.trade.account.securityaccount.domain.asset.usecase

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.biz.trade.TradeQueryBizTypes
import com.hs.kmp.biz.trade.assets.domain.repository.PositionQuoteRepository
import com.hs.kmp.biz.util.buildCustomNetworkException
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.SecurityAssetAndPosition
import com.hs.kmp.trade.account.securityaccount.domain.repository.AccountInfoRepository
import com.hs.kmp.trade.account.securityaccount.domain.repository.SecurityAccountRepository

class SecurityAccountAssetUseCase(
    private val assetRepository: SecurityAccountRepository,
    private val accountInfoRepository: AccountInfoRepository,
    private val positionQuoteRepository: PositionQuoteRepository,
    private val positionEnricher: StockPositionEnricher,
) {

    /**
     * Shared pipeline: account check → repository call (with full arg list) → enrich positions
     * of each market.
     */
    @Suppress("LongParameterList")
    private suspend fun getAssetAndPositions(
        fundAccount: String?,
        exchangeType: String?,
        isNeedBasicInfo: Boolean?,
        needHoldingQuotes: Boolean?,
        needHoldingDetail: Boolean?,
        needShortBuyPower: Boolean?,
        needControlAccount: Boolean?,
        needStatistic: Boolean?,
        forceRefresh: Boolean?,
        enableServiceDegrade: Boolean,
        targetCurrencyType: String,
        needHoldingCount: Boolean?,
    ): Result<SecurityAssetAndPosition, HsNetworkException> {
        // The account check runs before any network call, so an unopened fund account fails at
        // once with a custom network exception and the repository is never called.
        if (!isFundAccountOpened()) {
            return Result.failure(buildCustomNetworkException("未开户"))
        }
        // The caller's flags pass through unchanged, but businessType and bizTypes are fixed here,
        // so neither public method can ask for another account type or business scope. map touches
        // only a success: each of the three markets is replaced by its enriched copy, and a
        // failure passes through as it is.
        return assetRepository.getAccountHomePage(
            businessType = AccountType.SECURITY.code,
            fundAccount = fundAccount,
            exchangeType = exchangeType,
            targetCurrencyType = targetCurrencyType,
            isNeedBasicInfo = isNeedBasicInfo,
            needHoldingQuotes = needHoldingQuotes,
            needHoldingDetail = needHoldingDetail,
            needShortBuyPower = needShortBuyPower,
            needControlAccount = needControlAccount,
            isNeedStatistic = needStatistic,
            forceRefresh = forceRefresh,
            enableServiceDegrade = enableServiceDegrade,
            needHoldingCount = needHoldingCount,
            bizTypes = TradeQueryBizTypes.NORMAL_AND_OPTION_COMBINE,
        ).map { asset ->
            asset.copy(
                hkMarket = positionEnricher.enrich(asset.hkMarket),
                usMarket = positionEnricher.enrich(asset.usMarket),
                aShareMarket = positionEnricher.enrich(asset.aShareMarket),
            )
        }
    }

    /**
     * Asks for the fund-account status with null as the second argument;
     * SecurityStockPositionListUseCase makes the same call before its own query.
     */
    private fun isFundAccountOpened(): Boolean =
        accountInfoRepository.isOpenAccount(StatusType.FUND_ACCOUNT, null)

    /**
     * 加载证券账户资产及持仓数据
     */
    suspend fun getAccountHomePageData(
        fundAccount: String,
        exchangeType: String,
        isNeedBasicInfo: Boolean?,
        forceRefresh: Boolean?,
        enableServiceDegrade: Boolean,
        targetMoneyType: String,
    ): Result<SecurityAssetAndPosition, HsNetworkException> {
        // Home-page variant: it requests quotes, holding detail, control-account data, statistics
        // and holding count, but never short buy power, and the caller chooses the exchange and
        // whether service degrade is allowed.
        return getAssetAndPositions(
            fundAccount = fundAccount,
            exchangeType = exchangeType,
            isNeedBasicInfo = isNeedBasicInfo,
            needHoldingQuotes = true,
            needHoldingDetail = true,
            needShortBuyPower = false,
            needControlAccount = true,
            needStatistic = true,
            forceRefresh = forceRefresh,
            enableServiceDegrade = enableServiceDegrade,
            targetCurrencyType = targetMoneyType,
            needHoldingCount = true,
        )
    }

    /**
     * Loads asset and position data for the order placement page.
     */
    suspend fun getPlaceOrderPageData(
        fundAccount: String?,
        isNeedBasicInfo: Boolean?,
        forceRefresh: Boolean?,
        targetCurrencyType: String,
    ): Result<SecurityAssetAndPosition, HsNetworkException> {
        // Order-page variant: unlike the home page, exchangeType is null, control-account data is
        // not requested and service degrade is always off; the fund account may also be null here.
        return getAssetAndPositions(
            fundAccount = fundAccount,
            exchangeType = null,
            isNeedBasicInfo = isNeedBasicInfo,
            needHoldingQuotes = true,
            needHoldingDetail = true,
            needShortBuyPower = false,
            needControlAccount = false,
            needStatistic = true,
            forceRefresh = forceRefresh,
            enableServiceDegrade = false,
            targetCurrencyType = targetCurrencyType,
            needHoldingCount = true,
        )
    }
}
