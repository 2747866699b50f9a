/*
 * Encodes a BondCheckPwdBean as JSON and writes it to the common cache repository, passing
 * memoryKey for both key arguments.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

suspend fun cacheBondCheckPwd(memoryKey : String,data : BondCheckPwdBean?) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        try {
            JsonUtils.json.encodeToString<BondCheckPwdBean?>(data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            // A failed encode is logged and null is passed as the stored value instead of
            // throwing.
            null
        }
    )
}
