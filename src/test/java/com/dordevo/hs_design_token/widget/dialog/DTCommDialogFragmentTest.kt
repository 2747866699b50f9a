/*
 * Shows a DTCommDialogFragment with two horizontal buttons in a Robolectric FragmentActivity and
 * finds the buttons by their text. The end button must run its listener while the dialog stays
 * shown. The start button has no listener, and pressing it must remove the fragment.
 */
package com.dordevo.hs_design_token.widget.dialog

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dordevo.hs_design_token.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DTCommDialogFragmentTest {

    /**
     * Depth-first search of the view tree for the first TextView whose text matches exactly,
     * returning null when none does.
     */
    private fun View.findText(text: String): TextView? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findText(text) }
        else -> null
    }

    @Test
    fun buttonsShowTheirTextsAndAButtonWithoutListenerDismisses() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set on the created activity before setup() runs its lifecycle, so views
        // inflated later see it.
        controller.get().setTheme(R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        val dialog = DTCommDialogFragment()
        var confirmed = 0
        dialog.bindBtnHorizontal {
            startText = "Cancel"
            endText = "OK"
            endClickListener = View.OnClickListener { confirmed++ }
        }
        dialog.show(activity.supportFragmentManager, "dt")
        // Runs posted main-thread work so the show transaction commits and the dialog window
        // exists before it is searched.
        ShadowLooper.idleMainLooper()
        val decor = dialog.requireDialog().window!!.decorView
        decor.findText("OK")!!.performClick()
        assertEquals(1, confirmed)
        // After the end button's listener runs, the dialog is still showing.
        assertTrue(dialog.requireDialog().isShowing)
        decor.findText("Cancel")!!.performClick()
        // The dismissal is not complete at once, so the looper is drained before isAdded is
        // checked.
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isAdded)
    }
}
