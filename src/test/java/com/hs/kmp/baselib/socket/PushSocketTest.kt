/*
 * Runs getSocket against a real loopback ServerSocket, using a test encoder and decoder built on a
 * four-byte length header. Outgoing strings carry only the length prefix. Incoming frames add a
 * kind byte, which the decoder maps to Push, Reply or Beat so each reaches its own listener. Every
 * callback appends a line to a blocking queue, and the tests read it in order with a five-second
 * timeout.
 */
package com.hs.kmp.baselib.socket

import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test

/** Socket round trip through getSocket with a length-prefixed test protocol: kind byte, then text. */
class PushSocketTest {
    data class Push(val text: String)
    data class Reply(val text: String)
    data class Beat(val text: String)

    private val events = LinkedBlockingQueue<String>()

    /**
     * The length counts the kind byte plus the text, and only the header's last byte is set, so
     * the body must stay under 128 bytes. For example, "quote" gives 0,0,0,6,1 followed by five
     * text bytes.
     */
    private fun frame(kind: Int, text: String): ByteArray {
        val body = text.toByteArray()
        return byteArrayOf(0, 0, 0, (body.size + 1).toByte(), kind.toByte()) + body
    }

    private object Encoder : MessageEncoder<String> {
        /**
         * The length is the string's char count, which equals its byte count for ASCII text such
         * as "hello" (0,0,0,5 then the text).
         */
        override fun encode(t: Any?): ByteArray? = (t as? String)?.let { byteArrayOf(0, 0, 0, it.length.toByte()) + it.toByteArray() }
    }

    /**
     * Returns null to wait for more bytes: first until the four header bytes are there, then,
     * after resetting to the mark, until the whole body is. A frame is consumed only once it is
     * complete.
     */
    private object Decoder : IDecodeListener {
        override fun decode(byteBuf: ByteBuf): Any? {
            if (byteBuf.readableBytes() < 4) return null
            byteBuf.markReaderIndex()
            val header = ByteArray(4).also { byteBuf.readBytes(it) }
            val length = header[3].toInt()
            if (byteBuf.readableBytes() < length) {
                byteBuf.resetReaderIndex()
                return null
            }
            val body = ByteArray(length).also { byteBuf.readBytes(it, 0, length) }
            val text = String(body, 1, length - 1)
            // Kind 1 is a push, 2 a reply, and any other value a heartbeat.
            return when (body[0].toInt()) {
                1 -> Push(text)
                2 -> Reply(text)
                else -> Beat(text)
            }
        }
    }

    private inner class Connection : IConnectListener {
        override fun onConnectFailed() { events += "failed" }
        override fun onInactive2() { events += "closed" }
        override fun onConnect() { events += "connected" }
    }

    private inner class Beats : HeartbeatListener<Beat> {
        override fun handleHeartbeat(t: Any?): Boolean { events += "beat $t"; return true }
        override fun onIdle() {}
    }

    private inner class Replies : ResponseListener2<Reply> {
        override fun handleResponse(t: Any?): Boolean { events += "reply $t"; return true }
    }

    private inner class Pushes : NotifyListener<Push> {
        override fun handleNotify(t: Any?): Boolean { events += "push $t"; return true }
    }

    private fun next() = events.poll(5, TimeUnit.SECONDS)

    private fun socket() = getSocket(0, Connection(), Encoder, Decoder, Beats(), Replies(), Pushes())

    @Test
    fun framesAreSentSplitFramesJoinedAndEachTypeReachesItsListener() {
        ServerSocket(0).use { server ->
            val socket = socket()
            socket.connect("127.0.0.1", server.localPort)
            server.accept().use { peer ->
                assertEquals("connected", next())
                socket.send("hello")
                val input = DataInputStream(peer.getInputStream())
                assertEquals(5, input.readInt())
                assertEquals("hello", String(ByteArray(5).also { input.readFully(it) }))

                val out = DataOutputStream(peer.getOutputStream())
                val push = frame(1, "quote")
                // Splitting the push with a pause makes the decoder meet a partial frame first.
                // The reply and beat then arrive in one write, testing that several frames in one
                // read are separated.
                out.write(push, 0, 3)
                out.flush()
                Thread.sleep(100)
                out.write(push, 3, push.size - 3)
                out.write(frame(2, "ok") + frame(3, "ping"))
                out.flush()
                assertEquals("push Push(text=quote)", next())
                assertEquals("reply Reply(text=ok)", next())
                assertEquals("beat Beat(text=ping)", next())
            }
            // Closing the peer when its use block ends makes the socket report the connection
            // inactive.
            assertEquals("closed", next())
            socket.disconnect()
        }
    }

    @Test
    fun refusedConnectionReportsFailure() {
        // The port comes from a server closed at once, so nothing listens there and the connect is
        // refused.
        val port = ServerSocket(0).use { it.localPort }
        socket().connect("127.0.0.1", port)
        assertEquals("failed", next())
    }
}
