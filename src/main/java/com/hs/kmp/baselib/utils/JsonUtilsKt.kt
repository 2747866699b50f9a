/*
 * Converts loosely typed values into JsonElement trees. Any?.toJsonElement dispatches on the
 * runtime type, and the Map and Collection overloads call it back for each entry or item, so
 * nested maps and lists become nested objects and arrays.
 */
package com.hs.kmp.baselib.utils

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 *
 *
 * toJsonElement中有限支持那些类型
 *
 * 1. null
 *
 * 2. JsonElement
 *
 * 3. Map<*, *>
 *
 * 4. 任意Collection
 *
 * 5. Int
 *
 * 6. Long
 *
 * 7. Float
 *
 * 8. Double
 *
 * 9. Boolean
 *
 * 10. String
 *
 * 11. 任意Enum
 *
 */
fun Any?.toJsonElement(): JsonElement {
    return when {
        this == null -> JsonNull
        // The smart cast makes this call resolve to the Map overload rather than recursing into
        // this function.
        this is Map<*, *> -> this.toJsonElement()
        this is Collection<*> -> this.toJsonElement()
        this is Boolean -> JsonPrimitive(this)
        this is Number -> JsonPrimitive(this)
        this is String -> JsonPrimitive(this)
        this is Enum<*> -> JsonPrimitive(this.toString())
        this is JsonElement -> this
        else -> error("不能转换未知类型: $this")
    }
}

fun Map<*, *>.toJsonElement(): JsonObject {
    val map = mutableMapOf<String, JsonElement>()
    for ((key, value) in this) {
        // Keys go through toString, so a null key becomes "null" and distinct keys with the same
        // text overwrite each other.
        map[key.toString()] = value.toJsonElement()
    }
    return JsonObject(map)
}

//TODO 可以在这里对大数字做特殊处理
fun Collection<*>.toJsonElement(): JsonElement {
    return JsonArray(this.map { it.toJsonElement() })
}
