package com.dordevo.trade

import app.registry.ServiceRegistry
import com.dordevo.trade.common.TradeLauncher
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The trade tab: its module Application, found through AutoService at boot, registers the "/trade" launcher. */
@RunWith(RobolectricTestRunner::class)
class TradeTabTest {

    @Test
    fun tradeLauncherRegisteredAtBoot() {
        assertTrue(ServiceRegistry.getInstance().lookup("/trade") is TradeLauncher)
    }
}
