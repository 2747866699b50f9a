package com.dordevo.platformcomm.broadcast

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Speaking a news list to its end: the last item finishing stops there. */
@RunWith(RobolectricTestRunner::class)
class BroadcastWindowTest {
    private val window = BroadcastWindow.getInstance()

    @After
    fun close() {
        window.destroy()
    }

    @Test
    fun lastNewsItemFinishingStaysOnIt() {
        // As the H5 page's play request sets the window up, on the list's last item.
        window.setNewsIds(mutableListOf("n1", "n2"))
        window.setContentId("n2")
        window.setSource("broadcast_from_news")
        window.speechListener.onCompleted(null)
        assertEquals("n2", window.contentId)
    }
}
