package com.dordevo.news.chn

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The earnings tab (T1011) builds its page again when the channel pager brings it back. */
@RunWith(RobolectricTestRunner::class)
class HomeFinancialTabH5FragmentTest {

    @Test
    fun thePageComesBackAfterThePagerDropsItsView() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        val tab = HomeFinancialTabH5Fragment.newInstance()
        fragments.beginTransaction().add(android.R.id.content, tab).commitNow()
        // A pager detaches a page it no longer keeps and attaches it again on return.
        fragments.beginTransaction().detach(tab).commitNow()
        fragments.beginTransaction().attach(tab).commitNow()

        assertNotNull(tab.view)
    }
}
