package com.hs.wealth

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.registry.ServiceRegistry
import com.draledor.controls.title.HsTitleBar
import com.hs.wealth.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** The wealth tab: its module Application registers the "/wealth" launcher at boot, and the fragment it names shows. */
@RunWith(RobolectricTestRunner::class)
class WealthTabTest {

    @Test
    fun wealthLauncherRegisteredAtBootOpensTheWealthHome() {
        val target = ServiceRegistry.getInstance().lookup("/wealth")
        assertEquals(WealthMainFragment::class.java, target.launchClass)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = target.launchClass.getDeclaredConstructor().newInstance() as Fragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val root = fragment.requireView()
        assertNotNull(root.findViewById<HsTitleBar>(R.id.hs_title_bar))
        // The news tabs stay hidden until the subject types arrive (none here: the server stand-in answers nothing).
        assertEquals(View.GONE, root.findViewById<View>(R.id.tab_place).visibility)
    }
}
