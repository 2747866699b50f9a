/*
 * Cached reads and network refreshes of the US margin status and option-risk flag that the
 * permission checker uses.
 */
package com.hs.kmp.trade.execution.order_verification.stock

/**
 * 期权交易权限校验所需的数据源。
 *
 * 高层校验时遵循当前规则：美股融资状态允许做两融业务后，需要继续校验期权交易风险。
 */
interface OptionTradePermissionDataSource {
    fun getUsMarginStatus(): String?

    fun getOptionTradeRisk(): Boolean?

    suspend fun refreshOptionTradeRisk(): PermissionQueryResult<Boolean?>

    suspend fun refreshUsMarginAccountStatus(): PermissionQueryResult<String?>
}
