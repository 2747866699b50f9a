/*
 * Opens NewStockDetailsFragment in CommonActivity with a NewStockBean that holds one security
 * code. BrokerServer runs over an empty folder, and the test waits for the loading view to leave
 * its loading state. It then requires the failed status, so a request with no usable answer must
 * end in the failed view. The view must not stay loading or settle in some other state.
 */
package com.dordevo.ipo

import android.os.Bundle
import android.os.Looper
import brokerserver.BrokerServer
import com.dordevo.app.domain.DomainManager
import com.dordevo.ipo.model.NewStockBean
import com.dordevo.ipos.R
import com.draledor.activity.CommonActivity
import com.draledor.controls.LoadingStatusView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A new stock's detail page whose request fails shows the failed state with its retry, not an empty page. */
@RunWith(RobolectricTestRunner::class)
class NewStockDetailsFragmentTest {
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
    fun aFailedRequestShowsTheFailedState() {
        // No answer for the detail request: the stand-in answers 404.
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        // Run after the server has started, so the detail request is sent to it.
        DomainManager.applyNetworkDomains()

        // The fragment takes its stock from the "NewStockBean" argument; only the security code is
        // filled in.
        val args = Bundle().apply { putSerializable("NewStockBean", NewStockBean().apply { securityCode = "02888.HK" }) }
        val intent = CommonActivity.ActivityBuilder().setTargetClass(NewStockDetailsFragment::class.java).setBundle(args)
            .createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get()
        val loading = activity.findViewById<LoadingStatusView>(R.id.loadingView)
        // Runs up to 200 rounds of 50 ms of looper time and 50 ms of sleep. The loop leaves as
        // soon as the status is anything but loading, so the assertion sees the first settled
        // state.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (loading.status != LoadingStatusView.STATUS_LOADING) break
            Thread.sleep(50)
        }
        assertEquals(LoadingStatusView.STATUS_FAILED, loading.status)
    }
}
