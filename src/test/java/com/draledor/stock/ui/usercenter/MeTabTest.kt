/*
 * Four checks on the user centre. The /me launcher is looked up in the ServiceRegistry without
 * starting anything. loadLocalFuncs() is called twice, first with nothing stored, giving built-in
 * function lists, then after a JSON copy is stored in AppSettings, whose fields it must return
 * instead. The last two tests host UserCenterFragment in CommonActivity through an intent from its
 * ActivityBuilder: one compares the header and grid positions on a fixed-size screen, the other
 * detaches and reattaches the fragment so its view is built a second time.
 */
package com.draledor.stock.ui.usercenter

import android.graphics.Rect
import android.os.Looper
import android.view.View
import app.quotes.AppConfig
import app.registry.ServiceRegistry
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.AppSettings
import com.draledor.stock.ui.usercenter.viewmodel.UserCenterViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The "me" tab: its module Application registers the "/me" launcher at boot, naming the user centre.
 * The user centre shows its function grid below its profile header.
 */
@RunWith(RobolectricTestRunner::class)
class MeTabTest {

    @Test
    fun meLauncherRegisteredAtBootNamesTheUserCentre() {
        assertEquals(UserCenterFragment::class.java, ServiceRegistry.getInstance().lookup("/me").launchClass)
    }

    @Test
    fun userCentreFunctionsComeFromTheStoredCopyElseTheDefaults() {
        // Nothing has been stored yet in this test, so these are the defaults; the order of the
        // six codes is checked as well as their values.
        val defaults = UserCenterViewModel().loadLocalFuncs()!!
        assertEquals(listOf("SECURITIES", "IPO", "POINT_CENTER", "COUPONS", "DEPOSIT", "MEMBER_CENTER"), defaults.bondFeatures!!.map { it.code })
        assertEquals("QUOTES", defaults.toolFeatures!!.first().code)

        // The stored JSON sets memberType to 2 and a single bondFeatures entry; the next load must
        // take both from it rather than from the defaults.
        AppSettings.setUserCenterDefaultFuncs("{\"memberType\":2,\"bondFeatures\":[{\"code\":\"IPO\"}]}")
        val stored = UserCenterViewModel().loadLocalFuncs()!!
        assertEquals(2, stored.memberType)
        assertEquals(listOf("IPO"), stored.bondFeatures!!.map { it.code })
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    fun theFunctionGridStandsBelowTheProfileHeader() {
        // Without this flag the hosting screen finishes itself instead of showing the fragment.
        AppConfig.isDebugMode = true // what Loading.onCreate sets
        val intent = CommonActivity.ActivityBuilder().setTargetClass(UserCenterFragment::class.java)
            .createIntent(RuntimeEnvironment.getApplication())
        val page = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get()
        // Advances the looper clock by 500 ms so posted and delayed work up to then has run before
        // positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The assertion fails if no part of the view is visible; the 360 by 720 dp screen from
        // @Config leaves room for both views.
        val header = Rect().also { assertTrue(page.findViewById<View>(com.draledor.stock.R.id.appbar_layout).getGlobalVisibleRect(it)) }
        val grid = Rect().also { assertTrue(page.findViewById<View>(com.draledor.stock.R.id.user_funcs).getGlobalVisibleRect(it)) }
        // The grid's top may touch the header's bottom but not rise above it; the message prints
        // both rectangles when it fails.
        assertTrue("$header $grid", grid.top >= header.bottom)
    }

    @Test
    fun theUserCentreRebuildsItsViewWithoutCrashing() {
        AppConfig.isDebugMode = true // what Loading.onCreate sets
        val intent = CommonActivity.ActivityBuilder().setTargetClass(UserCenterFragment::class.java)
            .createIntent(RuntimeEnvironment.getApplication())
        val page = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fm = page.supportFragmentManager
        val me = fm.fragments.first { it is UserCenterFragment }
        // commitNow applies each transaction at once, so the old view is destroyed before the
        // attach builds a new one on the same fragment.
        fm.beginTransaction().detach(me).commitNow()
        fm.beginTransaction().attach(me).commitNow() // onCreateView runs again on the same instance
        assertTrue(me.view != null)
    }
}
