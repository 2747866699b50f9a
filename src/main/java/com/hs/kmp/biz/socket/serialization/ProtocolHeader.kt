/*
 * Packs and unpacks the 4-byte big-endian frame header. Protocol, message type, compression flag
 * and body length share one 32-bit integer, and the enum ordinals serve as wire values.
 */
package com.hs.kmp.biz.socket.serialization

import com.hs.kmp.baselib.logger.HSKLog
import kotlin.text.toHexString

data class ProtocolHeader(
    val protocol: Protocol = Protocol.PROTOBUF,
    val messageType: MessageType,
    val isCompressed: Boolean,
    val messageLength: Int,
) {

    /**
     * 构造 32 位整数
     * isCompressed: 如果需要压缩，这里为 true，1 bit (bit 25，压缩时为 0)
     * protocol: 如果是json，为00， 2 bit (bit 31-30)
     * msgType:
     *    bit 29-26
     *    0000 = 心跳
     *    0001 = LightRequest
     *    0010 = LightResponse
     *    0011 = Notify
     * messageLength: 消息体的长度，最大 2^25-1 = 33,554,431
     */
    fun toByteArray(): ByteArray {
        // Example: PROTOBUF (1), REQUEST (1), uncompressed, length 10: ((1 shl 4) or 1) shl 1 or 1
        // = 35, shifted by 25 gives 0x46000000, and or 10 gives bytes 46 00 00 0A; lengths above
        // 25 bits are cut by the mask.
        val combined = (((protocol.ordinal shl 4) or messageType.ordinal) shl 1 or (if (isCompressed) 0 else 1)) shl 25 or (messageLength and 0x1FFFFFF)

        return byteArrayOf(
            (combined ushr 24).toByte(),
            (combined ushr 16).toByte(),
            (combined ushr 8).toByte(),
            (combined).toByte()
        )
    }

    companion object {
        fun fromByteArray(bytes: ByteArray): ProtocolHeader? {
            if (bytes.size < 4) return null
            // 1. 0x1FFFFFF 二进制表示为: 0000 0001 1111 1111 1111 1111 1111 1111 (25个1)
            // 它的作用是卡住最低的 25 位，把高 7 位清零。
            val combined =
                ((bytes[0].toInt() and 0xFF) shl 24) or
                        ((bytes[1].toInt() and 0xFF) shl 16) or
                        ((bytes[2].toInt() and 0xFF) shl 8)  or
                        (bytes[3].toInt() and 0xFF)

            val length: Int = combined and 0x1FFFFFF

            return try {
                val protocolInt = (combined ushr 30) and 0x3
                val protocol = Protocol.entries[protocolInt]
                val typeInt = (combined ushr 26) and 0xF
                val msgType = MessageType.entries[typeInt]
                // A clear bit 25 means compressed, matching how toByteArray writes the flag.
                val isCompressed = (combined and (0x1 shl 25)) == 0

                ProtocolHeader(protocol, msgType, isCompressed,  length)
            } catch (e: Exception) {
                HSKLog.e("Socket", "协议头 ${bytes.toHexString()} 解析失败: $e")
                ProtocolHeader(
                    messageType = MessageType.UNKNOWN,
                    isCompressed = combined and 0x2000000 == 0,
                    messageLength = length
                )
            }
        }
    }
}
