/*
 * Checks that the P/L calendar's month pager gets its adapter only after the member/ext answer
 * gives the account's open date, and that it then opens on its last page. A listener on the
 * activity-scoped PLCalendarParamsChangedVM records every year and month published. The final
 * check expects exactly one publication, for the page the pager starts on.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.ui

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.PLCalendarParamsChangedVM
import com.draledor.controls.viewPager.HsViewPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The P/L calendar's month pager, set up once the account's open date arrives from the server. */
@RunWith(RobolectricTestRunner::class)
class PLCalendarViewPagerTest {
    /**
     * A new folder for each test; stop closes that test's server and clears the broker properties.
     */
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
    fun pagerOpensOnTheCurrentMonth() {
        // The answer's open date is "2025-01-15 10:00:00", wrapped in the usual success envelope.
        File(data.root, "POST/member/ext.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":{\"openedAccountTime\":\"2025-01-15 10:00:00\"}}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val published = mutableListOf<Pair<Int, Int>>()
        // The VM comes from the activity's provider, so it records what is published at activity
        // scope; observeForever needs no lifecycle owner.
        ViewModelProvider(host)[PLCalendarParamsChangedVM::class.java].getYearMonthChangedLD()
            .observeForever { published.add(it) }
        val fragment = PLCalendarViewPager.getInstance(0)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The fragment's root view is expected to be the pager itself.
        val pager = fragment.requireView() as HsViewPager
        // Up to 300 rounds of an idle and a 50 ms sleep, about 15 s, until the adapter is set.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (pager.adapter != null) break
            Thread.sleep(50)
        }

        // The current month is expected on the last page, at index count minus one.
        assertEquals(pager.adapter!!.count - 1, pager.currentItem)
        // The pager starts on that page itself; no page change is reported as a swipe.
        assertEquals(1, published.size)
    }
}
