package com.hs.kmp.biz.quote.permisson

/**
 * 行情权限类型
 */
enum class PermissionNotifyType(val value: String) {
    HKLV2("1"),// 港股L2
    USBasic("2"),// 美股Basic
    USAll("3"),// 美股ALL US
    USOption("4"),// 美股Option期权
    AShare("5"),// A股
    GlobalFutures("6"),
    SGPFutures("7"),// 新加坡期货
    HKFutures("8"),// 港股期货
    DepthOrderBookARCA("9"),// 美股ARCA深度摆盘
    DepthOrderBookNSDQ("10"),// 美股NSDQ深度摆盘
    HKLV1("11"),// 港股L1
    /**
     * Codes jump from 11 to 21 here, so value does not follow declaration order.
     */
    CBOEIndex("21"),// CBOE实时行情
    USOvernight("22"),
    Crypto("23"),// 数字货币
    USPreMarketOption("24")// 美股盘前期权
}
