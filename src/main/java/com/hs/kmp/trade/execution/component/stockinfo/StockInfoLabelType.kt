package com.hs.kmp.trade.execution.component.stockinfo

/**
 * 快船面板内的股票属性标签类型，统一承担“保证金/空/夜/盘”的统一模型。
 */
enum class StockInfoLabelType {
    /** 融资融券标签。 */
    MARGIN,

    /** 空头标签，由基础报价中的 shortFlag 驱动。 */
    SHORT_SELLING,

    /** 夜盘标签。 */
    NIGHT,

    /** 美股预盘标签。 */
    PRE_MARKET,
}
