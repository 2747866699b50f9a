/*
 * Loads one market's account assets, holdings and risk-control data from AssetRepository and turns
 * the transfer objects into domain models for the account home, account info, order and risk
 * pages. Each page method only picks request flags for getAssetAndPositions. That method checks
 * the account is open, sends the request, merges cached static quote fields into the reply, then
 * builds the asset, positions and risk data. The cachedQuotes field is shared between calls. A
 * request that asks for basic info fills it. Later calls read it both to list parent securities in
 * the request and to restore static fields the server left out.
 */
package com.hs.kmp.biz.trade.assets.domain.usecase.stock

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.getOrNull
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.baselib.utils.HSMathUtils
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.baselib.utils.formatIntegerSeparated
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.constant.US
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.biz.quote.permisson.PermissionManager
import com.hs.kmp.biz.trade.assets.data.mapper.toDomain
import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.MarketAssetDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.StockAssetAndPositionDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.StockPositionDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.StockRiskControlDataDto
import com.hs.kmp.biz.trade.assets.domain.model.stock.ParentStock
import com.hs.kmp.biz.trade.assets.domain.model.stock.StockAsset
import com.hs.kmp.biz.trade.assets.domain.model.stock.StockAssetAndPosition
import com.hs.kmp.biz.trade.assets.domain.model.stock.StockPosition
import com.hs.kmp.biz.trade.assets.domain.model.stock.StockRiskControlData
import com.hs.kmp.biz.trade.assets.domain.repository.AccountInfoRepository
import com.hs.kmp.biz.trade.assets.domain.repository.AssetRepository
import com.hs.kmp.biz.trade.assets.domain.repository.PositionQuoteRepository
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.util.SecurityTypeChecker
import com.hs.kmp.biz.util.buildCustomNetworkException
import com.hs.kmp.biz.util.isHk
import com.hs.kmp.datacenter.HsNetworkException
import app.panel.PanelStateToggle

/**
 * One instance serves a single exchangeType for its whole life. The quote cache below therefore
 * belongs to that market only.
 */
class StockAccountDataUseCase(
    private val exchangeType: String, // 当前市场
    private val assetRepository: AssetRepository,
    private val accountInfoRepository: AccountInfoRepository,
    private val positionQuoteRepository: PositionQuoteRepository,
    private val cacheAndPrefRepository: PanelStateToggle
) {
    /**
     * Holds the last quote list returned when basic info was requested. It stays null until such a
     * reply arrives, so buildParentCodeMaps returns null and no merge match is found before then.
     */
    private var cachedQuotes: List<StockQuotesDto>? = null

    /**
     * 处理购买力标志
     */
    private fun handlePurchasePowerFlag(
        purchasePowerFlag: Int?
    ) {
        // A null flag leaves both the stored toggle and the callback untouched. Only the value 1
        // sets the toggle open; any other number, for example 0 or 2, sets it closed. The callback
        // still gets the raw number either way.
        if (purchasePowerFlag != null) {
            // The stored value is read back by getAssetAndPositions through isOpen() and sent as
            // ignoreUnitPower on the next request.
            cacheAndPrefRepository.setOpen(purchasePowerFlag == 1)
            ApplicationConfig.resultCallback?.invoke(purchasePowerFlag)
        }
    }


    /**
     * 未请求静态信息时，行情的静态字段从缓存里面取出来
     */
    private fun mergeCachedQuotes(
        rawResult: Result<StockAssetAndPositionDto, HsNetworkException>,
        needBasicInfo: Boolean?
    ): Result<StockAssetAndPositionDto, HsNetworkException> {

        // getOrNull gives null on failure, so cachedQuotesList is empty whenever the request
        // failed or returned no quotes.
        val dto = rawResult.getOrNull()
        val cachedQuotesList = dto?.quotes.orEmpty()

        // A failed result, or a success with a null or empty quote list, skips both caching and
        // merging and is passed through as is.
        return if (rawResult.isSuccess() && dto?.quotes?.isNotEmpty() == true) {

            // A null needBasicInfo counts as false here, so the reply is merged with the cache
            // instead of replacing it.
            if (needBasicInfo == true) {
                // 请求接口返回了行情，做缓存
                cachedQuotes = cachedQuotesList
                rawResult
            } else {
                //请求接口没有使用行情，使用缓存中的：securityName、parentCode、hqParentCode、expireDate、hsgtFlag 等
                val merged = cachedQuotesList.map { newQuote ->
                    val match = cachedQuotes?.firstOrNull { it.securityCode == newQuote.securityCode }
                    if (match != null) {
                        // Only the static fields listed below come from the cache. Live fields
                        // such as lastPrice stay from the new reply.
                        newQuote.copy(
                            securityName = match.securityName,
                            parentCode = match.parentCode,
                            hqParentCode = match.hqParentCode,
                            expireDate = match.expireDate,
                            hsgtFlag = match.hsgtFlag,
                            lastTradeDate = match.lastTradeDate,
                            settlementDateType = match.settlementDateType,
                            status = match.status,
                            lotSize = match.lotSize,
                            residualValue = match.residualValue,
                            tickSize = match.tickSize
                        )
                    } else newQuote
                }

                // dto is non-null here because the outer check required dto?.quotes to be
                // non-empty.
                Result.success(dto.copy(quotes = merged))
            }
        } else {
            rawResult
        }
    }


    /**
     * 补齐缺失的 dataType
     */
    private fun fillMissingDataType(
        positions: List<StockPosition>
    ): List<StockPosition> {
        // Positions that already have a non-blank dataType are returned unchanged. The list keeps
        // its order and length.
        return positions.map { position ->
            if (position.dataType.isNullOrBlank()) {
                // The securityType string is parsed to a number before the option check. Option
                // positions get the US option dataType without consulting the rewriter.
                val newType = if (SecurityTypeChecker.isOption(StringParsers.parseLong(position.securityType))) {
                    US.OPTION_US.dataType
                } else {
                    // When urlRewriter is not set, the safe call gives null, so the position's
                    // dataType stays null.
                    ApplicationConfig.urlRewriter?.invoke(position.stockCode ?: "")
                }
                position.copy(dataType = newType)
            } else {
                position
            }
        }
    }


    /**
     * 标记可以做空的持仓
     */
    private fun markShortablePositions(
        position: List<StockPosition>
    ): List<StockPosition> {
        // Runs after fillMissingDataType so that positions whose dataType was blank can still be
        // recognised as US stocks.
        return position.map { stockPosition ->
            val dataType = stockPosition.dataType
            // A position is marked only when every nested check passes. Otherwise the object is
            // returned unchanged, with the isSupportCovered value it already had.
            var shortable = false
            if (MarketTypeChecker.isUsMarket(dataType)) {
                if (!MarketTypeChecker.isUsOption(dataType)) {
                    // The quantity must parse to more than zero. For example, "100" passes, while
                    // "0" or "-5" leave the position unmarked. Cost and last price only need to be
                    // non-blank.
                    if (!stockPosition.positionQuantity.isNullOrBlank()
                        && !stockPosition.costPrice.isNullOrBlank()
                        && !stockPosition.lastPrice.isNullOrBlank()
                        && StringParsers.toDouble(stockPosition.positionQuantity) > 0.0
                        && cacheAndPrefRepository.isVisible()
                    ) {
                        // Only an explicit true from blockPredicate marks the position. A missing
                        // predicate, or one that returns false, leaves it unmarked.
                        if (ApplicationConfig.blockPredicate?.invoke(stockPosition.stockCode ?: "") == true) {
                            shortable = true
                        }
                    }
                }
            }
            // copy keeps every other field, so this step changes only isSupportCovered.
            if (shortable) stockPosition.copy(isSupportCovered = true) else stockPosition
        }
    }

    /**
     * 从 cachedQuotes 得到父证券信息，构造一个字段有securityCode 和 datatype的Map
     */
    private fun buildParentCodeMaps(): List<Map<String, String>>? {

        // Before any basic-info reply has been cached there is nothing to look up, and the request
        // is sent without extra security codes.
        val cachedQuotesList = cachedQuotes ?: return null

        // A parent is listed only if its own quote is also in the cache. Parent codes with no
        // cached quote are dropped.
        val parentCodeMaps = cachedQuotesList.mapNotNull { quote ->

            val parentCode = quote.parentCode
            if (parentCode.isNullOrBlank()) return@mapNotNull null

            cachedQuotesList.find { it.securityCode == parentCode }?.let {

                // Each entry uses the keys securityCode and dataType, with empty strings in place
                // of nulls.
                mapOf(
                    "securityCode" to it.securityCode.orEmpty(),
                    "dataType" to it.dataType.orEmpty()
                )
            }
        }.distinct()

        return parentCodeMaps
    }

    /**
     * 获取所有可用权限列表
     */
    private fun loadAvailablePermissions(): List<Int> {
        // The result is sent unchanged as hqPermission in the asset request.
        return PermissionManager.getAvailablePermissions()
    }

    /**
     * 当前市场是否已开户
     */
    private fun isAccountOpen(exchangeType: String): Boolean {
        // Hong Kong is checked by fund account status, while US and A-share use stock status with
        // a region. Any other exchange code counts as not open, so getAssetAndPositions fails
        // before any request.
        return when (exchangeType) {
            //已开港股账户
            ExchangeType.HK.code -> accountInfoRepository.isOpenAccount(StatusType.FUND_ACCOUNT)
            //已开美股账户
            ExchangeType.US.code -> accountInfoRepository.isOpenAccount(StatusType.STOCK, Region.US)
            //已开A股账户
            ExchangeType.A.code -> accountInfoRepository.isOpenAccount(StatusType.STOCK, Region.AGT)
            else -> false
        }
    }


    /**
     * 资产转换方法
     */
    private fun toStockAsset(src: MarketAssetDto, exchangeCode: String): StockAsset {
        // Maps fields one to one without any arithmetic. exchangeType comes from the caller rather
        // than from the transfer object.
        return StockAsset(
            exchangeType = exchangeCode,
            cash = src.cash,
            cashCanWithDraw = src.gfFetchBalanceT,
            totalFreezeAmount = src.frozenBalance,
            penalty = src.fineIntegral,
            ipoWayMoney = src.ipoWayBalance,
            netAsset = src.totalAssetsValue,
            totalMV = src.totalMarketCap,
            longMV = src.longMarketValue,
            shortMV = src.shortMarketValue,
            positionProfitLoss = src.holdingProfit,
            todayProfitLoss = src.todayProfit,
            todayProfitLossRatio = src.todayProfitRate,
            unifiedAssetsValue = src.unifiedAssetsValue,
            buyPower = src.buyPower,
            buyPowerMoney = src.buyPowerMoney,
            buyPowerShortMarket = src.buyPowerShortMarket
        )
    }


    /**
     * 持仓转换方法
     */
    private fun toStockPosition(
        positionDTO: StockPositionDto,
        unifiedAssetsValue: String?,
        stockQuote: StockQuotesDto?,
        parentStockQuote: StockQuotesDto?
    ): StockPosition {
        // marketValue is copied to a local so the null and empty check below is applied to a
        // stable value.
        val marketValue = positionDTO.marketValue
        return StockPosition(
            stockName = positionDTO.stockName,
            stockCode = positionDTO.stockCode,
            securityType = positionDTO.securityType,
            dataType = positionDTO.dataType,
            exchangeType = positionDTO.exchangeType,
            positionQuantity = positionDTO.currentAmount,
            costPrice = positionDTO.costPrice,
            positionStatus = positionDTO.positionStatus,
            contractSize = positionDTO.contractSize,
            fromStockCode = positionDTO.fromStockCode,
            holdingTag = positionDTO.holdingTag?.map { it.toDomain() },
            marketValue = positionDTO.marketValue,
            initialMargin = positionDTO.initialMargin,
            todayPL = positionDTO.todayProfit,
            positionPL = positionDTO.holdingProfit,
            positionPLRatio = positionDTO.holdingProfitRate,
            positionRatio = if (marketValue != null && marketValue.isNotEmpty() && !unifiedAssetsValue.isNullOrBlank()) {
                // Only computed when both the market value and unifiedAssetsValue are present.
                // Otherwise positionRatio is null instead of going through HSMathUtils.divide.
                HSMathUtils.divide(
                    arrayOf(
                        positionDTO.marketValue,
                        unifiedAssetsValue
                    )
                )
            } else null,
            isNightMarket = positionQuoteRepository.isQuoteAvailable(
                stockCode = positionDTO.stockCode,
                dataType = positionDTO.dataType
            ),
            lastPrice = stockQuote?.lastPrice,
            expireDate = stockQuote?.expireDate,
            lastTradeDate = stockQuote?.lastTradeDate,
            settlementDateType = stockQuote?.settlementDateType,
            isRealTime = stockQuote?.isRealTime,
            preClosePrice = stockQuote?.preClosePrice,
            hsgtFlag = stockQuote?.hsgtFlag,
            status = stockQuote?.status,
            iv = positionDTO.iv,
            delta = positionDTO.delta,
            gamma = positionDTO.gamma,
            vega = positionDTO.vega,
            theta = positionDTO.theta,
            rho = positionDTO.rho,
            intrinsicVal = positionDTO.intrinsicVal,
            timeVal = positionDTO.timeVal,
            isSupportCovered = false,

            parentStock = parentStockQuote?.let {
                // The child quote supplies hqStockCode from hqParentCode. Every other field comes
                // from the parent's own quote, and with no parent quote parentStock is null.
                ParentStock(
                    stockCode = it.securityCode,
                    hqStockCode = stockQuote?.hqParentCode,
                    stockName = it.securityName,
                    dataType = it.dataType,
                    lastPrice = it.lastPrice
                )
            }
        )

    }

    /**
     * 风控转换方法
     */
    private fun toRiskControlData(riskDTO: StockRiskControlDataDto): StockRiskControlData {
        // Fields are copied unchanged except leverageRatio.
        return StockRiskControlData(
            marginAccStatus = riskDTO.marginAccStatus,
            totalMaintenMargin = riskDTO.totalMaintenMargin,
            marginRatio = riskDTO.marginRatio,
            marginCall = riskDTO.marginCall,
            statusPercent = riskDTO.statusPercent,
            totalInitMargin = riskDTO.totalInitMargin,
            totalMarketCap = riskDTO.totalMarketCap,
            netAssetsValue = riskDTO.netAssetsValue,
            securitiesAccAssets = riskDTO.securitiesAccAssets,
            thirdFundDiscount = riskDTO.thirdFundDiscount,
            originalMarginCall = riskDTO.originalMarginCall,
            totalNetAssetsValue = riskDTO.totalNetAssetsValue,
            leverageRatio = HSMathUtils.multiply(
                    arrayOf(
                        riskDTO.leverageRatio ?: "",
                        "100"
                    )
                ).formatIntegerSeparated()
        )
    }

    /**
     * 账户首页
     */
    suspend fun getAccountHomePageData(
        isNeedBasicInfo: Boolean?,
        forceRefresh: Boolean?,
        enableServiceDegrade: Boolean,
    ): Result<StockAssetAndPosition, HsNetworkException> {

        // Unlike the other pages, only this one lets the caller turn on enableServiceDegrade. It
        // asks for everything except short buy power.
        return getAssetAndPositions(
            isNeedBasicInfo = isNeedBasicInfo,
            needHoldingQuotes = true,
            needHoldingDetail = true,
            needShortBuyPower = false,
            needControlAccount = true,
            needStatistic = true,
            forceRefresh = forceRefresh,
            enableServiceDegrade = enableServiceDegrade
        )


    }

    /**
     * 账户信息页
     */
    suspend fun getAccountInfoPageData(): Result<StockAssetAndPosition, HsNetworkException> {
        // Always forces a refresh and skips basic info and holding quotes. Only this page requests
        // short buy power.
        return getAssetAndPositions(
            isNeedBasicInfo = false,
            needHoldingQuotes = false,
            needHoldingDetail = false,
            needShortBuyPower = true,
            needControlAccount = true,
            needStatistic = true,
            forceRefresh = true,
            enableServiceDegrade = false,
        )
    }


    /**
     * 下单页
     */

    suspend fun getPlaceOrderPageData(
        isNeedBasicInfo: Boolean?,
        forceRefresh: Boolean?
    ): Result<StockAssetAndPosition, HsNetworkException> {
        // Same flags as the home page, except that risk-control data is not requested, so
        // riskControlData in the result is null.
        return getAssetAndPositions(
            isNeedBasicInfo = isNeedBasicInfo,
            needHoldingQuotes = true,
            needHoldingDetail = true,
            needShortBuyPower = false,
            needControlAccount = false,
            needStatistic = true,
            forceRefresh = forceRefresh,
            enableServiceDegrade = false,
        )


    }

    /**
     * 风险等级
     */
    suspend fun getRiskLevelPageData(): Result<StockRiskControlData, HsNetworkException> {
        // Only control-account data is requested, with a forced refresh.
        val result = getAssetAndPositions(
            isNeedBasicInfo = false,
            needHoldingQuotes = false,
            needHoldingDetail = false,
            needShortBuyPower = false,
            needControlAccount = true,
            needStatistic = false,
            forceRefresh = true,
            enableServiceDegrade = false,
        )

        // Two cases end in failure here. A failed request passes on its own error, taken through
        // component2. A successful reply with no control-account data gets a custom exception.
        val data = result.getOrNull()
            ?.riskControlData
            ?: return Result.failure(
                result.component2()
                    ?: buildCustomNetworkException("风控数据为空")
            )

        return Result.success(data)
    }


    /**
     * Sent as hkRealTimeCount on every asset request. Its meaning is set by the repository.
     */
    private val pageSize = 20

    fun needsQuoteRefresh(): Boolean {
        // Returns false only when the market is HK and positionQuoteRepository reports quotes
        // enabled. Every other market returns true.
        return !exchangeType.isHk() || !positionQuoteRepository.isQuoteEnabled()
    }

    /**
     * 持仓、资产
     */
    suspend fun getAssetAndPositions(
        isNeedBasicInfo: Boolean?,  //需要静态信息？
        needHoldingQuotes: Boolean?, //需要持仓动态信息？
        needHoldingDetail: Boolean?, //需要持仓详情信息？
        needShortBuyPower: Boolean?, //需要空头购买力？
        needControlAccount: Boolean?, //需要风控比例？
        needStatistic: Boolean?, //需要流动资产详情？
        forceRefresh: Boolean?,
        enableServiceDegrade: Boolean,
    ): Result<StockAssetAndPosition, HsNetworkException> {

        // Stops before any permission lookup or network call when the account for this market is
        // not open.
        if (!isAccountOpen(exchangeType)) {
            return Result.failure(buildCustomNetworkException("未开户"))
        }

        // Permissions and the margin toggle are read fresh on each call, so changes made between
        // calls reach the next request.
        val availablePermissions = loadAvailablePermissions()
        val isOpenFsMargin = cacheAndPrefRepository.isOpen()
        // Must run before mergeCachedQuotes. It reads the quotes cached by an earlier call, which
        // this call may then overwrite.
        val parentCodeMaps = buildParentCodeMaps()

        // Every flag is forwarded as given. The repository decides what a null flag means.
        val rawResult = assetRepository.getAssetAndPositions(
            exchangeType = exchangeType,
            hqPermission = availablePermissions,
            hkRealTimeCount = pageSize,
            isNeedBasicInfo = isNeedBasicInfo,
            needHoldingQuotes = needHoldingQuotes,
            needHoldingDetail = needHoldingDetail,
            needShortBuyPower = needShortBuyPower,
            needControlAccount = needControlAccount,
            needStatistic = needStatistic,
            forceRefresh = forceRefresh,
            ignoreUnitPower = isOpenFsMargin,
            enableServiceDegrade = enableServiceDegrade,
            extraSecurityCodes = parentCodeMaps
        )

        // Merging happens before mapping, so the quote lookups below see the restored static
        // fields such as parentCode.
        val finalizedResult = mergeCachedQuotes(
            rawResult,
            isNeedBasicInfo
        )

        // The try catches HsNetworkException thrown while mapping the reply and returns it as a
        // failure. Other exceptions are not caught.
        return try {
            // Checking the merged result rather than the raw one means a merged success is what
            // gets mapped.
            when (finalizedResult) {
                is Result.Success -> {
                    // Each part of the reply is mapped independently, so a missing part becomes
                    // null without failing the whole result.
                    val dto = finalizedResult.value
                    // unifiedAssetsValue from this asset feeds each position's positionRatio. With
                    // no marketStatistics, every ratio is null.
                    val myAsset = dto.marketStatistics?.let { toStockAsset(src = it, exchangeCode = exchangeType) }
                    // Each holding finds its quote by stockCode, and its parent quote by
                    // parentCode within the same reply. Then the missing dataTypes are filled, and
                    // only after that are shortable positions marked.
                    val myPosList = dto.holdingDTOList?.let { list ->
                        markShortablePositions(fillMissingDataType(list.map { holding ->
                            val securityQuote = dto.quotes?.find { it.securityCode == holding.stockCode }
                            val parentQuote = securityQuote?.parentCode?.let { parentCode ->
                                dto.quotes?.find { it.securityCode == parentCode }
                            }

                            // This builds the base position; both later steps return copies of it.
                            toStockPosition(
                                positionDTO = holding,
                                unifiedAssetsValue = myAsset?.unifiedAssetsValue,
                                stockQuote = securityQuote,
                                parentStockQuote = parentQuote
                            )
                        }))
                    }
                    // This records the flag from the current reply, so it shapes ignoreUnitPower
                    // on the next request.
                    dto.marketStatistics?.purchasePowerFlag?.let { handlePurchasePowerFlag(it) }
                    // Null unless the request asked for control-account data and the server sent
                    // it.
                    val myRiskControlData = dto.controlAccount?.let { toRiskControlData(it) }
                    // requestQuoteSuccess is true only when the merged reply carries at least one
                    // quote.
                    Result.success(
                        StockAssetAndPosition(
                            asset = myAsset,
                            positions = myPosList,
                            riskControlData = myRiskControlData,
                            requestQuoteSuccess = dto.quotes?.isNotEmpty() == true,
                        )
                    )

                }

                is Result.Failure -> {
                    // The original error is kept unchanged.
                    Result.failure(finalizedResult.error)
                }
            }
        } catch (e: HsNetworkException) {
            // Mapping errors come back as Result.failure, just like request errors.
            Result.failure(e)
        }
    }
}
