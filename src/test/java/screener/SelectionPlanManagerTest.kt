/*
 * Sends a screening plan through SelectionPlanManager to a BrokerServer that serves the test
 * resource folder /broker/screens, and waits for an answer. The server is started once for the
 * class. stopServer closes it and clears the broker.http and broker.socket system properties, so
 * they do not carry over to later test classes.
 */
package screener

import android.os.Looper
import brokerserver.BrokerServer
import com.dordevo.screener.bean.PickIndexEntry
import com.dordevo.screener.bean.SelectBean
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths
import java.time.Duration

/** Saving a screening plan. */
@RunWith(RobolectricTestRunner::class)
class SelectionPlanManagerTest {
    companion object {
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(SelectionPlanManagerTest::class.java.getResource("/broker/screens")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    @Test
    fun aPlanWhoseListingDateHasNoOptionPickedIsStillSent() {
        val listingDate = PickIndexEntry("listingDate").apply {
            pickFieldType = 4
            selectedBeans = arrayListOf(SelectBean().apply { min = "1"; max = "3" })
        }
        // Either callback sets it: the test asks only that the plan is sent and answered, not that
        // it succeeds.
        var answered = false
        SelectionPlanManager().createPlanWithCallback(arrayListOf(listingDate), "New listings", "",
            object : SelectionPlanManager.PlanIdCallback {
                override fun onResult(planId: String?) { answered = true }
                override fun onFailed(code: String?, errorMsg: String?) { answered = true }
            })
        // At most 200 rounds of 50 ms looper time plus 50 ms real sleep, about 10 s of waiting, so
        // a callback posted to the main looper can run once the answer arrives.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (answered) break
            Thread.sleep(50)
        }
        assertTrue(answered)
    }
}
