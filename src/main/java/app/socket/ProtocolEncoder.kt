/*
 * Turns outgoing protobuf messages into socket frames. encode picks a message type from the
 * object's runtime class and serializes its body with pbandk, then buildFrame writes a header
 * holding that type and the body length, followed by the body bytes.
 */
package app.socket

import com.hs.kmp.baselib.socket.MessageEncoder
import com.hs.kmp.biz.socket.serialization.MessageType
import com.hs.kmp.biz.socket.serialization.ProtocolHeader
import com.hs.kmp.protos.push.protobuf.heartbeat.HeartBeat
import com.hs.kmp.protos.push.protobuf.notify.PBNotify
import com.hs.kmp.protos.push.protobuf.request.PBRequest
import com.hs.kmp.protos.push.protobuf.response.PBResponse

import pbandk.Message
import pbandk.encodeToByteArray

object ProtocolEncoder : MessageEncoder<Message> {

    // Frame layout: 4-byte protocol header followed by the encoded body.
    private fun buildFrame(type: MessageType, body: ByteArray?): ByteArray {
        // A null body, as for heartbeats, gives a length of 0, so the frame holds only the header.
        val payloadLen = body?.size ?: 0
        // For example, a 10-byte request body gives totalLen 14, with the header at offsets 0 to 3
        // and the body at 4 to 13.
        val totalLen = 4 + payloadLen
        val frame = ByteArray(totalLen)
        val header = ProtocolHeader(
            messageType = type,
            isCompressed = false,
            messageLength = payloadLen,
        )
        header.toByteArray().copyInto(frame, 0)
        if (body != null) {
            body.copyInto(frame, 4)
        }
        return frame
    }

    /**
     * Null or any unmatched type yields null rather than a frame; a HeartBeat sends no body, so
     * none of its fields reach the wire.
     */
    override fun encode(t: Any?): ByteArray? {
        return when (t) {
            is HeartBeat -> {
                buildFrame(MessageType.HEARTBEAT, null)
            }
            is PBRequest -> {
                buildFrame(MessageType.REQUEST, t.encodeToByteArray())
            }
            is PBNotify -> {
                buildFrame(MessageType.NOTIFY, t.encodeToByteArray())
            }
            is PBResponse -> {
                buildFrame(MessageType.RESPONSE, t.encodeToByteArray())
            }
            else -> null
        }
    }
}
