/*
 * Checks that WarrantFundFlowFragment is still registered on the default EventBus after its view
 * is destroyed and rebuilt by a detach and attach. The server holds no answer files, so the result
 * rests on registration alone, not on loaded data. @After closes the server and resets the broker
 * properties and debug mode.
 */
package com.dordevo.warrant.detail

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The stock page's fund-flow tab keeps hearing query changes. */
@RunWith(RobolectricTestRunner::class)
class WarrantFundFlowFragmentTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
        AppConfig.isDebugMode = false
    }

    @Test
    fun rebuiltViewStillHearsQueryChanges() {
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = WarrantFundFlowFragment<Nothing>()
        page.arguments = Bundle().apply {
            putInt("stock_type", 10000)
            putString("stock_code", "00700.HK")
        }
        val fm = host.supportFragmentManager
        // The first add creates the view once, so the detach below has a view to destroy.
        fm.beginTransaction().add(android.R.id.content, page).commitNow()
        // Detach and attach again: the view is destroyed and rebuilt, the fragment lives on.
        fm.beginTransaction().detach(page).commitNow()
        fm.beginTransaction().attach(page).commitNow()
        // Idling runs anything the rebuilt view posted, so registration is read only after it
        // settles.
        shadowOf(Looper.getMainLooper()).idle()
        // Registration is read before removal, since removal may unregister the fragment and the
        // check would then prove nothing.
        val registered = EventBus.getDefault().isRegistered(page)
        // The fragment is removed before asserting, so a failure does not leave it attached to the
        // process-wide bus.
        fm.beginTransaction().remove(page).commitNow()
        assertTrue("the rebuilt view no longer hears posted query changes", registered)
    }
}
