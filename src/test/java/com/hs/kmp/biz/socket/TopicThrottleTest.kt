package com.hs.kmp.biz.socket

import com.hs.kmp.protos.push.protobuf.notify.StatisticsNotify
import org.junit.Assert.assertEquals
import org.junit.Test

/** How the quote topics fold pushes that arrive faster than they are dispatched. */
class TopicThrottleTest {

    @Test
    fun snapshotsOfOneStockMergeIntoTheNewest() {
        val throttle = TopicType.Statistics.getThrottleConfig()
        val older = StatisticsNotify(stockCode = "00700.HK", sourceTime = "1")
        val newer = StatisticsNotify(stockCode = "00700.HK", sourceTime = "2")
        val config = throttle(newer)
        assertEquals("00700.HK", config.key)
        // the dispatcher hands the new push first and the buffered one second
        val merged = (config.dataHandleType as DataHandleType.Merge).method(newer, older)
        assertEquals("2", (merged as StatisticsNotify).sourceTime)
        assertEquals(newer, (config.dataHandleType as DataHandleType.Merge).method(newer, null))
    }
}
