/*
 * Checks, under Robolectric, that calling showSafely twice on one fragment manager leaves the
 * fragment tagged "MarkdownDisplayDialog" showing the second text. Each call is followed by idling
 * the main looper so that its fragment transaction runs before the next step.
 */
package com.hs.quotes.detail.tab.option

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.hs.quotes.detail.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The AI analysis text sheet: asking for it again while one is shown shows the new text. */
@RunWith(RobolectricTestRunner::class)
class MarkdownDisplayDialogFragmentTest {

    @Test
    fun openingAgainWhileShownShowsTheNewText() {
        val manager = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        MarkdownDisplayDialogFragment.showSafely(manager, "first", "Analysis")
        // Idling here lets the first dialog actually be added, so the second call finds a dialog
        // already shown rather than a pending one.
        shadowOf(Looper.getMainLooper()).idle()
        MarkdownDisplayDialogFragment.showSafely(manager, "second", "Analysis")
        shadowOf(Looper.getMainLooper()).idle()

        val shown = manager.findFragmentByTag("MarkdownDisplayDialog")
        assertEquals("second", shown?.view?.findViewById<TextView>(R.id.tvMarkdownContent)?.text?.toString()?.trim())
    }
}
