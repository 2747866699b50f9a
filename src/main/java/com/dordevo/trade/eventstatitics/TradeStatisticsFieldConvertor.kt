/*
 * Converts internal trading values (data types, option combo codes, order types, market objects,
 * fill states, trade periods and exchange codes) into the labels and numeric codes used in
 * statistics reports. The functions keep no state and do not depend on call order.
 * mapFillStatusWithPosition is the only one that calls another, and it goes through mapFillStatus.
 * For unknown input, most functions return null or a fallback such as 0, 7 or the non-trading
 * label.
 */
package com.dordevo.trade.eventstatitics

import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.option.OptionComboStrategy
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.execution.component.ordertype.OrderType
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodType
import com.dordevo.trade.common.enums.stocktype.CryptoStockType
import com.dordevo.trade.common.enums.stocktype.FuturesStockType
import stock2.AShareMarket
import stock2.HkMarket
import stock2.Market2
import stock2.UsMarket

/**
 * 交易统计字段转换器
 * 用于将内部使用的字段编码转换为埋点上报所需的格式。
 */
object TradeStatisticsFieldConvertor {

    /**
     * datatype -> 市场名称
     */
    fun marketName(dataType: String?): String? = when {
        // The checks run in order and the first match wins, so a data type accepted by more than
        // one checker gets the earlier label.
        MarketTypeChecker.isFuturesType(dataType) -> "期货"
        MarketTypeChecker.isHkMarket(dataType) -> "港股"
        MarketTypeChecker.isUsMarket(dataType) -> "美股"
        MarketTypeChecker.isAMarket(dataType) -> "A股"
        MarketTypeChecker.isCrypto(dataType) -> "加密货币HBL"
        else -> null
    }

    /**
     * stockCode -> 期权组合策略分类编码
     */
    fun comboStrategyCode(stockCode: String?, dataType: String?): String? {
        val strategy = when {
            // A plain US option counts as one leg without parsing stockCode. Only a combo data
            // type is parsed, and a failed parse gives null.
            MarketTypeChecker.isUsOption(dataType) -> {
                OptionComboStrategy.OneLeg
            }

            MarketTypeChecker.isUsOptionCompose(dataType) -> {
                val combo = OptionComboCodecUtil.parseCombo(stockCode)
                combo?.strategy
            }

            else -> null
        }

        // This when has no else branch, so the compiler requires every strategy value to be listed
        // here.
        return when (strategy) {
            null -> null
            OptionComboStrategy.OneLeg -> "1"
            OptionComboStrategy.Vertical -> "2"
            OptionComboStrategy.CoveredStock -> "3"
            OptionComboStrategy.Straddle -> "4"
            OptionComboStrategy.Strangle -> "5"
            OptionComboStrategy.Calendar -> "6"
            OptionComboStrategy.Diagonal -> "7"
            OptionComboStrategy.Custom -> "8"
        }
    }

    /**
     * 订单类型编码
     */
    fun orderTypeCode(orderType: OrderType?): Int? = when (orderType) {
        // Some codes are shared across markets: HK_MARKET and US_MARKET both give 5, and US_LIMIT
        // and A_LIMIT both give 3, so a code alone does not identify the market. CRYPTO_LIMIT and
        // the condition types give null, just as a null input does.
        null -> null
        OrderType.HK_AUCTION_LIMIT -> 0
        OrderType.HK_AUCTION -> 1
        OrderType.HK_STRENGTHEN_LIMIT -> 2
        OrderType.HK_MARKET -> 5
        OrderType.HK_BLACK_LIMIT -> 6
        OrderType.HK_ODD_LOT -> 7
        OrderType.US_LIMIT -> 3
        OrderType.US_MARKET -> 5
        OrderType.US_COMBINED_OPTION_LIMIT -> 11
        OrderType.US_COMBINED_OPTION_MARKET -> 12
        OrderType.A_LIMIT -> 3
        OrderType.FUTURES_LIMIT -> 8
        OrderType.FUTURES_AUCTION -> 10
        OrderType.FUTURES_MARKET -> 9
        OrderType.CRYPTO_LIMIT -> null
        OrderType.CRYPTO_MARKET -> 9
        OrderType.HK_CONDITIONS -> null
        OrderType.US_CONDITIONS -> null
        OrderType.A_CONDITIONS -> null
    }

    /**
     * 市场枚举 -> 市场标签 ID
     * 港股-1，美股-2，A股-3，期货-4，加密货币-5，其他-0。
     */
    fun convertMarketTabID(market: Market2): Int {
        // The match is by type, so any other Market2 object gives 0.
        return when (market) {
            is HkMarket -> 1
            is UsMarket -> 2
            is AShareMarket -> 3
            is FuturesStockType -> 4
            is CryptoStockType -> 5
            else -> 0
        }
    }

    // 成交状态映射为统计编码，未列出的值统一为 7
    fun mapFillStatus(from: Int): Int = when (from) {
        // Most values pass through unchanged, but 10, 11 and 16 become 9, 10 and 11. For example,
        // raw 16 reports 11, while 7, 8 and 9 fall to else and report 7.
        1 -> 1
        2 -> 2
        3 -> 3
        4 -> 4
        5 -> 5
        6 -> 6
        10 -> 9
        11 -> 10
        12 -> 12
        13 -> 13
        14 -> 14
        16 -> 11
        15 -> 15
        else -> 7
    }


    // 交易时段类型 -> 展示文案
    fun tradePeriodLabel(tradePeriodType: TradePeriodType?): String? {
        return when (tradePeriodType) {
            TradePeriodType.EXTENDED -> "盘中+盘前盘后"
            TradePeriodType.REGULAR -> "仅盘中"
            TradePeriodType.NIGHT -> "仅夜盘"
            else -> null
        }
    }

    /**
     * 将原始成交状态映射为统计用成交状态；
     * filledFromPosition 为 true 时按 15 映射，忽略 from。
     */
    fun mapFillStatusWithPosition(
        from: Int,
        filledFromPosition: Boolean
    ): Int {
        // For example, from = 3 reports 15 when filledFromPosition is true and 3 when it is false.
        val fillState = if (filledFromPosition) 15 else from
        return mapFillStatus(fillState)
    }

    /**
     * 将交易模块的交易市场类型（如 HK,US 等）转换为交易市场标签
     */
    fun exchangeTypeId(exchangeType: String?): Int {
        // These IDs match those of convertMarketTabID. A null or unknown code gives 0.
        return when (exchangeType) {
            ExchangeType.HK.code -> 1
            ExchangeType.US.code -> 2
            ExchangeType.A.code -> 3
            ExchangeType.FUTURE.code -> 4
            ExchangeType.CRYPTO_HBL.code -> 5
            else -> 0
        }
    }
    
    /**
     * Only the exact strings "1", "-1", "-2" and "-3" map to session labels. Any other string, or
     * null, gives the non-trading label, so the result is never null.
     */
    fun getQuotePeriod(tradePeriod: String?): String = when (tradePeriod) {
        "1" -> "盘中"
        "-1" -> "盘前"
        "-2" -> "盘后"
        "-3" -> "夜盘"
        else -> "非交易时段"
    }
}
