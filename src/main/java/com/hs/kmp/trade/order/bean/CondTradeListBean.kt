/*
 * Models a paged list response whose entries stay raw JSON elements, with per-status counts, and
 * can re-encode those entries as a JSON string.
 */
package com.hs.kmp.trade.order.bean

import bean.QuoteBean
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement

/**
 * Counts default to 0 and page fields to null when their keys are missing.
 */
@Serializable
data class CondTradeListBean(
    val curPageNo: Int? = null,
    val totalPages: Int? = null,
    val curPageSize: Int? = null,
    val condList: List<JsonElement>? = null,
    val totalCount: Int? = 0,
    val pendingCount: Int? = 0,
    val finishCount: Int? = 0,
    val sleepCount: Int? = 0,
    val invalidCount: Int? = 0,
    val expireCount: Int? = 0,
    val recallCount: Int? = 0,
    val allTotalCount: Int? = 0
) : QuoteBean {
    // Serializes condList to JSON; returns "" when encoding fails or yields null
    fun jsonCondList(): String {
        val encoded: String? = try {
            // The nullable serializer encodes a null condList as the text null rather than
            // throwing.
            JsonUtils.json.encodeToString(
                ListSerializer(JsonElement.serializer()).nullable,
                condList
            )
        } catch (e: Exception) {
            // Errors are logged, not rethrown, so callers see an empty string.
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        return encoded ?: ""
    }
}
