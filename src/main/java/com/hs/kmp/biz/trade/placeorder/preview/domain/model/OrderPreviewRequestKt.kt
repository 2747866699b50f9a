@file:JvmName("OrderPreviewRequestKt")

package com.hs.kmp.biz.trade.placeorder.preview.domain.model

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Adding a value here widens which legs toFormValue accepts.
 */
private val validEntrustBsValues = setOf("1", "2", "3", "4")

/**
 * 将多腿委托列表序列化为 JSON 字符串。
 *
 * 仅当列表包含恰好 2 条腿，且每条腿的 `stockCode` 非空白、`entrustBs` 取值属于
 * `{"1","2","3","4"}` 时返回 JSON；否则返回 `null`。
 *
 * @return JSON 数组字符串；条件不满足时返回 `null`。
 */
fun List<OrderPreviewLegRequest>.toFormValue(): String? {
    // The leg count is checked first, so legs are only validated when there are exactly two.
    if (size != 2) return null

    val hasAnyInvalidLeg = any { leg ->
        leg.stockCode.isBlank() || leg.entrustBs !in validEntrustBsValues
    }
    if (hasAnyInvalidLeg) return null

    // Legs are encoded in list order with the default Json settings.
    return Json.encodeToString(
        ListSerializer(OrderPreviewLegRequest.serializer()),
        this,
    )
}
