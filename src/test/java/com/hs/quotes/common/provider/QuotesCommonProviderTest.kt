package com.hs.quotes.common.provider

import app.quotes.QuotesPermission
import com.draledor.common.config.QuotesConfig
import com.hs.kmp.biz.quote.permisson.PermissionManager
import com.hs.kmp.biz.quote.permisson.PermissionType
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import router.ProviderHub

/** The app's quote permission rules reach the permission bits through the routed common provider. */
@RunWith(RobolectricTestRunner::class)
class QuotesCommonProviderTest {

    @After
    fun reset() {
        listOf(PermissionType.AccountHkLv1, PermissionType.CurrentUsAll, PermissionType.CurrentHkLv2)
            .forEach { PermissionManager.updatePermissionWithoutNotify(it, false) }
    }

    @Test
    fun realtimeAndSubscriptionFollowTheCurrentAndAccountBits() {
        assertTrue(ProviderHub.getQuotesCommonProvider() is QuotesCommonProvider)
        // US fund (20000 category) codes other than options, OTC and non-major indexes follow the HK subscription.
        assertFalse(QuotesPermission.checkCodePermission(20000, "AAPL"))
        PermissionManager.updatePermissionWithoutNotify(PermissionType.AccountHkLv1, true)
        assertTrue(QuotesPermission.checkCodePermission(20000, "AAPL"))
        assertFalse(QuotesPermission.isRealtimeEnabled())
        // OTC (20009) needs the current all-US bit, whatever the subscription.
        assertFalse(QuotesPermission.checkCodePermission(20009, "OTCX"))

        // HK realtime counts only while US realtime is off.
        PermissionManager.updatePermissionWithoutNotify(PermissionType.CurrentHkLv2, true)
        assertTrue(QuotesConfig.isHkRealtime)
        PermissionManager.updatePermissionWithoutNotify(PermissionType.CurrentUsAll, true)
        assertFalse(QuotesConfig.isHkRealtime)
        assertTrue(QuotesConfig.isUsRealtime && QuotesPermission.isRealtimeEnabled())
        assertTrue(QuotesPermission.checkCodePermission(20009, "OTCX"))
    }
}
