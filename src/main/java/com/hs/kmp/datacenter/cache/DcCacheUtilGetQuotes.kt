/*
 * Rebuilds a T from the quote rows stored for one code. It turns the rows into a field-name map,
 * encodes that map as JSON, decodes the JSON as T and resumes the continuation with the result.
 */
package com.hs.kmp.datacenter.cache

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive

internal suspend inline fun <reified T> getQuotesInner(
    code: String,
    continuation: CancellableContinuation<T?>
) {
    val map = mutableMapOf<String, Any?>()
    DcCacheUtil.repository.selectByKey0AsList(code).forEach {
        map[it.key1] = it.value
    }
    val newMap = mutableMapOf<String, String?>()
    // Only JsonPrimitive values keep their content. Any other value becomes a JSON null.
    map.forEach { entry ->
        newMap[entry.key] = (entry.value as? JsonPrimitive)?.content
    }
    val value = try {
        // ignoreUnknownKeys skips stored fields that T does not declare. Any exception resumes
        // with null.
        val json = Json { ignoreUnknownKeys = true }
        val mapJson = json.encodeToString(newMap)
        json.decodeFromString<T>(mapJson)
    } catch (e: Exception) {
        // 转换失败时返回null
        null
    }
    continuation.resume(value)
}
