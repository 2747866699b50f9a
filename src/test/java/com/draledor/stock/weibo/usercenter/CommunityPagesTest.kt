/*
 * Opens the community module's pages in Robolectric activities: a DynamicFragment in a minimal
 * AppCompat host, a redirect code sent through ProviderHub, and the square and mention pages
 * launched by their start helpers. Robolectric records started activities instead of running them.
 * open() therefore builds the next recorded intent into a real activity and idles the main looper
 * before the tests read its views and fragments.
 */
package com.draledor.stock.weibo.usercenter

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.dordevo.community.R
import com.dordevo.news.main.DynamicFragment
import com.draledor.stock.ui.information.fragments.CommunityTabFragment
import com.draledor.stock.weibo.information.square.SquareDynamicUI
import com.draledor.stock.weibo.usercenter.mention.MentionMeUI
import com.draledor.stock.weibo.usercenter.mention.MentionMeWeiboFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.ProviderHub

/** The community module's tab page is the Dynamic tab's second page; its redirect codes and its square and mention pages open on their tabs. */
@RunWith(RobolectricTestRunner::class)
class CommunityPagesTest {

    /**
     * Its only content is a FrameLayout carrying the CONTAINER id, so fragments can be added to it
     * directly.
     */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // AppCompatActivity will not install its content under a non-AppCompat theme, so the
            // theme is set before super.onCreate.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
    }

    @Test
    fun theDynamicTabsSecondPageIsTheCommunityPage() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val dynamic = DynamicFragment()
        host.supportFragmentManager.beginTransaction().add(CONTAINER, dynamic).commitNow()
        // commitNow attaches the fragment at once, but work it posts to the main thread only runs
        // once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dynamic.childFragmentManager.fragments.any { it is CommunityTabFragment })
    }

    @Test
    fun theSquareRedirectCodeOpensTheSquarePage() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        ProviderHub.dispatchRedirect(host, "30", "{}")
        // The redirect only starts an activity; nextStartedActivity returns the intent Robolectric
        // recorded for it.
        assertEquals(SquareDynamicUI::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun theSquarePageOpensOnTheAskedTab() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SquareDynamicUI.start(host, 1)
        val page = open(host)
        assertTrue(texts(page.window.decorView).containsAll(listOf("Square", "Selected", "All")))
        // The 1 passed to start must reach the ViewPager as its current item.
        assertEquals(1, page.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    @Test
    fun theMentionPageShowsThePostsTabFirst() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MentionMeUI.start(host)
        val page = open(host)
        assertTrue(texts(page.window.decorView).containsAll(listOf("Mentions", "Posts", "Comments")))
        assertTrue(page.supportFragmentManager.fragments.first() is MentionMeWeiboFragment)
    }

    private fun open(host: Activity): FragmentActivity {
        val intent = shadowOf(host).nextStartedActivity
        // The intent is passed on so the page sees the extras that start() put in it; the cast is
        // needed because Class.forName returns Class<*>.
        val page = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return page as FragmentActivity
    }

    /**
     * Walks depth-first in child order; it ignores visibility, and views that are neither TextView
     * nor ViewGroup add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private companion object {
        /**
         * Serves both as the FrameLayout's id and as the target of add, so the two stay tied.
         */
        const val CONTAINER = 0x7f0a7779
    }
}
