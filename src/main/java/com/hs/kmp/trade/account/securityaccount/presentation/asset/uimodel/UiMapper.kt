/*
 * Turns asset-domain models (stock, fund and bond positions, per-market and per-currency market
 * values, and the account summary) into UI models whose numeric strings are formatted for display
 * with grouping, rounding, percent and plus-sign helpers, falling back through defaultValue or
 * orDefault when a value is absent. Each formatted field is built from the domain string, and many
 * stock fields also keep their raw value beside the formatted one. Stock positions all go through
 * buildStockPositionUiModel, which handles option combos in one recursive step: a top-level combo
 * becomes a HEADER whose legs are first put in display order by sortLegsByComboOrder and then
 * built again with parentComboCode set, so they come out as LEG models.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel

import com.hs.kmp.baselib.utils.HSDecimal
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.baselib.utils.formatNumberWithGrouping
import com.hs.kmp.baselib.utils.formatAsPercent
import com.hs.kmp.baselib.utils.orDefault
import com.hs.kmp.baselib.utils.formatRoundedSeparated
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.constant.US
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.hs.kmp.biz.quote.option.OptionComboLeg
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.BondMarketValue
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.BondPosition
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.CurrencyMarketValue
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.FundMarketValue
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.FundPosition
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.SecurityAsset
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.StockMarketValue
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.StockPosition
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.calculateHoldingProfit
import com.hs.kmp.trade.account.securityaccount.domain.risklevel.model.StcokRiskLevelData
import com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel.mapRiskStatusText

/**
 * 资产域展示扩展函数
 */

/**
 * 格式化比例值为字符串（介于 0 与 0.0001 之间 → "<0.01%"，介于 -0.0001 与 0 之间 → ">-0.01%"）。
 *
 * @param ratio 比例字符串（如 "0.00005" 或 "-0.00005"），为 null 或空白时返回 "--"。
 * @return 格式化后的比例字符串（如 "<0.01%"、">-0.01%"、"1.23%"）。
 */
internal fun formatPercentRatio(ratio: String?): String? =
    when {
        // A null or blank ratio returns "--" straight away and never reaches HSDecimal.
        ratio.isNullOrBlank() -> "--"
        // A positive ratio below 0.0001 (0.01%) would round to zero at four fraction digits, so it
        // is shown as "<0.01%" instead; for example "0.00005" gives "<0.01%". The bounds are
        // exclusive, so exactly 0 or 0.0001 falls through to the last branch, and so does a string
        // that does not parse as a double, because both checks then compare null with true.
        ratio.toDoubleOrNull()?.let { it > 0.0 && it < 0.0001 } == true -> "<0.01%"
        // This mirrors the previous case for small losses: "-0.00005" gives ">-0.01%". Every other
        // value is cut to four fraction digits before percent formatting, which leaves two digits
        // in percent terms, the same precision the 0.01% thresholds mark.
        ratio.toDoubleOrNull()?.let { it < 0.0 && it > -0.0001 } == true -> ">-0.01%"
        else -> HSDecimal(ratio).setDecimalDigits(4).toString().formatAsPercent().orDefault()
    }

/**
 * 通过货币代码获取可读的展示名称（CurrencyCode -> CurrencyName）。
 *
 * @param currency 货币代码字符串（例如 "CNY"、"HKD"、"USD"）。若为 "CNY" 特殊处理返回 CNH 的名称。
 * @return 对应的货币名称。若不存在匹配项，回退返回原始 code；若 code 为 null，返回空字符串。
 *
 * 实现细节：
 * - 优先处理特殊映射：当 code 为 "CNY" 时返回 CNH 名字。
 * - 然后在 CurrencyType.findCurrencyName(code) 中查找映射表并返回。
 * - 若找不到则返回传入的 code 本身或空字符串（当 code 为 null 时）。
 */
private fun getCurrencyDisplayName(currency: String?): String =
    if (currency == "CNY") CurrencyType.CNH.currencyName else CurrencyType.findCurrencyName(currency) ?: currency.orEmpty()

/**
 * 将 StockPosition 转换为 StockPositionUiModel
 *
 * @param getMarginFlag 获取融资融券标志的函数，参数为 stockCode，返回是否为融资融券标的
 */
fun StockPosition.toUiModel(
    getMarginFlag: ((String?) -> Boolean)?,
): StockPositionUiModel = buildStockPositionUiModel(this, getMarginFlag, parentComboCode = null)

/**
 * 构建 StockPositionUiModel（带 combo 层级标记）。
 *
 * @param parentComboCode 若本 model 是 combo 腿，这里是 parent combo 的 stockCode；
 *                        若是普通持仓或 combo header，传 null。
 */
private fun buildStockPositionUiModel(
    stock: StockPosition,
    getMarginFlag: ((String?) -> Boolean)?,
    parentComboCode: String?,
): StockPositionUiModel {
    // 仅 combo header 展示组合属性（名称/代码等），单腿沿用自身数据。
    val isComboHeader = parentComboCode == null && stock.isOptionCombo
    // A position is a leg only when the recursive call from a header passes parentComboCode. The
    // public toUiModel always passes null. A leg that is itself flagged isOptionCombo is therefore
    // never treated as a header, so the recursion stops after one level.
    val isLeg = parentComboCode != null

    // Only a header swaps in the US option-combo data type, along with a name and code built by
    // OptionComboDisplayUtil from its stockCode. Legs and normal rows keep their own dataType and
    // stockName.
    val displayDataType = if (isComboHeader) US.OPTION_COMPOSE_US.dataType else stock.dataType
    val displayName = if (isComboHeader) {
        OptionComboDisplayUtil.buildDisplayNameForNative(stock.stockCode).orDefault()
    } else {
        stock.stockName.defaultValue()
    }
    val displayCode = if (isComboHeader) {
        OptionComboDisplayUtil.buildDisplayCodeForNative(stock.stockCode).orDefault()
    } else {
        // Non-header rows get no display code, so comboDisplayCode below is filled only for
        // headers.
        null
    }

    // Several fields depend on the row's role. If positionQuantity parses to 0.0, costPrice
    // becomes the empty-string fallback and the server value is ignored. Only a header rounds
    // lastPrice to two decimals. Legs get a null initialMargin, both formatted and raw, so margin
    // appears once, on the header. Elvis binds tighter than &&, so supportMarginFlag is false for
    // headers and false when no callback is given. isSupportCovered holds only for normal rows.
    return StockPositionUiModel(
        stockName = displayName,
        stockCode = stock.stockCode.defaultValue(),
        dataType = displayDataType,
        securityType = stock.securityType,
        exchangeType = stock.exchangeType,
        positionQuantity = stock.positionQuantity.formatNumberWithGrouping().defaultValue(),
        costPrice = if (StringParsers.toDouble(stock.positionQuantity) == 0.0) "".defaultValue() else stock.costPrice.defaultValue(),
        fromStockCode = stock.fromStockCode,
        isNotSupportHSGT = stock.isNotSupportHSGT,
        holdingTag = stock.holdingTag?.map { HoldingTagUiModel(code = it.code, value = it.value) },
        currencyCode = stock.currency.defaultValue(),
        status = stock.status,
        lastPrice = (if (isComboHeader) stock.lastPrice.roundToTwoDecimals() else stock.lastPrice).defaultValue(),
        isDelayTime = stock.isDelayTime,
        iv = stock.iv,
        delta = stock.delta,
        gamma = stock.gamma,
        vega = stock.vega,
        theta = stock.theta,
        rho = stock.rho,
        intrinsicVal = stock.intrinsicVal,
        timeVal = stock.timeVal,
        optionType = stock.optionType,
        optionUnderlyingCode = stock.optionUnderlyingCode,
        optionExpireDate = stock.optionExpireDate,
        optionStrikePrice = stock.optionStrikePrice,
        marketValue = stock.marketValue.formatRoundedSeparated().defaultValue(),
        initialMargin = (if (isLeg) null else stock.initialMargin).formatRoundedSeparated().defaultValue(),
        todayPL = stock.todayPL.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
        positionPL = stock.positionPL.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
        positionPLRatio = stock.positionPLRatio.formatAsPercent().prefixPositiveSign().defaultValue(),
        positionRatio = formatPercentRatio(stock.positionRatio),
        supportMarginFlag = !isComboHeader && getMarginFlag?.invoke(stock.stockCode) ?: false,
        isNightMarket = stock.isNightMarket,
        expireDateRaw = stock.expireDate,
        lastTradeDateRaw = stock.lastTradeDate,
        isAMAmSettleType = stock.isAMAmSettleType,
        lastPriceRaw = stock.lastPrice,
        positionPLRatioRaw = stock.positionPLRatio,
        costPriceRaw = stock.costPrice,
        positionPLRaw = stock.positionPL,
        positionQuantityRaw = stock.positionQuantity,
        positionStatusRaw = stock.positionStatus?.toIntOrNull(),
        todayPLRaw = stock.todayPL,
        marketValueRaw = stock.marketValue,
        initialMarginRaw = if (isLeg) null else stock.initialMargin,
        positionRatioRaw = stock.positionRatio?.replace("%", ""),
        positionType = stock.positionType,
        isSupportCovered = !isComboHeader && !isLeg && stock.isSupportCovered,
        relationPositions = stock.relationPositions?.map { it.toUiModel(getMarginFlag) },
        legs = if (isComboHeader) {
            // When a header has null legs, its legs field stays null. Otherwise the legs are
            // sorted into combo display order, then each one is built with the header's code as
            // parent (an empty string if that code is null, which still marks it as a leg). Each
            // leg then takes the header's positionType in place of its own.
            stock.legs?.let { legs -> sortLegsByComboOrder(legs) }?.map {
                buildStockPositionUiModel(it, getMarginFlag, parentComboCode = stock.stockCode.orEmpty())
                    .copy(positionType = stock.positionType)
            }
        } else null,
        comboRole = when {
            // isLeg and isComboHeader can never both be true, because a header needs a null
            // parentComboCode. Every other row, including each relationPositions entry mapped
            // through the public toUiModel, is NORMAL unless it is a combo itself.
            isLeg -> StockPositionComboRole.LEG
            isComboHeader -> StockPositionComboRole.HEADER
            else -> StockPositionComboRole.NORMAL
        },
        parentComboCode = parentComboCode,
        comboDisplayName = if (isComboHeader) displayName else null,
        comboDisplayCode = displayCode,
    )
}

/**
 * 按 OptionComboDisplayUtil 给出的展示顺序对原始 leg 排序。
 *
 * 这样 leg model 顺序与 combo 展示顺序一致，调用方直接按 legs 顺序渲染即可。
 */
private fun sortLegsByComboOrder(stocks: List<StockPosition>): List<StockPosition> {
    // Each position is reduced to an OptionComboLeg, which holds its code, with a null code
    // becoming an empty string, and a flag from MarketTypeChecker saying whether its dataType is a
    // US option. This is the input OptionComboDisplayUtil uses to decide the order.
    val rawLegs = stocks.map {
        OptionComboLeg(
            securityCode = it.stockCode.orEmpty(),
            option = MarketTypeChecker.isUsOption(it.dataType),
        )
    }
    // This maps each code to its index in display order; for example, a display order of [B, A]
    // gives {B=0, A=1}. If a code appears twice, associate keeps the later index.
    val sorted = OptionComboDisplayUtil.sortLegsForDisplay(rawLegs).withIndex()
        .associate { it.value.securityCode to it.index }
    // The original StockPosition objects are sorted by the index their code was given, so callers
    // can render legs in list order. A code missing from the map has a null key, and compareBy
    // puts null first. sortedWith is stable, so equal keys keep their input order.
    return stocks.sortedWith(compareBy { sorted[it.stockCode.orEmpty()] })
}

/**
 * 资产域实体转展示模型（带风控数据映射）。
 *
 * @param domain 资产服务返回的原始数据
 * @param riskControlData 风险控制数据，用于填充 accountRiskStatus 与 riskStatusText
 * @param canUpgradeMarginAccount 是否可升级为保证金账户
 * @param isMarginAccount 当前是否为保证金账户（[SecurityAssetUiModel.isMarginAccount]）
 */
fun toSecurityAssetUiModel(
    domain: SecurityAsset,
    riskControlData: StcokRiskLevelData,
    canUpgradeMarginAccount: Boolean,
    isMarginAccount: Boolean,
): SecurityAssetUiModel {
    // Each cash detail gets a readable currency name from getCurrencyDisplayName, where "CNY"
    // takes the CNH name and an unknown code falls back to the code itself. It keeps the formatted
    // amount and the raw amount, with null turned into an empty string. The raw marginAccStatus
    // string is passed through unchanged, while riskStatusText is mapped from it only when it
    // parses as an Int; otherwise orDefault supplies the fallback.
    return SecurityAssetUiModel(
        totalNetAssetFormatted = domain.totalNetAsset.formatRoundedSeparated().defaultValue(),
        currencyCode = domain.currencyCode.defaultValue(),
        canUpgradeMarginAccount = canUpgradeMarginAccount,
        isMarginAccount = isMarginAccount,
        todayProfitLossFormatted = domain.todayProfitLoss.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
        todayProfitLossRatioFormatted = domain.todayProfitLossRatio.formatAsPercent().prefixPositiveSign().defaultValue(),
        totalMarketValueFormatted = domain.totalMarketValue.formatRoundedSeparated().defaultValue(),
        positionProfitLossFormatted = domain.positionProfitLoss.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
        totalCashFormatted = domain.totalCash.formatRoundedSeparated().defaultValue(),
        cashDetails = domain.cashDetails.map { detail ->
            CashDetailUiModel(
                detail.currencyCode,
                getCurrencyDisplayName(detail.currencyCode),
                detail.amount.formatRoundedSeparated().defaultValue(),
                detail.isDebt,
                detail.amount.orEmpty(),
            )
        },
        cashCanWithdrawFormatted = domain.cashCanWithdraw.formatRoundedSeparated().defaultValue(),
        inTransitFundFormatted = domain.inTransitBalance.formatRoundedSeparated().defaultValue(),
        frozenAmountFormatted = domain.frozenAmount.formatRoundedSeparated().defaultValue(),
        maxBuyPowerFormatted = domain.maxBuyPower.formatRoundedSeparated().defaultValue(),
        marginAccStatus = riskControlData.marginAccStatus,
        riskStatusText = riskControlData.marginAccStatus?.toIntOrNull()?.let { mapRiskStatusText(it) }.orDefault(),
    )
}

/**
 * 股票市值信息转展示模型。
 *
 *
 * 使用：
 * StockMarketValue 转 MarketValueUiModel，以及 currency、todayProfitLoss、positionProfitLoss 三个
 * 股票特有字段。
 *
 */
fun StockMarketValue.toUiModel(shouldDisplaySubMarketAssetValue: Boolean): MarketValueUiModel =
    MarketValueUiModel(
        marketValueFormatted = this.marketValue.formatRoundedSeparated().defaultValue(),
        netAssetsValueFormatted = this.netAssetsValue.formatRoundedSeparated().defaultValue(),
        shouldDisplaySubMarketAssetValue = shouldDisplaySubMarketAssetValue,
        todayProfitLossFormatted = this.todayProfitLoss.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
        positionProfitLossFormatted = this.positionProfitLoss.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
        currency = this.currency,
    )

/**
 * 基金市值信息转展示模型。
 *
 * 使用：
 * FundMarketValue 转 MarketValueUiModel，以及 currency、holdingProfit、yesterdayProfit 三个
 * 基金特有字段。
 *
 */
fun FundMarketValue.toUiModel(): MarketValueUiModel = MarketValueUiModel(
    marketValueFormatted = this.marketValue.formatRoundedSeparated().defaultValue(),
    holdingProfitFormatted = this.holdingProfit.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
    yesterdayProfitFormatted = this.yesterdayProfit.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
    currency = this.currency,
)

/**
 * 债券市值信息转展示模型。
 *
 * 使用：
 * BondMarketValue 转 MarketValueUiModel，以及 currency、accruedInterest、positionProfitLoss 三个
 * 债券特有字段。
 *
 */
fun BondMarketValue.toUiModel(): MarketValueUiModel = MarketValueUiModel(
    marketValueFormatted = this.marketValue.formatRoundedSeparated().defaultValue(),
    positionProfitLossFormatted = this.positionProfitLoss.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
    accruedInterestFormatted = this.accruedInterest.formatRoundedSeparated().defaultValue(),
    currency = this.currency,
)

/**
 * 将 domain model [CurrencyMarketValue] 转换为 [CurrencyMarketValueUiModel] 汇率市值 UI 模型。
 */
fun CurrencyMarketValue.toUiModel(): CurrencyMarketValueUiModel =
    CurrencyMarketValueUiModel(
        currency = currency.defaultValue(),
        marketValue = marketValue.formatRoundedSeparated().defaultValue(),
    )

/**
 * domain model -> 基金 UI model。
 */
fun FundPosition.toUiModel(): FundPositionUiModel {
    // fundCode and productId both come from productId, one with a fallback and one raw, and the
    // whole domain object is kept in fundPositionRaw. The transaction label test compares text, so
    // it is hidden only for a null, blank or exactly "0" inTransitCount.
    return FundPositionUiModel(
        productId = productId,
        fundCode = productId.defaultValue(),
        fundName = productName.defaultValue(),
        amount = marketValue.formatRoundedSeparated().defaultValue(),
        yesterdayProfit = preProfit.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
        holdingProfit = holdingProfit.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
        holdingProfitRate = holdingProfitRate.formatAsPercent().prefixPositiveSign().defaultValue(),
        currencyCode = currencyCode.defaultValue(),
        isOfflineFund = isOffline,
        isShowTransactionLabel = !inTransitCount.isNullOrBlank() && inTransitCount != "0",
        inTransitCount = inTransitCount.defaultValue(),
        fundRaiseWay = fundRaiseWay.orEmpty(),
        riskLevel = riskLevel.orEmpty(),
        fundPositionRaw = this,
    )
}

/**
 * 债券持仓 domain model [BondPosition] 转 UI model [BondPositionUiModel]。
 *
 * 字段映射规则：
 * - `name` -> `symbolName`（直透，空值兜底）
 * - `couponRate` -> `couponRateDisplay`（格式化百分比）
 * - `dueDate` -> `dueDateDisplay`（直透）
 * - `currentPar` -> `currentParDisplay`（格式化千分位）
 * - `marketValue` -> `marketValueDisplay`（格式化千分位）
 * - `midPrice` -> `midPriceDisplay`（直透）
 * - `breakevenPercent` -> `breakevenDisplay`（直透）
 * - `accruedInterest` -> `accruedInterestDisplay`（格式化千分位）
 * - `productId` -> `symbolCode`（直透）
 * - `dataType` -> `dataType`（直透）
 * - `isinCode` -> `isinCode`（直透）
 * - `debtRepaymentCoefficient` -> `debtRepaymentCoefficient`（直透）
 *
 * 持仓盈亏（holdingProfitDisplay）由 calculateHoldingProfit 计算后格式化。
 */
fun BondPosition.toUiModel(): BondPositionUiModel {
    // Holding profit is not a stored field: the domain calculateHoldingProfit derives it, and only
    // then is it rounded, grouped and given a plus sign like the other profit fields.
    val holdingProfit = this.calculateHoldingProfit()
    // costPrice is filled from breakevenPercent, and midPrice, dueDate and breakevenPercent pass
    // through without number formatting. couponRate is percent-formatted and falls back through
    // orDefault rather than defaultValue.
    return BondPositionUiModel(
        bondName = name.defaultValue(),
        couponRate = couponRate.formatAsPercent().orDefault(),
        dueDate = dueDate.defaultValue(),
        currentPar = currentPar.formatRoundedSeparated().defaultValue(),
        holdingValue = marketValue.formatRoundedSeparated().defaultValue(),
        midPrice = midPrice.defaultValue(),
        costPrice = breakevenPercent.defaultValue(),
        accruedInterest = accruedInterest.formatRoundedSeparated().defaultValue(),
        holdingProfit = holdingProfit.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
        currency = currencyCode.defaultValue(),
        productId = productId,
        dataType = dataType,
        isinCode = isinCode,
        debtRepaymentCoefficient = debtRepaymentCoefficient,
    )
}
