/*
 * Serializes a nullable CryptoCurrencyTradingBean to JSON and stores it in the common repository,
 * passing memoryKey as both the first and second argument.
 */
package com.hs.kmp.biz.platform

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.platform.agreement.CryptoCurrencyTradingBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

class CryptoTradingCacheWrite(
    private val memoryKey: String,
    private val data: CryptoCurrencyTradingBean?
) {

    suspend fun write() {
        val commonRepository = DcCacheUtil.commonRepository
        val encodeToString = try {
            JsonUtils.json.encodeToString(CryptoCurrencyTradingBean.serializer().nullable, data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            // When encoding fails, null is passed to insertOrReplaceItem, so the write still runs.
            null
        }
        commonRepository.insertOrReplaceItem(memoryKey, memoryKey, encodeToString)
    }
}
