/*
 * Holds one order status with its name, count and option list, decoded from JSON by
 * kotlinx.serialization.
 */
package com.hs.kmp.trade.order.bean

import model.QuoteBean
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Every property defaults to null, so JSON lacking any key still decodes; the count is read from
 * the "count" key.
 */
@Serializable
data class StatusCountBean(
    // 状态码
    @JsonNames("status") // also accepted under the "status" key
    val statusCode: String? = null,
    // 状态名称
    val statusName: String? = null,
    // 数量
    @SerialName("count")
    val countNum: Int? = null,
    val statusOptions: List<String>? = null,
) : QuoteBean
