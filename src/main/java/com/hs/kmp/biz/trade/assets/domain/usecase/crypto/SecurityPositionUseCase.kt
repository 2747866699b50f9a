/*
 * Loads security positions per exchange type, fills in missing data types, merges yesterday's
 * market-value figures into positions and can drop zero-quantity rows. getPositionList fetches a
 * map keyed by exchange type, turns each DTO into a SecurityPosition through toSecurityPosition,
 * then runs a second pass over the successful result. copyFromYesterdayPositionMVMap and
 * filterZeroPositionIfNeed take lists already built by getPositionList and return new values
 * without changing their inputs. The optional toggle passed to the constructor decides whether
 * zero-quantity rows are kept.
 */
package com.hs.kmp.biz.trade.assets.domain.usecase.crypto

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.github.kittinunf.result.map
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.constant.US
import com.hs.kmp.biz.trade.assets.data.mapper.toDomain
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.PositionDto
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityPosition
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityYesterdayPositionMV
import com.hs.kmp.biz.trade.assets.domain.repository.AccountInfoRepository
import com.hs.kmp.biz.trade.assets.domain.repository.AssetRepository
import com.hs.kmp.biz.trade.assets.domain.repository.PositionQuoteRepository
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.util.SecurityTypeChecker
import com.hs.kmp.biz.util.isCryptoHbl
import com.hs.kmp.datacenter.HsNetworkException
import app.panel.PanelStateToggle

/**
 * cacheAndPrefRepository defaults to null, and while it is null every call to
 * filterZeroPositionIfNeed returns its input unchanged.
 */
class SecurityPositionUseCase(
    private val assetRepository: AssetRepository,
    private val accountInfoRepository: AccountInfoRepository,
    private val positionQuoteRepository: PositionQuoteRepository,
    private val cacheAndPrefRepository: PanelStateToggle? = null,
) {
    /**
     * 是否跳過零部位過濾
     * 未提供設定或開關開啟時不過濾，僅開關關閉時才會過濾
     */
    private fun shouldSkipZeroFilter(): Boolean {
        // With no toggle, null != false is true, so filtering is skipped; isSelected() returning
        // true also skips it, and only false turns it on.
        return cacheAndPrefRepository?.isSelected() != false
    }

    /**
     * Rewrites the list under one exchangeType key; if positionMap has no list for that key, or a
     * non-crypto key has no yesterday list, the original map is returned as is.
     */
    fun copyFromYesterdayPositionMVMap(
        positionMap: Map<String, List<SecurityPosition>>,
        exchangeType: String,
        showTodayPL: Boolean,
        yesterdayPositionMVMap: Map<String, List<SecurityYesterdayPositionMV>>,
    ): Map<String, List<SecurityPosition>> {
        // Crypto lists always get showTodayPL = true, whatever the showTodayPL argument says.
        val updatedList =
            if (isCryptoHbl(exchangeType)) {
                // Crypto 不套用昨日市值資料，直接沿用原始 positionMap 資料。
                positionMap[exchangeType]?.map { position ->
                    position.copy(showTodayPL = true)
                }
            } else {
                yesterdayPositionMVMap[exchangeType]?.let {
                    // Each position takes the first yesterday entry whose code matches; later
                    // duplicates with the same code are ignored.
                    positionMap[exchangeType]?.map { position ->
                        val yesterdayPositionMarket =
                            it.firstOrNull { item ->
                                val fullCode =
                                    if (position.fromStockCode.isNullOrEmpty()) {
                                        // A null or empty fromStockCode falls back to stockCode
                                        // for matching.
                                        position.stockCode
                                    } else {
                                        position.fromStockCode
                                    }
                                // Both sides go through stripExchangeSuffix before comparing, so a
                                // code with a suffix and the same code without it are treated as
                                // equal.
                                MarketTypeChecker.stripExchangeSuffix(item.stockCode) ==
                                    MarketTypeChecker.stripExchangeSuffix(
                                        fullCode,
                                    )
                            }

                        // A position with no matching yesterday entry gets "0" for all six
                        // yesterday fields, not null.
                        val marketValue = yesterdayPositionMarket?.marketValue ?: "0"
                        val adjustMarketValue = yesterdayPositionMarket?.adjustMarketValue ?: "0"
                        val totalBuyAmount = yesterdayPositionMarket?.totalBuyAmount ?: "0"
                        val shortTotalBuyAmount = yesterdayPositionMarket?.shortTotalBuyAmount ?: "0"
                        val totalSellAmount = yesterdayPositionMarket?.totalSellAmount ?: "0"
                        val shortTotalSellAmount = yesterdayPositionMarket?.shortTotalSellAmount ?: "0"

                        position.copy(
                            showTodayPL = showTodayPL,
                            yesterdayMarketValue = marketValue,
                            yesterdayAdjustMarketValue = adjustMarketValue,
                            yesterdayTotalBuyAmount = totalBuyAmount,
                            yesterdayShortTotalBuyAmount = shortTotalBuyAmount,
                            yesterdayTotalSellAmount = totalSellAmount,
                            yesterdayShortTotalSellAmount = shortTotalSellAmount,
                        )
                    }
                } ?: return positionMap
            } ?: return positionMap

        // The new map holds the same lists for every other key; only exchangeType is replaced.
        val mutableMap = positionMap.toMutableMap()
        mutableMap[exchangeType] = updatedList
        return mutableMap
    }

    /**
     * 開關關閉時過濾持有部位為零的部位
     */
    fun filterZeroPositionIfNeed(securityPositions: List<SecurityPosition>): List<SecurityPosition> {
        if (shouldSkipZeroFilter()) return securityPositions
        // Rows are dropped only when the parsed quantity equals exactly 0.0.
        return securityPositions.filter { StringParsers.toDouble(it.positionQuantity) != 0.0 }
    }

    suspend fun getPositionList(
        exchangeTypes: List<String>,
        currencyCode: String?,
    ): Result<Map<String, List<SecurityPosition>>, HsNetworkException> {
        // The exchange and account parameters are both built from the same exchangeTypes and
        // accountInfoRepository, so they describe the same set of exchanges.
        val exchanges = createExchangeTypeParam(accountInfoRepository, exchangeTypes)
        val account = createAccountParam(accountInfoRepository, exchangeTypes)
        var result: Result<Map<String, List<SecurityPosition>>, HsNetworkException> =
            assetRepository.getPositionList(exchanges, account, currencyCode).map { response ->
                val result =
                    mutableMapOf<String, List<SecurityPosition>>()
                // Each response key keeps its name; its holdsList becomes the position list
                // through toSecurityPosition.
                response.forEach { (key, value) ->
                    result[key] =
                        value.holdsList.map { positionDto ->
                            positionDto.toSecurityPosition()
                        }
                }
                result
            }
        // A failed result skips the dataType pass and is returned unchanged at the end.
        if (result.isSuccess()) {
            val response = (result as Result.Success).value
            val positionMap = response.toMutableMap()
            response.forEach { (key, value) ->
                positionMap[key] =
                    value.map {
                        // Only positions whose dataType is null or blank are changed; a non-blank
                        // value from the server is kept.
                        if (it.dataType.isNullOrBlank()) {
                            val dataType =
                                if (SecurityTypeChecker.isSecurityTypeOptionUs(
                                        StringParsers.parseLong(it.securityType),
                                    )
                                ) {
                                    // 處理美股選擇權
                                    US.OPTION_US.dataType
                                } else {
                                    // If urlRewriter is null, the position's dataType stays null;
                                    // a null stockCode is passed as an empty string.
                                    ApplicationConfig.urlRewriter?.invoke(it.stockCode ?: "")
                                }
                            it.copy(dataType = dataType)
                        } else {
                            it
                        }
                    }
            }
            // The result is replaced by a new success that holds the map with the dataType values
            // filled in.
            result = Result.success(positionMap)
        }
        return result
    }

    /**
     * Copies DTO fields into a SecurityPosition. Five buy and sell amounts plus adjustMarketValue
     * default to "0" when null. currentAmount becomes positionQuantity and moneyType becomes
     * currencyCode. Every other field is copied as is, which can include null.
     */
    private fun PositionDto.toSecurityPosition(): SecurityPosition {
        val stockName = this.stockName
        val stockCode = this.stockCode
        val securityType = this.securityType
        val dataType = this.dataType
        val exchangeType = this.exchangeType
        val currentAmount = this.currentAmount
        val costPrice = this.costPrice
        val positionStatus = this.positionStatus
        val contractSize = this.contractSize
        val incomeBalance = this.incomeBalance
        val adjustMarketValue = this.adjustMarketValue ?: "0"
        val totalBuyAmount = this.totalBuyAmount ?: "0"
        val shortTotalBuyAmount = this.shortTotalBuyAmount ?: "0"
        val totalSellAmount = this.totalSellAmount ?: "0"
        val shortTotalSellAmount = this.shortTotalSellAmount ?: "0"
        val fromStockCode = this.fromStockCode
        val replaceTodayProfit = this.replaceTodayProfit
        // A null holdingTag stays null; it is not turned into an empty list.
        val holdingTags = this.holdingTag?.map { it.toDomain() }
        val moneyType = this.moneyType
        val realBuyBalance = this.realBuyBalance
        val realSellBalance = this.realSellBalance
        val beginAmount = this.beginAmount
        // Runs before getPositionList fills in blank dataType values, so the lookup sees the raw
        // DTO dataType, which may be null or blank.
        val isQuoteAvailable = positionQuoteRepository.isQuoteAvailable(this.stockCode, this.dataType)

        return SecurityPosition(
            stockName = stockName,
            stockCode = stockCode,
            securityType = securityType,
            dataType = dataType,
            exchangeType = exchangeType,
            positionQuantity = currentAmount,
            costPrice = costPrice,
            positionStatus = positionStatus,
            contractSize = contractSize,
            incomeBalance = incomeBalance,
            adjustMarketValue = adjustMarketValue,
            totalBuyAmount = totalBuyAmount,
            shortTotalBuyAmount = shortTotalBuyAmount,
            totalSellAmount = totalSellAmount,
            shortTotalSellAmount = shortTotalSellAmount,
            fromStockCode = fromStockCode,
            replaceTodayProfit = replaceTodayProfit,
            holdingTag = holdingTags,
            currencyCode = moneyType,
            realBuyBalance = realBuyBalance,
            realSellBalance = realSellBalance,
            beginAmount = beginAmount,
            isNightMarket = isQuoteAvailable,
        )
    }
}
