package com.hs.kmp.biz.login_vb.loginstrategy

import kotlinx.serialization.builtins.nullable

/**
 * Serializes [data] to JSON and stores it in the common cache repository under
 * [memoryKey]. If serialization fails, the error is logged and a null value is
 * stored.
 */
internal suspend fun writeLoginCache(
    memoryKey: String,
    data: com.hs.kmp.biz.login_vb.HSUserBean?,
) {
    // A null bean encodes to the JSON text "null", which differs from the Kotlin null stored when
    // encoding throws.
    val utcRaw =
        try {
            com.hs.kmp.baselib.utils.JsonUtils.json.encodeToString(
                com.hs.kmp.biz.login_vb.HSUserBean.serializer().nullable,
                data,
            )
        } catch (e: Exception) {
            com.hs.kmp.baselib.logger
                .HSKLog.error("encodeToString throw Exception", e, com.hs.kmp.baselib.utils.JsonUtils.getTag())
            null
        }
    // memoryKey fills both key arguments. An existing entry under that key is replaced, so a
    // failed encode overwrites earlier cached data with null.
    com.hs.kmp.datacenter.cache.DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, utcRaw)
}
