/*
 * Loads the cached fields stored under a quote code, decodes them together as one
 * StockBasicQuoteBean and resumes the continuation with a one-element list, or with null when
 * nothing is cached or decoding fails.
 */
package com.hs.kmp.biz.quote.provider.http

import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

internal suspend fun queryCacheQuotes(code: String, completable: CancellableContinuation<List<StockBasicQuoteBean>?>) {
    val result = mutableMapOf<String, JsonElement?>()
    val quotations = DcCacheUtil.repository.selectByKey0AsList(code)
    quotations.forEach {
        // A later row with the same key1 overwrites an earlier one, and a null value_ keeps its
        // key with a null entry.
        result[it.key1] = it.value_?.let { value -> JsonPrimitive(value) }
    }
    val map = result.mapValues {
        // Taking content leaves every field as a string or null.
        if (it.value is JsonPrimitive) (it.value as JsonPrimitive).content else null
    }
    // The cached fields are turned into a JSON object and decoded as one quote in the list
    val resultData = try {
        val json = Json {
            this.encodeDefaults = true
            this.ignoreUnknownKeys = true
        }
        val mapString = json.encodeToString(map)
        // When no rows are cached the result is null, not a bean built from defaults.
        if (map.isEmpty()) null else mutableListOf(json.decodeFromString<StockBasicQuoteBean>(mapString))
    } catch (e: Exception) {
        null
    }
    completable.resume(resultData)
}
