/*
 * Reads a loosely typed JSON value as a nullable Boolean.
 */
package com.hs.kmp.trade.execution.order_verification.stock.data

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/**
 * 兼容 Boolean、"1"/"0"、"true"/"false" 等 JSON 字面量
 */
internal fun asBoolean(element: JsonElement?): Boolean? {
    val primitive = element as? JsonPrimitive ?: return null
    // JSON booleans and true/false literals return here, while JsonNull falls through with null
    // content.
    primitive.booleanOrNull?.let { return it }
    // Any other text, such as "2", yields null.
    return when (primitive.contentOrNull) {
        "1" -> true
        "0" -> false
        else -> null
    }
}
