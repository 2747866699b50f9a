/*
 * Builds the request parameter maps for the real-entrust list and status-count queries, and copies
 * order statistics so each status entry carries its options as one comma-joined string. Both
 * builders start from fixed keys, use empty strings for null inputs, and add bizTypes only when
 * TradeQueryBizTypes has types for the exchange. The copy helpers nest: copyStatisticsPair copies
 * the pending and completed statistics, and each of those rewrites its status-count list.
 */
package com.hs.kmp.trade.order.api

import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.trade.TradeQueryBizTypes
import com.hs.kmp.trade.order.bean.OrderStatisticsBean
import com.hs.kmp.trade.order.bean.OrderStatusCountBean
import com.hs.kmp.trade.order.bean.StatusCountBean

/**
 * Compares with the bond exchange code ignoring case.
 */
internal fun isBondCode(exchangeType: String?): Boolean =
    exchangeType.equals(ExchangeType.BOND.code, ignoreCase = true)

// Falls back to biz type 1 when no biz types are given
private fun defaultBizTypes(bizTypes: List<Int>?): List<Int> =
    if (bizTypes.isNullOrEmpty()) {
        listOf(1)
    } else {
        bizTypes
    }

fun buildRealEntrustListParams(
    pageParam: String?,
    exchangeType: String?,
    pageSize: Int,
    mergeOrderStatus: String,
    statusCodeOptions: String?,
    bizTypes: List<Int>?,
): Map<String, Any?> {
    // queryCount is sent as a string, while combineVersion and apiVersion stay integers; the map
    // is made mutable so bizTypes can be added below.
    val params = mapOf<String, Any?>(
        "queryParamStr" to (pageParam ?: ""),
        "exchangeType" to (exchangeType ?: ""),
        "queryCount" to pageSize.toString(),
        "mergeOrderStatus" to mergeOrderStatus,
        "statusCodeOptions" to (statusCodeOptions ?: ""),
        "combineVersion" to 1,
        "apiVersion" to 1,
    ).toMutableMap()
    // For example, null or empty bizTypes send [1], while [2, 3] is sent as given.
    if (TradeQueryBizTypes.getTypesByExchange(exchangeType) != null) {
        params["bizTypes"] = defaultBizTypes(bizTypes)
    }
    return params
}

fun buildRealEntrustStatusCountParams(
    businessType: String,
    exchangeType: String?,
    bizTypes: List<Int>?,
): Map<String, Any?> {
    val params = mapOf<String, Any?>(
        "businessType" to businessType,
        "exchangeType" to (exchangeType ?: ""),
    ).toMutableMap()
    // Unlike the list builder, this also requires the security account type before it adds
    // bizTypes.
    if (businessType == AccountType.SECURITY.code &&
        TradeQueryBizTypes.getTypesByExchange(exchangeType) != null
    ) {
        params["bizTypes"] = defaultBizTypes(bizTypes)
    }
    return params
}

// Puts the status options, joined with commas, into the bean's first field
private fun joinStatusOptions(bean: StatusCountBean): StatusCountBean {
    val options = bean.statusOptions
    // Null or empty options return the same bean, so its first field keeps its old value; options
    // [a, b] become "a,b".
    if (options.isNullOrEmpty()) return bean
    return bean.copy(options.joinToString(","))
}

private fun copyStatisticsBean(bean: OrderStatisticsBean?): OrderStatisticsBean? {
    bean ?: return null
    // A null status-count list stays null; otherwise every entry goes through joinStatusOptions.
    val statusCountList = bean.statusCountList?.map { joinStatusOptions(it) }
    return bean.copy(statusCountList = statusCountList)
}

/**
 * A null bean gives null, and null pending or completed statistics stay null in the copy.
 */
internal fun copyStatisticsPair(bean: OrderStatusCountBean?): OrderStatusCountBean? {
    bean ?: return null
    return bean.copy(
        pendingStatistics = copyStatisticsBean(bean.pendingStatistics),
        completedStatistics = copyStatisticsBean(bean.completedStatistics),
    )
}
