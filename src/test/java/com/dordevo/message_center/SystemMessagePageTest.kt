package com.dordevo.message_center

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import brokerserver.BrokerServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The system message page lists the messages of type 13 that the server gives (/msg/record/list). */
@RunWith(RobolectricTestRunner::class)
class SystemMessagePageTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun theServersMessagesAreListed() {
        File(data.root, "POST/msg/record/list.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\"},\"data\":[{\"msgId\":\"9\"," +
                "\"content\":\"Trading hours change on Friday\",\"publishTime\":\"2026-12-16 09:30\"}]}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        val page = Robolectric.buildActivity(SystemMessageActivity::class.java).setup().get()
        val root = page.window.decorView
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (hasText(root, "Trading hours change on Friday")) break
            Thread.sleep(50)
        }
        assertTrue(hasText(root, "Trading hours change on Friday"))
        assertTrue(hasText(root, "2026-12-16 09:30"))
    }

    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
