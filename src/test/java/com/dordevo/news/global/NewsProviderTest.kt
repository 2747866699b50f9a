package com.dordevo.news.global

import android.app.Activity
import com.dordevo.news_other_channel.R
import com.dordevo.news_other_channel.channel.RecommendInfoFragment
import com.dordevo.news_other_channel.channel.RecommendInfoUI
import com.draledor.stock.ui.widget.recyclerview.IRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The news provider opens the recommended news page, which shows its refreshing list. */
@RunWith(RobolectricTestRunner::class)
class NewsProviderTest {

    @Test
    fun openNewsPageShowsTheRecommendedList() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        NewsProvider().openNewsPage(host)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(RecommendInfoUI::class.java.name, intent.component?.className)

        val page = Robolectric.buildActivity(RecommendInfoUI::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val fragment = page.supportFragmentManager.findFragmentById(R.id.containerLayout)
        assertTrue(fragment is RecommendInfoFragment)
        val list = fragment!!.requireView().findViewById<IRecyclerView>(R.id.iRecyclerView)
        assertNotNull(list.adapter)
    }
}
