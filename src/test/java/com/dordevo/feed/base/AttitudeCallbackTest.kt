package com.dordevo.feed.base

import android.app.Application
import com.alibaba.fastjson.JSON
import com.dordevo.feed.bean.AttitudeResult
import com.dordevo.platformcomm.platform.bean.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The feed's like marks: posts read from the server keep their "id", and the attitude answer marks
 * each post whose id it names, then refreshes the list once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AttitudeCallbackTest {

    @Test
    fun marksLikedPostsByTheirServerId() {
        val liked = JSON.parseObject("""{"id":"a","text":"one"}""", Status::class.java)
        val other = JSON.parseObject("""{"id":"b","text":"two"}""", Status::class.java)
        assertEquals("a", liked.statisticsId)
        other.isUserAttitude = true
        val answer = JSON.parseObject(
            """{"data":{"result":[{"id":"a","attitudeMask":"1"},{"id":"b","attitudeMask":"0"}]}}""",
            AttitudeResult::class.java
        )
        var refreshed = 0
        AttitudeCallback({ refreshed++ }, mutableListOf(liked, other)).onResult(answer)

        assertTrue(liked.isUserAttitude)
        assertFalse(other.isUserAttitude)
        assertEquals(1, refreshed)
    }
}
