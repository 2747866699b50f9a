package com.draledor.stock.ui.usercenter

import app.registry.ServiceRegistry
import com.draledor.common.tools.AppSettings
import com.draledor.stock.ui.usercenter.viewmodel.UserCenterViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The "me" tab: its module Application registers the "/me" launcher at boot, naming the user centre.
 * (Hosting the user centre needs the IPO provider of the quotes module, whose route tables are not in yet.)
 */
@RunWith(RobolectricTestRunner::class)
class MeTabTest {

    @Test
    fun meLauncherRegisteredAtBootNamesTheUserCentre() {
        assertEquals(UserCenterFragment::class.java, ServiceRegistry.getInstance().lookup("/me").launchClass)
    }

    @Test
    fun userCentreFunctionsComeFromTheStoredCopyElseTheDefaults() {
        val defaults = UserCenterViewModel().loadLocalFuncs()!!
        assertEquals(listOf("SECURITIES", "IPO", "POINT_CENTER", "COUPONS", "DEPOSIT", "MEMBER_CENTER"), defaults.bondFeatures!!.map { it.code })
        assertEquals("QUOTES", defaults.toolFeatures!!.first().code)

        AppSettings.setUserCenterDefaultFuncs("{\"memberType\":2,\"bondFeatures\":[{\"code\":\"IPO\"}]}")
        val stored = UserCenterViewModel().loadLocalFuncs()!!
        assertEquals(2, stored.memberType)
        assertEquals(listOf("IPO"), stored.bondFeatures!!.map { it.code })
    }
}
