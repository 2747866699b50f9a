/*
 * Decodes one framed message from a socket buffer. ProtocolHeader reads the 4-byte header to get
 * the type, the compression flag and the body length. The body is then uncompressed if flagged and
 * decoded with pbandk into a request, response or notify object, or a HeartBeat is returned for
 * heartbeat frames. The result is null when more bytes are needed or decoding fails.
 */
package com.hs.kmp.biz.socket.serialization

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.socket.ByteBuf
import com.hs.kmp.baselib.socket.IDecodeListener
import com.hs.kmp.baselib.utils.uncompress
import com.hs.kmp.protos.push.protobuf.heartbeat.HeartBeat
import com.hs.kmp.protos.push.protobuf.notify.PBNotify
import com.hs.kmp.protos.push.protobuf.request.PBRequest
import com.hs.kmp.protos.push.protobuf.response.PBResponse
import kotlin.text.toHexString
import pbandk.decodeFromByteArray

object ProtoBufReadSerialization : IDecodeListener {
    override fun decode(byteBuf: ByteBuf): Any? {
        if (byteBuf.readableBytes() < 4) return null

        byteBuf.markReaderIndex()
        val headerBytes = ByteArray(4)
        byteBuf.readBytes(headerBytes)
        val header = ProtocolHeader.fromByteArray(headerBytes) ?: return null


        // The body is not fully here yet, so rewind to the mark; the header is read again once
        // more data arrives.
        if (byteBuf.readableBytes() < header.messageLength) {
            byteBuf.resetReaderIndex()
            return null
        }

        if (header.messageType == MessageType.HEARTBEAT) {
            return HeartBeat()
        }

        val data = ByteArray(header.messageLength)
        byteBuf.readBytes(data, 0, header.messageLength)
        val decoded = if (header.isCompressed) uncompress(data) else data
        return try {
            // An UNKNOWN type or a failed decode still consumes the body bytes and yields null.
            when (header.messageType) {
                MessageType.REQUEST -> PBRequest.decodeFromByteArray(decoded)
                MessageType.RESPONSE -> PBResponse.decodeFromByteArray(decoded)
                MessageType.NOTIFY -> PBNotify.decodeFromByteArray(decoded)
                else -> null
            }
        } catch (e: Exception) {
            HSKLog.e("ProtoBufReadSerialization" ,"服务器返回脏数据 ${data.toHexString()} 解压后数据为 ${decoded.toHexString()}，导致解析错误: ${e.message}")
            null
        }
    }
}
