/*
 * Checks that BuySellVM keeps broker queue pushes only for its own code and turns them into
 * bid-side rows posted on pushData. Each step feeds a push, then idles the main looper so any
 * value posted there lands before it is read.
 */
package com.hs.quotes.detail.stall.quote

import android.os.Looper
import app.push.notify.BrokerQueueNotifyData
import com.dordevo.push.protobuf.notify.BrokerQueueItemNotifyProto.BrokerQueueItemNotify
import com.dordevo.push.protobuf.notify.BrokerQueueNotifyProto.BrokerQueueNotify
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A broker queue push for the stock fills the bid side: spread rows get "-" on bids, an empty spread row stays blank; pushes for other codes are dropped. */
@RunWith(RobolectricTestRunner::class)
class BuySellVMTest {
    /**
     * Builds one bid push (side "1") with two S items, 3 and 0. The assertions expect 3 to show as
     * "-3" and 0 to show as null, while itemOriginal keeps both numbers.
     */
    private fun push(code: String) = BrokerQueueNotifyData(
        BrokerQueueNotify.newBuilder().setStockCode(code).setSide("1")
            .addBrokerQueueItemNotify(BrokerQueueItemNotify.newBuilder().setType("S").setItem(3))
            .addBrokerQueueItemNotify(BrokerQueueItemNotify.newBuilder().setType("S").setItem(0))
            .build()
    )

    @Test
    fun aBidQueuePushBecomesTheBidBrokers() {
        val vm = BuySellVM(RuntimeEnvironment.getApplication()).apply { code = "00700" }
        vm.onReceiveBrokerQueue(push("00005"))
        // Idled before the null check, so a value wrongly posted for the other code would already
        // be visible.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(vm.pushData.value)
        vm.onReceiveBrokerQueue(push("00700"))
        shadowOf(Looper.getMainLooper()).idle()
        // side and brokers are destructured from the posted value, whose side is the int form of
        // the push's "1".
        val (side, brokers) = vm.pushData.value!!
        assertEquals(1, side)
        assertEquals(listOf("-3", null), brokers.map { it.item })
        assertEquals(listOf(3, 0), brokers.map { it.itemOriginal })
    }
}
