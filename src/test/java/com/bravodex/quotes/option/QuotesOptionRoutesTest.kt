/*
 * Checks that the quotes_option route tables are loaded into ARouter. The unusual-activity path
 * resolves to MainOptionChangeFragment, and ProviderHub hands back a QuotesOptionProvider whose
 * market fragment class and launch intent are both checked. That intent is then used to start
 * CommonActivity, and the test expects exactly one resumed list fragment in it, with its delay
 * view.
 */
package com.bravodex.quotes.option

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.quotes.AppConfig
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.bravodex.quotes.option.market.MarketOptionMainFragment
import com.bravodex.quotes.option.provider.QuotesOptionProvider
import com.bravodex.quotes.option.ui.change.MainOptionChangeFragment
import com.draledor.activity.CommonActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.ProviderHub

/** The quotes_option tables reach ARouter: the unusual-activity route and the provider, which opens that list. */
@RunWith(RobolectricTestRunner::class)
class QuotesOptionRoutesTest {

    @After
    fun clearStartMark() {
        // The test turns debug mode on before launching the page; the flag is process-wide, so it
        // is turned off again after the test.
        AppConfig.isDebugMode = false
    }

    @Test
    fun providerOpensTheUnusualActivityList() {
        val postcard = ARouter.getInstance().build("/quotes_option/marketOptionChange")
        // Completion fills in the postcard's destination from ARouter's loaded tables, so the next
        // line checks the path's target.
        LogisticsCenter.completion(postcard)
        assertEquals(MainOptionChangeFragment::class.java, postcard.destination)

        val provider = ProviderHub.getQuotesOptionProvider()
        assertTrue(provider is QuotesOptionProvider)
        // The market tab's option page comes from the provider.
        assertEquals(MarketOptionMainFragment::class.java, provider!!.getMarketOptionMainFragment())

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The intent that gets started carries the fragment's class name in target_name and a
        // bundle in which option_anomaly_list_tracking_from is the 2 passed here.
        provider.startOptionPagerFrom(host, 2)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(MainOptionChangeFragment::class.java.name, started.getStringExtra("target_name"))
        assertEquals(2, started.getBundleExtra("target_bundle")!!.getInt("option_anomaly_list_tracking_from"))

        AppConfig.isDebugMode = true // what Loading.onCreate sets
        val page = Robolectric.buildActivity(CommonActivity::class.java, started).setup().get() as FragmentActivity
        // Runs the fragment work queued on the main looper, so the list fragment is attached and
        // resumed before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        // single fails if there are no list fragments or more than one.
        val list = page.supportFragmentManager.fragments.filterIsInstance<MainOptionChangeFragment>().single()
        // The list page is up, with the option delay notice of its own layout.
        assertTrue(list.isResumed)
        assertTrue(list.requireView().findViewById<android.view.View>(R.id.delayView) != null)
    }
}
