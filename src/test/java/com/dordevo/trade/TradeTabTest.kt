package com.dordevo.trade

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.registry.ServiceRegistry
import com.dordevo.trade.account.tradecontainer.ui.TradeContainerGrayFragment
import com.dordevo.trade.common.TradeLauncher
import com.dordevo.trade.tradetab.TradeContainerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The trade tab: its module Application, found through AutoService at boot, registers the "/trade" launcher. */
@RunWith(RobolectricTestRunner::class)
class TradeTabTest {

    @Test
    fun tradeLauncherRegisteredAtBoot() {
        assertTrue(ServiceRegistry.getInstance().lookup("/trade") is TradeLauncher)
    }

    /** The launcher asks the trade container provider (found through ARouter) for the tab's page; with gray switch 107 off it hosts the trade tab's container. */
    @Test
    fun tradeTabHostsTheTradeContainer() {
        val target = ServiceRegistry.getInstance().lookup("/trade")
        assertEquals(TradeContainerGrayFragment::class.java, target.launchClass)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = target.launchClass.getDeclaredConstructor().newInstance() as Fragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val content = fragment.childFragmentManager.findFragmentByTag("trade_container_gray")
        assertTrue(content is TradeContainerFragment)
        assertNotNull(content!!.requireView().findViewById(R.id.loadingStatusView))
    }
}
