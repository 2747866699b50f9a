/*
 * Checks the quote socket's frame format in both directions. ProtocolEncoder writes a header and
 * then the body, ProtocolHeader reads and writes the 4 header bytes, and
 * ProtoBufReadSerialization.decode reads one frame at a time from a ByteBuf. decode returns null
 * both for an incomplete frame and for a skipped unknown one, and readableBytes tells the two
 * cases apart. Buffer feeds the bytes in chunks.
 */
package com.hs.kmp.biz.socket.serialization

import app.socket.ProtocolEncoder
import com.hs.kmp.baselib.socket.ByteBuf
import com.hs.kmp.baselib.utils.compress
import com.hs.kmp.protos.push.protobuf.heartbeat.HeartBeat
import com.hs.kmp.protos.push.protobuf.request.PBRequest
import com.hs.kmp.protos.push.protobuf.request.RequestMsgType
import com.hs.kmp.protos.push.protobuf.response.PBResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import pbandk.encodeToByteArray

/** Frames the quote socket writes and reads: a 4-byte header (protocol, type, compression, length), then the body. */
class SocketFramingTest {

    /** Bytes arrive in chunks, as from the network; the decoder may rewind to its mark. */
    private class Buffer : ByteBuf {
        /**
         * bytes only grows; index is the read position and mark is where a reset returns to.
         */
        private var bytes = ByteArray(0)
        private var index = 0
        private var mark = 0
        /**
         * The array is replaced by a longer copy, so added bytes follow any unread ones.
         */
        fun add(more: ByteArray) { bytes += more }
        override fun readableBytes() = bytes.size - index
        override fun markReaderIndex() { mark = index }
        override fun resetReaderIndex() { index = mark }
        override fun readBytes(dst: ByteArray) = readBytes(dst, 0, dst.size)
        override fun readBytes(dst: ByteArray, dstIndex: Int, length: Int) {
            // copyInto throws if fewer than length bytes remain after index, so every read depends
            // on the decoder first checking readableBytes.
            bytes.copyInto(dst, dstIndex, index, index + length)
            index += length
        }
    }

    @Test
    fun requestFrameHasHeaderThenBodyAndDecodesOnceComplete() {
        val request = PBRequest(requestMsgType = RequestMsgType.SocketInitRequestMsgType, requestId = "r1", requestTime = 7L, sid = "s")
        val frame = ProtocolEncoder.encode(request)!!
        val header = ProtocolHeader.fromByteArray(frame.copyOf(4))!!
        assertEquals(Protocol.PROTOBUF, header.protocol)
        assertEquals(MessageType.REQUEST, header.messageType)
        assertEquals(false, header.isCompressed)
        // The length field counts only the body, not the 4 header bytes.
        assertEquals(frame.size - 4, header.messageLength)

        val buffer = Buffer()
        // Every byte except the last, so the body is one byte short.
        buffer.add(frame.copyOf(frame.size - 1))
        assertNull(ProtoBufReadSerialization.decode(buffer))
        // Nothing was consumed: the decoder reset to its mark after finding the frame incomplete.
        assertEquals(frame.size - 1, buffer.readableBytes())
        buffer.add(frame.copyOfRange(frame.size - 1, frame.size))
        assertEquals(request, ProtoBufReadSerialization.decode(buffer))
        // The whole frame was consumed, and no bytes are left over.
        assertEquals(0, buffer.readableBytes())
    }

    @Test
    fun heartbeatIsAHeaderOnly() {
        val frame = ProtocolEncoder.encode(HeartBeat())!!
        // A heartbeat is a header with no body.
        assertEquals(4, frame.size)
        val buffer = Buffer().apply { add(frame) }
        assertTrue(ProtoBufReadSerialization.decode(buffer) is HeartBeat)
    }

    @Test
    fun compressedResponseIsUncompressedBeforeDecoding() {
        val response = PBResponse(requestId = "r2", responseCode = 1, responseMsg = "ok")
        // The header carries the compressed size, not the size of the encoded response.
        val body = compress(response.encodeToByteArray())
        val header = ProtocolHeader(messageType = MessageType.RESPONSE, isCompressed = true, messageLength = body.size)
        val buffer = Buffer().apply { add(header.toByteArray() + body) }
        assertEquals(response, ProtoBufReadSerialization.decode(buffer))
    }

    @Test
    fun unknownProtocolBitsStillConsumeTheBody() {
        // protocol 3 does not exist: the frame is skipped, and the next one is read
        val bad = byteArrayOf(0xC2.toByte(), 0, 0, 2, 1, 2)
        // The first decode has to consume exactly the six bad bytes, or the heartbeat after them
        // would not parse.
        val buffer = Buffer().apply { add(bad + ProtocolEncoder.encode(HeartBeat())!!) }
        assertNull(ProtoBufReadSerialization.decode(buffer))
        assertTrue(ProtoBufReadSerialization.decode(buffer) is HeartBeat)
    }
}
