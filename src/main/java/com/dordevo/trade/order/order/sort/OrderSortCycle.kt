/*
 * Converts the three sort states to and from stored strings and steps through them. True means
 * descending, false ascending and null default.
 */
package com.dordevo.trade.order.order.sort

/**
 * 排序循环：默认（null） -> 降序(desc) -> 升序(asc) -> 默认（null）。
 */
internal object OrderSortCycle {
    /**
     * Any other string, including the empty one written for null, parses to null.
     */
    fun parse(raw: String?): Boolean? = when (raw) {
        "asc" -> false
        "desc" -> true
        else -> null
    }

    fun next(current: Boolean?): Boolean? = when (current) {
        null -> true
        true -> false
        false -> null
    }

    fun serialize(state: Boolean?): String = when (state) {
        false -> "asc"
        true -> "desc"
        null -> ""
    }
}
