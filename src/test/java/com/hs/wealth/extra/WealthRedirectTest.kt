/*
 * Checks that dispatching redirect type "159" with an empty JSON object from a Robolectric
 * activity starts an activity whose "target_name" extra names InvestmentReportListFragment.
 */
package com.hs.wealth.extra

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.hs.wealth.report.InvestmentReportListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.ProviderHub

/** The wealth module's redirect opens the investment report list for its redirect type. */
@RunWith(RobolectricTestRunner::class)
class WealthRedirectTest {
    @Test
    fun theReportRedirectOpensTheReportList() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ProviderHub.dispatchRedirect(activity, "159", "{}")
        // Idling the main looper runs any work the redirect posted before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(InvestmentReportListFragment::class.java.name, started.getStringExtra("target_name"))
    }
}
