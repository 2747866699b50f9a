/*
 * Serializes a shareholder bean, null included, to JSON and stores it in the common cache, using
 * the memory key as both key arguments. If encoding throws, the error is logged and a null value
 * is stored instead.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.ShareholderInsiderBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

class InsiderShareholdersSave(
    private val memoryKey: String,
    private val data: ShareholderInsiderBean?
) {

    suspend operator fun invoke() {
        val dataStr = try {
            JsonUtils.json.encodeToString(ShareholderInsiderBean.serializer().nullable, data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, dataStr)
    }


}
