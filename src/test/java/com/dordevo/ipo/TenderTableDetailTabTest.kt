/*
 * Writes a delivery-detail answer holding a company name and an apply date, then starts
 * BrokerServer over it. It opens the intent built by TenderTableDetailTabFragment.config for id 42
 * in CommonActivity. The main looper runs until the name shows, and then both the name and the
 * date must be visible text. hasText only matches shown TextViews, so text sitting on a hidden tab
 * does not count.
 */
package com.dordevo.ipo

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import brokerserver.BrokerServer
import com.dordevo.app.domain.DomainManager
import com.draledor.activity.CommonActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** A filed IPO's detail page (profile and news tabs) shows the profile the server gives for its id. */
@RunWith(RobolectricTestRunner::class)
class TenderTableDetailTabTest {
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
    fun theProfileTabShowsTheFiledCompany() {
        // The data is wrapped in the same ro envelope, with ok true and respCode 0000, as the
        // other answers in these tests.
        File(data.root, "POST/ipostock/queryDeliveryDetail.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":{\"companyName\":\"Acme Biotech Ltd\",\"applyDate\":\"2026-11-30\"}}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        // The finance APIs' client took its base URL at the app's start, before the stand-in ran.
        DomainManager.applyNetworkDomains()

        // config builds the CommonActivity intent that carries this fragment and the id.
        val intent = TenderTableDetailTabFragment.config(RuntimeEnvironment.getApplication(), 42L)
        val activity = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // Runs at most 300 rounds of 50 ms of looper time plus 50 ms of sleep, ending once the
        // name is shown. The date is only checked afterwards.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (hasText(root, "Acme Biotech Ltd")) break
            Thread.sleep(50)
        }
        assertTrue(hasText(root, "Acme Biotech Ltd"))
        assertTrue(hasText(root, "2026-11-30"))
    }

    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
