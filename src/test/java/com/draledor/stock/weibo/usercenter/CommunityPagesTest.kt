package com.draledor.stock.weibo.usercenter

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.dordevo.community.R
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

/** The square and mention pages of the community open on their tabs. */
@RunWith(RobolectricTestRunner::class)
class CommunityPagesTest {

    @Test
    fun theSquarePageOpensOnTheAskedTab() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SquareDynamicUI.start(host, 1)
        val page = open(host)
        assertTrue(texts(page.window.decorView).containsAll(listOf("Square", "Selected", "All")))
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
        val page = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return page as FragmentActivity
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
