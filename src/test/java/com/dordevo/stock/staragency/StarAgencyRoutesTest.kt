/*
 * Resolves two ARouter paths through LogisticsCenter.completion, which fills each postcard's
 * destination from the loaded route tables. It then gets IStarAgencyProvider from ARouter and
 * calls startStarAgencyList with null and zero arguments. The Intent this starts is captured by
 * the host Activity's Robolectric shadow and replayed into CommonActivity, which must attach
 * exactly one StarAgencyListFragment with an adapter. The host must be set up before it can start
 * anything, and the main looper is idled before the fragments are read.
 */
package com.dordevo.stock.staragency

import android.app.Activity
import android.os.Looper
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.router.provider.IStarAgencyProvider
import com.dordevo.stock.staragency.fragment.AgencyHoldDetailFragment
import com.dordevo.stock.staragency.fragment.StarAgencyListFragment
import com.dordevo.stock.staragency.global.StarAgencyProvider
import com.draledor.activity.CommonActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The star agency tables reach ARouter: the holdings page resolves and the provider opens the agency list. */
@RunWith(RobolectricTestRunner::class)
class StarAgencyRoutesTest {

    @Test
    fun providerOpensTheAgencyListWithoutAnInvestor() {
        val position = ARouter.getInstance().build("/staragency/starAgencyPosition")
        // Completion sets destination on the postcard itself, so it is read from the same object
        // afterward.
        LogisticsCenter.completion(position)
        assertEquals(AgencyHoldDetailFragment::class.java, position.destination)
        val postcard = ARouter.getInstance().build("/star_agency/provider")
        LogisticsCenter.completion(postcard)
        assertEquals(StarAgencyProvider::class.java, postcard.destination)

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().navigation(IStarAgencyProvider::class.java)
            .startStarAgencyList(host, null, null, 0, 0, null)
        val intent = shadowOf(host).nextStartedActivity
        // The started Intent names the fragment class in its target_name extra, and the replay
        // below expects CommonActivity to host that fragment.
        assertEquals(StarAgencyListFragment::class.java.name, intent.getStringExtra("target_name"))

        val page = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if no list fragment was added or if more than one was.
        val list = page.supportFragmentManager.fragments.filterIsInstance<StarAgencyListFragment>().single()
        assertNotNull(list.recyclerView.adapter)
    }
}
