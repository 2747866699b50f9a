/*
 * Saves one search history entry, asks the stock picker to start for a result from a host
 * activity, then builds the picker from the intent Robolectric captured. The entry's text must
 * show on the page, and after the clear button is clicked it must be gone from the views and from
 * the stored history. hasText() walks the decor view for a shown TextView containing the text. The
 * history lives outside the activity, so it is written before the page is built and read back
 * directly after clearing.
 */
package com.draledor.stock.ui.search

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dordevo.quotes.R
import com.draledor.stock.db.search.SearchHistory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The stock picker shows the saved search history as chips, and its clear button empties and hides it. */
@RunWith(RobolectricTestRunner::class)
class SearchStockActivityTest {

    @Test
    fun historyChipsShowAndClearEmptiesThem() {
        SearchHistory.addSearchHistory("Acme Holdings(ACME)")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SearchStockActivity.start4Result(host, 10001)
        // The picker is not launched for real; its intent is taken from the host's shadow and used
        // below to build the page.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(SearchStockActivity::class.java.name, started.component!!.className)

        val page = Robolectric.buildActivity(SearchStockActivity::class.java, started).setup().get()
        // Runs pending main-looper work so anything the page posts while setting up is done before
        // the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(hasText(page.window.decorView, "Acme Holdings(ACME)"))

        page.findViewById<View>(R.id.btn_clearHistory).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(hasText(page.window.decorView, "Acme Holdings(ACME)"))
        assertTrue(SearchHistory.readDefaultHistory().isNullOrEmpty())
    }

    /**
     * Matches by contains, so a chip whose text holds more than the entry still counts.
     */
    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && view.text.toString().contains(text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
