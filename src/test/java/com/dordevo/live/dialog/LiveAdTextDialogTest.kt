/*
 * Shows the text ad dialog on a FragmentActivity, lets the transaction commit, and recreates the
 * activity. It then checks that the single restored fragment is a LiveAdTextDialog whose view
 * still holds the ad's text and title.
 */
package com.dordevo.live.dialog

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dordevo.live.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The live room's text ad, shown as the room shows it, comes back with its title and text when the page is re-created. */
@RunWith(RobolectricTestRunner::class)
class LiveAdTextDialogTest {
    @Test
    fun theTextAdIsShownAgainAfterThePageIsRecreated() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        LiveAdTextDialog.showLiveAdTextDialog("Open an account", "No fees this week", page.get().supportFragmentManager)
        // Draining the looper commits the pending fragment transaction, so the dialog is in the
        // saved state when the page is recreated.
        shadowOf(Looper.getMainLooper()).idle()

        page.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails when the recreated page holds no fragment or more than one, so a
        // duplicated dialog fails too.
        val view = (page.get().supportFragmentManager.fragments.single() as LiveAdTextDialog).requireView()
        assertEquals("No fees this week", view.findViewById<TextView>(R.id.text_tv).text.toString())
        assertEquals("Open an account", view.findViewById<TextView>(com.dordevo.common.R.CommonIdResources.titleTV).text.toString())
    }
}
