/*
 * Converts the security-account holding DTOs for funds, bonds, holding tags, margin flags and
 * stock positions into domain models. The fund, bond and tag mappers pass fields by position in
 * constructor order, so reordering a constructor parameter moves values between fields of the same
 * type without a compile error. Stock positions are enriched from a separate quotes list matched
 * by security code. The parent quote is found through the position's own quote, and option-combo
 * legs are mapped recursively with the same quotes list. Margin data becomes true only when
 * supportFlag is exactly "1"; null or any other value gives false.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto.mapper

import com.hs.kmp.biz.quote.option.OptionCodeParser
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.BondHoldingDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.FundHoldingDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.HoldingTagDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.MarginDataDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.StockPositionDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.StockQuotesDto
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.BondPosition
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.FundPosition
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.HoldingTag
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.MarginData
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.ParentStock
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.StockPosition

/**
 * 证券资产持仓模块 DTO → Domain 映射。
 */
fun FundHoldingDto.toDomain(): FundPosition = FundPosition(
    shares,
    marketValue,
    totalProfit,
    productId,
    productName,
    officeNav,
    preProfit,
    currencyCode,
    inTransitCount,
    productType,
    officeNavDate,
    redeemWay,
    dilutedCost,
    averageCost,
    holdingProfit,
    holdingProfitRate,
    holdingDays,
    dayProfit,
    riskLevel,
    fundMode,
    remark,
    unShelveDate,
    fundRaiseWay,
    annualizedStatus,
)

/** 持仓标签 DTO → Domain。 */
fun HoldingTagDto.toHoldingTag(): HoldingTag = HoldingTag(
    code,
    value,
)

/** 持仓项 DTO → Domain（含期权组合字段展开）。 */
internal fun StockPositionDto.toSecurityPosition(
    quotes: List<StockQuotesDto>?,
): StockPosition {
    // The parse result may be null; in that case optionType and optionUnderlyingCode stay null.
    // Expire date and strike price are parsed from stockCode separately, so they do not depend on
    // this result.
    val leg = OptionCodeParser.parse(stockCode)
    // 有 dataType 时按其判断是否期权组合，否则以是否带有腿判断。
    val isOptionCombo = if (!dataType.isNullOrBlank()) {
        MarketTypeChecker.isUsOptionCompose(dataType)
    } else {
        // An empty legs list counts as not a combo. For example, a null dataType with two legs
        // gives true, while a null dataType with an empty list gives false.
        !legs.isNullOrEmpty()
    }
    // The first quote whose securityCode equals stockCode wins, and later duplicates are ignored.
    // A null quotes list or no match leaves every quote-derived field null and also removes the
    // parent stock.
    val quote = quotes?.firstOrNull { it.securityCode == stockCode }
    val parentCode = quote?.parentCode
    // The parent is looked up only when the position's own quote carries a parentCode, and it must
    // itself be present in the same quotes list. hqParentCode is still read from the position's
    // own quote, not from the parent.
    val parentQuote = if (parentCode != null && quotes != null) {
        quotes.firstOrNull { it.securityCode == parentCode }
    } else null
    // isNightMarket and isSupportCovered are always false from this mapper, for legs as well as top-level
    // positions.
    return StockPosition(
        stockName = stockName,
        stockCode = stockCode,
        securityType = securityType,
        dataType = dataType,
        exchangeType = exchangeType,
        currency = currencyCode,
        positionQuantity = currentAmount,
        costPrice = costPrice,
        positionStatus = positionStatus,
        contractSize = contractSize,
        fromStockCode = fromStockCode,
        holdingTag = holdingTag?.map { it.toHoldingTag() },
        marketValue = marketValue,
        initialMargin = initialMargin,
        todayPL = todayProfit,
        positionPL = holdingProfit,
        positionPLRatio = holdingProfitRate,
        positionRatio = holdingRate,
        lastPrice = quote?.lastPrice,
        preClosePrice = quote?.preClosePrice,
        isRealTime = quote?.isRealTime,
        status = quote?.status,
        expireDate = quote?.expireDate,
        lastTradeDate = quote?.lastTradeDate,
        settlementDateType = quote?.settlementDateType,
        iv = iv,
        delta = delta,
        gamma = gamma,
        vega = vega,
        theta = theta,
        rho = rho,
        intrinsicVal = intrinsicVal,
        timeVal = timeVal,
        optionType = leg?.optionType,
        optionUnderlyingCode = leg?.baseSymbol,
        optionExpireDate = OptionComboDisplayUtil.parseExpireDate(stockCode),
        optionStrikePrice = OptionComboDisplayUtil.parseStrikePrice(stockCode),
        hsgtFlag = quote?.hsgtFlag,
        isNightMarket = false,
        isSupportCovered = false,
        parentStock = parentQuote?.let { parent ->
            ParentStock(
                stockCode = parent.securityCode,
                hqStockCode = quote?.hqParentCode,
                stockName = parent.securityName,
                dataType = parent.dataType,
                lastPrice = parent.lastPrice,
            )
        },
        legs = if (isOptionCombo && legs != null) {
            // Each leg is mapped with the same quotes list, so each leg does its own quote and
            // parent lookup. A leg that is itself a combo maps its own legs the same way. A
            // non-combo position drops any legs it received and gets null.
            legs.map { it.toSecurityPosition(quotes) }
        } else null,
    )
}

/** 债券持仓 DTO → Domain。 */
fun BondHoldingDto.toDomain(): BondPosition = BondPosition(
    name,
    couponRate,
    dueDate,
    currentPar,
    marketValue,
    piecesValue,
    midPrice,
    accruedInterest,
    currencyCode,
    productId,
    breakevenPercent,
    profit,
    isinCode,
    dataType,
    profitAmount,
    debtRepaymentCoefficient,
)

/** 保证金标号 DTO → Domain。 */
fun MarginDataDto.toDomain(): MarginData = MarginData(
    stockCode,
    supportFlag == "1",
)
