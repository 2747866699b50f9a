/*
 * Feeds DTDropdownGroupedAdapter two lists in turn, the second adding a row, then taps the first
 * row. It expects the adapter's current list to hold all three rows with only the first checked.
 * Each step waits in settle, because the adapter's list updates are not finished when setData
 * returns.
 */
package com.dordevo.hs_design_token.widget.dropdown

import android.app.Activity
import android.app.Application
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.hs_design_token.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DTDropdownGroupedAdapterTest {

    /**
     * Builds an enabled row whose key fills both the first and the fourth DropdownItem arguments;
     * checked defaults to false.
     */
    private fun row(key: String, checked: Boolean = false) =
        CheckData(DropdownItem(key, null, null, key, null), isChecked = checked, isEnable = true)

    /** Waits for the list diff, which runs off the main thread, and its main-thread commit. */
    private fun settle(done: () -> Boolean) {
        // Polls up to 100 times, 20 ms apart, so about two seconds at most; on timeout it returns
        // silently and leaves the next assertion to fail.
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun tapAfterALaterListKeepsTheAddedRows() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(R.style.Theme_AppCompat_Light)
        val adapter = DTDropdownGroupedAdapter<String>(null, null)
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        activity.setContentView(list)
        adapter.setData(listOf(row("all"), row("hk")))
        settle { list.childCount == 2 }
        adapter.setData(listOf(row("all"), row("hk"), row("us")))
        // The tap must act on the three-row list, not the earlier two-row one, which is what the
        // test checks.
        settle { list.childCount == 3 }
        list.getChildAt(0).performClick()
        settle { adapter.currentList[0].isChecked }
        assertEquals(listOf(row("all", true), row("hk"), row("us")), adapter.currentList)
    }
}
