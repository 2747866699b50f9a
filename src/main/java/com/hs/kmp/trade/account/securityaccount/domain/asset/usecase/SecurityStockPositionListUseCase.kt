/*
 * Returns the stock positions of one market (Hong Kong, US or A-share) for a fund account.
 * getPositionList checks that the fund account is opened and that the exchange is supported. It
 * then fetches the full account home page with HKD as the target currency, picks out the requested
 * market's positions and enriches them. The result also carries the response's quote-request
 * success flag.
 */
package com.hs.kmp.trade.account.securityaccount.domain.asset.usecase

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.biz.util.buildCustomNetworkException
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.securityaccount.domain.repository.AccountInfoRepository
import com.hs.kmp.trade.account.securityaccount.domain.repository.SecurityAccountRepository

internal class SecurityStockPositionListUseCase(
    private val repository: SecurityAccountRepository,
    private val accountInfoRepository: AccountInfoRepository,
    private val positionEnricher: StockPositionEnricher,
) {

    private fun isFundAccountOpened(): Boolean =
        accountInfoRepository.isOpenAccount(StatusType.FUND_ACCOUNT, null)

    /**
     * Only these three exchange codes pass, and they are the same three that the when below maps
     * to a market.
     */
    private fun isSupportedExchange(exchange: String): Boolean =
        exchange == ExchangeType.HK.code ||
            exchange == ExchangeType.US.code ||
            exchange == ExchangeType.A.code

    /**
     * 查询股票持仓列表。
     *
     * 根据交易所类型调用对应的持仓查询：
     *  - 仅支持港股、美股、A 股，其余返回失败
     *  - 通过 getAccountHomePage 获取完整首页数据，再按市场取对应的持仓
     */
    suspend fun getPositionList(
        fundAccount: String,
        exchangeType: String,
        isNeedBasicInfo: Boolean?,
        isNeedStatistic: Boolean?,
        forceRefresh: Boolean,
        bizTypes: List<Int>?
    ): Result<SecurityStockPositionListResult, HsNetworkException> {
        // The checks run in order: an unopened account fails before the exchange is looked at, and
        // neither failure reaches the repository.
        if (isFundAccountOpened().not()) {
            return Result.failure(
                buildCustomNetworkException("未开户")
            )
        }

        if (!isSupportedExchange(exchangeType)) {
            return Result.failure(
                buildCustomNetworkException(
                    "仅支持港股、美股、A股持仓查询"
                )
            )
        }

        // Holding count and control-account data are not requested and service degrade is off;
        // bizTypes is passed through as given, null included.
        val result = repository.getAccountHomePage(
            businessType = AccountType.SECURITY.code,
            fundAccount = fundAccount,
            exchangeType = exchangeType,
            targetCurrencyType = CurrencyType.HKD.code,
            isNeedBasicInfo = isNeedBasicInfo,
            needHoldingQuotes = true,
            needHoldingDetail = true,
            needShortBuyPower = false,
            needControlAccount = false,
            isNeedStatistic = isNeedStatistic,
            forceRefresh = forceRefresh,
            enableServiceDegrade = false,
            needHoldingCount = false,
            bizTypes = bizTypes,
        )
        // A repository failure is returned again with the same error.
        return when (result) {
            is Result.Success -> {
                val position = result.value
                // For the US exchange code, only usMarket positions are kept and the other markets
                // in the response are dropped; the else branch cannot be reached once
                // isSupportedExchange has passed.
                val sourcePositions = when (exchangeType) {
                    ExchangeType.HK.code -> position.hkMarket?.positions
                    ExchangeType.US.code -> position.usMarket?.positions
                    ExchangeType.A.code -> position.aShareMarket?.positions
                    else -> null
                }
                // A missing market or a null enrichment result becomes an empty list, so this
                // branch always returns a success.
                Result.success(
                    SecurityStockPositionListResult(
                        positions = positionEnricher.enrichPositions(sourcePositions).orEmpty(),
                        requestQuoteSuccess = position.requestQuoteSuccess,
                    )
                )
            }
            is Result.Failure -> Result.failure(result.error)
        }
    }
}
