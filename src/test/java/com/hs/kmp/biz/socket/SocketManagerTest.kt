/*
 * Starts SocketManager against BrokerServer, whose socket replies come from text-format protobuf
 * files in a folder named after the init request type. response.txtpb is the init reply, and
 * notify1.txtpb is a push the server sends after it. The test fixes the session id and the
 * connection point, feeds notifyCallback into a blocking queue, and waits for the first push. stop
 * shuts the manager and clears the broker properties, so other tests start fresh.
 */
package com.hs.kmp.biz.socket

import brokerserver.BrokerServer
import com.hs.kmp.baselib.cache.initHSCache
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.protos.push.protobuf.notify.HqPermissionChangeNotify
import com.hs.kmp.protos.push.protobuf.notify.NotifyMsgType
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pbandk.decodeFromByteArray
import pbandk.wkt.Any
import pbandk.unpack

/** The socket connects where the broker.socket setting points, authenticates, and decodes what the server pushes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SocketManagerTest {
    @get:Rule val data = TemporaryFolder()

    @After
    fun stop() {
        // SocketManager is an object, so it stays connected unless it is stopped here.
        SocketManager.stop()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun aPushAfterTheInitReplyReachesTheNotifyCallback() {
        val dir = File(data.root, "socket/SocketInitRequestMsgType").apply { mkdirs() }
        // A zero response code for the init request.
        File(dir, "response.txtpb").writeText("responseCode: 0\n")
        // The push wraps its payload in an Any message with a type URL, which is how the test
        // unpacks it below.
        File(dir, "notify1.txtpb").writeText(
            "notifyMsgType: HqPermissionChangeNotifyMsgType\n" +
                "payload { [type.googleapis.com/HqPermissionChangeNotify] { type: \"lv2\" status: \"on\" } }\n"
        )
        // use closes the server when the block ends, even if an assertion fails.
        BrokerServer(data.root.toPath(), 0, 0).pointApp().use {
            // A blocking queue hands each push from the socket's thread to the test thread.
            val pushes = LinkedBlockingQueue<Pair<NotifyMsgType, List<ByteArray>?>>()
            initHSCache(RuntimeEnvironment.getApplication())
            ApplicationConfig.sid = { "sid" }
            // The provider ignores its three arguments and always returns the same host and port.
            SocketManager.connPointProvider = { _, _, _ -> ConnPoint("quote.broker.example", 443, "configured") }
            SocketManager.notifyCallback = { type, payloads -> pushes += type to payloads }
            SocketManager.start()

            // Waits up to 10 seconds for a push; the !! fails the test if none arrived.
            val (type, payloads) = pushes.poll(10, TimeUnit.SECONDS)!!
            assertEquals(NotifyMsgType.HqPermissionChangeNotifyMsgType, type)
            // single() also asserts that the push carried exactly one payload.
            val notify = Any.decodeFromByteArray(payloads!!.single()).unpack(HqPermissionChangeNotify)
            assertEquals(HqPermissionChangeNotify(type = "lv2", status = "on"), notify)
        }
    }
}
