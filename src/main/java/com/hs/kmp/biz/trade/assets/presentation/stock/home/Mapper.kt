/*
 * Converts stock account domain objects into display models for the stock home page, mostly by
 * turning raw numeric strings into formatted text. The four copyFromDomain overloads each rewrite
 * only their own fields of an existing StockAssetUiModel through copy, so results from separate
 * sources can be merged into one model step by step. The plain asset overload also writes
 * buyPower, so applying it after the buying-power overload replaces that value.
 * StockPosition.toUiModel builds one position row, keeps both formatted and raw copies of its
 * numbers, and calls itself for related positions with the same margin lookup.
 */
package com.hs.kmp.biz.trade.assets.presentation.stock.home

import com.hs.kmp.baselib.utils.HSDecimal
import com.hs.kmp.baselib.utils.formatNumberWithGrouping
import com.hs.kmp.baselib.utils.formatAsPercent
import com.hs.kmp.baselib.utils.orDefault
import com.hs.kmp.baselib.utils.formatRoundedSeparated
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.baselib.utils.toDoubleOrZero
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityAsset
import com.hs.kmp.biz.trade.assets.domain.model.stock.StcokBuyingPower
import com.hs.kmp.biz.trade.assets.domain.model.stock.StockAsset
import com.hs.kmp.biz.trade.assets.domain.model.stock.StockRiskControlData

/**
 * 资产摘要数据映射扩展函数
 */
fun StockAssetUiModel.copyFromDomain(domain: StockAsset): StockAssetUiModel {
    // Profit and loss values and the IPO money get a sign prefix after formatting, while balances
    // such as net asset and cash are only formatted; the ratio goes through formatAsPercent
    // instead of rounding.
    return copy(
        netAsset = domain.netAsset.formatRoundedSeparated().defaultValue(),
        totalMV = domain.totalMV.formatRoundedSeparated().defaultValue(),
        cash = domain.cash.formatRoundedSeparated().defaultValue(),
        cashCanWithDraw = domain.cashCanWithDraw.formatRoundedSeparated().defaultValue(),
        totalFreezeAmount = domain.totalFreezeAmount.formatRoundedSeparated().defaultValue(),
        ipoWayMoney = domain.ipoWayMoney.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
        buyPower = domain.buyPower.formatRoundedSeparated().defaultValue(),

        positionPL = domain.positionProfitLoss.formatRoundedSeparated().prefixPositiveSign()
            .defaultValue(),
        todayPL = domain.todayProfitLoss.formatRoundedSeparated().prefixPositiveSign()
            .defaultValue(),
        todayPLRatio = domain.todayProfitLossRatio.formatAsPercent().prefixPositiveSign()
            .defaultValue(),
    )
}

/**
 *  ========== 持仓 ===========
 */
fun com.hs.kmp.biz.trade.assets.domain.model.stock.StockPosition.toUiModel(getMarginFlag: (String) -> Boolean): StockPositionUiModel {
    // getMarginFlag is called with the stock code, or an empty string when the code is null, and
    // the same function is passed down to every related position, so one lookup serves the whole
    // tree.
    return StockPositionUiModel(

        /** 股票名称 */
        stockName = this.stockName.defaultValue(),

        /** 股票代码 */
        stockCode = this.stockCode.defaultValue(),

        /** 数据类型 */
        dataType = this.dataType,

        /** 证券类型 */
        securityType = this.securityType,

        /** 交易所类型 */
        exchangeType = this.exchangeType,

        /** 持仓数量 */
        positionQuantity = this.positionQuantity.formatNumberWithGrouping().defaultValue(),

        /** 成本价，持仓数量为 0 时不展示 */
        costPrice = this.positionQuantity.toDoubleOrZero().let {
            // When the quantity converts to 0.0, the stored cost price is dropped and the default
            // for an empty string is used; any other quantity shows the stored cost price through
            // defaultValue.
            if (it == 0.0) "".defaultValue() else costPrice.defaultValue()
        },

        /** 来源证券代码 */
        fromStockCode = this.fromStockCode,

        /** 是否不支持港股通 */
        isNotSupportHSGT = this.isNotSupportHSGT(),

        /** 标签列表（可为空） */
        holdingTag = this.holdingTag?.map {
            // A null tag list stays null and an empty one maps to an empty list; each tag keeps
            // its code and value unchanged.
            HoldingTagUiModel(
                /** 标签代码 */
                code = it.code,

                /** 标签值*/
                value = it.value
            )
        },

        /** 持仓状态 */
        status = this.status,

        /** 最新价 */
        lastPrice = this.lastPrice.defaultValue(),

        /** 市值 */
        marketValue = this.marketValue.formatRoundedSeparated().defaultValue(),

        /** 初始保证金 */
        initialMargin = this.initialMargin.formatRoundedSeparated().defaultValue(),

        /** 今日盈亏 */
        todayPL = this.todayPL.formatRoundedSeparated().prefixPositiveSign().defaultValue(),

        /** 持仓盈亏 */
        positionPL = this.positionPL.formatRoundedSeparated().prefixPositiveSign().defaultValue(),

        /** 持仓盈亏比例 */
        positionPLRatio = this.positionPLRatio.formatAsPercent().prefixPositiveSign().defaultValue(),

        /** 持仓占比 */
        positionRatio = formatPositionRatio(
            isSmallPosition = this.isSmallPosition(),
            positionRatio = this.positionRatio
        ),

        supportMarginFlag = getMarginFlag(this.stockCode.orEmpty()),
        /** 是否是夜市 */
        isNightMarket = this.isNightMarket,

        /** 当前是否延时行情 */
        isDelayTime = this.isDelayTime(),

        /** 隐含波动率 */
        iv = this.iv,

        /** delta */
        delta = this.delta,

        /** gamma */
        gamma = this.gamma,

        /** vega */
        vega = this.vega,

        /** theta */
        theta = this.theta,

        /** rho */
        rho = this.rho,

        /** 内在价值 */
        intrinsicVal = this.intrinsicVal,

        /** 时间价值 */
        timeVal = this.timeVal,

        /** 到期日 */
        expireDateRaw = this.expireDate,

        /** 最后交易日 */
        lastTradeDateRaw = this.lastTradeDate,

        /** 是否上午结算 */
        isAMAmSettleType = this.isAMAmSettleType(),

        /** 最新价*/
        lastPriceRaw = this.lastPrice,

        /** 持仓盈亏比例 原始*/
        positionPLRatioRaw = this.positionPLRatio,

        /** 成本价*/
        costPriceRaw = this.costPrice,

        /** 持仓盈亏*/
        positionPLRaw = this.positionPL,

        /** 持仓数量*/
        positionQuantityRaw = this.positionQuantity,

        /** 持仓状态*/
        positionStatusRaw = this.positionStatus?.toIntOrNull(),

        /** 今日盈亏*/
        todayPLRaw = this.todayPL,

        /** 市值*/
        marketValueRaw = this.marketValue,

        /** 初始保证金*/
        initialMarginRaw = this.initialMargin,

        /** 持仓占比 原始，去掉 % */
        positionRatioRaw = this.positionRatio?.replace("%", ""),

        positionType = positionType,

        relationPositions = this.relationPositions?.map { it.toUiModel(getMarginFlag) },

        isSupportCovered = this.isSupportCovered
    )
}

/**
 * 持仓占比展示文案；小仓位统一显示为 "<0.01%" 或 ">-0.01%"
 */
private fun formatPositionRatio(
    isSmallPosition: Boolean,
    positionRatio: String?
): String {
    // A null or blank ratio shows as "--" whatever isSmallPosition says, so the small-position
    // text is only produced when a ratio string exists.
    if (positionRatio.isNullOrBlank()) {
        return "--"
    }

    return if (isSmallPosition) {
        val value = positionRatio.toDoubleOrZero()
        // The sign of the parsed ratio picks the text: for example "-0.00003" yields ">-0.01%" and
        // "0.00003" yields "<0.01%"; a value that converts to zero takes the positive form.
        val prefix = if (value < 0) ">" else "<"
        val valuePrefix = if (value < 0) "-" else ""
        "$prefix${valuePrefix}0.01%"
    } else {
        // Other ratios are set to four decimal digits by HSDecimal, turned back into a string,
        // percent formatted, and passed through orDefault for the final text.
        HSDecimal(positionRatio).setDecimalDigits(4).toString().formatAsPercent().orDefault()
    }
}
/**
 * 融资融券账户数据映射扩展函数
 */
fun StockAssetUiModel.copyFromDomain(domain: SecurityAsset): StockAssetUiModel {
    // Margin account values use the same formatting as the plain asset overload, but buyPower is
    // not written here, so the buying power the model already holds is kept.
    return copy(
        netAsset = domain.netAsset.formatRoundedSeparated().defaultValue(),
        totalMV = domain.totalMV.formatRoundedSeparated().defaultValue(),
        cash = domain.cash.formatRoundedSeparated().defaultValue(),
        cashCanWithDraw = domain.cashCanWithDraw.formatRoundedSeparated().defaultValue(),
        totalFreezeAmount = domain.totalFreezeAmount.formatRoundedSeparated().defaultValue(),
        ipoWayMoney = domain.ipoWayMoney.formatRoundedSeparated().prefixPositiveSign().defaultValue(),

        positionPL = domain.positionProfitLoss.formatRoundedSeparated()
            .prefixPositiveSign().defaultValue(),
        todayPL = domain.todayProfitLoss.formatRoundedSeparated().prefixPositiveSign()
            .defaultValue(),
        todayPLRatio = domain.todayProfitLossRatio.formatAsPercent().prefixPositiveSign()
            .defaultValue(),
    )
}

/**
 * 股票购买力数据映射扩展函数
 */
fun StockAssetUiModel.copyFromDomain(domain: StcokBuyingPower): StockAssetUiModel {
    // Only buyPower changes; every other field of the receiver is carried over by copy.
    return copy(
        buyPower = domain.buyPower.formatRoundedSeparated().defaultValue()
    )
}

fun StockAssetUiModel.copyFromDomain(domain: StockRiskControlData): StockAssetUiModel {
    // marginAccStatus is copied as is, without formatting, and all other fields keep their current
    // values.
    return copy(
        marginAccStatus = domain.marginAccStatus,
    )
}
