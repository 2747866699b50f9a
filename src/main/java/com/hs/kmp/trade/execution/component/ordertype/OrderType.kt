package com.hs.kmp.trade.execution.component.ordertype

/**
 * Codes repeat across markets (3, 5 and 99 each appear several times), so a code alone does not
 * identify a constant. Compare constants, not codes.
 */
enum class OrderType(val type: Int) {

    /**
     * 指定价
     */
    HK_AUCTION_LIMIT(0),

    /**
     * 开市竞价
     */
    HK_AUCTION(1),

    /**
     * 增强限价盘
     */
    HK_STRENGTHEN_LIMIT(2),

    /**
     * 市价
     */
    HK_MARKET(5),

    /**
     * 暗盘限价单
     */
    HK_BLACK_LIMIT(6),

    /**
     * 红股零股配股
     */
    HK_ODD_LOT(7),

    //  美股 3 市价 5
    /**
     * 限价单
     */
    US_LIMIT(3),

    /**
     * 市价
     */
    US_MARKET(5),


    // 美股组合期权 3 市价 5

    /**
     * 限价单
     */
    US_COMBINED_OPTION_LIMIT(3),

    /**
     * 市价
     */
    US_COMBINED_OPTION_MARKET(5),


    // A股
    /**
     * 限价单
     */
    A_LIMIT(3),


    // 期货 限价0 竞价1 市价2
    /**
     * 限价单
     */
    FUTURES_LIMIT(0),

    /**
     * 竞价
     */
    FUTURES_AUCTION(1),

    /**
     * 市价
     */
    FUTURES_MARKET(2),




    // 数字货币
    /**
     * 限价单
     */
    CRYPTO_LIMIT(3),

    /**
     * 市价
     */
    CRYPTO_MARKET(5),

    /**
     * 港股条件
     */
    HK_CONDITIONS(99),

    /**
     * 美股条件
     */
    US_CONDITIONS(99),

    /**
     * A股条件
     */
    A_CONDITIONS(99),
    ;

}
