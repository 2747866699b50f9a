/*
 * Encodes a group-create response to JSON and stores it in the common cache repository, passing
 * memoryKey as both of the first two arguments of insertOrReplaceItem.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.watchlist.bean.GroupCreateRsp
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

internal class GroupCreateCacheWriter(private val memoryKey: String, private val data: Any?) {
    suspend operator fun invoke() {
        val commonRepository = DcCacheUtil.commonRepository
        // 序列化失败时写入 null
        val value = try {
            // The cast is inside the try, so data that is not a GroupCreateRsp also ends up stored
            // as null.
            JsonUtils.json.encodeToString(GroupCreateRsp.Companion.serializer().nullable, data as GroupCreateRsp?)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        commonRepository
            .insertOrReplaceItem(
                memoryKey,
                memoryKey,
                value
            )
    }
}
