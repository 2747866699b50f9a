package com.dordevo.settings

import android.os.Looper
import android.view.View
import app.quotes.ThemeMode
import com.dordevo.common.utils.PreferenceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The theme page: a manual pick applies that theme and is kept as the hand-picked one; switching to automatic
 * shows the per-market choices and keeps the theme following the market session.
 */
@RunWith(RobolectricTestRunner::class)
class ThemeSelectTest {

    /** The theme and the stored choices outlive the test's application, so the defaults are put back. */
    @After
    fun lightAgain() {
        ThemeMode.setTheme("0")
        listOf("select_type", "select_hand_type", "theme_select_hk", "theme_select_us").forEach {
            PreferenceStore.getDefault().remove2(it)
        }
    }

    @Test
    fun aManualPickAppliesAndKeepsTheThemeAndAutomaticFollowsTheMarkets() {
        val page = Robolectric.buildActivity(ThemeSelectUI::class.java).setup().get()
        val prefs = PreferenceStore.getDefault()

        page.findViewById<View>(R.id.skin_deep).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ThemeMode.isCurrentTheme("1"))
        assertEquals(0, prefs.getInt("select_type", -1))
        assertEquals("1", prefs.getString("select_hand_type", ""))

        page.findViewById<View>(R.id.skin_auto).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.skin_smart_parent).visibility)
        assertEquals(1, prefs.getInt("select_type", -1))
        assertEquals("0", prefs.getString("theme_select_hk", ""))
    }
}
