package com.hs.kmp.biz.functionConfig.presentation

/**
 * 功能配置功能码。
 *
 * @property positionCode 功能开关位置标识（对齐后端配置）
 * @property groupId 同 positionCode 下的分组 ID（null 表示不使用分组）
 */
enum class FunctionCode(
    val positionCode: String,
    val groupId: String? = null
) {
    /** 全部证券产品页面（更多页） */
    ALL_SECURITIES_BIZ("Account_Center_More_Page"),
    /** 账户资金页面划转入口 */
    TRADE_TRANSFER_BIZ("Account_Center_Transfers"),
    /** 期货产品页面（更多页） */
    FUTURES_ALL_SECURITIES_BIZ("Futures_Account_More_Page"),
    /** 期货账户资金页面划转入口 */
    FUTURES_TRADE_TRANSFER_BIZ("Futures_Account_Transfer"),
    /** 加密货币产品页面（更多页） */
    CRYPTO_ALL_SECURITIES_BIZ("Crypto_Account_More_Page"),
    /** 加密货币账户资金页面划转入口 */
    CRYPTO_TRADE_TRANSFER_BIZ("Crypto_Account_Transfer"),
    /** 市场行情页面的探索入口 */
    MARKET_EXPLORE_BIZ("Market_Exploration_Page_Entry"),
}
