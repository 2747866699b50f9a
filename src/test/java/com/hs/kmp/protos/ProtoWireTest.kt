/*
 * Checks pbandk-generated push messages against the protobuf wire format. One test round-trips a
 * PBRequest carrying a packed SocketInitRequest. Another writes bytes by hand with protobuf-java's
 * CodedOutputStream, as a server would, and decodes them as a PBNotify with an OrderBookFullNotify
 * in its Any payload. The last test covers an enum number with no named constant and messages
 * whose fields all hold defaults.
 */
package com.hs.kmp.protos

import com.google.protobuf.CodedOutputStream
import com.hs.kmp.protos.push.protobuf.notify.NotifyMsgType
import com.hs.kmp.protos.push.protobuf.notify.OrderBookFullNotify
import com.hs.kmp.protos.push.protobuf.notify.OrderBookItemNotify
import com.hs.kmp.protos.push.protobuf.notify.PBNotify
import com.hs.kmp.protos.push.protobuf.request.PBRequest
import com.hs.kmp.protos.push.protobuf.request.RequestMsgType
import com.hs.kmp.protos.push.protobuf.request.SocketExtAttr
import com.hs.kmp.protos.push.protobuf.request.SocketInitRequest
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import pbandk.InvalidProtocolBufferException
import pbandk.decodeFromByteArray
import pbandk.encodeToByteArray
import pbandk.pack
import pbandk.unpack
import pbandk.wkt.Any

class ProtoWireTest {
    /**
     * Builds a byte array from a block of field writes; flush is needed because CodedOutputStream
     * buffers and would otherwise leave bytes unwritten.
     */
    private fun bytes(write: CodedOutputStream.() -> Unit): ByteArray {
        val out = ByteArrayOutputStream()
        CodedOutputStream.newInstance(out).apply { write(); flush() }
        return out.toByteArray()
    }

    @Test
    fun socketInitRequestRoundTripsInsideRequestPayload() {
        val init = SocketInitRequest(
            sellClient = "c", appType = 2, lang = "zh_CN",
            extAttr = listOf(SocketExtAttr("k1", "v1"), SocketExtAttr("k2", "v2")),
        )
        val request = PBRequest(
            requestMsgType = RequestMsgType.SocketInitRequestMsgType, requestId = "r1",
            requestTime = 1_700_000_000_123L, payload = Any.pack(init), sid = "s1",
        )
        val decoded = PBRequest.decodeFromByteArray(request.encodeToByteArray())
        assertEquals(request, decoded)
        assertEquals(RequestMsgType.SocketInitRequestMsgType, decoded.requestMsgType)
        assertEquals(init, decoded.payload!!.unpack(SocketInitRequest))
        // Unpacking the same payload as PBNotify fails with InvalidProtocolBufferException instead
        // of returning a wrong message.
        assertTrue(runCatching { decoded.payload!!.unpack(PBNotify) }.exceptionOrNull() is InvalidProtocolBufferException)
    }

    @Test
    fun orderBookNotifyReadsServerWireLayout() {
        // Fields 2, 3 and 7 carry price, quantity and mpId; the item's other fields stay at their
        // defaults.
        val item = bytes { writeString(2, "10.5"); writeString(3, "300"); writeString(7, "MP") }
        val book = bytes {
            writeString(1, "00700"); writeString(2, "B")
            // Writing field 3 twice builds a repeated list of two identical items.
            writeByteArray(3, item); writeByteArray(3, item)
            // Field 4 is mktTmType; field 99 is not in the schema, so it is kept as an unknown
            // field.
            writeInt32(4, 3); writeString(99, "later field")
        }
        val notify = bytes {
            // Enum value 3 decodes as OrderBookerMsgType, 42 is notifyId and the int64 is
            // notifyTime.
            writeEnum(1, 3); writeInt32(2, 42); writeInt64(3, 1_700_000_000_000L)
            // A hand-built Any: field 1 is the type URL and field 2 the packed message bytes,
            // which unpack reads as OrderBookFullNotify.
            writeByteArray(4, bytes { writeString(1, "type.googleapis.com/OrderBookFullNotify"); writeByteArray(2, book) })
        }
        val decoded = PBNotify.decodeFromByteArray(notify)
        assertEquals(NotifyMsgType.OrderBookerMsgType, decoded.notifyMsgType)
        assertEquals(42, decoded.notifyId)
        assertEquals(1_700_000_000_000L, decoded.notifyTime)
        val full = decoded.payload!!.unpack(OrderBookFullNotify)
        assertEquals("00700", full.stockCode)
        assertEquals(3, full.mktTmType)
        // it + it makes the expected list of two equal items.
        assertEquals(listOf(OrderBookItemNotify(price = "10.5", quantity = "300", mpId = "MP")).let { it + it }, full.orderBookItemNotifyList)
        // A field this build does not know survives a decode and encode unchanged.
        assertArrayEquals(book, full.encodeToByteArray())
    }

    @Test
    fun unlistedEnumNumberAndDefaultsSurviveRoundTrip() {
        // fromValue(55) gives a value that keeps the number, so the number survives encode and
        // decode.
        val notify = PBNotify(notifyMsgType = NotifyMsgType.fromValue(55))
        val decoded = PBNotify.decodeFromByteArray(notify.encodeToByteArray())
        assertEquals(55, decoded.notifyMsgType.value)
        assertEquals(null, decoded.payload)
        // With every field at its default, the message encodes to zero bytes, since proto3 leaves
        // default values off the wire.
        assertEquals(0, PBNotify().encodeToByteArray().size)
    }
}
