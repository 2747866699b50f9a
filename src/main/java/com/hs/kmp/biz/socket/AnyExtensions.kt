/*
 * Unpacks a protobuf Any into the message type named by the given companion. Only
 * InvalidProtocolBufferException is caught: it is logged together with the raw Any, and the
 * function returns null.
 */
package com.hs.kmp.biz.socket

import com.hs.kmp.baselib.logger.HSKLog
import pbandk.InvalidProtocolBufferException
import pbandk.Message
import pbandk.unpack
import pbandk.wkt.Any

/**
 * 将 [Any] 解包为指定类型的消息，解析失败时记录日志并返回 null。
 */
fun <T : Message> Any.unpackOrNull(companion: Message.Companion<T>): T? {
    return try {
        unpack(companion)
    } catch (e: InvalidProtocolBufferException) {
        HSKLog.logan(tag = "AnyExtensions", message = "解析失败($e): $this")
        null
    }
}
