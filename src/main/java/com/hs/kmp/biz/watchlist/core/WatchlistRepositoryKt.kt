/*
 * Builds a comma-joined list of security codes from watchlist items whose trimmed dataType is
 * among the requested types.
 */
package com.hs.kmp.biz.watchlist.core

import com.hs.kmp.biz.watchlist.bean.SecurityItem

/** 判断条目是否属于目标 dataType 集合 */
private fun hasAllowedDataType(
    allowedDataTypes: Set<String>,
    stock: SecurityItem,
): Boolean = stock.dataType?.trim()?.let(allowedDataTypes::contains) == true

/** 提取并校验单个标的代码 */
private fun extractSecurityCode(stock: SecurityItem): String? {
    return stock.securityCode?.trim()?.takeIf { it.isNotEmpty() }
}

/**
 * 从自选列表中筛选指定 dataType 的标的代码，去重后以逗号拼接。
 */
fun List<SecurityItem>?.securityCodesByDataTypes(
    dataTypes: List<String>,
): String {
    val allowedDataTypes = dataTypes
        .asSequence()
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .toSet()

    // Blank or empty dataTypes can match nothing, so return "" early.
    if (allowedDataTypes.isEmpty()) return ""

    // Example: types [" A "] with items (A," X "), (B,Y), (A,X) yield "X"; a null list yields "".
    return this
        .orEmpty()
        .asSequence()
        .filter { stock -> hasAllowedDataType(allowedDataTypes, stock) }
        .mapNotNull { extractSecurityCode(it) }
        .distinct()
        .joinToString(",")
}
