package com.dordevo.trade.account.futures.accountinfo

/**
 * 期货账户详情 - 资金信息项。
 *
 * 纯 data class，不依赖任何 Android 类型，用于 Dialog 列表展示的 key-value 数据。
 */
data class FuturesFundsInfoItem(
    val title: String,
    val value: String
)
