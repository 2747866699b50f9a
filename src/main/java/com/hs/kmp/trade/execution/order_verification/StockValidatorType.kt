/*
 * Stock order checks; each entry tags the ValidationResult that one check raises, so the alert can
 * be told apart by type.
 */
package com.hs.kmp.trade.execution.order_verification

enum class StockValidatorType : OrderValidateType {

    /**
     * STOCK_CODE through CHANGE_ORDER share names with entries in the futures and crypto enums but
     * are separate values, so a comparison must also match the enum type.
     */
    STOCK_CODE,

    ENTRUST_PRICE,

    ENTRUST_COUNT,

    CHANGE_ORDER,

    OPTION_TRADE_PERMISSION,

    // 衍生品提示
    DERIVATIVE,

    // 虚拟币&etf 学习
    VIRTUAL_CURRENCY_ETF_LEARN,

    ODD_LOT_COUNT,

    CURRENCY_CODE,

    HK_SHORT_ENTRUST_PERMISSION,

    HK_SHORT_ENTRUST_TYPE, // HK 做空开仓时做提示

    HK_SHORT_ENTRUST_TYPE_CLOSE, // HK 平仓时做提示

    ENTRUST_COUNT_SIZE_VALID,

    ENTRUST_COUNT_LOTSIZE_VALID,

    ODD_LOT_ENTRUST_PRICE_VALID,

    GREY_MARKET_RISK_TIP,

    FIRST_OPTION_TRADING,

    FIRST_OTC_TRADING,

    STOCK_NOTSUPPORTED_SHORT,

    ENTRUST_COUNT_FRTREASURER_VALID,

    SHORT_OPEN_RISK_WARNING,

    /**
     * Also exists in FuturesValidateType, and those two values are not equal.
     */
    MARKET_ORDER_REMINDER,

    NEW_US_STOCK_MKT_ORDER_TIP,

    OPTION_PRE_MARKET_AGREEMENT,

    FIRST_OPTION_PRE_MARKET_TRADE_TIP,

    NIGHT_ORDER_RISK,

    /**
     * Also exists in CryptoValidateType, and those two values are not equal.
     */
    CASH_COUPONS_NOT_AVAILABLE,
}
