/*
 * Decides whether a US option order may go ahead or must open an H5 page to enable option trading.
 * check filters by dataType, then resolves the margin status and, when it is "1", the option-risk
 * flag. Each resolver reads the cached value and calls the matching refresh only when that value
 * is not enabled. A failed refresh yields null, and null ends in Passed, so a network error never
 * blocks the order.
 */
package com.hs.kmp.trade.execution.order_verification.stock

import com.hs.kmp.biz.util.MarketTypeChecker.isUsOptionCompose

/**
 * 美股期权下单权限检查服务。
 *
 * 规则概览：
 * - 仅 `isUsOptionCompose` 类型的期权下单进入本链路，其余类型不做权限拦截。
 * - 美股融资状态为 `0` 拦截，美股融资状态为 `1` 需继续校验期权交易风险。
 * - 融资状态不为 `1` 或风险位不为 true 时触发对应接口刷新；成功拿到值后继续走既定规则。
 * - 接口刷新失败遵循当前降级策略，直接放行，不阻断本次下单。
 */
class OptionTradePermissionChecker(
    private val dataSource: OptionTradePermissionDataSource =
        DefaultOptionTradePermissionDataSource(),
    private val optionTradePermissionUrlProvider: () -> String? =
        ::getOptionTradePermissionUrl,
) {

    suspend fun check(dataType: String?): OptionTradePermissionResult {
        // 仅该类期权下单需要校验权限，其余类型直接放行。
        if (!dataType.isUsOptionCompose()) {
            return OptionTradePermissionResult.Passed
        }

        // Null means the refresh failed or returned no status, and either way the order passes.
        val usMarginStatus = resolveUsMarginStatus() ?: return OptionTradePermissionResult.Passed

        // 0：未开通美股融资，不能做两融业务；1：可以做两融业务，继续校验期权交易风险。
        return when (usMarginStatus) {
            "0" -> {
                // 美股融资未开通，跳转开通期权交易权限页。
                navigateOrPass(dataType)
            }

            "1" -> {
                // 美股融资已开通，但美股期权交易未开通，跳转开通期权页。
                when (resolveOptionTradeRisk()) {
                    // Only an explicit false blocks the order. True and null (a failed refresh)
                    // both pass.
                    false -> navigateOrPass(dataType)
                    else -> OptionTradePermissionResult.Passed
                }
            }

            else -> OptionTradePermissionResult.Passed
        }
    }

    /**
     * Returns Passed when remote config has no URL or the builder returns null, so a missing page
     * never blocks ordering.
     */
    private fun navigateOrPass(dataType: String?): OptionTradePermissionResult {
        val baseUrl = optionTradePermissionUrlProvider()
        val targetUrl = baseUrl
            ?.let { buildOptionTradePermissionUrl(it, dataType) }
            ?: return OptionTradePermissionResult.Passed
        return OptionTradePermissionResult.NavigateH5(targetUrl)
    }

    /**
     * For example, a cached "0" or null triggers refreshUsMarginAccountStatus and its value is
     * used. A cached "1" skips the network and is read again.
     */
    private suspend fun resolveUsMarginStatus(): String? {
        if (dataSource.getUsMarginStatus().isUsMarginStatusNotEnabled) {
            return when (val result = dataSource.refreshUsMarginAccountStatus()) {
                is PermissionQueryResult.Success -> result.value
                PermissionQueryResult.Failure -> null
            }
        }
        return dataSource.getUsMarginStatus()
    }

    private suspend fun resolveOptionTradeRisk(): Boolean? {
        if (dataSource.getOptionTradeRisk().isOptionTradeRiskNotEnabled) {
            return when (val result = dataSource.refreshOptionTradeRisk()) {
                is PermissionQueryResult.Success -> result.value
                PermissionQueryResult.Failure -> null
            }
        }
        return dataSource.getOptionTradeRisk()
    }
}
