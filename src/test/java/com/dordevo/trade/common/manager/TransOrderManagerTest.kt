package com.dordevo.trade.common.manager

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.draledor.common.tools.AppSettings
import com.draledor.stock.ui.usercenter.LoginUI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The order checks run before the order page opens: logged out, the login page opens instead. */
@RunWith(RobolectricTestRunner::class)
class TransOrderManagerTest {
    @After
    fun resetLoginType() = AppSettings.setThirdLoginType(-1)

    @Test
    fun placingAnOrderLoggedOutOpensTheLoginPage() {
        AppSettings.setThirdLoginType(0) // last login by password: the login page, not the one-key flow
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        TransOrderManager.startPlaceOrderPageWithExtra(activity, "00700", 10000, "TENCENT", null, null, "test", 0, false, null)
        shadowOf(Looper.getMainLooper()).idle()
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toSet()
        assertEquals(setOf(LoginUI::class.java.name), started)
    }
}
